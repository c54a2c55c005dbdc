/*
 * Drives the mine tab of HomeActivity under Robolectric and checks that each screen reached from
 * it reads and writes the server tables behind Db as a user would see them. Each test logs a user
 * in through Fixtures, opens HomeActivity on its fifth tab with openMine, then clicks views,
 * answers dialogs, started activities and crops through Robolectric shadows. It then waits with
 * Ui.waitFor until the UI or the user's database row reaches the expected state. The fields
 * homeController and home are set by openMine and shared with the helpers, and tests refresh the
 * mine page by pausing and resuming that controller. After each test, unpaidAndPaused resets the
 * two payment flags that paidOrdersGrant turns on.
 */
package com.obbero.concertperformer.mine;

import static com.obbero.concertperformer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.easemob.chat.EMChatManager;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.concert.MyConcertActivity;
import com.obbero.concertperformer.home.HomeActivity;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;
import com.obbero.concertperformer.util.Utils;
import com.obbero.concertperformer.view.SlipButton;
import com.obbero.concertperformer.view.dialog.ChoiseDialog;
import com.tencent.mm.sdk.openapi.WXPayApi;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** The mine tab (jobs 8, 33-39), each from HomeActivity's mine tab as a user starts it. */
@RunWith(AppTestRunner.class)
public class MineTest {
    /**
     * Application context, used for UserInfo, the app directory and intents built outside any
     * activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @After
    public void unpaidAndPaused() {
        // Both payment flags go back to false so that a paid answer set by one test cannot turn
        // another test's payment into a grant.
        PayTask.answerPaid = false;
        WXPayApi.answerPaid = false;
        if (homeController != null) {
            // Pauses the home activity this test opened, so it is not left resumed.
            homeController.pause();
        }
    }

    /** Job 33: the user, unread points, fans and follows counts, and each entry of the mine page. */
    @Test
    public void minePageShowsUserAndUnreadPointsAndOpensEntries() {
        // Identity "1" gives a student account; the teacher tests log in with "2".
        Map<String, Object> me = login("1", "小明");
        // notices seeds exactly one new fan, one comment on the user's work and one system notice,
        // so each unread point below is expected to read "1".
        notices(me);
        // The user follows one new account, which makes the follows count 1; the fans count of 1
        // comes from the fan that notices added.
        Db.insert("follows", "user_id", me.get("user_id"), "to_id", Fixtures.newUser("2", "丙").get("user_id"));
        View mine = openMine();
        // The counts arrive after the page has loaded, so each is waited for rather than read at
        // once.
        Ui.waitFor(() -> "1".equals(text(mine, R.id.tv_unread_sysmsg)));
        Ui.waitFor(() -> "1".equals(text(mine, R.id.tv_fans)) && "1".equals(text(mine, R.id.tv_attention)));
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(text(mine, R.id.tv_unread_newfans), text(mine, R.id.tv_unread_comment_notify)));
        assertEquals("小明", text(mine, R.id.tv_name));
        assertEquals("ID:" + me.get("num"), text(mine, R.id.tv_userid));
        assertEquals("开通会员", text(mine, R.id.tv_non_vip_tips));
        // A student's page has no certification row at all, while the teacher tests find it and
        // click it.
        assertNull(mine.findViewById(R.id.tv_certification));

        // Pairs of clicked view id and expected activity class. Their order matters, because
        // indices 1 and 2 are read back below as the fans entry and the follows entry.
        Object[][] entries = {{R.id.layout_head, StudentInfoActivity.class}, {R.id.utv_fans, FansAndFollowActivity.class},
            {R.id.tv_attention, FansAndFollowActivity.class}, {R.id.rl_new_fans, NewFansActivity.class},
            {R.id.rl_comment_notify, CommentNotifyActivity.class}, {R.id.rl_sys_msg, SystemNotifyActivity.class},
            {R.id.layout_vip, VipCenterActivity.class}, {R.id.rl_shuju, MyConcertActivity.class}, {R.id.right_tv, SettingActivity.class}};
        List<Intent> started = new ArrayList<>();
        for (Object[] e : entries) {
            // getNextStartedActivity takes the intent off the queue, so each click must start
            // exactly one activity; a missing or extra intent would pair the wrong class with the
            // next entry.
            mine.findViewById((Integer) e[0]).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
            started.add(i);
        }
        // The fans entry opens the list in Normal mode, and the two entries differ only in the
        // type string they pass.
        assertEquals(FansAndFollowActivity.Mode.Normal, started.get(1).getSerializableExtra("mode"));
        assertEquals(Arrays.asList("粉丝", "关注"), Arrays.asList(started.get(1).getStringExtra("type"), started.get(2).getStringExtra("type")));
    }

    /** Job 34: a student edits name, age, sex, instruments and avatar; the mine page shows them. */
    @Test
    public void studentEditsProfileAndAvatar() {
        Map<String, Object> me = login("1", "小明");
        View mine = openMine();
        mine.findViewById(R.id.layout_head).performClick();
        // The activity that the head click started, taken from home by Ui.next.
        StudentInfoActivity info = (StudentInfoActivity) Ui.next(home);
        EditText name = info.findViewById(R.id.et_name);
        // The form is filled only after the profile loads from the server, so the name is waited
        // for.
        Ui.waitFor(() -> "小明".equals(name.getText().toString()));
        assertEquals("钢琴", ((TextView) info.findViewById(R.id.tv_specialty)).getText().toString());
        info.findViewById(R.id.right_tv).performClick(); // nothing changed yet: nothing is sent
        // The toast shows the save was refused before anything was sent, because no field had
        // changed.
        assertEquals("还没有修改", ShadowToast.getTextOfLatestToast());
        // The returned Runnable is run once the failure has been checked, before the next upload,
        // which must then succeed.
        Runnable back = Fixtures.serverError("center/updateLogo"); // an avatar upload that fails says so and frees the screen
        // Menu item 0 is answered with a bitmap in the "data" extra, as a camera result is; item 1
        // at the later call is answered with a content URI.
        info.onContextItemSelected(new RoboMenuItem(0));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
        // crop first asserts that the activity went on to start the system crop, then answers it
        // with a 40 by 30 bitmap.
        crop(info);
        Ui.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload the progress dialog must be closed, or the screen would stay
        // blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        back.run();
        name.setText("小红");
        ((EditText) info.findViewById(R.id.et_age)).setText("12");
        info.findViewById(R.id.tv_sex).performClick();
        // Position 1 of the sex dialog is stored as gender "2", as the assertion below checks.
        choose(1);
        info.findViewById(R.id.tv_specialty).performClick();
        // Picks the instrument with code "103"; the row's instrument column must then hold "103".
        Ui.pick(info, "103", "小提琴");
        info.onContextItemSelected(new RoboMenuItem(1));
        ShadowActivity s = shadowOf(info);
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        crop(info);
        // The avatar upload writes the logo column on its own, before the profile is saved, so it
        // is waited for first.
        Ui.waitFor(() -> !Db.s(row(me), "logo").isEmpty());
        info.findViewById(R.id.right_tv).performClick();
        // The screen finishes only after the save succeeds, so isFinishing is the signal that the
        // row can be read.
        Ui.waitFor(info::isFinishing);
        Map<String, Object> u = row(me);
        // Every column is compared as a string, including age and gender.
        assertEquals(Arrays.asList("小红", "12", "2", "103"), Arrays.asList(u.get("name"), u.get("age"), u.get("gender"), u.get("instrument")));
        // The local UserInfo must hold the same logo that the server stored.
        assertEquals(u.get("logo"), UserInfo.instance(app).getLogo());
        homeController.pause().resume(); // back on the mine tab, which refreshes on resume
        // avatar checks for a 40-pixel-wide bitmap, the width of the cropped picture, so the
        // placeholder does not pass.
        Ui.waitFor(() -> "小红".equals(text(mine, R.id.tv_name)) && avatar(mine));
    }

    /** Job 34: a teacher edits college and avatar (camera, then crop); the mine page shows the avatar and keeps the name. */
    @Test
    public void teacherEditsProfileAndAvatar() {
        Map<String, Object> me = login("2", "王老师");
        View mine = openMine();
        // A teacher's profile opens from layout_info, not from layout_head as a student's does.
        mine.findViewById(R.id.layout_info).performClick();
        TeacherInfoActivity info = (TeacherInfoActivity) Ui.next(home);
        EditText name = info.findViewById(R.id.et_name);
        Ui.waitFor(() -> "王老师".equals(name.getText().toString()));
        // A freshly created teacher starts with certification shown as not verified.
        assertEquals("未认证", ((TextView) info.findViewById(R.id.tv_attestation)).getText().toString());
        ((EditText) info.findViewById(R.id.et_college)).setText("音乐学院");
        Runnable back = Fixtures.serverError("center/updateLogo"); // an avatar upload that fails says so and frees the screen
        info.onContextItemSelected(new RoboMenuItem(0));
        ShadowActivity s = shadowOf(info);
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
        crop(info);
        Ui.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        back.run();
        // The second attempt again uses the camera source and must succeed now that the failing
        // route has been restored.
        info.onContextItemSelected(new RoboMenuItem(0));
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
        crop(info);
        Ui.waitFor(() -> !Db.s(row(me), "logo").isEmpty());
        info.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(info::isFinishing);
        // The college field is stored in the school column.
        assertEquals("音乐学院", row(me).get("school"));
        homeController.pause().resume();
        Ui.waitFor(() -> avatar(mine));
        // Only the college was edited, so the name on the mine page must not change.
        assertEquals("王老师", text(mine, R.id.tv_name));
    }

    /** Job 35: paying answers unpaid; a paid teacher uploads the three papers from the gallery and submits. */
    @Test
    public void teacherPaysUploadsPapersAndSubmits() throws Exception {
        Map<String, Object> me = login("2", "王老师");
        View mine = openMine();
        // A teacher's page shows the certification row, and a new teacher starts unverified.
        assertEquals("教师认证：未认证", text(mine, R.id.tv_certification));
        mine.findViewById(R.id.tv_certification).performClick();
        Ui.next(home);
        // Confirms the opening dialog and picks Alipay; with PayTask.answerPaid still false, the
        // payment comes back unpaid.
        payCertification();
        Ui.waitFor(() -> "购买认证失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid order must leave certification at "0".
        assertEquals("0", row(me).get("certification"));

        // Sets the row's certification to "2", the value that a paid order leaves in
        // paidOrdersGrant, so the attestation screen opens ready for papers without paying.
        row(me).put("certification", "2");
        // The screen is built directly rather than through home, so its started activities are
        // read from att's own shadow.
        TeacherAttestation att = Robolectric.buildActivity(TeacherAttestation.class).setup().get();
        TextView submit = att.findViewById(R.id.btn_submit);
        // The submit button is enabled and labelled only after the paid state has loaded.
        Ui.waitFor(() -> submit.isEnabled() && "提交资料".equals(submit.getText().toString()));
        File png = File.createTempFile("paper", ".png");
        // createTempFile has already made the file, so the copy needs REPLACE_EXISTING; without it
        // Files.copy throws because the target exists.
        Files.copy(Paths.get("stubs/server/files/start.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Parallel arrays: clicking rows[i] and picking a picture must fill the column cards[i].
        String[] cards = {"card_onepic", "card_twopic", "card_threepic"};
        int[] rows = {R.id.rl_shenfenzheng, R.id.rl_xuelizheng, R.id.rl_xueweizheng};
        Runnable back = Fixtures.serverError("center/authenticationCard"); // an upload that fails says so and frees the screen
        att.findViewById(rows[0]).performClick();
        // Menu item 1 chooses the gallery, answered below with a file URI.
        att.onContextItemSelected(new RoboMenuItem(1));
        shadowOf(att).receiveResult(shadowOf(att).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Ui.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // As with the avatar, a failed upload must close its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        back.run();
        for (int i = 0; i < 3; i++) {
            att.findViewById(rows[i]).performClick();
            att.onContextItemSelected(new RoboMenuItem(1));
            ShadowActivity s = shadowOf(att);
            // A gallery app may put extras in its answer: the pick must still upload once, as a picture.
            s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(png)).putExtra("from", "gallery"));
            String card = cards[i];
            // Each column is waited for before the next row is clicked, so the three uploads never
            // overlap and each lands in its own column.
            Ui.waitFor(() -> !Db.s(row(me), card).isEmpty());
        }
        ((EditText) att.findViewById(R.id.et_company)).setText("市少年宫");
        ((EditText) att.findViewById(R.id.et_experience)).setText("教钢琴十年");
        submit.performClick();
        Ui.waitFor(att::isFinishing);
        // Submitting moves certification from "2" to "1" and stores the company field.
        assertEquals(Arrays.asList("1", "市少年宫"), Arrays.asList(row(me).get("certification"), row(me).get("company")));
        homeController.pause().resume();
        // After a refresh the mine page shows the certification as under review, the label for
        // state "1".
        Ui.waitFor(() -> "教师认证：审核中".equals(text(mine, R.id.tv_certification)));
    }

    /** Job 36: the VIP centre shows services and prices; buying answers unpaid. */
    @Test
    public void vipCentreShowsPricesAndBuyingAnswersUnpaid() {
        Map<String, Object> me = login("1", "小明");
        openMine().findViewById(R.id.layout_vip).performClick();
        VipCenterActivity vip = (VipCenterActivity) Ui.next(home);
        ListView money = vip.findViewById(R.id.lv_vip_money);
        ListView services = vip.findViewById(R.id.lv_vip_server);
        // Seven price rows are expected; the service list only needs an adapter.
        Ui.waitFor(() -> money.getAdapter().getCount() == 7 && services.getAdapter() != null);
        // Row 2 holds the VIP2 plan, three months for 80 yuan.
        assertEquals(Arrays.asList("VIP2", "3个月", "80元"), Ui.texts(money.getAdapter().getView(2, null, money)));
        assertEquals("1、专属VIP身份标识", ((TextView) services.getAdapter().getView(0, null, services)).getText().toString());
        assertEquals("开通会员", ((TextView) vip.findViewById(R.id.btn_buy_vip)).getText().toString());
        // Selects the row 2 plan; its position and id are both 2.
        money.performItemClick(null, 2, 2);
        vip.findViewById(R.id.btn_buy_vip).performClick();
        // Payment position 0 is WeChat, with WXPayApi.answerPaid false here, so the order comes
        // back cancelled.
        choose(0);
        Ui.waitFor(() -> "购买会员取消".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled purchase must leave the user with no VIP days.
        assertEquals(0, Db.vipDays(row(me)));
    }

    /** Job 37: fans and follows list; follow a fan back, unfollow an account. */
    @Test
    public void fansAndFollowsFollowBackAndUnfollow() {
        Map<String, Object> me = login("1", "小明");
        Object fan = Fixtures.newUser("1", "阿强").get("user_id");
        Object star = Fixtures.newUser("2", "李老师").get("user_id");
        // One account follows the user, which makes it a fan that has not been followed back.
        Db.insert("follows", "user_id", fan, "to_id", me.get("user_id"));
        // The user follows one account, giving a single row in the follows list.
        Db.insert("follows", "user_id", me.get("user_id"), "to_id", star);
        openMine().findViewById(R.id.utv_fans).performClick();
        FansAndFollowActivity ff = (FansAndFollowActivity) Ui.next(home);
        // Fragment 0 lists fans and fragment 1 lists follows; both fill from the server, hence the
        // wait below.
        ListView fans = list(ff.fragments.get(0).getView());
        ListView follows = list(ff.fragments.get(1).getView());
        Ui.waitFor(() -> count(fans) == 1 && count(follows) == 1);
        assertEquals(Arrays.asList("阿强", "互粉"), Ui.texts(item(fans, 0)));
        item(fans, 0).findViewById(R.id.btn_hufen).performClick();
        // item builds a fresh row on each call, so the row is fetched again to see the label that
        // the reply set.
        Ui.waitFor(() -> Ui.texts(item(fans, 0)).contains("已互粉"));
        assertFalse(item(fans, 0).findViewById(R.id.btn_hufen).isEnabled());
        // Following back must add exactly one follows row and no duplicate.
        assertEquals(1, Db.where("follows", "user_id", me.get("user_id"), "to_id", fan).size());
        // The followed-back fan now also appears in the follows list, beside the account followed
        // at the start.
        assertEquals(2, count(follows));
        assertEquals(Arrays.asList("李老师", "取消"), Ui.texts(item(follows, 0)));
        // The second row's view is taken now, while row 0 is still the first account, so the
        // second click below targets the followed-back fan.
        View second = item(follows, 1);
        item(follows, 0).findViewById(R.id.btn_hufen).performClick();
        second.findViewById(R.id.btn_hufen).performClick(); // before the first reply moves the rows
        // Both unfollows must go through even though they were sent back to back.
        Ui.waitFor(() -> count(follows) == 0);
        assertTrue(Db.where("follows", "user_id", me.get("user_id")).isEmpty());
    }

    /** Job 40's member picker (chat mode): a row view used again for another fan shows that fan's tick. */
    @Test
    public void pickerRowShowsItsOwnTick() {
        Map<String, Object> me = login("1", "小明");
        for (String name : new String[] {"阿强", "阿珍"}) {
            Db.insert("follows", "user_id", Fixtures.newUser("1", name).get("user_id"), "to_id", me.get("user_id"));
        }
        FansAndFollowActivity ff = Robolectric.buildActivity(FansAndFollowActivity.class, new Intent(app, FansAndFollowActivity.class)
                .putExtra("mode", FansAndFollowActivity.Mode.Chat)).setup().get();
        ListView fans = list(ff.fragments.get(0).getView());
        Ui.waitFor(() -> count(fans) == 2);
        View row = item(fans, 0);
        row.findViewById(R.id.cb_select).performClick();
        // Passes the ticked row as the convertView for the next fan, so the adapter must reset the
        // checkbox from that fan's own state rather than keep the tick.
        View reused = fans.getAdapter().getView(fans.getHeaderViewsCount() + 1, row, fans);
        assertFalse(((CheckBox) reused.findViewById(R.id.cb_select)).isChecked());
    }

    /** Job 34: saving a profile that could not load (the account logged in on another phone) changes nothing. */
    @Test
    public void profileSaveBeforeItLoads() {
        for (Class<? extends Activity> screen : Arrays.asList(StudentInfoActivity.class, TeacherInfoActivity.class)) {
            // Each screen is paired with its account kind: "1" for the student screen and "2" for
            // the teacher screen.
            Map<String, Object> me = login(screen == StudentInfoActivity.class ? "1" : "2", "小明");
            // Logging in again through the server with the same account gives it a new token, so
            // the token the app holds no longer works.
            Fixtures.call("login/doLogin", "accounts", me.get("accounts"), "password", "123456");
            // Clears earlier toasts so that the wait below sees the toast this screen raises.
            ShadowToast.reset();
            Activity info = Robolectric.buildActivity(screen).setup().get();
            Ui.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            info.findViewById(R.id.right_tv).performClick();
            // A save that is refused before the profile loads must leave the screen open.
            assertFalse(info.isFinishing());
        }
    }

    /** Job 38: new fans, comment notices and system notices list and open; then the unread points clear. */
    @Test
    public void newFansCommentAndSystemNoticesListAndOpen() {
        Map<String, Object> me = login("1", "小明");
        // Keeps the fan's id to compare with the id that opening a new-fan row passes on.
        String fan = notices(me);
        View mine = openMine();
        // Waits for the page to load its counts before any entry is opened.
        Ui.waitFor(() -> "1".equals(text(mine, R.id.tv_unread_newfans)));

        mine.findViewById(R.id.rl_new_fans).performClick();
        Activity newFans = Ui.next(home);
        ListView lv = list(newFans.getWindow().getDecorView());
        Ui.waitFor(() -> count(lv) == 1);
        assertTrue(Ui.texts(item(lv, 0)).contains("王老师"));
        // Clicks the first data row, past any header views.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent open = shadowOf(newFans).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), open.getComponent().getClassName());
        // Opening a new fan goes to that teacher's home, passing the fan's user id as "id".
        assertEquals(fan, open.getStringExtra("id"));

        mine.findViewById(R.id.rl_comment_notify).performClick();
        Activity comments = Ui.next(home);
        ListView cl = list(comments.getWindow().getDecorView());
        Ui.waitFor(() -> count(cl) == 1);
        assertEquals(Arrays.asList("作品新增1条评论"), Ui.texts(item(cl, 0)));
        cl.performItemClick(null, cl.getHeaderViewsCount(), 0);
        open = shadowOf(comments).getNextStartedActivity();
        assertEquals(ConcertDetailsActivity.class.getName(), open.getComponent().getClassName());
        // A comment notice opens the commented work, whose id is passed as "conId".
        assertEquals(Db.where("works", "user_id", me.get("user_id")).get(0).get("id"), open.getStringExtra("conId"));

        mine.findViewById(R.id.rl_sys_msg).performClick();
        Activity system = Ui.next(home);
        ListView sl = list(system.getWindow().getDecorView());
        Ui.waitFor(() -> count(sl) == 1);
        assertTrue(Ui.texts(item(sl, 0)).contains("欢迎来到演奏家"));

        // Having opened all three lists, a refresh must hide every unread point.
        homeController.pause().resume();
        Ui.waitFor(() -> mine.findViewById(R.id.tv_unread_newfans).getVisibility() == View.GONE
                && mine.findViewById(R.id.tv_unread_comment_notify).getVisibility() == View.GONE
                && mine.findViewById(R.id.tv_unread_sysmsg).getVisibility() == View.GONE);
    }

    /** Jobs 39 and 8: settings: version check, about, feedback (empty refused), clear the cache, log out to a guest. */
    @Test
    public void settingsVersionAboutFeedbackCacheAndLogout() throws Exception {
        Map<String, Object> me = login("1", "小明");
        File cached = new File(Utils.getAppDir(app), "cached.jpg");
        // Writes a 2048-byte file into the app directory so the cache size shown is not zero.
        Files.write(cached.toPath(), new byte[2048]);
        View mine = openMine();
        mine.findViewById(R.id.right_tv).performClick();
        SettingActivity set = (SettingActivity) Ui.next(home);
        TextView tips = set.findViewById(R.id.tv_version_tips);
        // The version tip is filled only after the version check answers.
        Ui.waitFor(() -> tips.getText().length() > 0);
        assertEquals("发现新版本1.1", tips.getText().toString());
        set.findViewById(R.id.rl_update).performClick();
        // Confirming the update dialog must open the download with an ACTION_VIEW intent.
        confirm();
        assertEquals(Intent.ACTION_VIEW, shadowOf(set).getNextStartedActivity().getAction());

        set.findViewById(R.id.rl_aboutus).performClick();
        Activity about = Ui.next(set);
        assertTrue(Ui.texts(about.getWindow().getDecorView()).contains("关于我们"));
        // The about screen loads the about-us page into its web view.
        assertEquals(UrlConfig.CENTER_ABOUT_WE, shadowOf((WebView) about.findViewById(R.id.info_wv)).getLastLoadedUrl());

        set.findViewById(R.id.rl_feedback).performClick();
        Activity feedback = Ui.next(set);
        feedback.findViewById(R.id.right_tv).performClick();
        // An empty feedback is refused with a toast and nothing is sent.
        assertEquals("请输入要反馈的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_input_feedback)).setText("希望增加古琴课");
        feedback.findViewById(R.id.right_tv).performClick();
        // The screen finishes only after the feedback has been stored.
        Ui.waitFor(feedback::isFinishing);
        assertEquals("希望增加古琴课", Db.where("feedback", "user_id", me.get("user_id")).get(0).get("content"));

        TextView size = set.findViewById(R.id.tv_cache_size);
        // The 2048-byte file written above makes the shown size non-zero.
        assertNotEquals("0B", size.getText().toString());
        set.findViewById(R.id.rl_cache).performClick();
        confirm();
        Ui.waitFor(() -> "0B".equals(size.getText().toString()));
        // Clearing the cache must delete the file and show a size of "0B".
        assertFalse(cached.exists());

        set.findViewById(R.id.rl_exit).performClick();
        // Logging out finishes settings and opens the login screen.
        Ui.waitFor(set::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfo.instance(app).isLogin());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // The token in the server row must change, so the token the app held no longer matches it.
        assertNotEquals(me.get("token"), row(me).get("token"));
        homeController.pause().resume();
        // After a refresh the mine page shows the guest name.
        Ui.waitFor(() -> "未登录".equals(text(mine, R.id.tv_name)));
    }

    /** Job 39: the public-location switch (its route, center/updateLocation, is issue 7's). */
    @Test
    public void settingsTogglePublicLocation() {
        Map<String, Object> other = Fixtures.newUser("1", "路人");
        login("1", "小明");
        openMine().findViewById(R.id.right_tv).performClick();
        SettingActivity set = (SettingActivity) Ui.next(home);
        SlipButton location = set.findViewById(R.id.btn_location);
        // The starting state is read rather than assumed, so the test checks a flip either way.
        boolean was = location.isChecked();
        location.performClick();
        // The local UserInfo changes only once the server answers, so it is waited for before the
        // button is checked.
        Ui.waitFor(() -> UserInfo.instance(app).isPublicLocation() != was);
        assertEquals(!was, location.isChecked());
    }

    /** A paid order grants (the billing stand-ins set to paid): certification by Alipay, VIP by Alipay, renewal by WeChat. */
    @Test
    public void paidOrdersGrant() {
        Map<String, Object> me = login("2", "王老师");
        View mine = openMine();
        // Both payment flags are set to paid here; the @After method turns them off again.
        PayTask.answerPaid = true;
        WXPayApi.answerPaid = true;
        mine.findViewById(R.id.tv_certification).performClick();
        Ui.next(home);
        // Confirms the opening dialog and picks Alipay at position 1.
        payCertification();
        // The server row moves to "2" first, and the local UserInfo follows.
        Ui.waitFor(() -> "2".equals(row(me).get("certification")));
        Ui.waitFor(() -> "2".equals(UserInfo.instance(app).getCertification()));
        homeController.pause().resume();
        // State "2" shows as papers not yet submitted.
        Ui.waitFor(() -> "教师认证：未提交资料".equals(text(mine, R.id.tv_certification)));

        mine.findViewById(R.id.layout_vip).performClick();
        VipCenterActivity vip = (VipCenterActivity) Ui.next(home);
        ListView money = vip.findViewById(R.id.lv_vip_money);
        TextView rank = vip.findViewById(R.id.tv_vip_rank);
        TextView days = vip.findViewById(R.id.tv_date_line);
        Ui.waitFor(() -> money.getAdapter().getCount() == 7);
        // Selects the row 3 plan, which grants VIP3 for 180 days.
        money.performItemClick(null, 3, 3);
        vip.findViewById(R.id.btn_buy_vip).performClick();
        // Payment position 1 is Alipay.
        choose(1);
        Ui.waitFor(() -> "VIP3".equals(rank.getText().toString()));
        assertEquals(Arrays.asList("180天后到期", "续费会员"), Arrays.asList(days.getText().toString(),
                ((TextView) vip.findViewById(R.id.btn_buy_vip)).getText().toString()));
        // Row 1 is then bought as a renewal; the expiry moving from 180 to 210 days shows that it
        // adds 30 days.
        money.performItemClick(null, 1, 1);
        vip.findViewById(R.id.btn_buy_vip).performClick();
        // Payment position 0 is WeChat, now set to answer paid.
        choose(0);
        Ui.waitFor(() -> "210天后到期".equals(days.getText().toString()));
        // After the renewal the user's VIP class stays at "3".
        assertEquals(Arrays.asList(true, "3"), Arrays.asList(Db.vipDays(row(me)) > 0, row(me).get("vipclass")));
        homeController.pause().resume();
        assertEquals("VIP3", text(mine, R.id.tv_non_vip_tips));
    }

    /** A guest opening the mine tab, or any of its entries, is sent to log in, once per visit. */
    @Test
    public void guestIsSentToLogin() {
        // Clears the stored login so the mine tab opens as a guest.
        UserInfo.logout(app);
        View mine = openMine();
        // Opening the tab as a guest starts the login screen exactly once.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("未登录", text(mine, R.id.tv_name));
        homeController.pause().resume();
        // A refresh on the same visit must not send the guest to log in again.
        assertNull(shadowOf(home).getNextStartedActivity());
        mine.findViewById(R.id.layout_vip).performClick();
        // Clicking an entry as a guest is sent to log in again.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> login(String identity, String name) {
        // Fixtures.loginAs returns the user's row; its num is what the page shows after "ID:".
        Map<String, Object> u = Fixtures.loginAs(identity, name);
        UserInfo.instance(app).setNum((String) u.get("num"));
        // Saves num into UserInfo so the page shows it.
        UserInfo.save(app);
        return u;
    }

    private static Map<String, Object> row(Map<String, Object> user) {
        // Looks the row up again on each call, so a test sees the writes made since login rather
        // than the map from login.
        return Db.find("users", (String) user.get("user_id"));
    }

    /** A teacher fan of the user, a comment of theirs on the user's work, and a system notice; returns the fan's id. */
    private static String notices(Map<String, Object> me) {
        String fan = (String) Fixtures.newUser("2", "王老师").get("user_id");
        Db.insert("follows", "user_id", fan, "to_id", me.get("user_id"));
        // A published work of the user's; its id is the target of the comment below and what
        // opening a comment notice passes on.
        Object work = Db.insert("works", "user_id", me.get("user_id"), "name", "小星星", "published", true).get("id");
        Db.insert("comments", "kind", "work", "target", work, "user_id", fan, "content", "好听", "to_id", "");
        Db.insert("notices", "user_id", me.get("user_id"), "kind", "system", "content", "欢迎来到演奏家");
        return fan;
    }

    private View openMine() {
        // setup runs the activity through create, start and resume.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        // tabText5 is the mine tab; the fragment swap happens later, hence the wait.
        home.findViewById(R.id.tabText5).performClick();
        Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MineFragment);
        // The mine fragment's root view; the tests find every mine-page view from it.
        return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
    }

    /** Picks an item of the ChoiseDialog on show. */
    private static void choose(int position) {
        // Waits until the latest dialog is a ChoiseDialog and is showing, so a click never reaches
        // a dialog that is still closed or is a different one.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiseDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, position, position);
    }

    /** Answers the AlertDialog on show with its positive button. */
    private static void confirm() {
        // Waits for an alert dialog that is showing, so the click reaches the dialog the last
        // action raised.
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> true);
    }

    /** Answers the certification's opening dialog with 立即付费, then picks Alipay. */
    private static void payCertification() {
        // The certification flow first asks for confirmation, then asks for a payment channel,
        // where position 1 is Alipay.
        confirm();
        choose(1);
    }

    /** Answers the system crop the activity started last with a cropped picture. */
    private static void crop(Activity a) {
        ShadowActivity s = shadowOf(a);
        Intent crop = s.getNextStartedActivityForResult().intent;
        // Fails at once if the activity did not start the system crop after the picture was
        // chosen.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
    }

    private static Bitmap bitmap() {
        // A width of 40 is what avatar looks for, so an avatar that shows this picture can be told
        // from the placeholder.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        return b;
    }

    /** The mine page's avatar shows a picture loaded from the server (not the placeholder). */
    private static boolean avatar(View mine) {
        ImageView iv = mine.findViewById(R.id.iv_head);
        // True only for a bitmap exactly 40 pixels wide, the width of the picture that crop
        // returns.
        return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 40;
    }

    private static ListView list(View root) {
        // Every list screen here uses the ptr_listview id, found under the given root.
        return Ui.list(root, R.id.ptr_listview);
    }

    private static int count(ListView lv) {
        // Counts only data rows, leaving out headers and footers; a list with no adapter yet
        // counts 0, so waits taken before loading do not throw.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View item(ListView lv, int i) {
        // Offsets by the header count and passes no convertView, so each call builds a fresh row
        // showing the current data; clicks on it still reach that row's listeners.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }
}
