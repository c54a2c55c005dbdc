// Stand-in for xUtils' HttpUtils: download() really fetches a URL into a file on a background
// thread (resuming a partial file with a Range request when asked, and renaming it to the name in
// Content-Disposition when asked) and reports to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each download runs on its own daemon thread and returns nothing to cancel it by, unlike xUtils,
 * whose download returns an HttpHandler.
 */
public class HttpUtils {
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					File file = new File(target);
					long have = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
					int code = c.getResponseCode();
					if (code >= 300) throw new HttpException("HTTP " + code);
					boolean append = code == 206;
					final long total = c.getContentLengthLong() + (append ? have : 0);
					InputStream in = c.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
					} finally {
						out.close();
						in.close();
					}
					String cd = c.getHeaderField("Content-Disposition");
					Matcher m = cd == null ? null : Pattern.compile("filename=\"?([^\";]+)").matcher(cd);
					if (autoRename && m != null && m.find()) {
						File renamed = new File(file.getParentFile(), new File(m.group(1)).getName());
						if (file.renameTo(renamed)) file = renamed;
					}
					final File done = file;
					main.post(new Runnable() {
						public void run() {
							// Progress is reported only once, after the whole file is written, not
							// while bytes arrive as in xUtils.
							callBack.onLoading(total, done.length(), false);
							callBack.onSuccess(new ResponseInfo<File>(done));
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e instanceof HttpException ? (HttpException) e
									: new HttpException(e), e.getMessage());
						}
					});
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
