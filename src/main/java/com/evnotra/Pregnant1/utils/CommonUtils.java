/*
 * Static helpers used across the app: temperature and weight conversion and formatting driven by
 * the stored unit preference, tolerant number parsing and tolerant double comparison, dialog,
 * keyboard and view helpers, ad statistics and error logs saved to local storage, and parsing of
 * forum URLs. Several methods share a native-library path. getNormalizedAbi picks one of three
 * ABIs and getLibChecksum maps it to an expected MD5. verifyNativeLib and downloadFile both delete
 * a library file whose MD5 does not match. downloadFile blocks the calling thread and reports
 * progress to a Handler through sendProgressMessage.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.cache.CacheDaoProvider;
import com.evnotra.Pregnant1.db.Ovulation;
import com.evnotra.Pregnant1.entity.AdStatistics;
import com.evnotra.Pregnant1.entity.Advertise;
import com.evnotra.Pregnant1.entity.ErrorLog;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.views.AutoScrollADDisplayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class CommonUtils {

	/**
	 * 摄氏度转华氏度
	 * 
	 * @param temp
	 *            摄氏度
	 * @return 华氏度
	 */
	public static double toFahrenheit(double temp) {
		// Example: 37 °C gives 32 + 66.6 = 98.6 °F. toCelsius applies the inverse formula.
		return 32 + 1.8 * temp;
	}

	public static double toCelsius(double temp) {
		return (temp - 32) / 1.8;
	}

	public static String getTemperatureUnit() {
		// A new preferences wrapper is created on every call, so the unit always reflects the
		// current stored choice.
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(CrazyApplication.getInstance());
		return prefs.isCelsius() ? "℃" : "℉";
	}

	public static double lbToKg(double lb) {
		// This factor and the one in kgToLb are near-inverses, so converting a value there and
		// back changes it only slightly.
		return lb * 0.45359240;
	}

	public static double kgToLb(double kgs) {
		return kgs * 2.2046226;
	}

	public static String getWeightUnit() {
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(CrazyApplication.getInstance());
		return prefs.isKilogram() ? "kg" : "lb";
	}


	public static String formatWeight(double weight) {

		SharedPreferencesUtil prefs = new SharedPreferencesUtil(CrazyApplication.getInstance());

		// The input is in kilograms. It is converted to pounds only when the user prefers pounds,
		// then rounded to one decimal: 60 kg becomes 132.3 lb. A result of zero or less formats as
		// an empty string.
		double kg = !prefs.isKilogram() ? kgToLb(weight) : weight;
		float value = (float) roundTo(1, kg);
		return value > 0.0F ? value + "" : "";
	}

	public static String formatPercent(double value, int decimalPlaces) {
		// With decimalPlaces 2 the pattern becomes %1.2f%%, so 3.14159 formats as 3.14% in the
		// default locale.
		return String.format("%1." + decimalPlaces + "f%%", value);
	}

	public static boolean isAppInBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched. The app counts as in the background when that task's top
		// activity belongs to another package. An empty task list returns false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}

	/**
	 * 安全地获得容器中的项，不越界。
	 * 
	 * @param items
	 *            容器
	 * @param index
	 *            索引
	 * @return 项，越界或容器为null时返回null
	 */
	public static <T> T safeGet(List<T> items, int index) {
		if (index < 0 || items == null || index >= items.size())
			return null;
		return items.get(index);
	}

	public static int parseIntOrDefault(String s, int defaultValue) {
		try {
			// A null string returns the default without an exception. An empty or malformed string
			// goes through the catch, which prints a stack trace.
			return s == null ? defaultValue : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return defaultValue;
		}
	}

    public static float parseFloatOrDefault(String str, float defaultValue){
        try {
            return str == null ? defaultValue : Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

	public static double parseDoubleOrDefault(String str, double defaultValue) {
		try {
			// Unlike the int and float parsers, an empty string also returns the default directly,
			// without the exception path.
			return TextUtils.isEmpty(str) ? defaultValue : Double.parseDouble(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return defaultValue;
		}
	}

	/** 清空所有的app cache */
	public static void clearAllCache(Context ctx) {

		/** 1 取消提醒 */
		ReminderAlarmUtil.cancelBaseAlarms(ctx);
		ReminderAlarmUtil.cancelRemindAlarms(ctx);
		
		
		/** 2 清空CacheDao */
		CacheDaoProvider.getCacheDao().cleanAllCache();

		/** 3 清空周期状态提示 */
		CrazyApplication.getInstance().cleanPoMenses();

		/** 4 清空Preference */
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(ctx);
		// Preferences are cleared last, after the alarms, the cache DAO and the application's
		// menses state.
		prefs.clearAll();
	}

	public static void showDialog(FragmentActivity activity, DialogFragment dialog, String tag) {
		showDialog(activity.getSupportFragmentManager(), dialog, tag);
	}

	public static void showDialog(FragmentManager fm, DialogFragment dialog, String tag) {
		/** 先移除同一tag下已存在的对话框 */
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		// The removal is committed before show adds the new dialog under the same tag. Both
		// transactions are queued on the same manager in that order, so at most one fragment with
		// that tag remains. An empty transaction is committed when no previous dialog exists.
		ft.commit();
		dialog.show(fm, tag);
	}

	public static boolean isBitSet(int bits, int index) {
		// Example: bits 0b0101 with index 2 tests mask 4 and returns true; index 1 tests mask 2
		// and returns false.
		return ((bits & (1 << index)) != 0);
	}

	public static boolean isInRange(double value, double left, double right) {
		// Each value is scaled by 10000 and truncated toward zero, so only four decimals take
		// part. For example 1.00005 against a right bound of 1.0 gives 10000 <= 10000, which
		// counts as inside the range.
		long longValue = (long) (value * 10000);
		long longLeft = (long) (left * 10000);
		long longRight = (long) (right * 10000);
		return longValue >= longLeft && longValue <= longRight;
	}

	public static double roundTo(int newScale, double value) {
		// BigDecimal.valueOf works from the double's shortest decimal string, so 2.35 at scale 1
		// rounds half up to 2.4. Building from the raw binary value would give 2.3499… instead.
		return BigDecimal.valueOf(value).setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

    public static float roundFloat(float value) {
       // Rounds by formatting through TextFormatHelper and parsing the text back. Text that cannot
       // be parsed yields 0.
       return parseFloatOrDefault(TextFormatHelper.formatFloat(value), 0);
    }

	public static void showDebugInfo(Context ctx) {
		// Shows the API base URLs, the Umeng channel and whether Logger2 is enabled in one long
		// toast.
		Toast.makeText(
				ctx,
				"CRAZY:" + ApiUrls.crazyUrl + "\nCOMMON:" + ApiUrls.commonUrl + "\nACCOUNT:" + ApiUrls.accountUrl
						+ "\nIMAGE:" + ApiUrls.imageUrl + "\nCHANNEL:" + DeviceUtils.getUmengChannel(ctx) + "\nDEBUG:"
						+ Logger2.isEnabled(), Toast.LENGTH_LONG).show();
	}

	public static <T> boolean isNotEmpty(List<T> list) {
		return list != null && !list.isEmpty();
	}

	public static void toggleSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 获得最大值
	 * 
	 * @param values
	 *            一个或多个数
	 * @return 最大值
	 */
	public static int getMax(int... values) {
		// At least one argument is required: calling with none throws
		// ArrayIndexOutOfBoundsException. The first element is compared with itself, which does
		// not change the result.
		int maxValue = values[0];
		for (int test : values) {
			maxValue = Math.max(test, maxValue);
		}
		return maxValue;
	}

	/** Crazy调试，收集log */
	public static void saveErrorLog(Context ctx, ErrorLog errlog) {
        Logger2.debug("test", "saveErrlog");
		// A null log is ignored after the entry trace is written.
		if (errlog == null)
			return;
        Logger2.debug("test", "log:"+errlog.toString());
		String jsonErrlog = new Gson().toJson(errlog);
		File logfile = new File(ctx.getCacheDir(), "Crazy_err.log");
		BufferedWriter writer = null;
		try {

			// Append mode keeps earlier entries. Each entry is written after a line break, so the
			// file holds one JSON object per line and starts with a blank line.
			writer = new BufferedWriter(new FileWriter(logfile, true));
			writer.newLine();
			writer.append(jsonErrlog);
			writer.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	public static String getStackTraceString() {
		StringBuilder sb = new StringBuilder();
		// The returned trace also includes the getStackTrace call and this method at its top.
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			sb.append(elements[i]).append("\n");
		}
		return sb.toString();
	}


	public static void setCookie(String url, Context context, String cookieString) {
		// CookieSyncManager must be created before its getInstance is called at the end of this
		// method.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String value = "";
		try {
			value=AesHelper.decrypt("aa", cookieString);
		} catch (Exception e) {
			Logger2.debug("@@", "cookieString : error");
			e.printStackTrace();
		}
		
		// When decryption throws, value stays the empty string, not null. Session cookies are
		// therefore removed in that case too, and an empty cookie is set.
		if(value!=null){
			cookieManager.removeSessionCookie();
		}
		
		// Only whether the value is empty is logged; the cookie content is masked.
		Logger2.debug("@@", "cookieString : " + (TextUtils.isEmpty(value) ? "empty" : "***"));
		cookieManager.setCookie(url, value);
		CookieSyncManager.getInstance().sync();
	}

	public static void recordAdDisplay(AutoScrollADDisplayer displayer,SharedPreferencesUtil pf){
		if(displayer!=null){
			Advertise ad =displayer.getAdvertise();
			if(ad!=null){
				// Records one display of the ad currently shown, stamped with the current time in
				// epoch seconds. Nothing is recorded when the displayer or its ad is null.
				AdStatistics adStat =new AdStatistics(1,ad.id,DateUtils.toEpochSeconds(DateUtils.now()));
				saveAdStatistics(adStat,pf);
			}
		}
	}
	
	public static void saveAdStatistics(AdStatistics adStat,SharedPreferencesUtil pf){
		// A zero or negative date, space or type rejects the record without saving it.
		if(adStat.getDate()<=0||adStat.getSpace()<=0||adStat.getType()<=0){
			Logger2.debug("@@","setAdStatistics.params is error");
			return ;
		}
		List<AdStatistics> adStats =new ArrayList<AdStatistics>();
		Gson gson =new Gson();
		// All records are kept as one JSON array in preferences. Each call parses the stored
		// array, appends the new record and writes the whole list back, so the string grows with
		// every accepted call.
		if(!TextUtils.isEmpty(pf.getAdStatistics())){
			adStats.addAll(gson.<List<AdStatistics>>fromJson(pf.getAdStatistics(), new TypeToken<List<AdStatistics>>(){}.getType()));
		}
		adStats.add(adStat);
		pf.setAdStatistics(gson.toJson(adStats));
		Logger2.debug("@@","setAdStatistics : "+pf.getAdStatistics());
	}

	public static Bitmap captureScreen(Activity context) {
		View view = context.getWindow().getDecorView();
		// The decor view's drawing cache supplies the full-window bitmap.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bm = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame gives the status-bar height that is cropped off below.
		int statusBarHeight = frame.top;

		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		// The crop height is limited by both the cached bitmap and the display. On a 1920px
		// display with a 75px status bar, at most 1845 rows are kept.
		int bitmapHeight = Math.min((bm.getHeight() - statusBarHeight), (height - statusBarHeight));
		// 去掉状态栏
		Bitmap bitmap = Bitmap.createBitmap(bm, 0, statusBarHeight, width, bitmapHeight);
		// createBitmap can return the source bitmap itself, so the source is recycled only when a
		// separate copy was made.
		if (bm != bitmap) {
			bm.recycle();
		}
		view.destroyDrawingCache();
		return bitmap;
	}

	public static boolean isGreaterOrEqual(double x, double y) {
		// Values within 0.0001 count as equal: isGreaterOrEqual(1.99995, 2) is true.
		return x > y || (Math.abs(x - y) < 0.0001);
	}

	public static boolean isLessOrEqual(double x, double y) {
		return x < y || (Math.abs(x - y) < 0.0001);
	}

	public static boolean isEqual(double x, double y) {
		return Math.abs(x - y) < 0.0001;
	}


	public static int getOvulationIndex(Ovulation ovulation){
		// A null ovulation gives 0. An is_smart value of 1 keeps lh unchanged; otherwise lh is
		// rounded down to a multiple of five, so 37 becomes 35.
		return ovulation!=null?roundDownToFive(ovulation.getLh(),ovulation.getIs_smart()==1):0;
	}
	
	public static int roundDownToFive(int lh,boolean is_smart){
		return is_smart?lh:lh-lh%5;
	}

	public static <T extends TextView> void setupSmallButton(Context context, T textView) {
		textView.setTextSize(12);
		textView.setBackgroundResource(R.drawable.small_btn_white);
		// The height and padding are given in dp and converted to pixels for the current density.
		textView.setHeight(DensityUtil.dip2px(context, 28));
		textView.setTextColor(Color.parseColor("#FF8CA9"));
		int padding = DensityUtil.dip2px(context, 12);
		textView.setPadding(padding, 0, padding, 0);
	}

	/**
	 * 获取标准的 ABI
	 */
	public static String getNormalizedAbi() {
		String cpu_abi = Build.CPU_ABI;
		// From Lollipop on, the first supported ABI replaces the deprecated CPU_ABI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cpu_abi = Build.SUPPORTED_ABIS[0];
		}
		if (!TextUtils.isEmpty(cpu_abi)) {
			if (cpu_abi.equals("armeabi") || cpu_abi.equals("armeabi-v7a") || cpu_abi.equals("x86")) {
				return cpu_abi;
			} else if (cpu_abi.equals("arm64-v8a") || cpu_abi.equals("mips") || cpu_abi.equals("mips64")) {
				return "armeabi";
			} else if ("x86".equals(cpu_abi) || "x86_64".equals(cpu_abi)) {
				return "x86";
			}
		}
		return "armeabi";
	}

	public static String getLibChecksum() {
		/** 目前游戏库只有3个版本，armeabi, armeabi-v7a, x86 */
		String libMd5 = "";
		String abi = getNormalizedAbi();
		// getNormalizedAbi returns only these three values, so every call yields one of the fixed
		// checksums.
		if (abi.equals("armeabi")) {
			libMd5 = "a667c6678517cd10604f36bdeff854a1";
		} else if (abi.equals("x86")) {
			libMd5 = "182f4af4dd5040ff020009a3027e1128";
		} else if (abi.equals("armeabi-v7a")) {
			libMd5 = "8d39c36124e23eeec0eb1c5404802a4c";
		}
		return libMd5;
	}

	public static void verifyNativeLib(final Context context) {
		// The check runs on a background thread. The library is deleted when its MD5 differs or
		// hashing throws. Nothing happens when the file is absent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is the same private libs directory that downloadFile writes into.
				File filesDir = context.getDir("libs", Context.MODE_PRIVATE);
				File libs = new File(filesDir, "libcocos2dcpp.so");

				if (libs.exists()) {
					try {
						String fileMd5 = CipherUtil.fileMd5(libs.getAbsolutePath());
						if (!fileMd5.equalsIgnoreCase(getLibChecksum())) {
							libs.delete();
						}
					} catch (Exception e) {
						libs.delete();
					}
				}
			}
		}).start();

	}

	public static File downloadFile(Context context, String url, String fname, Handler handler) {
		File libFile = null;
		File tmpFile = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		long startTime = System.currentTimeMillis();
		try {

			// The request runs on the calling thread, so this method must not be called from the
			// main thread.
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			File filesDir = context.getDir("libs", Context.MODE_PRIVATE);
			libFile = new File(filesDir, fname);
			// Data goes to a .tmp file and is renamed only after the read loop finishes. An
			// IOException partway through therefore never leaves a partial file under the final
			// name.
			tmpFile = new File(filesDir, fname + ".tmp");
			outputStream = new FileOutputStream(tmpFile);
			inputStream = entity.getContent();
			long totalLength = entity.getContentLength();
			if (inputStream != null) {
				int READ_SIZE = 1024;
				int read_len = 0;
				long sum_len = 0;
				int prev = -1;
				int percent = 0;
				byte[] data = new byte[READ_SIZE];
				while ((read_len = inputStream.read(data)) > 0) {
					outputStream.write(data, 0, read_len);
					sum_len += read_len;
					// The percentage is based on the entity's content length. A progress message
					// (what 1) is sent only when the percentage is a multiple of ten that differs
					// from the last one sent, for example 0, 10, 20 … 100.
					percent = (int) (((float) sum_len / totalLength) * 100);
					if (percent % 10 == 0 && percent != prev) {
						sendProgressMessage(handler, 1, percent);
						prev = percent;
					}
				}
			}
			outputStream.flush();
			long endTime = System.currentTimeMillis();
			Logger2.error("download:costTime:", ((endTime - startTime) / 1000) + "s");
			Logger2.error("download:", "download success");
			tmpFile.renameTo(libFile);

			// 校验下载的库文件，不匹配则删除
			try {
				// The renamed file is checked against the ABI checksum, whatever fname is. A
				// mismatch or a hashing failure deletes it, and the method returns null.
				if (libFile.exists()) {
					String fileMd5 = CipherUtil.fileMd5(libFile.getAbsolutePath());
					if (!fileMd5.equalsIgnoreCase(getLibChecksum())) {
						libFile.delete();
						libFile = null;
					}
				}
			} catch (Exception e) {
				libFile.delete();
				libFile = null;
			}

		} catch (IOException e) {
			// An IOException sends message type 3 with progress 0 and makes the method return
			// null. Other exceptions propagate to the caller.
			Logger2.error("download:", "download failed" + e.toString());
			sendProgressMessage(handler, 3, 0);
			libFile = null;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return libFile;
	}

	public static void sendProgressMessage(Handler handler, int msgType, int progress) {
		// The handler must be non-null. msg.what carries the message type and arg1 the percentage.
		Message msg = new Message();
		msg.what = msgType;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

	public static int getThreadId(String threadUrl) {
		if (!threadUrl.startsWith("http://")) {
			threadUrl = "http://" + threadUrl;
		}
		int tid = 0;
		if (threadUrl.startsWith(ApiUrls.bbsUrl + "thread-")
				|| threadUrl.startsWith("http://bbs.forum.example/thread-")) {
			// For a base without hyphens, thread-123-1-1.html splits into the prefix, 123, 1 and
			// 1.html. At least four parts are required, the second part is the id, and a
			// non-numeric id gives 0.
			String[] arr = threadUrl.split("-");
			if (arr.length >= 4) {
				tid = CommonUtils.parseIntOrDefault(arr[1], 0);
			}
		} else if (threadUrl.startsWith("http://www.site.example/ivf/bbs/")
				|| threadUrl.startsWith("http://m.site.example/ivf/bbs/")) {
			// The text after bbs/ holds the id. For example 456#reply drops the anchor and yields
			// 456.
			String[] arr = threadUrl.split("bbs/");
			if (arr.length >= 2) {
				String str = arr[1];
				// An anchor at index 0 is not cut, so parsing fails and 0 is returned.
				if (str.indexOf("#") > 0) {// 去掉#后的锚点
					tid = CommonUtils.parseIntOrDefault(str.substring(0, str.indexOf("#")), 0);
				} else {
					tid = CommonUtils.parseIntOrDefault(str, 0);
				}
			}
		}
		return tid;
	}

	public static int getForumId(String forumUrl) {
		if (!forumUrl.startsWith("http://")) {
			forumUrl = "http://" + forumUrl;
		}
		int fid = 0;
		if (forumUrl.startsWith(ApiUrls.bbsUrl + "forum-")) {
			// forum-12-1.html splits into the prefix, 12 and 1.html. At least three parts are
			// required, and the second part is the forum id.
			String[] arr = forumUrl.split("-");
			if (arr.length >= 3) {
				fid = CommonUtils.parseIntOrDefault(arr[1], 0);
			}
		}
		return fid;
	}

	public static String removeParenthetical(String s) {
		if (s != null) {
			// The text is cut at the first ASCII parenthesis, then at the first full-width one:
			// Name(abc) becomes Name. A parenthesis at index 0 is kept, and a null input returns
			// the empty string.
			int leftParen = s.indexOf("(");
			if (leftParen > 0) {
				s = s.substring(0, leftParen);
			}
			leftParen = s.indexOf("（");
			if (leftParen > 0) {
				s = s.substring(0, leftParen);
			}
		} else {
			s = "";
		}
		return s;
	}

	/**
	 * 检查 com.evnotra.crazy 是否已安装
	 */
	public static boolean isCrazyInstalled(@NonNull Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// Installation is detected by whether the lookup throws NameNotFoundException; the
			// returned info is not used.
			pm.getPackageInfo("com.evnotra.crazy", PackageManager.GET_GIDS);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("test5", "can not find package com.evnotra.crazy");
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {

		PackageInfo pi = null;
		try {
			// A missing package only prints the stack trace, and nothing is launched.
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi != null) {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(pi.packageName);
			List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
			// The first launcher activity that the package manager reports is started through an
			// explicit component. A package without a launcher activity launches nothing.
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null) {
				String pn = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;

				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(pn, className);
				intent.setComponent(cn);
				context.startActivity(intent);
			}
		}
	}

}
