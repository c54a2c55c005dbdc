/*
 * Loads a teacher's profile from the server, shows it in editable fields and pickers, and saves
 * only the fields the user changed. The server copy is kept in bean once the load reply arrives,
 * and updataInfo compares every view against it to build the update request. Region, age range and
 * instrument pickers store ids and values in fields that updataInfo reads when saving. The avatar
 * goes camera or gallery, then crop, then a multipart upload. The upload result passes through
 * handler before the header image is refreshed.
 */
package com.obbero.concertperformer.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.City;
import com.obbero.concertperformer.bean.District;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.Province;
import com.obbero.concertperformer.bean.TeacherBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DataHelper;
import com.obbero.concertperformer.util.ImageOperate;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.UploadFileProductPic;
import com.obbero.concertperformer.util.UploadFileProductPic.OnUploadFileForResultListener;
import com.obbero.concertperformer.util.Utils;
import com.obbero.concertperformer.view.dialog.ChoiseDialog;
import com.obbero.concertperformer.view.dialog.ChoiseDialog.OnItemChoiseListener;
import com.obbero.concertperformer.view.dialog.ThreeWheelViewPopupWindow;
import com.obbero.concertperformer.view.dialog.TwoWheelViewPopupWindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 教师资料
 * 
 */
public class TeacherInfoActivity extends BaseActivity implements OnClickListener , OnUploadFileForResultListener {
	/**
	 * Header row whose context menu offers the camera and gallery choices for a new avatar.
	 */
	private RelativeLayout rlHead;
	private ImageView ivHead;// 头像
	private TextView tvAccount;// 账号
	private EditText etName;
	private EditText etAge;
	private EditText etCollege;
	private EditText etAwards;
	private EditText etCost;
	private EditText etDescription;
	private TextView tvSex;
	private TextView tvCity;
	private TextView tvSpecialty;
	private TextView tvObject;
	private TextView tvArea;
	private TextView tv_attestation;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, and
	 * PHOTORESOULT receives the cropped image.
	 */
	private static final int REQUEST_CODE_CAMERA = 0;
	private static final int REQUEST_CODE_GALLERY = 1;
	private static final int REQUEST_CODE_INSTRUMENT = 10;
	private static final int PHOTORESOULT = 3;

	private String updateGender;
	private String updateName;
	/**
	 * Last bitmap taken from a camera or crop result; it is saved to a file before it is used.
	 */
	private Bitmap photo;

	/**
	 * Message codes that onResultListener posts to handler.
	 */
	private static final int WHAT_UPDATE_LOGO = 0;
	private static final int WHAT_UPDATE_LOGO_FAILED = 1;

	/**
	 * Set only after a logo upload succeeds; updataInfo uses it to tell "only the avatar changed"
	 * apart from "nothing changed".
	 */
	private String logoInfo;
	/**
	 * Comma-separated ids from the instrument chooser, sent when the specialty text differs from
	 * the loaded value.
	 */
	private String instrumentIds;

	/**
	 * Province, city and district tree, loaded from DataHelper the first time the region popup is
	 * built.
	 */
	private ArrayList<Province> cityData;
	private ThreeWheelViewPopupWindow cityPopupWindow;
	/**
	 * Each entry is a map with "name" (a province) and "data" (a list of city maps, each with
	 * "name" and a "data" list of district names).
	 */
	private ArrayList<HashMap<String, Object>> linkageWheelDatas;// linkWheel数据

	@Override
	protected String getPageDescription() {
		return "教师资料";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_teacher_info);

		initTitle(true, true, false, false, true, R.drawable.icon_back, "用户主页", -1, "", "保存");
		// initView must run first, because initData attaches listeners to the views it looks up.
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		rlHead = (RelativeLayout) findViewById(R.id.rl_head);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		etName = (EditText) findViewById(R.id.et_name);
		etAge = (EditText) findViewById(R.id.et_age);
		etCollege = (EditText) findViewById(R.id.et_college);
		etAwards = (EditText) findViewById(R.id.et_awards);
		etCost = (EditText) findViewById(R.id.et_cost);
		// The fee is shown but cannot be edited, and updataInfo never sends it.
		etCost.setEnabled(false);
		etDescription = (EditText) findViewById(R.id.et_description);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvSpecialty = (TextView) findViewById(R.id.tv_specialty);
		tvObject = (TextView) findViewById(R.id.tv_object);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tv_attestation = (TextView) findViewById(R.id.tv_attestation);

	}

	/**
	 * 初始化监听器
	 */
	private void initData() {
		registBack();
		// Title bar "保存" button; it starts the save.
		findViewById(R.id.right_tv).setOnClickListener(this);
		tv_attestation.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		tvSpecialty.setOnClickListener(this);
		tvObject.setOnClickListener(this);
		tvArea.setOnClickListener(this);
		rlHead.setOnClickListener(this);
		// Item ids 0 and 1 set here are the ids that onContextItemSelected checks.
		rlHead.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("选择图片");
				menu.add(0, 0, 0, "拍照");
				menu.add(0, 1, 1, "从相机获取");
			}

		});
		// 显示用户头像
		BitmapUtil.displayHeader(this, ivHead, UserInfo.instance(this).getLogo());
		// 请求数据
		HttpMethod.centerTeacherDatum(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), this, UrlConfig.CENTER_TEACHER_DATUM_CODE);
	}

	// 上传头像
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 两个功能分别是拍照与从图库选取
		if ("0".equals(item.getItemId() + "")) {
			getAvatarFromCamera();
		} else if ("1".equals(item.getItemId() + "")) {
			getAvatarFromGallery();
		}
		return super.onContextItemSelected(item);
	}

	// 组件点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head:
			// 修改头像
			rlHead.showContextMenu();
			break;
		// City and area share one popup, because a single confirm fills both texts and all three
		// ids.
		case R.id.tv_city:
		case R.id.tv_area:
			// 所在地区
			showCityPopup(v);
			break;
		case R.id.right_tv:
			// 保存
			updataInfo();
			break;
		case R.id.tv_specialty:
			// 擅长乐器
			Intent intent = new Intent(TeacherInfoActivity.this, ChooseInstrumentActivity.class);
			// The chosen instruments come back in onActivityResult under REQUEST_CODE_INSTRUMENT.
			startActivityForResult(intent, REQUEST_CODE_INSTRUMENT);
			break;
		case R.id.tv_object:
			// 教学对象
			showObjectPopup(v);
			break;
		case R.id.tv_sex:
			// The chosen position indexes data, so 0 shows "男" and 1 shows "女". Only the text
			// changes here; updataInfo maps it to a code.
			ChoiseDialog sexDialog = new ChoiseDialog(this);
			final String[] data = { "男", "女" };
			sexDialog.setData(data);
			sexDialog.setOnItemChoiseListener(new OnItemChoiseListener() {

				@Override
				public void onItemChoise(int result_position) {
					String sex = data[result_position];
					tvSex.setText(sex);
				}
			});
			sexDialog.show();
			break;
		case R.id.tv_attestation:
			// 进入资质认证page
			Intent intent_attestation = new Intent(TeacherInfoActivity.this, TeacherAttestation.class);
			// Started without a result, so nothing on this page changes when it returns.
			startActivity(intent_attestation);
			break;
		}
	}

	/**
	 * Builds one nullable value per field by diffing the views against bean, then finishes, shows
	 * a message or sends centerUpdateTeacher with those values.
	 */
	private void updataInfo() {
		final String id = UserInfo.instance(this).getId();
		final String token = UserInfo.instance(this).getToken();
		// Before the load reply arrives bean is null, so pressing save does nothing.
		if (bean == null) {
			return;
		}
		String teacher_name = null;
		String teacher_age = null;
		String teacher_gender = null;
		String teacher_city = null;
		String teacher_city_p = null;
		String teacher_instrument = null;
		String teacher_school = null;
		String teacher_object_one = null;
		String teacher_object_two = null;
		String teacher_area = null;
		String teacher_awards = null;
		String teacher_content = null;

		// Each field is sent only when it differs from the values loaded by request 66, and null
		// means "leave unchanged". Nothing is saved until that response has set bean.
		if (!bean.getName().equals(etName.getText().toString().trim())) {
			teacher_name = etName.getText().toString().trim();
		}
		if (!bean.getAge().equals(etAge.getText().toString().trim())) {
			teacher_age = etAge.getText().toString().trim();
		}
		if (bean.getSex() != null) {
			if (bean.getSex().equals("1")) {

			}
		}
		// "男" maps to "1". Any other text, "女" included, maps to "2". The code is then dropped if
		// it equals the loaded sex.
		if (tvSex.getText().toString().trim().equals("男")) {// 性别
			teacher_gender = "1";
		} else {
			teacher_gender = "2";
		}
		if (teacher_gender.equals(bean.getSex())) {
			teacher_gender = null;
		}
		// The ids come from the region popup, which stores them in the same step that changes this
		// text.
		if (!bean.getCity().equals(tvCity.getText().toString().trim())) {
			teacher_city = this.cityId; // 所在城市
			teacher_city_p = this.provinceId;// 所在省份
		}
		if (!bean.getInstruments().equals(tvSpecialty.getText().toString().trim())) {
			teacher_instrument = this.instrumentIds; // 擅长教学器材
		}
		if (!bean.getCollege().equals(etCollege.getText().toString().trim())) {
			teacher_school = etCollege.getText().toString().trim(); // 毕业院校
		}
		// If the age popup was never used, object_one is null and equals returns false. The value
		// assigned is then null, so the field is still left out.
		if (!bean.getObjectOne().equals(object_one)) {
			teacher_object_one = this.object_one; // 最小年龄段
		}
		if (!bean.getObjectTwo().equals(object_two)) {
			teacher_object_two = this.object_two; // 最大年龄段
		}
		if (!bean.getArea().equals(tvArea.getText().toString().trim())) {
			teacher_area = this.areaId; // 教学地区
		}
		if (!bean.getAwards().equals(etAwards.getText().toString().trim())) {
			teacher_awards = etAwards.getText().toString().trim(); // 教学成果
		}
		if (!bean.getDescription().equals(etDescription.getText().toString().trim())) {
			teacher_content = etDescription.getText().toString().trim(); // 个人介绍
		}
		// Example: with no edits but a successful avatar upload, the first branch reports success
		// and closes. With no edits and no upload, the second branch only shows a message. Editing
		// just the awards sets teacher_awards, which leads to the request.
		if (teacher_name == null && teacher_age == null && logoInfo != null && teacher_gender == null && teacher_city == null && teacher_city_p == null && teacher_instrument == null && teacher_school == null
				&& teacher_object_one == null && teacher_object_two == null && teacher_area == null && teacher_awards == null && teacher_content == null) {
			ToastUtil.makeShortText(this, "修改成功");
			finish();
		} else if (teacher_name == null && teacher_age == null && teacher_gender == null && teacher_city == null && teacher_city_p == null && teacher_instrument == null && teacher_school == null
				&& teacher_object_one == null && teacher_object_two == null && teacher_area == null && teacher_awards == null && teacher_content == null) {
			ToastUtil.makeShortText(this, "还没有修改");
		} else {
			// The 1045 reply gives the name and gender that UserInfo keeps. updateName and
			// updateGender stay null when the name or gender was not changed.
			this.updateGender = teacher_gender;
			this.updateName = teacher_name;
			HttpMethod
					.centerUpdateTeacher(id, token, teacher_name, teacher_age, teacher_gender, teacher_city, teacher_city_p, teacher_instrument, teacher_school, teacher_object_one, teacher_object_two, teacher_area,
							teacher_awards, teacher_content, this, UrlConfig.CENTER_UPDATE_TEACHER_CODE);
		}

	}

	// 所在地区
	protected String cityId, areaId;
	private String provinceId;

	/**
	 * The popup and its data are built once; later calls show the same window with its last
	 * selection.
	 */
	private void showCityPopup(View v) {
		if (cityPopupWindow == null) {
			cityPopupWindow = new ThreeWheelViewPopupWindow(this);
			cityPopupWindow.setVisibleItems(6);
			cityPopupWindow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int viewId = v.getId();
					// Only the confirm button applies the selection; other clicks are ignored.
					if (viewId == R.id.btn_comeplet) {
						cityPopupWindow.dismiss();
						tvCity.setText(cityPopupWindow.getMiddleValue());
						// 显示地区
						tvArea.setText(cityPopupWindow.getRightValue());
						// Left, middle and right wheel positions index province, city and district
						// in cityData, so the ids match the names just shown.
						areaId = cityData.get(cityPopupWindow.getLeftPosition()).getChild().get(cityPopupWindow.getMiddlePosition()).getDistrict().get(cityPopupWindow.getRightPosition()).getId();
						if (cityData == null) {
							cityData = DataHelper.getCityData(ctx);
						}
						cityId = cityData.get(cityPopupWindow.getLeftPosition()).getChild().get(cityPopupWindow.getMiddlePosition()).getId();
						provinceId = cityData.get(cityPopupWindow.getLeftPosition()).getId();
					}
				}
			});

			if (cityData == null) {
				cityData = DataHelper.getCityData(this);
			}
			// The wheel needs names only, so the tree is flattened into nested maps before it is
			// handed over.
			convertData(cityData);
			cityPopupWindow.setData(linkageWheelDatas);
		}
		cityPopupWindow.show(v);
	}

	/**
	 * 数据转换
	 * 
	 * @param ps
	 */
	private void convertData(ArrayList<Province> ps) {

		// The list is reused and cleared, so calling again does not duplicate provinces.
		if (linkageWheelDatas == null) {
			linkageWheelDatas = new ArrayList<HashMap<String, Object>>();
		} else {
			linkageWheelDatas.clear();
		}
		// A null tree leaves the list empty. Example: province P with city C and districts D1 and
		// D2 gives [{name:P, data:[{name:C, data:[D1, D2]}]}].
		if (ps != null) {
			for (int i = 0; i < ps.size(); i++) {
				HashMap<String, Object> hash = new HashMap<String, Object>();
				Province province = ps.get(i);
				String provinceName = province.getName();
				hash.put("name", provinceName);
				ArrayList<City> cs = province.getChild();
				ArrayList<HashMap<String, Object>> linkCity = new ArrayList<HashMap<String, Object>>();
				if (cs != null) {
					for (int j = 0; j < cs.size(); j++) {
						City ct = cs.get(j);
						String cityName = ct.getName();
						HashMap<String, Object> hashCity = new HashMap<String, Object>();
						hashCity.put("name", cityName);
						ArrayList<District> ds = ct.getDistrict();
						ArrayList<String> arrayDis = new ArrayList<String>();
						if (ds != null) {
							for (int k = 0; k < ds.size(); k++) {
								District dis = ds.get(k);
								String disName = dis.getName();
								arrayDis.add(disName);
							}
						}
						// At the innermost level "data" holds plain district names; at the
						// province level it holds city maps.
						hashCity.put("data", arrayDis);
						linkCity.add(hashCity);
					}
				}
				hash.put("data", linkCity);

				linkageWheelDatas.add(hash);
			}
		}
	}

	private TwoWheelViewPopupWindow objectPopupWindow;
	private ArrayList<String> minAgeWheelDatas;
	private ArrayList<String> maxAgeWheelDatas;
	// 教什么人
	protected String object_one;
	protected String object_two;

	/**
	 * 年龄选择器
	 * 
	 * @param v
	 */
	private void showObjectPopup(View v) {
		// Built on first use; getObjectData fills both wheels before the first show.
		if (objectPopupWindow == null) {
			objectPopupWindow = new TwoWheelViewPopupWindow(this);
			objectPopupWindow.setVisibleItems(6);
			objectPopupWindow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int viewId = v.getId();
					if (viewId == R.id.btn_comeplet) {
						objectPopupWindow.dismiss();
						// Shows the two labels joined by "-". setContent shows the same form built
						// from bean's values.
						tvObject.setText(objectPopupWindow.getLeftValue() + "-" + objectPopupWindow.getRightValue());
						// Drops the final character, the unit suffix, so a label such as "12岁"
						// would give "12".
						object_one = objectPopupWindow.getLeftValue().substring(0, objectPopupWindow.getLeftValue().length() - 1);// 最小年龄段
						object_two = objectPopupWindow.getRightValue().substring(0, objectPopupWindow.getRightValue().length() - 1);// 最大年龄段
					}
				}
			});
			getObjectData();
			objectPopupWindow.setData(minAgeWheelDatas, maxAgeWheelDatas);
		}
		objectPopupWindow.show(v);

	}

	// 获取年龄阶段Data
	private void getObjectData() {
		// Both lists are cleared before they are filled from the string-array resources, so
		// repeated calls do not stack entries.
		if (minAgeWheelDatas == null) {
			minAgeWheelDatas = new ArrayList<String>();
		} else {
			minAgeWheelDatas.clear();
		}
		if (maxAgeWheelDatas == null) {
			maxAgeWheelDatas = new ArrayList<String>();
		} else {
			maxAgeWheelDatas.clear();
		}
		String[] arrMin = getResources().getStringArray(R.array.max_age);
		minAgeWheelDatas.addAll(Arrays.asList(arrMin));
		String[] arrMax = getResources().getStringArray(R.array.max_age);
		maxAgeWheelDatas.addAll(Arrays.asList(arrMax));
	}

	/**
	 * 从相册获取
	 */
	private void getAvatarFromGallery() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_PICK这个Action */
		intent.setAction(Intent.ACTION_PICK);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	/**
	 * 相机拍照
	 */
	private void getAvatarFromCamera() {
		// With no output Uri set, the camera returns a small bitmap in the "data" extra, which
		// REQUEST_CODE_CAMERA reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result of any kind leaves all state as it was.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PHOTORESOULT:
			// The cropped bitmap is written to a file and sent as a multipart form with id, token
			// and logo. The outcome reaches onResultListener tagged with CENTER_UPDATE_LOGO_CODE.
			Bundle extras = data.getExtras();
			if (extras != null) {
				photo = extras.getParcelable("data");
				File picture = new File(ImageOperate.saveBitmap(this, photo));
				MultipartEntity entity = new MultipartEntity();
				FileBody fileBody = new FileBody(picture);
				try {
					StringBody id_body = new StringBody(UserInfo.instance(this).getId());
					StringBody token_body = new StringBody(UserInfo.instance(this).getToken());
					entity.addPart("id", id_body);
					entity.addPart("token", token_body);
					entity.addPart("logo", fileBody);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				UploadFileProductPic upLoadFile = new UploadFileProductPic();
				upLoadFile.setListener(this , UrlConfig.CENTER_UPDATE_LOGO_CODE);
				String url = UrlConfig.CENTER_UPDATE_LOGO;
				// With no network nothing is uploaded, no wait dialog is shown and no message is
				// given.
				if (StringUtil.isNetworkConnected(this)) {
					showWaitDialog();
					upLoadFile.uploadImg(url, entity);
				}
			}
			break;
		case REQUEST_CODE_CAMERA:
			if (data != null) {
				Uri uri = data.getData();
				// The bundle is read only when the result has no Uri; a result that carries a Uri
				// is skipped.
				if (uri == null) {
					// 取出数据
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// 获取bitmap
						photo = (Bitmap) bundle.get("data");
						String bitmapPath = ImageOperate.saveBitmap(this, photo);
						File picture = new File(bitmapPath);

						// 裁剪图片
						Utils.startPhotoZoom(this, Uri.fromFile(picture));
					} else {
						Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		// gallery
		case REQUEST_CODE_GALLERY:
			if (data != null) {
				Uri uri = data.getData();
				android.content.ContentResolver resolver = getContentResolver();
				// 裁剪图片
				Utils.startPhotoZoom(this, uri);
			} else {
				ToastUtil.makeShortText(ctx, "请重新选择图片");
			}
			break;
		default:

			break;

		case REQUEST_CODE_INSTRUMENT:

			if (data != null) {
				// Each category carries its chosen instruments in getBeans; a category with null
				// beans adds nothing.
				ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
				if (list != null) {
					// Names are joined with spaces for display and ids with commas for the
					// request, then the trailing separator is stripped. For example, ids 3 and 7
					// give "3,7". When nothing is picked, instruments stays null, which shows empty text,
					// and instrumentIds keeps its earlier value.
					StringBuilder sbIds = new StringBuilder();
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						ArrayList<InstrumentCategoryBean.InstrumentBean> beans = list.get(i).getBeans();
						if (beans != null) {
							for (int j = 0; j < beans.size(); j++) {
								InstrumentCategoryBean.InstrumentBean instrument = beans.get(j);
								sb.append(instrument.getName()).append(" ");// 以空格分隔
								sbIds.append(instrument.getId()).append(",");
							}
						}
					}
					String instruments = null;
					if (sb.toString().endsWith(" ")) {
						instruments = sb.toString().substring(0, sb.length() - 1);
					}
					if (sbIds.toString().endsWith(",")) {
						this.instrumentIds = sbIds.toString().substring(0, sbIds.length() - 1);
					}
					// Shows the space-separated names, while the matching ids stay in
					// instrumentIds for saving.
					tvSpecialty.setText(instruments);
				}
			}
			break;
		}
	}

	/**
	 * Last server copy of the profile; it is the baseline that updataInfo diffs against, and it
	 * stays null until the load reply succeeds.
	 */
	private TeacherBean bean;

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// 请求消息
		if (resultCode == UrlConfig.CENTER_TEACHER_DATUM_CODE) {
			Bundle bundle = ParserFactory.parseTeacherDatum(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					bean = (TeacherBean) bundle.getSerializable("data");
					// 设置消息
					setContent();
				} else {
					// 信息
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		} else if (resultCode == UrlConfig.CENTER_UPDATE_TEACHER_CODE) {
			// 保存
			Bundle bundle = ParserFactory.parseTeacherDatum(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					bean = (TeacherBean) bundle.getSerializable("data");
					// 设置消息
					setContent();
					// Name and gender are copied from the returned profile into the stored
					// UserInfo, then persisted.
					UserInfo.instance(this).setNickname(bean.getName());
					UserInfo.instance(this).setGender(bean.getSex());
					// 保存
					UserInfo.save(this);
					ToastUtil.makeShortText(this, "保存成功");
					// 发送广播
					EventBus.getDefault().postSticky("", "tag_student_home");
					finish();
				} else {
					// 信息
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}
	}

	/**
	 * Fills every view from bean and the stored account. Empty values are skipped, so the layout's
	 * existing text stays.
	 */
	private void setContent() {
		setContent(tvAccount, UserInfo.instance(this).getAccount());
		setContent(etName, bean.getName());
		setContent(etAge, bean.getAge());
		// Sex "1" shows "男"; any other value shows "女".
		setContent(tvSex, bean.getSex().equals("1") ? "男" : "女");
		setContent(tvCity, bean.getCity());
		setContent(tvSpecialty, bean.getInstruments());
		setContent(etCollege, bean.getCollege());
		// Example: bounds 6 and 12 show "6岁-12岁".
		setContent(tvObject, bean.getObjectOne() + "岁" + "-" + bean.getObjectTwo() + "岁");
		setContent(tvArea, bean.getArea());
		setContent(etAwards, bean.getAwards());
		setContent(tv_attestation, bean.getAuthorized().getText());
		setContent(etCost, bean.getCost());
		setContent(etDescription, bean.getDescription());
	}

	private void setContent(TextView et, String value) {
		// A null or empty value leaves the view unchanged.
		if (!TextUtils.isEmpty(value)) {
			et.setText(value);
			if (et instanceof EditText) {
				((EditText) et).setSelection(value.length());
			}
		}
	}

	/**
	 * Created with the activity, so its messages run on the main thread's looper, where the views
	 * are touched.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == WHAT_UPDATE_LOGO) {
				ToastUtil.makeShortText(ctx, "修改成功");
				String logo = (String) msg.obj;
				// Recording the new logo lets updataInfo close with success even when no fields
				// were edited.
				logoInfo = logo;
				BitmapUtil.displayHeader(ctx, ivHead, logo);
				// 发送到用户主页
				EventBus.getDefault().postSticky("更新头像", "tag_modify_logo");
			} else if (msg.what == WHAT_UPDATE_LOGO_FAILED) {
				ToastUtil.makeShortText(ctx, "修改失败");
			}
		}
	};

	@Override
	public void onResultListener(boolean successFlag, String result, int requestCode) {
		// The wait dialog is closed on every path before the outcome is posted to handler.
		if (successFlag&&requestCode == UrlConfig.CENTER_UPDATE_LOGO_CODE) {
			dismissDialog();
			Bundle bundle = ParserFactory.parseCenterUpdateLogo(result);
			// A reply without "state" posts no message, so the user gets no toast.
			if (bundle.containsKey("state")) {
				int state = bundle.getInt("state");
				Message msg = handler.obtainMessage();
				if (1 == state) {
					String logo = bundle.getString("logo");
					UserInfo.instance(this).setLogo(logo);
					UserInfo.save(this);
					msg.what = WHAT_UPDATE_LOGO;
					msg.obj = logo;
				} else {
					msg.what = WHAT_UPDATE_LOGO_FAILED;
					// The server message travels in obj, but handler shows a fixed failure text.
					msg.obj = bundle.getString("message");
				}
				handler.sendMessage(msg);
			}
		} else {
			dismissDialog();
			// Any failed upload, or a result with another request code, shows the failure toast.
			handler.sendEmptyMessage(WHAT_UPDATE_LOGO_FAILED);
		}
	}
}
