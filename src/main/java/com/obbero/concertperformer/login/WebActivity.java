package com.obbero.concertperformer.login;

import android.os.Bundle;

import com.obbero.concertperformer.mine.WebViewActivity;

/**
 * 网页（如用户协议）：标题取 extra "title"，加载 extra "url"；与 WebViewActivity 相同，只是地址的 extra 名不同。
 *
 */
public class WebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("link", getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
	}
}
