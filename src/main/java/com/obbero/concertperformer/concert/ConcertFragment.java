/*
 * Hosts the concert hall screen: a title-bar switch over a two-page pager (ranking, then newest)
 * plus buttons for uploading a video and searching for teachers. The switch and pager are kept in
 * step both ways: change() moves the pager when the switch is used, and the adapter's page
 * listener calls select() on the switch when the pager moves. For upload, guests are sent to login
 * and uncertified teachers see a certification prompt. Every other user triggers a server
 * restriction check, and onSuccessHttp then opens the recorder or shows the server's message.
 * onViewCreated runs initView before addListener, because the listeners need the views that
 * initView finds.
 */
package com.obbero.concertperformer.concert;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.mine.TeacherAttestation;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.video.FFmpegRecorderActivity;
import com.obbero.concertperformer.view.SwitchButtonUtil;

import java.util.ArrayList;
import java.util.List;

public class ConcertFragment extends BaseFragment implements
		View.OnClickListener,SwitchButtonUtil.SwitchStateChangeListener {

	private ViewPager viewPager;
	private SwitchButtonUtil switchButtonUtil;
	private LinearLayout title_lt;
	private ImageView right_iv;
	private ImageView iv_search;

	
	/**
	 * Passed to the host activity's startActivityForResult, so the search result arrives in the
	 * activity, not in this fragment.
	 */
	private final static int REQUEST_CODE_SEARCH_TEACHER = 1;
	private LayoutInflater inflater;

	private FragmentViewPagerAdapter adapter;
	/**
	 * Page list handed to FragmentViewPagerAdapter; a page's index in it is the pager position and
	 * the switch position.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		return inflater.inflate(R.layout.layout_concerthall, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		addListener();
		initData();
	}

	private void initView(View view) {
		switchButtonUtil = new SwitchButtonUtil();
		title_lt=(LinearLayout) view.findViewById(R.id.title_lt);
		// The switch is built with this fragment as its state listener, so picking a side calls
		// change(position).
		title_lt.addView(switchButtonUtil.getSwitchButton(getActivity(),this));
		
		right_iv=(ImageView) view.findViewById(R.id.right_iv);
		iv_search=(ImageView) view.findViewById(R.id.iv_search);
		
		viewPager=(ViewPager) view.findViewById(R.id.viewPager);
		// The order added here sets the page indices, which must match the switch positions. A
		// recreated view starts the list again, so it holds just these two pages.
		fragments.clear();
		fragments.add(new ConcertRankingFragment());
		fragments.add(new ConcertNewestFragment());
		// Built with the activity's fragment manager and given the pager and the page list
		// together.
		adapter=new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(),viewPager,fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener(){

			@Override
			public void onExtraPageSelected(int position) {
                 // Reflects swipes back onto the switch so both show the same page.
                 switchButtonUtil.select(position);			
			}
			
		});	
	
	}

	private void addListener() {
		right_iv.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_iv://上传视频按钮
			// Login is checked first, so a guest never reaches the certification or restriction
			// checks.
			if (!UserInfo.instance(getActivity()).isLogin()) {
				ToastUtil.makeLongText(getActivity(), "你是游客，还不能上传视频");
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			else if (UserInfo.instance(ctx).getIdentity() == Identity.TCH // 是老师
				&& AuthorType.getInstance(UserInfo.instance(ctx).getCertification()) != AuthorType.Identity) {
			showAttestationDialog();
		}
			else{
				UserInfo user = UserInfo.instance(getActivity());
				//判断是否上传视频
				HttpMethod.restrictions(user.getId(), user.getToken(), this,UrlConfig.ODEUM_RESTRICTIONS_CODE);
			}
			break;
		case R.id.iv_search://搜索老师按钮
			Intent intent = new Intent(getActivity(), ChooseInstrumentActivity.class);
			intent.putExtra("action", "search");
	    	// Marks the chooser as a teacher search with action "search".
	    	this.getActivity().startActivityForResult(intent, REQUEST_CODE_SEARCH_TEACHER);
			break;

		}
	}
	
	/**
	 * The positive button opens TeacherAttestation after dismissing the dialog; the negative
	 * button only dismisses it.
	 */
	private void showAttestationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage("您还未认证,请认证后享受此功能").setPositiveButton("去认证",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent intent = new Intent(ctx, TeacherAttestation.class);
						startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		// Base handling runs first; the only result code handled here is the upload restriction
		// check.
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == UrlConfig.ODEUM_RESTRICTIONS_CODE) {// 判断是否上传视频
			Bundle bundle = ParserFactory.parseBase(responseInfo);
			// State 1 means the user may upload, so the recorder opens in "uploadVideo" mode; any
			// other state shows the server's message as a long toast.
			if (bundle.getInt("state") == 1) {
				Intent intent = new Intent(getActivity(),FFmpegRecorderActivity.class);
				intent.putExtra("action", "uploadVideo");
				startActivity(intent);
			}else{
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(getActivity(), msg);
			}
		}
	}

	@Override
	public void change(int position) {
		// Called by the switch; moving the pager then triggers onExtraPageSelected, which selects
		// the same position on the switch.
		viewPager.setCurrentItem(position);
	}

}
