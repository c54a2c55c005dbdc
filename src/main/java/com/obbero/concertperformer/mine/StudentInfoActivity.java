/*
 * Shows and edits the signed-in student's profile: name, age, gender, city, instruments,
 * description and avatar. On create it loads the profile with HttpMethod.centerStudentDatum;
 * onSuccessHttp stores the result in bean and fills the views through setContent. Save compares
 * each view against bean and sends only the fields that differ. Avatar changes run separately: a
 * camera or gallery image goes to Utils.startPhotoZoom, and a PHOTORESOULT result is saved to a
 * file and uploaded as multipart. The upload reply arrives in onResultListener, which hands the
 * new logo to the handler for the on-screen update.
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
import android.view.MenuItem;
import android.view.View;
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
import com.obbero.concertperformer.bean.StudentBean;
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
import com.obbero.concertperformer.util.Utils;
import com.obbero.concertperformer.view.dialog.ChoiseDialog;
import com.obbero.concertperformer.view.dialog.ThreeWheelViewPopupWindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 用户主页
 * 
 */
public class StudentInfoActivity extends BaseActivity implements View.OnClickListener, UploadFileProductPic.OnUploadFileForResultListener {
	private RelativeLayout rlHead;
	private ImageView ivHead;
	private EditText etName;
	private EditText etAge;
	private EditText etDescription;
	private TextView tvAccount;
	private TextView tvSex;
	private TextView tvCity;
	private TextView tvSpecialty;

	/**
	 * Built on the first city tap and reused afterwards, so the wheels keep their last selection.
	 */
	private ThreeWheelViewPopupWindow cityPopupWindow;
	/**
	 * Province, city and district tree; the popup's left, middle and right positions index into it
	 * directly.
	 */
	private ArrayList<Province> cityData;
	/**
	 * Wheel data built from cityData by convertData, in the same order, so wheel positions match
	 * cityData indices.
	 */
	private ArrayList<HashMap<String, Object>> linkageWheelDatas;
	protected String areaId;
	protected String cityId;
	private String provinceId;
	/**
	 * Comma-joined ids of the instruments picked in ChooseInstrumentActivity; sent on save only if
	 * the instrument text changed.
	 */
	private String instrumentIds;
	/**
	 * Profile as last returned by the server; updataInfo does nothing until it is set.
	 */
	private StudentBean bean; // 学生详情对象
	/**
	 * Set only after a successful avatar upload, so save can finish even when no text field
	 * changed.
	 */
	private String logoInfo;
	protected String object_one;
	protected String object_two;
	private Bitmap photo;
	private String updateGender;
	private String updateName;

	@Override
	protected String getPageDescription() {
		return "学生资料";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_student_info);
		// The trailing "保存" is the right title button (right_tv), which triggers updataInfo.
		initTitle(true, true, false, false, true, R.drawable.icon_back, "用户主页", -1, "", "保存");
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		rlHead = (RelativeLayout) findViewById(R.id.rl_head);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		etName = (EditText) findViewById(R.id.et_name);
		etAge = (EditText) findViewById(R.id.et_age);
		etDescription = (EditText) findViewById(R.id.et_description);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvSpecialty = (TextView) findViewById(R.id.tv_specialty);
	}

	// ------------------------------------------------------------
	// 初始化界面数据并进行网络请求
	// ------------------------------------------------------------
	private void initData() {
		registBack();
		findViewById(R.id.right_tv).setOnClickListener(this);
		tvSex.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		tvSpecialty.setOnClickListener(this);
		rlHead.setOnClickListener(this);
		rlHead.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("选择图片");
				menu.add(0, 0, 0, "拍照");
				menu.add(0, 1, 1, "从相机获取");
			}
		});
		// Shows the cached avatar at once, before the profile request returns.
		BitmapUtil.displayHeader(this, ivHead, UserInfo.instance(this).getLogo());
		// The reply comes back in onSuccessHttp under CENTER_STUDENT_DATUM_CODE.
		HttpMethod.centerStudentDatum(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), this, UrlConfig.CENTER_STUDENT_DATUM_CODE);
	}

	// ------------------------------------------------------------
	// ContextMenu 选择照片的处理
	// ------------------------------------------------------------
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is turned into a string before comparing; id 0 is the camera item and id 1
		// the gallery item added in initData.
		if ("0".equals(new StringBuilder().append(item.getItemId()).toString())) {
			// 拍照，获取到照片再开始裁剪
			getAvatarFromCamera();
		} else if ("1".equals(new StringBuilder().append(item.getItemId()).toString())) {
			// 从相册中获取
			getAvatarFromGallery();
		}
		// Handled items still go to the superclass, whose return value is passed back.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head:
			// 设置头像
			rlHead.showContextMenu();
			break;
		case R.id.tv_city:
			// 设置所在城市
			showCityPopup(v);
			break;
		case R.id.right_tv:
			// 更新资料操作
			updataInfo();
			break;
		case R.id.tv_specialty:
			// 添加擅长乐器
			Intent intent = new Intent(this, ChooseInstrumentActivity.class);
			startActivityForResult(intent, REQUEST_CODE_INSTRUMENT);
			break;
		case R.id.tv_sex:
			// 设置性别
			ChoiseDialog sexDialog = new ChoiseDialog(this);
			// The index chosen in the dialog maps straight into this array, which is why it is
			// final and shared with the listener.
			final String[] data = new String[] { "男", "女" };
			sexDialog.setData(data);
			sexDialog.setOnItemChoiseListener(new ChoiseDialog.OnItemChoiseListener() {

				@Override
				public void onItemChoise(int position) {
					String sex = data[position];
					tvSex.setText(sex);
				}
			});
			sexDialog.show();
			break;
		default:
			break;
		}
	}

	// ------------------------------------------------------------
	// 封装要更新的数据
	// ------------------------------------------------------------
	private void updataInfo() {
		// Builds an update holding only the fields that differ from bean; an unchanged field stays
		// null.
		String id = UserInfo.instance(this).getId();
		String token = UserInfo.instance(this).getToken();
		if (bean == null) {
			return;
		}

		String student_name = null;
		String student_age = null;
		String student_city = null;
		String student_province = null;
		String student_instrument = null;
		String student_content = null;

		// Text is trimmed before comparing, so trailing spaces alone do not count as a change.
		if (!bean.getName().equals(etName.getText().toString().trim())) {
			student_name = etName.getText().toString().trim();
		}

		if (!bean.getAge().equals(etAge.getText().toString().trim())) {
			student_age = etAge.getText().toString().trim();
		}

		String sex = bean.getSex();
		if (sex != null && sex.equals("1")) {

		}
		String student_gender = null;
		// Any text other than "男" maps to "2". If the result equals bean's sex code, gender is
		// left out; for example bean "1" with "男" shown gives null.
		if (tvSex.getText().toString().trim().equals("男")) {
			student_gender = "1";
		} else {
			student_gender = "2";
		}
		if (student_gender.equals(sex)) {
			student_gender = null;
		}
		// City and province ids are sent together, and only when the shown city name differs from
		// bean's city.
		if (!bean.getCity().equals(tvCity.getText().toString().trim())) {
			student_city = cityId;
			student_province = provinceId;
		}

		if (!bean.getInstruments().equals(tvSpecialty.getText().toString().trim())) {
			student_instrument = instrumentIds;
		}

		if (!bean.getDescription().equals(etDescription.getText().toString().trim())) {
			student_content = etDescription.getText().toString().trim();
		}

		// Nothing changed but an avatar was uploaded: the toast reports success and the page
		// closes without a request. With no changes and no upload, the user is told nothing was
		// modified.
		if (student_name == null && student_age == null && logoInfo != null && student_gender == null && student_city == null && student_province == null && student_instrument == null && student_content == null) {
			ToastUtil.makeShortText(this, "修改成功");
			finish();
		} else if (student_name == null && student_age == null && student_gender == null && student_city == null && student_province == null && student_instrument == null && student_content == null) {
			ToastUtil.makeShortText(this, "还没有修改");
		} else {
			updateGender = student_gender;
			updateName = student_name;
			// The reply is handled in onSuccessHttp under CENTER_UPDATE_STUDENT_CODE.
			HttpMethod.centerUpdateStudent(id, token, student_name, student_age, student_gender, student_city, student_province, student_instrument, student_content, this, UrlConfig.CENTER_UPDATE_STUDENT_CODE);
		}
	}

	// ------------------------------------------------------------
	// 展示选择城市的PopupWindow
	// ------------------------------------------------------------
	private void showCityPopup(View v) {
		if (cityPopupWindow == null) {
			cityPopupWindow = new ThreeWheelViewPopupWindow(this);
			cityPopupWindow.setVisibleItems(6);
			cityPopupWindow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.btn_comeplet) {
						// 完成选择后显示相应的选择结果
						cityPopupWindow.dismiss();
						// The field shows only the middle (city) wheel's name, while the ids of
						// all three levels are read from cityData by wheel position.
						tvCity.setText(cityPopupWindow.getMiddleValue());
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

			// The wheel data is built only once, together with the popup.
			convertData(cityData);
			cityPopupWindow.setData(linkageWheelDatas);
		}
		cityPopupWindow.show(v);
	}

	/**
	 * Converts the province tree into nested maps: each level has a "name" and a "data" list, and
	 * districts become plain name strings. For example, one province with one city and two
	 * districts becomes {name: P, data: [{name: C, data: [D1, D2]}]}. A null child or district
	 * list gives an empty "data" list, and null input leaves the result empty.
	 */
	private void convertData(ArrayList<Province> data) {
		// The list is reused and cleared, not replaced, so a reference already passed to the popup
		// sees the new content.
		if (linkageWheelDatas == null) {
			linkageWheelDatas = new ArrayList<HashMap<String, Object>>();
		} else {
			linkageWheelDatas.clear();
		}
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				Province province = data.get(i);
				String provinceName = province.getName();
				map.put("name", provinceName);
				ArrayList<City> child = province.getChild();
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				if (child != null) {
					for (int j = 0; j < child.size(); j++) {
						City city = child.get(j);
						String cityName = city.getName();
						HashMap<String, Object> cityMap = new HashMap<String, Object>();
						cityMap.put("name", cityName);
						ArrayList<District> array = city.getDistrict();
						ArrayList<String> areaNames = new ArrayList<String>();
						if (array != null) {
							for (int k = 0; k < array.size(); k++) {
								District district = array.get(k);
								String areaName = district.getName();
								areaNames.add(areaName);
							}
						}
						cityMap.put("data", areaNames);
						list.add(cityMap);
					}
				}
				map.put("data", list);
				linkageWheelDatas.add(map);
			}
		}
	}

	// ------------------------------------------------------------
	// 调用相册获取照片代码
	// ------------------------------------------------------------
	private void getAvatarFromGallery() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_PICK这个Action */
		intent.setAction(Intent.ACTION_PICK);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	// ------------------------------------------------------------
	// 调用系统相机获取照片代码
	// ------------------------------------------------------------
	private void getAvatarFromCamera() {
		// The result comes back to onActivityResult under REQUEST_CODE_CAMERA.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/********************** 消息标识符 ********************************************/
	private static final int REQUEST_CODE_CAMERA = 0;
	private static final int REQUEST_CODE_GALLERY = 1;
	/**
	 * The code expects this result to carry the cropped bitmap in the "data" extra.
	 */
	private static final int PHOTORESOULT = 3;
	private static final int REQUEST_CODE_INSTRUMENT = 10;
	private static final int WHAT_UPDATE_LOGO = 0;
	/**
	 * Created along with the activity, so it runs on the main thread; onResultListener posts here
	 * to update the avatar view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_UPDATE_LOGO) {
				ToastUtil.makeShortText(ctx, "修改成功");
				String logo = (String) msg.obj;
				// Recording the new logo lets updataInfo finish even when no text field changed.
				logoInfo = logo;
				BitmapUtil.displayHeader(ctx, ivHead, logo);
				// Sticky posts tagged "tag_modify_logo" tell other screens that the profile
				// changed; the empty string is only the event object.
				EventBus.getDefault().postSticky("", "tag_modify_logo");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a cancel, are ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:// 相机 通过startPhotoZoom 调用系统裁剪
				if (data != null) {
					// Only the case with no returned Uri is handled: the thumbnail bitmap in the
					// "data" extra is saved to a file, and that file's Uri is sent to cropping.
					Uri uri = data.getData();
					if (uri == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							photo = (Bitmap) bundle.get("data");
							Utils.startPhotoZoom(this, Uri.fromFile(new File(ImageOperate.saveBitmap(this, photo))));
						} else {
							Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			case REQUEST_CODE_GALLERY:// 相册
				if (data != null) {
					Uri uri = data.getData();
					getContentResolver();
					// The picked image's Uri goes straight to cropping.
					Utils.startPhotoZoom(this, uri);
				} else {
					ToastUtil.makeShortText(ctx, "请重新选择图片");
				}
				break;
			case PHOTORESOULT:
				Bundle extras = data.getExtras();
				Bitmap bmap = null;
				if (extras != null) {
					bmap = extras.getParcelable("data");
					photo = bmap;
					// The cropped bitmap is written to a file so it can be sent as the multipart
					// "logo" part, next to the "id" and "token" string parts.
					File picture = new File(ImageOperate.saveBitmap(this, bmap));
					// 把文件封装进去
					MultipartEntity reqEntity = new MultipartEntity();
					FileBody fbody = new FileBody(picture);
					// 添加字符串的数据
					try {
						StringBody id = new StringBody(UserInfo.instance(this).getId());
						StringBody token = new StringBody(UserInfo.instance(this).getToken());
						// 下面封装进入这里面
						reqEntity.addPart("id", id);
						reqEntity.addPart("token", token);
						reqEntity.addPart("logo", fbody);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// post数据
					UploadFileProductPic upLoadFile = new UploadFileProductPic();
					upLoadFile.setListener(this, UrlConfig.CENTER_UPDATE_LOGO_CODE);
					String url = UrlConfig.CENTER_UPDATE_LOGO;
					// The upload starts only when StringUtil.isNetworkConnected reports a
					// connection. The wait dialog shown here is closed in onResultListener.
					if (StringUtil.isNetworkConnected(this)) {
						showWaitDialog();
						upLoadFile.uploadImg(url, reqEntity);
					}

				}
				break;
			case REQUEST_CODE_INSTRUMENT:
				if (data != null) {
					ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
					if (list != null) {
						StringBuilder ids = new StringBuilder();
						StringBuilder sBuilder = new StringBuilder();
						// Joins the names with spaces for display and the ids with commas, then
						// removes the final separator. For example, Piano (3) and Violin (7) give
						// "Piano Violin" and "3,7".
						for (int i = 0; i < list.size(); i++) {
							ArrayList<InstrumentCategoryBean.InstrumentBean> beans = list.get(i).getBeans();
							if (beans != null) {
								for (int j = 0; j < beans.size(); j++) {
									InstrumentCategoryBean.InstrumentBean instrument = beans.get(j);
									sBuilder.append(instrument.getName()).append(" ");
									ids.append(instrument.getId()).append(",");
								}
							}
						}
						// When nothing was picked, instruments stays null, the field is cleared
						// and instrumentIds keeps its old value.
						String instruments = null;
						if (sBuilder.toString().endsWith(" ")) {
							instruments = sBuilder.toString().substring(0, sBuilder.length() - 1);
						}

						if (ids.toString().endsWith(",")) {
							instrumentIds = ids.toString().substring(0, ids.length() - 1);
						}
						tvSpecialty.setText(instruments);
					}
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == UrlConfig.CENTER_STUDENT_DATUM_CODE) {
			Bundle bundle = ParserFactory.parseStudentDatum(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					bean = (StudentBean) bundle.getSerializable("data");
					setContent();
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		} else if (resultCode == UrlConfig.CENTER_UPDATE_STUDENT_CODE) {
			// The update reply is parsed like the profile reply, and its "data" replaces bean.
			Bundle bundle = ParserFactory.parseStudentDatum(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					bean = (StudentBean) bundle.getSerializable("data");
					setContent();

					// The nickname and gender are saved locally so other screens read the new
					// values from UserInfo.
					UserInfo.instance(this).setNickname(bean.getName());
					UserInfo.instance(this).setGender(bean.getSex());
					UserInfo.save(this);

					ToastUtil.makeShortText(this, "保存成功");
					EventBus.getDefault().postSticky("", "tag_modify_logo");
					finish();
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}
	}

	/**
	 * 设置控件内容
	 */
	private void setContent() {
		setContent(tvAccount, UserInfo.instance(this).getAccount());
		setContent(etName, bean.getName());
		setContent(etAge, bean.getAge());
		setContent(tvSex, bean.getSex().equals("1") ? "男" : "女");
		setContent(tvCity, bean.getCity());
		setContent(tvSpecialty, bean.getInstruments());
		setContent(etDescription, bean.getDescription());
	}

	/**
	 * Empty or null values are skipped, so the view keeps its current text. For an EditText the
	 * cursor is moved to the end of the new text.
	 */
	private void setContent(TextView textView, String value) {
		if (!TextUtils.isEmpty(value)) {
			textView.setText(value);
			if (textView instanceof EditText) {
				((EditText) textView).setSelection(value.length());
			}
		}
	}

	@Override
	public void onResultListener(boolean isUploadSuccess, String message, int requestCode) {
		// A failed upload and a reply for another request code both end in the failure toast, and
		// the wait dialog is closed on every path.
		if (isUploadSuccess && requestCode == UrlConfig.CENTER_UPDATE_LOGO_CODE) {
			dismissDialog();
			Bundle bundle = ParserFactory.parseCenterUpdateLogo(message);
			// A reply without "state" only closes the dialog; no toast is shown.
			if (bundle.containsKey("state")) {
				int state = bundle.getInt("state");
				if (1 == state) {
					String logo = bundle.getString("logo");
					// The new logo is stored in UserInfo right away, then sent through the handler
					// so the view update runs on the main thread.
					UserInfo.instance(this).setLogo(logo);
					UserInfo.save(this);
					Message msg = handler.obtainMessage(WHAT_UPDATE_LOGO);
					msg.obj = logo;
					handler.sendMessage(msg);
				} else {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
		} else {
			dismissDialog();
			ToastUtil.makeShortText(this, "修改失败");
		}
	}
}
