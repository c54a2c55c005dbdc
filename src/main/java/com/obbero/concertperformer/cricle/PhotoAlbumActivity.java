/*
 * Lets the user pick several local images for a new circle post. onCreate computes the limit from
 * the count already chosen in PublishTieziActivity. It loads every image path from MediaStore and
 * shows the paths in a grid whose checkboxes mirror the selected list. Each tap toggles a path in
 * or out of that list, refuses additions past the limit and updates the count in the title button.
 * The confirm button returns the list itself.
 */
package com.obbero.concertperformer.cricle;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册多选：列出手机里的图片，最多选 9 - PublishTieziActivity.selectimages 张，
 * 点“确定”以 RESULT_OK 返回，extra "data" 是所选图片路径的 ArrayList<String>。
 */
public class PhotoAlbumActivity extends BaseActivity {

	private ArrayList<String> photos = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoalbum_gridview);
		// These are the remaining slots out of nine: with 3 images already chosen, maxCount is 6;
		// at 9 or more it is 0 or less and every new pick is refused.
		maxCount = 9 - PublishTieziActivity.selectimages;
		initTitle(true, true, false, false, true, R.drawable.icon_back, "相册", -1, "", "确定");
		registBack();
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Returns the live selected list in selection order; it is empty if nothing was
				// picked.
				data.putStringArrayListExtra("data", selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		loadPhotos();
		GridView gridView = (GridView) findViewById(R.id.photo_gridview);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// Deselecting is checked first, so a full selection can still drop an image.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxCount) {
					ToastUtil.makeShortText(ctx, "最多只能选择" + maxCount + "张图片");
					// Returns before the label and grid refresh, since nothing changed.
					return;
				} else {
					selected.add(path);
				}
				// Shows progress as picked/limit, for example 确定(2/6).
				right_tv.setText("确定(" + selected.size() + "/" + maxCount + ")");
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 按修改时间倒序读出所有图片的路径 */
	private void loadPhotos() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves the grid empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Skips rows whose file no longer exists, so the grid lists only files present on
			// disk.
			if (path != null && new File(path).exists()) {
				photos.add(path);
			}
		}
		cursor.close();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.photoalbum_gridview_item, parent, false);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.photo_img_view);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.photo_select);
			String path = photos.get(position);
			int size = DisplayUtil.dip2px(ctx, 100);
			Picasso.with(ctx).load(new File(path)).resize(size, size).centerCrop()
					.placeholder(R.drawable.icon_concertperformer_defualt).into(iv);
			// Set on every bind, because recycled cells would otherwise keep another image's check
			// state.
			cb.setChecked(selected.contains(path));
			return convertView;
		}
	}
}
