/*
 * Starts the system camera or gallery for a result and turns a gallery Uri into a file path. The
 * camera writes to a new timestamped file in the app directory whose path is also kept in the
 * static path field, since the camera's result does not carry it; gallery results go through a
 * MediaStore query.
 */
package com.obbero.concertperformer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 拍照（请求码 2）和从相册选图（请求码 1）。
 *
 */
public class PicCameraLocalUtil {
	private static final int REQUEST_CODE_LOCAL = 1;
	private static final int REQUEST_CODE_CAMERA = 2;
	/** 最近一次拍照的文件路径 */
	public static String path;

	/** 调用系统相机，照片存到应用目录下的新文件，返回该文件 */
	public static File selectPicFromCamera(File cameraFile, Activity activity) {
		// The argument is replaced, so callers must use the returned file.
		cameraFile = new File(Utils.getAppDir(activity), System.currentTimeMillis() + ".jpg");
		path = cameraFile.getAbsolutePath();
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
		return cameraFile;
	}

	/** 从相册选图，结果的 getData() 是图片的 Uri */
	public static void selectPicFromLocal(Activity activity) {
		// Request code 1 marks gallery results and 2 camera results; the constants are private, so
		// callers compare against those numbers.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/** 相册返回的 Uri 对应的文件路径 */
	public static String getPicByUri(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			// Without a cursor the Uri's own path is returned; a query that finds no row returns
			// null.
			return uri.getPath();
		}
		String picPath = null;
		if (cursor.moveToFirst()) {
			picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		cursor.close();
		return picPath;
	}

	/** 压缩图片，返回压缩后文件的路径 */
	public static String revitionImageSize(String path, Context context) throws IOException {
		return ImageOperate.revitionImageSize(path, context);
	}
}
