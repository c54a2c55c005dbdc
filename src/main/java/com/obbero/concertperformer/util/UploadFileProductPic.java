/*
 * Posts a multipart entity to a URL on a new thread with a 30-second connect and read timeout,
 * then reports success, the response body or exception text, and the stored request code to the
 * listener on the main thread. Success means status 200; any other status still passes the body
 * along, marked as failed.
 */
package com.obbero.concertperformer.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 上传图片（multipart 表单）到服务端。在后台线程上传，结果回到主线程回调。
 */
public class UploadFileProductPic {
	private static final String UPLOAD_FILE_TAG = "upload_file_info";
	private static final int TIME_OUT = 30 * 1000;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private OnUploadFileForResultListener listener;
	/**
	 * Handed back unchanged so one listener can tell several uploads apart.
	 */
	private int requestCode;

	/**
	 * 上传完毕后的回调：是否成功，服务端返回的内容，以及 setListener 时给的请求码
	 */
	public interface OnUploadFileForResultListener {
		public void onResultListener(boolean isUploadSuccess, String message, int requestCode);
	}

	public void setListener(OnUploadFileForResultListener listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void uploadImg(final String url, final MultipartEntity entity) {
		new Thread(new Runnable() {
			public void run() {
				upload(url, entity);
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void upload(String url, MultipartEntity entity) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), TIME_OUT);
		boolean success = false;
		String result;
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			HttpResponse resp = httpclient.execute(httpPost);
			int returnCode = resp.getStatusLine().getStatusCode();
			// A response without an entity gives "" as the result.
			result = resp.getEntity() == null ? "" : EntityUtils.toString(resp.getEntity(), "UTF-8");
			success = returnCode == 200;
			Log.i(UPLOAD_FILE_TAG, returnCode + " " + url + " content:" + result);
		} catch (Exception e) {
			Log.e(UPLOAD_FILE_TAG, e.toString());
			result = e.toString();
		} finally {
			// Shutting down the connection manager frees the client's connections whether the
			// request worked or threw.
			httpclient.getConnectionManager().shutdown();
		}
		// The listener is read when the upload ends; if none is set then, the result is dropped.
		if (listener != null) {
			final boolean ok = success;
			final String message = result;
			HANDLER.post(new Runnable() {
				public void run() {
					listener.onResultListener(ok, message, requestCode);
				}
			});
		}
	}
}
