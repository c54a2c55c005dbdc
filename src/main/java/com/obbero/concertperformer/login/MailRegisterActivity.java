/*
 * Collects a registration account (phone number or email, typed into et_phone), a password, a
 * nickname and an optional avatar, then hands them to BaseInfoActivity without making any network
 * request here. The avatar comes from a context menu on the head image: the camera or the gallery
 * supplies a picture, Utils.startPhotoZoom crops it, and the cropped bitmap becomes photo. The
 * right title button switches to RegisterActivity and closes this screen.
 */
package com.obbero.concertperformer.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.obbero.concertperformer.util.ImageOperate;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.util.Utils;
import com.obbero.concertperformer.view.RoundImageView;

import java.io.File;

/**
 * 邮箱注册
 */
public class MailRegisterActivity extends BaseActivity implements
        View.OnClickListener {
    private RoundImageView iv_head;
    private Button btn_confirm;

    private LinearLayout ll_account;
    private LinearLayout ll_psw;
    private EditText et_phone;
    private EditText et_nickname;
    private EditText et_account;
    private EditText et_psw;

    private TextView tv_forgetpsw;
    /**
     * Reset to "" on every confirm and passed along unchanged as the "code" extra.
     */
    private String code;

    
    private String phone;
    private String pws;
    private String nickname;
    /**
     * Null until a picture is chosen; it holds the camera thumbnail first and is replaced by the
     * cropped result.
     */
    private Bitmap photo;

    /**
     * These request codes are how onActivityResult tells the camera, gallery and crop results
     * apart.
     */
    private static final int REQUEST_CODE_CAMERA = 0;// 打开相机获取图片请求
    private static final int REQUEST_CODE_GALLERY = 1;// 打开相册获取图片请求
    public static final int PHOTORESOULT = 3;// 截取图片请求


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mail_register);
        initTitle(true, true, true, false, true, R.drawable.icon_back, "邮箱注册",
                -1, "", "手机注册");
        init();
        initListener();

    }

    private void init() {
        registBack();
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_nickname = (EditText) findViewById(R.id.et_name);
        et_account = (EditText) findViewById(R.id.et_account);
        et_psw = (EditText) findViewById(R.id.et_psw);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_forgetpsw = (TextView) findViewById(R.id.tv_forgetpsw);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_psw = (LinearLayout) findViewById(R.id.ll_psw);
        iv_head = (RoundImageView) findViewById(R.id.iv_headpic);
        // The title button and the agreement link share onClick with the other views.
        findViewById(R.id.right_tv).setOnClickListener(this);
        findViewById(R.id.tv_item).setOnClickListener(this);
    }

    private void initListener() {
        btn_confirm.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        ll_psw.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        // The menu opens on a long press, or on a plain tap through the iv_headpic case in
        // onClick.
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
        // The item id is turned into a decimal string and compared, so id 0 opens the camera, id 1
        // opens the gallery, and other ids only reach super.
        if ("0".equals(new StringBuilder().append(item.getItemId()).toString())) {
            getAvatarFromCamera();
        } else if ("1".equals(new StringBuilder().append(item.getItemId())
                .toString())) {
            getAvatarFromGallery();
        }

        return super.onContextItemSelected(item);
    }

    // 从图库获取头像
    private void getAvatarFromGallery() {
        // ACTION_PICK with an image MIME type lets the user choose from images, and the result
        // returns under REQUEST_CODE_GALLERY.
        Intent intent = new Intent();
        intent.setType("image/*");// 相片类型
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    // 从相机获取头像
    private void getAvatarFromCamera() {
        // No output URI is given, so the camera app returns a small bitmap in the "data" extra;
        // the handler below expects exactly that.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机/相册
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (data != null) {
                    Uri uri = data.getData();
                    // When there is no URI, the extras bitmap is written to a file so that it can
                    // be passed to the crop step as a file URI.
                    if (uri == null) {
                        // 使用bitmap 数据
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            photo = (Bitmap) bundle.get("data"); // get
                                                                 // bitmap
                            File picture = new File(ImageOperate.saveBitmap(
                                    this, photo));
                            Utils.startPhotoZoom(this, Uri.fromFile(picture));
                        } else {
                            Toast.makeText(getApplicationContext(), "err****",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    getContentResolver();
                    // The picked image URI goes straight to the crop step.
                    Utils.startPhotoZoom(this, uri);
                } else {
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                break;
            // The cropped bitmap from the "data" extra replaces photo and is shown in the head
            // image.
            case PHOTORESOULT:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    iv_head.setImageBitmap(photo);
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_item:
            // 协议
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "协议");
            intent.putExtra("url",
                    UrlConfig.USERAG_INDEX);
            startActivity(intent);
            break;
        case R.id.right_tv:
            Intent intent1 = new Intent(this, RegisterActivity.class);
            startActivity(intent1);
            finish();
            break;
        case R.id.btn_yanzhengma:
            phone = et_phone.getText().toString();
            if (StringUtil.isEmpty(phone)) {
                ToastUtil.makeShortText(this, "手机号不能为空");
            } else if (!StringUtil.isEmpty(phone)) {
                HttpMethod.sendCode(phone, "1", this, UrlConfig.SENDCODE_CODE);

            }
            break;
        case R.id.btn_confirm:
            // Unlike the login screen, these values are not trimmed.
            phone = et_phone.getText().toString();
            pws = et_psw.getText().toString();
            nickname = et_nickname.getText().toString();
            code = "";
            if (StringUtil.isEmpty(phone)) {
                ToastUtil.makeShortText(this, "账号不能为空");
                break;
            }
            // Checks run in a fixed order (empty account, account format, password, nickname), and
            // only the first failure is shown before break.
            if (!StringUtil.isPhoneNumber(phone)
                    && !StringUtil.isEmail(phone)) {
                ToastUtil.makeShortText(this, "账号必须是手机号或者是邮箱");
                break;
            }
            if (StringUtil.isEmpty(pws)) {
                ToastUtil.makeShortText(this, "密码不能为空");
                break;
            }
            if (StringUtil.isEmpty(nickname)) {
                ToastUtil.makeShortText(this, "昵称不能为空");
                break;
            }
            Intent intent2 = new Intent(this, BaseInfoActivity.class);
            // The bitmap is wrapped in its own Bundle under "logo", and that Bundle is the "logo"
            // extra, so the receiver must unwrap two levels. If no avatar was chosen, null is
            // stored.
            Bundle bundle=new Bundle();
            bundle.putParcelable("logo", photo);
            intent2.putExtra("phone", phone);
            intent2.putExtra("code", code);
            intent2.putExtra("logo", bundle);
            intent2.putExtra("pws", pws);
            intent2.putExtra("nickname", nickname);
            startActivity(intent2);
            break;
        case R.id.iv_headpic:
            // Tapping the avatar opens the same menu that the context menu listener builds.
            iv_head.showContextMenu();
            break;

        default:
            break;
        }
    }

}
