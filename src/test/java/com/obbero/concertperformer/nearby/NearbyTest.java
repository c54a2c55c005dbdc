/*
 * Tests the nearby tab of HomeActivity and MapActivity. Users are registered through Fixtures and
 * then given latitude and longitude strings in Db, and the device position comes from the
 * concertperformer.location system property. After each filter or sort choice in a popup, the list
 * is read through its adapter and the map through its on-screen markers. The @Before step clears
 * the cached position and logs out, so each test starts as a guest. place and id are
 * package-visible because HomePageTest uses them.
 */
package com.obbero.concertperformer.nearby;

import static com.obbero.concertperformer.Ui.eventually;
import static com.obbero.concertperformer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.AppTestRunner;
import com.obbero.concertperformer.Fixtures;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.Ui;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.MapListBean;
import com.obbero.concertperformer.bean.NearbyListBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.home.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Db;

/** Jobs 24 and 25: the nearby tab's list (filter, sort) and the map, with users placed at known positions. */
@RunWith(AppTestRunner.class)
public class NearbyTest {

    @Before
    public void freshApp() {
        // Clears the static position so the location property this test sets is read again, not a
        // value kept from an earlier test.
        CPApplication.latLng = null;
        UserInfo.logout(RuntimeEnvironment.getApplication());
    }

    /** Job 24: nearest first; identity, instrument filters; popularity sort; an empty result; a row opens that user's page. */
    @Test
    public void nearbyListFiltersAndSorts() {
        // 0.001° of latitude is about 111 m, so the users sit about 111 m, 1.1 km and 5.6 km from
        // this point; 外地老师 at 29.0 is about 111 km off and is expected to be left out.
        System.setProperty("concertperformer.location", "30.0,100.0");
        String s1 = id(place("1", "近学生", 30.001, 100.0));
        String t1 = id(place("2", "中老师", 30.01, 100.0));
        String s2 = id(place("1", "远学生", 30.05, 100.0, "instrument", "103"));
        place("2", "外地老师", 29.0, 100.0);
        // Fan counts of 2, 1 and 0 give the popularity order 中老师, 远学生, 近学生 checked after 人气排序.
        follow(t1, 2);
        follow(s2, 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.tabText3);
        eventually(Arrays.asList("近学生", "中老师", "远学生"), () -> names(home));
        // The 0.001° offset is expected to be drawn as "111m", and the 0.01° offset below as
        // "1.1km".
        assertTrue(rows(home).get(0).contains("111m"));
        assertTrue(rows(home).get(1).containsAll(Arrays.asList("1.1km", "钢琴")));
        // The first data item comes after the list's header views, so getHeaderViewsCount() is its
        // position; 近学生 is already a student, so setting identity "1" keeps its value.
        ListView shown = ((PullToRefreshListView) Ui.shown(home, R.id.ptr_listview)).getRefreshableView();
        ((NearbyListBean) shown.getItemAtPosition(shown.getHeaderViewsCount())).setIdentity("1"); // as the item click reads it
        assertEquals("近学生", names(home).get(0));

        tap(home, R.id.tv_tab_3);
        // tv_tab_3 opens the filter popup; 只看教师 keeps only the teacher within range.
        choose("只看教师");
        eventually(Arrays.asList("中老师"), () -> names(home));
        tap(home, R.id.tv_tab_3);
        choose("所有用户");
        eventually(Arrays.asList("近学生", "中老师", "远学生"), () -> names(home));
        tap(home, R.id.tv_tab_1);
        // tv_tab_1 opens the sort popup.
        choose("人气排序");
        eventually(Arrays.asList("中老师", "远学生", "近学生"), () -> names(home));

        // Only 远学生 was given instrument "103", so the filter leaves one row.
        filterInstrument(home, "103", "小提琴");
        eventually(Arrays.asList("远学生"), () -> names(home));
        // No user has "108", so the list must become empty rather than keep the old rows.
        filterInstrument(home, "108", "古筝");
        eventually(Arrays.<String>asList(), () -> names(home));

        tap(home, R.id.tv_tab_2);
        // After tv_tab_2 all three users show again, so the instrument filter no longer applies.
        eventually(3, () -> names(home).size());
        assertOpens(home, 0, StudentHomeActivity.class, s1);
        assertOpens(home, 1, TeacherHomeActivity.class, t1);
    }

    /** Job 25: a marker per user near the position, each at the user's place; sex and identity filters; a marker opens the page. */
    @Test
    public void mapShowsAMarkerPerUser() {
        // Three users 0.001° apart going north; only 男学生 is not given gender "2".
        System.setProperty("concertperformer.location", "32.0,100.0");
        String boy = id(place("1", "男学生", 32.001, 100.0));
        place("1", "女学生", 32.002, 100.0, "gender", "2");
        String woman = id(place("2", "女老师", 32.003, 100.0, "gender", "2"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.tabText3);
        eventually(3, () -> names(home).size());
        tap(home, R.id.right_tv);
        // Ui.next builds the activity the tap started, here the map screen.
        MapActivity map = (MapActivity) Ui.next(home);
        MapView view = map.findViewById(R.id.map);
        eventually(3, () -> view.getMap().getMapScreenMarkers().size());
        // The test expects each marker's object to be its MapListBean and marker 0 to be the
        // nearest user.
        MapListBean first = (MapListBean) view.getMap().getMapScreenMarkers().get(0).getObject();
        assertEquals(boy, first.getId() + "");
        // The marker's coordinates are kept as strings and must parse back to the placed values
        // within 1e-9.
        assertEquals(32.001, Double.parseDouble(first.getLatlng().getLatitude()), 1e-9);
        assertEquals(100.0, Double.parseDouble(first.getLatlng().getLongitude()), 1e-9);

        tap(map, R.id.left_tv);
        choose("只看女");
        // Both women are left by 只看女.
        eventually(2, () -> view.getMap().getMapScreenMarkers().size());
        tap(map, R.id.left_tv);
        choose("只看教师");
        // The map's filters combine: after 只看女 then 只看教师, only 女老师 is left.
        eventually(1, () -> view.getMap().getMapScreenMarkers().size());
        Marker m = view.getMap().getMapScreenMarkers().get(0);
        // The marker click opens the teacher page with the user's id as the "id" extra, as the
        // list rows do.
        map.onMarkerClick(m);
        Intent open = shadowOf(map).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(woman, open.getStringExtra("id"));
        tap(map, R.id.left_tv);
        choose("只看男"); // men teachers: nobody
        eventually(0, () -> view.getMap().getMapScreenMarkers().size());
    }

    /** Who is left out: hidden locations (toggled by center/updateLocation), the far away, oneself; the list reports one's position. */
    @Test
    public void hiddenFarAndSelfAreLeftOut() {
        // 隐身学生 is about 111 m away and 外地学生 about 111 km away, outside the list.
        System.setProperty("concertperformer.location", "34.0,100.0");
        Map<String, Object> hider = place("1", "隐身学生", 34.001, 100.0);
        place("1", "外地学生", 35.0, 100.0);
        // The viewer is given no position here; the load itself is expected to store this device's
        // position in the viewer's row.
        Map<String, Object> me = Fixtures.loginAs("2", "我");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.tabText3);
        eventually(Arrays.asList("隐身学生"), () -> names(home));
        Map<String, Object> mine = Db.find("users", id(me));
        // The reported position is stored as strings, and the viewer does not appear in the list
        // it loads.
        assertEquals("34.0", mine.get("latitude"));
        assertEquals("100.0", mine.get("longitude"));

        // This call takes the user's id under "id", not "user_id" as the upload calls do.
        Object[] auth = {"id", id(hider), "token", hider.get("token")};
        // Each call flips the user's hidden flag: the first hides 隐身学生, the second shows him
        // again.
        Fixtures.call("center/updateLocation", auth);
        // The list changes only on a new request, so a sort choice is made to reload it after the
        // flag flips.
        tap(home, R.id.tv_tab_1);
        choose("综合排序");
        eventually(Arrays.<String>asList(), () -> names(home));
        Fixtures.call("center/updateLocation", auth);
        tap(home, R.id.tv_tab_2);
        eventually(Arrays.asList("隐身学生"), () -> names(home));
    }

    /** A user (login reply) registered through the server, then placed at a position with the given fields. */
    static Map<String, Object> place(String identity, String name, double lat, double lng, Object... fields) {
        Map<String, Object> reply = Fixtures.newUser(identity, name);
        Map<String, Object> u = Db.find("users", id(reply));
        // Coordinates are stored as strings through String.valueOf, which is how the tests read
        // them back, e.g. "34.0".
        u.put("latitude", String.valueOf(lat));
        u.put("longitude", String.valueOf(lng));
        // Extra fields go in as key/value pairs; a trailing key with no value is dropped.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            u.put((String) fields[i], fields[i + 1]);
        }
        return reply;
    }

    static String id(Map<String, Object> reply) {
        // Reads the key of a login reply, not of a users row; HomePageTest uses it too.
        return (String) reply.get("user_id");
    }

    /** Gives the user that many new fans. */
    private static void follow(String to, int fans) {
        for (int i = 0; i < fans; i++) {
            // Each fan is a new student registered only to follow, with the follows row written
            // straight to Db.
            Db.insert("follows", "user_id", id(Fixtures.newUser("1", "粉丝")), "to_id", to);
        }
    }

    /** Taps the row of the popup on screen that shows the text. */
    static void choose(String text) {
        // The popup is the latest one the application shadow has seen, so a stale popup from an
        // earlier choice would be found here.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // Lets the popup list lay out its rows before they are read.
        Ui.advance(0);
        assertTrue(popup.isShowing() && list.isAttachedToWindow());
        // Only rows laid out as children are searched, so the wanted row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView item = list.getChildAt(i).findViewById(R.id.tv_item);
            if (item.getText().toString().equals(text)) {
                item.performClick();
                // Gives 200 ms of scheduled work a chance to run, so the choice takes effect
                // before the next read.
                Ui.advance(200);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Filter → 筛选乐器, and the instrument picker (issue 3's screen) hands back one instrument. */
    private static void filterInstrument(HomeActivity home, String id, String name) {
        tap(home, R.id.tv_tab_3);
        choose("筛选乐器");
        // Choosing 筛选乐器 starts ChooseInstrumentActivity, which is not built here; its reply is
        // faked below.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseInstrumentActivity.class.getName(), pick.getComponent().getClassName());
        long settle = System.currentTimeMillis() + 300;
        // Lets 300 ms of real time pass before the result is handed back.
        Ui.waitFor(() -> System.currentTimeMillis() > settle);
        InstrumentCategoryBean category = new InstrumentCategoryBean();
        // InstrumentBean is an inner class, so it needs a category instance to create it.
        InstrumentCategoryBean.InstrumentBean bean = category.new InstrumentBean();
        bean.setId(id);
        bean.setName(name);
        category.setBeans(new ArrayList<>(Arrays.asList(bean)));
        // The reply carries RESULT_OK and a "list" extra holding one category with one instrument,
        // e.g. 103 / 小提琴.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<>(Arrays.asList(category))));
        // Dismissing the popup lets the next choose find a freshly shown one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    private static void assertOpens(HomeActivity home, int row, Class<?> page, String id) {
        ListView list = ((PullToRefreshListView) Ui.shown(home, R.id.ptr_listview)).getRefreshableView();
        int at = row + list.getHeaderViewsCount();
        // The header count is added so the row index names a data item; the clicked view is null.
        list.performItemClick(null, at, list.getItemIdAtPosition(at));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(page.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
    }

    /** The texts of each row of the nearby list, as the adapter draws them. */
    static List<List<String>> rows(Activity a) {
        ListView list = ((PullToRefreshListView) Ui.shown(a, R.id.ptr_listview)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // The header wrapper is removed so header views are not counted as rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return Ui.rows(adapter, list);
    }

    static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows(a)) {
            // A row's first text is the user's name.
            out.add(row.get(0));
        }
        return out;
    }
}
