// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MZHttpUtils {
	/**
	 * POSTs body to url and returns the answer's body, or null when the post fails. The setting
	 * mzsdk.server (such as http://127.0.0.1:8080) replaces the url's scheme, host and port.
	 */
	public static String httpPost(String url, String body) {
		HttpURLConnection conn = null;
		try {
			URL target = new URL(url);
			String server = System.getProperty("mzsdk.server");
			if (server != null && !server.isEmpty()) {
				target = new URL(server + target.getFile());
			}
			conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				answer.write(buf, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			Log.e("mzsdk", "httpPost " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
