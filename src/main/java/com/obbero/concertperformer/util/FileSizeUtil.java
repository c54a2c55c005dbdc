/*
 * Adds up the bytes of a file or of every file under a folder and formats the total with one
 * decimal and a unit from B to GB.
 */
package com.obbero.concertperformer.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或文件夹大小。
 *
 */
public class FileSizeUtil {

	/** 文件或整个文件夹的大小，如 "12.3KB" */
	public static String getAutoFileOrFilesSize(String path) {
		long size = getSize(new File(path));
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// 12595 bytes gives 12595 / 1024 = 12.29..., shown as "12.3KB".
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	private static long getSize(File f) {
		File[] files = f.listFiles();
		// listFiles returns null for a plain file or an unreadable path, so length() is used; a
		// missing path counts as 0.
		if (files == null) {
			return f.length();
		}
		long size = 0;
		for (File file : files) {
			size += getSize(file);
		}
		return size;
	}
}
