/*
 * Collects teacher search filters and returns them to the caller through setResult. The area/city
 * popup, the teaching-object popup and ChooseInstrumentActivity each store their selected values
 * in fields. The confirm button combines those fields with the radio groups and the college text.
 * It builds a readable summary, puts the summary and the raw filter values in the result Intent,
 * and finishes. Both popups are built on first use and reused after that.
 */
package com.obbero.concertperformer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.City;
import com.obbero.concertperformer.bean.District;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.InstrumentCategoryBean.InstrumentBean;
import com.obbero.concertperformer.bean.Province;
import com.obbero.concertperformer.util.DataHelper;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.view.dialog.ThreeWheelViewPopupWindow;
import com.obbero.concertperformer.view.dialog.TwoWheelViewPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 搜索教师界面
 */
public class SearchTeacherActivity extends BaseActivity implements
		OnClickListener {

	private TextView tvCity, tvSpecialty, tvObject,tvArea;
	private EditText etCollege;
	private RadioGroup rgSex, rgRank;
	private ThreeWheelViewPopupWindow cityPopupWindow;
	private TwoWheelViewPopupWindow objectPopupWindow;
	/**
	 * A nested structure built by convertData for the three-wheel popup: province maps contain
	 * city maps, which contain district names.
	 */
	private ArrayList<HashMap<String, Object>> linkageWheelDatas;
	/**
	 * Values for the two wheels of the teaching-object popup, filled by getObjectData.
	 */
	private ArrayList<String> minAgeWheelDatas;
	private ArrayList<String> maxAgeWheelDatas;
	/**
	 * Request code for ChooseInstrumentActivity, checked in onActivityResult.
	 */
	private static final int REQUEST_CODE_SEARCH_TEACHER = 1;
	/**
	 * A province tree whose order matches linkageWheelDatas, so wheel positions index straight
	 * into it.
	 */
	private ArrayList<Province> cityData;
	/**
	 * Taken from the middle wheel (city level). It stays null until the city popup is confirmed.
	 */
	protected String cityId;			//城市的id
	/**
	 * Reset to null each time the instrument chooser returns, and set only when at least one
	 * instrument was picked.
	 */
	private String instrumentIds;		//擅长乐器的id，以逗号隔开
	/**
	 * The left and right values of the object popup, each with its last character removed. Both
	 * are null until the popup is confirmed.
	 */
	protected String object_one;
	protected String object_two;
	/**
	 * Id of the district picked on the right wheel of the city popup.
	 */
	protected String areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_teacher);
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, false, false, true, R.drawable.icon_back, "搜索教师", -1, "", "确定");

		registBack();
		// 确定
		findViewById(R.id.right_tv).setOnClickListener(this);
		
		findViewById(R.id.ll_city).setOnClickListener(this);
		findViewById(R.id.ll_specialty).setOnClickListener(this);
		findViewById(R.id.ll_college).setOnClickListener(this);
		findViewById(R.id.ll_object).setOnClickListener(this);
		findViewById(R.id.ll_area).setOnClickListener(this);

		tvCity = (TextView) findViewById(R.id.tv_city);
		tvSpecialty = (TextView) findViewById(R.id.tv_specialty);
		etCollege = (EditText) findViewById(R.id.et_college);
		tvObject = (TextView) findViewById(R.id.tv_object);
		tvArea = (TextView) findViewById(R.id.tv_area);
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		rgRank = (RadioGroup) findViewById(R.id.rg_rank);

	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each non-empty filter adds a labelled part to the summary. The raw ids and values go
			// into separate extras.
			case R.id.right_tv:// 确定

				//信息的集合
				StringBuilder builder = new StringBuilder();

				if (!tvCity.getText().equals("")) {
					builder.append(" 城市: ").append(tvCity.getText());
				}
				if (!tvSpecialty.getText().equals("")) {
					builder.append(" 授课专业: ").append(tvSpecialty.getText());
				}
				// Null when no sex button is checked; otherwise "1" for male and "2" for female.
				String sex = null;
				//性别
				if(rgSex.getCheckedRadioButtonId() != -1){
					builder.append(" 性别: ").append(rgSex.getCheckedRadioButtonId() == R.id.rb_male ? "男" : "女");
					if (rgSex.getCheckedRadioButtonId() == -1) {
						sex = "";
					} else {
						sex = rgSex.getCheckedRadioButtonId() == R.id.rb_male ? "1" :"2";
					}
				}
				//级别
				String rank = "";
				// Stays 0 when no rank is checked, so "0" is sent. Example: rb_aa gives rank "AA"
				// and rankId 2, which is sent as "2".
				int rankId = 0;
				if (rgRank.getCheckedRadioButtonId() != -1) {
					switch (rgRank.getCheckedRadioButtonId()) {
						case R.id.rb_a: // A
							rank = "A";
							rankId = 1;
							break;

						case R.id.rb_aa: // AA
							rank = "AA";
							rankId = 2;
							break;

						case R.id.rb_aaa: // AAA
							rank = "AAA";
							rankId = 3;
							break;

						case R.id.rb_aaaa: // AAA+
							rank = "AAA+";
							rankId = 4;
							break;
					}
					if (rankId != 0) {
						builder.append(" 级别: ").append(rank);
					} 
				}
				//学校
				if (!etCollege.getText().toString().trim().equals("")) {
					builder.append(" 毕业院校: ").append(etCollege.getText().toString().trim());
				}
				//授课对象
				if (!tvObject.getText().equals("")) {
					builder.append(" 授课对象: ").append(tvObject.getText());
				}
				//授课区域
				if (!tvArea.getText().equals("")) {
					builder.append(" 授课区域: ").append(tvArea.getText());
				}
				LogUtil.e(builder.toString());
				// Filters that were never set are sent as null extras. The school is sent as ""
				// when the field is blank.
				Intent intent = new Intent();
				intent.putExtra("data", builder.toString());
				intent.putExtra("city", cityId);
				intent.putExtra("instrument", instrumentIds);
				intent.putExtra("sex", sex);
				intent.putExtra("rank", rankId + "");
				intent.putExtra("school", etCollege.getText().toString().trim());
				intent.putExtra("object_one", object_one);
				intent.putExtra("object_two", object_two);
				intent.putExtra("region", areaId);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.ll_city: // 所在城市
				showCityPopup(v);
				break;
			case R.id.ll_specialty: // 擅长乐器
				//跳转到选择乐器
				Intent i = new Intent(this, ChooseInstrumentActivity.class);
				startActivityForResult(i, REQUEST_CODE_SEARCH_TEACHER);
				break;
			case R.id.ll_object: // 授课对象
				showObjectPopup(v);
				break;
			case R.id.ll_area: // 授课区域
				// The area row opens the same popup as the city row, and confirming it fills both
				// the city and area labels.
				showCityPopup(v);
				break;
		}
	}
	//显示授课对象的选择
	private void showObjectPopup(View v) {
		// The popup, its listener and its wheel data are set up only once. Later taps just show it
		// again.
		if (objectPopupWindow == null) {
			objectPopupWindow = new TwoWheelViewPopupWindow(this);
			objectPopupWindow.setVisibleItems(6);
			objectPopupWindow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_comeplet:
						objectPopupWindow.dismiss();
						// The label joins both wheel values with "-".
						tvObject.setText(objectPopupWindow.getLeftValue()+"-"+objectPopupWindow.getRightValue());
						// Drops the final character of each value. Example: a 3-character wheel
						// value keeps its first 2 characters.
						object_one = objectPopupWindow.getLeftValue().substring(0,objectPopupWindow.getLeftValue().length()-1);
						object_two = objectPopupWindow.getRightValue().substring(0,objectPopupWindow.getRightValue().length()-1);
						break;
					}
				}
			});
			getObjectData();
			objectPopupWindow.setData(minAgeWheelDatas, maxAgeWheelDatas);
		}
		objectPopupWindow.show(v);
	}

	//获取授课对象数据源
	private void getObjectData() {
		// Existing lists are cleared and reused, so repeat calls don't duplicate entries.
		if (minAgeWheelDatas == null) {
			minAgeWheelDatas = new ArrayList<String>();
		}else {
			minAgeWheelDatas.clear();
		}
		if (maxAgeWheelDatas == null) {
			maxAgeWheelDatas = new ArrayList<String>();
		}else {
			maxAgeWheelDatas.clear();
		}
		String[] arrMin = getResources().getStringArray(R.array.max_age);
		minAgeWheelDatas.addAll(Arrays.asList(arrMin));
		String[] arrMax = getResources().getStringArray(R.array.max_age);
		maxAgeWheelDatas.addAll(Arrays.asList(arrMax));
	}

	//显示所在城市的选择
	private void showCityPopup(View v) {
		// Built once, like the object popup. cityData is loaded and converted only on the first
		// show.
		if (cityPopupWindow == null) {
			cityPopupWindow = new ThreeWheelViewPopupWindow(this);
			cityPopupWindow.setVisibleItems(6);
			cityPopupWindow
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.btn_comeplet:
									// Wheel positions index directly into cityData: left is the
									// province, middle the city, right the district. The district
									// gives areaId and the city gives cityId.
									cityPopupWindow.dismiss();
									tvCity.setText(cityPopupWindow.getLeftValue()+ " "+ cityPopupWindow.getMiddleValue());
									tvArea.setText(cityPopupWindow.getRightValue());

									//区域ID
									areaId = cityData.get(cityPopupWindow.getLeftPosition())
											.getChild().get(cityPopupWindow.getMiddlePosition())
											.getDistrict().get(cityPopupWindow.getRightPosition()).getId();

									if (cityData == null) {
										cityData = DataHelper.getCityData(ctx);
									}
									//城市ID
									cityId = cityData.get(cityPopupWindow.getLeftPosition())
											.getChild().get(cityPopupWindow.getMiddlePosition())
											.getId();
									break;
							}
						}
					});
			
			if (cityData == null) {
				cityData = DataHelper.getCityData(this);
			}
			convertData(cityData);
			cityPopupWindow.setData(linkageWheelDatas);
		}
		cityPopupWindow.show(v);
	}

	/**
	 * Each province becomes a map with "name" and "data", a list of city maps. Each city map holds
	 * "name" and "data", a list of district names. A null child list becomes an empty list, which
	 * keeps positions aligned with cityData.
	 */
	private void convertData(ArrayList<Province> ps) {
		if (linkageWheelDatas == null) {
			linkageWheelDatas = new ArrayList<HashMap<String, Object>>();
		} else {
			linkageWheelDatas.clear();
		}
		if (ps != null) {
			for (int i = 0; i < ps.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				Province province = ps.get(i);
				String name = province.getName();
				map.put("name", name);
				ArrayList<City> children = province.getChild();
				ArrayList<HashMap<String, Object>> cityList = new ArrayList<HashMap<String, Object>>();
				if (children != null) {
					for (int j = 0; j < children.size(); j++) {
						City city = children.get(j);
						String cityName = city.getName();
						HashMap<String, Object> mapCity = new HashMap<String, Object>();
						mapCity.put("name", cityName);
						ArrayList<District> districts = city.getDistrict();
						ArrayList<String> districtList = new ArrayList<String>();
						if (districts != null) {
							for (int k = 0; k < districts.size(); k++) {
								District district = districts.get(k);
								String districtName = district.getName();
								districtList.add(districtName);
							}
						}
						mapCity.put("data", districtList);
						cityList.add(mapCity);
					}
				}
				map.put("data", cityList);
				linkageWheelDatas.add(map);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the instrument chooser's result is handled here.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH_TEACHER && data != null) {
			ArrayList<InstrumentCategoryBean> list = 
				(ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
			if (list != null) {
				StringBuilder ids = new StringBuilder();
				StringBuilder builder = new StringBuilder();
				// Flattens the chosen instruments across all categories. Example: ids 3 and 7 give
				// "3,7," before the trailing comma is trimmed.
				for (int i = 0; i < list.size(); i++) {
					InstrumentCategoryBean bean = list.get(i);
					ArrayList<InstrumentBean> beans = bean.getBeans();
					if (beans != null) {
						for (int j = 0; j < beans.size(); j++) {
							InstrumentBean instrumentBean = beans.get(j);
							builder.append(instrumentBean.getName()).append(",");
							ids.append(instrumentBean.getId()).append(",");
						}
					}
				}
				// If nothing is selected ("全部"), the label and the instrument filter are cleared.
				String instruments = null;
				instrumentIds = null;
				// Trims only the trailing comma. An empty builder leaves the value null.
				if (builder.toString().endsWith(",")) {
					instruments = builder.toString().substring(0, builder.length() - 1);
				}
				if (ids.toString().endsWith(",")) {
					instrumentIds = ids.toString().substring(0, ids.length() - 1);
				}
				tvSpecialty.setText(instruments);
			}
		}
	}
	
}
