/*
 * Collects a phone registration (phone, verification code, password, nickname and an optional
 * avatar) and hands it to BaseInfoActivity instead of submitting it here. Tapping the round head
 * image opens a context menu. Its camera or gallery choice is routed through Utils.startPhotoZoom,
 * and the bitmap returned under PHOTORESOULT is kept in photo and shown. The code button sends a
 * request whose reply comes back through onSuccessHttp with SENDCODE_CODE; a success starts a
 * 60-second countdown that keeps the button disabled. The confirm button validates the fields and
 * forwards them, together with photo, as intent extras.
 */
package com.obbero.concertperformer.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.util.ImageOperate;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.Utils;
import com.obbero.concertperformer.view.RoundImageView;

import java.io.File;

import org.json.JSONException;

//注册
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView iv_head;
    private EditText et_account, et_psw, et_nickname, et_phone, et_yan;
    private Button btn_confirm, btn_yanzhengma;
    private TextView tv_forgetpsw;
    private LinearLayout ll_account, ll_psw;
    private String phone, pws, nickname,code;
    /**
     * These request codes tell results apart in onActivityResult; PHOTORESOULT is the one that
     * carries the final avatar bitmap.
     */
    private static final int REQUEST_CODE_CAMERA = 0;// 拍照传值
    private static final int REQUEST_CODE_GALLERY = 1;// 相册传值
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * Created once in init and started after each successful code send; the button stays disabled
     * until its onFinish runs.
     */
    private MyCount mc;
    /**
     * Stays null until an avatar result arrives, and confirm forwards it as-is, so the "logo"
     * bundle can hold null.
     */
    private Bitmap photo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        initTitle(true, true, true, false, true, R.drawable.icon_back,
                "手机注册", -1, "", "邮箱注册");
        // init has to run before initListener, because the listeners are attached to views that
        // init looks up.
        init();
        initListener();
    }

    private void init() {
        registBack();
        // Counts down 60 seconds in 1-second ticks, which drive the button label in MyCount.
        mc=new MyCount(60*1000, 1000);
        findViewById(R.id.right_tv).setOnClickListener(this);
        et_yan = (EditText) findViewById(R.id.et_yan);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_nickname = (EditText) findViewById(R.id.et_name);
        btn_yanzhengma = (Button) findViewById(R.id.btn_yanzhengma);
        et_account = (EditText) findViewById(R.id.et_account);
        et_psw = (EditText) findViewById(R.id.et_psw);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_forgetpsw = (TextView) findViewById(R.id.tv_forgetpsw);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_psw = (LinearLayout) findViewById(R.id.ll_psw);
        iv_head = (RoundImageView) findViewById(R.id.iv_headpic);
        findViewById(R.id.right_tv).setOnClickListener(this);
        findViewById(R.id.tv_item).setOnClickListener(this);
    }

    private void initListener() {
        btn_confirm.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        ll_psw.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        btn_yanzhengma.setOnClickListener(this);
        // The menu item ids 0 and 1 set here are the ones matched in onContextItemSelected.
        iv_head.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("选择图片");
                menu.add(0, 0, 0, "拍照");
                menu.add(0, 1, 1, "从相机获取");
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is compared as a string; id 0 starts the camera and id 1 the gallery picker.
        if ("0".equals(item.getItemId() + "")) {
            getAvatarFromCamera();
        } else if ("1".equals(item.getItemId() + "")) {
            getAvatarFromGallery();
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 从相册拿头像
     */
    private void getAvatarFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");// 选择图片
         intent.setAction(Intent.ACTION_PICK); 
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * 从相机拿头像
     */
    private void getAvatarFromCamera() {
        // No output Uri is supplied, so the camera app hands back a small bitmap in the "data"
        // extra, which is read below.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 头像回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results return early, leaving photo and the head image as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (data != null) {
                    Uri uri = data.getData();
                    // When the camera returns a Uri, nothing further happens, so photo and the
                    // image view keep their previous values.
                    if (uri != null) {
                        // 已经获得图片
                    } else {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            photo = (Bitmap) bundle.get("data");
                            // saveBitmap stores the thumbnail and returns its path, and the file
                            // Uri built from that path is passed on to the crop step.
                            File file = new File(ImageOperate.saveBitmap(this, photo));
                            Utils.startPhotoZoom(this, Uri.fromFile(file));
                        } else {
                            Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    getContentResolver();
                    // The picked image's Uri goes straight to the crop step without being copied
                    // first.
                    Utils.startPhotoZoom(this, uri);
                } else {
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case PHOTORESOULT:
                // The cropped bitmap in the "data" extra replaces photo, so a later confirm
                // forwards this image.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    iv_head.setImageBitmap(photo);
                }
                break;
         
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_item:
                // Opens the agreement page in WebActivity, passing the page title and the
                // UrlConfig.USERAG_INDEX address as extras.
                intent=new Intent(this,WebActivity.class);
                intent.putExtra("title", "协议");
                intent.putExtra("url", UrlConfig.USERAG_INDEX);
                startActivity(intent);
                break;
            case R.id.right_tv:
                intent = new Intent(this, MailRegisterActivity.class);
                startActivity(intent);
                // Finishing here means Back from the email registration screen does not come back
                // to this screen.
                finish();
                break;
            case R.id.btn_yanzhengma:
                phone = et_phone.getText().toString();
                // Only emptiness is checked before sending; whether the value is a phone number or
                // an email is checked only at confirm.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(this, "手机号不能为空");
                } else if (!StringUtil.isEmpty(phone)) {
                    HttpMethod.sendCode( phone,"1", RegisterActivity.this, UrlConfig.SENDCODE_CODE);
                }
                break;
            case R.id.btn_confirm://下一步
                phone = et_phone.getText().toString();
                pws = et_psw.getText().toString();
                nickname = et_nickname.getText().toString();
                code=et_yan.getText().toString();
                // The checks run in order and only the first failure is shown; for example, "abc"
                // passes the empty check but fails both the phone and email tests, so only the
                // account-format message appears.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(this, "账号不能为空");
                } else if (!StringUtil.isPhoneNumber(phone) && !StringUtil.isEmail(phone)) {
                    ToastUtil.makeShortText(this, "账号必须是手机号或者是邮箱");
                } else if (StringUtil.isEmpty(code)) {
                    ToastUtil.makeShortText(this, "验证码不能为空");
                }
                else if (StringUtil.isEmpty(pws)) {
                    ToastUtil.makeShortText(this, "密码不能为空");
                } else if (StringUtil.isEmpty(nickname)) {
                    ToastUtil.makeShortText(this, "昵称不能为空");
                } else {
                    // photo is wrapped in its own Bundle under "logo", and that Bundle is stored
                    // as the "logo" extra; this activity stays open underneath.
                    intent = new Intent(this, BaseInfoActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("logo", photo);
                    intent.putExtra("phone",phone);
                    intent.putExtra("code",code);
                    intent.putExtra("logo", b);
                    intent.putExtra("pws",pws);
                    intent.putExtra("nickname",nickname);
                    startActivity(intent);
                }
                break;
            case R.id.iv_headpic:
                // Shows the context menu that was registered on this view in initListener.
                iv_head.showContextMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        switch (resultCode) {
        case UrlConfig.SENDCODE_CODE:
            try {
                // The parsed bundle counts as success only when "state" is 1; any other state
                // shows the server's "message".
                Bundle bundle = ParserFactory.parserSendCode(responseInfo);
                if (bundle.containsKey("state")) {
                    if (bundle.getInt("state") == 1) {
                        // The code field gets the server's value here, but confirm reads it again
                        // from et_yan before forwarding.
                        code=bundle.getString("code");
                        ToastUtil.makeLongText(this, "验证码发送成功");
                        // The countdown runs while the button is disabled, and MyCount.onFinish
                        // restores the button's label and enables it again.
                        mc.start();
                        btn_yanzhengma.setEnabled(false);
                    } else {
                        ToastUtil.makeLongText(this, bundle.getString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

        default:
            break;
        }
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            btn_yanzhengma.setText("获取验证码");
            btn_yanzhengma.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds from integer division; for example, 59500 ms remaining
            // displays "59秒".
            btn_yanzhengma.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
