// Stand-in for xUtils' BitmapUtils: display() shows the loading image, then reads the image (an
// http(s) URL or a local file path) on a background thread, decodes it with BitmapFactory and sets
// it on the main thread, or the failed image on error. No cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	// The last URL asked for each view, so a slower earlier load does not overwrite a later one.
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private int loadingImage, failedImage;
	private Bitmap.Config config;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		this.config = config;
	}

	public void display(final ImageView view, final String url) {
		if (loadingImage != 0) view.setImageResource(loadingImage);
		pending.put(view, url);
		final Handler main = new Handler(Looper.getMainLooper());
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		if (config != null) opts.inPreferredConfig = config;
		Thread t = new Thread(new Runnable() {
			public void run() {
				Bitmap bm = null;
				try {
					InputStream in = url.startsWith("http://") || url.startsWith("https://")
							? new URL(url).openStream() : new FileInputStream(url);
					try {
						bm = BitmapFactory.decodeStream(in, null, opts);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					bm = null;
				}
				final Bitmap result = bm;
				main.post(new Runnable() {
					public void run() {
						if (!url.equals(pending.get(view))) return;
						pending.remove(view);
						if (result != null) view.setImageBitmap(result);
						else if (failedImage != 0) view.setImageResource(failedImage);
					}
				});
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
