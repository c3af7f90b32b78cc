/*
 * Uploads local images to the server and returns their remote URLs. uploadImages walks a path list
 * and calls uploadImage for each entry. uploadImage reads upload parameters from the app
 * configuration, posts the file with compression enabled and takes the "url" field from a response
 * whose error code is 0. Paths that already contain "http" pass through unchanged.
 */
package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.ImageUploadParams;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class ImageUploadUtil {
	/**
	 * 上传照片
	 * 
	 * @param paths
	 *            图片本机路径列表
	 * @return 服务器图片路径列表
	 */
	public static ArrayList<String> uploadImages(ArrayList<String> paths) {
		ArrayList<String> imgs = new ArrayList<String>();
		// A list rejected by CommonUtils.isNotEmpty yields null rather than an empty list;
		// otherwise blank paths and failed uploads are skipped, so the result can be shorter than
		// the input.
		if (!CommonUtils.isNotEmpty(paths)) {
			imgs = null;
		} else {
			for (String path : paths) {
				if (!TextUtils.isEmpty(path)) {
					if(path.contains("http")){
						imgs.add(path);
					} else {
						String uploadPath=uploadImage(path);
						if(!TextUtils.isEmpty(uploadPath)){
							imgs.add(uploadPath);
						}
					}
				}
			}
		}
		return imgs;
	}

	/**
	 * 上传照片
	 * 
	 * @param path
	 *            图片本机路径
	 * @return 服务器图片路径
	 */
	public static String uploadImage(String path) {
		// The empty string remains the result for a blank path, a missing file, a nonzero error
		// code or any exception.
		String imagePath = "";
		if (!TextUtils.isEmpty(path)) {
			if(path.contains("http")){
				imagePath = path;
			} else {
				ImageUploadParams params = getUploadParams();
				try {
					File imageFile = new File(path);
					if (imageFile.exists()) {
						String result = doUploadImage(path, params, true);
						if (JsonHelper.getErrorCode(result) == 0) {
							JSONObject data = JsonHelper.getDataObject(result);
							String imageurl = JsonHelper.optStringOrDefault(data, "url", "");
							imagePath = imageurl;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					e.getMessage();
				}
			}
		}
		return imagePath;
	}
	
	private static ImageUploadParams getUploadParams(){
		ConfigEntry entry = CrazyApplication.getInstance().getCrazyConfig();
		return entry != null ? entry.askDoctor : null;
	}
	
	private static String doUploadImage(String path, ImageUploadParams params, boolean needCompress){
		String url = ApiUrls.UPLOAD_IMAGE;
		// Without configuration parameters no request is made and an empty response string is
		// returned.
		return params != null ? HttpClientProvider.getClient(CrazyApplication.getInstance())
				.doPostImage(url, path, params, needCompress) : "";
	}
}
