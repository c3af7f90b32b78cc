/*
 * Resolves a host name to one IP address string through an HTTP-DNS service. resolve first checks
 * a static per-host cache; on a miss, queryHost sends the host DES-encrypted as hex, decrypts the
 * hex reply and splits it on semicolons, and the result is cached. An entry is reused for ten
 * minutes, and only while the device network type matches the one recorded with it. A failed query
 * leaves resolve returning an empty string.
 */
package com.evnotra.Pregnant1.https;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.HexUtil;
import com.evnotra.Pregnant1.utils.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class DnsResolver {
	// The HTTP-DNS service; the server setting points it at this machine.
	private static final String DNS_SERVER = System.getProperty(ApiUrls.SERVER_PROPERTY, "http://119.29.29.29");
	/**
	 * Keyed by host; a fresh query overwrites the entry even when it returned null.
	 */
	private static HashMap<String, DnsCacheEntry> cache = new HashMap<>();

	/**
	 * needNofresh true means cache only: a missing or stale entry is not re-queried and "" comes
	 * back. Otherwise a query runs whenever the cache gave no IPs.
	 */
	static String resolve(String host, Context context, boolean needNofresh) {
		String[] ips = null;
		DnsCacheEntry cacheEntry = cache.get(host);
		// 判断缓存是否在存在以及是否过期（过期时间10分钟）以及网络环境是否一致（是否同一个网络）
		if (cacheEntry != null && (System.currentTimeMillis() - cacheEntry.timestamp) < (10 * 60 * 1000)
			&& (DeviceUtils.getNetworkType(context) == cacheEntry.getNetworkType())) {
			ips = cacheEntry.getIps();
			Logger2.error("cachedns", "getView ips from cache:" + host);
		}
		if (!needNofresh) {
			if (ips == null || ips.length == 0) {
				ips = queryHost(host);
				// Stamped with the current time: stored at 0 ms, a lookup at 599999 ms still hits
				// and one at 600000 ms misses.
				cacheEntry = new DnsCacheEntry(System.currentTimeMillis(), ips,
					DeviceUtils.getNetworkType(context));
				cache.put(host, cacheEntry);
				Logger2.error("cachedns", "add ips to cache:" + host);
			}
		}
		Log.i("cachedns", "getView ips:" + host + " ");
		if (ips != null && ips.length > 0) {
			// Picks an address at random; Math.random() is below 1, so with 3 IPs the index is 0,
			// 1 or 2.
			return ips[(int) Math.floor(Math.random() * (ips.length))];
		}
		return "";
	}

	private static String[] queryHost(String host) {
		HttpURLConnection conn = null;

		try {
			String strUrl = DNS_SERVER + "/d?dn=" + encryptHost(host.trim()) + "&" + "id=YOUR_ID";
			Logger2.error("strUrl:" + strUrl);
			URL providerURL = new URL(strUrl);

			conn = (HttpURLConnection) providerURL.openConnection();
			// Each times out after 10 seconds; the timeout is an IOException, so null is returned.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			InputStream inputStream = conn.getInputStream();

			// 将整个输入流读成字符串
			Scanner s = new Scanner(inputStream);
			s.useDelimiter("\\A");
			String rsp = "";
			if (s.hasNext()) {
				rsp = s.next();
			}
			s.close();
			Logger2.error("rsp:" + rsp);
			String decodeip = decryptHost(rsp);
			// decryptHost also returns empty on any cipher error, so both cases mean no answer.
			if (decodeip.trim().isEmpty()) {
				return null;
			}
			Log.i("getips", "getips: " + host + " " + decodeip);
			String[] ips;
			if (decodeip.contains(";")) {
				ips = decodeip.split(";");
			} else {
				ips = new String[] { decodeip.trim() };
			}

			return ips;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return null;
	}

	@SuppressLint("TrulyRandom")
	// 请求DNS编码
	private static String encryptHost(String host) {
		try {
			String key = "YOUR_KEY";
			SecretKeySpec spec = new SecretKeySpec(key.getBytes("utf-8"), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, spec);
			byte[] output = cipher.doFinal(host.getBytes("utf-8"));
			// host is replaced only after encryption succeeds, so an exception leaves the plain
			// host to be sent.
			if (output.length > 0) {
				host = HexUtil.bytesToHexString(output);
				Logger2.error("encryptHost:" + host);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return host;
	}

	// 请求DNS解码
	private static String decryptHost(String ip) {
		String ipInfo = "";
		try {
			String key = "YOUR_KEY";
			SecretKeySpec spec = new SecretKeySpec(key.getBytes("utf-8"), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, spec);
			byte[] output = cipher.doFinal(HexUtil.hexStringToBytes(ip.toUpperCase(Locale.CHINA)));
			if (output.length > 0) {
				ipInfo = new String(output, "utf-8");
				Logger2.error("decodeHost:" + ipInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipInfo;
	}

	private static class DnsCacheEntry {
		private long timestamp;
		private String[] ips;
		private int networkType;

		DnsCacheEntry(long timestamp, String[] ips, int networkType) {
			this.timestamp = timestamp;
			this.ips = ips;
			this.networkType = networkType;
		}

		String[] getIps() {
			return ips;
		}

		int getNetworkType() {
			return networkType;
		}

	}
}
