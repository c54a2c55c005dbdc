/*
 * Loads images into ImageViews through the xUtils BitmapUtils loader. Each call builds a new
 * loader set to show the default icon while loading or on failure and to decode as RGB_565. The
 * three methods differ only in how they treat an empty URL and whether a relative path is prefixed
 * with the server base URL.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.http.UrlConfig;

/**
 * 加载图片的工具类。
 * 
 */
public class BitmapUtil {

	/**
	 * 普通显示图片
	 * 
	 * @param imageView
	 *            ImageView控件
	 * @param url
	 *            要加载图片的url
	 */
	public static void display(Context context, ImageView imageView, String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_concertperformer_defualt);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_concertperformer_defualt);
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		if (TextUtils.isEmpty(url)) {
			// Empty or null URLs show a plain gray fill here, unlike the other two methods.
			imageView.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.gray)));
		} else {
			// A path such as "upload/a.jpg" becomes UrlConfig.BASE_URL + "upload/a.jpg"; full http
			// addresses pass through unchanged.
			if (!url.startsWith(UrlConfig.BASE_URL) && !url.startsWith("http://")) {
				url = UrlConfig.BASE_URL + url;
			}
			bitmapUtils.display(imageView, url);
		}
	}
	/**
	 * Uses the URL exactly as given, with no base prefix, so callers pass a full address; an empty
	 * one shows the default icon.
	 */
	public static void loadDisplay(Context context, ImageView imageView, String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_concertperformer_defualt);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_concertperformer_defualt);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.icon_concertperformer_defualt);
		} else {
			bitmapUtils.display(imageView, url);
		}
	}

	/**
	 * 用于加载头像的工具方法。
	 * 这里主要是用来补全未完整的地址
	 * @param imageView
	 * @param url
	 */
	public static void displayHeader(Context context, ImageView imageView, String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_concertperformer_defualt);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_concertperformer_defualt);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.icon_concertperformer_defualt);
		} else {
			if (!url.startsWith(UrlConfig.BASE_URL) && !url.startsWith("http://")) {
				url = UrlConfig.BASE_URL + url;
			}
			bitmapUtils.display(imageView, url);
		}
	}
}
