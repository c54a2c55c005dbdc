/*
 * Builds the home page: a pull-to-refresh list of news items under a header that holds a banner
 * ViewPager with indicator dots, four tab shortcuts and a row of song tiles. One index request
 * fills all of it. The request is sent on creation, on pull-down and on the tag_home_re event, and
 * returns pic, voice and info lists; onSuccessHttp passes each non-null list to addIndexPic, to
 * addTopView or into the shared news list. initView must run before initData, because initData
 * binds the adapter to the list view that initView finds, and both rely on the inflater kept by
 * onCreateView. Taps on banner pages, tiles, tabs and news rows each start a different activity,
 * with an id or link taken from the tapped entry.
 */
package com.obbero.concertperformer.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.mine.WebViewActivity;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.view.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页
 *
 */
public class HomePagerFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Backing list owned by the fragment and handed to the adapter; replies clear and refill this
     * same instance, so the adapter sees the change once notifyDataSetChanged is called.
     */
    private ArrayList<HashMap<String, String>> list;
    private NewsInfoAdapter adapter;
    private PullToRefreshListView ptrListView;

    /**
     * Header inflated once and added to the list, so it scrolls with the news rows and takes list
     * position 0.
     */
    private View headView;
    private LayoutInflater inflater;
    private ViewPager viewpager;
    /**
     * 切换点集合
     */
    private ImageView[] pointImageViews;
    /**
     * 切换点容器
     */
    private LinearLayout point_layout;

    /**
     * 最佳人气top layout
     */
    private LinearLayout topContainer;

    @Override
    protected String getPageDescription() {
        return "首页";
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept because initView inflates the header view with it later.
        this.inflater = inflater;
        return inflater.inflate(R.layout.layout_homepager, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();

    }

    private void initView(View view) {
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
        // Only pull-down is enabled; a refresh reloads the whole index, so there is no paging.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrListView.setOnRefreshListener(this);
        headView = inflater.inflate(R.layout.headview_home_headview, null);
        // The header is added before initData sets the adapter; on older ListView versions, adding
        // a header after setAdapter throws.
        ptrListView.getRefreshableView().addHeaderView(headView);
        ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
        ptrListView.setOnItemClickListener(this);
        viewpager = (ViewPager) headView.findViewById(R.id.viewpager);
        point_layout = (LinearLayout) headView.findViewById(R.id.point_layout);
        View tvTab_1 = headView.findViewById(R.id.tv_tab_1);
        View tvTab_2 = headView.findViewById(R.id.tv_tab_2);
        View tvTab_3 = headView.findViewById(R.id.tv_tab_3);
        View tvTab_4 = headView.findViewById(R.id.tv_tab_4);

        tvTab_1.setOnClickListener(this);
        tvTab_2.setOnClickListener(this);
        tvTab_3.setOnClickListener(this);
        tvTab_4.setOnClickListener(this);
        topContainer = (LinearLayout) headView.findViewById(R.id.layout_top_container);
    }

    private void initData() {
        list = new ArrayList<HashMap<String, String>>();
        adapter = new NewsInfoAdapter(ctx, list);
        ptrListView.setAdapter(adapter);
        // The reply arrives in onSuccessHttp with HOMEPAGE_INDEX_CODE, which fills both the header
        // and the list.
        HttpMethod.homePageIndex(this, UrlConfig.HOMEPAGE_INDEX_CODE);
    }

    /**
     * 首页图片数据
     *
     * @param data
     */
    private void addIndexPic(final ArrayList<HashMap<String, String>> data) {
        // One full-width, center-cropped ImageView per entry, all built up front; the pager
        // adapter only attaches and detaches these same views, so page i always shows data entry
        // i.
        final ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, String> map = data.get(i);
            String logo = map.get("logo");
            final String logoId = map.get("logo_id");
            final String logoUrl = map.get("logo_url");


            ImageView img = new ImageView(ctx);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapUtil.display(ctx, img, logo);
            views.add(img);
        }
        // A new adapter replaces the old one on every successful reply, so a refresh rebuilds all
        // pages.
        viewpager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ((ViewPager) container).addView(views.get(position));
                // The listener is set again each time a page is instantiated, and it reads the
                // entry from data at click time.
                views.get(position).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = data.get(position);
                        String logoUrl = map.get("logo_url");
                        String logoId = map.get("logo_id");
                        String logo = map.get("logo");
                        String url;
                        // Link choice: with logo_url empty and logo_id "42", the page opens
                        // HOMEPAGE_HOMEURL formatted with "42"; in every other case logo_url is
                        // passed on as it is, even when it is empty or null.
                        if (TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(logoId)) {
                            url = String.format(UrlConfig.HOMEPAGE_HOMEURL, logoId);
                        } else {
                            url = logoUrl;
                        }
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", "详情");
                        intent.putExtra("link", url);
                        startActivity(intent);
                    }
                });
                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }
        });


        // Clearing first keeps dots from piling up when a refresh calls this again; there is one
        // dot per entry, so dot indices match pager pages.
        point_layout.removeAllViews();
        pointImageViews = new ImageView[data.size()];
        for (int i = 0; i < data.size(); i++) {
            ImageView iv = new ImageView(ctx);
            // These sizes are raw pixels, not dp: each dot is 10 by 10 px with 12 px to its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(12, 0, 0, 0);
            iv.setLayoutParams(params);
            pointImageViews[i] = iv;
            // Page 0 is shown first after setAdapter, so its dot starts focused.
            if (i == 0) {
                pointImageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                pointImageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            point_layout.addView(pointImageViews[i]);
        }
        // 设置监听
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 首页TopView
     *
     * @param data
     */
    private void addTopView(ArrayList<HashMap<String, String>> data) {
        // Tiles are rebuilt from scratch on every reply, one per voice entry, in data order.
        topContainer.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, String> map = data.get(i);
            final String voiceId = map.get("voice_id");
            String songName = map.get("song_name");
            String instrument = map.get("instrument");
            String voice_logo = map.get("voice_logo");

            RelativeLayout layout = new RelativeLayout(ctx);
            RoundedImageView iv = new RoundedImageView(ctx);
            iv.setCornerRadius(10);
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(ctx);
            // Each tile is a square a quarter of the screen width, e.g. 270 by 270 px on a 1080 px
            // wide display; the layout and the image share this one params object, so the margins
            // set below apply to both.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 4, displayMetrics.widthPixels / 4);
            layout.setLayoutParams(params);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 2 dp converted to pixels for the current screen density.
            int padding = DisplayUtil.dip2px(ctx, 2);
            params.setMargins(padding, padding, padding, padding);
            layout.addView(iv);
            // The default icon shows while the image loads, and it also stays if the load fails.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, R.drawable.icon_concertperformer_defualt, R.drawable.icon_concertperformer_defualt);
            // With LruCache's default entry size of 1, this cache holds at most 20 bitmaps. It
            // serves only this tile; the request queue is the application's shared one.
            final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
            ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
                @Override
                public void putBitmap(String key, Bitmap value) {
                    lruCache.put(key, value);
                }

                @Override
                public Bitmap getBitmap(String key) {
                    return lruCache.get(key);
                }
            };
            // A new ImageLoader is made for each tile; loader.get starts the request, and the
            // listener sets the bitmap on iv when it arrives.
            ImageLoader loader = new ImageLoader(CPApplication.getInstance().getRequestQueue(), imageCache);
            loader.get(voice_logo, listener);

            TextView tv = new TextView(ctx);
            tv.setText(songName);
            tv.setTextColor(Color.WHITE);
            // Long song names are cut to one line ending in an ellipsis; the text sits along the
            // bottom of the tile over the image, with 5 dp margins.
            tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tv.setSingleLine(true);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int textMargin = DisplayUtil.dip2px(ctx, 5);
            p.setMargins(textMargin, textMargin, textMargin, textMargin);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(p);
            layout.addView(tv);

            // The tile's voice_id is passed as conId to the concert details page.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ctx, ConcertDetailsActivity.class);
                    intent.putExtra("conId", voiceId);
                    startActivity(intent);
                }
            });

            topContainer.addView(layout);
        }
    }

    /*
     * 从这个页面出去之后返回刷新数据
     * */
    @Subscriber(tag = "tag_home_re")
    public void homeRe(String actior) {
        // Reloads the whole index, then removes the sticky event for this tag so that it is not
        // delivered again to a later subscriber.
        HttpMethod.homePageIndex(this, UrlConfig.HOMEPAGE_INDEX_CODE);
        EventBus.getDefault().removeStickyEvent(actior.getClass(), "tag_home_re");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same request as initData; onSuccessHttp stops the refresh spinner when the reply comes
        // back.
        HttpMethod.homePageIndex(this, UrlConfig.HOMEPAGE_INDEX_CODE);
    }

    @Override
    public void onClick(View v) {
        // Each of the four header tabs opens its own activity; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_tab_1:
                Intent intent = new Intent(ctx, BestPopularityActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tab_2:
                intent = new Intent(ctx, HotPKActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tab_3:
                intent = new Intent(ctx, RecommendTeacherActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tab_4:
                intent = new Intent(ctx, MatchAndOfflineActivity.class);
                startActivity(intent);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // position indexes pointImageViews directly. It stays in range because the dots and the
            // pages are both built from the same data list in addIndexPic.
            for (int i = 0; i < pointImageViews.length; i++) {
                // 设置当前点为选中状态
                pointImageViews[position]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
                // The current dot is set on every pass and every other dot is reset, so after the
                // loop exactly one dot is focused.
                if (position != i) {
                    // 设置其他点为默认状态
                    pointImageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // parent.getAdapter() is the list's own adapter, which includes header rows, so position
        // is looked up there without subtracting an offset.
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) parent
                .getAdapter().getItem(position);
        // 头部视图没有数据
        if (map == null) {
            return;
        }
        // The tapped row's info_id tells the details page which article to show.
        Intent intent = new Intent(ctx, InfoDetailsActivity.class);
        intent.putExtra("info_id", map.get("info_id"));
        startActivity(intent);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == UrlConfig.HOMEPAGE_INDEX_CODE) {
            // The spinner is stopped before parsing, so it ends even when parsing fails or state
            // is not 1.
            ptrListView.onRefreshComplete();
            Bundle bundle = ParserFactory.parseHomePageIndex(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> data = (HashMap<String, Object>) bundle
                            .getSerializable("data");
                    // Each of the three parts is applied only when it is present; a missing part
                    // leaves its area as it was.
                    ArrayList<HashMap<String, String>> pic = (ArrayList<HashMap<String, String>>) data
                            .get("pic");
                    if (pic != null)
                        addIndexPic(pic);
                    ArrayList<HashMap<String, String>> voice = (ArrayList<HashMap<String, String>>) data
                            .get("voice");
                    if (voice != null)
                        addTopView(voice);
                    ArrayList<HashMap<String, String>> info = (ArrayList<HashMap<String, String>>) data
                            .get("info");
                    if (info != null) {
                        // Clearing before addAll replaces the rows instead of appending to them,
                        // since a refresh reloads the whole list.
                        list.clear();
                        list.addAll(info);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A state other than 1 only logs the server message; the page keeps its old
                    // content.
                    String message = bundle.getString("message");
                    LogUtil.e(message);
                }
            }

        }
    }
}
