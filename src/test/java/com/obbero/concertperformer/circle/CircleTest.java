/*
 * Exercises the circle feeds, post details, search, the photo viewer and publishing by driving
 * HomeActivity's circle tab and the screens it starts. Most data is created through server routes
 * with post() and act(), which put the user's id and token in front, so each test starts from
 * known posts, likes, comments and follows. Post texts carry System.nanoTime(), so rowWith can
 * find a row by unique text; it looks only at rows currently laid out as children. list() reaches
 * a feed through CircleFragment.fragments, where index 0 is the All feed and 1 the followed feed.
 * openPost turns a row tap into a details controller that the test drives itself.
 */
package com.obbero.concertperformer.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.cricle.AllCircleFragment;
import com.obbero.concertperformer.cricle.CircleCommentActivity;
import com.obbero.concertperformer.cricle.CircleDeatilsActivity;
import com.obbero.concertperformer.cricle.CircleFragment;
import com.obbero.concertperformer.cricle.FollowCircleFragment;
import com.obbero.concertperformer.cricle.PhotoAlbumActivity;
import com.obbero.concertperformer.cricle.PublishTieziActivity;
import com.obbero.concertperformer.cricle.SearchResultActivity;
import com.obbero.concertperformer.home.HomeActivity;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.Utils;
import com.obbero.concertperformer.view.FlowLayout;
import com.obbero.concertperformer.view.photoview.LookBigActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/**
 * The app's own runner runs these tests, and each test sets up its login or logout through
 * Fixtures or UserInfo before it opens a screen.
 */
@RunWith(AppTestRunner.class)
public class CircleTest {

    /** Job 30: publish a post with text and two photos from the album; empty text is refused; the All feed then shows it. */
    @Test
    public void publishPostWithTwoPhotos() throws Exception {
        Map<String, Object> me = Fixtures.loginAs("1", "发帖人");
        HomeActivity home = openCircle();
        // The publish button sits in the circle fragment's view, so it is reached through page()
        // rather than through the activity.
        page(home).findViewById(R.id.right_iv).performClick();
        PublishTieziActivity publish = (PublishTieziActivity) Ui.next(home);

        // Publishing before any text is entered gives the refusal toast, and the screen stays open
        // for the steps below.
        publish.findViewById(R.id.right_tv).performClick();
        assertEquals("请填写文字", ShadowToast.getTextOfLatestToast());

        GridView grid = publish.findViewById(R.id.mgv_content);
        // Tapping the first grid cell opens a chooser, and its item 1 starts PhotoAlbumActivity,
        // as the next assert checks.
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(publish).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        // The album returns absolute paths, so real PNG files must exist at those paths.
        for (String name : new String[] {"a.png", "b.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "png", f);
            picked.add(f.getAbsolutePath());
        }
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        // Two photos make the grid count 3, so the grid holds one cell beyond the photos.
        assertEquals(3, grid.getAdapter().getCount());

        // The nanoTime suffix makes the text unique, so the store query and the feed lookup match
        // only this post.
        String text = "今天练了三小时琴" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_jianjie)).setText(text);
        publish.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The stored post itself is checked, not just the toast: its text and its two picture
        // entries.
        List<Map<String, Object>> posts = Db.where("posts", "user_id", me.get("user_id"), "published", true);
        assertEquals(text, posts.get(0).get("content"));
        assertEquals(2, ((List<?>) posts.get(0).get("pics")).size());

        ListView all = list(home, 0);
        Ui.waitFor(() -> Ui.texts(all).contains(text));
        View row = rowWith(all, text);
        assertTrue(Ui.texts(row).contains("发帖人"));
        // Each photo becomes one child of the row's FlowLayout.
        assertEquals(2, ((FlowLayout) row.findViewById(R.id.img_layout)).getChildCount());
    }

    /** Job 28: the All feed shows every post with its photos and works, the followed feed only followed users'; a like toggles and counts. */
    @Test
    public void feedsAndLikes() throws Exception {
        Map<String, Object> me = Fixtures.loginAs("1", "看帖人");
        Map<String, Object> teacher = Fixtures.newUser("2", "关注的老师");
        Map<String, Object> stranger = Fixtures.newUser("1", "路人");
        // This follow record from the viewer to the teacher is what puts the teacher's items in
        // the followed feed.
        Db.insert("follows", "user_id", me.get("user_id"), "to_id", teacher.get("user_id"));
        String other = "路人的随手拍" + System.nanoTime();
        String followed = "老师的练习曲" + System.nanoTime();
        String work = "曲名：圈中曲" + System.nanoTime();
        // substring(3) drops the three-character label in front, so the work is stored under its
        // bare title while rows are expected to show the labelled text.
        String workId = (String) Fixtures.newWork(teacher, work.substring(3), "101", true).get("id");
        String strangers = post(stranger, other);
        // The viewer has already liked the stranger's post, so its row should show a count of 1
        // and the selected heart.
        Db.insert("likes", "kind", "post", "target", strangers, "user_id", me.get("user_id"));
        String id = post(teacher, followed, png(40, 40), png(40, 40));

        HomeActivity home = openCircle();
        ListView all = list(home, 0);
        Ui.waitFor(() -> Ui.texts(all).containsAll(List.of(followed, other)));
        assertTrue(Ui.rows(all.getAdapter(), all).toString().contains(work)); // the third row, below the screen
        View row = rowWith(all, followed);
        assertEquals(2, ((FlowLayout) row.findViewById(R.id.img_layout)).getChildCount());
        TextView liked = rowWith(all, other).findViewById(R.id.tv_love);
        assertEquals("1", liked.getText().toString());
        // The resource id that the left compound drawable was created from shows the liked state
        // without rendering the row.
        assertEquals(R.drawable.img_circle_selected_love, shadowOf(liked.getCompoundDrawables()[0]).getCreatedFromResId());

        // textView2 switches the pager to item 1, the followed feed.
        page(home).findViewById(R.id.textView2).performClick();
        assertEquals(1, ((ViewPager) page(home).findViewById(R.id.vPager)).getCurrentItem());
        ListView follow = list(home, 1);
        Ui.waitFor(() -> Ui.texts(follow).containsAll(List.of(work, followed)));
        // The stranger is not followed, so the stranger's post must be absent here.
        assertFalse(Ui.texts(follow).contains(other));
        View workRow = rowWith(follow, work);
        // A work row starts ConcertDetailsActivity with the work's id as conId.
        follow.performItemClick(workRow, follow.getPositionForView(workRow), 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ConcertDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(workId, details.getStringExtra("conId"));

        // row is still the followed post's row in the All feed, and the like is toggled there.
        TextView love = row.findViewById(R.id.tv_love);
        assertEquals("0", love.getText().toString());
        love.performClick();
        Ui.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count changes once the route answers, and the likes store is checked to match it.
        assertEquals("1", love.getText().toString());
        assertEquals(1, Db.where("likes", "kind", "post", "target", id, "user_id", me.get("user_id")).size());
        love.performClick();
        Ui.waitFor(() -> "取消赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", love.getText().toString());
        // Unliking removes the like record rather than leaving a flagged one.
        assertTrue(Db.where("likes", "kind", "post", "target", id).isEmpty());
    }

    /** Job 29: a post opens from the feed, takes a comment and a reply to another's comment, and its author deletes it. */
    @Test
    public void detailsCommentReplyAndDelete() {
        Map<String, Object> me = Fixtures.loginAs("1", "楼主");
        Map<String, Object> fan = Fixtures.newUser("1", "评论的人");
        String text = "求指点这段琶音" + System.nanoTime();
        String id = post(me, text);
        // The fan's comment is made through the route with an empty to_id. The reply below stores
        // the replied user's id in to_id instead.
        Fixtures.call("circle/commentcircle", "id", id, "user_id", fan.get("user_id"), "token", fan.get("token"), "to_id", "", "content", "弹得真好");

        HomeActivity home = openCircle();
        // setup() runs the details screen from the returned controller through resume.
        CircleDeatilsActivity details = (CircleDeatilsActivity) openPost(home, list(home, 0), text).setup().get();
        ListView lv = ((PullToRefreshListView) details.findViewById(R.id.ptr_listview)).getRefreshableView();
        // The delete label shows because the logged-in user wrote the post.
        Ui.waitFor(() -> Ui.texts(lv).containsAll(List.of(text, "楼主", "评论的人", "弹得真好", "删除")));

        EditText box = details.findViewById(R.id.et_context);
        box.setText("谢谢");
        // Enter in the box sends the comment; no send button is used.
        enter(box);
        Ui.waitFor(() -> Ui.texts(lv).contains("谢谢"));
        View theirs = rowWith(lv, "弹得真好");
        // Tapping another user's comment makes the next entry a reply to that user, as the hint
        // shows.
        lv.performItemClick(theirs, lv.getPositionForView(theirs), 0);
        assertEquals("回复 评论的人", box.getHint().toString());
        box.setText("多练就好");
        enter(box);
        Ui.waitFor(() -> Ui.texts(lv).contains("楼主 回复 评论的人"));
        List<Map<String, Object>> comments = Db.where("comments", "kind", "post", "target", id);
        // There are three comments: the fan's, the author's plain one and the reply. get(0) and
        // get(2) rely on the store keeping that order.
        assertEquals(3, comments.size());
        assertEquals(comments.get(0).get("user_id"), comments.get(2).get("to_id"));

        details.findViewById(R.id.tv_delete).performClick();
        Ui.waitFor(details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Once the post is deleted, no post with this id is left in the store.
        assertNull(Db.find("posts", id));
    }

    /** Job 31: the search box finds a post by its text. */
    @Test
    public void searchFindsPostByText() {
        Fixtures.loginAs("1", "找帖人");
        Map<String, Object> author = Fixtures.newUser("2", "大提琴老师");
        String key = "大提琴" + System.nanoTime();
        // Only one post holds the unique key. The second post shows that the search leaves
        // non-matching posts out.
        post(author, "今天拉" + key + "很开心");
        post(author, "别的内容");

        HomeActivity home = openCircle();
        page(home).findViewById(R.id.iv_search).performClick();
        Activity search = Ui.next(home);
        EditText box = search.findViewById(R.id.et_context);
        box.setText(key);
        enter(box);
        // Enter in the search box starts SearchResultActivity.
        SearchResultActivity result = (SearchResultActivity) Ui.next(search);
        ListView lv = ((PullToRefreshListView) result.findViewById(R.id.ptr_listview)).getRefreshableView();
        Ui.waitFor(() -> Ui.texts(lv).contains("今天拉" + key + "很开心"));
        // The pull-to-refresh list wraps its adapter with header views, so the wrapped adapter's
        // count leaves them out.
        assertEquals(1, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(Ui.texts(lv).contains("大提琴老师"));
    }

    /** Job 32: a post's photo opens full screen at that photo. */
    @Test
    public void photoOpensFullScreen() throws Exception {
        Fixtures.loginAs("1", "看图人");
        String text = "两张照片" + System.nanoTime();
        // The two photos differ in width, so a shown bitmap 64 pixels wide identifies the second
        // photo.
        post(Fixtures.newUser("1", "拍照的人"), text, png(120, 90), png(64, 48));

        HomeActivity home = openCircle();
        ListView all = list(home, 0);
        Ui.waitFor(() -> Ui.texts(all).contains(text));
        ((FlowLayout) rowWith(all, text).findViewById(R.id.img_layout)).getChildAt(1).performClick();
        LookBigActivity big = (LookBigActivity) Ui.next(home);
        ViewPager pager = big.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The pager's children are scanned because the bitmap arrives later and the child that
        // holds page 1 depends on the pager. Any loaded bitmap 64 pixels wide passes.
        Ui.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView iv = (ImageView) pager.getChildAt(i);
                if (iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 64) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A guest is asked to log in for the followed feed and for publishing; an uncertified teacher can't comment. */
    @Test
    public void guestAndUncertifiedTeacher() {
        // With no login, opening the circle tab toasts that no one is logged in, and publishing
        // leads to LoginActivity.
        UserInfo.logout(RuntimeEnvironment.getApplication());
        HomeActivity home = openCircle();
        assertTrue(ShadowToast.showedToast("您还没有登录"));
        page(home).findViewById(R.id.right_iv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // This user gets no certification field set, and commenting is then refused.
        Fixtures.loginAs("2", "未认证老师");
        String text = "老师看帖" + System.nanoTime();
        String id = post(Fixtures.newUser("1", "学生"), text);
        HomeActivity again = openCircle();
        CircleDeatilsActivity details = (CircleDeatilsActivity) openPost(again, list(again, 0), text).setup().get();
        EditText box = details.findViewById(R.id.et_context);
        box.setText("我来评论");
        enter(box);
        assertEquals("您还未认证", ShadowToast.getTextOfLatestToast());
        // Time is advanced so that a comment sent by mistake would have reached the store before
        // it is checked empty.
        Ui.advance(500);
        assertTrue(Db.where("comments", "kind", "post", "target", id).isEmpty());
    }

    /** Counts from a post's details (after paging its comments) go back to that post's row of the All feed, only when opened from it. */
    @Test
    public void detailsCountsReturnToTheirAllFeedRow() {
        Map<String, Object> me = Fixtures.loginAs("1", "点赞人");
        Map<String, Object> friend = Fixtures.newUser("1", "被关注的人");
        Db.insert("follows", "user_id", me.get("user_id"), "to_id", friend.get("user_id"));
        String older = "较早的帖子" + System.nanoTime();
        String newer = "较新的帖子" + System.nanoTime();
        String id = post(friend, older);
        // The older post gets one existing comment before the feed loads, so the details screen
        // has comments to page through.
        act("circle/commentcircle", friend, "id", id, "to_id", "", "content", "欢迎评论");
        // The newer post must keep a like count of 0, which shows that the counts go back to the
        // right row.
        post(Fixtures.newUser("1", "别人"), newer);

        HomeActivity home = openCircle();
        ListView all = list(home, 0);
        ActivityController<? extends Activity> fromAll = openPost(home, all, older).setup();
        // logo_layout gains one child once the like is in, and the wait below uses that to know
        // the like finished.
        FlowLayout likers = fromAll.get().findViewById(R.id.logo_layout);
        Ui.waitFor(() -> Ui.texts(fromAll.get().getWindow().getDecorView()).contains(older));
        fromAll.get().findViewById(R.id.iv_love).performClick();
        Ui.waitFor(() -> likers.getChildCount() == 1);
        ((CircleDeatilsActivity) fromAll.get()).onPullUpToRefresh(null);
        Ui.waitFor(() -> "全部内容加载完成".equals(ShadowToast.getTextOfLatestToast()));
        // Ending the details screen is what sends its counts back to the All feed row.
        fromAll.pause().stop().destroy();
        Ui.waitFor(() -> "1".equals(love(all, older)));
        assertEquals("1", ((TextView) rowWith(all, older).findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("0", love(all, newer));

        // When opened from the followed feed, the details screen must leave the All feed rows
        // unchanged.
        ActivityController<? extends Activity> fromFollow = openPost(home, list(home, 1), older).setup();
        Ui.waitFor(() -> Ui.texts(fromFollow.get().getWindow().getDecorView()).contains(older));
        fromFollow.pause().stop().destroy();
        // A short advance gives any wrong update time to land before the counts are checked.
        Ui.advance(100);
        assertEquals("0", love(all, newer));
        assertEquals("1", love(all, older));
    }

    /** A like shows once the server confirms it, though its row was drawn again (scrolled away and back) meanwhile: search, All, followed. */
    @Test
    public void likeShownAfterRowRedrawnWhilePending() {
        Map<String, Object> me = Fixtures.loginAs("1", "边滑边赞的人");
        Map<String, Object> friend = Fixtures.newUser("1", "常发帖的人");
        Map<String, Object> stranger = Fixtures.newUser("1", "路过的人");
        Db.insert("follows", "user_id", me.get("user_id"), "to_id", friend.get("user_id"));
        String mine = "关注的人的帖" + System.nanoTime();
        String other = "路人的帖" + System.nanoTime();
        // Each user gets four posts with suffixes 0 to 3, and the likes target those ending in 3.
        for (int i = 0; i < 4; i++) {
            post(friend, mine + i);
        }
        for (int i = 0; i < 4; i++) {
            post(stranger, other + i);
        }

        // The search screen is built directly with the friend's text prefix as seek, so it lists
        // the friend's posts.
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("seek", mine)).setup().get();
        likeWhileScrolled(Ui.list(result.getWindow().getDecorView(), R.id.ptr_listview), mine + 3, "1");
        HomeActivity home = openCircle();
        likeWhileScrolled(list(home, 0), other + 3, "1");
        likeWhileScrolled(list(home, 1), mine + 3, "0"); // liked from the search: this takes it back
        // After two likes and one unlike, only the stranger's post is still liked.
        assertEquals(1, Db.where("likes", "kind", "post", "user_id", me.get("user_id")).size());
    }

    /** Taps the row's heart, scrolls the row away and back before the answer comes, and waits for the count. */
    static void likeWhileScrolled(ListView feed, String text, String count) {
        Ui.waitFor(() -> Ui.texts(feed).contains(text));
        rowWith(feed, text).findViewById(R.id.tv_love).performClick();
        // Scrolling down by one height and back redraws the row, so the reply must update
        // whichever view now shows the post.
        feed.scrollListBy(feed.getHeight());
        feed.scrollListBy(-feed.getHeight());
        Ui.eventually(count, () -> love(feed, text));
    }

    /** Pulling a list down while it shows rows: scrolling meanwhile is safe, and rows of a post deleted meanwhile go. */
    @Test
    public void pullDownWhileRowsShown() {
        Map<String, Object> me = Fixtures.loginAs("1", "下拉刷新的人");
        Map<String, Object> friend = Fixtures.newUser("1", "删帖的人");
        Db.insert("follows", "user_id", me.get("user_id"), "to_id", friend.get("user_id"));
        String text = "将被删除的帖子" + System.nanoTime();
        String id = post(friend, text);
        for (int i = 0; i < 6; i++) {
            // The details list gets six comments, and the waits below use the last one to show the
            // list has reloaded.
            act("circle/commentcircle", friend, "id", id, "to_id", "", "content", "评论" + i);
        }

        HomeActivity home = openCircle();
        CircleFragment circle = (CircleFragment) home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        ListView all = list(home, 0);
        Ui.waitFor(() -> Ui.texts(all).contains(text));
        ((AllCircleFragment) circle.fragments.get(0)).onPullDownToRefresh(null);
        all.scrollListBy(all.getHeight());
        Ui.waitFor(() -> Ui.texts(all).contains(text));

        CircleDeatilsActivity details = (CircleDeatilsActivity) openPost(home, all, text).setup().get();
        ListView lv = Ui.list(details.getWindow().getDecorView(), R.id.ptr_listview);
        Ui.waitFor(() -> Ui.texts(lv).contains("评论5"));
        // The same order is used for the details list: refresh, scroll, then wait for the last
        // comment.
        details.onPullDownToRefresh(null);
        lv.scrollListBy(lv.getHeight());
        Ui.waitFor(() -> Ui.texts(lv).contains("评论5"));

        ListView follow = list(home, 1);
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("seek", text)).setup().get();
        ListView found = Ui.list(result.getWindow().getDecorView(), R.id.ptr_listview);
        Ui.waitFor(() -> Ui.texts(follow).contains(text) && Ui.texts(found).contains(text));
        // The post is deleted through the route, then both lists are refreshed, and its rows must
        // leave both.
        act("center/delDynamic", friend, "id", id);
        ((FollowCircleFragment) circle.fragments.get(1)).onPullDownToRefresh(null);
        ((SearchResultActivity) result).onPullDownToRefresh(null);
        Ui.waitFor(() -> !Ui.texts(follow).contains(text) && !Ui.texts(found).contains(text));
    }

    /** Publishing: a refused post, or a photo upload that fails, takes the wait dialog down and says so. */
    @Test
    public void failedPublishTakesWaitDialogDown() throws Exception {
        Map<String, Object> me = Fixtures.loginAs("1", "发帖不成的人");
        // The screen is built directly rather than through the home tab, and the photo steps
        // repeat those of the first test.
        PublishTieziActivity publish = Robolectric.buildActivity(PublishTieziActivity.class).setup().get();
        ((GridView) publish.findViewById(R.id.mgv_content)).performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
        ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of(photo.getAbsolutePath()))));
        ((EditText) publish.findViewById(R.id.et_jianjie)).setText("发不出去的帖子");

        // After this second login the screen's token no longer works, and the refusal must still
        // take the wait dialog down.
        Fixtures.call("login/doLogin", "accounts", me.get("accounts"), "password", "123456"); // logged in on another phone
        publish.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Deleting the screen's copies of the picked photo makes the upload step fail.
        for (File copy : new File(Utils.getAppDir(publish)).listFiles()) {
            copy.delete(); // the picked photo is gone
        }
        publish.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither attempt leaves a published post.
        assertTrue(Db.where("posts", "user_id", me.get("user_id"), "published", true).isEmpty());
    }

    /** The comment list loads every row's avatar through one request queue: opening it again starts no more of them. */
    @Test
    public void commentAvatarsShareOneQueue() {
        Map<String, Object> me = Fixtures.loginAs("1", "看评论的人");
        String id = post(me, "有三条评论的帖子" + System.nanoTime());
        for (int i = 0; i < 3; i++) {
            // Each comment comes from a newly made user, so each row has its own avatar to load.
            act("circle/commentcircle", Fixtures.newUser("1", "评论者"), "id", id, "to_id", "", "content", "评论" + i);
        }
        // Over both openings the count may grow by at most one, so the second opening must not add
        // a queue.
        long before = Ui.volleyQueues();
        for (int open = 0; open < 2; open++) {
            Activity comments = Robolectric.buildActivity(CircleCommentActivity.class, new Intent().putExtra("id", id)).setup().get();
            ListView lv = Ui.list(comments.getWindow().getDecorView(), R.id.ptr_listview);
            Ui.waitFor(() -> Ui.texts(lv).containsAll(List.of("评论0", "评论1", "评论2")));
            comments.finish();
        }
        assertTrue(Ui.volleyQueues() <= before + 1);
    }

    /**
     * Reads the like count of the row that shows the text, and fails the same way rowWith does
     * when the row is not laid out.
     */
    static String love(ListView feed, String text) {
        return ((TextView) rowWith(feed, text).findViewById(R.id.tv_love)).getText().toString();
    }

    /**
     * Builds a fresh HomeActivity and taps tabText4 for the circle tab. It then advances 100 ms
     * before callers look up the tab's fragment.
     */
    static HomeActivity openCircle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabText4).performClick();
        Ui.advance(100);
        return home;
    }

    /**
     * Returns the circle fragment's root view, where the page's own buttons live.
     */
    static View page(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
    }

    /**
     * getRefreshableView gives the inner ListView that holds the rows.
     */
    static ListView list(HomeActivity home, int index) {
        CircleFragment circle = (CircleFragment) home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        return ((PullToRefreshListView) circle.fragments.get(index).getView().findViewById(R.id.ptr_listview)).getRefreshableView();
    }

    /** Taps the feed's row with the text and returns the controller of the screen it starts. */
    static ActivityController<? extends Activity> openPost(Activity from, ListView feed, String text) {
        Ui.waitFor(() -> Ui.texts(feed).contains(text));
        View row = rowWith(feed, text);
        // The click only records the started intent, so the details screen is built from it here,
        // and callers choose when to run setup().
        feed.performItemClick(row, feed.getPositionForView(row), 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CircleDeatilsActivity.class, intent);
    }

    /**
     * Only rows laid out as children are searched, so a row scrolled off screen is not found. The
     * error then carries the list's texts.
     */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + Ui.texts(list));
    }

    static void enter(View v) {
        // Sends a single key-up event for Enter, with no key-down.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** A post of the user (a login reply) with its photos, made through circle/addcirclepic and circle/addcircle; its id. */
    static String post(Map<String, Object> user, String text, byte[]... photos) {
        // Both routes take the user's id and token, and the upload route gets them as a separate
        // auth array.
        Object[] auth = {"user_id", user.get("user_id"), "token", user.get("token")};
        Object[] files = new Object[photos.length * 2];
        for (int i = 0; i < photos.length; i++) {
            // Photos are sent as name and value pairs named pic[0], pic[1] and so on.
            files[2 * i] = "pic[" + i + "]";
            files[2 * i + 1] = photos[i];
        }
        // With no photos, no upload is made and logo is sent as an empty string. Otherwise the
        // upload reply's pid is passed on.
        Object pid = photos.length == 0 ? "" : Fixtures.upload("circle/addcirclepic", auth, files).get("pid");
        return (String) act("circle/addcircle", user, "logo", pid, "content", text).get("id");
    }

    /** Calls a route as the user (a login reply). */
    static Map<String, Object> act(String route, Map<String, Object> user, Object... kv) {
        // The array has four slots in front for the id and token pairs, and the caller's pairs are
        // copied after them.
        Object[] all = new Object[kv.length + 4];
        all[0] = "user_id";
        all[1] = user.get("user_id");
        all[2] = "token";
        all[3] = user.get("token");
        System.arraycopy(kv, 0, all, 4, kv.length);
        return Fixtures.call(route, all);
    }

    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank RGB image of the given size as PNG bytes; the photo test tells images
        // apart by width.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
