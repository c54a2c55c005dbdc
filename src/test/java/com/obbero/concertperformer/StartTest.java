/*
 * Checks the first-run path from splash through the three guide pages to the five home tabs, then
 * that a second launch skips the guide; AppTestRunner points the app at the test server.
 */
package com.obbero.concertperformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obbero.concertperformer.home.HomeActivity;
import com.obbero.concertperformer.login.GuideActivity;
import com.obbero.concertperformer.login.SplashActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartTest {

    /** Job 1: splash with the server's start image, guide pages on the first run, then the five tabs. */
    @Test
    public void splashGuideThenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView start = splash.findViewById(R.id.imageView1);
        // Waits for the start image from the server to load, recognised by its bitmap width of 120
        // pixels.
        Ui.waitFor(() -> start.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) start.getDrawable()).getBitmap().getWidth() == 120);

        // Moves the looper clock 2000 ms so work the splash posted for that time runs before
        // Ui.next looks for the started screen.
        Ui.advance(2000);
        Activity guide = Ui.next(splash);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.whatsnew_viewpager);
        Ui.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Ui.texts(guide.getWindow().getDecorView()).contains("记录你的每一次演奏"));
        // Moves to index 2, the last of the three pages, before tapping the experience button.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.btn_experience).performClick();
        Activity home = Ui.next(guide);
        assertTrue(home instanceof HomeActivity);
        assertTrue(Ui.texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("首页", "音乐厅", "附近", "圈子", "我的")));

        // A second splash, after the guide has been passed, must go straight to HomeActivity.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.advance(2000);
        assertTrue(Ui.next(again) instanceof HomeActivity);
    }
}
