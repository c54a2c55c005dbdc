/*
 * Hosts fans and follows as two pages of a pager, kept in step both ways with a two-button switch
 * in the title bar. The mode extra from the starting intent goes to both fragments in one shared
 * Bundle. In Chat and Chat_Add, the mode also shows a confirm button that gathers the checked
 * people from both pages and returns them as the result. An optional type extra picks the starting
 * page after a delay.
 */
package com.obbero.concertperformer.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obbero.concertperformer.BaseFragmentActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.FanAndFollow;
import com.obbero.concertperformer.concert.FragmentViewPagerAdapter;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.SwitchButtonUtil;

import java.util.ArrayList;
import java.util.List;

public class FansAndFollowActivity extends BaseFragmentActivity implements View.OnClickListener, SwitchButtonUtil.SwitchStateChangeListener {

    private ViewPager viewPager;
    private LinearLayout title_lt;
    private LayoutInflater inflater;
    private FansFragment fans;
    private FollowFragment follow;
    private Mode mode;

    /**
     * The order fixes page indexes: 0 is fans and 1 is follows, matching the switch buttons named
     * in that order.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private SwitchButtonUtil switchButtonUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fans_and_follow);
        initView();
        addListener();
        initData();
    }

    private void initView() {
        // Null when the intent has no mode extra, which falls to the branch that hides the confirm
        // button.
        mode = (Mode) getIntent().getSerializableExtra("mode");
        if (mode == Mode.Chat || mode == Mode.Chat_Add) {
            findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.right_tv).setOnClickListener(this);
        } else {
            findViewById(R.id.right_tv).setVisibility(View.GONE);
        }
        switchButtonUtil = new SwitchButtonUtil();
        title_lt = ((LinearLayout) findViewById(R.id.title_lt));
        title_lt.addView(switchButtonUtil.getSwitchButton(
                FansAndFollowActivity.this, this));
        switchButtonUtil.setButtonName("粉丝", "关注");
        findViewById(R.id.iv_back).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // This one Bundle is given to both fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mode", mode);

        fans = new FansFragment();
        fans.setArguments(bundle);
        fragments.add(fans);

        follow = new FollowFragment();
        follow.setArguments(bundle);
        fragments.add(follow);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), viewPager, fragments);
        // Pager swipes select the matching switch button, while change below moves the pager when
        // the switch is tapped, so the two stay in step.
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                switchButtonUtil.select(i);
            }
        });
    }

    private void addListener() {

    }

    private void initData() {
        Intent intent = getIntent();

        if (intent.hasExtra("type")) {
            String type = intent.getStringExtra("type");
            if (type.equals("关注")) {
                // The select runs 500 ms later. "关注" chooses page 1 and "粉丝" page 0; any other
                // value leaves the default page.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchButtonUtil.select(1);
                    }
                }, 500);
            } else if (type.equals("粉丝")) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchButtonUtil.select(0);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv://确定
                getSelected();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getSelected() {
        // Each fragment is asked for its checked entries. If neither page has any, a toast is
        // shown and the screen stays open.
        if (fans.getSelected().size() == 0 && follow.getSelected().size() == 0) {
            ToastUtil.makeShortText(this, "还没有选择");
            return;
        }
        // The limit applies to the sum across both pages; for example, 150 fans plus 60 follows
        // makes 210 and is refused.
        if (fans.getSelected().size() + follow.getSelected().size() > 200) {
            ToastUtil.makeShortText(this, "人数不能多于200人");
            return;
        }
        ArrayList<FanAndFollow> temp = new ArrayList<>();
        temp.addAll(fans.getSelected());
        temp.addAll(follow.getSelected());
        if (temp != null && temp.size() > 0) {
            Intent data = new Intent();
            // Fans come first, then follows, in the list returned under the data key with
            // RESULT_OK.
            data.putExtra("data", temp);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void change(int position) {
        // The switch calls this with the tapped button's index, 0 or 1, which is also the page
        // index.
        viewPager.setCurrentItem(position);
    }

    public enum Mode {
        Normal, Chat, Chat_Add;
    }
}
