/*
 * Shows nearby users as markers on an AMap 2D map and opens a user's home page when a marker is
 * tapped. onCreate forwards the lifecycle to the MapView, wires the map to this activity as
 * location source and marker listener, and sends an unfiltered nearby request. onSuccessHttp turns
 * the reply into markers. The filter popup maps the chosen sex and identity through getType into a
 * type code and requests again. Location updates run between activate and deactivate, which
 * onPause calls, and each fix recentres the camera.
 */
package com.obbero.concertperformer.nearby;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.MapListBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.dialog.MapChoisePopupWindow;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements AMap.OnMarkerClickListener,
		View.OnClickListener, LocationSource, AMapLocationListener {
	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	private LayoutInflater inflater;
	private MapChoisePopupWindow choisePopup;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Holds the markers' data from the latest successful response; onSuccessHttp replaces its
	 * contents.
	 */
	private ArrayList<MapListBean> list = new ArrayList<MapListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_map);
		inflater = LayoutInflater.from(this);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();

		// With no filter chosen, getType returns "1", so the first request covers all users.
		initData(null, null);
	}

	private void init() {
		// The map and its listeners are set up only once; a later call only reapplies the title
		// and the click listeners.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		initTitle(false, true, false, true, true, -1, "附近", -1, "筛选", "列表");

		findViewById(R.id.right_tv).setOnClickListener(this);
		findViewById(R.id.left_tv).setOnClickListener(this);
	}

	private void initData(String sex, String tchOrStd) {
		// Nothing is requested until CPApplication.latLng is set. Longitude is passed before
		// latitude, and NEARBY_MAP_LIST_CODE is the request code that onSuccessHttp matches.
		if (null != CPApplication.latLng)
			HttpMethod.nearbyMapList(CPApplication.latLng.longitude + "",
					CPApplication.latLng.latitude + "", getType(sex, tchOrStd),
					this, UrlConfig.NEARBY_MAP_LIST_CODE);
	}

	/**
	 * 
	 * @param sex
	 *            性别
	 * @param tchOrStd
	 *            身份
	 * @return 1-全部用户 2-男 3-女 4-教师 5-学生 6-男教师 7-男学生 8-女教师 9-女学生
	 */
	private String getType(String sex, String tchOrStd) {
		// Both values empty gives "1", and any value outside the expected words falls through to
		// the final "1". For example, sex "女" with tchOrStd "学生" reaches the last branch and
		// returns "9", while sex "男" alone returns "2".
		if (TextUtils.isEmpty(sex) && TextUtils.isEmpty(tchOrStd))
			return "1";

		if (TextUtils.isEmpty(tchOrStd)) {
			if (sex.equals("男"))
				return "2";
			else if (sex.equals("女"))
				return "3";
		} else if (TextUtils.isEmpty(sex)) {
			if (tchOrStd.equals("教师"))
				return "4";
			else if (tchOrStd.equals("学生"))
				return "5";
		} else {
			if (sex.equals("男") && tchOrStd.equals("教师"))
				return "6";
			else if (sex.equals("男") && tchOrStd.equals("学生"))
				return "7";
			else if (sex.equals("女") && tchOrStd.equals("教师"))
				return "8";
			else if (sex.equals("女") && tchOrStd.equals("学生"))
				return "9";
		}

		return "1";
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this activity as the location source, with the location layer enabled below,
		// is what makes the map call activate and deactivate.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMarkerClickListener(this);
	}

	private void addMarkersToMap(ArrayList<MapListBean> list) {
		// Previous markers are removed first so a new filter result does not stack on top of the
		// old one.
		aMap.clear();
		for (int i = 0; i < list.size(); i++) {
			MapListBean bean = list.get(i);
			LatLng latLng = convert(bean.getLatlng());
			// anchor(0.5f, 0.5f) centres the icon on the user's point. The marker field ends up
			// holding only the last marker added.
			marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.position(latLng)
					.icon(BitmapDescriptorFactory.fromView(getIconView(bean)))
					.period(50));
			// The bean is stored on the marker so that onMarkerClick can read it back.
			marker.setObject(bean);
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Setup runs only while no manager exists, so repeated activate calls do not register a
		// second request. The user's saved lat and lng must be parseable numbers, or parseDouble
		// throws. The camera starts there at zoom 16 before any fix arrives.
		if (mAMapLocationManager == null) {
			ToastUtil.makeShortText(this, "正在定位");
			double lat = Double
					.parseDouble(UserInfo.instance(this).getLat());
			double lng = Double
					.parseDouble(UserInfo.instance(this).getLng());
			LatLng latLng = new LatLng(lat, lng);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 此方法为每隔固定时间会发起一次定位请求，
			// 在合适时间调用removeUpdates()方法来取消定位请求
			mAMapLocationManager.requestLocationData("lbs", 10000, 10, this);
			// setGpsEnable(false) keeps updates on the "lbs" provider requested above.
			mAMapLocationManager.setGpsEnable(false);
		}
	}

	@Override
	public void deactivate() {
		// Clearing the listener makes onLocationChanged ignore any fix delivered after this point.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Reset to null so the next activate builds a fresh manager.
		mAMapLocationManager = null;
	}

	private LatLng convert(MapListBean.LatLng latlng) {
		// The server's strings are parsed as latitude, then longitude. A null latlng yields null,
		// and non-numeric text throws.
		return null != latlng ? new LatLng(
				Double.parseDouble(latlng.getLatitude()),
				Double.parseDouble(latlng.getLongitude())) : null;
	}

	private View getIconView(MapListBean bean) {
		View view = inflater.inflate(R.layout.icon_map_marker, null);
		ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head_cartoon);
		ImageView ivAuthorized = (ImageView) view
				.findViewById(R.id.iv_authorized);

		// Identity 1 is a student and 2 a teacher; gender 1 is male and 2 female. Students get a
		// child cartoon and no badge, and teachers get an adult cartoon and a badge. Any other
		// pairing keeps the layout's own defaults.
		if (bean.getIdentity() == 1 && bean.getGender() == 1) {// 学生 男 没有认证类型
			ivAuthorized.setVisibility(View.GONE);
			ivHead.setImageResource(R.drawable.icon_boy_cartoon);
		} else if (bean.getIdentity() == 1 && bean.getGender() == 2) {// 学生 女没有认证类型
			ivAuthorized.setVisibility(View.GONE);
			ivHead.setImageResource(R.drawable.icon_girl_cartoon);
		} else if (bean.getIdentity() == 2 && bean.getGender() == 1) {// 老师 男
			ivAuthorized.setVisibility(View.VISIBLE);
			ivAuthorized.setImageResource(R.drawable.icon_unauthorized_44x18);
			ivHead.setImageResource(R.drawable.icon_male_cartoon);
		} else if (bean.getIdentity() == 2 && bean.getGender() == 2) {// 老师 女
			ivAuthorized.setVisibility(View.VISIBLE);
			ivAuthorized.setImageResource(R.drawable.icon_authorized_44x18);
			ivHead.setImageResource(R.drawable.icon_female_cartoon);
		}
		return view;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		MapListBean bean = (MapListBean) marker.getObject();
		Intent intent = new Intent();
		if (bean.getIdentity() == 2) {// 老师
			intent.setClass(this, TeacherHomeActivity.class);
		} else if (bean.getIdentity() == 1) {// 学生
			intent.setClass(this, StudentHomeActivity.class);
		}
		// The id goes as a string extra under "id". Returning true consumes the tap, so the map
		// does not run its default marker handling.
		intent.putExtra("id", bean.getId() + "");
		startActivity(intent);
		return true;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

		// Location requests stop whenever the activity leaves the foreground.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			finish();
			break;
		case R.id.left_tv:
			// The popup is built once and reused, so its options and listener persist across
			// opens.
			if (choisePopup == null) {
				choisePopup = new MapChoisePopupWindow(this);
				choisePopup
						.setData(new String[] { "只看男", "只看女", "只看教师", "只看学生" });
				choisePopup
						.setOnChoiseListener(new MapChoisePopupWindow.OnChoiseListener() {

							@Override
							public void onChoiseItem(int sex, int identity) {
								String sexText = null, identityText = null;
								// Sex 0 means male and 1 female; identity 2 means teacher and 3
								// student; anything else leaves that filter null. For sex 1 and
								// identity 2, the request uses "女" and "教师", which getType turns
								// into "8".
								if (sex == 0) {
									sexText = "男";
								} else if (sex == 1) {
									sexText = "女";
								}

								if (identity == 2) {
									identityText = "教师";
								} else if (identity == 3) {
									identityText = "学生";
								}

								initData(sexText, identityText);
							}
						});
			}
			choisePopup.show(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);

		if (resultCode == UrlConfig.NEARBY_MAP_LIST_CODE) {
			Bundle bundle = ParserFactory.parseMapList(responseInfo);
			// A null bundle is ignored. A state other than 1 shows the server's message and leaves
			// the current markers on the map.
			if (null != bundle) {
				if (bundle.getInt("state") == 1) {
					ArrayList<MapListBean> list = (ArrayList<MapListBean>) bundle
							.getSerializable("list");
					// The cached list is replaced, not appended to, so it always mirrors the
					// latest response. An answer with no users (no list) empties the map.
					this.list.clear();
					if (null != list) this.list.addAll(list);
					addMarkersToMap(this.list);
				} else {
					ToastUtil.makeShortText(this,
							bundle.getString("message"));
				}
			}
		}
	}

	/**
	 * Only the AMapLocation overload below does any work; these four empty bodies satisfy the
	 * listener interface.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// 定位成功后回调函数
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Each fix that arrives while location is active moves the camera back to the user at zoom
		// 16, so any panning is reset on the next update.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			LatLng latLng = new LatLng(aLocation.getLatitude(), aLocation
					.getLongitude());
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
		}
	}
}
