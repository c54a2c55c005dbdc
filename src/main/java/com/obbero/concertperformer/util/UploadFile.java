/*
 * Posts a multipart body to a given URL on a new background thread and reports the outcome to one
 * registered listener. uploadVideo starts the thread, upload sends the request and reads the
 * reply, and doWorkResult forwards the result. The listener is called on that background thread,
 * not the UI thread. A reply counts as success only when it is HTTP 200 and the parsed body has
 * state 1.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obbero.concertperformer.http.ParserFactory;

import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;

/**
 * 上传文件到服务端的工具类
 * 
 */
public class UploadFile {

	private static final String UPLOAD_FILE_TAG = "upload_file_info";

	/**
	 * Timeouts are static, so setTimeOut on any instance changes them for all later uploads of
	 * this class.
	 */
	private static int CONNECTION_TIME_OUT = 30 * 1000;
	private static int SOCKET_TIME_OUT = 30 * 1000;
	public static String TUPIAN_URL = null;
	/**
	 * 设置请求的超时数据。
	 * 
	 * @param connectionTimeOut
	 *            连接的超时时间
	 * @param socketTimeOut
	 *            读取数据的超时时间
	 */
	public void setTimeOut(int connectionTimeOut, int socketTimeOut) {
		CONNECTION_TIME_OUT = connectionTimeOut;
		SOCKET_TIME_OUT = socketTimeOut;
	}

	private Context context;
	private OnUploadFileForResultListeners listener;

	public UploadFile() {
		super();
	}

	/**
	 * 上传视频，图片文件，这样仅需要将MultipartEntityBuilder进行拼接即可，其他可不用修改
	 * 
	 * @param context
	 * @param url
	 * @param builder
	 */
	public void uploadVideo(Context context, final String url, final MultipartEntityBuilder builder) {
		this.context = context;
		// Each call starts its own thread, so several uploads can run at once and report to the
		// same listener in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(url, builder);
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void upload(String url, MultipartEntityBuilder builder) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Both timeouts are in milliseconds; 30 * 1000 is thirty seconds.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), SOCKET_TIME_OUT);
		try {
			System.out.println("========================正在上传");
			URI reqURI = new URI(url);
			HttpPost httpPost = new HttpPost(reqURI);
			HttpEntity httpEntity = builder.build();
			httpPost.setEntity(httpEntity);
			HttpResponse resp = httpclient.execute(httpPost);
			int returnCode = resp.getStatusLine().getStatusCode();
			HttpEntity entity = resp.getEntity();
			String result = "";
			Log.i(UPLOAD_FILE_TAG, returnCode + "???");
			if (returnCode == 200) {
				int len = (int) entity.getContentLength();
				// An unknown length comes back as -1, so the buffer starts at 4096 chars and grows
				// as text is appended.
				len = len < 0 ? 4096 : len;
				InputStreamReader reader = new InputStreamReader(entity.getContent());
				CharArrayBuffer buffer = new CharArrayBuffer(len);
				char[] tmp = new char[1024];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
				result = buffer.toString();
				Log.e(UPLOAD_FILE_TAG, "content:" + result);
				Bundle b = ParserFactory.parserUploadVideo(result);
				// The body text is passed on whether or not state is 1, so a caller can read the
				// server's reply on failure.
				if (b.containsKey("state") && b.getInt("state") == 1) {
					doWorkResult(result, true);
				} else {
					doWorkResult(result, false);
				}
			} else {
				// Non-200 replies and any exception report a null result with false.
				doWorkResult(null, false);
			}

		} catch (Exception e) {
			Log.e(UPLOAD_FILE_TAG, e.toString());
			doWorkResult(null, false);
		} finally {
			// Shutting down the connection manager releases the connection whatever the outcome.
			httpclient.getConnectionManager().shutdown();
		}
	}

	private void doWorkResult(String result, boolean isUploadSuccess) {
		if (listener != null) {
			listener.onResultListener(result, isUploadSuccess);
		}
	}

	/**
	 * 当文件上传完毕后的回调函数，返回是否上传成功以及上传完毕后的所获得到的信息
	 * 
	 * 
	 */
	public interface OnUploadFileForResultListeners {
		public void onResultListener(String result, boolean isUploadSuccess);
	}

	/**
	 * Set this before uploadVideo; a result that arrives while no listener is set is dropped.
	 */
	public void setListener(OnUploadFileForResultListeners resultListener) {
		this.listener = resultListener;
	}

	public void removeListener() {
		listener = null;
	}

}
