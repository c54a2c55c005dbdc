/*
 * Holds shared helpers: starting the system crop screen, finding or creating the app's external
 * files folder, and checking that external storage is mounted.
 */
package com.obbero.concertperformer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.obbero.concertperformer.dao.Constant;

import java.io.File;

/**
 * 通用工具：图片裁剪、应用目录。
 *
 */
public class Utils {

	/** 调用系统裁剪，结果以 PHOTORESOULT(3) 返回，图片在 extra "data" 中 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 crop scaled to 200x200, returned as a bitmap in the result because return-data is
		// true.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, Constant.PHOTORESOULT);
	}

	/** 应用的文件目录（缓存、拍照、下载） */
	public static String getAppDir(Context context) {
		File dir = new File(context.getExternalFilesDir(null), "concertperformer");
		// mkdirs runs on every call; for an existing folder it does nothing, so the path is
		// returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
