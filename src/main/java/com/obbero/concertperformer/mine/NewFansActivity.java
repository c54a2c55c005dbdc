/*
 * Shows the signed-in user's new fans in a pull-to-refresh list and opens a fan's home page on
 * tap. init wires the list, its adapter and listeners, then calls getData, which sends the
 * fans-list request with the stored user id and token. A pull gesture sends the same request
 * again. The reply arrives in onSuccessHttp under CENTER_NEW_FANS_LIST_CODE, which refills the
 * list that the activity shares with NewFansAdapter and tells the adapter to redraw.
 */
package com.obbero.concertperformer.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.NewFans;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.nearby.StudentHomeActivity;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;

/**
 *
 * 新粉丝
 *
 */
public class NewFansActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView ptrListView;
	/**
	 * The same ArrayList instance is handed to NewFansAdapter, so changes made here are what the
	 * adapter shows; it has to be changed in place, not replaced by a new list.
	 */
	private ArrayList<NewFans> list;
	private NewFansAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newfans);
		init();
	}


	private void init() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "新的粉丝", -1, "", "");
		registBack();
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		list = new ArrayList<NewFans>();
		adapter = new NewFansAdapter(ctx, list);
		ptrListView.getRefreshableView().setAdapter(adapter);
		ptrListView.getRefreshableView().setOnItemClickListener(this);
		ptrListView.setOnRefreshListener(this);
		getData();
	}


	/**
	 * 加载数据
	 */
	private void getData() {
		HttpMethod.newFansList(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), this, UrlConfig.CENTER_NEW_FANS_LIST_CODE);
		
	}
	

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if(resultCode == UrlConfig.CENTER_NEW_FANS_LIST_CODE){
			// Stops the pull indicator before parsing, so it also stops when the parser returns
			// null or the reply carries an error state.
			ptrListView.onRefreshComplete();
			Bundle bundle = ParserFactory.parseNewFans(responseInfo);
			if(bundle != null){
				if(bundle.getInt("state") == 1){
					ArrayList<NewFans> list = (ArrayList<NewFans>) bundle.getSerializable("list");
					// An empty or missing list keeps the rows already shown and only toasts; rows
					// are replaced only when at least one fan comes back.
					if(list != null && list.size() > 0){
						this.list.clear();
						this.list.addAll(list);
						adapter.notifyDataSetChanged();
					}else{
						ToastUtil.makeShortText(this, "没有数据");
					}
					
				}else{
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewFans fans = (NewFans) parent.getAdapter().getItem(position);
		String fans_id = fans.getFans_id();
		Intent intent = new Intent();
		String identity = fans.getIdentity();
		// Identity "2" opens the teacher home page and "1" the student home page. The fan id is
		// passed as "id" in both cases. Any other identity has no home page, so nothing opens.
		if("2".equals(identity)){//老师
			intent.setClass(this,TeacherHomeActivity.class);
		}else if("1".equals(identity)){//学生
			intent.setClass(this,StudentHomeActivity.class);
		}else{
			return;
		}
		intent.putExtra("id", fans_id);
		startActivity(intent);
	}

	/**
	 * 适配器
	 *
	 */
	class NewFansAdapter extends BaseAdapter{
		
		private BaseActivity context;
		private ArrayList<NewFans> data;
		private LayoutInflater inflater;
		
		public NewFansAdapter(BaseActivity ctx,ArrayList<NewFans> list){
			this.context = ctx;
			this.data = list;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled rows are reused as they are, so every view below is set again for each
			// position.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_newfans, null);
			}
			
			ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_user_logo);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
			ImageView ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			TextView tvVip = (TextView) convertView.findViewById(R.id.tv_vip_level);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			
			NewFans fans = data.get(position);
			BitmapUtil.displayHeader(context,ivHead,fans.getFans_logo());
			tvName.setText(fans.getFans_name());
			tvTime.setText(fans.getAdd_time());
			
			String vip = fans.getVip();
			// Rows are recycled, so visibility is set in both branches; for example vip "3" shows
			// "VIP3", while null, empty or "0" hides the label.
			if(TextUtils.isEmpty(vip) || vip.equals("0")){
				tvVip.setVisibility(View.GONE);
			}else{
				tvVip.setVisibility(View.VISIBLE);
				tvVip.setText("VIP" + vip);
			}
			
			
			// The icon depends on identity and gender together: identity "1" with gender "1" or
			// "2" picks the boy or girl cartoon, identity "2" the male or female one; a null field
			// or any other pair leaves the image as it was.
			if(fans.getGender() != null && fans.getIdentity() != null){
				if(fans.getIdentity().equals("1") && fans.getGender().equals("1")){
					ivSex.setImageResource(R.drawable.icon_boy_cartoon);
				}else if(fans.getIdentity().equals("1") && fans.getGender().equals("2")){
					ivSex.setImageResource(R.drawable.icon_girl_cartoon);
				}else if(fans.getIdentity().equals("2") && fans.getGender().equals("1")){
					ivSex.setImageResource(R.drawable.icon_male_cartoon);
				}else if(fans.getIdentity().equals("2") && fans.getGender().equals("2")){
					ivSex.setImageResource(R.drawable.icon_female_cartoon);
				}
			}
			
			return convertView;
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}
}
