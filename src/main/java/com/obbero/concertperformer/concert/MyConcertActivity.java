/*
 * Lists the signed-in user's own works in a two-column pull-to-refresh grid, loaded one page at a
 * time for that user's id. A pull down restarts at page 1 with an empty list, a pull up asks for
 * the next page, and each reply is appended to the list the adapter shows. A tap opens the work's
 * details. When this screen was started for a result, a tap instead returns the chosen work to the
 * caller, as long as that work may still enter a PK.
 */
package com.obbero.concertperformer.concert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：
 * 我的作品
 */
public class MyConcertActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshGridView ptrGridView;
    private int currentPage = 1;//默认为第一页
    /**
     * Rows of all loaded pages in order; a row's index equals its grid position, which onItemClick
     * relies on.
     */
    private ArrayList<HashMap<String, String>> concertList;
    private ConcertRankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_concert);
        initView();
        initData();
    }

    private void initData() {
        // The title bar shows only the back icon, and left_iv, wired in initView, finishes the
        // screen.
        initTitle(true, true, false, false, false, R.drawable.icon_back, "选择我的作品", -1, "", "");
        concertList = new ArrayList<>();
        adapter = new ConcertRankingAdapter(this, concertList);
        ptrGridView.setAdapter(adapter);
    }

    //初始化基本信息
    private void initView() {
        ptrGridView = (PullToRefreshGridView) findViewById(R.id.ptr_gridview);
        findViewById(R.id.right_tv).setOnClickListener(this);
        findViewById(R.id.left_iv).setOnClickListener(this);
        ptrGridView.setOnItemClickListener(this);
        ptrGridView.getRefreshableView().setNumColumns(2);
        ptrGridView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
        ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrGridView.setOnRefreshListener(this);
        // Loads page 1 right away; the reply is handled in onSuccessHttp under
        // NEARBY_STUDENT_WORK_CODE.
        HttpMethod.odeumStudentWork(UserInfo.instance(this).getId(), currentPage + "", this, UrlConfig.NEARBY_STUDENT_WORK_CODE);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        currentPage = 1;
        // Clearing the list before the request makes page 1 replace the old rows rather than
        // follow them.
        concertList.clear();
        adapter.notifyDataSetChanged(concertList);
        HttpMethod.odeumStudentWork(UserInfo.instance(this).getId(), currentPage + "", this, UrlConfig.NEARBY_STUDENT_WORK_CODE);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // The pull indicator is stopped for any reply before its code is checked.
        ptrGridView.onRefreshComplete();
        if (resultCode == UrlConfig.NEARBY_STUDENT_WORK_CODE) {
            Bundle bundle = ParserFactory.parserStudentWork(responseInfo);
            if (bundle.getInt("state") == 1) {
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>)
                        bundle.getSerializable("list");
                // An empty page ends loading with a toast and leaves the rows in place.
                if (list != null && list.size() > 0) {
                    concertList.addAll(list);
                    adapter.notifyDataSetChanged(concertList);
                } else {
                    ToastUtil.makeShortText(this, "全部内容加载完成");
                }
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
                // Unlike an empty page, a failed first page also empties the grid; a later page
                // that fails keeps the rows already shown.
                if (currentPage == 1) {
                    concertList.clear();
                    adapter.notifyDataSetChanged(concertList);
                }
            }
        }
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The counter advances before the request, so the reply is added after the rows already
        // loaded.
        currentPage++;
        HttpMethod.odeumStudentWork(UserInfo.instance(this).getId(), currentPage + "", this, UrlConfig.NEARBY_STUDENT_WORK_CODE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map = concertList.get(position);
        // 从“我的”页面进入（不是发起PK时选择作品）：打开自己作品的详情
        if (getCallingActivity() == null) {
            Intent intent = new Intent(this, MyConcertDetailsActivity.class);
            intent.putExtra("conId", map.get("id"));
            startActivity(intent);
            return;
        }
        String type = map.get("type");
        //不能再发了
        if (type.equals("3") || type.equals("2")) {
            ToastUtil.makeLongText(this, "一个作品只参与一次PK");
        }
        else if (type.equals("4")) {
            ToastUtil.makeLongText(this, "此作品不参与PK");
        } else {
            // The work's "voice" field goes back to the caller under the "video" extra.
            String voice_id = map.get("id");
            String video = map.get("voice");
            String video_logo = map.get("video_logo");
            Intent intent = new Intent(this, StartPkActivity.class);
            intent.putExtra("voice_id", voice_id);
            intent.putExtra("video", video);
            intent.putExtra("video_logo", video_logo);
            // Only the extras matter here: setResult hands the intent to the caller with result
            // code 1, so the StartPkActivity named in it is not started by this call.
            setResult(1, intent);
            finish();
        }

    }
}
