/*
 * Uploads multipart bodies to one of two fixed server URLs chosen by a type code, running each
 * upload on a three-thread pool owned by the instance. getPicEntity builds the body from image
 * files plus the current user's id and token, and uploadFile queues it. The listener receives the
 * reply text, a success flag and the same type code, called from the pool thread. Any HTTP 200
 * reply counts as success here, whatever its body says.
 */
package com.obbero.concertperformer.util;

import android.util.Log;

import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.cricle.PublishTieziActivity;
import com.obbero.concertperformer.http.UrlConfig;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;

/**
 * 上传文件到服务端的工具类，
 * 现在建议使用该类进行上传图片
 */
public class UploadManyFile {
	private static final String UPLOAD_FILE_TAG = "upload_file_info";

	/**
	 * Shared by every instance, so setTimeOut changes later uploads everywhere in this class.
	 */
	private static int CONNECTION_TIME_OUT = 30 * 1000;
	private static int SOCKET_TIME_OUT = 30 * 1000;
	public static String TUPIAN_URL = null;
	/**设置请求的超时数据。
	 * @param connectionTimeOut 	连接的超时时间
	 * @param socketTimeOut			读取数据的超时时间
	 */
	public void setTimeOut(int connectionTimeOut, int socketTimeOut) {
		CONNECTION_TIME_OUT = connectionTimeOut;
		SOCKET_TIME_OUT = socketTimeOut;
	}
	/*上传头像和圈子发的帖子的标示*/
	public static String TYPE_ONE = "1";
	public static String TYPE_TWO = "2";
	public static String TYPE_THREE = "3";
	
	public void uploadFile(final String type, final MultipartEntityBuilder entity) {
		if(fixedThreadPool==null){
			// Created on the first upload; at most three uploads of this instance run at once and
			// the rest wait in the queue.
			fixedThreadPool = Executors.newFixedThreadPool(3);
		}
		fixedThreadPool.execute(new Runnable() {
			public void run() {
				upload(type, entity);
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void upload(String type,MultipartEntityBuilder entity) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), SOCKET_TIME_OUT);
		try {
			// Type "1" selects the logo upload address and "2" the circle picture address. The
			// choice is kept in a static field that all instances and pool threads share.
			if(TYPE_ONE.equals(type)){
				 TUPIAN_URL = UrlConfig.UPLOADLOGO_INDEX; 
			}else if(TYPE_TWO.equals(type)){
				 TUPIAN_URL = UrlConfig.CIRCLE_ADDCIRCLEPIC; 
			}
			URI reqURI = new URI(TUPIAN_URL);
			HttpPost httpPost = new HttpPost(reqURI);
			HttpEntity httpEntity = entity.build();
			httpPost.setEntity(httpEntity);
			HttpResponse resp = httpclient.execute(httpPost);
			int returnCode = resp.getStatusLine().getStatusCode();
			HttpEntity respEntity = resp.getEntity();
			String result = "";
			Log.i(UPLOAD_FILE_TAG, returnCode + "");
			if (returnCode == 200) {
				int len = (int) respEntity.getContentLength();
				// An unknown length is -1, so the buffer starts at 4096 chars and grows as needed.
				len = len < 0 ? 4096 : len;
				InputStreamReader reader = new InputStreamReader(
						respEntity.getContent());
				CharArrayBuffer buffer = new CharArrayBuffer(len);
				char[] tmp = new char[1024];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
				result = buffer.toString();
				Log.e(UPLOAD_FILE_TAG, "content:" + result + TUPIAN_URL);
				// The type is passed back so one listener can tell which upload finished.
				doWorkResult(result, true,type);
			} else {
				doWorkResult(null, false,type);
			}
		} catch (Exception e) {
			Log.e(UPLOAD_FILE_TAG, e.toString());
			doWorkResult(null, false,type);
		} finally {
			// Releases the connection whether the request succeeded or threw.
			httpclient.getConnectionManager().shutdown();
		}
	}

	private void doWorkResult(String result, boolean isUploadSuccess,String type) {
		if (listener != null) {
			listener.onResultListener(result, isUploadSuccess,type);
		}
	}

	/**
	 * 当文件上传完毕后的回调函数，返回是否上传成功以及上传完毕后的所获得到的信息
	 * 
	 * 
	 */
	public interface OnUploadFileForResultListener {
		public void onResultListener(String result, boolean isUploadSuccess,String type);
	}
	private OnUploadFileForResultListener listener;
	private ExecutorService fixedThreadPool;
	public void setListener(OnUploadFileForResultListener resultListener) {
		this.listener = resultListener;
	}

	public void removeListener() {
		listener = null;
	}
	/**
	 * 创建一个空的上传实体
	 * @param file
	 * @param type
	 * @return
	 */
	public MultipartEntityBuilder getPicEntity(File file, String type) {
		// Returns a new builder with no parts.
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();
		return entity;
	}
	/**
	 * 上传图片
	 * @param files 上传的图片地址集合
	 * @param type
	 * @return 
	 */
	public MultipartEntityBuilder getPicEntity(ArrayList<File> files,String type) {
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();
		int count = 0;
		for (File f : files) {
			// Parts are indexed in list order: two files become "pic[0]" and "pic[1]"; an empty
			// list adds no picture parts.
			entity.addBinaryBody("pic[" + count + "]", f);
			count++;
		}
		// The user id and token are read from the UserInfo obtained for
		// PublishTieziActivity.instance() and sent as plain text parts after the pictures.
		UserInfo user = UserInfo.instance(PublishTieziActivity.instance());
		entity.addTextBody("user_id", user.getId());
		entity.addTextBody("token", user.getToken());
		return entity;
	}
}
