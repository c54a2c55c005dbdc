/*
 * Shows the first-run guide: on create it asks the server for guide pages, and the response fills
 * list with one map per page, builds a centre-cropped ImageView for each photo and hands them to a
 * ViewPager. showPage, run for the first page and on every page change, shows that page's content
 * text and reveals the experience button only on the last page. Tapping the button records that
 * the guide was seen and opens the home screen.
 */
package com.obbero.concertperformer.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.home.HomeActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.nearby.TeacherHomePagerAdapter;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首次启动的引导页，最后一页点“立即体验”进入首页。
 *
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TextView tvContent;
	private View btnExperience;
	private ArrayList<View> pages = new ArrayList<View>();
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide);
		viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		// The caption view is created in code and appended to the guidePages container, so the
		// layout needs no text view of its own.
		tvContent = new TextView(this);
		((LinearLayout) findViewById(R.id.guidePages)).addView(tvContent);
		btnExperience = findViewById(R.id.btn_experience);
		btnExperience.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		HttpMethod.guidePage(this, UrlConfig.GUIDEPAGE_CODE);
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == UrlConfig.GUIDEPAGE_CODE) {
			Bundle bundle = ParserFactory.parserGuidePage(responseInfo);
			// On a failed or empty response list stays empty: no pages are built, showPage(0)
			// shows "" and the button appears because 0 >= -1, so the user can still leave the
			// guide.
			if (bundle.getInt("state") == 1 && bundle.getSerializable("list") != null) {
				list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
			}
			for (HashMap<String, String> map : list) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapUtil.display(this, iv, map.get("photo"));
				pages.add(iv);
			}
			viewPager.setAdapter(new TeacherHomePagerAdapter(this, pages));
			showPage(0);
		}
	}

	private void showPage(int position) {
		tvContent.setText(list.isEmpty() ? "" : list.get(position).get("content"));
		// list.size() - 1 is the last index, so with three pages the button shows only at position
		// 2.
		btnExperience.setVisibility(position >= list.size() - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Writes is_first false to the "account_info" preferences; finish() then removes the guide
		// so Back from home does not return to it.
		SpUtil.init(this, "account_info", Context.MODE_APPEND).put("is_first", false);
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
