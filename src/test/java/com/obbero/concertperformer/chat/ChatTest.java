/*
 * Drives the chat screens end to end: users are seeded through Fixtures, screens are built with
 * Robolectric, and results are read back from the message list and from toasts. The first test
 * follows one conversation across chat logins, so each side sees the other's messages with the
 * opposite direction marker, and then builds a group from the picker's result. The second test
 * checks the refusals after the token is replaced and after logout. The helpers open a
 * ChatActivity by id and chat type, type and send a message, and render every adapter row into a
 * marked string.
 */
package com.obbero.concertperformer.chat;

import static com.obbero.concertperformer.Ui.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMGroupManager;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.FanAndFollow;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.mine.FansAndFollowActivity;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;
import com.obbero.hxchat.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** Job 40: chat with a user, and a group chat with members picked from fans and follows. */
@RunWith(AppTestRunner.class)
public class ChatTest {
    /** A student chats with a teacher from the teacher's home page, then makes a group with two picked follows. */
    @Test
    public void chatWithTeacherThenGroup() {
        Map<String, Object> t = Fixtures.newUser("2", "李老师");
        // The certification field of the teacher's record is set before any screen is built, so
        // the teacher page below starts from it.
        Db.find("users", (String) t.get("user_id")).put("certification", "3");
        Map<String, Object> red = Fixtures.newUser("1", "小红");
        Map<String, Object> zhao = Fixtures.newUser("2", "赵老师");
        Map<String, Object> me = Fixtures.loginAs("1", "学生甲");

        Activity page = Robolectric.buildActivity(TeacherHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TeacherHomeActivity.class).putExtra("id", (String) t.get("user_id"))).setup().get();
        // The test waits until the fetched name is on screen before it taps the chat tab, so the
        // tab acts on a loaded page.
        Ui.waitFor(() -> "李老师".equals(text(page, R.id.tv_name)));
        page.findViewById(R.id.tv_tab_chat).performClick();
        Activity chat = Ui.next(page);
        assertEquals("李老师", text(chat, R.id.tv_title));
        // A blank message goes first, and the row check below shows that it adds no row.
        send(chat, "  ");
        send(chat, "老师好");
        send(chat, "想学钢琴");
        // Only the two non-blank messages appear, in the order they were sent, each marked as
        // sent.
        assertEquals(asList("> 老师好", "> 想学钢琴"), rows(chat));
        // The input box is empty again after a successful send.
        assertEquals("", text(chat, R.id.et_sendmessage));

        // In the teacher's chat login, a one-to-one chat opened with the student's id shows the
        // same two messages marked as received.
        Fixtures.chatLogin(hx(t));
        assertEquals(asList("< 老师好", "< 想学钢琴"), rows(open(hx(me), 1)));

        // The test switches back to the student's login before using the group button of the
        // still-open chat.
        Fixtures.chatLogin(hx(me));
        assertTrue(chat.findViewById(R.id.right_tv).isShown());
        assertEquals("发起群聊", text(chat, R.id.right_tv));
        chat.findViewById(R.id.right_tv).performClick();
        // The click starts the picker for a result rather than with a plain start, so the answer
        // can be fed back below.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FansAndFollowActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(FansAndFollowActivity.Mode.Chat, pick.getSerializableExtra("mode"));
        ArrayList<FanAndFollow> picked = new ArrayList<>(asList(follow(red), follow(zhao)));
        // This hands back two chosen follows as the picker's data. The chat then starts the group
        // screen.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Activity group = Ui.next(chat);
        // There are four members: the student, the teacher of this chat and the two picked users,
        // in the order listed below.
        Ui.waitFor(() -> "群聊(4人)".equals(text(group, R.id.tv_title)));
        assertEquals("成员：学生甲、李老师、小红、赵老师", text(group, R.id.tv_group_name));
        send(group, "大家好");

        Fixtures.chatLogin(hx(red));
        // The group id is read from the started screen's userId extra. It is reopened in the
        // picked user's login with chatType 2, the same value this file uses for groups. The
        // student's message shows the sender's name before its text.
        Activity redGroup = open(group.getIntent().getStringExtra("userId"), 2);
        Ui.waitFor(() -> "群聊(4人)".equals(text(redGroup, R.id.tv_title)));
        assertEquals(asList("< 学生甲 大家好"), rows(redGroup));
    }

    /** A group's members need a logged-in user; a message can't be sent while the chat service is logged out. */
    @Test
    public void chatRefusals() {
        Map<String, Object> other = Fixtures.newUser("1", "小刚");
        Fixtures.loginAs("1", "小李");
        // The group is created directly through the chat SDK, with the other user as the only
        // given member.
        String groupId = EMGroupManager.getInstance().createPrivateGroup(new String[] {hx(other)}).getGroupId();
        // Because this token was not issued at login, the group screen shows the login prompt and
        // its title gets no member count.
        UserInfo.instance(RuntimeEnvironment.getApplication()).setToken("bad");
        Activity group = open(groupId, 2);
        Ui.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("群聊", text(group, R.id.tv_title));

        CPApplication.getInstance().logout(null);
        Activity chat = open(hx(other), 1);
        send(chat, "你好");
        // The failure is reported after the click returns, so time is advanced before the toast is
        // read.
        Ui.advance(0);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // A failed message is not kept in the list.
        assertEquals(asList(), rows(chat));
    }

    /**
     * Reads the chat-service id that a fixture user map holds under hx_id.
     */
    private static String hx(Map<String, Object> user) {
        return (String) user.get("hx_id");
    }

    /** A follow as the picker returns it (FollowFragment's list, read by ParserFactory). */
    private static FanAndFollow follow(Map<String, Object> user) {
        FanAndFollow f = new FanAndFollow();
        f.setId((String) user.get("user_id"));
        f.setHxId(hx(user));
        f.setName((String) user.get("name"));
        f.setIdentity((String) user.get("identity"));
        return f;
    }

    /**
     * Builds a ChatActivity through create, start and resume. userId is a user's chat id or a
     * group id, and chatType tells which.
     */
    private static Activity open(String userId, int chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", userId)
                .putExtra("chatType", chatType);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Sets the box text and then clicks send, the same steps a user takes.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** Each message row as drawn: "> " sent (right), "< " received (left), then its shown texts. */
    private static List<String> rows(Activity chat) {
        ListView list = chat.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so every row is
            // rendered, not only those on screen.
            View row = list.getAdapter().getView(i, null, list);
            // A row with a tv_userid view counts as received and any other row as sent. Texts are
            // joined with single spaces, so a received group row reads as the sender's name and
            // then the message.
            out.add((row.findViewById(R.id.tv_userid) == null ? "> " : "< ") + String.join(" ", Ui.texts(row)));
        }
        return out;
    }
}
