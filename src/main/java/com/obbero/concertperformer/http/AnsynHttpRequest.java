/*
 * Runs form-encoded HTTP requests off the main thread and reports back on it: request calls
 * onStartHttp at once, queues the work on a shared pool, and send builds the fields, opens an
 * HttpURLConnection and reads the whole body as UTF-8 text. The result, or any exception raised on
 * the way, is posted to the main looper, where the callback gets onSuccessHttp with the request's
 * whatCode or onFailureHttp with a fixed message. Any sendType other than 1 is sent as GET.
 */
package com.obbero.concertperformer.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步网络请求：在后台线程访问服务器，结果回到主线程交给 ObserverCallBack。
 * sendType 1 为 POST（表单字段），2 为 GET（字段接在地址后面）。
 */
public class AnsynHttpRequest {
	/**
	 * At most three requests run at once across the app; further calls wait in the pool's queue in
	 * the order they were submitted.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void requestGetOrPost(int sendType, String url, HashMap<String, String> params,
			ObserverCallBack callBack, int whatCode) {
		request(sendType, url, params, callBack, whatCode, null);
	}

	/** A null extra (e.g. HttpMethod.nowPk's shorter overload) answers like the call without one. */
	public static void requestGetOrPost(int sendType, String url, HashMap<String, String> params,
			ObserverCallBack callBack, int whatCode, Object extra) {
		request(sendType, url, params, callBack, whatCode, extra);
	}

	private static void request(final int sendType, final String url, final HashMap<String, String> params,
			final ObserverCallBack callBack, final int whatCode, final Object extra) {
		// Called on the caller's thread before the request is queued, so a loading state can show
		// before any result arrives.
		callBack.onStartHttp();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = send(sendType, url, params);
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							// The success overload is picked by whether extra is null, so a caller
							// that passes extra gets the same object back with the result.
							if (extra != null) {
								callBack.onSuccessHttp(result, whatCode, extra);
							} else {
								callBack.onSuccessHttp(result, whatCode);
							}
						}
					});
				} catch (final Exception e) {
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailureHttp(new HttpException(e), "网络连接失败");
						}
					});
				}
			}
		});
	}

	private static String send(int sendType, String url, HashMap<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Keys and values are URL-encoded in UTF-8; a null value becomes an empty one, as
				// in "k=".
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		boolean post = sendType == 1;
		String address = post || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		// Only 200 counts as success; any other status code is thrown as an error.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new HttpException(conn.getResponseCode() + " " + conn.getResponseMessage());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		in.close();
		// Decoded as UTF-8 whatever charset the response declares.
		return buf.toString("UTF-8");
	}
}
