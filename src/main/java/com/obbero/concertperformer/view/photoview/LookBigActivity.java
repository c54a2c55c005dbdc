/*
 * Shows images full screen in a pager. onCreate reads the address list and the start index from
 * the intent and attaches ImagePagerAdapter. The adapter builds one ImageView per page, loads it
 * through BitmapUtil.display, and hands it to a PhotoViewAttacher for zoom and tap handling. Each
 * page keeps its attacher in the view tag, so destroyItem can release it when the pager drops the
 * page.
 */
package com.obbero.concertperformer.view.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.BitmapUtil;

import java.util.ArrayList;

/**
 * 全屏查看多张大图：extras "image_list"（图片地址 ArrayList<String>）和 "i"（起始下标），左右滑动切换，
 * 双指/双击缩放，单击关闭。
 */
public class LookBigActivity extends Activity {
    private ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_big_image);
        // This is an unchecked cast, so the extra must be an ArrayList of address strings; when it
        // is absent, getCount returns 0 and no pages are shown.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("image_list");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // The default of 0 opens the first image when no index is passed.
        viewPager.setCurrentItem(getIntent().getIntExtra("i", 0));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(LookBigActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BitmapUtil.display(LookBigActivity.this, imageView, imageList.get(position));
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A single tap on any page closes the whole viewer.
                    finish();
                }
            });
            imageView.setTag(attacher);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned; its attacher is cleaned
            // up first, so the view loses its touch listener and zoom before it is removed.
            ImageView imageView = (ImageView) object;
            ((PhotoViewAttacher) imageView.getTag()).cleanup();
            container.removeView(imageView);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // pairs them.
            return view == object;
        }
    }
}
