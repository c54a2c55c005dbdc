/*
 * Shows a web page in a WebView, with the intent's "title" extra in the title bar and its "link"
 * extra as the address; a subclass can set "link" before onCreate runs.
 */
package com.obbero.concertperformer.mine;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;

/**
 * 网页（轮播图详情、关于我们）：标题取 extra "title"，加载 extra "link"。
 *
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_details);
		initTitle(true, true, false, false, false, R.drawable.icon_back, getIntent().getStringExtra("title"), -1, "",
				"");
		registBack();
		WebView wv = (WebView) findViewById(R.id.info_wv);
		// JavaScript is off by default in WebView, so pages that need scripts work only with this.
		wv.getSettings().setJavaScriptEnabled(true);
		// With a client set, links clicked inside the page load in this WebView instead of an
		// outside browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("link"));
	}
}
