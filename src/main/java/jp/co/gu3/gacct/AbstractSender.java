/*
 * Builds one HTTP request and sends it on an AsyncTask. The constructor picks GET or POST, adds
 * the service headers, logs the request remotely with the credential left out, and sets up a
 * proxy. doInBackground sends the request and parses a 200 response as JSON. onPostExecute moves
 * to the UI thread and calls onSucceeded or onFailure, which subclasses override. Each instance
 * owns its request and client, so it is meant for a single execution.
 */
package jp.co.gu3.gacct;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.gu3.SendLogKit;
import jp.co.gu3.devicekit.ActivityManager;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AbstractSender extends AsyncTask<Object, Integer, JSONObject> {
	/**
	 * HTTP status of the response, kept for onFailure. It stays 0 if execute threw before a
	 * response arrived.
	 */
	protected int status = 0;
	AbstractHttpMessage request = null;
	DefaultHttpClient client = null;
	/**
	 * Shared by every sender. When it is null, no User-Agent header is set and an empty string is
	 * logged.
	 */
	public static String userAgent = null;

	public AbstractSender(int version, String url, String app_name, ArrayList<BasicNameValuePair> params, JSONObject json) {
		// The params are appended as a form-encoded query even for POST. For example, [a=1, b="x
		// y"] gives url + "?a=1&b=x+y".
		if (params != null) {
			String payload = URLEncodedUtils.format(params, "UTF-8");
			url = url + "?" + payload;
		}

		// A null json selects GET; any JSON object is sent as a non-chunked POST body.
		if (json == null) {
			request = new HttpGet(url);
		} else {
			request = new HttpPost(url);
			try {
				StringEntity body = new StringEntity(json.toString(), "application/json", "UTF-8");
				body.setChunked(false);
				body.setContentType("application/json; charset=utf-8");
                ((HttpPost) request).setEntity(body);
			} catch (UnsupportedEncodingException e) {
				Log.e("gacct", e.getMessage());
			}
		}
		
		// The version goes out as a decimal string, so 3 becomes "3".
		request.setHeader("X-GACCT-Version", version + "");
		request.setHeader("X-Gumi-Device-Platform", "android");
		request.setHeader("Authorization", "gumi " + app_name);
		if (userAgent != null) {
			request.setHeader("User-Agent",  userAgent);
		}

		Header[] headers = request.getAllHeaders();
		Map<String, String> postData  = new HashMap<String, String>();
		for (Header h : headers) {
			// Header names are lowercased and prefixed, so X-GACCT-Version is logged as
			// header_x-gacct-version.
			String key = "header_" + h.getName().toLowerCase();
			// Keep the credential out of the remote log
			if (key.equals("header_authorization")) {
				continue;
			}
			postData.put(key, h.getValue());
		}
		// The logged url already includes the query string built above.
		postData.put("url", url == null ? "" : url);
		postData.put("json", json == null ? "" : json.toString());
		postData.put("user_agent", userAgent == null ? "" : userAgent);
		SendLogKit.postLog(postData, "paymentkit.gacct.java.AbstractSender", 1);

		client = new DefaultHttpClient();
		String port = System.getProperty("http.proxyPort");
		String host = System.getProperty("http.proxyHost");
		// A proxy is used only when both system properties are set. A non-numeric port makes
		// Integer.valueOf throw out of the constructor.
		if (port != null && host != null) {
			int portNum = Integer.valueOf(port);
			HttpHost proxy = new HttpHost(host, portNum);
			client.getParams().setParameter("http.route.default-proxy", proxy); 

		}
	
	}

	@Override
	protected JSONObject doInBackground(Object... params) {
		try {
			HttpResponse response = client.execute((HttpUriRequest) request);
			status = response.getStatusLine().getStatusCode();
			// Any non-200 response returns null without reading the body, and onPostExecute then
			// reports the failure with this status.
			if (status != 200) {
				return null;
			}
			String data = EntityUtils.toString(response.getEntity(), "UTF-8");
			return new JSONObject(data);
		} catch (JSONException e) {
			Log.e("GacctClient", e.getMessage());
			SendLogKit.postLog("error", "GacctClient(JSONException): "+e.getMessage(), "paymentkit.gacct.java.AbstractSender", 3);
		} catch (IOException e) {
			Log.e("GacctClient", e.getMessage());
			SendLogKit.postLog("error", "GacctClient(IOException): "+e.getMessage(), "paymentkit.gacct.java.AbstractSender", 3);
		} catch (IllegalStateException e) {
			Log.e("GacctClient", e.getMessage());
			SendLogKit.postLog("error", "GacctClient(IllegalStateException): "+e.getMessage(), "paymentkit.gacct.java.AbstractSender", 3);
		} finally {
			// Each sender has its own client, so its connection is released here, body read or not.
			client.getConnectionManager().shutdown();
		}
		// Reached only after one of the caught exceptions, so the callback sees null and reports
		// failure.
		return null;
	}
	
	@Override
	protected void onPostExecute(final JSONObject json) {
		// Both callbacks run on the UI thread through ActivityManager, not on the AsyncTask's own
		// post-execute thread.
		ActivityManager.postToUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (json != null) {
						// A 200 response can still be an error when is_error is true. In that case
						// the server's reasons string is passed on.
						if (json.has("is_error") && json.getBoolean("is_error")) {
							// Callback function (failure).
							AbstractSender.this.onFailure(status, json.getString("reasons"));
						} else {
							// Callback function (success).
							AbstractSender.this.onSucceeded(json);
						}
					} else {
						// Callback function (failure).
						AbstractSender.this.onFailure(status, status + " Unknown Error (Json Not Found)");
					}
				} catch (JSONException e) {
					// A missing reasons key, or a JSONException thrown from a subclass's
					// onSucceeded, is reported with status 500.
					AbstractSender.this.onFailure(500, e.getMessage());
				}
			}
		});

	}

	/**
	 * These are no-op hooks; subclasses supply the behaviour.
	 */
	protected void onSucceeded(JSONObject json) throws JSONException {}
	protected void onFailure(int status, String reasons) {}
}
