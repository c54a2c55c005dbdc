/*
 * Small static checks and helpers: blank, phone and email tests, network state, lenient integer
 * parsing, dp conversion, file names from URLs, compound drawables and showing the keyboard.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 字符串及常用判断的工具类。
 *
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		// True for null, "" and text of only spaces, such as "  ".
		return TextUtils.isEmpty(str) || str.trim().length() == 0;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isPhoneNumber(String str) {
		return str != null && Pattern.matches("^1\\d{10}$", str);
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str, int def) {
		try {
			// A null, blank or non-numeric string, or one out of int range, returns def; " 42 "
			// parses as 42.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static int dip2px(Context context, int dip) {
		return DisplayUtil.dip2px(context, dip);
	}

	/** 视频地址最后一段作为文件名（带前导 /，调用方直接接在目录后面） */
	public static String getUrlVideoName(String url) {
		return url.substring(url.lastIndexOf('/'));
	}

	public static void setDrawbleTop(Context context, TextView tv, int res) {
		Drawable d = context.getResources().getDrawable(res);
		// setCompoundDrawables draws with the bounds as set, so they are sized to the drawable's
		// minimum size first.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(null, d, null, null);
	}

	public static void setDrawbleLeft(Context context, TextView tv, int res) {
		Drawable d = context.getResources().getDrawable(res);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(d, null, null, null);
	}

	public static void ShowKeyboard(EditText et) {
		// Focus comes first so the keyboard attaches to this field.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}
}
