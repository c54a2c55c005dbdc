/*
 * Shows a two-column, pull-to-refresh grid of ranked performance videos fetched from the server
 * one page at a time. A pull down resets currentPage to 1 and empties concertList before it asks
 * for page 1. A pull up asks for the next page, and each successful reply appends its rows to the
 * same list the adapter shows. Tapping a tile opens a PK or details screen with that row's ids. A
 * tagged EventBus event later patches the praise count of one row, found by its position.
 */
package com.obbero.concertperformer.concert;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：
 * 作品---排行榜
 */
public class ConcertRankingFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView> {

    /**
     * Page number sent with each list request; it starts at 1, is reset to 1 on pull-down and is
     * incremented before each pull-up request.
     */
    private int currentPage = 1;
    private LayoutInflater inflater;
    private PullToRefreshGridView ptrGridView;
    /**
     * Rows shown by the adapter, each a map of string fields such as "id", "pk_id", "type" and
     * "praisenum". Rows of every loaded page are appended here in order, so a row's index is its
     * grid position.
     */
    private ArrayList<HashMap<String, String>> concertList;
    private ConcertRankingAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        return inflater.inflate(R.layout.layout_concertranking, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    //设置适配器
    private void initData() {
        concertList = new ArrayList<>();
        adapter = new ConcertRankingAdapter(getActivity(), concertList);
        ptrGridView.setAdapter(adapter);
    }

    //初始化基本信息
    private void initView(View view) {
        ptrGridView = (PullToRefreshGridView) view.findViewById(R.id.ptr_gridview);
        ptrGridView.getRefreshableView().setNumColumns(2);
        ptrGridView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
        ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrGridView.setOnRefreshListener(this);
        ptrGridView.setOnItemClickListener(this);
        // Asks for the first page as soon as the grid is set up; the reply is handled in
        // onSuccessHttp under ODEUM_VIDEOLIST_CODE.
        HttpMethod.odeumVideoList(currentPage + "", "", this, UrlConfig.ODEUM_VIDEOLIST_CODE);
    }

    //接收点赞数更新事件
    @Subscriber(tag = "tag_circle_home")
    public void circleRe(HashMap<String, String> map) {
        String praiseNum = map.get("praiseNum");
        String postion = map.get("postion");
        // "postion" is the same key onItemClick uses for the tapped grid position, so pos indexes
        // concertList directly; for example "3" updates the fourth tile.
        int pos = StringUtil.toInt(postion);
        concertList.get(pos).put("praisenum", praiseNum);
        adapter.notifyDataSetChanged(concertList);
        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(map.getClass(), "tag_circle_home");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page number advances before the request, so the reply is treated as the next page
        // and appended after the rows already shown.
        currentPage++;
        HttpMethod.odeumVideoList(currentPage + "", "", this, UrlConfig.ODEUM_VIDEOLIST_CODE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        currentPage = 1;
        // Clearing the rows before page 1 is requested makes the reply replace what was shown
        // rather than repeat it.
        concertList.clear();
        adapter.notifyDataSetChanged(concertList);
        HttpMethod.odeumVideoList(currentPage + "", "", this, UrlConfig.ODEUM_VIDEOLIST_CODE);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Stops the pull indicator for every reply, whatever its code, before the reply is
        // checked.
        ptrGridView.onRefreshComplete();
        if (resultCode == UrlConfig.ODEUM_VIDEOLIST_CODE) {
            Bundle bundle = ParserFactory.parserVideoList(responseInfo);
            if (bundle.getInt("state") == 1) {
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>)
                        bundle.getSerializable("list");
                // An empty or missing list means there are no more pages: only a toast is shown
                // and the existing rows stay.
                if (list != null && list.size() > 0) {
                    concertList.addAll(list);
                    adapter.notifyDataSetChanged(concertList);
                } else {
                    ToastUtil.makeShortText(getActivity(), "全部内容加载完成");
                }
            } else {
                // On a failed state the server's message is shown and the list is left unchanged.
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(getActivity(), msg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //分类
        String conId = concertList.get(position).get("id");
        String pk_id = concertList.get(position).get("pk_id");
        String type = concertList.get(position).get("type");
        Intent intent = new Intent(getActivity(), ConcertDetailsActivity.class);
        // An empty or "0" pk_id marks a normal performance. Otherwise type "2" opens the running
        // PK, and any other type, or none, opens the details screen.
        if (!StringUtil.isEmpty(pk_id) && !pk_id.equals("0")) {//PK
            if (!StringUtil.isEmpty(type)) {
                if (type.equals("2")) {//正在PK
                    intent = new Intent(getActivity(), NowPkActivity.class);
                } else {//结束PK
                    intent = new Intent(getActivity(), ConcertDetailsActivity.class);
                }
            }
            intent.putExtra("pk_id", pk_id);
        } else {//正常演奏
            intent = new Intent(getActivity(), ConcertDetailsActivity.class);
        }
        // Every path sends the row id, the "rank" action and the grid position as a string, under
        // the same "postion" key that circleRe reads.
        intent.putExtra("action", "rank");
        intent.putExtra("conId", conId);
        intent.putExtra("postion", position + "");
        startActivity(intent);
    }


}
