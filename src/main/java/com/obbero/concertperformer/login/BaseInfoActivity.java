/*
 * Collects the remaining sign-up details and submits them as one multipart registration request.
 * The details are identity, gender, city and instruments, plus the phone, code, password, nickname
 * and avatar bitmap passed in from the previous screen. onCreate must run initView before
 * initData, which ticks the default boxes, and only then attach the box listeners. Pressing OK
 * builds the form from the shared fields and uploads it. onResultListener parses the reply and
 * posts it to handler, which either shows the server message or saves the returned profile into
 * UserInfo and opens the home screen.
 */
package com.obbero.concertperformer.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.City;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.Province;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.home.HomeActivity;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.DataHelper;
import com.obbero.concertperformer.util.ImageOperate;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.UploadFileProductPic;
import com.obbero.concertperformer.view.dialog.TwoWheelViewPopupWindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener,
		UploadFileProductPic.OnUploadFileForResultListener {
	private CheckBox rbStu;
	private CheckBox rbTea;
	private TextView tvInstrument;
	/**
	 * Holds the categories returned by the instrument picker; it is replaced on each successful
	 * pick.
	 */
	private ArrayList<InstrumentCategoryBean> selectors = new ArrayList<InstrumentCategoryBean>();
	private ArrayList<InstrumentCategoryBean.InstrumentBean> beans;
	/**
	 * Starts true, so with no changes the request is sent as identity "1".
	 */
	private boolean student = true;
	private CheckBox rb_male;
	private CheckBox rb_female;
	private TextView tv_city,tv_yanzou;
	/**
	 * Starts true, so with no changes the request is sent as gender "1".
	 */
	private boolean nan = true;
	private boolean nv;
	//手机获取基本信息activity获取的数据
	private String phone;
	private String code;
	private String pws;
	private String nickname;
	//上传图片图片信息
	private Bitmap photo;
	
	private boolean teacher;
	/**
	 * The request fields below start as empty strings, so a step the user skips is still sent as
	 * an empty part rather than failing StringBody.
	 */
	private String identity = "";
	private String gender = "";
	private String provinceID = "";
	private String cityID = "";
	private String instrument = "";
	private String longitude = "";
	private String latitude = "";
	private String uname = "";
	//请求返回的错误信息
	private String messgse;
	private RelativeLayout LinearLayout01;
	private TwoWheelViewPopupWindow cityPopupWindow;
	private ArrayList<String> provinceWheelDatas;
	private HashMap<String, ArrayList<String>> cityWheelDatas;
	private ArrayList<Province> cityData;
	private String province;
	private String city;
	/**
	 * Reassigned from handler.obtainMessage() before each send.
	 */
	private Message resultMsg = new Message();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_baseinfo);
		initTitle(true, true, false, false, false, R.drawable.icon_back, "基本信息", -1, "", "");
		initView();
		initData();
		initListener();
	}

	private void initView() {
		registBack();
		LinearLayout01 =  (RelativeLayout) findViewById(R.id.LinearLayout01);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_yanzou = (TextView) findViewById(R.id.tv_yanzou);
		findViewById(R.id.layout_stu).setOnClickListener(this);
		findViewById(R.id.layout_tea).setOnClickListener(this);
		findViewById(R.id.layout_choose_instrument).setOnClickListener(this);
		rb_male = (CheckBox) findViewById(R.id.rb_male);
		rb_female = (CheckBox) findViewById(R.id.rb_female);
		rbStu = (CheckBox) findViewById(R.id.cb_stu);
		rbTea = (CheckBox) findViewById(R.id.cb_tea);
		tvInstrument = (TextView) findViewById(R.id.tv_instruments);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		LinearLayout01.setOnClickListener(this);
	}

	private void initData() {
		// Reads the bitmap from a nested bundle under "logo", so the caller must supply that
		// bundle even when no avatar was chosen.
		Bundle bundle = getIntent().getBundleExtra("logo");
		// Runs before initListener, so ticking the defaults here does not yet reach the listeners
		// that update student and nan.
		checkIdentity(rbStu, student);
		checkGender(rb_male, nan);
		UserInfo.instance(this);
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		photo = bundle.getParcelable("logo");
		pws = getIntent().getStringExtra("pws");
		nickname =getIntent().getStringExtra("nickname");
	}

	private void initListener() {
		rbStu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Updates the flag first so checkIdentity, which reads student and teacher, picks
				// the matching label.
				student = isChecked;
				checkIdentity(rbStu, isChecked);
			}

		});
		rbTea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// teacher and student are separate flags; when both end up true, the OK handler
				// lets teacher win.
				teacher = isChecked;
				checkIdentity(rbTea, isChecked);
			}

		});
		rb_male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				nan = isChecked;
				checkGender(rb_male, isChecked);
			}
		});
		rb_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				nv = isChecked;
				checkGender(rb_female, isChecked);
			}
		});
		
	}
	//选择城市
	private void showCityPopup(View v) {
		// Builds the picker once and keeps it; later calls only show the existing window with its
		// last selection.
		if (cityPopupWindow == null) {
			cityPopupWindow = new TwoWheelViewPopupWindow(this);
			cityPopupWindow.setVisibleItems(6);
			cityPopupWindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.btn_comeplet) {
						cityPopupWindow.dismiss();
						tv_city.setText(cityPopupWindow.getLeftValue() + " "
								+ cityPopupWindow.getRightValue());
						province =cityPopupWindow.getLeftValue();
						city = cityPopupWindow.getRightValue();
						// IDs come from wheel positions rather than names, so the wheel lists must
						// keep the same order as cityData, which convertData preserves.
						provinceID = cityData.get(cityPopupWindow.getLeftPosition()).getId();
						cityID = cityData.get(cityPopupWindow.getLeftPosition()).getChild().get(cityPopupWindow.getRightPosition()).getId();
						
					}

				}
			});
			// Loads the city data at most once per activity.
			if (cityData == null)
				cityData = DataHelper.getCityData(this);
			convertData(cityData);
			cityPopupWindow.setData(provinceWheelDatas, cityWheelDatas);
		}

		cityPopupWindow.show(v);
	}

	/**
	 * Flattens the province tree into the two lists the wheel needs: province names in order, and
	 * a map from each name to its city names.
	 */
	private void convertData(ArrayList<Province> ps) {

		if (provinceWheelDatas == null)
			provinceWheelDatas = new ArrayList<String>();
		else
			provinceWheelDatas.clear();

		if (cityWheelDatas == null)
			cityWheelDatas = new HashMap<String, ArrayList<String>>();
		else
			cityWheelDatas.clear();

		if (ps != null) {
			for(int i = 0; i < ps.size(); i++) {
				Province province = ps.get(i);
				provinceWheelDatas.add(province.getName());

				ArrayList<City> child = province.getChild();
				// A province whose child list is null gets no map entry at all. Two provinces with
				// the same name share one key, and the later one's cities replace the earlier
				// one's.
				if (child != null) {
					ArrayList<String> childs = new ArrayList<String>();
					for (int j = 0; j < child.size(); j++) {
						childs.add(child.get(j).getName());
					}
					cityWheelDatas.put(province.getName(), childs);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_stu:
			// Setting both boxes here goes through their listeners, which update student and
			// teacher.
			rbStu.setChecked(true);
			rbTea.setChecked(false);
			break;
		case R.id.layout_tea:
			rbStu.setChecked(false);
			rbTea.setChecked(true);
			break;
		case R.id.LinearLayout01:
			showCityPopup(v);
			break;

		case R.id.layout_choose_instrument:
			Intent intent = new Intent(BaseInfoActivity.this,ChooseInstrumentActivity.class);
			// Request code 1 is the one onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_ok://提交参数并注册
			// Teacher is checked after student, so when both flags are set identity ends as "2".
			// When neither is set, identity keeps its previous value, starting from "".
			if(student){
				identity = "1";
			}
			if(teacher){
				identity = "2";
			}
			// Follows the same rule as identity: nv overrides nan, and when neither is set gender
			// keeps its previous value.
			if(nan){
				gender ="1";
			}if(nv){
				gender ="2";
			}
			// The coordinates are taken from the saved UserInfo, not from the longitude and
			// latitude fields.
			String lng = UserInfo.instance(this).getLng();
			String lat = UserInfo.instance(this).getLat();
			MultipartEntity entity = new MultipartEntity();
			// 上传头像
			if (photo != null) {
				File picture = new File(ImageOperate.saveBitmap(this, photo));
				FileBody fileBody = new FileBody(picture);
				entity.addPart("pic", fileBody);
			}
			try {
				StringBody phonebody = new StringBody(phone);
				StringBody pwsbody = new StringBody(pws);
				StringBody codebody = new StringBody(code);
				StringBody nicknamebody = new StringBody(nickname);
				StringBody identitybody = new StringBody(identity);
				StringBody genderbody = new StringBody(gender);
				StringBody provinceIDbody = new StringBody(provinceID);
				StringBody cityIDbody = new StringBody(cityID);
				StringBody instrumentbody = new StringBody(instrument);
				StringBody longitudebody = new StringBody(lng);
				StringBody latitudebody = new StringBody(lat);
				entity.addPart("accounts", phonebody);
				entity.addPart("password", pwsbody);
				entity.addPart("code", codebody);
				entity.addPart("name", nicknamebody);
				entity.addPart("identity", identitybody);
				entity.addPart("gender", genderbody);
				entity.addPart("province", provinceIDbody);
				entity.addPart("city", cityIDbody);
				entity.addPart("instrument", instrumentbody);
				entity.addPart("longitude", longitudebody);
				entity.addPart("latitude", latitudebody);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			UploadFileProductPic upLoadFile = new UploadFileProductPic();
			upLoadFile.setListener(this, UrlConfig.REGISTER_CODE);
			String url = UrlConfig.REGISTER_INDEX;
			// With no network the request is silently skipped, and no dialog or message is shown.
			if (StringUtil.isNetworkConnected(this)) {
				showWaitDialog();
				upLoadFile.uploadImg(url, entity);
			} 
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				 // Clears the previous picks so a new result replaces rather than appends.
				 instrument = "";
				 uname = "";
				selectors = (ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
				// Builds both strings across all categories in order, with names joined by spaces
				// and IDs by commas. For example, category 0 with A(3), B(5) and category 1 with
				// C(7) gives uname "A B C" and instrument "3,5,7".
				for (int i = 0; i < selectors.size(); i++) {
					InstrumentCategoryBean categoryBean = selectors.get(i);
					beans = categoryBean.getBeans();
					for (int j = 0; j < beans.size(); j++) {
						InstrumentCategoryBean.InstrumentBean  instrumentBean = beans.get(j);
							if(i==0){
								if(j==0){
									uname +=instrumentBean.getName();
									instrument +=instrumentBean.getId();
								}else{
									uname += " "+instrumentBean.getName();
									instrument += ","+instrumentBean.getId();
								}
							}
							else{
								if(j==0){
									uname += " "+instrumentBean.getName();
									instrument += ","+instrumentBean.getId();
								}else{
									uname += " "+instrumentBean.getName();
									instrument += ","+instrumentBean.getId();
								}
							}
					}
				}
				tvInstrument.setText(uname);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Unchecks both boxes and then sets v to ok, so when ok is true v is the only one checked. The
	 * label follows the flags, with student taking priority, and is left unchanged when both flags
	 * are false.
	 */
	private void checkIdentity(CheckBox v, boolean ok) {
		rbStu.setChecked(false);
		rbTea.setChecked(false);
		v.setChecked(ok);
		if(student){
			tv_yanzou.setText("演奏乐器");
		}else if (teacher){
			tv_yanzou.setText("授课专业");
		}
	}

	/**
	 * Works like checkIdentity for the gender boxes, without the label update.
	 */
	private void checkGender(CheckBox v, boolean ok) {
		rb_male.setChecked(false);
		rb_female.setChecked(false);
		v.setChecked(ok);
	}

	@Override
	public void onResultListener(boolean isUploadSuccess, String message, int requestCode) {
		if (isUploadSuccess) {
			try {
				dismissDialog();
				Bundle bundle = ParserFactory.parserRegister(message);
				// A reply without "state" only dismisses the dialog and shows nothing.
				if (bundle.containsKey("state")) {
					int state = bundle.getInt("state");
					// a Message cannot be sent again once it has been dispatched
					resultMsg = handler.obtainMessage();
					// State 1 means success and carries the parsed bundle to the handler. Any
					// other state shows the server message.
					if (1 == state) {
						resultMsg.what = 2;
						resultMsg.setData(bundle);
						handler.sendMessage(resultMsg);
					} else {
						resultMsg.what = 1;
						handler.sendMessage(resultMsg);
						messgse = bundle.getString("message");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// The upload failed outright, as opposed to the server rejecting the data.
			dismissDialog();
			ToastUtil.makeShortText(this, "注册失败");
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// what 1 is a rejection message and what 2 is a successful registration, matching
			// onResultListener.
			if (msg.what == 1) {
				super.handleMessage(msg);
				ToastUtil.makeShortText(BaseInfoActivity.this, messgse + "");
			} else if (msg.what == 2) {
				Bundle bundle = msg.getData();
				ToastUtil.makeShortText(BaseInfoActivity.this, "注册成功");
				UserInfo userInfo = UserInfo.instance(BaseInfoActivity.this);
				String user_id = bundle.getString("user_id");
				String accounts = bundle.getString("accounts");
				String token = bundle.getString("token");
				String name = bundle.getString("name");
				String instrument = bundle.getString("instrument");
				String gender = bundle.getString("gender");
				String identity = bundle.getString("identity");
				String longitude = bundle.getString("longitude");
				String latitude = bundle.getString("latitude");
				String province = bundle.getString("province");
				String city = bundle.getString("city");
				String num = bundle.getString("num");
				String hx_uuid = bundle.getString("hx_uuid");
				String hx_id = bundle.getString("hx_id");
				String logo = bundle.getString("logo");
				userInfo.setId(user_id);
				userInfo.setAccount(accounts);
				userInfo.setToken(token);
				userInfo.setNickname(name);
				// An empty instrument from the server is stored as "0".
				if(StringUtil.isEmpty(instrument)){
					instrument="0";
					userInfo.setInstrument(instrument);
				}else{
					userInfo.setInstrument(instrument);
				}	
				userInfo.setGender(gender);
				userInfo.setIdentity(Identity.getInstance(identity));
				userInfo.setLng(longitude);
				userInfo.setLat(latitude);
				userInfo.setProvince(province);
				userInfo.setCity(city);
				userInfo.setNum(num);
				userInfo.setHx_id(hx_id);
				userInfo.setHx_uuid(hx_uuid);
				userInfo.setLogo(logo);
				// Persists the profile before moving on, so HomeActivity reads the new account.
				UserInfo.save(BaseInfoActivity.this);
				LoginActivity.loginHx(BaseInfoActivity.this, hx_id, "123456");
				Intent intent  = new Intent(BaseInfoActivity.this,HomeActivity.class);
				startActivity(intent);
				// Finishes so Back from the home screen does not return to this form.
				finish();
				
			}
		};
	};
}
