/*
 * Shows a paged, pull-to-refresh list of nearby users, fetched by location and narrowed by sort
 * and filter popups. initData sets up the adapter, tries a first load and starts a location
 * request; the first fix stored in CPApplication.latLng lets requests go out. pullData and
 * loadData set page and isLoadMore, callData sends the request tagged 97, and onSuccessHttp
 * replaces or appends rows. The popups and the instrument chooser only rewrite the shared query
 * fields type, nameusers and types, then reload from page 1.
 */
package com.obbero.concertperformer.nearby;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.InstrumentCategoryBean.InstrumentBean;
import com.obbero.concertperformer.bean.NearbyListBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.dialog.DropSingleChoisePopupWindow;
import com.obbero.concertperformer.view.dialog.DropSingleChoisePopupWindow.OnChoiseListener;
import com.obbero.concertperformer.view.dialog.FilterPopupWindow;
import com.obbero.concertperformer.view.dialog.FilterPopupWindow.OnFilterListener;

import java.util.ArrayList;

/**
 * @ClassName: NearbyFragment
 * @Description: 附近
 */
public class NearbyFragment extends BaseFragment implements OnClickListener, OnRefreshListener2<ListView>, OnItemClickListener, AMapLocationListener, Runnable {
	/**
	 * Passed to startActivityForResult for the instrument chooser and checked in onActivityResult
	 * to recognise its result.
	 */
	protected static final int REQUEST_CODE_NEARBY_FILTER_INSTRUMENT = 1;  //筛选乐器
	private LayoutInflater inflater;
	private PullToRefreshListView ptrListView;
	private ArrayList<NearbyListBean> list;
	private NearbyAdapter adapter;//列表适配器
	private TextView tvLocationDesc;//位置描述
	/**
	 * Read by onSuccessHttp to choose between appending a page and replacing the whole list.
	 */
	private boolean isLoadMore = false;
	/**
	 * Cleared when a load-more page comes back empty, which stops loadData from requesting further
	 * pages; a successful refresh response sets it back to true.
	 */
	private boolean isHaveMore = true;
	private DropSingleChoisePopupWindow sortPopup;//综合排序
	private FilterPopupWindow filterPopup;//筛选弹窗
	private LocationManagerProxy locationManager;
	/**
	 * This fragment's own fix, null until onLocationChanged runs; run() checks it to decide
	 * whether to warn. Requests are gated on CPApplication.latLng instead.
	 */
	private LatLng latLng;//当前位置
	/**
	 * Posts this fragment's run() as the location timeout.
	 */
	private Handler handle = new Handler();
	/**
	 * One-based. pullData resets it to 1 and loadData increments it before each further request.
	 */
	private int page = 1;// 页码
	private String type = "";//乐器id 多个用,分割
	private String nameusers = "";//用户类型  1为所有 2为学生 3为老师 
	private String types = ""; // 排序 1为人气 4为综合
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		return inflater.inflate(R.layout.layout_nearby, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come first because initData attaches the adapter to ptrListView.
		initView(view);
		initData();

	}

	/**
	 * 初始化view
	 * 
	 * @param view
	 */
	private void initView(View view) {
		initTitle(false, true, false, false, true, -1, "附近",  -1, "", "地图");
		view.findViewById(R.id.right_tv).setOnClickListener(this);
		view.findViewById(R.id.tv_tab_1).setOnClickListener(this);
		view.findViewById(R.id.tv_tab_2).setOnClickListener(this);
		view.findViewById(R.id.tv_tab_3).setOnClickListener(this);

		tvLocationDesc = (TextView) view.findViewById(R.id.tv_location_desc);
		tvLocationDesc.setText(UserInfo.instance(ctx).getLocationDesc());
		ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
		// The 20 dp gap is converted to pixels for the current screen density.
		ptrListView.getRefreshableView().setDividerHeight(DisplayUtil.dip2px(getActivity(), 20));
		// BOTH allows pull-down refresh and pull-up paging; onSuccessHttp narrows it when pages
		// run out and pullData restores it.
		ptrListView.setMode(Mode.BOTH);
		ptrListView.setOnRefreshListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		list = new ArrayList<NearbyListBean>();
		adapter = new NearbyAdapter(ctx, list);
		ptrListView.setAdapter(adapter);
		ptrListView.setOnItemClickListener(this);
		// If a fix already exists in CPApplication the list loads at once; otherwise pullData only
		// ends the refresh, and the first fix triggers the load.
		pullData();
		location();
	}

	private void location() {
		locationManager = LocationManagerProxy.getInstance(ctx);
		// Asks for updates every 60000 ms or 10 m with this fragment as listener, but
		// onLocationChanged stops the request after its first callback.
		locationManager.requestLocationData("lbs", 60 * 1000, 10, this);
		// Each call, including every pull-down refresh, posts another timeout.
		handle.postDelayed(this, 12000); // 12秒后，如果定位没有结果的，取消定位。
	}

	private void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// Clearing the field is what tells run() that no request is active, so the timeout stays
		// silent.
		locationManager = null;

	}

	/**
	 * Platform location callbacks required by the listener interface; only the AMapLocation
	 * overload does any work.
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

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			// Setting latLng here keeps the timeout silent, even when no extras arrive and nothing
			// is saved. The first fix is the app's position, which the list and the map wait for.
			LatLng first = CPApplication.latLng;
			latLng = CPApplication.latLng = new LatLng(geoLat, geoLng);
			if (first == null) pullData();
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				String desc = locBundle.getString("desc");
				tvLocationDesc.setText(desc);
				UserInfo userinfo = UserInfo.instance(ctx);
				// A missing description is stored as an empty string. Coordinates are stored as
				// text, so a latitude of 31.2 becomes "31.2".
				userinfo.setLocationDesc(desc == null ? "" : desc);
				userinfo.setLat("" + geoLat);
				userinfo.setLng("" + geoLng);
				UserInfo.save(ctx);
			}
			LogUtil.e("latlng :(" + geoLat + "," + geoLng + ")");
		}
		// Runs even when location is null, so any callback ends the request.
		stopLocation();
	}

	//定位超时：仍未获得位置则提示并停止定位

	@Override
	public void run() {
		// Warns only if the request is still active and no fix has arrived.
		if (locationManager != null) {
			if (latLng == null) {
				ToastUtil.makeShortText(ctx, "暂时无法获取您的位置信息");
				stopLocation();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tab_1:
				// The tab stays disabled while its popup is open; the popup's dismiss listener
				// enables it again.
				v.setEnabled(false);
				showSortPopup(v);
				getView().findViewById(R.id.tv_tab_2).setEnabled(true);
				break;
			case R.id.tv_tab_2:
				// Resets every filter and the sort, then reloads. This tab stays disabled until
				// tab 1 or tab 3 is clicked.
				v.setEnabled(false);
				page = 1;
				type = "";
				nameusers = "";
				types = "";
				pullData();

				break;
			case R.id.tv_tab_3:
				v.setEnabled(false);
				showFilterPopup(v);
				getView().findViewById(R.id.tv_tab_2).setEnabled(true);
				break;
			case R.id.right_tv:
				Intent intent = new Intent(ctx, MapActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * Position 0 opens the instrument chooser, whose result arrives in onActivityResult; positions
	 * 1 to 3 set nameusers to "1", "2" or "3". pullData runs for every position, so choosing 0
	 * also reloads before the chooser returns.
	 */
	private OnFilterListener filterListener = new OnFilterListener() {

		@Override
		public void onFilterItem(int position) {
			switch (position) {
				case 0:
					Intent intent = new Intent(ctx, ChooseInstrumentActivity.class);
					startActivityForResult(intent, REQUEST_CODE_NEARBY_FILTER_INSTRUMENT);
					break;
				case 1:
					nameusers = "1";
					break;
				case 2:
					nameusers = "2";
					break;
				case 3:
					nameusers = "3";
					break;
			}
			pullData();
		}
	};

	/**
	 * 展示筛选
	 * 
	 * @param v
	 */
	private void showFilterPopup(final View v) {
		// Built once, on first use; later calls reuse the same popup, data and listeners.
		if (filterPopup == null) {
			String[] data = new String[] { "筛选乐器", "所有用户", "只看学生", "只看教师" };
			filterPopup = new FilterPopupWindow(ctx);
			filterPopup.setData(data);
			filterPopup.setOnFilterListener(filterListener);
			filterPopup.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					v.setEnabled(true);

				}
			});
		}
		filterPopup.show(v);
	}

	/**
	 *  发送请求
	 */
	private void callData() {
		// Does nothing without a location. Arguments go as user id, longitude, latitude, page,
		// type, nameusers, types, and the tag 97 is matched in onSuccessHttp.
		if (CPApplication.latLng != null) {
			HttpMethod.nearbyScreenList(UserInfo.instance(getActivity()).getId(), "" + CPApplication.latLng.longitude, "" + CPApplication.latLng.latitude, "" + page, type, nameusers, types, this, 97);
		}
	}

	/**
	 *  展示综合排序
	 * 
	 * @param v
	 */
	private void showSortPopup(final View v) {
		// Built once, like the filter popup, and shown under the clicked tab.
		if (sortPopup == null) {
			String[] data = new String[] { "综合排序", "人气排序" };
			sortPopup = new DropSingleChoisePopupWindow(ctx);
			sortPopup.setData(data);
			sortPopup.setOnChoiseListener(onchoiseListener);
			sortPopup.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					v.setEnabled(true);

				}
			});
		}
		sortPopup.show(v);
	}

	private OnChoiseListener onchoiseListener = new OnChoiseListener() {

		@Override
		public void onChoiseItem(int position) {
			// Position 0 ("综合排序") gives types "4" and position 1 ("人气排序") gives "1".
			switch (position) {
				case 0:
					types = "4";
					break;
				case 1:
					types = "1";
					break;
				case 2:
					types = "2";
					break;
				case 3:
					types = "3";
					break;

			}
			pullData();

		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts a new location request as well as reloading page 1.
		location();
		pullData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_NEARBY_FILTER_INSTRUMENT) {
			if (data == null)
				return;
			// A list of instrument categories, each holding its chosen instruments; names and ids
			// are joined with commas.
			ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
			if (list == null)
				return;
			StringBuilder builder = new StringBuilder();
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				InstrumentCategoryBean bean = list.get(i);
				ArrayList<InstrumentBean> beans = bean.getBeans();
				if (beans == null) {
					continue;
				}
				for (int j = 0; j < beans.size(); j++) {
					InstrumentBean instrument = beans.get(j);
					builder.append(instrument.getName()).append(",");
					ids.append(instrument.getId()).append(",");
				}
			}
			String instruments = null;
			// Trims the trailing comma, e.g. ids 3 and 7 give "3,7," then "3,7". If nothing is
			// chosen ("all instruments"), instruments stays null and type is cleared.
			if (builder.toString().endsWith(",")) {
				instruments = builder.toString().substring(0, builder.length() - 1);
			}
			type = "";
			if (ids.toString().endsWith(",")) {
				type = ids.toString().substring(0, (ids.length() - 1));
			}
			
			// filterPopup already exists here, because only its listener starts the chooser; the
			// popup is given the chosen instrument names to display.
			filterPopup.setChoiseInstrument(instruments);
			filterPopup.notifyDataSetChanged();

			pullData();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NearbyListBean item = (NearbyListBean) parent.getAdapter().getItem(position);
		String bid = item.getId();
		// Identity "1" or "学生" opens the student page; any other value opens the teacher page, and
		// both pass the item's id.
		if (item.getIdentity().equals("1")||item.getIdentity().equals("学生")) {
			Intent intent = new Intent(ctx, StudentHomeActivity.class);
			intent.putExtra("id", bid);
			startActivity(intent);
		} else {
			Intent intent = new Intent(ctx, TeacherHomeActivity.class);
			intent.putExtra("id", bid);
			startActivity(intent);

		}

	}

	// ************************************************************
	/**
	 * 从刷新到第一页
	 */
	private void pullData() {
		// Without a location it only stops the refresh indicator, which keeps the pull gesture
		// from spinning forever.
		if (CPApplication.latLng != null) {
			ptrListView.setMode(Mode.BOTH);
			page = 1;
			isLoadMore = false;
			callData();
		} else {
			ptrListView.onRefreshComplete();
		}
	}

	/**
	 * 加载更多
	 */
	private void loadData() {
		// Set even when no request goes out; without a location the page number stays unchanged.
		isLoadMore = true;
		if (isHaveMore) {
			if (CPApplication.latLng != null) {
				// For example, page 1 becomes 2 before the request is sent, so the next page is
				// fetched.
				page++;
				callData();
			} else {
				ptrListView.onRefreshComplete();
			}
		} else {
			ptrListView.onRefreshComplete();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Ends the refresh or load-more indicator for every response, whatever its tag.
		ptrListView.onRefreshComplete();
		switch (resultCode) {
			case 97:
				Bundle bundle = ParserFactory.parseNearbyList(responseInfo);
				if (bundle != null) {
					// State 1 means success; any other state shows the server's message and leaves
					// the list unchanged.
					int state = bundle.getInt("state");
					if (state == 1) {
						ArrayList<NearbyListBean> list = (ArrayList<NearbyListBean>) bundle.getSerializable("list");
						// Load-more appends results and refresh replaces them, so isLoadMore must
						// be set before the request goes out. pullData (also used by filter and
						// sort) and loadData set it.
						if (isLoadMore) {
							if (list == null || list.size() == 0) {
								isHaveMore = false;
								ToastUtil.makeShortText(ctx, "全部内容加载完成");
								// Pull-up is turned off until the next pullData sets the mode back
								// to BOTH.
								ptrListView.setMode(Mode.PULL_FROM_START);
							} else {
								isHaveMore = true;
								this.list.addAll(list);
								adapter.notifyDataSetChanged();
							}
						} else {
							// A refresh with no rows (the parser gives no list) empties the list.
							isHaveMore = true;
							this.list.clear();
							if (list != null) this.list.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.makeShortText(ctx, bundle.getString("message"));
					}
				}
				break;

			default:
				break;
		}
	}
}
