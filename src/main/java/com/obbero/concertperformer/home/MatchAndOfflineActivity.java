/*
 * Shows two paged, pull-to-refresh lists in a ViewPager, one for matches and one for offline
 * activities, and opens a detail screen when a row is tapped. onCreate builds the title switch and
 * the pager, then initData creates both lists and requests the first page of each. Pull-down
 * resets a list to page 1 and requests it again, and pull-up requests the next page while more
 * remain; both go through HttpMethod with this activity as the callback. onSuccessHttp routes each
 * reply by its result code and either replaces or appends rows in the list the adapter reads. The
 * title switch and the pager keep each other in step through change and onPageSelected.
 */
package com.obbero.concertperformer.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.SwitchButtonUtil;
import com.obbero.concertperformer.view.SwitchButtonUtil.SwitchStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchAndOfflineActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView>, SwitchStateChangeListener, OnPageChangeListener {
    private SwitchButtonUtil switchButtonUtil;
    private LinearLayout title_lt;
    private ViewPager viewpager;

    private PullToRefreshListView lvMatch;
    /**
     * Backing rows for the match tab. The same list instance is handed to matchAdapter, so it is
     * only changed in place with clear and addAll; reassigning it would leave the adapter showing
     * the old list.
     */
    private ArrayList<HashMap<String, String>> matchList;
    private MatchAdapter matchAdapter;
    /**
     * True while the last match request was a next-page load. onSuccessHttp reads it to choose
     * between appending and replacing; loadMatchData sets it and pullMatchData clears it.
     */
    private boolean isMatchLoadMore = false;
    /**
     * Starts true and turns false once a next-page request returns an empty list. While it is
     * false, pull-up only ends the refresh animation and sends no request.
     */
    private boolean isMatchHaveMore = true;
    /**
     * One-based page number of the last match request, sent to the server as a string.
     */
    private int pageMatch = 1;

    private PullToRefreshListView lvOffline;
    private ArrayList<HashMap<String, String>> offlineList;
    private MatchAdapter offlineAdapter;
    /**
     * Offline-tab counterparts of pageMatch, isMatchLoadMore and isMatchHaveMore, kept by the same
     * rules.
     */
    private int pageOffline = 1;
    private boolean isOfflineLoadMore = false;
    private boolean isOfflineHaveMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_match_and_offline);
        // initView must run first because it looks up viewpager, which initData then gives an
        // adapter.
        initView();
        initData();
    }

    private void initView() {
        switchButtonUtil = new SwitchButtonUtil();
        title_lt = (LinearLayout) findViewById(R.id.title_lt);
        title_lt.addView(switchButtonUtil.getSwitchButton(this, this));
        // Tab labels. Position 0 is the match list and 1 is the offline list, matching the order
        // the views are added to the pager in initData.
        switchButtonUtil.setButtonName("比赛专区", "线下活动");
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        registBack();
    }

    private void initData() {
        List<View> views = new ArrayList<View>();
        lvMatch = new PullToRefreshListView(this);
        matchList = new ArrayList<HashMap<String, String>>();
        matchAdapter = new MatchAdapter(this, matchList);
        lvMatch.setAdapter(matchAdapter);
        // A transparent divider, so rows show no visible separator line.
        lvMatch.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
        lvMatch.setOnItemClickListener(this);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page. It is narrowed to PULL_FROM_START when a next page comes back empty.
        lvMatch.setMode(Mode.BOTH);
        lvMatch.setOnRefreshListener(this);
        views.add(lvMatch);

        lvOffline = new PullToRefreshListView(this);
        offlineList = new ArrayList<HashMap<String, String>>();
        offlineAdapter = new MatchAdapter(this, offlineList);
        lvOffline.setAdapter(offlineAdapter);
        lvOffline.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
        lvOffline.setOnItemClickListener(this);
        lvOffline.setMode(Mode.BOTH);
        lvOffline.setOnRefreshListener(this);
        views.add(lvOffline);

        // The order of views sets the page index, 0 for lvMatch and 1 for lvOffline, which
        // change(position) and onPageSelected rely on.
        viewpager.setAdapter(new MAOPagerAdapter(this, views));
        viewpager.setOnPageChangeListener(this);
        // Both tabs request their first page at once, so the second tab is already filled when the
        // user swipes to it.
        pullMatchData();
        pullOfflineData();
    }

    /**
     * Reloads the match tab from page 1. Setting Mode.BOTH again undoes the PULL_FROM_START set
     * after the last page, so pull-up works again, and the reply replaces matchList instead of
     * appending to it.
     */
    private void pullMatchData() {
        lvMatch.setMode(Mode.BOTH);
        pageMatch = 1;
        isMatchLoadMore = false;
        // The first two arguments are empty strings on every call here; only the page changes
        // between calls.
        HttpMethod.homePageGameActivity("", "", pageMatch + "", this, UrlConfig.HOMEPAGE_GAMEACTIVITY_CODE);
    }

    /**
     * Requests the next match page. For example, with page 3 loaded and more available, pageMatch
     * becomes 4 and page 4 is requested. If an earlier page came back empty, no request is sent
     * and onRefreshComplete is called here, because no onSuccessHttp will arrive to stop the
     * pull-up spinner.
     */
    private void loadMatchData() {
        isMatchLoadMore = true;
        if (isMatchHaveMore) {
            pageMatch++;
            HttpMethod.homePageGameActivity("", "", pageMatch + "", this, UrlConfig.HOMEPAGE_GAMEACTIVITY_CODE);
        } else {
            lvMatch.onRefreshComplete();
        }
    }

    /**
     * Follows the same steps as pullMatchData for the offline tab, using its own page number and
     * flags.
     */
    private void pullOfflineData() {
        lvOffline.setMode(Mode.BOTH);
        pageOffline = 1;
        isOfflineLoadMore = false;
        HttpMethod.homePageOfflineActivity(pageOffline + "", this, UrlConfig.HOMEPAGE_OFFLINEACTIVITY_CODE);
    }

    private void loadOfflineData() {
        isOfflineLoadMore = true;
        if (isOfflineHaveMore) {
            pageOffline++;
            HttpMethod.homePageOfflineActivity(pageOffline + "", this, UrlConfig.HOMEPAGE_OFFLINEACTIVITY_CODE);
        } else {
            lvOffline.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener. These branches only log which list was tapped, and the
        // rest reads the row from whichever adapter fired.
        if (parent == lvMatch.getRefreshableView()) {
            LogUtil.e("click item on lvMatch ");
        } else if (parent == lvOffline.getRefreshableView()) {
            LogUtil.e("click item on lvOffline ");
        }

        Intent intent = new Intent(this, ActivityDetailActivity.class);
        // Each row is a HashMap. Its id, name, pic and isattend values are copied into extras
        // under the same keys for ActivityDetailActivity, and a key missing from the row gives a
        // null extra.
        String id_ = ((HashMap<String, String>) (parent.getAdapter().getItem(position))).get("id");
        String name_ = ((HashMap<String, String>) (parent.getAdapter().getItem(position))).get("name");
        String pic_ = ((HashMap<String, String>) (parent.getAdapter().getItem(position))).get("pic");
        intent.putExtra("id", id_);
        intent.putExtra("name", name_);
        intent.putExtra("pic", pic_);
        String isAttend = ((HashMap<String, String>) (parent.getAdapter().getItem(position))).get("isattend");
        intent.putExtra("isattend", isAttend);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only lvMatch is checked by identity; any other refresh view is handled as the offline
        // list.
        if (refreshView == lvMatch) {
            pullMatchData();
        } else {
            pullOfflineData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == lvMatch) {
            loadMatchData();
        } else {
            loadOfflineData();
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // BaseActivity handles the reply first, and then the reply is routed by the code that was
        // passed with the request.
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode==UrlConfig.HOMEPAGE_GAMEACTIVITY_CODE) {
            // The spinner is stopped before parsing, so it also ends when the parse returns null
            // or a state other than 1.
            lvMatch.onRefreshComplete();
            Bundle bundle = ParserFactory.parseHomePageGameActivity(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                // State 1 marks a successful reply. Any other value only logs the server message
                // and leaves the rows unchanged.
                if (state == 1) {
                    ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
                    if (list != null) {
                        // A next-page reply appends its rows. An empty reply marks the end: it
                        // shows a toast that all content has loaded and switches to
                        // PULL_FROM_START, which removes pull-up until the next pull-down restores
                        // BOTH.
                        if (isMatchLoadMore) {
                            if (list == null || list.size() == 0) {
                                isMatchHaveMore = false;
                                ToastUtil.makeShortText(ctx, "全部内容加载完成");
                                lvMatch.setMode(Mode.PULL_FROM_START);
                            } else {
                                isMatchHaveMore = true;
                                matchList.addAll(list);
                                matchAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A first-page reply replaces all rows and resets isMatchHaveMore, so
                            // paging works again after an earlier end was reached.
                            if (list != null) {
                                isMatchHaveMore = true;
                                matchList.clear();
                                matchList.addAll(list);
                                matchAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    String message = bundle.getString("message");
                    LogUtil.e(message);
                }
            }
        }else if (resultCode == UrlConfig.HOMEPAGE_OFFLINEACTIVITY_CODE) {
            // Offline replies follow the same steps as the match branch above, using offlineList
            // and its own flags.
            lvOffline.onRefreshComplete();
            Bundle bundle = ParserFactory.parseHomePageOfflineActivity(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
                    if (list != null) {
                        if (isOfflineLoadMore) {
                            if (list == null || list.size() == 0) {
                                isOfflineHaveMore = false;
                                ToastUtil.makeShortText(ctx, "全部内容加载完成");
                                lvOffline.setMode(Mode.PULL_FROM_START);
                            } else {
                                isOfflineHaveMore = true;
                                offlineList.addAll(list);
                                offlineAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (list != null) {
                                isOfflineHaveMore = true;
                                offlineList.clear();
                                offlineList.addAll(list);
                                offlineAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    String message = bundle.getString("message");
                    LogUtil.e(message);
                }
            }
        }
    }

    @Override
    public void change(int position) {
        // Called by the title switch with the tapped tab index. It moves the pager, which fires
        // onPageSelected when the page actually changes.
        viewpager.setCurrentItem(position);
    }

    /**
     * Row adapter for both tabs. It keeps the list it was given rather than a copy, so rows added
     * to matchList or offlineList appear after notifyDataSetChanged.
     */
    class MatchAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<HashMap<String, String>> data;

        public MatchAdapter(Context context, ArrayList<HashMap<String, String>> matchList) {
            this.context = context;
            data = matchList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because the rows carry no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The child views are looked up once when a row is inflated and
            // cached in a ViewHolder tag, so a reused convertView only needs new data bound to it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_match_and_offline, null);
                holder = new ViewHolder();
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> bean = data.get(position);
            String id = bean.get("id");
            String name = bean.get("name");
            String abztract = bean.get("abstract");
            String pic = bean.get("pic");
            String isAttend = bean.get("isattend");

            // The image is loaded by BitmapUtil from the pic value; the title and subtitle come
            // from name and abstract.
            BitmapUtil.display(context, holder.ivPic, pic);
            holder.tvTitle.setText(name);
            holder.tvSubTitle.setText(abztract);

            return convertView;
        }

        class ViewHolder {
            ImageView ivPic;
            TextView tvTitle;
            TextView tvSubTitle;
        }
    }

    /**
     * Pager adapter over a fixed list of already-built views. Pages are added to and removed from
     * the container directly, and each view serves as its own page key.
     */
    class MAOPagerAdapter extends PagerAdapter {

        private Context context;

        private List<View> data;

        public MAOPagerAdapter(Context context, List<View> views) {
            this.context = context;
            data = views;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key object, which matches the identity check in
            // isViewFromObject.
            container.addView(data.get(position));
            return data.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The view object stays in data and is added back when the
            // page is instantiated again, so the same list view, with its rows, is reused.
            container.removeView(data.get(position));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the title switch in step when the user swipes between pages.
        switchButtonUtil.select(position);
    }

}
