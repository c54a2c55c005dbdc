/*
 * Lets the user write a circle post, attach pictures taken with the camera or picked in
 * PhotoAlbumActivity, and publish it. bitmap_list holds the picture paths plus the sentinel
 * addpic, which the grid draws as the add tile and which new pictures are always inserted before.
 * The static selectimages tracks the number of real pictures. The confirm button uploads the
 * pictures through UploadManyFile, whose callback passes the returned pid to releaseCircle; with
 * no pictures the post goes out at once with an empty pid. A reply with state 1 posts a sticky
 * "tag_circle_re" event and closes the screen.
 */
package com.obbero.concertperformer.cricle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ImageOperate;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.UploadManyFile;
import com.obbero.concertperformer.util.Utils;
import com.obbero.hxchat.widget.ExpandGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * 发布帖子
 * 
 */
public class PublishTieziActivity extends BaseActivity implements View.OnClickListener, UploadManyFile.OnUploadFileForResultListener {


	private ExpandGridView mGridView;
	/* 拍照 */
	private static final int REQUEST_CODE_CAMERA = 0;
	/* 相册 */
	private static final int REQUEST_CODE_GALLERY = 1;
	private PublishPicTwoAdpter adapter;
	private AlertDialog.Builder releaseDialog;
	/**
	 * Public and static, so one count is shared by all instances; initData resets it to 0 and
	 * every list change recomputes it without the add tile.
	 */
	public static int selectimages = 0;
	private String addpic;
	/**
	 * The add tile is dropped when the list reaches PicSize + 1 entries, e.g. 9 pictures plus the
	 * tile.
	 */
	private int PicSize = 9;
	private ArrayList<String> bitmap_list;

	private UploadManyFile uploadfile;
	/**
	 * Of these, only path is written here (from the upload reply), and content is written only by
	 * setData.
	 */
	private String path = "",
			rid = "",
			voice = "",
			frequency = "",
			anonymity = "0",
			name = "",
			content = ""; /* 发布的内容 */
	private Intent bigIntent;
	private File cameraFile;
	private String jianjie;
	private ArrayList<File> files;
	private RadioGroup rg_one;
	private EditText et_name;
	private EditText et_jianjie;
	private EditText et_yplink;
	private EditText et_splink;
	private String typee = "";
	/**
	 * Set in initViews and returned by instance(), so it refers to the most recently created
	 * screen.
	 */
	private static PublishTieziActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publishtiezi);
		initTitle(true, true, false, false, true, R.drawable.icon_back, "发布圈子", -1, "", "确定");
		initViews();
		initListener();
		initData();
	}
	public static Context instance() {
		return context;
	}

	/**
	 * files is rebuilt from bitmap_list on each press, skipping the tile. For example, [a.jpg,
	 * b.jpg, tile] gives two files and one upload, while [tile] alone skips the upload and calls
	 * releaseCircle(""). Empty trimmed text only shows a toast.
	 */
	protected void rightDoWhat() {
		files.clear();
		jianjie = et_jianjie.getText().toString().trim();
		if (!StringUtil.isEmpty(jianjie)) {
			for (int i = 0; i < bitmap_list.size(); i++) {
				if (!bitmap_list.get(i).equals(addpic)) {
					File file = new File(bitmap_list.get(i));
					files.add(file);
				}
			}
			if (files.size() > 0) {
				showWaitDialog();
				// TYPE_TWO tags the request so onResultListener can tell it apart. The wait dialog
				// is shown only on this upload path.
				uploadfile.uploadFile(UploadManyFile.TYPE_TWO, uploadfile.getPicEntity(files, "1"));
			}
			if (files.size() < 1) {
				releaseCircle("");
			}
		} else {
			ToastUtil.makeLongText(this, "请填写文字");
		}

	}

	/**
	 * 设置发布圈子的数据
	 * 
	 * @return
	 */
	private boolean setData() {

		boolean flag = true;

		// The text is not trimmed here, so only a truly empty field fails the check.
		content = et_jianjie.getText() + "";

		if (StringUtil.isEmpty(content)) {
			ToastUtil.makeShortText(this, "请输入贴子内容");
			flag = false;
		}

		return flag;
	}

	private void initData() {
		bigIntent = getIntent();
		selectimages = 0;
		uploadfile = new UploadManyFile();
		uploadfile.setListener(this);
		// Sentinel that marks the add tile; it is compared with equals and skipped by rightDoWhat,
		// so it is never opened as a file.
		addpic = "0x11@type_add";
		bitmap_list = new ArrayList<String>();
		files = new ArrayList<File>();
		// The list starts with only the tile, so the grid first shows just the add button.
		bitmap_list.add(addpic);
		adapter = new PublishPicTwoAdpter(this, bitmap_list);
		mGridView.setAdapter(adapter);
	}

	/**
	 * 绑定控件
	 */
	private void initViews() {
		context=this;
		registBack();
		et_jianjie = (EditText) findViewById(R.id.et_jianjie);
		et_name = (EditText) findViewById(R.id.et_name);
		mGridView = (ExpandGridView) findViewById(R.id.mgv_content);
		findViewById(R.id.right_tv).setOnClickListener(this);
		releaseDialog = new AlertDialog.Builder(this);// 发布话题选择图片dialog
		releaseDialog.setIcon(R.drawable.ic_launcher);
		releaseDialog.setTitle("选择图片");
		String[] items = { "拍照", "相册" };
		releaseDialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (which == 0) {
					selectPicFromCamera();
				} else {
					Intent intent = new Intent(PublishTieziActivity.this, PhotoAlbumActivity.class);
					startActivityForResult(intent, REQUEST_CODE_GALLERY);
				}
			}
		});

	}

	/**
	 * 绑定监听
	 */
	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a picture removes it without a preview, and tapping the tile opens the
				// camera/album dialog. For example, with 9 pictures and no tile, tapping one
				// leaves 8, appends the tile and sets selectimages to 8.
				String item = bitmap_list.get(position);
				if (!addpic.equals(item)) {
					bitmap_list.remove(position);
					if (bitmap_list.size() < PicSize && !bitmap_list.contains(addpic)) {
						bitmap_list.add(bitmap_list.size(), addpic);
					}
					if (bitmap_list.contains(addpic)) {
						selectimages = bitmap_list.size() - 1;
					} else {
						selectimages = bitmap_list.size();
					}
					adapter.notifyDataSetChanged();
				} else {
					releaseDialog.show();
				}
			}
		});
	}

	/**
	 * 拍照
	 */
	public void selectPicFromCamera() {
		// 判断sd卡是否存在
		if (!Utils.hasSDCard()) {
			ToastUtil.makeLongText(this, "sd卡不存在");
			return;
		}
		// 系统拍照
		cameraFile = new File(Utils.getAppDir(this), System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {// 如果返回数据
			switch (requestCode) {
			case REQUEST_CODE_CAMERA: // 调用相机拍照
				// A missing file, such as after a cancelled capture, adds nothing.
				if (cameraFile != null && cameraFile.exists()) {
					String path = cameraFile.getAbsolutePath();
					try {
						// If resizing throws, the original camera path is used.
						path = ImageOperate.revitionImageSize(path, this);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Inserts before the last entry, which is the tile while it is present: [a,
					// tile] becomes [a, new, tile].
					bitmap_list.add(bitmap_list.size() - 1, path);
					// 9 pictures plus the tile makes 10 = PicSize + 1, so the tile is dropped and
					// the grid shows no add button.
					if (bitmap_list.size() == (PicSize + 1)) {
						bitmap_list.remove(addpic);
					}
					if (bitmap_list.contains(addpic)) {
						selectimages = bitmap_list.size() - 1;
					} else {
						selectimages = bitmap_list.size();
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_CODE_GALLERY:// 调用相册
				if (data != null && data.hasExtra("data")) {
					ArrayList<String> paths = data.getStringArrayListExtra("data");
					ArrayList<String> spaths = new ArrayList<>();
					for (int j = 0; j < paths.size(); j++) {
						String spath;
						try {
							// A picture whose resize throws is left out, and the rest are still
							// added.
							spath = ImageOperate.revitionImageSize(paths.get(j), this);
							spaths.add(spath);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The whole batch goes in before the last entry in one step, keeping the tile
					// at the end.
					bitmap_list.addAll(bitmap_list.size() - 1, spaths);
					if (bitmap_list.size() == (PicSize + 1)) {
						bitmap_list.remove(addpic);
					}
					if (bitmap_list.contains(addpic)) {
						selectimages = bitmap_list.size() - 1;
					} else {
						selectimages = bitmap_list.size();
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}

	}

	/** 上传后的回调 */
	@Override
	public void onResultListener(String result, boolean isUploadSuccess, String type) {
		// On a parse error nothing is posted. A failed upload posts nothing either: the wait
		// dialog goes and the failure is shown, on the main thread (this runs on the upload's).
		if (isUploadSuccess && UploadManyFile.TYPE_TWO.equals(type)) {
			try {
				Bundle bundle = ParserFactory.parserUploadPic(result);
				// The returned path is kept in the field, and only pid goes on to the publish
				// request.
				path = bundle.getString("path");
				String pid = bundle.getString("pid");
				String url = bundle.getString("url");
				releaseCircle(pid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					ToastUtil.makeShortText(ctx, "上传失败");
				}
			});
		}
	}

	/**
	 * 发布圈子
	 * 
	 * @param pid
	 *            上传图片返回的id
	 */
	private void releaseCircle(String pid) {
		// Sends jianjie as read in rightDoWhat, so this must run after it. The reply arrives in
		// onSuccessHttp under CIRCLE_ADDCIRCLE_CODE.
		UserInfo user = UserInfo.instance(this);
		HttpMethod.addcircle(user.getId(), user.getToken(), pid, jianjie, this, UrlConfig.CIRCLE_ADDCIRCLE_CODE, null);
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// The base class may deliver other requests, so only the addcircle reply is handled here.
		if (resultCode == UrlConfig.CIRCLE_ADDCIRCLE_CODE) {
			Bundle bundle = ParserFactory.parseBase(responseInfo);
			int state = bundle.getInt("state");
			if (state == 1) {
				ToastUtil.makeLongText(this, "发布成功");
				// Posted as sticky, so a subscriber to "tag_circle_re" that registers later still
				// receives it; the empty map only carries the tag.
				EventBus.getDefault().postSticky(new HashMap(), "tag_circle_re");
				finish();
			} else {
				// On failure the screen stays open with the pictures kept, and the server message
				// is shown.
				dismissDialog();
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the confirm text in the title bar is handled here.
		switch (v.getId()) {
		case R.id.right_tv:
			rightDoWhat();
			break;
		}

	}

}
