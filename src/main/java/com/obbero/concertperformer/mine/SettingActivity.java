/*
 * Settings screen that shows the app-directory cache size, checks for a newer version, toggles
 * whether the user's location is public, and logs out. onCreate wires the rows, sets the switch
 * from the stored user flag and sends the version request; each server reply comes back through
 * onSuccessHttp and is told apart by its request code. Cache clearing runs in DeleteTask off the
 * main thread and then recounts the size. A successful logout removes the push alias in
 * RemoveAliasTask, clears the stored user and opens the login screen. onFailureHttp puts the
 * location switch back to the stored flag.
 */
package com.obbero.concertperformer.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.FileSizeUtil;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.Utils;
import com.obbero.concertperformer.view.SlipButton;
import com.umeng.message.PushAgent;

import java.io.File;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,SlipButton.OnChangedListener {
	private SlipButton btnLocation;//开关
	private UserInfo userInfo;
	private TextView tv_version_tips;
	private RelativeLayout rl_update;
	private RelativeLayout rl_cache;
	private RelativeLayout rl_exit;
	/**
	 * Download link from the version reply; it is set only when a new version is reported, which
	 * is also when the update row gets its click listener.
	 */
	private String url;
	private TextView tv_cache_size;
	/**
	 * Assigned only on a successful logout, just before RemoveAliasTask starts, because that task
	 * reads it in the background.
	 */
	private PushAgent mPushAgent;//友盟推送

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_seting);
		initView();
		initData();
	}
	
	// 初始化视图
	private void initView(){
		initTitle(true, true, false, false, false, R.drawable.icon_back, "设置", -1, "", "");
		registBack();
		findViewById(R.id.rl_location).setOnClickListener(this);
		findViewById(R.id.rl_aboutus).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);//意见反馈
		
		rl_cache = (RelativeLayout) findViewById(R.id.rl_cache);
		rl_update = (RelativeLayout)findViewById(R.id.rl_update);
		rl_exit = (RelativeLayout)findViewById(R.id.rl_exit);
		
		tv_version_tips = (TextView)findViewById(R.id.tv_version_tips);
		tv_cache_size = (TextView)findViewById(R.id.tv_cache_size);
		
		btnLocation = (SlipButton)findViewById(R.id.btn_location);
		
		rl_exit.setOnClickListener(this);
		btnLocation.setOnClickListener(this);
		btnLocation.SetOnChangedListener(this);
		userInfo = UserInfo.instance(this);
		rl_cache.setOnClickListener(this);
	}
	
	/**
	 * 初始化视图信息
	 */
	private void initData() {
		btnLocation.setCheck(userInfo.isPublicLocation());// 设置开关状态
		
		PackageManager packageManager = getPackageManager();
		// 获取当前应用的版本名
		PackageInfo packInfo = null;
		// If the package lookup fails, versions stays null and is still sent to the version check.
		String versions = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			versions = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		HttpMethod.centerVersionNew(versions, this, UrlConfig.CENTER_VERSION_NEW_CODE);
		checkCacheSize();
	}
	
	/**
	 * Measures the whole app directory on the calling thread and logs how many milliseconds it
	 * took; it runs from initData and again from DeleteTask.onPostExecute, both on the main
	 * thread.
	 */
	private void checkCacheSize() {
		long start = System.currentTimeMillis();
		String size = FileSizeUtil.getAutoFileOrFilesSize(Utils.getAppDir(this));
		long end = System.currentTimeMillis();
		LogUtil.e((end - start) + "毫秒");
		
		tv_cache_size.setText(size);
	}

	@Override
	public void OnChanged(boolean CheckState) {
		HttpMethod.centerUpdateLocation(userInfo.getId(), userInfo.getToken(), this, UrlConfig.CENTER_UPDATE_LOCATION_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_feedback://意见反馈
			Intent intent = new Intent(this,OpinionFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_aboutus://关于我们
			 intent = new Intent(this,WebViewActivity.class);
			 intent.putExtra("title", "关于我们");
			 intent.putExtra("link", UrlConfig.CENTER_ABOUT_WE);
			startActivity(intent);
			break;
		// Reachable only after a version reply with state 1 has attached this listener, so url is
		// set by then.
		case R.id.rl_update:// 检查新版本
			AlertDialog.Builder builde = new AlertDialog.Builder(this);
			builde.setTitle(tv_version_tips.getText());
			builde.setMessage("是否前去下载?");
			builde.setPositiveButton("下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri data = Uri.parse(url);
					intent.setData(data);
					startActivity(intent);
				}
			});
			builde.show();
			break;
		case R.id.rl_cache:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("清除缓存");
			b.setMessage("是否要清除本地图片缓存?");
			b.setPositiveButton("清除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DeleteTask dt = new DeleteTask();
					dt.execute();
				}
			});
			b.setNegativeButton("取消", null);
			b.show();
			break;
		case R.id.rl_exit:
			String user_id = userInfo.getId();
			String token = userInfo.getToken();
			// Without both an id and a token no request is sent and the tap does nothing.
			if(!StringUtil.isEmpty(user_id) && !StringUtil.isEmpty(token)){
				HttpMethod.Exit(user_id, token, this, UrlConfig.EXIT_CODE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Deletes cached files in the background, then on the main thread toasts and refreshes the
	 * shown size when it reports success.
	 */
	class DeleteTask extends AsyncTask<String,String,Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			return clearCache();
		}
		
		private boolean clearCache() {
			File f = new File(Utils.getAppDir(ctx));
			return deleteFile(f);
		}

		/**
		 * Only files are deleted; folders, including f, are left in place. suc covers the files
		 * directly inside f, since the value returned for each subfolder is not added to it.
		 */
		private boolean deleteFile(File f) {
			boolean suc = true;
			if(f != null){
				File[] listFiles = f.listFiles();
				if(listFiles == null){
					// A folder that is missing has nothing to delete; one that cannot be listed fails.
					return !f.exists();
				}
				for (File file : listFiles) {
					if(file.isDirectory()){
						deleteFile(file);
					}else if(file.isFile()){
						// The non-short-circuit & still attempts every file after one fails, while
						// suc keeps the failure.
						suc = suc & file.delete();
					}
				}
				return suc;
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On false there is no toast and the old size stays on screen.
			if(result){
				ToastUtil.makeShortText(ctx, "清除完成");
				checkCacheSize();
			}
		}
		
	}
	
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		Bundle bundle;
		int state;
		switch (resultCode) {
		case UrlConfig.EXIT_CODE:// 退出
			try {
				bundle = ParserFactory.parserExit(responseInfo);
				if (bundle.containsKey("state")) {
					state = bundle.getInt("state");
					if (state == 1) {
						//注销友盟推送别名
						mPushAgent = PushAgent.getInstance(this);
						// The task captures the user id now, before UserInfo.logout and the
						// application logout run.
						new RemoveAliasTask(UserInfo.instance(this).getId(),"own_user").execute();
						//退出登录的同时，发送一个粘性事件
						EventBus.getDefault().postSticky("logout", "TAG_LOGOUT");
						UserInfo.logout(this);
						CPApplication.getInstance().logout(null);
						Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						ToastUtil.makeLongText(SettingActivity.this, bundle.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case UrlConfig.CENTER_VERSION_NEW_CODE://版本更新
			bundle = ParserFactory.parseVersionsNew(responseInfo);
			if(bundle.containsKey("state")){
				state = bundle.getInt("state");
				if(state == 1){
					url = bundle.getString("url");
					String title = bundle.getString("title");
					tv_version_tips.setText("发现新版本" + title);
					rl_update.setOnClickListener(this);
				}else{
					LogUtil.e(bundle.getString("message"));
					tv_version_tips.setText("已经是最新版本");
				}
			}
			break;
		case UrlConfig.CENTER_UPDATE_LOCATION_CODE://切换地理位置状态
			bundle = ParserFactory.parseCenterUpdateLocation(responseInfo);
			if(bundle.containsKey("state")){
				state = bundle.getInt("state");
				if(state == 1){
					String content = bundle.getString("content");
					// Only these two exact content strings change the switch and the saved flag;
					// any other content with state 1 changes nothing.
					if(!TextUtils.isEmpty(content) && content.equals("修改为公开")){
						btnLocation.setCheck(true);//开
						UserInfo.instance(this).setPublicLocation(true);
						UserInfo.save(this);
					}else if(!TextUtils.isEmpty(content) && content.equals("修改为不公开")){
						UserInfo.instance(this).setPublicLocation(false);
						btnLocation.setCheck(false);//关
						UserInfo.save(this);
					}
				}else{
					 // A refusal inverts the switch, undoing the position the user's tap left it
					 // in.
					 btnLocation.setCheck(btnLocation.isChecked() ? false : true);
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	 class RemoveAliasTask extends AsyncTask<Void, Void, Boolean>{

		  String alias;
		  String aliasType;

		  public RemoveAliasTask(String aliasString,String aliasTypeString) {
		      alias = aliasString;
		      aliasType = aliasTypeString;
		  }

		  @Override
		  protected Boolean doInBackground(Void... params) {
			  Boolean result;
		      try {

		          // Any exception counts as false, and onPostExecute only logs when the result is
		          // true.
		          result = mPushAgent.removeAlias(alias, aliasType);
		      } catch (Exception e) {
		          e.printStackTrace();
		          result = false;
		      }

		      return result;
		  }

		  @Override
		  protected void onPostExecute(Boolean result) {
		      if (Boolean.TRUE.equals(result)) {

		          Log.i("umeng", "alias was removed.");
		      }
		  }
	 }
	 
	@Override
	public void onFailureHttp(HttpException error, String msg) {
		super.onFailureHttp(error, msg);
		// Runs for every failed request, not only the location one, and resets the switch to the
		// saved flag.
		btnLocation.setCheck(userInfo.isPublicLocation());//恢复到本来的状态
	}

}
