package com.cyroza.network;

import com.cyroza.utils.PTDebug;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON bodies over HTTP, one after another on a worker thread, and tells the caller whether
 * each was accepted.
 */
public class PTNetworkClient {
	private static final int TIMEOUT_MILLIS = 10000;

	/**
	 * One thread per client, so its posts go out in order, one at a time.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public interface ResponseCallback {
		/**
		 * Called on the worker thread; accepted is true for a 2xx answer.
		 */
		void onResponse(boolean accepted);
	}

	/**
	 * Returns at once; a null callback discards the result.
	 */
	public void post(final String url, final String json, final ResponseCallback callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean accepted = post(url, json);
				if (callback != null) {
					callback.onResponse(accepted);
				}
			}
		});
	}

	private boolean post(String url, String json) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Asking for the code completes the request and waits for the answer, up to the read
			// timeout.
			int code = connection.getResponseCode();
			// Only codes 200 to 299 count as accepted: 204 is accepted, 404 is not.
			return code >= 200 && code < 300;
		} catch (Exception e) {
			// Any failure, a timeout included, is reported as refused instead of being thrown.
			PTDebug.log_warning("PTNetworkClient", "Post to " + url + " failed: " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
