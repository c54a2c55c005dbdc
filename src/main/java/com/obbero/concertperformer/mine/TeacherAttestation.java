/*
 * Runs the teacher certification screen: the teacher pays a one-time fee, uploads three
 * certificate photos, and submits company and experience text for review. On create it requests
 * the current certification record; onSuccessHttp fills the views from it and stores authorType,
 * and enableEditorInfo turns that state into which rows, fields and buttons are usable. The pay
 * button opens a choice dialog, then a WeChat or Alipay task runs, and either success callback
 * sends request 1057, which moves the screen to the paid-but-unverified state. Each photo tap sets
 * the shared type field, and onActivityResult uploads the picked image tagged with that type; the
 * upload listener hands the outcome to the handler, which updates the matching image.
 */
package com.obbero.concertperformer.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.alipay.AliPayTask;
import com.obbero.concertperformer.alipay.IAlipayResult;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ImageOperate;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.PicCameraLocalUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.UploadFileProductPic;
import com.obbero.concertperformer.view.dialog.ChoiseDialog;
import com.obbero.concertperformer.wxapi.IWXPayCallback;
import com.obbero.concertperformer.wxapi.WXPayTask;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.simple.eventbus.EventBus;

/**
 * 教师认证
 */
public class TeacherAttestation extends BaseActivity {
	/**
	 * Which certificate slot the current photo pick is for. onActivityResult maps SHENFENZHENG,
	 * XUELIZHENG and XUEWEIZHENG to the multipart "type" values "1", "2" and "3", and the handler
	 * uses the same field to choose the ImageView that shows the uploaded image.
	 */
	enum TYPE {
		SHENFENZHENG, XUELIZHENG, XUEWEIZHENG
	}

	/**
	 * Request code for a result that carries a bitmap in the "data" extra. The camera and gallery
	 * results use the literal codes 2 and 1 in the onActivityResult switch instead of a constant.
	 */
	private static final int PHOTORESOULT = 3;// 结果
	private static final int WHAT_UPDATE_LOGO = 0;
	/**
	 * Sent with a server message as obj when the parsed state is not 1. It is sent as an empty
	 * message, with obj null, when the upload itself fails.
	 */
	private static final int WHAT_UPDATE_LOGO_FAILED = 1;
	private ImageView ivShenfen, ivXueli, ivXuewei;
	/**
	 * Passed into selectPicFromCamera and replaced by its return value; the camera branch of
	 * onActivityResult continues only when this file is non-null and exists.
	 */
	private File cameraFile;// 拍照后的图片
	/**
	 * Stays null until one of the three photo rows is tapped.
	 */
	private TYPE type = null;
	private EditText etCompany, etExperience;
	/**
	 * Company and experience text from the last loaded record; submitClick compares new input
	 * against them. While they are null, because no record has loaded, any non-empty input is
	 * sent.
	 */
	private String oldCompany, oldExperience;

	/** 当前认证类型 */
	private AuthorType authorType;

	/**
	 * Only the UnAuthored state opens the payment chooser; every other known state only shows a
	 * toast explaining why no payment is needed. The view argument is never read, so
	 * enableEditorInfo can call this with null.
	 */
	private View.OnClickListener fufeiListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (authorType != null) {
				if (authorType == AuthorType.UnAuthored) {
					ChoiseDialog payTypeDialog = new ChoiseDialog(ctx);
					// The order matters: onItemChoise treats position 0 as WeChat Pay and position
					// 1 as Alipay.
					payTypeDialog.setData(new String[] { "微信支付", "支付宝支付" });
					payTypeDialog.setOnItemChoiseListener(onItemChoiseListener);
					payTypeDialog.show();
				} else if (authorType == AuthorType.Authoring) {
					ToastUtil.makeShortText(ctx, "正在审核中,请耐心等待");
				} else if (authorType == AuthorType.AuthoredUnIdentity) {
					ToastUtil.makeShortText(ctx, "请先提交资料审核");
				} else if (authorType == AuthorType.Identity) {
					ToastUtil.makeShortText(ctx, "您已通过认证,无需再次付费");
				} else if (authorType == AuthorType.IdentityFailed) {
					ToastUtil.makeShortText(ctx, "认证失败,请重新提交资料审核");
				}
			}

		}
	};

	/** 支付宝支付接口 */
	private IAlipayResult aliResultListener = new IAlipayResult() {

		@Override
		public void onAlipaySuccess() {
			ToastUtil.makeShortText(ctx, "购买认证成功");
			LogUtil.e("支付宝购买认证成功");
			// Tells the server the fee was paid, passing "1" and request code 1057; the reply
			// reaches onSuccessHttp, which switches the screen to the paid-but-unverified state.
			HttpMethod.centerAuthenticationTwo(UserInfo.instance(ctx).getId(),
					UserInfo.instance(ctx).getToken(), "1", ctx, 1057);
		}

		@Override
		public void onAlipayFailed() {
			ToastUtil.makeShortText(ctx, "购买认证失败");
			LogUtil.e("支付宝购买认证失败");
		}

		@Override
		public void onAlipayWaiting() {
			// A waiting Alipay result is reported to the user the same way as a cancellation, and
			// no server call is made.
			ToastUtil.makeShortText(ctx, "购买认证取消");
			LogUtil.e("支付宝购买认证取消");
		}
	};

	/** 微信支付回调 */
	private IWXPayCallback wxPayCallback = new IWXPayCallback() {
		@Override
		public void onPaySuccess(Object... params) {
			ToastUtil.makeShortText(ctx, "购买认证成功");
			LogUtil.e("微信购买认证成功");
			// Same confirmation as the Alipay success path, so both payment methods end up in the
			// 1057 branch of onSuccessHttp.
			HttpMethod.centerAuthenticationTwo(UserInfo.instance(ctx).getId(),
					UserInfo.instance(ctx).getToken(), "1", ctx, 1057);
		}

		@Override
		public void onPayFailed(Object... params) {
			ToastUtil.makeShortText(ctx, "购买认证失败");
			LogUtil.e("微信购买认证失败");
		}

		@Override
		public void onPayCanceled(Object... params) {
			ToastUtil.makeShortText(ctx, "购买认证取消");
			LogUtil.e("微信购买认证取消");
		}
	};

	/** 支付index */
	ChoiseDialog.OnItemChoiseListener onItemChoiseListener = new ChoiseDialog.OnItemChoiseListener() {

		@Override
		public void onItemChoise(int position) {
			// The fee is fixed at 500 yuan. WeChat receives it converted to fen (500 becomes
			// 50000, passed as a string), while Alipay receives the yuan string "500" unchanged as
			// its third parameter.
			String money = "500";
			if (position == 0) {
				// 微信支付
				String[] params = new String[] {
						"演奏家认证服务",
						String.valueOf(yuanToFen(money)) };
				// 预支付
				String id = TeacherAttestation.class.getSimpleName();
				// The callback is registered under the class's simple name, and that same string
				// is given to WXPayTask as its id.
				CPApplication.payCallback.put(id, wxPayCallback);
				WXPayTask wxPayTask = new WXPayTask(ctx, id);
				wxPayTask.execute(params);
			} else if (position == 1) {
				// 支付宝支付
				String[] params = new String[] {
						"演奏家认证服务",
						"教师认证费用" + money + "元", money };

				// 预支付
				AliPayTask aliPayTask = new AliPayTask(ctx, aliResultListener);
				aliPayTask.execute(params);
			}
		}
	};

	/** 圖片資料上傳结果监听类对象 */
	private UploadFileProductPic.OnUploadFileForResultListener upLoadFileListener = new UploadFileProductPic.OnUploadFileForResultListener() {

		@Override
		public void onResultListener(boolean result, String responseInfo,
				int resultCode) {

			if (result) {
				// Only 1047, the code this listener is registered with in onActivityResult, is
				// handled; the wait dialog is dismissed only inside this branch or on failure.
				if (resultCode == 1047) {
					dismissDialog();
					Bundle bundle = ParserFactory
							.parseCenterUpdateLogo(responseInfo);
					// If the parsed bundle has no "state" key, no message is sent, so the user
					// sees no result toast.
					if (bundle.containsKey("state")) {
						int state = bundle.getInt("state");
						Message msg = handler.obtainMessage();
						if (1 == state) {
							String logo = bundle.getString("logo");
							msg.what = WHAT_UPDATE_LOGO;
							msg.obj = logo;
						} else {
							msg.what = WHAT_UPDATE_LOGO_FAILED;
							msg.obj = bundle.getString("message");
						}
						handler.sendMessage(msg);
					}
				}
			} else {
				dismissDialog();
				// A failed upload sends no server message, so the failure toast is the only
				// feedback.
				handler.sendEmptyMessage(WHAT_UPDATE_LOGO_FAILED);
			}
		}
	};

	/** 上传回调 */
	private Handler handler = new Handler() {
		// Created on the activity's thread, so the toasts and image updates run there. The target
		// ImageView is chosen from type when the message is handled, not when the upload started.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == WHAT_UPDATE_LOGO) {
				ToastUtil.makeShortText(ctx, "上传成功");
				String logo = (String) msg.obj;
				if (TeacherAttestation.this.type == TYPE.SHENFENZHENG) {
					// 身份证
					BitmapUtil.displayHeader(ctx, ivShenfen, logo);
				} else if (TeacherAttestation.this.type == TYPE.XUELIZHENG) {
					// 学力证
					BitmapUtil.displayHeader(ctx, ivXueli, logo);
				} else if (TeacherAttestation.this.type == TYPE.XUEWEIZHENG) {
					// 学位证
					BitmapUtil.displayHeader(ctx, ivXuewei, logo);
				}
			} else if (msg.what == WHAT_UPDATE_LOGO_FAILED) {
				ToastUtil.makeShortText(ctx, "上传失败");
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_teacher_attestation);
		// The views must be looked up before initData, because the response to its request writes
		// into them.
		initView();
		initData();
	}

	private void initView() {
		// Sets the title bar with a back icon and the right-hand text "Pay now"; the next lines
		// wire that text to fufeiListener.
		initTitle(true, true, false, false, true, R.drawable.icon_back, "教师认证",
				-1, "", "立即付费");
		registBack();
		findViewById(R.id.right_tv).setOnClickListener(fufeiListener);
		ivShenfen = (ImageView) findViewById(R.id.iv_shenfen);
		ivXuewei = (ImageView) findViewById(R.id.iv_xuewei);
		ivXueli = (ImageView) findViewById(R.id.iv_xueli);
		etCompany = (EditText) findViewById(R.id.et_company);
		etExperience = (EditText) findViewById(R.id.et_experience);
	}

	private void initData() {
		// The reply to request code 1043 arrives in onSuccessHttp and is passed to showView when
		// its state is 1.
		HttpMethod.centerAuthentication(UserInfo.instance(this).getId(),
				UserInfo.instance(this).getToken(), this, 1043);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Item ids 0 and 1 are the ones added in showChoise: 0 starts the camera and 1 opens the
		// local picker. Comparing the ids as strings has the same effect as comparing the ints.
		if ("0".equals(String.valueOf(item.getItemId()))) {
			cameraFile = PicCameraLocalUtil.selectPicFromCamera(cameraFile,
					this);
		} else if ("1".equals(String.valueOf(item.getItemId()))) {
			PicCameraLocalUtil.selectPicFromLocal(this);
		}

		return super.onContextItemSelected(item);
	}

	private void showChoise(View v) {
		// The menu listener is set again on every tap, and the menu is opened at once instead of
		// waiting for a long press.
		v.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("选择图片");
				// The ids 0 and 1 given here are the values onContextItemSelected compares
				// against.
				menu.add(0, 0, 0, "拍照");
				menu.add(0, 1, 1, "从相机获取");
			}
		});
		v.showContextMenu();
	}

	public void shenfenClick(View v) {
		showChoise(v);
		// The type is assigned after the menu is shown but before any picked image can come back,
		// so onActivityResult sees the row that was tapped last.
		type = TYPE.SHENFENZHENG;
	}

	public void xueweiClick(View v) {
		showChoise(v);
		type = TYPE.XUEWEIZHENG;
	}

	public void xueliClick(View v) {
		showChoise(v);
		type = TYPE.XUELIZHENG;
	}

	/** 提交审核 */
	public void submitClick(View v) {
		// Empty input marks each empty field with an error. Input equal to both loaded values is
		// rejected as unchanged. Otherwise the request is sent with code 1056. For example, if
		// only the experience text was edited, the request is still sent.
		String newCompany = etCompany.getText().toString().trim();
		String newExperience = etExperience.getText().toString().trim();
		if (TextUtils.isEmpty(newCompany) || TextUtils.isEmpty(newExperience)) {
			if (TextUtils.isEmpty(newCompany)) {
				etCompany.setError("不能为空");
			}
			if (TextUtils.isEmpty(newExperience)) {
				etExperience.setError("不能为空");
			}
			ToastUtil.makeShortText(this, "您还未输入");
		} else if (oldCompany != null && oldCompany.equals(newCompany)
				&& oldExperience != null && oldExperience.equals(newExperience)) {
			// Both fields must equal their loaded values to count as unchanged; editing either one
			// is enough to submit.
			ToastUtil.makeShortText(this, "您没有修改资料");
		} else {
			HttpMethod.centerAuthenticationOne(
					UserInfo.instance(this).getId(), UserInfo.instance(this)
							.getToken(), newCompany, newExperience, this, 1056);
		}
	}

	// 将元转换成分
	protected int yuanToFen(String money) {
		// Null or non-numeric input returns 0. Otherwise the value times 100 is cast to int, which
		// truncates, so "12.5" gives 1250 and "500" gives 50000.
		if (money != null) {
			try {
				Double valueOf = Double.valueOf(money);
				return (int) (valueOf * 100);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored completely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera branch checks cameraFile, but the image it resizes and uploads is taken
			// from PicCameraLocalUtil.path.
			case 2:// 拍照
				String path = "";

				if (cameraFile != null && cameraFile.exists())
					path = cameraFile.getAbsolutePath();

				if (!StringUtil.isEmpty(path)) {
					try {
						path = PicCameraLocalUtil.revitionImageSize(
								PicCameraLocalUtil.path, this);

						File file = new File(path);
						// Every upload sends four parts: id, token, the image as "logo", and
						// "type" holding the certificate slot code.
						MultipartEntity entity = new MultipartEntity();

						FileBody fileBody = new FileBody(file);

						try {
							StringBody id_body = new StringBody(UserInfo
									.instance(this).getId());
							StringBody token_body = new StringBody(UserInfo
									.instance(this).getToken());

							entity.addPart("id", id_body);
							entity.addPart("token", token_body);
							entity.addPart("logo", fileBody);
							String cardType = null;
							if (type == TYPE.SHENFENZHENG) {
								cardType = "1";
							} else if (type == TYPE.XUELIZHENG) {
								cardType = "2";
							} else if (type == TYPE.XUEWEIZHENG) {
								cardType = "3";
							}
							StringBody type_body = new StringBody(cardType);
							entity.addPart("type", type_body);

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						UploadFileProductPic upLoadFile = new UploadFileProductPic();
						upLoadFile.setListener(upLoadFileListener, 1047);

						String url = UrlConfig.CENTER_AUTHENTICATIONCARD;

						// With no network, nothing is uploaded and no wait dialog or toast is
						// shown.
						if (StringUtil.isNetworkConnected(this)) {

							// The wait dialog is dismissed by upLoadFileListener when the upload
							// finishes.
							showWaitDialog();
							upLoadFile.uploadImg(url, entity);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.makeShortText(this, "文件错误");
				}

				break;

			case 1:// 相册

				// The gallery result arrives as a content URI; it is resolved to a file path and
				// resized before the same multipart upload as the camera branch.
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						String picByUri = PicCameraLocalUtil.getPicByUri(
								TeacherAttestation.this, uri);
						try {
							picByUri = PicCameraLocalUtil.revitionImageSize(
									picByUri, this);
							File file = new File(picByUri);
							MultipartEntity entity = new MultipartEntity();
							FileBody fileBody = new FileBody(file);
							try {

								StringBody id_body = new StringBody(UserInfo
										.instance(this).getId());
								StringBody token_body = new StringBody(UserInfo
										.instance(this).getToken());
								entity.addPart("id", id_body);
								entity.addPart("token", token_body);
								entity.addPart("logo", fileBody);
								String cardType = null;
								if (type == TYPE.SHENFENZHENG) {
									cardType = "1";
								} else if (type == TYPE.XUELIZHENG) {
									cardType = "2";
								} else if (type == TYPE.XUEWEIZHENG) {
									cardType = "3";
								}
								StringBody type_body = new StringBody(cardType);
								entity.addPart("type", type_body);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							UploadFileProductPic upLoadFile = new UploadFileProductPic();
							upLoadFile.setListener(upLoadFileListener, 1047);
							String url = UrlConfig.CENTER_AUTHENTICATIONCARD;

							if (StringUtil.isNetworkConnected(this)) {
								showWaitDialog();
								upLoadFile.uploadImg(url, entity);
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case PHOTORESOULT:
				// The returned bitmap is saved to a file by ImageOperate.saveBitmap, and that file
				// is uploaded with the same parts as the other branches.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					File file = new File(ImageOperate.saveBitmap(this, photo));
					MultipartEntity entity = new MultipartEntity();
					FileBody fileBody = new FileBody(file);
					try {
						StringBody id_body = new StringBody(UserInfo.instance(
								this).getId());
						StringBody token_body = new StringBody(UserInfo
								.instance(this).getToken());
						entity.addPart("id", id_body);
						entity.addPart("token", token_body);
						entity.addPart("logo", fileBody);
						String cardType = null;
						if (type == TYPE.SHENFENZHENG) {
							cardType = "1";
						} else if (type == TYPE.XUELIZHENG) {
							cardType = "2";
						} else if (type == TYPE.XUEWEIZHENG) {
							cardType = "3";
						}
						StringBody type_body = new StringBody(cardType);
						entity.addPart("type", type_body);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					UploadFileProductPic upLoadFile = new UploadFileProductPic();
					upLoadFile.setListener(upLoadFileListener, 1047);

					String url = UrlConfig.CENTER_AUTHENTICATIONCARD;

					if (StringUtil.isNetworkConnected(this)) {

						showWaitDialog();
						upLoadFile.uploadImg(url, entity);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Request codes: 1043 loads the record, 1056 is the material submission, and 1057 confirms
		// payment.
		if (resultCode == 1043) {
			Bundle bundle = ParserFactory
					.parseCenterAuthentication(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					showView(bundle);
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		} else if (resultCode == 1056) {
			Bundle bundle = ParserFactory
					.parseCenterAuthentication(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					// Submission moves the state to Authoring.
					enableEditorInfo(AuthorType.Authoring);
					ToastUtil.makeShortText(this, "提交成功,请等待审核");
					// The state is posted as a sticky event under "tag_notify_certification", so
					// subscribers that register after this screen finishes still receive it.
					EventBus.getDefault().postSticky(AuthorType.Authoring,
							"tag_notify_certification");
					finish();
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		} else if (resultCode == 1057) {
			Bundle bundle = ParserFactory.parseBase(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					ToastUtil.makeShortText(this, "付费成功,请提交资料");
					LogUtil.e("付费成功");
					// Updating authorType here means the pay button now answers "submit materials
					// first" instead of opening the payment chooser.
					authorType = AuthorType.AuthoredUnIdentity;
					enableEditorInfo(authorType);
					EventBus.getDefault().postSticky(
							AuthorType.AuthoredUnIdentity,
							"tag_notify_certification");

				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}
	}

	// 设置显示的内容
	private void showView(Bundle bundle) {
		String one = bundle.getString("card_onepic");
		String two = bundle.getString("card_twopic");
		String three = bundle.getString("card_threepic");
		String company = bundle.getString("company");
		String experience = bundle.getString("tea_record");
		// The certification state comes from the record's "type" string.
		authorType = AuthorType.getInstance(bundle.getString("type"));
		BitmapUtil.display(ctx, ivShenfen, one);
		// card_twopic goes to ivXueli and card_threepic to ivXuewei, matching the upload codes 2
		// and 3 for those slots.
		BitmapUtil.display(ctx, ivXuewei, three);
		BitmapUtil.display(ctx, ivXueli, two);
		etCompany.setText(company);
		etExperience.setText(experience);
		oldCompany = company;
		oldExperience = experience;
		enableEditorInfo(authorType);
	}

	/** 判断是否为可编辑 */
	private void enableEditorInfo(AuthorType at) {
		// Only UnAuthored hides the submit button and shows the fee dialog, whose button calls
		// fufeiListener directly. Only UnAuthored keeps "Pay now" in the title; the other states
		// clear the right-hand text.
		if (at == AuthorType.UnAuthored) {
			// 没购买，不可用状态
			initTitle(true, true, false, false, true, R.drawable.icon_back,
					"教师认证", -1, "", "立即付费");
			findViewById(R.id.rl_shenfenzheng).setEnabled(false);
			findViewById(R.id.rl_xuelizheng).setEnabled(false);
			findViewById(R.id.rl_xueweizheng).setEnabled(false);
			findViewById(R.id.btn_submit).setEnabled(false);
			((Button) findViewById(R.id.btn_submit)).setVisibility(View.GONE);
			findViewById(R.id.et_company).setEnabled(false);
			findViewById(R.id.et_experience).setEnabled(false);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Html
					.fromHtml("尊敬的教师，您在平台的终身认证为500元，认证后可享受以下服务:"
							+ "<br>1.获取相关专业学生资源"
							+ "<br>2.与学生聊天，互动"
							+ "<br>3.构建属于自己的专属平台"
							+ "<br>4.上传您最满意的音乐作品"
							+ "<br><b>请先付费后，再提交资料。</b>"));
			builder.setPositiveButton("立即付费",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							fufeiListener.onClick(null);
						}
					});
			builder.show();
		} else if (at == AuthorType.Authoring) {
			// 审核中
			findViewById(R.id.rl_shenfenzheng).setEnabled(false);
			findViewById(R.id.rl_xuelizheng).setEnabled(false);
			findViewById(R.id.rl_xueweizheng).setEnabled(false);
			findViewById(R.id.btn_submit).setEnabled(false);
			((Button) findViewById(R.id.btn_submit)).setText("审核中");
			findViewById(R.id.et_company).setEnabled(false);
			findViewById(R.id.et_experience).setEnabled(false);
			initTitle(true, true, false, false, false, R.drawable.icon_back,
					"教师认证", -1, "", "");
		} else if (at == AuthorType.AuthoredUnIdentity) {
			// 已付费，未认证
			findViewById(R.id.rl_shenfenzheng).setEnabled(true);
			findViewById(R.id.rl_xuelizheng).setEnabled(true);
			findViewById(R.id.rl_xueweizheng).setEnabled(true);
			findViewById(R.id.btn_submit).setEnabled(true);
			// The button is made visible again here because the UnAuthored branch sets it to GONE.
			findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_submit)).setText("提交资料");
			findViewById(R.id.et_company).setEnabled(true);
			findViewById(R.id.et_experience).setEnabled(true);
			initTitle(true, true, false, false, false, R.drawable.icon_back,
					"教师认证", -1, "", "");
		} else if (at == AuthorType.Identity) {
			// 已认证
			findViewById(R.id.rl_shenfenzheng).setEnabled(true);
			// In the verified state the ID-card row stays enabled while the other two rows and
			// both text fields are disabled.
			findViewById(R.id.rl_xuelizheng).setEnabled(false);
			findViewById(R.id.rl_xueweizheng).setEnabled(false);
			findViewById(R.id.btn_submit).setEnabled(false);
			((Button) findViewById(R.id.btn_submit)).setText("已认证");
			findViewById(R.id.et_company).setEnabled(false);
			findViewById(R.id.et_experience).setEnabled(false);
			initTitle(true, true, false, false, false, R.drawable.icon_back,
					"教师认证", -1, "", "");
		} else if (at == AuthorType.IdentityFailed) {
			// 认证失败
			findViewById(R.id.rl_shenfenzheng).setEnabled(true);
			findViewById(R.id.rl_xuelizheng).setEnabled(true);
			findViewById(R.id.rl_xueweizheng).setEnabled(true);
			findViewById(R.id.btn_submit).setEnabled(true);
			((Button) findViewById(R.id.btn_submit)).setText("提交资料");
			findViewById(R.id.et_company).setEnabled(true);
			findViewById(R.id.et_experience).setEnabled(true);
			initTitle(true, true, false, false, false, R.drawable.icon_back,
					"教师认证", -1, "", "");
		}
	}
}
