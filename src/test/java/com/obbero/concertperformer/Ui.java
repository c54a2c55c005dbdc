package com.obbero.concertperformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: wait for the server's replies, follow started activities, read a screen's texts, tap and answer pickers. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds (replies come from background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the value is the expected one (replies come from the server), else fails showing it. */
    public static <T> void eventually(T expected, Supplier<T> actual) {
        try {
            waitFor(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the activity that the given one started last, or returns null when there is none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view with this id that is shown on screen (tabs keep hidden pages with the same ids). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(Activity a, int id) {
        return (T) shown(a.getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many Volley request queues have been started (each runs one cache thread). */
    public static long volleyQueues() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts that the adapter's items show, item by item. */
    public static List<List<String>> rows(Adapter adapter, ViewGroup parent) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(texts(adapter.getView(i, null, parent)));
        }
        return out;
    }

    /** The text of the TextView with this id. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list view inside the pull-to-refresh list with this id under the view. */
    public static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** Taps a view, which a user can only do while it is shown and enabled. */
    public static void tap(Activity a, int id) {
        View v = shown(a, id);
        assertTrue(v != null && v.isEnabled());
        v.performClick();
    }

    /** The item of the action sheet on show (ActionSheetDialog) that shows the text. */
    public static View sheetItem(String text) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Hands back the instrument picker's result (issue 3's screen) for the request just started. */
    public static void pick(Activity from, String... idNames) {
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(ChooseInstrumentActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<InstrumentCategoryBean> list = new ArrayList<>();
        InstrumentCategoryBean category = new InstrumentCategoryBean();
        ArrayList<InstrumentCategoryBean.InstrumentBean> beans = new ArrayList<>();
        for (int i = 0; i + 1 < idNames.length; i += 2) {
            InstrumentCategoryBean.InstrumentBean bean = category.new InstrumentBean();
            bean.setId(idNames[i]);
            bean.setName(idNames[i + 1]);
            beans.add(bean);
        }
        category.setBeans(beans);
        list.add(category);
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("list", beans.isEmpty() ? new ArrayList<>() : list));
    }
}
