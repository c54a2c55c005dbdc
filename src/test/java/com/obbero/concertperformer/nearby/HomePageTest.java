/*
 * Drives the teacher and student home-page activities under Robolectric against the test server's
 * Db tables. Each test first seeds users, works, likes, follows, PKs and posts, logs in a viewer
 * through Fixtures, and only then opens the page with the owner's id. It waits with eventually for
 * the page to load, then switches the ViewPager tabs and reads whichever page is on screen through
 * shownPage and items. Chat and follow taps are judged by the next started Intent, the latest
 * toast or the latest alert dialog.
 */
package com.obbero.concertperformer.nearby;

import static com.obbero.concertperformer.Ui.eventually;
import static com.obbero.concertperformer.Ui.tap;
import static com.obbero.concertperformer.Ui.text;
import static com.obbero.concertperformer.nearby.NearbyTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.StudentPk;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.CompletePkActivity;
import com.obbero.concertperformer.concert.NowPkActivity;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.mine.TeacherAttestation;
import com.obbero.hxchat.activity.ChatActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** Jobs 26 and 27: a teacher's and a student's home page (profile, works, likes, PKs, posts, chat, follow). */
@RunWith(AppTestRunner.class)
public class HomePageTest {
    /**
     * A picture URL on the test server, whose address comes from the concertperformer.server
     * system property; posts list it in their pics so the posts tab has an image to load.
     */
    private static final String PIC = System.getProperty("concertperformer.server") + "/files/start.png";

    /** Job 26: profile, works (published only), liked works and posts of a teacher; chat opens with the teacher. */
    @Test
    public void teacherHomePage() {
        // These raw fields feed the profile checks below: rank "3" is expected as "AAA",
        // object_one 6 and object_two 12 as "6岁-12岁", and expense 200 as "200元". certification "3"
        // is set so the chat tab opens, unlike the uncertified teacher in followAndChatRules.
        Map<String, Object> t = user("2", "王老师", "certification", "3", "gender", "2", "age", "35", "school", "中央音乐学院",
                "expense", "200", "rank", "3", "object_one", "6", "object_two", "12", "area", "北京",
                "awards", "金奖", "content", "教龄十年");
        // A second user who likes and follows the teacher and whose work the teacher likes; this
        // gives the fan count "1" and the like count on 月光.
        Map<String, Object> other = Fixtures.newUser("1", "学生乙");
        String own = work(t, "月光", "101");
        // A second work whose instrument is blanked; the works tab expects it with only a name and
        // a like count, and lists it before 月光, which was made earlier.
        Db.find("works", work(t, "即兴", "101")).put("instrument", "");
        // A video uploaded but never published; the works tab expects only the two works above, so
        // this one must stay out.
        Fixtures.upload("odeum/uploadVideo", new Object[] {"user_id", id(t), "token", t.get("token")}, "video", new byte[] {1});
        String liked = work(other, "小星星", "103");
        // The teacher's like on the other user's work is what fills the liked-works tab.
        Db.insert("likes", "kind", "work", "target", liked, "user_id", id(t));
        // The other user's like on the teacher's own work becomes the "1" in 月光's row.
        Db.insert("likes", "kind", "work", "target", own, "user_id", id(other));
        // This single follow gives tv_fans "1"; the teacher follows nobody, so tv_attention is
        // "0".
        Db.insert("follows", "user_id", id(other), "to_id", id(t));
        Db.insert("posts", "user_id", id(t), "content", "今天上课", "pics", Arrays.asList(PIC));
        // The viewer is a third user, so the page belongs to someone else and chat applies.
        Fixtures.loginAs("1", "看客");

        Activity page = open(TeacherHomeActivity.class, id(t));
        eventually("王老师", () -> text(page, R.id.tv_name));
        assertEquals("1", text(page, R.id.tv_fans));
        assertEquals("0", text(page, R.id.tv_attention));
        eventually("AAA", () -> text(page, R.id.tv_rank));
        // The texts are searched among all texts of the first tab's page, so only their presence
        // is checked, not which view shows them.
        for (String s : new String[] {"35", "钢琴", "中央音乐学院", "200元", "6岁-12岁", "北京", "金奖", "教龄十年"}) {
            assertTrue(s, Ui.texts(shownPage(page)).contains(s));
        }
        assertFalse(page.findViewById(R.id.layout_vidoe_des).isShown());

        tap(page, R.id.tv_tab_2);
        // Each inner list is one row's texts as the adapter draws them; 即兴 has no instrument text,
        // and 月光 shows 钢琴 and its one like.
        eventually(Arrays.asList(Arrays.asList("即兴", "0"), Arrays.asList("月光", "钢琴", "1")), () -> items(shownPage(page)));
        AdapterView<?> works = (AdapterView<?>) shownPage(page);
        // Row 0 is drawn into the view first made for row 1, so a recycled view must lose row 1's
        // "钢琴" and end as just ["即兴","0"].
        assertEquals(Arrays.asList("即兴", "0"), Ui.texts(works.getAdapter().getView(0, works.getAdapter().getView(1, null, works), works)));
        tap(page, R.id.tv_tab_3);
        eventually(Arrays.asList(Arrays.asList("小星星", "小提琴", "1")), () -> items(shownPage(page)));
        tap(page, R.id.tv_tab_4);
        eventually(1, () -> items(shownPage(page)).size());
        assertTrue(items(shownPage(page)).get(0).contains("今天上课"));

        tap(page, R.id.tv_tab_chat);
        // The chat Intent carries the teacher's hx_id from the users row as userId, identity "2",
        // the user id as uid and the display name.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Db.find("users", id(t)).get("hx_id"), chat.getStringExtra("userId"));
        assertEquals("2", chat.getStringExtra("identity"));
        assertEquals(id(t), chat.getStringExtra("uid"));
        assertEquals("王老师", chat.getCharSequenceExtra("userName").toString());
    }

    /** Job 27: a student's profile, works, liked works, PKs (accepted ones, running and finished) and posts; chat. */
    @Test
    public void studentHomePage() {
        // vip_end lies one day (86400000 ms) ahead; with vipclass "2" the page is expected to show
        // "VIP2".
        Map<String, Object> s = user("1", "小明", "age", "12", "results", "钢琴十级", "content", "爱弹琴", "vip_end", System.currentTimeMillis() + 86400000L, "vipclass", "2");
        Map<String, Object> rival = Fixtures.newUser("1", "对手");
        String mine = work(s, "练习曲", "101");
        String theirs = work(rival, "夜曲", "101");
        Db.insert("likes", "kind", "work", "target", theirs, "user_id", id(s));
        long now = System.currentTimeMillis();
        // A PK started by the student a minute ago (time now − 60000) that ends in a day, so it is
        // still running.
        Db.insert("pks", "user_id", id(s), "work_id", mine, "to_user_id", id(rival), "to_work_id", theirs, "end", now + 86400000L,
                "time", now - 60000);
        // A PK started by the rival that ended a second ago; it is the finished one that row 0
        // opens in CompletePkActivity.
        Map<String, Object> over = Db.insert("pks", "user_id", id(rival), "work_id", theirs, "to_user_id", id(s),
                "to_work_id", mine, "end", now - 1000);
        // One vote for side "2" of the finished PK; it shows as the "1" beside 小明's half in row 0.
        Db.insert("votes", "pk_id", over.get("id"), "user_id", id(rival), "side", "2");
        // A PK with an empty to_work_id; the tab expects only two rows, so this one stays out.
        Db.insert("pks", "user_id", id(s), "work_id", mine, "to_user_id", id(rival), "to_work_id", "", "end", now + 1000000);
        Db.insert("posts", "user_id", id(s), "content", "第一次上台", "pics", Arrays.asList(PIC, PIC));
        Fixtures.loginAs("1", "看客");

        Activity page = open(StudentHomeActivity.class, id(s));
        eventually("小明", () -> text(page, R.id.tv_name));
        for (int v : new int[] {R.id.tv_result, R.id.tv_age, R.id.tv_specialty, R.id.tv_description, R.id.tv_vip_level}) {
            assertTrue(page.findViewById(v).isShown());
        }
        assertEquals(Arrays.asList("钢琴十级", "12", "钢琴", "爱弹琴", "VIP2"), Arrays.asList(text(page, R.id.tv_result),
                text(page, R.id.tv_age), text(page, R.id.tv_specialty), text(page, R.id.tv_description), text(page, R.id.tv_vip_level)));
        // The student's first tab is the works list, not a profile page as on the teacher's page.
        eventually(Arrays.asList(Arrays.asList("练习曲", "钢琴", "0")), () -> items(shownPage(page)));

        tap(page, R.id.tv_tab_2);
        eventually(Arrays.asList(Arrays.asList("夜曲", "钢琴", "1")), () -> items(shownPage(page)));
        tap(page, R.id.tv_tab_3);
        // Row 0 is the finished PK with the rival's side first and one vote on 小明's side; row 1 is
        // the running PK with no votes.
        eventually(Arrays.asList(Arrays.asList("对手 夜曲", "0", "小明 练习曲", "1"),
                Arrays.asList("小明 练习曲", "0", "对手 夜曲", "0")), () -> items(shownPage(page)));
        clickItem(page, 0);
        // The finished PK opens CompletePkActivity with its own id as pk_id.
        assertOpened(page, CompletePkActivity.class, over.get("id"));
        clickItem(page, 1);
        // Passing null skips the pk_id check and checks only the target class.
        assertOpened(page, NowPkActivity.class, null);
        ((StudentPk) ((AdapterView<?>) shownPage(page)).getItemAtPosition(1)).setType("1");
        // Only the bean's type was changed, and now the click starts nothing, so the click is
        // decided by the item's type field.
        clickItem(page, 1);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        tap(page, R.id.tv_tab_4);
        eventually(1, () -> items(shownPage(page)).size());
        assertTrue(items(shownPage(page)).get(0).contains("第一次上台"));

        tap(page, R.id.tv_tab_chat);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // identity "1" marks a student chat partner; uid is the page owner's id.
        assertEquals("1", chat.getStringExtra("identity"));
        assertEquals(id(s), chat.getStringExtra("uid"));
    }

    /** Follow and chat on a home page: a guest is sent to log in, an uncertified teacher to certification, an uncertified teacher can't be chatted with, and a follow is kept. */
    @Test
    public void followAndChatRules() {
        // A teacher with no extra fields and so no certification, which the chat refusal below
        // depends on.
        Map<String, Object> t = user("2", "新老师");
        // Logging out makes the viewer a guest, so following must send to the login screen.
        UserInfo.logout(RuntimeEnvironment.getApplication());
        Activity page = open(TeacherHomeActivity.class, id(t));
        eventually("新老师", () -> text(page, R.id.tv_name));
        tap(page, R.id.tv_tab_attention);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A logged-in but uncertified teacher is stopped by a dialog instead of a login.
        Fixtures.loginAs("2", "未认证老师");
        tap(page, R.id.tv_tab_attention);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未认证,请认证后享受此功能", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ui.advance(0) lets anything the button click posted run before the started activity is
        // read.
        Ui.advance(0);
        assertEquals(TeacherAttestation.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A student viewer may follow, but may not chat with an uncertified teacher.
        Map<String, Object> me = Fixtures.loginAs("1", "学生丙");
        tap(page, R.id.tv_tab_chat);
        assertEquals("对方还没有认证,还不能和ta聊天", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        tap(page, R.id.tv_tab_attention);
        eventually("已关注", ShadowToast::getTextOfLatestToast);
        // Exactly one follows row for this pair, so the follow was stored once.
        assertEquals(1, Db.where("follows", "user_id", id(me), "to_id", id(t)).size());
    }

    /**
     * Registers through Fixtures.newUser, then writes the field pairs straight into that user's
     * users row. It returns the login reply, not the row, so id() and the token keep working. With
     * an odd count the last key is dropped, since i + 1 < length fails: ("age","35","x") sets only
     * age.
     */
    private static Map<String, Object> user(String identity, String name, Object... fields) {
        Map<String, Object> reply = Fixtures.newUser(identity, name);
        Map<String, Object> u = Db.find("users", id(reply));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            u.put((String) fields[i], fields[i + 1]);
        }
        return reply;
    }

    private static String work(Map<String, Object> user, String name, String instrument) {
        // The false is the same flag PkTest passes for works with the PK switch off, so these
        // works take part in no PK.
        return (String) Fixtures.newWork(user, name, instrument, false).get("id");
    }

    /** Opens a home page as the nearby list, the map and the other screens do: with the user's id. */
    private static Activity open(Class<? extends Activity> page, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("id", id);
        // setup() runs the activity through create, start and resume, so the page starts loading
        // before this returns.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The pager's current page: the one laid out at the current item's place. */
    private static View shownPage(Activity a) {
        ViewPager pager = a.findViewById(R.id.vp_teacher_home);
        // Runs pending main-looper work first so the pager has laid out its children before they
        // are measured.
        Ui.advance(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A child counts as shown if it is laid out (width > 0) and its left edge sits at
            // currentItem × (pager width + page margin); with a 480-wide pager, margin 0 and item
            // 2, that is left 960.
            if (page.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                return page;
            }
        }
        // Fails the test when no child sits at that place, for example before the pager has laid
        // out.
        throw new AssertionError("no page shown");
    }

    /** The texts of each item of a list or grid page, as its adapter draws them. */
    private static List<List<String>> items(View page) {
        // The cast fails for a page that is not a list or grid.
        AdapterView<?> list = (AdapterView<?>) page;
        return Ui.rows(list.getAdapter(), list);
    }

    private static void clickItem(Activity a, int position) {
        AdapterView<?> list = (AdapterView<?>) shownPage(a);
        // position doubles as the child index, which holds only while the list shows its first
        // rows and has no header rows.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static void assertOpened(Activity from, Class<?> page, Object pkId) {
        // Reads and removes the next started Intent, so each call checks a new start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        if (pkId != null) {
            assertEquals(pkId, next.getStringExtra("pk_id"));
        }
    }
}
