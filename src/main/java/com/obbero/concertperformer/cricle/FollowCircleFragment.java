/*
 * Shows the feed of followed circle entries, paged with pull-down and pull-up, in a
 * CircleAllAdapter that shares circleList. A row tap opens either the circle detail screen or the
 * concert detail screen, depending on the entry's type. The adapter reports a like tap back
 * through onClick(position, 1), which records the row and its current like state before sending
 * the request. When the reply succeeds, that row's like flag and count are changed in place
 * instead of reloading the page. The first page is requested only when the user is logged in.
 */
package com.obbero.concertperformer.cricle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.Circle;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ListItemCheckListener;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;

/**
 * 圈子-关注
 */
public class FollowCircleFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, ListItemCheckListener {


    private PullToRefreshListView ptrListView;
    private int currentPage = 1;
    private CircleAllAdapter adapter;
    /**
     * Shared with the adapter by reference; changes show after notifyDataSetChanged.
     */
    private ArrayList<Circle> circleList;
    private LayoutInflater inflater;
    private UserInfo user;
    /**
     * Like state of the tapped row before the request; set in onClick and read by the praise
     * reply.
     */
    private boolean isPraise = false;
    /**
     * Index into circleList of the row whose like request was last sent.
     */
    private int praisePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        return inflater.inflate(R.layout.layout_follow_circle, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        addListener();
        initData();
    }

    private void initView(View view) {

        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
        ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnItemClickListener(this);
        user = UserInfo.instance(getActivity());
        // Without a login only a toast is shown, and the list stays empty until a pull refresh.
        if (!user.isLogin()) {
            ToastUtil.makeLongText(getActivity(), "您还没有登录");
        } else {
            HttpMethod.attentioncircle(user.getId(), user.getToken(), currentPage + "", this, UrlConfig.CIRCLE_ATTENTIONCIRCLE_CODE, null);
        }
    }

    private void addListener() {


    }

    /**
     * 初始化数据
     */
    private void initData() {
        circleList = new ArrayList<Circle>();
        // The fragment is passed as the ListItemCheckListener, so like taps in a row come back to
        // onClick here.
        adapter = new CircleAllAdapter(getActivity(), circleList, this);
        ptrListView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Page 1 replaces the list, so the old entries are cleared first.
        currentPage = 1;
        circleList.clear();
        adapter.notifyDataSetChanged();
        HttpMethod.attentioncircle(user.getId(), user.getToken(), currentPage + "", FollowCircleFragment.this, UrlConfig.CIRCLE_ATTENTIONCIRCLE_CODE, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page's entries are appended after those already shown.
        currentPage++;
        HttpMethod.attentioncircle(user.getId(), user.getToken(), currentPage + "", FollowCircleFragment.this, UrlConfig.CIRCLE_ATTENTIONCIRCLE_CODE, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is the pull-to-refresh header, so position 1 is circleList.get(0). Type
        // "1" opens the circle detail with its id, and any other type opens the concert screen
        // with voide_id under the key "conId".
        if (circleList.get(position - 1).getType().equals("1")) {
            Intent intent = new Intent(getActivity(), CircleDeatilsActivity.class);
            String circleId = circleList.get(position - 1).getId();
            // No "postion" extra is added, so the detail screen reports currentPos as -1 when it
            // closes.
            intent.putExtra("circleId", circleId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ConcertDetailsActivity.class);
            String voide_id = circleList.get(position - 1).getVoide_id();
            intent.putExtra("conId", voide_id);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Called for every result, including like replies, so any pull indicator is ended first.
        ptrListView.onRefreshComplete();
        if (resultCode == UrlConfig.CIRCLE_ATTENTIONCIRCLE_CODE) {
            Bundle bundle = ParserFactory.parseAllcircle(responseInfo);
            if (bundle.getInt("state") == 1) {
                ArrayList<Circle> list = (ArrayList<Circle>) bundle.getSerializable("list");
                // An empty or missing page shows the "all loaded" toast and leaves the list
                // unchanged.
                if (list != null && list.size() > 0) {
                    circleList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeShortText(getActivity(), "全部内容加载完成");
                }
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(getActivity(), msg);
            }

        }
        if (resultCode == UrlConfig.CIRCLE_CIRCLEPRAISE_CODE) {
            Bundle bundle = ParserFactory.parseDynamicshow(responseInfo);
            if (bundle.getInt("state") == 1) {
                // isPraise holds the state from before the tap, so true means the like was
                // removed. The count is parsed with StringUtil.toInt(praiseNum, 0) and written
                // back as text; for example, "5" becomes "4".
                if (isPraise) {
                    ToastUtil.makeLongText(getActivity(), "取消赞成功");
                    circleList.get(praisePosition).setIs_praise("0");
                    String praiseNum = circleList.get(praisePosition).getPraise();
                    int pNum = StringUtil.toInt(praiseNum, 0);
                    pNum--;
                    circleList.get(praisePosition).setPraise(pNum + "");
                } else {
                    // A like adds one in the same way, so "5" becomes "6".
                    ToastUtil.makeLongText(getActivity(), "点赞成功");
                    circleList.get(praisePosition).setIs_praise("1");
                    String praiseNum = circleList.get(praisePosition).getPraise();
                    int pNum = StringUtil.toInt(praiseNum, 0);
                    pNum++;
                    circleList.get(praisePosition).setPraise(pNum + "");
                }
                // Only the one row changes locally; no page is requested again.
                adapter.notifyDataSetChanged();
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(getActivity(), msg);
            }
        }
    }

    @Override
    public void onCheck(boolean checked, int position) {

    }

    @Override
    public void onClick(int position, int type) {
        // Only type 1, a like tap, is handled; other types do nothing.
        switch (type) {
            case 1:
                praisePosition = position;
                String praise = circleList.get(position).getIs_praise();
                String circleId = circleList.get(position).getId();
                // "1" means the entry is already liked, so this tap is an unlike; the same request
                // is sent in both cases.
                if (praise.equals("1")) {
                    isPraise = true;
                } else {
                    isPraise = false;
                }
                HttpMethod.circlepraise(circleId, user.getId(), user.getToken(), this, UrlConfig.CIRCLE_CIRCLEPRAISE_CODE, null);
                break;
        }
    }
}
