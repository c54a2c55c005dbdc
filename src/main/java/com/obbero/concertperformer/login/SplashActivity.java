/*
 * Shows a splash screen while asking the server for a start-page image, then redirects after 2
 * seconds. The redirect goes to GuideActivity or HomeActivity depending on the "is_first" flag in
 * the "account_info" preferences. The request and the timer run independently, so the image
 * appears only if the reply arrives before the redirect.
 */
package com.obbero.concertperformer.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.home.HomeActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.SpUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/**
 * 闪屏图
 *
 */
public class SplashActivity extends BaseActivity {
    private SplashActivity ctx;
    private SpUtil sharedPreferenceUtil;
    private ImageView imageView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.layout_splash);
        imageView1=(ImageView) findViewById(R.id.imageView1);
        // Turns off Umeng's automatic activity duration tracking and refreshes its online
        // configuration.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this); 
        HttpMethod.startPage(this, UrlConfig.LOGIN_STARTPAGE_CODE);
        // The redirect fires 2000 ms after creation whether or not the start-page request has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectTo();
            }
        }, 2000);

    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        switch (resultCode) {
        case UrlConfig.LOGIN_STARTPAGE_CODE:
            try {
                Bundle b;
                b = ParserFactory.parserLoginGuidePage(responseInfo);
                // When the parsed reply has "state", the "photo" URL is loaded into imageView1
                // with xUtils BitmapUtils.
                if (b.containsKey("state")) {
                    String url = b.getString("photo");
                    BitmapUtils bitmapUtils = new BitmapUtils(this);
                    bitmapUtils.display(imageView1, url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
    /**
     * 页面跳转
     *
     */
    private void redirectTo() {
        Intent intent;
        sharedPreferenceUtil = SpUtil.init(this, "account_info",
                Context.MODE_APPEND);
        // A missing key counts as a first run; only an explicitly stored false leads to
        // HomeActivity.
        if (sharedPreferenceUtil.contains("is_first")) {
            boolean is_first = sharedPreferenceUtil.getBoolean("is_first");
            if (is_first) {
                intent = new Intent(ctx, GuideActivity.class);

            } else {
                intent = new Intent(ctx, HomeActivity.class);
            }
        } else {
            intent = new Intent(ctx, GuideActivity.class);
        }
        ctx.startActivity(intent);
        // Finishing the splash screen keeps Back from returning to it.
        ctx.finish();

    }

}
