/*
 * Tests the permission and refresh rules behind several home-tab screens: an article's likes and
 * comments, the best-popularity instrument filter, finished PK results, teacher search and the
 * activity list with its application form. Data is seeded through Fixtures or written straight
 * into Db tables, and reads use HomeTabTest's static helpers and Ui.pick. Each test logs in, or
 * logs out, the user whose rights it checks before it builds the screen, since the screen acts for
 * whoever is current when it is built.
 */
package com.obbero.concertperformer.home;

import static com.obbero.concertperformer.Ui.pick;
import static com.obbero.concertperformer.home.HomeTabTest.applyWith;
import static com.obbero.concertperformer.home.HomeTabTest.column;
import static com.obbero.concertperformer.home.HomeTabTest.indexOf;
import static com.obbero.concertperformer.home.HomeTabTest.list;
import static com.obbero.concertperformer.home.HomeTabTest.pk;
import static com.obbero.concertperformer.home.HomeTabTest.rows;
import static com.obbero.concertperformer.home.HomeTabTest.teacher;
import static com.obbero.concertperformer.home.HomeTabTest.teacherNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.PkBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.CompletePkActivity;
import com.obbero.concertperformer.login.LoginActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** The rules and branches the home tab's jobs rest on. */
@RunWith(AppTestRunner.class)
public class HomeRulesTest {

    /**
     * The id is cast to String, so the caller must pass a String.
     */
    private static InfoDetailsActivity article(Object newsId) {
        return Robolectric.buildActivity(InfoDetailsActivity.class,
                new Intent().putExtra("info_id", (String) newsId)).setup().get();
    }

    /** Who may like, comment, reply and delete on an article, which comments are one's own, and a pull down. */
    @Test
    public void articleRules() {
        // Takes the third seeded article, so at least three are expected in the news table.
        Object news = Db.table("news").get(2).get("id");
        UserInfo.logout(RuntimeEnvironment.getApplication());
        InfoDetailsActivity guest = article(news);
        guest.findViewById(R.id.tv_love_num).performClick();
        // A guest's like leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Fixtures.loginAs("2", "未认证老师");
        // The unverified teacher is refused a comment with a toast.
        article(news).findViewById(R.id.tv_edit_num).performClick();
        assertEquals("您还未认证", ShadowToast.getTextOfLatestToast());

        Map<String, Object> other = Fixtures.newUser("1", "路人丙");
        Map<String, Object> me = Fixtures.loginAs("1", "老读者");
        // One comment by another user and one by the current user, so the rules for both kinds can
        // be checked.
        Fixtures.call("homepage/commentConsult", "user_id", other.get("user_id"), "token", other.get("token"), "consult_id", news, "content", "路过");
        Fixtures.call("homepage/commentConsult", "user_id", me.get("user_id"), "token", me.get("token"), "consult_id", news, "content", "旧评论");

        InfoDetailsActivity info = article(news);
        ListView comments = list(info, R.id.ptrlistview);
        TextView love = info.findViewById(R.id.tv_love_num);
        // Waits for both comments and the like count to appear.
        Ui.waitFor(() -> indexOf(comments, "旧评论") >= 0 && indexOf(comments, "路过") >= 0 && love.getText().length() > 0);
        // A pull down empties the rows at once (the list is told), and the reply fills them again.
        info.onPullDownToRefresh(info.findViewById(R.id.ptrlistview));
        // Right after the pull, the list's count matches its adapter's, so the list has been
        // notified of the cleared rows.
        assertEquals(comments.getAdapter().getCount(), comments.getCount());
        Ui.waitFor(() -> indexOf(comments, "旧评论") >= 0 && indexOf(comments, "路过") >= 0);
        // Two clicks toggle the like on and off; the text returns and no like row is left.
        String likes = love.getText().toString();
        love.performClick();
        Ui.waitFor(() -> !love.getText().toString().equals(likes));
        love.performClick();
        Ui.waitFor(() -> love.getText().toString().equals(likes));
        assertTrue(Db.where("likes", "kind", "info", "target", news, "user_id", me.get("user_id")).isEmpty());

        // Rows are offset by 2 for the headers; tapping one's own comment refuses a reply.
        comments.performItemClick(null, 2 + indexOf(comments, "旧评论"), 0);
        assertEquals("自己不能回复自己", ShadowToast.getTextOfLatestToast());
        // Position 1 is a header, so the long click is not handled.
        assertFalse(comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 0));
        // A long click on another user's comment must open no dialog, so the latest dialog stays
        // the same object.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 2 + indexOf(comments, "路过"), 0);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        // A long click on one's own comment asks for confirmation; confirming removes it from the
        // list and the table.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 2 + indexOf(comments, "旧评论"), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> indexOf(comments, "旧评论") < 0);
        assertTrue(Db.where("comments", "content", "旧评论").isEmpty());
    }

    /** The instrument filter replaces the grid, also after paging, empties it when nothing matches and clears with 全部. */
    @Test
    public void bestPopularityFilterRules() {
        Map<String, Object> u = Fixtures.loginAs("1", "琵琶学生");
        Fixtures.newWork(u, "十面埋伏", "110", false);
        BestPopularityActivity best = Robolectric.buildActivity(BestPopularityActivity.class).setup().get();
        PullToRefreshGridView ptr = best.findViewById(R.id.ptr_gridview);
        GridView grid = ptr.getRefreshableView();
        Ui.waitFor(() -> grid.getAdapter().getCount() > 0);
        // Unfiltered count, restored once the filter is cleared.
        int all = grid.getAdapter().getCount();
        // Paging first, so the filter must replace the loaded pages rather than append to them.
        best.onPullUpToRefresh(ptr);
        Ui.waitFor(() -> !ptr.isRefreshing());

        best.findViewById(R.id.right_tv).performClick();
        pick(best, "110", "琵琶");
        // A single-element column means exactly one tile, the new work.
        Ui.waitFor(() -> column(grid.getAdapter(), "instrument").equals(Arrays.asList("琵琶")));
        assertEquals("十面埋伏", HomeTabTest.item(grid.getAdapter(), 0).get("song_name"));

        best.findViewById(R.id.right_tv).performClick();
        pick(best, "107", "萨克斯");
        // No work has this instrument, so the grid empties.
        Ui.waitFor(() -> grid.getAdapter().getCount() == 0);

        best.findViewById(R.id.right_tv).performClick();
        // Picking with no instrument clears the filter and brings back the unfiltered count.
        pick(best);
        Ui.waitFor(() -> grid.getAdapter().getCount() == all);
    }

    /** New PKs list the finished ones with their result by votes, a finished one opens its result screen, and a pull down ends on any reply. */
    @Test
    public void finishedPkRules() {
        Fixtures.loginAs("1", "看结果的人");
        Map<String, Object> a = Fixtures.newUser("1", "甲方");
        Map<String, Object> b = Fixtures.newUser("1", "乙方");
        // Both PKs ended a second ago; draw has no votes, while won gets two votes for side 1 and
        // one for side 2.
        Map<String, Object> draw = pk(a, b, System.currentTimeMillis() - 1000);
        Map<String, Object> won = pk(a, b, System.currentTimeMillis() - 1000);
        Db.insert("votes", "pk_id", won.get("id"), "user_id", "v1", "side", "1");
        Db.insert("votes", "pk_id", won.get("id"), "user_id", "v2", "side", "1");
        Db.insert("votes", "pk_id", won.get("id"), "user_id", "v3", "side", "2");
        HotPKActivity hot = Robolectric.buildActivity(HotPKActivity.class).setup().get();
        ListView newest = ((PullToRefreshListView) hot.findViewById(R.id.lv_new)).getRefreshableView();
        Ui.waitFor(() -> rows(newest) > 1);
        // Position 0 is the header; won, created later, is listed first.
        PkBean first = (PkBean) newest.getAdapter().getItem(1);
        PkBean second = (PkBean) newest.getAdapter().getItem(2);
        // Both PKs have the same type; the result field differs between them, and the praise
        // counts are the vote tallies, 2 and 1.
        assertEquals(Arrays.asList(won.get("id"), "3", "1", "2", "1"),
                Arrays.asList(first.getPk_id(), first.getType(), first.getResult(), first.getUser_praise(), first.getTo_praise()));
        assertEquals(Arrays.asList(draw.get("id"), "3", "3"), Arrays.asList(second.getPk_id(), second.getType(), second.getResult()));
        // Clicking a finished PK opens its result screen with its pk_id.
        newest.performItemClick(null, 1, 0);
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(CompletePkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(won.get("id"), open.getStringExtra("pk_id"));

        // A pull down empties the list at once (the list is told), and a failed reply still ends the refresh.
        PullToRefreshListView ptr = hot.findViewById(R.id.lv_new);
        ptr.setRefreshing(false); // what a pull down does: refreshing, then the listener
        hot.onPullDownToRefresh(ptr);
        assertEquals(newest.getAdapter().getCount(), newest.getCount());
        // A reply with state 0 is passed to onSuccessHttp directly; the refresh must still end.
        hot.onSuccessHttp("{\"state\":0,\"message\":\"服务器繁忙\"}", 37);
        assertFalse(ptr.isRefreshing());
    }

    /** A search after paging still shows the first page of results; 全部 clears the instrument. */
    @Test
    public void teacherSearchRules() {
        teacher("钱老师", "1", "108", "上海音乐学院", "3");
        Map<String, Object> t = Db.where("users", "name", "钱老师").get(0);
        // Fields set straight on the teacher's row in Db.
        t.put("object_one", "5");
        t.put("object_two", "12");
        Fixtures.loginAs("1", "学古筝的学生");
        RecommendTeacherActivity rec = Robolectric.buildActivity(RecommendTeacherActivity.class).setup().get();
        PullToRefreshListView ptr = rec.findViewById(R.id.ptr_listview);
        Ui.waitFor(() -> rows(ptr.getRefreshableView()) > 0);
        // Paging first, so the search must start again from page 1.
        rec.onPullUpToRefresh(ptr);
        Ui.waitFor(() -> !ptr.isRefreshing());

        rec.findViewById(R.id.right_iv).performClick();
        Intent toSearch = shadowOf(rec).getNextStartedActivity();
        SearchTeacherActivity search = Robolectric.buildActivity(SearchTeacherActivity.class, toSearch).setup().get();
        search.findViewById(R.id.ll_specialty).performClick();
        // Picking an instrument and then clearing it leaves no instrument in the result.
        pick(search, "108", "古筝");
        search.findViewById(R.id.ll_specialty).performClick();
        pick(search);
        ((TextView) search.findViewById(R.id.et_college)).setText("上海音乐");
        search.findViewById(R.id.right_tv).performClick();
        Intent result = shadowOf(search).getResultIntent();
        assertNull(result.getStringExtra("instrument"));
        // Passes the search result back to the list, which must then show the matching teacher.
        shadowOf(rec).receiveResult(toSearch, Activity.RESULT_OK, result);
        Ui.waitFor(() -> teacherNames(ptr.getRefreshableView()).contains("钱老师"));
    }

    /** A pulled activity list stops refreshing on the reply; the form refuses incomplete or anonymous applications. */
    @Test
    public void activityListAndApplicationRules() {
        MatchAndOfflineActivity mo = Robolectric.buildActivity(MatchAndOfflineActivity.class).setup().get();
        // The pager's second child is the offline list.
        PullToRefreshListView offline = (PullToRefreshListView) ((android.view.ViewGroup) mo.findViewById(R.id.viewpager)).getChildAt(1);
        Ui.waitFor(() -> rows(offline.getRefreshableView()) > 0);
        offline.setRefreshing(false); // what a pull down does: refreshing, then the listener
        mo.onPullDownToRefresh(offline);
        Ui.waitFor(() -> !offline.isRefreshing());

        // The first offline activity, used for both application attempts.
        Object activity = Db.where("activities", "kind", "offline").get(0).get("id");
        Intent toApply = new Intent().putExtra("id", (String) activity);
        UserInfo.logout(RuntimeEnvironment.getApplication());
        // A guest is sent to login.
        ActivityApplyActivity guest = applyWith(toApply);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> me = Fixtures.loginAs("1", "报名不全的学生");
        ActivityApplyActivity form = Robolectric.buildActivity(ActivityApplyActivity.class, toApply).setup().get();
        // Submitting an empty form gives a toast and stores no application.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写完整的报名信息", ShadowToast.getTextOfLatestToast());
        assertTrue(Db.where("applications", "user_id", me.get("user_id")).isEmpty());
    }
}
