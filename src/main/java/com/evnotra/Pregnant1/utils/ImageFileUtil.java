/*
 * Static helpers for image and text files. The compress methods run a fixed chain: an optional
 * media-store insert of the source, decodeSampledBitmap (a bounds-only pass, then a downsampled
 * decode), PNG encoding in memory, and writeBytesToFile into the target folder under the source's
 * file name. Other helpers turn a Uri into a path, delete files, write a String or Bitmap to a
 * file, and read a stream into a String. Most failures are printed and turned into null, false, 0
 * or an empty string instead of being thrown.
 */
package com.evnotra.Pregnant1.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ImageFileUtil {

    public static String TAG = ImageFileUtil.class.getName();

    public static String appDir = "";

    static {
        appDir = Environment.getExternalStorageDirectory().getPath() + "/Crazy";
    }

    //把图片插入到相册  
    public static void insertImageToGallery( Context context, File file )
    {
        ContentValues values = new ContentValues();
        // The row points at the file by absolute path and always declares image/jpeg, whatever the
        // file's real format; the Uri that insert returns is dropped.
        values.put (MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            context.getContentResolver ().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            // Android 10 and later refuse a path (_data) from the app: the photo stays out of the
            // gallery, and the caller goes on.
            e.printStackTrace();
        }
    }

    public static Uri compressToUri(Context mContext, String filePath, String newPath ){
        // 得到图片路径  
        File file = new File(filePath);
        if(mContext != null){
            // 图片插入到相册  
            insertImageToGallery( mContext, file );
        }
        // 创建目标目录  
        File cameraFolder = new File(newPath);
        cameraFolder.mkdirs();
        // 压缩图片到指定路径  
        String filename = file.getName();
        // The output keeps the source's name and extension, so a.jpg becomes newPath/a.jpg even
        // though compressBitmapFile writes PNG data into it.
        String path = newPath + File.separator + filename;
        Logger2.debug(TAG,"compressPath : " + path);
        File compressFile = compressBitmapFile(file.getPath(),path);
        return compressFile == null ? null : Uri.fromFile(compressFile);
    }

    /**
     * Returns the compressed File, or null when the source can't be decoded; the source file is
     * left in place.
     */
    public static File compressToFile(Context mContext, String filePath, String newPath ){
        // 得到图片路径  
        File file = new File(filePath);
        if(mContext != null){
            // 图片插入到相册  
            insertImageToGallery( mContext, file );
        }
        // 创建目标目录  
        File cameraFolder = new File(newPath);
        cameraFolder.mkdirs();
        // 压缩图片到指定路径  
        String filename = file.getName();
        String path = newPath + File.separator + filename;
        Logger2.debug(TAG,"compressPath : " + path);
        File compressFile = compressBitmapFile(file.getPath(),path);
        return compressFile;
    }

    // 由图片URI得到文件的路径  
    public static String getFilePathFromUri(Context mContext, Uri uri) {
        if(uri == null) {
            return null;
        }
        String filePath = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            filePath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = mContext.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    public static boolean deleteFile(String filePath){
        // False when the file doesn't exist or can't be removed; a directory is removed only if
        // empty.
        return new File(filePath).delete();
    }

    /**
     * Returns the bytes freed: the length read before deletion, or 0 when file is null or delete
     * fails. Deleting a 2048-byte file returns 2048.
     */
    public static long deleteFileAndGetSize(File file){
        long ret = 0 ;
        if( file == null )
            return ret;
        ret = file.length();
        boolean success = file.delete();
        if( success )
            return ret;
        else
            return 0;
    }
    
    public static void deleteDirContents(File dir){
    	if( dir == null )
    		return;
    	if( !dir.isDirectory() )
    		return;
    	File[] subFiles = dir.listFiles();
    	if( subFiles == null )
    		return;
    	// Only direct children are removed; a subdirectory that still holds files stays, because
    	// File.delete won't remove a non-empty directory.
    	for( File f : subFiles ){
    		ImageFileUtil.deleteFile(f.getAbsolutePath());
    	}
    }
    
    public static boolean writeStringToFile(String content , File file){
    	if( file == null )
    		return false;
    	
    	//1. 先确定目录存在。
    	File parent = file.getParentFile();
    	parent.mkdirs();
    	
    	BufferedWriter bw = null;
    	try{
    		// FileWriter uses the platform default charset; the writer is closed in finally on
    		// every path, including after return true.
    		bw = new BufferedWriter( new FileWriter( file ) );
    		bw.write(content);
    		bw.flush();
    		return true;
    	} catch (IOException e) {
			e.printStackTrace();
		} finally{
    		if( bw != null ){
    			try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    	}
    	return false;
    }

    public static boolean saveBitmap( Bitmap bitmap ,File file){
    	if(file==null||bitmap==null)
			return false;
    	// 1.先确定目录存在。
		File parent = file.getParentFile();
		parent.mkdirs();
		// 2.构建一个基于该文件的文件输出流，
		FileOutputStream foStream=null;
		try {
			foStream = new FileOutputStream(file);

			// 设置压缩。
			String filename = file.getName().toLowerCase( Locale.US );
			// Lowercasing with Locale.US lets .JPG and .Png match without locale-specific case
			// rules; any other extension leaves an empty file and still returns true.
			if( filename.endsWith(".jpeg") || filename.endsWith(".jpg") ){
				bitmap.compress(Bitmap.CompressFormat.JPEG,100, foStream);
			}else if( filename.endsWith(".png") ){
				bitmap.compress(Bitmap.CompressFormat.PNG,100, foStream);
			}

			foStream.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if( foStream != null ){
				try {
					foStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
    }
    
    public static String readRawResource(Context mContext, int resId){
    	InputStream is = mContext.getResources().openRawResource(resId);
    	try {
    		return readStreamToString(is);
    	} finally {
    		try {
    			is.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Reads 4096-byte chunks until read returns -1 and decodes with the platform default charset.
     * The stream stays open for the caller to close. A failed read logs and returns an empty
     * string, the same result as an empty stream.
     */
    public static String readStreamToString( InputStream is ){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	BufferedInputStream bis = new BufferedInputStream(is);
    	byte[] buf = new byte[ 4096 ];
    	
    	try {
			int read;
			while( (read = bis.read(buf)) > 0 )
				baos.write(buf, 0 , read);
			return baos.toString();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ReadStream", "读取文件流失败");
		}
    	return "";
    }
    
    /*** 解码位图并且按大小压缩 .*/    
    public static File compressBitmapFile( String path , String out){
    	File outFile =null;
    	Bitmap bitmap = decodeSampledBitmap( path );
    	if( bitmap == null )
    		return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole PNG is built in memory before writing; PNG is lossless, so the quality
		// argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		byte[] bytes = baos.toByteArray();
    	try {  
    		outFile = writeBytesToFile( bytes , out);
    	} catch (Exception e) {  
    		e.printStackTrace();				
    	} finally{
    		if( bitmap!=null && !bitmap.isRecycled() )
				bitmap.recycle();
    		if( bitmap!=null && !bitmap.isRecycled() )
				bitmap.recycle();
			bitmap = null;
    	}
		return outFile;
    }
    
    /**
     * The File is created before the stream opens, so it is returned even when opening or writing
     * threw; a non-null result does not by itself show the bytes reached disk.
     */
    public static File writeBytesToFile( byte byteSource[] , String destFile ){
    	File file = null;
    	BufferedOutputStream bos = null;
		try {
			file = new File(destFile);
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write( byteSource );
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if( bos != null ){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
    
    /***
	 * 1.读取文件信息
	 * 2.根据大小计算压缩比，设置压缩信息
	 * 3.读取文件信息
	 */
	public static Bitmap decodeSampledBitmap( String filePath ){
		Bitmap bitmap=null;
		int scale=1;
		//1.取得原始图片的大小一会按照此大小的指定比例进行压缩
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds = true;  //只读取尺寸，不解码像素。
		options.inDither = false;
		options.inPurgeable=true;
		options.inInputShareable=true;
		// With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
		// outHeight; for an unreadable file they are -1, scale stays 1 and the second decode
		// returns null.
		BitmapFactory.decodeFile(filePath, options);
		int maxWidth = 500 ;
		int maxHeight = 500 ;
		// Scale is the smaller of the two rounded ratios to 500. For 2000×1500, ratios 4 and 3
		// give 3, which the decoder rounds down to the power of two 2, yielding 1000×750. For
		// 700×100, ratios 1 and 0 give 0, which is treated as 1.
		if(options.outHeight>maxHeight||options.outWidth>maxWidth){
			int heightRoute = Math.round((float) options.outHeight / (float) maxHeight);
			int widthRoute = Math.round((float) options.outWidth / (float) maxWidth);
			scale = heightRoute < widthRoute ? heightRoute : widthRoute;
		}
		Log.i("scale", "scal ="+scale);
		//2.真正的要decode图片，取出来的bitmap就是压缩过的。
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(filePath, options);
		if( bitmap == null )
			return null;
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}  


    /** Closes c, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
