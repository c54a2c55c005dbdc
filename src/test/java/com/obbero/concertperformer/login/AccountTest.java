/*
 * Runs the login and registration flows through their screens under Robolectric, then checks the
 * rows the server stored in the Db tables and the state the app keeps in UserInfo and in the chat
 * SDK. Tests type into EditTexts with type, click buttons, follow started screens with Ui.next and
 * wait for toasts with toast, since server replies arrive asynchronously. Registration goes from
 * the phone or mail screen to BaseInfoActivity, where submit ends it and returns the HomeActivity
 * reached after the reply. Codes are read back from the codes table with sms, and accounts are
 * made unique with System.nanoTime so that repeated runs don't collide.
 */
package com.obbero.concertperformer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.home.HomeActivity;
import com.obbero.concertperformer.view.wheelview.WheelView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** Jobs 2-7: log in, register by phone and by e-mail, base info, reset a password, the agreement. */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /** Each job starts signed out (UserInfo's instance outlives a test). */
    @Before
    public void signedOut() {
        UserInfo.logout(RuntimeEnvironment.getApplication());
    }

    /** Job 3: a code by SMS (the stand-in's codes table), then the base info, then the new account. */
    @Test
    public void registerByPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.right_tv).performClick();
        Activity reg = Ui.next(login);
        // An 11-digit number: "139" plus the last eight decimal digits of nanoTime, zero-padded,
        // e.g. a nanoTime ending in 00000042 gives 13900000042.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.btn_yanzhengma).performClick();
        toast("验证码发送成功");
        // After a successful send the code button must stay disabled.
        assertFalse(reg.findViewById(R.id.btn_yanzhengma).isEnabled());
        // Type "1" in the codes table marks a registration code; the reset flow below reads type
        // "2".
        type(reg, R.id.et_yan, sms(phone, "1"));
        type(reg, R.id.et_psw, "abc123");
        type(reg, R.id.et_name, "小明");
        reg.findViewById(R.id.btn_confirm).performClick();
        // Confirming leads to the base info screen; submit finishes registration there and returns
        // the home screen.
        Activity home = submit(Ui.next(reg));
        Map<String, Object> u = Db.where("users", "accounts", phone).get(0);
        assertEquals("abc123", u.get("password"));
        assertEquals("小明", UserInfo.instance(home).getNickname());
        assertEquals(u.get("token"), UserInfo.instance(home).getToken());
        // The chat SDK's current user must be the server's hx_id, so registration also signs the
        // account into chat.
        assertEquals(u.get("hx_id"), EMChatManager.getInstance().getCurrentUser());
    }

    /** Job 4: the e-mail screen needs no code. */
    @Test
    public void registerByMail() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.right_tv).performClick();
        Activity mail = Ui.next(reg);
        assertTrue(mail instanceof MailRegisterActivity);
        // A unique mailbox; this screen has no code field to fill.
        String mailbox = "m" + System.nanoTime() + "@test.example";
        type(mail, R.id.et_phone, mailbox);
        type(mail, R.id.et_psw, "pw4321");
        type(mail, R.id.et_name, "小红");
        mail.findViewById(R.id.btn_confirm).performClick();
        Activity home = submit(Ui.next(mail));
        assertEquals(mailbox, UserInfo.instance(home).getAccount());
        assertEquals("pw4321", Db.where("users", "accounts", mailbox).get(0).get("password"));
    }

    /** Job 5: avatar, teacher, gender, region, instruments (through the picker); lands on home logged in. */
    @Test
    public void baseInfoKeptOnServerAndInApp() throws Exception {
        MailRegisterActivity mail = Robolectric.buildActivity(MailRegisterActivity.class).setup().get();
        // Context menu item 1 starts an image pick for a result; answering it with a content URI
        // makes the screen request a crop next.
        mail.onContextItemSelected(new RoboMenuItem(1));
        Intent pick = shadowOf(mail).getNextStartedActivityForResult().intent;
        shadowOf(mail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(mail).getNextStartedActivityForResult().intent;
        // The crop answer carries a 64 by 64 bitmap in the "data" extra, which becomes the avatar
        // later fetched from the stored logo URL.
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFF3366CC);
        shadowOf(mail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        String mailbox = "t" + System.nanoTime() + "@test.example";
        type(mail, R.id.et_phone, mailbox);
        type(mail, R.id.et_psw, "123456");
        type(mail, R.id.et_name, "王老师");
        mail.findViewById(R.id.btn_confirm).performClick();
        BaseInfoActivity info = (BaseInfoActivity) Ui.next(mail);

        // Choosing the teacher layout relabels the instrument row with the teaching-field label
        // checked below.
        info.findViewById(R.id.layout_tea).performClick();
        info.findViewById(R.id.rb_female).performClick();
        assertEquals("授课专业", ((TextView) info.findViewById(R.id.tv_yanzou)).getText().toString());
        info.findViewById(R.id.LinearLayout01).performClick();
        // The region picker is the latest popup; wheel positions 2 and 1 give the province and
        // city text checked next and the codes stored at the end.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) wheels.getContentView().findViewById(R.id.left_wheel)).setCurrentItem(2);
        ((WheelView) wheels.getContentView().findViewById(R.id.right_wheel)).setCurrentItem(1);
        wheels.getContentView().findViewById(R.id.btn_comeplet).performClick();
        assertEquals("广东省 深圳市", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());

        info.findViewById(R.id.layout_choose_instrument).performClick();
        Intent choose = shadowOf(info).getNextStartedActivityForResult().intent;
        ChooseInstrumentActivity picker = Robolectric.buildActivity(ChooseInstrumentActivity.class, choose).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        // The picker's rows are waited for before clicking; box skips row 0, the choose-all
        // header.
        Ui.waitFor(() -> list.getAdapter().getCount() == 5);
        box(list, "钢琴").performClick();
        box(list, "小提琴").performClick();
        picker.findViewById(R.id.right_tv).performClick();
        // The picker's result code and Intent are handed to the base info screen by hand; the two
        // choices show space-separated and are later stored as "101,103".
        shadowOf(info).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("钢琴 小提琴", ((TextView) info.findViewById(R.id.tv_instruments)).getText().toString());

        // The returned Runnable undoes the injected failure; it runs only after the failure is
        // seen, so that the next submit reaches a working route.
        Runnable back = Fixtures.serverError("login/register"); // a registration the server fails says so and frees the screen
        info.findViewById(R.id.btn_ok).performClick();
        toast("注册失败");
        // After the failure the latest dialog must no longer be showing, so the screen can be used
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        back.run();
        Activity home = submit(info);
        Map<String, Object> u = Db.where("users", "accounts", mailbox).get(0);
        // Identity and gender "2" come from the teacher and female choices; province and city come
        // from the wheel positions.
        assertEquals("2", u.get("identity"));
        assertEquals("2", u.get("gender"));
        assertEquals("101,103", u.get("instrument"));
        assertEquals("12", u.get("province"));
        assertEquals("17", u.get("city"));
        UserInfo me = UserInfo.instance(home);
        assertTrue(me.isLogin());
        assertEquals(mailbox, me.getAccount());
        assertEquals(Identity.TCH, me.getIdentity());
        assertEquals(u.get("logo"), me.getLogo());
        // The logo URL is fetched directly and must return bytes, showing the cropped avatar was
        // stored on the server.
        assertTrue(new URL(me.getLogo()).openStream().readAllBytes().length > 0);
    }

    /** Job 2: an empty field and a wrong password are refused with their messages; the right one logs in. */
    @Test
    public void logIn() {
        Map<String, Object> user = Fixtures.newUser("1", "登录者");
        String account = (String) user.get("accounts");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_confirm).performClick();
        // Empty fields are refused one at a time through setError: the account first, then, once
        // it is filled, the password.
        assertEquals("账号不能为空", ((EditText) login.findViewById(R.id.et_account)).getError().toString());
        type(login, R.id.et_account, account);
        login.findViewById(R.id.btn_confirm).performClick();
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.et_psw)).getError().toString());
        // A wrong password must bring the server's refusal toast and keep the screen open; the
        // fixture user's password is "123456".
        type(login, R.id.et_psw, "654321");
        login.findViewById(R.id.btn_confirm).performClick();
        toast("账号或密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.et_psw, "123456");
        login.findViewById(R.id.btn_confirm).performClick();
        toast("登录成功");
        assertTrue(login.isFinishing());
        UserInfo me = UserInfo.instance(login);
        // Id, account and token in UserInfo must match the server's row, and chat must be signed
        // in as the user's hx_id.
        assertEquals(user.get("user_id"), me.getId());
        assertEquals(account, me.getAccount());
        assertEquals(Db.find("users", me.getId()).get("token"), me.getToken());
        assertEquals(user.get("hx_id"), EMChatManager.getInstance().getCurrentUser());
    }

    /** Job 6: a code for the account, a new password twice, then logging in with the new one. */
    @Test
    public void resetForgottenPassword() {
        String account = (String) Fixtures.newUser("1", "健忘者").get("accounts");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgetpsw).performClick();
        Activity forget = Ui.next(login);
        type(forget, R.id.et_phone, account);
        forget.findViewById(R.id.btn_yanzhengma).performClick();
        toast("验证码已发送");
        // Type "2" selects the reset code sent to this account.
        type(forget, R.id.et_yan, sms(account, "2"));
        type(forget, R.id.et_psw, "newpw88");
        type(forget, R.id.et_newpwd, "newpw88");
        forget.findViewById(R.id.btn_confirm).performClick();
        toast("修改成功");
        // After the success toast the reset screen starts the login screen, where the new password
        // must work.
        Activity again = Ui.next(forget);
        assertTrue(again instanceof LoginActivity);
        type(again, R.id.et_account, account);
        type(again, R.id.et_psw, "newpw88");
        again.findViewById(R.id.btn_confirm).performClick();
        toast("登录成功");
    }

    /** Job 7: the agreement link opens the stand-in's page in a WebView. */
    @Test
    public void readAgreement() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // tv_item is the agreement link; the WebView must load the server base from the
        // concertperformer.server system property plus the agreement route.
        reg.findViewById(R.id.tv_item).performClick();
        Activity web = Ui.next(reg);
        assertTrue(web instanceof WebActivity);
        assertEquals("协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.info_wv)).getLastLoadedUrl();
        assertEquals(System.getProperty("concertperformer.server") + "/index.php?r=default/login/userAgreement", url);
        // The page is read directly with java.net.URL and decoded as UTF-8 before its heading is
        // matched.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<h3>用户协议</h3>"));
    }

    /** The server's refusals reach the user: taken or unknown accounts get no code, wrong codes change nothing. */
    @Test
    public void refusals() {
        // A taken account gets no code, and the code button stays enabled for another try.
        String taken = (String) Fixtures.newUser("1", "老用户").get("accounts");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, taken);
        reg.findViewById(R.id.btn_yanzhengma).performClick();
        toast("该账号已注册");
        assertTrue(reg.findViewById(R.id.btn_yanzhengma).isEnabled());

        // A fresh "137" number with a made-up code: the base info submit is refused, no screen is
        // started and no user row is created.
        String phone = String.format("137%08d", System.nanoTime() % 100000000);
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_yan, "000000");
        type(reg, R.id.et_psw, "abc123");
        type(reg, R.id.et_name, "无码");
        reg.findViewById(R.id.btn_confirm).performClick();
        Activity info = Ui.next(reg);
        info.findViewById(R.id.btn_ok).performClick();
        toast("验证码错误");
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(Db.where("users", "accounts", phone).isEmpty());

        // The reset screen refuses an unknown mailbox before any code is sent, and a wrong code
        // leaves the existing password at "123456".
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        type(forget, R.id.et_phone, "nobody" + System.nanoTime() + "@test.example");
        forget.findViewById(R.id.btn_yanzhengma).performClick();
        toast("该账号不存在");
        type(forget, R.id.et_phone, taken);
        type(forget, R.id.et_yan, "000000");
        type(forget, R.id.et_psw, "other1");
        type(forget, R.id.et_newpwd, "other1");
        forget.findViewById(R.id.btn_confirm).performClick();
        toast("验证码错误");
        assertEquals("123456", Db.where("users", "accounts", taken).get(0).get("password"));
    }

    /** The picker keeps at most five instruments; the header's "全部乐器" hands back an empty choice. */
    @Test
    public void pickerRules() {
        ChooseInstrumentActivity picker = Robolectric.buildActivity(ChooseInstrumentActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        Ui.waitFor(() -> list.getAdapter().getCount() == 5);
        // Five boxes are checked, reaching the limit; the sixth click must be refused with a toast
        // and left unchecked.
        for (String name : new String[] {"钢琴", "电子琴", "小提琴", "大提琴", "吉他"}) {
            box(list, name).performClick();
        }
        CheckBox sixth = box(list, "古筝");
        sixth.performClick();
        toast("最多只能选择5个");
        assertFalse(sixth.isChecked());
        assertEquals(5, picker.getSelectedNum());
        // Row 0 of the adapter is the header with the choose-all button; tapping it ends the
        // picker with RESULT_OK and an empty "list" extra, although five boxes are checked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_chooseinstrument_choose_all).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(((List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("list")).isEmpty());
    }

    /** Taps "完成" on the base info screen and returns the screen it lands on after the server's reply. */
    private static Activity submit(Activity info) {
        // Only valid on the base info screen; it waits until the next started activity is
        // HomeActivity, peeking so the Intent stays queued for Ui.next, then checks the user is
        // logged in.
        assertTrue(info instanceof BaseInfoActivity);
        info.findViewById(R.id.btn_ok).performClick();
        Ui.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null && HomeActivity.class.getName()
                .equals(shadowOf(info).peekNextStartedActivity().getComponent().getClassName()));
        Activity home = Ui.next(info);
        assertTrue(UserInfo.instance(home).isLogin());
        return home;
    }

    /** The code the stand-in "texted" to the account. */
    private static String sms(String account, String type) {
        // Takes the first codes row for this account and type; get(0) throws if no code was sent.
        return (String) Db.where("codes", "accounts", account, "type", type).get(0).get("code");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Waits until the latest toast has exactly this text; an earlier toast with the same text,
        // still the latest, also satisfies it.
        Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The picker's box for an instrument, from the list's rows as the adapter makes them. */
    private static CheckBox box(ListView list, String name) {
        // Starts at 1 because row 0 is the choose-all header; each row is built anew with getView
        // and searched for a CheckBox labelled with the name, and no match raises AssertionError
        // carrying the name.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View found = withText(list.getAdapter().getView(i, null, list), name);
            if (found != null) {
                return (CheckBox) found;
            }
        }
        throw new AssertionError(name);
    }

    private static View withText(View v, String text) {
        // Depth-first search: the view matches only if it is a CheckBox with exactly this text;
        // otherwise children are searched in order and the first match wins.
        if (v instanceof CheckBox && text.equals(((CheckBox) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
