/*
 * Builds remote avatar URLs, uploads a new avatar, and saves, decodes and copies bitmaps on local
 * storage. An upload runs as two chained requests: ApiClient sends the file along with the uid,
 * session id and access token from SharedPreferencesUtil. Only on success is a second post sent to
 * the avatar-update URL. Each outcome ends in a broadcast whose action text comes from a string
 * resource. The decoding pair first reads only the image bounds, then picks an integer sample size
 * so that large photos load within a pixel budget. The save methods write JPEG or raw asset bytes
 * and return an absolute path, and the Pictures variants also ask the media scanner to index the
 * result.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.https.ApiClient;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AvatarUtil
{
	/**
	 * Splits the first three characters of the name's hash into three directory levels, so a name
	 * "abc" whose hash starts "7f2" maps to AVATAR_URL + "7/f/2/abc.jpg". The hash must be at
	 * least three characters long, and a null or empty name returns an empty string.
	 */
	public static String getPhotoUrl(String resFileImage)
	{
		if (resFileImage != null&&!resFileImage.equals(""))
		{
			StringBuffer sb = new StringBuffer();
			String resHash = CipherUtil.hash(resFileImage);
			String photo_url;
			sb.append(resHash.substring(0, 1)).append(
					"/" + resHash.substring(1, 2));
			sb.append("/" + resHash.substring(2, 3));
			sb.append("/" + resFileImage + ".jpg");
			photo_url = ApiUrls.AVATAR_URL + sb.toString();
			return photo_url;
		} else
		return "";
	}
	
	/**
	 * Left-pads the uid with zeros to nine digits and cuts it into 3/2/2/2 path segments: uid
	 * 12345 becomes "000012345", giving UC_AVATAR_URL + "000/01/23/45_avatar_middle.jpg".
	 */
	public static String getAvatarMiddleUrl(int uid) {
		String uidStr = String.valueOf(uid);
		StringBuffer sb = new StringBuffer();
		if (uidStr.length() != 9) {
			int tmp = 9 - uidStr.length();
			for (int i = 0; i < tmp; i++)
				sb.append("0");
		}
		sb.append(uid);
		StringBuffer url=new StringBuffer(ApiUrls.UC_AVATAR_URL)
										.append( sb.toString().substring(0,3))
                                        .append("/" + sb.toString().substring(3, 5))
                                        .append("/"+ sb.toString().substring(5, 7))
                                        .append("/" +sb.toString().substring(7, 9))
                                        .append("_avatar_middle.jpg");

		return url.toString();

	}

	/**
	 * Builds the same nine-digit padded path as getAvatarMiddleUrl, ending in "_avatar_big.jpg"
	 * instead; both expect the uid, as a string, to have at most nine characters.
	 */
	public static String getAvatarBigUrl(int uid) {
		String uidStr = String.valueOf(uid);
		StringBuffer sb = new StringBuffer();
		if (uidStr.length() != 9) {
			int tmp = 9 - uidStr.length();
			for (int i = 0; i < tmp; i++)
				sb.append("0");
		}
		sb.append(uid);
		StringBuffer url=new StringBuffer(ApiUrls.UC_AVATAR_URL)
										.append( sb.toString().substring(0,3))
                                        .append("/" + sb.toString().substring(3, 5))
                                        .append("/"+ sb.toString().substring(5, 7))
                                        .append("/" +sb.toString().substring(7, 9))
                                        .append("_avatar_big.jpg");

		return url.toString();
	}

	/**
	 * 上传头像
	 * 
	 * @param localAvatar
	 */
	public static void uploadAvatar(final Activity activity,
			final String localAvatar, final boolean isShowToast) {
		// Shows a progress dialog while the file at localAvatar is uploaded; the uid, session id
		// and token are read from prefs when requestHttp runs, not when this method is called.
		final ApiClient apiClient = new ApiClient(activity);
		final SharedPreferencesUtil prefs = new SharedPreferencesUtil(activity);
		
		DefineProgressDialog dialog = DialogUtil.createProgressDialog(activity, null);
		
		new HttpRequestTask(dialog).execute(activity, new DefaultStringCallBack() {
			public String requestHttp() {
				Logger2.debug("test", "callback:"+prefs.getAccessToken());
				return apiClient.uploadAvatar(localAvatar, String.valueOf(prefs.getUid()),
						prefs.getSessionId(), prefs.getAccessToken());

			}
			// Success here only means the file arrived; the follow-up post in postAvatarUpdate
			// shows the toast and sends the success broadcast.
			public void onSuccess(String result) {
				postAvatarUpdate(activity,isShowToast);
				super.onSuccess(result);
			}
			public boolean onError(int statusCode, String errorInfor) {
				
				// Receivers filter on the text held in R.string.uploadheadsetfailed, so that
				// resource and their filters must stay equal.
				activity.sendBroadcast(new Intent(activity.getResources().getString(R.string.uploadheadsetfailed)));
				
				return super.onError(statusCode, errorInfor);

			}
		});
	}

	public static void postAvatarUpdate(final Context  context, final boolean isShowToast)
	{
		// Passes null instead of a progress dialog, so this second request shows no progress; it
		// posts to AVATAR_UPDATE_URL with null parameters.
		new HttpRequestTask(null).execute(context, new DefaultStringCallBack()
		{

			@Override
			public String requestHttp()
			{
				return HttpClientProvider.getClient(context).doPost(
						ApiUrls.AVATAR_UPDATE_URL, null);
			}
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				if (isShowToast) {
					Toast.makeText(context, "头像上传成功!",Toast.LENGTH_SHORT).show();
				}
				// Sent whether or not the toast is shown; the action string comes from
				// R.string.uploadheadsetsuced.
				context.sendBroadcast(new Intent(
						context.getResources().getString(R.string.uploadheadsetsuced)));
			}
		});

	}
	/** 保存方法 */
	public static String saveBitmap(String path, Bitmap bmp) {
		// Any file already at path is deleted first, then the bitmap is written as JPEG at quality
		// 80.
		File file = new File(path);
		if (file.exists())
			file.delete();
		

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
			Log.i("ImagePicUtils", "saveBitmap-successful");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
		// Exceptions during the write are only printed, and the absolute path of the target file
		// is returned in every case.
		return file.getAbsolutePath();
	}

	public static String saveBitmapInDir(String path, String fileName,
			Bitmap bmp) {
		return saveBitmap(path + File.separator + fileName, bmp);
	}

	/**
	 * 根据图片尺寸压缩图片,防止内存溢出。
	 * @param filePath
	 * @param reqWidth 尺寸将压缩到不超过这个宽度，像素
	 * @param reqHeight 尺寸将压缩到不超过这个高度，像素
	 * @return 返回Bitmap
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize needs these values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The second pass decodes subsampled by inSampleSize; a file that can't be decoded yields
        // null here, which is still passed to rotateBitmapIfLandscape.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        bmp = BitmapUtil.rotateBitmapIfLandscape(bmp);
        return bmp;
	}
	
	/**
	 * Needs outWidth and outHeight already filled by a bounds-only decode; if neither side exceeds
	 * the request, the result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算实际宽高和目标宽高的比率 
            if (width > height) {
            	// The ratio is taken on the shorter side: 4000x3000 against 800x600 gives
            	// round(3000/600) = 5.
            	inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
            
            final float totalPixels = width * height;

            // The cap is twice the requested area: in the example above, 12,000,000 / 25 = 480,000
            // is under 960,000, so 5 is kept.
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // 增大inSampleSize，直到像素数不超过目标像素数的两倍
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
	}	
	
	public static void setImageFromFile(ImageView imageView, String path, int placeHolderResId) {
		// An empty or null path shows the placeholder without touching the file system.
		if (TextUtils.isEmpty(path)) {
			imageView.setImageResource(placeHolderResId);
			return;
		}
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			Bitmap bmp = BitmapFactory.decodeStream(fis);
	        imageView.setImageBitmap(bmp);
		} catch (FileNotFoundException e) {
        	e.printStackTrace();
        	imageView.setImageResource(placeHolderResId);
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        	imageView.setImageResource(placeHolderResId);
        } finally {
        	// Closes the stream on every path, including after an error.
        	ImageFileUtil.closeQuietly(fis);
        }
	}
	
	public static String saveBitmapToPictures(Activity context,Bitmap bitmap,String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()){
            dir.mkdirs();
        }
        
        File imagePath = new File(dir, fileName);
        // The boolean from ImageFileUtil.saveBitmap decides between the absolute path and an empty
        // string. The scan broadcast below is sent in both cases.
        boolean success = ImageFileUtil.saveBitmap(bitmap,imagePath);
        //update gallery
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(imagePath)));

        return success ? imagePath.getAbsolutePath() : "";
	}
    
    
    /**
     * Copies the asset into the public Pictures folder under fileName in 1024-byte chunks. The
     * image is registered in MediaStore only if the copy succeeded, and the scan broadcast is sent
     * either way.
     */
    public static String copyAssetToPictures(Activity context,String assetsFileName,String fileName){
    	
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()){
            dir.mkdirs();
        }
        
        File imagePath = new File(dir, fileName);
        boolean success = true;
        InputStream is = null;
        OutputStream os = null;
        try {
			is = context.getAssets().open(assetsFileName);
			os = new FileOutputStream(imagePath);
			byte[] buff = new byte[1024];
			int bytesRead = 0;
			while((bytesRead = is.read(buff)) != -1){
				os.write(buff, 0, bytesRead);
			}
			is.close();
			os.close();
		} catch (IOException e) {
			// Any read or write error marks failure, and the method then returns an empty string;
			// the streams are still closed in finally.
			success = false;
		} finally {
			ImageFileUtil.closeQuietly(is);
			ImageFileUtil.closeQuietly(os);
		}
        
        if(success){
	        //update gallery
	        ContentResolver resolver = context.getContentResolver();
	        try {
	            // A failure here is only printed and leaves success unchanged, so the path is
	            // still returned.
	            MediaStore.Images.Media.insertImage(resolver, imagePath.getAbsolutePath(),fileName,"");
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }    
        }
        
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(imagePath)));

        return success ? imagePath.getAbsolutePath() : "";
    }
}
