/*
 * Sends one stored event log to the app-flow endpoint and removes it from the local database. The
 * payload is deflated, Base64-encoded and URL-encoded into a "data" form field. The URL gets the
 * app version, an optional access token, and a signature over the form body, the time and the user
 * id. The host depends on the release flag.
 */
package com.evnotra.bury.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evnotra.bury.core.DeviceInfo;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.CipherUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.bury.core.PreferencesHelper;
import com.evnotra.bury.db.EventDao;
import com.evnotra.bury.entity.EventLog;
import com.seedit.util.Crypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class EventUploader {
	// The server setting points both hosts at this machine.
	private static String stagingUploadUrl = System.getProperty(ApiUrls.SERVER_PROPERTY, "https://staging.example") + "/api/appflows.json?";
	private static String productionUploadUrl = System.getProperty(ApiUrls.SERVER_PROPERTY, "https://api.example") + "/api/appflows.json?";

	/**
	 * The text is deflated with the platform default charset, Base64-encoded without line breaks,
	 * then URL-encoded, so '+', '/' and '=' become %2B, %2F and %3D. The form entity encodes the
	 * value again. Returns null if an IOException occurs.
	 */
	public static String compressAndEncode(String data){
		String resultData = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        DeflaterOutputStream defl = new DeflaterOutputStream(byteArrayOutputStream);
	        defl.write(data.getBytes());
	        defl.close();
	        String base64String = Base64.encodeToString(byteArrayOutputStream.toByteArray(),  Base64.NO_WRAP);
	        resultData =  URLEncoder.encode(base64String,"utf-8");

		} catch (IOException e) {
			e.printStackTrace();
		}
        return resultData;
	}
	
	public static void  upload(Context ctx, EventLog request) {

		// Requests that are null or have no event data are skipped, and nothing is deleted.
		if (request == null || TextUtils.isEmpty(request.event_data)) {
			return;
		}
		DefaultHttpClient httpClient = null;
		try {
			HttpResponse response;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String data = compressAndEncode(request.event_data);
			params.add(new BasicNameValuePair("data", data));
			String str = "&__p=c&__t=a&__v=" + DeviceInfo.getAppVersionName(ctx);
			// An empty access token leaves the parameter out entirely.
			String subStr = PreferencesHelper.getInstance(ctx).getAccessToken().equals("") ? "" : 
				"&access_token=" + PreferencesHelper.getInstance(ctx).getAccessToken();
			// The release flag saved by StatisticsAgent.setReportEnabled chooses the production
			// host; otherwise the staging host is used.
			String uploadUrl = PreferencesHelper.getInstance(ctx).isRelease()?productionUploadUrl:stagingUploadUrl;
			String upStr = uploadUrl + str + subStr + signRequest(ctx,params);

			HttpPost request2 = new HttpPost(upStr);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			request2.setEntity(entity);
			
			request2.setHeader("User-Agent", buildUserAgent(ctx));
			httpClient = new DefaultHttpClient();
			response = httpClient.execute(request2);

			// The body is parsed only on HTTP 200, and error_code is only logged.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
				Logger2.log("upload result:" + result);
				JSONObject json = new JSONObject(result);
				int errorCode = 0;
				if (!json.isNull("error_code")) {
					errorCode = json.getInt("error_code");
					if (errorCode == 0) {
						Logger2.log("upload success------");
					}
				}
			}
			// The row is deleted whenever the request and the parsing throw nothing, whatever the
			// status code. Any exception skips this line and keeps the row.
			EventDao.deleteEvent(ctx, request.event_id);
		} catch (Exception e) {
			Logger2.log("upload failed->" + e.getMessage());
			e.printStackTrace();
		} finally {
			// Shuts down the client's connection manager to release its connections after each
			// upload.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1, then decodes the bytes with the
	 * given charset.
	 */
	public static String readStream(InputStream inStream, String encode) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		return new String(outSteam.toByteArray(), encode);
	}

	public static String signRequest(Context ctx, List<NameValuePair> params) {
		try {
			if (params == null) {
				return "";
			}
			// Reads back the exact form body that is posted. ISO-8859-1 maps each byte to one
			// char, and the encoded form is ASCII anyway.
			String content = readStream(new UrlEncodedFormEntity(params, "UTF-8").getContent(), "ISO-8859-1");
			String encodeContent = CipherUtil.md5(content);

			String time = DeviceInfo.getUnixTimeSeconds() + "";
			String userId = PreferencesHelper.getInstance(ctx).getUid() + "";
			
			StringBuilder param = new StringBuilder();
			param.append(encodeContent).append('_');
			param.append(time).append('_');
			param.append(userId);
			// The signed text is "<md5>_<unix seconds>_<uid>", for example "<md5>_1700000000_42".
			// Any failure returns "", and the URL is then sent without a signature.
			return "&seedit_signature=" + Crypt.encode(param.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String buildUserAgent(Context ctx) {
		StringBuilder userAgent = new StringBuilder();

		// Produces "ex-app-android-<version name> <device info>".
		userAgent.append("ex-app-android-").append(DeviceInfo.getAppVersionName(ctx)).append(" ").append(DeviceInfo.getDeviceInfo(ctx));
		
		return userAgent.toString();
	}
}
