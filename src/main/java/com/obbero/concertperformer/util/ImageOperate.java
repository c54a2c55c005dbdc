/*
 * Decodes local images at a reduced sample size so the longest side is at most 1000 pixels, and
 * writes bitmaps as JPEG at quality 85 into the app directory under timestamped names. decode does
 * a bounds-only pass first to choose a power-of-two sample, then the real decode.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：保存 Bitmap、压缩本地图片、显示本地图片。
 *
 */
public class ImageOperate {
	/** 压缩后图片的最长边 */
	private static final int MAX_SIZE = 1000;

	/** 把 Bitmap 保存成应用目录下的 JPEG 文件，返回文件路径 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File file = new File(Utils.getAppDir(context), System.currentTimeMillis() + ".jpg");
		try {
			write(bitmap, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed; the error is only printed.
		return file.getAbsolutePath();
	}

	/** 按比例缩小图片（最长边不超过 MAX_SIZE），另存到应用目录，返回新文件的路径 */
	public static String revitionImageSize(String path, Context context) throws IOException {
		Bitmap bitmap = decode(path, MAX_SIZE);
		if (bitmap == null) {
			throw new IOException("not an image " + path);
		}
		// The "s_" prefix and timestamp keep the copy apart from the source, even when the source
		// is itself in the app directory.
		File file = new File(Utils.getAppDir(context), "s_" + System.currentTimeMillis() + "_" + new File(path).getName());
		write(bitmap, file);
		bitmap.recycle();
		return file.getAbsolutePath();
	}

	/** 显示本地图片 */
	public static void setImageSrc(ImageView imageView, String path) {
		imageView.setImageBitmap(decode(path, MAX_SIZE));
	}

	private static Bitmap decode(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// A 4000x3000 photo tries 4000, 2000, then 1000 against 1000, stopping at sample 4 for a
		// 1000x750 bitmap. A file that is not an image leaves the sizes at -1, so sample stays 1
		// and the decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static void write(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} finally {
			out.close();
		}
	}
}
