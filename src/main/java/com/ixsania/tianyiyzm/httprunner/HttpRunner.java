/*
 * Subclasses implement onEventRun: they read the event's params and call doPost. doPost builds a
 * form body, sends it, reads the whole reply and parses it as one JSON object. Any network, status
 * or JSON error is thrown out of onEventRun to the event manager. keyToId is a separate parser for
 * numeric string keys.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the runners that talk to the server: a form POST whose reply is a JSON object.
 */
public abstract class HttpRunner implements EventManager.OnEventRunner {

	@Override
	public abstract void onEventRun(Event event) throws Exception;

	/**
	 * Same as the three-argument form with no extra headers.
	 */
	public JSONObject doPost(String url, Map<String, String> params) throws Exception {
		return doPost(url, params, null);
	}

	/**
	 * Sends params form-encoded in UTF-8, leaving out null values, with any extra request
	 * headers.
	 */
	public JSONObject doPost(String url, Map<String, String> params, Map<String, String> headers)
			throws Exception {
		// Entries with a null value are dropped, and '&' goes only between kept pairs: {a=1,
		// b=null, c="x y"} gives a=1&c=x+y, in the map's iteration order.
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() != null) {
				if (form.length() != 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		// The cast requires an http or https URL.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect waits up to 15 s and each read up to 30 s; a timeout throws.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Set after Content-Type, so a header with that name here replaces it.
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			// HttpURLConnection throws here for an error status such as 404.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The reply must be a JSON object, or JSONException is thrown.
			return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			// In finally, so the connection is released on failure as well.
			connection.disconnect();
		}
	}

	/**
	 * The area number of a parent-id key: "03" and "3" give 3, "10" gives 10.
	 */
	public int keyToId(String key) {
		// Trimmed first, so " 07" gives 7; a non-numeric key such as "3a" throws
		// NumberFormatException.
		return Integer.parseInt(key.trim());
	}

}
