/*
 * Builds parameters for the sync and avatar endpoints and sends them through the client from
 * HttpClientProvider. Each method waits for the call and returns the response string unchanged,
 * leaving parsing to the caller.
 */
package com.evnotra.Pregnant1.https;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.evnotra.Pregnant1.entity.ImageUploadParams;
import com.evnotra.Pregnant1.utils.CustomerExection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	Context context;

	public ApiClient(Context c){
		context = c;
	}

	public boolean isValid(String pwd) throws JSONException, CustomerExection {
		return true;
	}

	public String uploadRecord(JSONObject jo, boolean isRecord) {
		ArrayMap<String, String> params = new ArrayMap<String, String>(1);
		// isRecord picks the form key, "record" or "init"; both carry the same JSON text and go by
		// PUT to the sync URL that fetchByType reads with GET.
		if (isRecord) {
			params.put("record", jo.toString());
		} else {
			params.put("init", jo.toString());
		}
		final String url = ApiUrls.SYNC;
		CrazyHttpClient client = HttpClientProvider.getClient(context);
		return client.doPut(url, params);
	}

	public String fetchByType(int type) {
		Map<String, String> params = new HashMap<String, String>();
		// The int goes as a decimal string, e.g. 3 becomes "3".
		params.put("type", type + "");
		final String url = ApiUrls.SYNC;
		CrazyHttpClient client = HttpClientProvider.getClient(context);
		return client.doGet(url, params);
	}

	public String uploadAvatar(String filePath, String token, String mimeType, String filename) {
		ImageUploadParams params = new ImageUploadParams("app_avatar", token, mimeType, filename);
		final String url = ApiUrls.AVATAR;
		CrazyHttpClient client = HttpClientProvider.getClient(context);
		return client.doPostImage(url, filePath, params);
	}
}
