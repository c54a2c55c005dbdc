/*
 * Drives the home tab's screens under Robolectric against the server whose rows live in the Db
 * tables. Each test seeds rows through Fixtures or Db, opens HomeActivity with openHome, clicks
 * through the views, and checks both what the widgets show and what the server recorded. A click
 * that starts a screen only queues an Intent on the launching activity's shadow, so each test
 * takes that Intent and builds the next activity from it, which makes every hop and lifecycle step
 * explicit. Server replies arrive asynchronously, so checks on data that loads later are wrapped
 * in Ui.waitFor. The static helpers at the bottom read adapters as HashMap rows or TeacherBean
 * items, and seed likes, PKs and teachers.
 */
package com.obbero.concertperformer.home;

import static com.obbero.concertperformer.Ui.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.PkBean;
import com.obbero.concertperformer.bean.TeacherBean;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.concert.NowPkActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.mine.WebViewActivity;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** Jobs 9–16 of the home tab, each from HomeActivity's first tab as a user starts it. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

    /** Job 9: banners, the most liked works and the news of the stand-in on the home tab, and a pull down. */
    @Test
    public void homePageShowsBannersTopWorksAndNews() {
        // The work gets 5000 likes from distinct fan ids before the home screen opens, so it is
        // expected to head the top-works strip checked below.
        Map<String, Object> u = Fixtures.loginAs("1", "首页学生");
        likes(Fixtures.newWork(u, "月光奏鸣曲", "101", false), 5000);
        HomeActivity home = openHome();

        ViewPager banners = home.findViewById(R.id.viewpager);
        // The pager and the dot indicator are both sized from the banners table, one page and one
        // dot per row.
        assertEquals(Db.table("banners").size(), banners.getAdapter().getCount());
        assertEquals(Db.table("banners").size(), ((android.view.ViewGroup) home.findViewById(R.id.point_layout)).getChildCount());
        // Ui.texts lists texts in view order, so index 0 is the first tile's title.
        assertEquals("月光奏鸣曲", Ui.texts(home.findViewById(R.id.layout_top_container)).get(0));
        List<String> texts = Ui.texts(home.getWindow().getDecorView());
        Map<String, Object> first = Db.table("news").get(0);
        assertTrue(texts.containsAll(Arrays.asList("最佳人气", "热门PK", "推荐教师", "比赛活动", Db.s(first, "name"), Db.s(first, "date"))));
        // rows counts only the wrapped data adapter, so the list's header views are left out of
        // the comparison with the news table.
        assertEquals(Db.table("news").size(), rows(list(home, R.id.ptr_listview)));

        // A pull down builds the top tiles again without starting another image request queue.
        android.view.ViewGroup top = home.findViewById(R.id.layout_top_container);
        // The old first tile is kept so that the wait below can tell the strip was rebuilt with
        // new child views.
        View tile = top.getChildAt(0);
        // The queue count is read before the refresh; an unchanged count afterwards shows that the
        // rebuild reused the existing request queue.
        long queues = Ui.volleyQueues();
        ((HomePagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent))
                .onRefresh((PullToRefreshListView) home.findViewById(R.id.ptr_listview));
        Ui.waitFor(() -> top.getChildAt(0) != tile);
        assertEquals(queues, Ui.volleyQueues());
    }

    /** Job 10: an article opens, takes a like, a comment and a reply, deletes one's own comment and is shared. */
    @Test
    public void articleLikeCommentReplyDeleteShare() {
        // Another user comments first so there is a foreign comment to reply to; the reader logs
        // in only afterwards, so the screen runs as the replying user.
        Map<String, Object> other = Fixtures.newUser("1", "乐友甲");
        Map<String, Object> news = Db.table("news").get(1);
        Fixtures.call("homepage/commentConsult", "user_id", other.get("user_id"), "token", other.get("token"),
                "consult_id", news.get("id"), "content", "写得真好");
        Map<String, Object> me = Fixtures.loginAs("1", "读者乙");
        HomeActivity home = openHome();
        // List positions count the header views ahead of the data, so 2 + 1 opens data row 1, the
        // same news row fetched above.
        list(home, R.id.ptr_listview).performItemClick(null, 2 + 1, 0);
        // The click only queued an Intent on the home shadow; the details screen is built from it
        // here so the test can drive its lifecycle through c.
        ActivityController<InfoDetailsActivity> c = Robolectric.buildActivity(InfoDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        InfoDetailsActivity info = c.get();
        TextView title = info.findViewById(R.id.tv_info_title);
        TextView love = info.findViewById(R.id.tv_love_num);
        ListView comments = list(info, R.id.ptrlistview);
        Ui.waitFor(() -> title.getText().toString().equals(news.get("name")) && rows(comments) > 0);
        // The article body is a WebView page, so only the URL built by HttpMethod for this news id
        // is checked, not the page itself.
        assertEquals(HttpMethod.getConsultParticulars((String) news.get("id")),
                shadowOf((WebView) info.findViewById(R.id.webView1)).getLastLoadedUrl());

        // The count is read from the label after loading; a click must raise it by exactly one,
        // e.g. 12 becomes 13, and add one likes row for this user.
        int likes = Integer.parseInt(love.getText().toString());
        love.performClick();
        Ui.waitFor(() -> love.getText().toString().equals(String.valueOf(likes + 1)));
        assertEquals(1, Db.where("likes", "kind", "info", "target", news.get("id"), "user_id", me.get("user_id")).size());

        info.findViewById(R.id.tv_edit_num).performClick();
        // send writes into the latest popup window, so the comment box opened by the click just
        // before must be the newest popup.
        send("学到了");
        // New comments are expected at data row 0, newest first.
        Ui.waitFor(() -> "学到了".equals(row(comments, 0).get("content")));
        int theirs = indexOf(comments, "写得真好");
        // Clicking someone else's comment, again offset by the two header positions, turns the
        // next send into a reply, shown with the reply label between the two nicknames.
        comments.performItemClick(null, 2 + theirs, 0);
        send("同意");
        Ui.waitFor(() -> "同意".equals(row(comments, 0).get("content")));
        assertTrue(Ui.texts(comments).contains("读者乙 回复 乐友甲"));
        info.findViewById(R.id.tv_edit_num).performClick();
        InputMethodManager imm = (InputMethodManager) info.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(null, 0); // the keyboard hidden with back, then a tap outside the box
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // The own comment's comment_id is captured before the delete, because its row leaves the
        // adapter afterwards.
        int mine = indexOf(comments, "学到了");
        String commentId = row(comments, mine).get("comment_id");
        // The long-click listener is called directly, with the same 2 + index position scheme as
        // item clicks; the dialog's positive button confirms the delete.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 2 + mine, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> indexOf(comments, "学到了") < 0);
        // Db.find returning null shows the delete reached the server, not only the adapter.
        assertEquals(null, Db.find("comments", commentId));

        // right_iv opens a share popup; the test taps its layout_wechat entry in the latest popup
        // and waits for the success toast.
        info.findViewById(R.id.right_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_wechat).performClick();
        Ui.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Back on the home tab, the article's counts are fresh.
        c.pause().stop().destroy();
        // The expected count is taken from the server's comments for this article after the
        // delete, and must show in the home list's data row 1 once the details screen is
        // destroyed.
        String count = String.valueOf(Db.where("comments", "kind", "info", "target", news.get("id")).size());
        Ui.waitFor(() -> count.equals(row(list(home, R.id.ptr_listview), 1).get("commentnum")));
    }

    /** Job 11 (and the picker's result, job 15): best popularity, most liked first, filtered by instrument. */
    @Test
    public void bestPopularityFiltersByInstrument() {
        // Two works of one user: the one coded "103", the code the picker selects later, gets 3000
        // likes and the "101" one gets 4000, so without a filter the 4000-like work must come
        // first.
        Map<String, Object> u = Fixtures.loginAs("1", "人气学生");
        Map<String, Object> violin = Fixtures.newWork(u, "流浪者之歌", "103", false);
        likes(violin, 3000);
        likes(Fixtures.newWork(u, "献给爱丽丝", "101", false), 4000);
        HomeActivity home = openHome();
        home.findViewById(R.id.tv_tab_1).performClick();
        BestPopularityActivity best = (BestPopularityActivity) Ui.next(home);
        GridView grid = ((PullToRefreshGridView) best.findViewById(R.id.ptr_gridview)).getRefreshableView();
        Ui.waitFor(() -> grid.getAdapter().getCount() > 0);
        // column reads song_name from each adapter item in adapter order, so comparing indices
        // checks the like-count ordering.
        List<String> all = column(grid.getAdapter(), "song_name");
        assertTrue(all.indexOf("献给爱丽丝") >= 0 && all.indexOf("献给爱丽丝") < all.indexOf("流浪者之歌"));
        assertTrue(Ui.texts(grid).contains(all.get(0)));

        best.findViewById(R.id.right_tv).performClick();
        // Ui.pick chooses code "103" in the picker that right_tv opens; the grid must then reload
        // with only matching works.
        pick(best, "103", "小提琴");
        Ui.waitFor(() -> !column(grid.getAdapter(), "song_name").contains("献给爱丽丝"));
        assertEquals("流浪者之歌", item(grid.getAdapter(), 0).get("song_name"));
        // Turning the instrument column into a set and back into a list checks that exactly one
        // distinct value remains.
        assertEquals(Arrays.asList("小提琴"), new ArrayList<>(new java.util.HashSet<>(column(grid.getAdapter(), "instrument"))));
        assertTrue(Ui.texts(grid).containsAll(Arrays.asList("流浪者之歌", "小提琴")));
        // A GridView has no header views, so position 0 is the first work, the "103" one left by
        // the filter.
        grid.performItemClick(null, 0, 0);
        Intent details = shadowOf(best).getNextStartedActivity();
        assertEquals(ConcertDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(violin.get("id"), details.getStringExtra("conId"));

        // A like in the details reaches the grid's cell when the details close.
        ActivityController<ConcertDetailsActivity> c = Robolectric.buildActivity(ConcertDetailsActivity.class, details).setup();
        // The details screen shows the like label followed by the server's count; one tap must
        // take it from 3000 to 3001.
        TextView love = c.get().findViewById(R.id.tv_con_love);
        Ui.waitFor(() -> love.getText().toString().equals("赞：3000"));
        c.get().findViewById(R.id.tv_love).performClick();
        Ui.waitFor(() -> love.getText().toString().equals("赞：3001"));
        c.pause().stop().destroy();
        // A fresh cell view built by the grid's adapter after the details screen is destroyed must
        // carry 3001, so the like reaches the grid without a pull.
        assertTrue(Ui.texts(grid.getAdapter().getView(0, null, grid)).contains("3001"));
    }

    /** Job 12: hot PKs by votes and new PKs by date, each paged by pulling up. */
    @Test
    public void hotAndNewPkListsPage() {
        // Eleven PKs between the same two users, each ending one hour (3600000 ms) from now; only
        // the first gets 900 votes, all on side "2", from distinct voter ids.
        Fixtures.loginAs("1", "PK观众");
        Map<String, Object> a = Fixtures.newUser("1", "擂主");
        Map<String, Object> b = Fixtures.newUser("1", "挑战者");
        List<Map<String, Object>> pks = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            pks.add(pk(a, b, System.currentTimeMillis() + 3600000L));
        }
        for (int i = 0; i < 900; i++) {
            Db.insert("votes", "pk_id", pks.get(0).get("id"), "user_id", "v" + i, "side", "2");
        }
        HomeActivity home = openHome();
        home.findViewById(R.id.tv_tab_2).performClick();
        HotPKActivity pk = (HotPKActivity) Ui.next(home);
        PullToRefreshListView hot = pk.findViewById(R.id.lv_hot);
        PullToRefreshListView newest = pk.findViewById(R.id.lv_new);
        // Ten rows in each list is the first page; the eleventh PK only appears after the pull-ups
        // below.
        Ui.waitFor(() -> rows(hot.getRefreshableView()) == 10 && rows(newest.getRefreshableView()) == 10);
        assertTrue(Ui.texts(pk.findViewById(R.id.title_lt)).containsAll(Arrays.asList("热门", "最新")));
        // On these lists getItem(1) on the header adapter is the first data row, one header
        // position in.
        PkBean top = (PkBean) hot.getRefreshableView().getAdapter().getItem(1);
        assertEquals(pks.get(0).get("id"), top.getPk_id());
        assertEquals("900", top.getTo_praise());
        // The newest list must put the last created PK, index 10, first.
        assertEquals(pks.get(10).get("id"), ((PkBean) newest.getRefreshableView().getAdapter().getItem(1)).getPk_id());
        assertTrue(Ui.texts(hot).containsAll(Arrays.asList("擂主", "挑战者", "900")));

        // onPullUpToRefresh is called on the activity directly, in place of a user's pull-up on
        // each list; both must then hold more than ten rows.
        pk.onPullUpToRefresh(hot);
        pk.onPullUpToRefresh(newest);
        Ui.waitFor(() -> rows(hot.getRefreshableView()) > 10 && rows(newest.getRefreshableView()) > 10);

        hot.getRefreshableView().performItemClick(null, 1, 0);
        Intent running = shadowOf(pk).getNextStartedActivity();
        assertEquals(NowPkActivity.class.getName(), running.getComponent().getClassName());
        assertEquals(pks.get(0).get("id"), running.getStringExtra("pk_id"));
    }

    /** Job 13: recommended teachers, then a search by instrument, sex, rank and college. */
    @Test
    public void teacherSearchFilters() {
        // The first teacher passes every filter of the search below; the second differs only by
        // gender "1", the third by instrument "101" and certification "0"; rank is "2" for all
        // three.
        teacher("林老师", "2", "103", "中央音乐学院", "3");
        teacher("周老师", "1", "103", "中央音乐学院", "3");
        teacher("吴老师", "2", "101", "中央音乐学院", "0");
        Fixtures.loginAs("1", "找老师的学生");
        HomeActivity home = openHome();
        home.findViewById(R.id.tv_tab_3).performClick();
        RecommendTeacherActivity rec = (RecommendTeacherActivity) Ui.next(home);
        ListView teachers = list(rec, R.id.ptr_listview);
        Ui.waitFor(() -> rows(teachers) > 0);
        // Before any search, the recommended order must put the second teacher, certification "3",
        // ahead of the third, certification "0".
        List<String> names = teacherNames(teachers);
        assertTrue(names.indexOf("周老师") >= 0 && names.indexOf("周老师") < names.indexOf("吴老师"));

        rec.findViewById(R.id.right_iv).performClick();
        // The same Intent is handed back to receiveResult below, so the search result is matched
        // to this request.
        Intent toSearch = shadowOf(rec).getNextStartedActivity();
        SearchTeacherActivity search = Robolectric.buildActivity(SearchTeacherActivity.class, toSearch).setup().get();
        search.findViewById(R.id.ll_specialty).performClick();
        pick(search, "103", "小提琴");
        search.findViewById(R.id.rb_female).performClick();
        search.findViewById(R.id.rb_aa).performClick();
        ((EditText) search.findViewById(R.id.et_college)).setText("中央");
        search.findViewById(R.id.right_tv).performClick();
        // Confirming finishes the search screen; its result Intent is then delivered to the
        // recommend screen by hand with receiveResult.
        assertTrue(search.isFinishing());
        shadowOf(rec).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Ui.waitFor(() -> teacherNames(teachers).equals(Arrays.asList("林老师")));
        // The header echoes each chosen filter after its label; the college shows the typed text,
        // not the full school name.
        assertEquals(" 授课专业: 小提琴 性别: 女 级别: AA 毕业院校: 中央", ((TextView) rec.findViewById(R.id.tv_head)).getText().toString());
        assertTrue(Ui.texts(teachers).containsAll(Arrays.asList("林老师", "AA", "小提琴", "中央音乐学院")));
        // Under search results a pull-up can't load more recommended teachers.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshListView) rec.findViewById(R.id.ptr_listview)).getMode());

        // Position 1 is the first data row past the header; its TeacherBean id must travel as the
        // "id" extra.
        teachers.performItemClick(null, 1, 0);
        Intent home2 = shadowOf(rec).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), home2.getComponent().getClassName());
        assertEquals(((TeacherBean) teachers.getAdapter().getItem(1)).getId(), home2.getStringExtra("id"));
    }

    /** Job 14: matches and offline activities; an activity opens and takes one application only. */
    @Test
    public void activityTakesOneApplication() {
        Map<String, Object> me = Fixtures.loginAs("1", "报名学生");
        HomeActivity home = openHome();
        home.findViewById(R.id.tv_tab_4).performClick();
        // The pager holds two lists: page 0 for rows of kind "game" and page 1 for kind "offline",
        // each expected to show every row of its kind.
        MatchAndOfflineActivity mo = (MatchAndOfflineActivity) Ui.next(home);
        ViewPager pager = mo.findViewById(R.id.viewpager);
        ListView matches = ((PullToRefreshListView) pager.getChildAt(0)).getRefreshableView();
        ListView offline = ((PullToRefreshListView) pager.getChildAt(1)).getRefreshableView();
        Ui.waitFor(() -> rows(matches) == Db.where("activities", "kind", "game").size()
                && rows(offline) == Db.where("activities", "kind", "offline").size());
        Map<String, Object> game = Db.where("activities", "kind", "game").get(0);
        assertTrue(Ui.texts(matches).containsAll(Arrays.asList(Db.s(game, "name"), Db.s(game, "abstract"))));

        // Position 1 is the first game, past the list's header.
        matches.performItemClick(null, 1, 0);
        Intent toDetail = shadowOf(mo).getNextStartedActivity();
        ActivityController<ActivityDetailActivity> detail = Robolectric.buildActivity(ActivityDetailActivity.class, toDetail).setup();
        Button apply = detail.get().findViewById(R.id.btn_apply);
        assertEquals(HttpMethod.getActivityParticulars((String) game.get("id")),
                shadowOf((WebView) detail.get().findViewById(R.id.webView1)).getLastLoadedUrl());
        apply.performClick();
        Intent toApply = shadowOf(detail.get()).getNextStartedActivity();
        // The detail screen is paused while the form runs and resumed afterwards, as when the user
        // leaves and returns; the button is checked only after the resume.
        detail.pause();
        // applyWith fills and submits the form; success is shown by the form finishing, the
        // success toast and exactly one applications row.
        ActivityApplyActivity form = applyWith(toApply);
        Ui.waitFor(form::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Db.where("applications", "activity_id", game.get("id"), "user_id", me.get("user_id")).size());
        detail.resume();
        assertEquals("您已报名", apply.getText().toString());
        assertFalse(apply.isEnabled());

        // A second submit from the same Intent is refused with a toast and leaves the form open; a
        // newly built detail screen must also start with the button disabled and relabelled.
        ActivityApplyActivity again = applyWith(toApply);
        Ui.waitFor(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        Button reopened = Robolectric.buildActivity(ActivityDetailActivity.class, toDetail).setup().get().findViewById(R.id.btn_apply);
        Ui.waitFor(() -> !reopened.isEnabled() && reopened.getText().toString().equals("您已报名"));
    }

    /** Job 16: a banner opens its web page, served by the stand-in. */
    @Test
    public void bannerOpensItsWebPage() throws Exception {
        HomeActivity home = openHome();
        ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Map<String, Object> banner = Db.table("banners").get(0);
        // HOMEPAGE_HOMEURL is a format pattern filled with the banner's id.
        String link = String.format(UrlConfig.HOMEPAGE_HOMEURL, banner.get("id"));
        assertEquals(link, intent.getStringExtra("link"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(Ui.texts(web.getWindow().getDecorView()).contains("详情"));
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.info_wv)).getLastLoadedUrl());
        // The link is fetched directly with java.net.URL, outside the Android shadows, and the
        // page must contain the banner's title; try-with-resources closes the stream.
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(Db.s(banner, "title")));
        }
    }

    // ---- helpers shared with HomeRulesTest ----

    static HomeActivity openHome() {
        // Runs the full create-start-resume cycle through setup() and waits until the news list
        // has an adapter holding one row per news row, so callers can read the home tab at once.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView news = list(home, R.id.ptr_listview);
        Ui.waitFor(() -> news.getAdapter() != null && rows(news) == Db.table("news").size());
        return home;
    }

    static ListView list(Activity a, int id) {
        // Looks the list up from the window's decor view by id.
        return Ui.list(a.getWindow().getDecorView(), id);
    }

    static int rows(ListView l) {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // the cast throws ClassCastException on a list without them.
        return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    @SuppressWarnings("unchecked")
    static HashMap<String, String> item(Adapter a, int i) {
        // Unchecked cast: items must be HashMap rows, and any other item type throws
        // ClassCastException here.
        return (HashMap<String, String>) a.getItem(i);
    }

    /** The i-th data row of a list with headers. */
    static HashMap<String, String> row(ListView l, int i) {
        // i is a data index; header positions are not counted.
        return item(((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter(), i);
    }

    static List<String> column(Adapter a, String key) {
        // One entry per adapter item in adapter order; a row lacking the key adds null in its
        // slot.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(item(a, i).get(key));
        }
        return out;
    }

    static int indexOf(ListView l, String content) {
        // Scans data rows for the first whose "content" equals the text and returns its data
        // index, or -1 if none, which the delete wait depends on.
        for (int i = 0; i < rows(l); i++) {
            if (content.equals(row(l, i).get("content"))) {
                return i;
            }
        }
        return -1;
    }

    /** Types into the comment box that is showing and sends. */
    static void send(String text) {
        // Uses the most recently shown popup, so it must follow the click that opens the comment
        // box.
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText input = box.findViewById(R.id.et_edit_input);
        input.setText(text);
        // Sending goes through the IME_ACTION_SEND editor action, as the keyboard's send key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static void likes(Map<String, Object> work, int n) {
        // Each like gets a distinct user id from fan0 to fan(n-1), e.g. n = 3 inserts fan0, fan1
        // and fan2; likes on other works reuse the same ids.
        for (int i = 0; i < n; i++) {
            Db.insert("likes", "kind", "work", "target", work.get("id"), "user_id", "fan" + i);
        }
    }

    /** A PK between two users' new works (set-up of the PK area's routes). */
    static Map<String, Object> pk(Map<String, Object> a, Map<String, Object> b, long end) {
        // Both works use code "105" and a true last flag; the PK row links user, work, opponent
        // and opponent work, with the end time in milliseconds.
        Map<String, Object> wa = Fixtures.newWork(a, "擂台曲", "105", true);
        Map<String, Object> wb = Fixtures.newWork(b, "应战曲", "105", true);
        return Db.insert("pks", "user_id", a.get("user_id"), "work_id", wa.get("id"), "to_user_id", b.get("user_id"),
                "to_work_id", wb.get("id"), "end", end);
    }

    /** A teacher with the profile fields the mine area's routes would keep. */
    static void teacher(String name, String gender, String instrument, String school, String certification) {
        // The new user is created with type "2", and the profile fields are put on the map Db.find
        // returns for it.
        Map<String, Object> t = Db.find("users", (String) Fixtures.newUser("2", name).get("user_id"));
        t.put("gender", gender);
        t.put("instrument", instrument);
        t.put("school", school);
        t.put("certification", certification);
        t.put("rank", "2");
    }

    static List<String> teacherNames(ListView l) {
        List<String> names = new ArrayList<>();
        // Items here are TeacherBean objects, not HashMap rows, so row and column can't be used on
        // this list.
        Adapter a = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            names.add(((TeacherBean) a.getItem(i)).getName());
        }
        return names;
    }

    static ActivityApplyActivity applyWith(Intent toApply) {
        // Each call builds a new form from the same Intent and submits the same three fields, so a
        // second call exercises the duplicate refusal.
        ActivityApplyActivity form = Robolectric.buildActivity(ActivityApplyActivity.class, toApply).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("张同学");
        ((EditText) form.findViewById(R.id.et_age)).setText("12");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        form.findViewById(R.id.btn_submit).performClick();
        return form;
    }
}
