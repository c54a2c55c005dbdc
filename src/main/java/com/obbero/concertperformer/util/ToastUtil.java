/*
 * Shows a short or long toast with the given text on the given context.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类。
 *
 */
public class ToastUtil {
	public static void makeShortText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void makeLongText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
