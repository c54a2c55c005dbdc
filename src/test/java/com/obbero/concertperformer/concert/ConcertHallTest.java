/*
 * Tests the concert tab of the home screen and the screens it opens, against an in-process server
 * whose tables (Db) are seeded through Fixtures and read back after each action. Each test builds
 * users and works, starts screens with Robolectric, clicks views, and waits with Ui.waitFor for
 * the asynchronous replies. It then checks both what the views show and the rows left in Db.
 * openHall and mine record their controllers in open so that leave can pause them, and openHall
 * sets home and hall for the tests that use them. Titles carry System.nanoTime so they stay unique
 * in tables shared with earlier tests.
 */
package com.obbero.concertperformer.concert;

import static com.obbero.concertperformer.Ui.sheetItem;
import static com.obbero.concertperformer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.home.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import server.Db;

@RunWith(AppTestRunner.class)
public class ConcertHallTest {
    /**
     * Holds the controllers started by openHall and mine, so that leave can pause them after every
     * test; controllers a test builds itself are not added here.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();
    /**
     * Set by openHall; the tests read started intents from it through shadowOf.
     */
    private HomeActivity home;
    /**
     * Stays null until openHall's wait finds the ConcertFragment in the tab container.
     */
    private ConcertFragment hall;

    /** Screens with subscribers leave the (static) event bus, as they would when left. */
    @After
    public void leave() {
        for (ActivityController<?> c : open) {
            c.pause();
        }
    }

    /** Job 17: the concert tab shows the ranking grid (most liked first), and the newest grid (newest first). */
    @Test
    public void rankingAndNewestGrids() {
        // The new work must rank first whatever earlier tests left, so the loop finds the highest
        // like count of any work and then adds one more like from new fans; e.g. if the best
        // existing work has 4 likes, i runs 0..4, giving 5 likes, strictly ahead.
        Map<String, Object> owner = Fixtures.newUser("1", "琴童");
        String top = "名曲" + System.nanoTime();
        String id = id(Fixtures.newWork(owner, top, "101", true));
        int most = 0;
        for (Map<String, Object> w : Db.table("works")) {
            most = Math.max(most, likes(w.get("id")));
        }
        for (int i = 0; i <= most; i++) {
            Map<String, Object> fan = Fixtures.newUser("1", "粉丝");
            Fixtures.call("odeum/videoPraise", "user_id", fan.get("user_id"), "token", fan.get("token"), "video_id", id);
        }
        // Created after top, so it is the newest work and has no likes yet.
        String fresh = "新作" + System.nanoTime();
        Fixtures.newWork(owner, fresh, "103", true);

        openHall();
        GridView ranking = grid(hall.fragments.get(0));
        Ui.waitFor(() -> ranking.getAdapter().getCount() > 0);
        // A ranking tile reads title, instrument name, like count; here the count is most + 1 from
        // the loop above.
        assertEquals(Arrays.asList(top, "钢琴", String.valueOf(most + 1)), row(ranking, 0));
        assertTrue(Ui.texts(hall.getView().findViewById(R.id.title_lt)).containsAll(Arrays.asList("热门", "最新")));

        // textView2 is the second title tab; clicking it moves the pager to page 1, the newest
        // fragment.
        hall.getView().findViewById(R.id.textView2).performClick();
        assertEquals(1, ((ViewPager) hall.getView().findViewById(R.id.viewPager)).getCurrentItem());
        GridView newest = grid(hall.fragments.get(1));
        Ui.waitFor(() -> newest.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList(fresh, "小提琴", "0"), row(newest, 0));
        ((ConcertNewestFragment) hall.fragments.get(1)).onPullDownToRefresh(null);
        assertEquals(0, newest.getCount()); // the grid knows at once that its tiles are gone
        // The grid is then refilled by the reload's reply.
        Ui.waitFor(() -> newest.getCount() > 0);
    }

    /** Job 18: a work opened from the newest grid plays, takes a like, a follow, a comment, a reply, a report and a share. */
    @Test
    public void workDetails() {
        Map<String, Object> owner = Fixtures.newUser("1", "作者");
        String name = "协奏曲100%" + System.nanoTime(); // a "%" in the name, through every reload
        String id = id(Fixtures.newWork(owner, name, "104", true));
        // The owner's own comment is in place before the listener adds a comment and a reply, so
        // the count reaches 3 later.
        Fixtures.call("odeum/commentVideo", "user_id", owner.get("user_id"), "token", owner.get("token"), "video_id", id,
                "to_id", "", "content", "欢迎指教");
        // The listener's user id is what the likes, follows and reports rows are checked against.
        String me = (String) Fixtures.loginAs("1", "听众").get("user_id");
        openHall();
        hall.getView().findViewById(R.id.textView2).performClick();
        GridView newest = grid(hall.fragments.get(1));
        Ui.waitFor(() -> newest.getAdapter().getCount() > 0);
        // The click only records an intent on home; the next line turns that intent into a running
        // details activity.
        newest.performItemClick(null, 0, 0);
        ActivityController<ConcertDetailsActivity> c = Robolectric.buildActivity(ConcertDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ConcertDetailsActivity d = c.get();
        View head = head(d);
        // A like label of 赞：0 shows that the work's details have loaded.
        Ui.waitFor(() -> text(head, R.id.tv_con_love).equals("赞：0"));
        assertEquals(name, text(head, R.id.tv_con_name));

        head.findViewById(R.id.play_btn).performClick();
        VideoView video = head.findViewById(R.id.videoView1);
        // Play sets the video view to the work's stored video URL and starts it.
        assertEquals(Db.s(Db.find("works", id), "video"), shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The like button is in the activity's own layout, while the count it changes is in the
        // list header.
        d.findViewById(R.id.tv_love).performClick();
        Ui.waitFor(() -> text(head, R.id.tv_con_love).equals("赞：1"));
        assertEquals(1, Db.where("likes", "kind", "work", "target", id, "user_id", me).size());
        head.findViewById(R.id.btn_con_follow).performClick();
        Ui.waitFor(() -> text(head, R.id.btn_con_follow).equals("已关注"));
        assertEquals(1, Db.where("follows", "user_id", me, "to_id", owner.get("user_id")).size());

        d.findViewById(R.id.tv_comment).performClick();
        send(Ui.next(d), "太好听了");
        // Position 2 is the first comment row, after the pull header (0) and the details header
        // (1); here that is the owner's comment, so the reply screen is addressed to the owner.
        list(d).performItemClick(null, 2, 0);
        Activity reply = Ui.next(d);
        assertEquals(owner.get("user_id"), reply.getIntent().getStringExtra("userId"));
        send(reply, "谢谢指教");
        assertEquals(owner.get("user_id"), Db.s(Db.where("comments", "target", id, "content", "谢谢指教").get(0), "to_id"));
        // Pausing and resuming reloads the details; 3 comments means the owner's, the listener's
        // and the reply.
        c.pause().resume();
        Ui.waitFor(() -> text(head, R.id.tv_con_comment).equals("评论：3"));
        assertTrue(Ui.texts(list(d).getAdapter().getView(2, null, list(d))).contains("听众 回复 作者"));

        // right_iv opens a sheet of actions; choosing 举报 opens the report screen, where ticking
        // cb_mingan and submitting stores that reason as the report content.
        d.findViewById(R.id.right_iv).performClick();
        sheetItem("举报").performClick();
        Activity report = Ui.next(d);
        report.findViewById(R.id.cb_mingan).performClick();
        report.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(report::isFinishing);
        assertEquals("政治敏感", Db.s(Db.where("reports", "target", id, "user_id", me).get(0), "content"));

        d.findViewById(R.id.tv_share).performClick();
        // The share dialog's wechat entry; the test waits only for the success toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_layout).performClick();
        Ui.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        c.pause().stop().destroy();
        // After the details screen is gone, the still-open newest grid shows the liked count and
        // the name with its "%" unchanged.
        assertEquals(Arrays.asList(name, "大提琴", "1"), row(newest, 0));
        // The sticky event stays on the static bus; removing it keeps it from reaching later
        // tests' subscribers.
        EventBus.getDefault().removeStickyEvent(HashMap.class, "tag_circle_news_home");
    }

    /** Avatars with no home page behind them (a work not loaded yet, a commenter or author neither teacher nor student) open nothing. */
    @Test
    public void avatarsWithoutHomePage() {
        Map<String, Object> owner = Fixtures.newUser("", "作者");
        String id = id(Fixtures.newWork(owner, "小品", "101", true));
        Map<String, Object> none = Fixtures.newUser("", "无身份");
        Fixtures.call("odeum/commentVideo", "user_id", none.get("user_id"), "token", none.get("token"), "video_id", id,
                "to_id", "", "content", "路过");
        // Only create() runs, so the header exists but nothing has loaded yet.
        ActivityController<ConcertDetailsActivity> c = Robolectric.buildActivity(ConcertDetailsActivity.class,
                new Intent().putExtra("conId", id)).create();
        head(c.get()).findViewById(R.id.iv_user_logo).performClick(); // before the work has loaded
        // Start and resume trigger the load; a comment count of 1 means the commenter's row is
        // present.
        c.start().resume();
        Ui.waitFor(() -> text(head(c.get()), R.id.tv_con_comment).equals("评论：1"));
        list(c.get()).getAdapter().getView(2, null, list(c.get())).findViewById(R.id.iv_user_logo).performClick();
        head(c.get()).findViewById(R.id.iv_user_logo).performClick(); // the loaded author has no home page either
        // If any of the three avatar clicks had started an activity, this call would return its
        // intent, so a single null check covers all three.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause();
    }

    /** Job 19: the search button leads (through the instrument picker) to results by key or by instrument, which open; a key typed in the box searches from page 1, and refreshing keeps it. */
    @Test
    public void searchByKeyAndInstrument() {
        String key = "探戈" + System.nanoTime();
        String id = id(Fixtures.newWork(Fixtures.newUser("1", "吉他手"), key + "练习曲", "105", true));
        openHall();
        // The search button starts the instrument picker with action "search"; the test does not
        // drive the picker but builds SearchConcertActivity itself, once per searchType.
        hall.getView().findViewById(R.id.iv_search).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseInstrumentActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("search", pick.getStringExtra("action"));

        Activity byKey = search(new Intent().putExtra("searchType", "text").putExtra("searchKey", key));
        GridView g = ((PullToRefreshGridView) byKey.findViewById(R.id.ptr_gridview)).getRefreshableView();
        Ui.waitFor(() -> g.getAdapter().getCount() > 0);
        // Exactly one result, since the key carries a nanoTime suffix.
        assertEquals(1, g.getAdapter().getCount());
        assertEquals(key + "练习曲", row(g, 0).get(0));
        assertOpens(byKey, g, id);
        // A work matching a second key is added; paging up with the first key still finds nothing
        // more, so the all-loaded toast appears.
        String key2 = "弗拉明戈" + System.nanoTime();
        Fixtures.newWork(Fixtures.newUser("1", "舞者"), key2, "101", true);
        ((SearchConcertActivity) byKey).onPullUpToRefresh(null);
        Ui.waitFor(() -> "全部内容加载完成".equals(ShadowToast.getTextOfLatestToast()));
        EditText box = byKey.findViewById(R.id.search_et);
        box.setText(key2);
        // ENTER on the box searches the typed key from page 1, so the new work becomes the first
        // tile.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Ui.eventually(key2, () -> g.getAdapter().getCount() > 0 ? row(g, 0).get(0) : "");
        ((SearchConcertActivity) byKey).onPullDownToRefresh(null);
        Ui.waitFor(() -> g.getAdapter().getCount() > 0);
        assertEquals(key2, row(g, 0).get(0));

        // An instrument search passes a list of categories whose beans carry the instrument ids;
        // only the guitar bean is set here.
        InstrumentCategoryBean strings = new InstrumentCategoryBean();
        InstrumentCategoryBean.InstrumentBean guitar = strings.new InstrumentBean();
        guitar.setId("105");
        guitar.setName("吉他");
        strings.getBeans().add(guitar);
        Activity byInstrument = search(new Intent().putExtra("searchType", "id").putExtra("searchKey", new ArrayList<>(Arrays.asList(strings))));
        GridView h = ((PullToRefreshGridView) byInstrument.findViewById(R.id.ptr_gridview)).getRefreshableView();
        Ui.waitFor(() -> h.getAdapter().getCount() > 0);
        // Every tile found by instrument shows 吉他 as its instrument.
        for (int i = 0; i < h.getAdapter().getCount(); i++) {
            assertEquals("吉他", row(h, i).get(1));
        }
        assertEquals(key + "练习曲", row(h, 0).get(0));
        assertOpens(byInstrument, h, id);
    }

    /** Job 23: the owner edits a work's name, republishes it and deletes another; someone else is refused both. */
    @Test
    public void ownWorkEditRepublishDelete() {
        Map<String, Object> owner = Fixtures.loginAs("1", "主人");
        // A "%" in the name must survive the edit screen and the reloads.
        String id = id(Fixtures.newWork(owner, "旧名100%", "108", true));
        String other = id(Fixtures.newWork(owner, "另一首", "108", true));
        // One comment, so the list's row count can show that an edit reload does not add it twice.
        Fixtures.call("odeum/commentVideo", "user_id", owner.get("user_id"), "token", owner.get("token"), "video_id", id,
                "to_id", "", "content", "自评");
        // A separate home, not the field and not added to open.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabText5).performClick();
        // Lets the posted tab switch run before the statistics entry is looked up.
        Ui.advance(0);
        Ui.shown(home, R.id.rl_shuju).performClick();
        Activity works = Ui.next(home);
        GridView grid = ((PullToRefreshGridView) works.findViewById(R.id.ptr_gridview)).getRefreshableView();
        Ui.waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 0); // newest first: the older work is second
        MyConcertDetailsActivity my = (MyConcertDetailsActivity) Ui.next(works);
        Ui.waitFor(() -> text(head(my), R.id.tv_con_name).equals("旧名100%"));
        // Row count before the edit, compared after the reload.
        int rows = list(my).getAdapter().getCount();
        my.findViewById(R.id.tv_edit).performClick();
        assertEquals("已改名", edit(Ui.next(my), "已改名", "编辑成功"));
        Ui.waitFor(() -> text(head(my), R.id.tv_con_name).equals("已改名"));
        assertEquals(rows, list(my).getAdapter().getCount()); // the comment once

        // Republishing asks for confirmation; on success the screen finishes, starts a screen
        // carrying the work's video_id, and the work heads page 1 of the newest list.
        my.findViewById(R.id.tv_again).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_ok).performClick();
        Ui.waitFor(my::isFinishing);
        assertEquals("再次发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, shadowOf(my).getNextStartedActivity().getStringExtra("video_id"));
        assertEquals(id, ((Map<?, ?>) ((List<?>) Fixtures.call("odeum/videoNew", "page", "1").get("list")).get(0)).get("id"));

        // A fresh details screen for the deletion, since the previous one has finished.
        MyConcertDetailsActivity del = mine(id);
        del.findViewById(R.id.right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_ok).performClick();
        Ui.waitFor(del::isFinishing);
        assertNull(Db.find("works", id));

        // From here a different user acts on the owner's other work.
        Fixtures.loginAs("1", "路人");
        MyConcertDetailsActivity early = Robolectric.buildActivity(MyConcertDetailsActivity.class,
                new Intent().putExtra("conId", other)).create().get();
        // Only create() ran, so edit still starts the update screen before the ownership is known;
        // the refusal comes from the server on save.
        early.findViewById(R.id.tv_edit).performClick(); // before the work has loaded
        assertEquals(ConcertUpdateActivity.class.getName(), shadowOf(early).getNextStartedActivity().getComponent().getClassName());
        MyConcertDetailsActivity theirs = mine(other);
        theirs.findViewById(R.id.right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_ok).performClick();
        Ui.waitFor(() -> "无权删除此作品".equals(ShadowToast.getTextOfLatestToast()));
        theirs.findViewById(R.id.tv_edit).performClick();
        // The refused rename leaves the stored name as it was.
        assertEquals("另一首", edit(Ui.next(theirs), "抢来的", "无权修改此作品"));
        assertNotNull(Db.find("works", other));
    }

    /** The upload button: guests go to login, non-members have a daily limit, members record; downloads are for members. */
    @Test
    public void uploadGateAndMembersDownload() {
        // With no one logged in, upload leads straight to the login screen.
        com.obbero.concertperformer.bean.UserInfo.logout(org.robolectric.RuntimeEnvironment.getApplication());
        openHall();
        View upload = hall.getView().findViewById(R.id.right_iv);
        upload.performClick();
        assertEquals("com.obbero.concertperformer.login.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> me = Fixtures.loginAs("1", "勤奋");
        String id = null;
        // Three works today reach the non-member limit; id ends as the last one, 练习2.
        for (int i = 0; i < 3; i++) {
            id = id(Fixtures.newWork(me, "练习" + i, "109", true));
        }
        upload.performClick();
        Ui.waitFor(() -> "非会员每天最多上传3个作品，开通会员不限次数".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        // vip_end is set in the users table to now plus 86400000 ms, one day ahead.
        Db.find("users", (String) me.get("user_id")).put("vip_end", System.currentTimeMillis() + 86400000L);
        upload.performClick();
        // peek waits without taking the intent, so the next line can still read it.
        Ui.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("uploadVideo", shadowOf(home).getNextStartedActivity().getStringExtra("action"));

        ConcertDetailsActivity d = Robolectric.buildActivity(ConcertDetailsActivity.class,
                new Intent().putExtra("conId", id)).setup().get();
        Ui.waitFor(() -> text(head(d), R.id.tv_con_name).equals("练习2"));
        d.findViewById(R.id.right_iv).performClick();
        sheetItem("下载视频").performClick();
        assertEquals("您还不是会员", ShadowToast.getTextOfLatestToast());
        // Only the local user info is marked as a member; the download is then accepted.
        com.obbero.concertperformer.bean.UserInfo.instance(d).setIsvip("1");
        d.findViewById(R.id.right_iv).performClick();
        sheetItem("下载视频").performClick();
        Ui.waitFor(() -> "下载成功 /sdcard/".equals(ShadowToast.getTextOfLatestToast()));
        String url = Db.s(Db.find("works", id), "video");
        // The downloaded file is named after the part of the video URL from its last slash, under
        // external storage.
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/'))).isFile());
    }

    /**
     * Opens home, switches to the concert tab and waits until the ConcertFragment is attached and
     * its second page has a view, so both grids can be reached.
     */
    private void openHall() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        open.add(c);
        home = c.get();
        home.findViewById(R.id.tabText2).performClick();
        Ui.waitFor(() -> (hall = (ConcertFragment) home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)) != null
                && hall.fragments.get(1).getView() != null);
    }

    /**
     * Opens the details of a work and waits until its name is shown, i.e. the work has loaded.
     */
    private MyConcertDetailsActivity mine(String id) {
        ActivityController<MyConcertDetailsActivity> c = Robolectric.buildActivity(MyConcertDetailsActivity.class,
                new Intent().putExtra("conId", id)).setup();
        open.add(c);
        Ui.waitFor(() -> !text(head(c.get()), R.id.tv_con_name).isEmpty());
        return c.get();
    }

    /** Renames the work on ConcertUpdateActivity and returns the name the server then holds. */
    private String edit(Activity update, String name, String toast) {
        EditText et = update.findViewById(R.id.et_name);
        // Waits until the current name has been loaded into the field, so the typed name is set
        // after the load.
        Ui.waitFor(() -> et.getText().length() > 0);
        et.setText(name);
        update.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Reads the work named by the update screen's video_id extra.
        return Db.s(Db.find("works", update.getIntent().getStringExtra("video_id")), "name");
    }

    private Activity search(Intent intent) {
        return Robolectric.buildActivity(SearchConcertActivity.class, intent).setup().get();
    }

    /**
     * Clicks the first tile and checks that it starts the details screen for the given work.
     */
    private static void assertOpens(Activity from, GridView g, String id) {
        g.performItemClick(null, 0, 0);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(ConcertDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("conId"));
    }

    /**
     * Types into the comment screen, submits and waits for the screen to finish.
     */
    private static void send(Activity comment, String text) {
        ((EditText) comment.findViewById(R.id.et_context)).setText(text);
        comment.findViewById(R.id.btn_comment).performClick();
        Ui.waitFor(comment::isFinishing);
    }

    private static GridView grid(Fragment f) {
        return ((PullToRefreshGridView) f.getView().findViewById(R.id.ptr_gridview)).getRefreshableView();
    }

    /**
     * The texts of a freshly built tile, in view order.
     */
    private static List<String> row(GridView g, int i) {
        return Ui.texts(g.getAdapter().getView(i, null, g));
    }

    private static ListView list(Activity a) {
        // Finds the pull-to-refresh list through the decor view.
        return Ui.list(a.getWindow().getDecorView(), R.id.ptr_listview);
    }

    /** The details header (list position 1, after the pull header). */
    private static View head(Activity a) {
        return list(a).getAdapter().getView(1, null, list(a));
    }

    /**
     * Reads the "id" field of a server reply.
     */
    private static String id(Map<String, Object> reply) {
        return (String) reply.get("id");
    }

    /**
     * Counts the like rows on a work.
     */
    private static int likes(Object id) {
        return Db.where("likes", "kind", "work", "target", id).size();
    }
}
