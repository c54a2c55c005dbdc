/*
 * Shows two pull-to-refresh PK lists, hot and new, as the two pages of a ViewPager that is kept in
 * step with a two-way switch in the title bar: change moves the pager, and onPageSelected moves
 * the switch. Each list has its own page counter; pulling down clears the list and requests page
 * 1, pulling up requests the next page and appends it, and onSuccessHttp routes each reply by its
 * result code. The right title icon checks login and teacher certification, then asks the server,
 * with result code 802, before opening the video recorder. Tapping a row opens a live or a
 * finished PK page, depending on the row's type.
 */
package com.obbero.concertperformer.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseFragmentActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.PkBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.CompletePkActivity;
import com.obbero.concertperformer.concert.NowPkActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.mine.TeacherAttestation;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.video.FFmpegRecorderActivity;
import com.obbero.concertperformer.view.SwitchButtonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 PK Activity
 *
 */
public class HotPKActivity extends BaseFragmentActivity implements View.OnClickListener, SwitchButtonUtil.SwitchStateChangeListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private SwitchButtonUtil switchButtonUtil;

    private ViewPager viewPager;

    /**
     * Both lists are built in code, not in the layout, and are the pager's only two pages: index 0
     * is hot and index 1 is new.
     */
    private PullToRefreshListView lvHot, lvNew;

    private List<View> views;

    public int widthPixels;

    private ArrayList<PkBean> hotList, newList;

    private PkAdapter hotAdapter, newAdapter;

    /**
     * Last requested page for each list, starting at 1; pull-down resets it to 1 and pull-up
     * raises it.
     */
    private int hotPkPage = 1, newPkPage = 1;

    private LinearLayout title_lt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hot_pk);
        initView();
        initData();

    }

    private void initView() {
        switchButtonUtil = new SwitchButtonUtil();
        title_lt = (LinearLayout) findViewById(R.id.title_lt);
        title_lt.addView(switchButtonUtil.getSwitchButton(this, this));
        registBack();
        findViewById(R.id.right_iv).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initData() {
        widthPixels = DisplayUtil.getDisplayMetrics(this).widthPixels;
        views = new ArrayList<View>();
        lvHot = new PullToRefreshListView(this);
        lvHot.setOnRefreshListener(this);
        lvHot.setOnItemClickListener(this);
        // The ids let the shared refresh callbacks tell the two lists apart.
        lvHot.setId(R.id.lv_hot);
        lvHot.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.trans)));
        // BOTH lets a pull-down reload the list and a pull-up load the next page.
        lvHot.setMode(PullToRefreshBase.Mode.BOTH);
        hotList = new ArrayList<PkBean>();
        hotAdapter = new PkAdapter(this, hotList);
        lvHot.setAdapter(hotAdapter);

        lvNew = new PullToRefreshListView(this);
        lvNew.setId(R.id.lv_new);
        lvNew.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.trans)));
        newList = new ArrayList<PkBean>();
        newAdapter = new PkAdapter(this, newList);
        lvNew.setAdapter(newAdapter);
        lvNew.setOnItemClickListener(this);
        lvNew.setOnRefreshListener(this);
        lvNew.setMode(PullToRefreshBase.Mode.BOTH);
        views.add(lvHot);
        views.add(lvNew);
        viewPager.setAdapter(new PkPagerAdapter());
        viewPager.setOnPageChangeListener(this);
        // Both first pages are requested at once; their replies come back separately, told apart
        // by result code.
        HttpMethod.homePageHotPk(hotPkPage + "", this, UrlConfig.HOMEPAGE_HOTPK_CODE);
        HttpMethod.homePageNewPk(newPkPage + "", this, UrlConfig.HOMEPAGE_NEWPK_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_iv:
                final String noLogin = "你是游客，还不能上传视频";
                // Three outcomes: a visitor is sent to log in, a teacher whose certification is
                // not AuthorType.Identity gets the certification prompt, and anyone else triggers
                // the server check whose reply opens the recorder.
                if (!UserInfo.instance(this).isLogin()) {
                    ToastUtil.makeLongText(this, noLogin);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (UserInfo.instance(this).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
                        showAttestationDialog();
                    } else {
                        UserInfo user = UserInfo.instance(this);
                        // 802 is only the result code that onSuccessHttp matches to handle this
                        // reply.
                        HttpMethod.restrictions(user.getId(), user.getToken(), this, 802);
                    }
                }
                break;
        }
    }

    private void showAttestationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Confirming opens the teacher certification screen; cancelling just closes the dialog.
        builder.setMessage("您还未认证,请认证后享受此功能").setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(ctx, TeacherAttestation.class);
                startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == UrlConfig.HOMEPAGE_HOTPK_CODE) {
            // The refresh indicator is stopped first, so it ends whatever the reply holds.
            lvHot.onRefreshComplete();
            Bundle bundle = ParserFactory.parseHomePageHotPk(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    @SuppressWarnings("unchecked")
                    ArrayList<PkBean> list = (ArrayList<PkBean>) bundle
                            .getSerializable("list");
                    // A non-empty page is appended to what is shown; an empty or missing page
                    // shows the all-loaded toast and leaves the list as it is.
                    if (list != null && list.size() > 0) {
                        hotList.addAll(list);
                        hotAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeShortText(this, "全部内容加载完成");
                    }
                } else {
                    String message = bundle.getString("message");
                    LogUtil.e(message);
                }
            }
        } else if (resultCode == UrlConfig.HOMEPAGE_NEWPK_CODE) {
            lvNew.onRefreshComplete();
            // New PK replies are parsed with the same hot PK parser and read the same list key.
            Bundle bundle = ParserFactory.parseHomePageHotPk(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    @SuppressWarnings("unchecked")
                    ArrayList<PkBean> list = (ArrayList<PkBean>) bundle
                            .getSerializable("list");
                    if (list != null && list.size() > 0) {
                        newList.addAll(list);
                        newAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeShortText(this, "全部内容加载完成");
                    }
                } else {
                    String message = bundle.getString("message");
                    LogUtil.e(message);
                }
            }
        } else if (resultCode == 802) {
            // Here state 1 opens the recorder in upload mode; any other state shows the server
            // message.
            Bundle bundle = ParserFactory.parseBase(responseInfo);
            if (bundle.getInt("state") == 1) {
                Intent intent = new Intent(this, FFmpegRecorderActivity.class);
                intent.putExtra("action", "uploadVideo");
                startActivity(intent);
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }
    }

    @Override
    public void change(int position) {
        // Called by the switch button when the user picks a side; the onPageSelected that follows
        // calls select back with the same index.
        viewPager.setCurrentItem(position);
    }

    class PkPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the prebuilt list views, attached when the pager needs them.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the switch in step when the user swipes between pages.
        switchButtonUtil.select(position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getId() == R.id.lv_hot) {
            // Pull-down empties the list and requests page 1, so the reply replaces the list
            // instead of extending it. Any refresh view other than lv_hot is treated as the new
            // list.
            hotPkPage = 1;
            hotList.clear();
            hotAdapter.notifyDataSetChanged();
            HttpMethod.homePageHotPk(hotPkPage + "", this, UrlConfig.HOMEPAGE_HOTPK_CODE);
        } else {
            newList.clear();
            newAdapter.notifyDataSetChanged();
            newPkPage = 1;
            HttpMethod.homePageNewPk(newPkPage + "", this, UrlConfig.HOMEPAGE_NEWPK_CODE);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getId() == R.id.lv_hot) {
            // Pull-up advances the counter before the request; e.g. once pages 1 and 2 are shown,
            // it asks for page 3.
            hotPkPage += 1;
            HttpMethod.homePageHotPk(hotPkPage + "", this, UrlConfig.HOMEPAGE_HOTPK_CODE);
        } else {
            newPkPage += 1;
            HttpMethod.homePageNewPk(newPkPage + "", this, UrlConfig.HOMEPAGE_NEWPK_CODE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = null;
        String pkId = "";
        String type = "";
        if (parent == lvHot.getRefreshableView()) {
            // position - 1 assumes the list view reports one row ahead of the first PkBean, so row
            // 1 maps to entry 0.
            pkId = hotList.get(position - 1).getPk_id();
            type = hotList.get(position - 1).getType();
        } else if (parent == lvNew.getRefreshableView()) {
            pkId = newList.get(position - 1).getPk_id();
            type = newList.get(position - 1).getType();
        }
        // Type "2" opens the ongoing PK page and type "3" opens the completed one.
        if (type.equals("2"))
            intent = new Intent(HotPKActivity.this, NowPkActivity.class);
        if (type.equals("3"))
            intent = new Intent(HotPKActivity.this, CompletePkActivity.class);
        // 其他类型没有详情页
        if (intent == null)
            return;
        intent.putExtra("pk_id", pkId);
        startActivity(intent);
    }

}
