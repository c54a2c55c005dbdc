/*
 * Shows one picture full screen and closes when it is tapped. The picture comes from the "url"
 * extra through BitmapUtil, or else from the "path" extra as a local file through Picasso. A
 * PhotoViewAttacher wraps the ImageView and handles the tap, and it is released in onDestroy.
 */
package com.obbero.concertperformer.cricle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.view.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

import java.io.File;

/***
 * 查看大图
 * 
 */
public class LookOneImageActivity extends Activity {

	private Intent bigIntent;
	private String path;
	private PhotoViewAttacher mAttacher;
	private Matrix mCurrentDisplayMatrix = null;
	private String url;
	private Toast mCurrentToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookoneimage);
		ImageView mImageView = (ImageView) findViewById(R.id.iv_photo);
		bigIntent = getIntent();
		// "url" wins when both extras are present; with neither, the view stays empty but the
		// attacher is still set up.
		if (bigIntent.hasExtra("url")) {
			url = bigIntent.getStringExtra("url");
			BitmapUtil.loadDisplay(this, mImageView, url);
		} else if (bigIntent.hasExtra("path")) {
			path = bigIntent.getStringExtra("path");
			Picasso.with(this).load(new File(path)).placeholder(R.drawable.icon_concertperformer_defualt).into(mImageView);
		}
		// Created on every path through onCreate, so the cleanup in onDestroy always has an
		// attacher to release.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mAttacher.cleanup();
	}
}
