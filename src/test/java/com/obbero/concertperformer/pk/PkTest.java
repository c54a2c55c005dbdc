/*
 * Drives the recording, publishing, challenge, running-PK and finished-PK screens against the test
 * server's Db. Works and PKs are made either through the screens (recorder, then
 * PerfectInfoActivity, then publish) or directly through Fixtures and the odeum/startPk call.
 * Results are read back from the works, pks and votes tables. Screens load asynchronously, so the
 * tests wait with Ui.waitFor on a toast, a text or a started Intent before asserting. The login
 * made by Fixtures.loginAs at the moment a screen acts sets who its request comes from, as with
 * the two viewers in runningPk.
 */
package com.obbero.concertperformer.pk;

import static com.obbero.concertperformer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.CompletePkActivity;
import com.obbero.concertperformer.concert.MyConcertActivity;
import com.obbero.concertperformer.concert.NowPkActivity;
import com.obbero.concertperformer.concert.PerfectInfoActivity;
import com.obbero.concertperformer.concert.StartPkActivity;
import com.obbero.concertperformer.nearby.StudentHomeActivity;
import com.obbero.concertperformer.video.FFmpegRecorderActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** Jobs 20-22: record and publish a work, start and accept PKs, a running and a finished PK. */
@RunWith(AppTestRunner.class)
public class PkTest {

    /** Job 20: a teacher records from the concert tab's upload button and publishes; no PK switch. */
    @Test
    public void recordAndPublishWork() {
        // A teacher is logged in, so the publish screen shows no PK switch.
        Map<String, Object> t = Fixtures.loginAs("2", "王老师");
        PerfectInfoActivity info = record(new Intent().putExtra("action", "uploadVideo"));
        assertEquals(View.GONE, info.findViewById(R.id.layout_pk).getVisibility());
        info.findViewById(R.id.play_btn).performClick();
        // Calling the completion listener stands in for playback reaching its end, after which the
        // play button must show again.
        shadowOf((VideoView) info.findViewById(R.id.videoView1)).getOnCompletionListener().onCompletion(null); // played to its end
        assertEquals(View.VISIBLE, info.findViewById(R.id.play_btn).getVisibility());
        ((EditText) info.findViewById(R.id.et_name)).setText("夜曲");
        pickPiano(info);
        assertEquals("钢琴", ((TextView) info.findViewById(R.id.tv_instrument)).getText().toString());
        info.findViewById(R.id.right_tv).performClick();
        // Publishing finishes the screen once the server answers, so this wait also covers the
        // request.
        Ui.waitFor(info::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The user's last works row is taken as the one just published.
        Map<String, Object> w = last(Db.where("works", "user_id", t.get("user_id")));
        // ispk is "0" because a teacher has no switch, and published is "true".
        assertEquals(Arrays.asList("夜曲", "101", "0", "true"), Arrays.asList(Db.s(w, "name"), Db.s(w, "instrument"), Db.s(w, "ispk"), Db.s(w, "published")));
        assertTrue(Db.s(w, "video").endsWith(".mp4") && Db.s(w, "video_logo").endsWith(".jpg"));
    }

    /** Job 21: a student answers a PK work with a video recorded there, another with a work he has. */
    @Test
    public void startAndAcceptPks() {
        // 小甲 is registered but not logged in, and owns two PK works to be challenged.
        Map<String, Object> a = Fixtures.newUser("1", "小甲");
        String w1 = (String) Fixtures.newWork(a, "春江花月夜", "101", true).get("id");
        String w2 = (String) Fixtures.newWork(a, "二泉映月", "101", true).get("id");

        Map<String, Object> b = Fixtures.loginAs("1", "小乙");
        ActivityController<StartPkActivity> c = challenge(a, w1);
        StartPkActivity start = c.get();
        // The work's author is labelled 发起人 and the logged-in viewer 挑战者.
        assertEquals("小甲（发起人）", text(start, R.id.tv_user_name));
        assertEquals("小乙（挑战者）", text(start, R.id.tv_to_name));
        start.findViewById(R.id.layout_add_concert).performClick();
        clickSheet("在线录制");
        Intent rec = shadowOf(start).getNextStartedActivity();
        // Recording from the challenge screen passes ispk "isPK" to the recorder.
        assertEquals("isPK", rec.getStringExtra("ispk"));
        // The challenge screen is paused while the recording screens run and resumed after, as on
        // a real return.
        c.pause();
        PerfectInfoActivity info = record(rec);
        assertEquals(View.GONE, info.findViewById(R.id.layout_pk).getVisibility());
        ((EditText) info.findViewById(R.id.et_name)).setText("应战曲");
        pickPiano(info);
        info.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(info::isFinishing);
        c.resume();
        // Once resumed, the second play button shows, so the recorded work is attached as the
        // answer.
        assertEquals(View.VISIBLE, start.findViewById(R.id.play_btn_2).getVisibility());
        // The challenger's newest work is the one just recorded.
        String recorded = Db.s(last(Db.where("works", "user_id", b.get("user_id"))), "id");
        String pkId = confirm(start);
        Map<String, Object> pk = Db.find("pks", pkId);
        // The pks row links the author and w1 to the challenger and the recorded work.
        assertEquals(Arrays.asList(a.get("user_id"), w1, b.get("user_id"), recorded),
                Arrays.asList(pk.get("user_id"), pk.get("work_id"), pk.get("to_user_id"), pk.get("to_work_id")));

        Map<String, Object> cUser = Fixtures.loginAs("1", "小丙");
        // 小丙's only PK work, so the picker grid waits for exactly one item.
        String own = (String) Fixtures.newWork(cUser, "卡农", "102", true).get("id");
        start = challenge(a, w2).get();
        start.findViewById(R.id.layout_add_concert).performClick();
        clickSheet("从我的作品选择");
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        MyConcertActivity mine = Robolectric.buildActivity(MyConcertActivity.class, pick.intent).setup().get();
        // Setting the caller lets MyConcertActivity act as a picker for the challenge screen.
        shadowOf(mine).setCallingActivity(start.getComponentName());
        GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.ptr_gridview)).getRefreshableView();
        Ui.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        // Picking sets result code 1, and that result is handed back to the challenge screen
        // below.
        assertEquals(1, shadowOf(mine).getResultCode());
        shadowOf(start).receiveResult(pick.intent, 1, shadowOf(mine).getResultIntent());
        pkId = confirm(start);
        assertEquals(Arrays.asList(w2, own), Arrays.asList(Db.find("pks", pkId).get("work_id"), Db.find("pks", pkId).get("to_work_id")));
    }

    /** Job 22: two users vote (a second vote by the same user is refused), comment and reply; the countdown moves. */
    @Test
    public void runningPk() {
        String pkId = newPk();
        Map<String, Object> v1 = Fixtures.loginAs("1", "观众一");
        // Two screens for the same PK and the same viewer; the second was loaded before the vote,
        // so its button can still be tapped.
        ActivityController<NowPkActivity> c1 = nowPk(pkId);
        ActivityController<NowPkActivity> c2 = nowPk(pkId);
        NowPkActivity s1 = c1.get();
        TextView countdown = s1.findViewById(R.id.tv_countdown);
        Ui.waitFor(() -> countdown.getText().length() > 0);
        String before = countdown.getText().toString();
        // newPk starts a PK that is expected to end in a day, so the first text shown starts at 23
        // hours 59 minutes.
        assertTrue(before, before.startsWith("PK剩余时间：23小时59分钟"));
        // Waiting for a changed text proves the countdown ticks.
        Ui.waitFor(() -> !countdown.getText().toString().equals(before));

        s1.findViewById(R.id.btn_to_toupiao).performClick();
        Ui.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(s1, R.id.tv_to_ticket));
        assertVoted(s1.findViewById(R.id.btn_to_toupiao));
        // The second tap comes from the same user and is refused by the server.
        c2.get().findViewById(R.id.btn_to_toupiao).performClick();
        Ui.waitFor(() -> "您已投过票".equals(ShadowToast.getTextOfLatestToast()));
        comment(s1, "精彩");
        c1.destroy();
        c2.destroy();

        Fixtures.loginAs("1", "观众二");
        // The new viewer's screen loads the first vote, so 1 shows on that side.
        ActivityController<NowPkActivity> c3 = nowPk(pkId);
        NowPkActivity s3 = c3.get();
        assertEquals("1", text(s3, R.id.tv_to_ticket));
        s3.findViewById(R.id.btn_toupiao).performClick();
        Ui.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(s3, R.id.tv_ticket_num));
        assertVoted(s3.findViewById(R.id.btn_toupiao));
        // A vote on one side leaves the other button reading 投票.
        assertEquals("投票", text(s3, R.id.btn_to_toupiao));
        assertEquals(2, Db.where("votes", "pk_id", pkId).size());

        ListView list = ((PullToRefreshListView) s3.findViewById(R.id.ptr_listview)).getRefreshableView();
        // Adapter position 2, header rows included, is the newest comment.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(Arrays.asList("观众一", "精彩"), Ui.texts(row).subList(0, 2));
        row.findViewById(R.id.iv_user_logo).performClick();
        Intent home = shadowOf(s3).getNextStartedActivity();
        assertEquals(StudentHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(v1.get("user_id"), home.getStringExtra("id"));
        list.performItemClick(null, 1, 1); // the PK head: no comment to reply to
        assertFalse(s3.isFinishing());
        // Clicking a comment row makes the next comment a reply to that comment's author.
        list.performItemClick(row, 2, 2);
        comment(s3, "同意");
        // The reply is now newest, so it sits at position 2 and names both users.
        assertEquals("观众二 回复 观众一", Ui.texts(list.getAdapter().getView(2, null, list)).get(0));
        c3.destroy();

        // More than a day left shows the days too.
        Db.find("pks", pkId).put("end", System.currentTimeMillis() + 90000000L);
        // 90000000 ms is 25 hours; a few milliseconds pass before the text is drawn, so it reads 1
        // day 00 hours 59 minutes and some seconds.
        ActivityController<NowPkActivity> c4 = nowPk(pkId);
        TextView days = c4.get().findViewById(R.id.tv_countdown);
        Ui.waitFor(() -> days.getText().length() > 0);
        assertTrue(days.getText().toString(), days.getText().toString().startsWith("PK剩余时间：1天00小时59分钟"));
        c4.destroy();

        // The countdown stops at zero.
        Db.find("pks", pkId).put("end", System.currentTimeMillis() + 2500);
        // The PK now ends 2.5 s from now, so the countdown reaches zero within the wait.
        TextView last = nowPk(pkId).get().findViewById(R.id.tv_countdown);
        Ui.waitFor(() -> last.getText().toString().equals("PK剩余时间：00小时00分钟00秒"));
        long later = System.currentTimeMillis() + 1500;
        Ui.waitFor(() -> System.currentTimeMillis() > later);
        // 1.5 s after reaching zero the text is unchanged, so the countdown stays at zero.
        assertEquals("PK剩余时间：00小时00分钟00秒", last.getText().toString());
    }

    /** Job 22: after its end time a PK opens as finished, with its counts, its winner and the viewer's vote. */
    @Test
    public void finishedPk() {
        String pkId = newPk();
        Map<String, Object> v = Fixtures.loginAs("1", "观众");
        // The viewer and "x1" vote side "2" and "x2" side "1", giving counts of 1 and 2; the x ids
        // are not registered users.
        for (Object[] vote : new Object[][] {{v.get("user_id"), "2"}, {"x1", "2"}, {"x2", "1"}}) {
            Db.insert("votes", "pk_id", pkId, "user_id", vote[0], "side", vote[1]);
        }
        // An end time in the past makes the PK finished.
        Db.find("pks", pkId).put("end", System.currentTimeMillis() - 1000);

        CompletePkActivity done = Robolectric.buildActivity(CompletePkActivity.class,
                new Intent().putExtra("pk_id", pkId)).setup().get();
        Ui.waitFor(() -> text(done, R.id.tv_to_ticket).length() > 0);
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(text(done, R.id.tv_ticket_num), text(done, R.id.tv_to_ticket)));
        assertEquals(View.GONE, done.findViewById(R.id.iv_win_1).getVisibility());
        // Side "2" has more votes, so only its win icon shows.
        assertEquals(View.VISIBLE, done.findViewById(R.id.iv_win_2).getVisibility());
        // The viewer voted side "2", so that side's button reads 已投票.
        assertEquals("已投票", text(done, R.id.btn_to_toupiao));
        assertEquals("投票", text(done, R.id.btn_toupiao));
    }

    /** Publishing: a refused upload stays on the recorder; a student's PK switch decides the work's PK flag; a work needs an instrument. */
    @Test
    public void publishRules() {
        Map<String, Object> s = Fixtures.loginAs("1", "学生");
        // An invalid token makes the recorder's upload fail with a login request.
        UserInfo.instance(RuntimeEnvironment.getApplication()).setToken("过期");
        FFmpegRecorderActivity refused = recorded(new Intent());
        refused.findViewById(R.id.recorder_next).performClick();
        Ui.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal nothing is started, so the recorder stays open.
        assertNull(shadowOf(refused).getNextStartedActivity());
        UserInfo.instance(RuntimeEnvironment.getApplication()).setToken((String) s.get("token"));
        Object[] auth = {"user_id", s.get("user_id"), "token", s.get("token")};
        // The upload is made directly, and its reply fills the extras the recorder would pass to
        // the publish screen.
        Map<String, Object> up = Fixtures.upload("odeum/uploadVideo", auth, "video", new byte[] {1}, "video_logo", new byte[] {2});
        PerfectInfoActivity info = Robolectric.buildActivity(PerfectInfoActivity.class, new Intent()
                .putExtra("imagePath", "").putExtra("videoUrl", (String) up.get("video")).putExtra("video_id", (String) up.get("video_id"))
                .putExtra("video", (String) up.get("video")).putExtra("video_logo", (String) up.get("video_logo"))).setup().get();
        // A student gets the PK switch.
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_pk).getVisibility());
        ((EditText) info.findViewById(R.id.et_name)).setText("练习曲");
        info.findViewById(R.id.right_tv).performClick();
        // A name without an instrument is refused and the screen stays open.
        Ui.waitFor(() -> "请填写作品名称并选择乐器".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        // One tap of the switch ends with ispk "0" in the works row, so it starts switched on.
        info.findViewById(R.id.sb_ispk).performClick();
        pickPiano(info);
        info.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(info::isFinishing);
        // The works row is found by the upload's video_id.
        assertEquals("0", Db.s(Db.find("works", (String) up.get("video_id")), "ispk"));
    }

    /** A work with its PK switch off, or already in a PK, can't be picked for a challenge. */
    @Test
    public void challengeRules() {
        Map<String, Object> a = Fixtures.newUser("1", "甲方");
        Map<String, Object> b = Fixtures.loginAs("1", "乙方");
        String wa = (String) Fixtures.newWork(a, "甲曲", "101", true).get("id");
        // 乙曲 is put into a PK below, and 练习 has its PK switch off.
        String open = (String) Fixtures.newWork(b, "乙曲", "101", true).get("id");
        Fixtures.newWork(b, "练习", "101", false);
        startPk(new Object[] {"user_id", b.get("user_id"), "token", b.get("token")}, wa, open);

        MyConcertActivity mine = Robolectric.buildActivity(MyConcertActivity.class).setup().get();
        // With StartPkActivity as the caller, MyConcertActivity checks each picked work.
        shadowOf(mine).setCallingActivity(new ComponentName(mine, StartPkActivity.class));
        GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.ptr_gridview)).getRefreshableView();
        Ui.waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        // Item 0 draws the refusal for the work with its switch off and item 1 for the one already
        // in a PK, so the later work is listed first.
        assertEquals("此作品不参与PK", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        assertEquals("一个作品只参与一次PK", ShadowToast.getTextOfLatestToast());
        // After both refusals the picker stays open.
        assertFalse(mine.isFinishing());
    }

    /** Votes: uncertified teachers are stopped, certified ones vote. */
    @Test
    public void voteRules() {
        String pkId = newPk();
        Map<String, Object> t = Fixtures.loginAs("2", "李老师");
        NowPkActivity screen = nowPk(pkId).get();
        screen.findViewById(R.id.btn_toupiao).performClick();
        assertEquals("您还未认证", ShadowToast.getTextOfLatestToast());
        // Both the server's users row and the local UserInfo are set to certification "3"; the
        // next tap on the same screen then votes.
        Db.find("users", (String) t.get("user_id")).put("certification", "3");
        UserInfo.instance(RuntimeEnvironment.getApplication()).setCertification("3");
        screen.findViewById(R.id.btn_toupiao).performClick();
        Ui.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** A running PK between two new students' PK works, started through odeum/startPk. */
    private static String newPk() {
        Map<String, Object> a = Fixtures.newUser("1", "发起人100%"); // a "%" in a name, through every reload
        Map<String, Object> b = Fixtures.newUser("1", "挑战者");
        String wa = (String) Fixtures.newWork(a, "甲", "101", true).get("id");
        String wb = (String) Fixtures.newWork(b, "乙", "101", true).get("id");
        // The challenger starts the PK through odeum/startPk, with the author's work as video and
        // the challenger's as pk_video.
        return (String) startPk(new Object[] {"user_id", b.get("user_id"), "token", b.get("token")}, wa, wb).get("pk_id");
    }

    private static Map<String, Object> startPk(Object[] auth, String video, String pkVideo) {
        // auth is read as key, value, key, value, so auth[1] must be the user id; it is also sent
        // as to_id.
        return Fixtures.call("odeum/startPk", auth[0], auth[1], auth[2], auth[3], "video", video, "pk_video", pkVideo,
                "to_id", auth[1], "message", "");
    }

    /** Records in the recorder started with these extras, goes on, and opens the publish screen. */
    private static PerfectInfoActivity record(Intent extras) {
        FFmpegRecorderActivity rec = recorded(extras);
        rec.findViewById(R.id.recorder_next).performClick();
        // Waits until the recorder has started the next screen, which Ui.next then builds.
        Ui.waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
        return (PerfectInfoActivity) Ui.next(rec);
    }

    /** The recorder started with these extras, after a recording of three seconds. */
    private static FFmpegRecorderActivity recorded(Intent extras) {
        FFmpegRecorderActivity rec = Robolectric.buildActivity(FFmpegRecorderActivity.class,
                new Intent(extras).setClass(RuntimeEnvironment.getApplication(), FFmpegRecorderActivity.class)).setup().get();
        rec.findViewById(R.id.recorder_video).performClick();
        // The two taps on the record button start and stop a recording with 3000 ms advanced
        // between them.
        Ui.advance(3000);
        rec.findViewById(R.id.recorder_video).performClick();
        return rec;
    }

    /** Taps the instrument row and hands back 钢琴 as the instrument picker does. */
    private static void pickPiano(Activity info) {
        info.findViewById(R.id.tv_instrument).performClick();
        // Ui.pick hands back 101 / 钢琴, as the instrument picker would.
        Ui.pick(info, "101", "钢琴");
    }

    /** The challenge screen as a work's details screen opens it, once it has loaded. */
    private static ActivityController<StartPkActivity> challenge(Map<String, Object> author, String work) {
        ActivityController<StartPkActivity> c = Robolectric.buildActivity(StartPkActivity.class, new Intent()
                .putExtra("userId", (String) author.get("user_id")).putExtra("conId", work).putExtra("pkId", "")).setup();
        // The author's name shows once the screen has loaded.
        Ui.waitFor(() -> text(c.get(), R.id.tv_user_name).length() > 0);
        return c;
    }

    private static String confirm(StartPkActivity start) {
        // Earlier starts, such as the recorder's, are cleared so the start read next is the PK
        // screen's.
        shadowOf(start).clearNextStartedActivities();
        start.findViewById(R.id.right_tv).performClick();
        Ui.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent now = shadowOf(start).getNextStartedActivity();
        assertEquals(NowPkActivity.class.getName(), now.getComponent().getClassName());
        // The new PK's id is taken from the Intent's pk_id extra.
        return now.getStringExtra("pk_id");
    }

    private static ActivityController<NowPkActivity> nowPk(String pkId) {
        ActivityController<NowPkActivity> c = Robolectric.buildActivity(NowPkActivity.class,
                new Intent().putExtra("pk_id", pkId)).setup();
        // The first user's name shows once the PK has loaded.
        Ui.waitFor(() -> text(c.get(), R.id.tv_user_name).length() > 0);
        return c;
    }

    /** Types a comment and sends it with the Enter key; waits for the reloaded list. */
    private static void comment(Activity screen, String content) {
        EditText et = screen.findViewById(R.id.et_context);
        et.setText(content);
        // Only an Enter key-up is sent, and it is expected to submit the comment.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_listview)).getRefreshableView();
        // The new comment is expected at adapter position 2, the newest comment's place.
        Ui.waitFor(() -> Ui.texts(list.getAdapter().getView(2, null, list)).contains(content));
    }

    private static void clickSheet(String item) {
        // Waits until the choice sheet is showing before its row is tapped.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Ui.sheetItem(item).performClick();
    }

    private static void assertVoted(Button b) {
        assertEquals("已投票", b.getText().toString());
        // A voted button is both relabelled and disabled.
        assertFalse(b.isEnabled());
    }

    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        // The last row is taken as the newest; an empty list throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }
}
