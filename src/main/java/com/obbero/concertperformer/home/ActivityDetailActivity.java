/*
 * Shows one event's detail page in a WebView, opens the sign-up screen, and shares the page to
 * WeChat, WeChat Moments or Sina Weibo. Start-up reads the "id" extra, loads the details page and
 * asks the server for the event summary. The reply fills the share text and image and sets whether
 * the apply button is enabled. An event-bus message can also disable the button later. Share
 * results arrive through the ShareSDK callbacks and are posted to a Handler, which shows a toast
 * for cancel, success or error.
 */
package com.obbero.concertperformer.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 活动详情
 * 
 */
public class ActivityDetailActivity extends BaseActivity implements
		View.OnClickListener,PlatformActionListener {
	private WebView wv;
	/**
	 * Event id from the launching intent; it is also passed to the sign-up screen and used to
	 * build the share URL.
	 */
	private String id;
	private Button btnApply;
	/**
	 * Created on the first tap of the share icon and reused after that; the three share cases in
	 * onClick rely on it, since their views live inside this popup.
	 */
	private PopupWindow popShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_details);
		// Views must be bound before initData, because initData configures the WebView and the
		// HTTP reply writes to btnApply.
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, true, false, false, R.drawable.icon_back,
				"活动详情", R.drawable.icon_share_more, "", "");
		registBack();
		findViewById(R.id.right_iv).setOnClickListener(this);
		wv = (WebView) findViewById(R.id.webView1);
		btnApply = (Button) findViewById(R.id.btn_apply);
		btnApply.setOnClickListener(this);
	}

	private void initData() {
		// ShareSDK is initialised here so that the ShareSDK.getPlatform calls in onClick can work
		// later.
		ShareSDK.initSDK(this);
		Intent i = getIntent();
		if (i.hasExtra("id")) {
			id = i.getStringExtra("id");
			// Asynchronous; the reply comes back in onSuccessHttp, matched by
			// HOMEPAGE_ACTIVITYHALF_CODE.
			HttpMethod.activityHalf(UserInfo.instance(this).getId(),
					UserInfo.instance(this).getToken(), id, this,
					UrlConfig.HOMEPAGE_ACTIVITYHALF_CODE);
			shareTitle = "我是演奏家";
			// The shared link is the same page the WebView loads below.
			shareUrl = HttpMethod.getActivityParticulars(id);
			
			WebSettings settings = wv.getSettings();
			settings.setJavaScriptEnabled(true);
			// Colour 0 is fully transparent ARGB, so the layout background shows behind the page.
			wv.setBackgroundColor(0); 
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			wv.loadUrl(HttpMethod.getActivityParticulars(id));
		} else {
			// With no id there is nothing to show, so the screen closes at once.
			finish();
		}
	}
    
	/**
	 * Receives "已报名" posted under this tag and disables the button; the sticky event is then
	 * removed so it is not delivered again.
	 */
	@Subscriber(tag="tag_activity_applied")
	private void onApply(String key){
		if (key!=null&&key.equals("已报名")) {
			btnApply.setText("您已报名");
			btnApply.setEnabled(false);
			LogUtil.e("已报名");
			EventBus.getDefault().removeStickyEvent(key.getClass(),"tag_activity_applied");
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == UrlConfig.HOMEPAGE_ACTIVITYHALF_CODE) {
			Bundle bundle = ParserFactory.parseActivityHalf(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				// State 1 means success; any other state shows the server's message as a toast.
				if (state == 1) {
					bundle.getString("id");
					// The event name becomes the share text and its picture the share image; both
					// stay null until this reply arrives.
					shareContext= bundle.getString("name");
					bundle.getString("abstract");
					 shareImageUrl = bundle.getString("pic");
					isAttend = bundle.getString("isattend");
					// "1" means the user has already signed up, so the button is locked.
					if (isAttend.equals("1")) {
						btnApply.setText("您已报名");
						btnApply.setEnabled(false);
					} else {
						btnApply.setText("立即报名");
						btnApply.setEnabled(true);
					}
				} else {
					String message = bundle.getString("message");
					ToastUtil.makeShortText(this, message);
				}
			}
		}
	}
	/**
	 * The popup's three entries all route their clicks to this activity's onClick. A background
	 * drawable is set together with outside-touch and focus, so tapping outside the popup or
	 * pressing back dismisses it.
	 */
	private PopupWindow showSharePop(Context ctx, View anchorView) {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.pop_share, null);

		RelativeLayout layout_sina = (RelativeLayout) view.findViewById(R.id.layout_sina);
		RelativeLayout layout_weichatpengyou = (RelativeLayout) view.findViewById(R.id.layout_weichatpengyou);
		RelativeLayout layout_wechat = (RelativeLayout) view.findViewById(R.id.layout_wechat);
		layout_sina.setOnClickListener(this);
		layout_weichatpengyou.setOnClickListener(this);
		layout_wechat.setOnClickListener(this);
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(anchorView);
		return pop;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			Intent intent=new Intent(this,ActivityApplyActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.right_iv:
			// The first tap builds and shows the popup; later taps re-show the same instance under
			// the icon.
			if (popShare==null) {
				popShare=showSharePop(this, v);
			}else {
				popShare.showAsDropDown(v);
			}
			break;
		// WeChat chat share: the title is the fixed app title.
		case R.id.layout_wechat:
			popShare.dismiss();
			SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
			spWechat.setShareType(Platform.SHARE_WEBPAGE);
			spWechat.setTitle(shareTitle);
			spWechat.setTitleUrl(shareUrl); // 标题的超链接
			spWechat.setText(shareContext);
			spWechat.setUrl(shareUrl);
			spWechat.setImageUrl(shareImageUrl);
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this); // 设置分享事件回调
			wechat.share(spWechat);
			break;
		case R.id.layout_weichatpengyou:
			popShare.dismiss();
			SinaWeibo.ShareParams spWxfriend = new SinaWeibo.ShareParams();
			spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
			// Unlike the other two cases, Moments uses the event name as the title.
			spWxfriend.setTitle(shareContext);
			spWxfriend.setTitleUrl(shareUrl); // 标题的超链接
			spWxfriend.setText(shareContext);
			spWxfriend.setUrl(shareUrl);
			spWxfriend.setImageUrl(shareImageUrl);
			Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
			wxfriend.setPlatformActionListener(this); // 设置分享事件回调
			wxfriend.share(spWxfriend);
			break;
		// The Weibo share sets a site name and passes no image URL.
		case R.id.layout_sina:
			popShare.dismiss();
			SinaWeibo.ShareParams spsina = new SinaWeibo.ShareParams();
			spsina.setShareType(Platform.SHARE_WEBPAGE);
			spsina.setTitle(shareTitle);
			spsina.setTitleUrl(shareUrl); // 标题的超链接
			spsina.setText(shareContext);
			spsina.setSite(shareTitle);
			spsina.setUrl(shareUrl);
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			sina.setPlatformActionListener(this); // 设置分享事件回调
			sina.share(spsina);
			break;

		default:
			break;
		}
	}
	/**
	 * what 0 means cancelled, 1 means completed, and any other value means an error; these match
	 * the codes sent by onCancel, onComplete and onError below.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				Toast.makeText(ActivityDetailActivity.this, "取消分享", 1000).show();	
			}else if (msg.what==1) {
				Toast.makeText(ActivityDetailActivity.this, "分享成功", 1000).show();
			}else {
				Toast.makeText(ActivityDetailActivity.this, "分享错误", 1000).show();
			}
		}
	};
	/**
	 * Title and URL are set in initData; content and image come from the summary reply.
	 */
	private String shareTitle;
	private String shareUrl;
	private String shareContext;
	private String shareImageUrl;
	private String isAttend="";
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		handler.sendEmptyMessage(1);
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		handler.sendEmptyMessage(2);
	}
}
