package com.lecloud.sdk.http.httputils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger {

	private ExecutorService executor = null;

	public FileLogger() {
		timer = null;
		executor = Executors.newSingleThreadExecutor();
	}

	// get next file name in the case size of log file is too big
	private static String buildFileName(int i){

		String result = "";
		String tempResult = String.valueOf(i);
		// Left-pads to three digits, e.g. 7 gives "007.html" and 12 gives "012.html". The index
		// must have at most three digits, or substring throws.
		String temp = "000".substring(tempResult.length());
		result = temp + tempResult + ".html";
		return result;
	}

	private static void deleteRecursively(File file){
		if(file == null || !file.exists()){
			return;
		}
		if(file.isDirectory()){

			File[] children = file.listFiles();
			if(children != null){
				for(File childF : children){
					deleteRecursively(childF);
				}
			}
			file.delete();
		}else{
			file.delete();
		}

	}

	public static Context context;

	private static long calculateSize(File file){

		long size = 0;
		if(file == null){
			return 0;
		}
		if(file.isDirectory()){
			File[] children = file.listFiles();
			if(children != null){
				for(File child : children){
					size += calculateSize(child);
				}
			}
		}else{
			size += file.length();
		}
		return size;
	}

	// get the date (yyyyMMdd) which lies the given number of days before dateStr
	private static String getDateDaysAgo(String dateStr, int daysAgo){
		Calendar ca = Calendar.getInstance();
		Date dateTime = null;
		try {
			dateTime = new SimpleDateFormat("yyyyMMdd").parse(dateStr);
		} catch (ParseException e) {
		}
		ca.setTime(dateTime);
		// Calendar normalizes an underflowing day, so day 1 minus one day becomes the last day of
		// the previous month.
		ca.set(Calendar.DATE, ca.get(Calendar.DATE) - daysAgo);

		String date = new SimpleDateFormat("yyyyMMdd").format(ca.getTime());
		return date;
	}

	private static File getStorageRoot(){
		File externalroot = null;

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			externalroot = Environment.getExternalStorageDirectory(); // ex: /sdcard
		}
		else{ // there is no external storage(sdcard) and get the root path of
			// storage with system application
			externalroot = Environment.getDataDirectory(); // ex: /data
		}

		return externalroot;
	}

	/**
	 * sort the files in the descending order(here order by file names)
	 * 
	 * @param alFiles list of files which need to be sorted
	 */
	private static void sortFilesByNameDesc(List<File> alFiles){

		Collections.sort(alFiles, new Comparator<File>() {

			@Override
			public int compare(File file, File file1){
				return compareByName(file, file1);
			}

			public int compareByName(File objectA, File objectB){

				// Names are zero-padded to the same width, so descending string order is
				// descending index order, e.g. "010.html" before "009.html".
				return objectB.getName().compareTo(objectA.getName());
			}

		});
	}

	@SuppressLint("NewApi")
	private static long getAvailableSpace(){

		StatFs statfs = new StatFs(getStorageRoot().getPath());
		long available = 0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			available = statfs.getAvailableBytes();
		}else{
			long blockNum = statfs.getAvailableBlocks();
			long blockSize = statfs.getBlockSize();
			// blockNum is a long, so the product is computed in long and does not overflow int.
			available = blockNum * blockSize;
		}

		return available;
	}

	/**
	 * print log message to file
	 * 
	 * @param tag
	 * @param message
	 */
	void logBlue(final String tag, final String message){
		log("blue", tag, message);
	}

	void logRed(final String tag, final String message){
		log("red", tag, message);
	}

	private void log(final String fontColor, final String tag, final String message){

		File f = getLogDir();
		if(f == null || !f.exists()){
			return;
		}

		// create a task entity and execute it with thread pool,that is
		// asynchronous,
		// in consideration of little time-consuming
		Runnable task = createWriteTask(fontColor, tag, message);
		// The single-thread executor runs writes in queue order, so appends and file rollover
		// never interleave.
		executor.execute(task);
	}

	private Runnable createWriteTask(final String fontColor, final String tag, final String message){

		return new Runnable() {

			@Override
			public void run(){
				// any failure while logging is ignored
				try{
					// Checked again on the executor thread because freeSpace may have deleted the
					// whole log directory since the task was queued.
					File dir = FileLogger.getLogDir();
					if(dir == null || !dir.exists()){
						return;
					}

					// When timer is null, canWrite runs before every write and may delete log
					// files.
					if(timer != null || canWrite()){

						File file = getCurrentLogFile();
						if(file == null){
							return;
						}

						// first check whether the file exists, if not, create it
						boolean needInitTitle = false;
						if(!file.exists()){
							try{
								file.createNewFile();
								needInitTitle = true;
							}catch(IOException e1){
							}
						}

						FileOutputStream fos = null;
						try{
							if(file.exists()){
								fos = new FileOutputStream(file, true);
								// The header is written only when this call created the file, so
								// an existing file never gets it twice.
								if(needInitTitle){
									String title = "<header>";
									title += "<meta http-equiv=" + "\"" + "Content-Type" + "\""
											+ " content=" + "\"" + "text/html; charset=UTF-8"
											+ "\">";
									title += "</header>";

									fos.write(title.getBytes());
								}
								Date now = new Date();
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss:SSS");
								String curTime = formatter.format(now);

								// use <br> to take line wrap
								String brMessage = "[" + tag + "]" + message.replaceAll(">", "&gt;");
								brMessage = brMessage.replaceAll("<", "&lt;");
								// Runs after both escapes so that a literal <br> in the message
								// survives as a line break while all other tags are shown as text.
								brMessage = brMessage.replaceAll("&lt;br&gt;", "<br>");
								// Keeps runs of spaces, which HTML would otherwise collapse.
								brMessage = brMessage.replaceAll(" ", "&nbsp;");
								brMessage = "<p><font color =\"" + fontColor + "\">" + curTime + " "
										+ brMessage + "</p>";

								fos.write(brMessage.getBytes());
							}
						}catch(FileNotFoundException e){
						}catch(IOException e){
						}finally{
							if(fos != null){
								try{
									fos.close();
								}catch(IOException e){
								}
							}
						}
					}
				}catch(Exception e){
				}

			}
		};
	}

	/**
	 * get the file used to write information of logging
	 * 
	 * @return
	 */
	public static File getCurrentLogFile(){
		File todayDir;
		File result = null;

		File dir = getLogDir();
		if(dir == null || !dir.exists()){
			return null;
		}

		int index = 0;

		Date dateNow = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String textDate = formatter.format(dateNow);

		deleteOldDirs(); // delete old directories
		todayDir = getTodayDir();

		File[] list = todayDir.listFiles();
		if(list != null && list.length > 0){
			// Arrays.asList is backed by list, so the sort reorders list itself and list[0] is the
			// highest-numbered file.
			List<File> alFiles = Arrays.asList(list);
			if(alFiles.size() > 1){
				sortFilesByNameDesc(alFiles);
				list = (File[])alFiles.toArray();
			}
			String fileName = list[0].getName();
			fileName = fileName.substring(0, fileName.indexOf("."));
			try{
				// A name that is not a number leaves index at 0.
				index = Integer.parseInt(fileName);
			}catch(Exception ex){
			}

			long size = list[0].length();
			// if current log file is too big, set new file as current file
			if(size >= 1048576){
				index = index + 1;
			}
		}

		String fileName = buildFileName(index);
		result = new File(todayDir, fileName);

		return result;
	}

	public static File getTodayDir(){

		Date dateNow = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String textDate = formatter.format(dateNow);

		File parent = getLogDir();
		File dir = new File(parent, textDate);
		if(!dir.exists()){
			dir.mkdirs(); // create sub directories if they don't exist
		}
		return dir;
	}

	/**
	 * delete outdated directories and the files under them
	 */
	public static void deleteOldDirs(){

		File parent = getLogDir();
		if(parent == null || !parent.exists()){
			return;
		}

		// calculate date before one day
		Date dateNow = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String textDate = formatter.format(dateNow);
		String dateBeforeOne = getDateDaysAgo(textDate, 1);

		File[] lstFile = parent.listFiles();
		if(lstFile == null){
			return;
		}
		for(File file : lstFile){
			// Keeps only today's and yesterday's folders. Any plain file directly under the log
			// directory is always deleted.
			if(file.isDirectory() && !file.getName().contains(textDate) && !file.getName().contains(dateBeforeOne)){
				deleteRecursively(file);
			}else{
				file.delete();
			}
		}

	}

	// storage is low that is free space is lower than 20M
	private boolean isStorageLow(){

		return getAvailableSpace() < M20;
	}

	// is log files too big? which is bigger than 8M
	private boolean isLogTooLarge(){
		long logSize = calculateSize(getLogDir());
		return logSize > M8;
	}

	boolean canWrite(){
		File dir = getLogDir();
		boolean canWrite = false;
		if(dir == null || !dir.exists()){
			return false;
		}

		// storage is low, no available free space
		if(isStorageLow()){
			Log.w(LOG_TAG, "there is no availabe free space and try to free space");
			// Deletes the entire log directory. getLogDir recreates it on the next call.
			freeSpace();
			canWrite = !isStorageLow();
		}

		// if storage is enough,delete some old files
		else{
			canWrite = true;
			// Even with enough free space, the logs are trimmed once they exceed 8 MiB.
			trimLogs();
		}

		return canWrite;
	}

	public static File getLogDir(){

		String logBase = "/Android/data/";
		// Without a context, every app shares "/Android/data/" plus "lelog".
		if(context != null){
			logBase += context.getPackageName();
		}
		String logDirStr = logBase + File.separator + "lelog" + File.separator;
		File dir = null;
		try{
			File root = getStorageRoot();
			dir = new File(root, logDirStr);
			// The class lock stops two threads from running the exists/mkdirs check at the same
			// time.
			synchronized(FileLogger.class){
				if(!dir.exists()){
					dir.mkdirs();
				}
			}
		}catch(Exception ex){
			// Callers treat null as "logging disabled".
			dir = null;
		}

		return dir;
	}

	/**
	 * delete oldest folders which are not created today
	 */
	private void cleanOldFolders(){
		Date dateNow = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String textDate = formatter.format(dateNow);
		File logDir = getLogDir();
		File[] lstFile = logDir.listFiles();
		for(File file : lstFile){
			// Unlike deleteOldDirs, this also drops yesterday's folder.
			if(file.isDirectory() && !file.getName().contains(textDate)){
				deleteRecursively(file);
			}else{
				file.delete();
			}
		}
	}

	// this is called in the case where storage is low, try to free several
	// space
	private void freeSpace(){
		File dir = getLogDir();
		deleteRecursively(dir);
	}

	/**
	 * keep only the five newest log files of today
	 */
	private void deleteExcessFiles(){
		File[] todayFiles = getTodayDir().listFiles();
		if(todayFiles == null){
			return;
		}
		List<File> alTodayFiles = Arrays.asList(todayFiles);
		sortFilesByNameDesc(alTodayFiles);
		if(alTodayFiles.size() <= 5)
			return;
		// Index 0 is the newest file, so indices 5 and up are the oldest files. With 1 MiB files,
		// about 5 MiB is kept.
		for(int i = 5, l = alTodayFiles.size(); i < l; i++){
			Log.w(LOG_TAG, "try to delete file : " + alTodayFiles.get(i).getAbsoluteFile());
			alTodayFiles.get(i).delete();
		}

	}

	// clean the old log files
	void trimLogs(){
		boolean needContinue = isLogTooLarge();
		if(!needContinue){
			return;
		}
		Log.w(LOG_TAG, "the log size is > 8M, try to free log files");
		cleanOldFolders();
		Log.w(LOG_TAG, "old folders are deleted");
		needContinue = isLogTooLarge();
		if(!needContinue){
			return;
		}
		Log.w(LOG_TAG, "try to delete old log files");
		deleteExcessFiles();
	}

	private Timer timer;

	/**
	 * 20 MiB. The L suffix makes the arithmetic long.
	 */
	private static final long M20 = 20 * 1024 * 1024L;
	/**
	 * 8 MiB total for the whole log directory.
	 */
	private static final long M8 = 8 * 1024 * 1024L;

	private static final String LOG_TAG = "LeFileLogger";
}
