package com.obbero.concertperformer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obbero.concertperformer.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host (README): launches SplashActivity against the server that the setting
 * concertperformer.server names, follows the activities it starts, and prints each screen's class
 * and visible texts. Not a test: surefire runs it only when asked by name.
 */
@RunWith(AppTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            for (int i = 0; i < 50 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                Ui.advance(100);
                Thread.sleep(50);
            }
            System.out.println(screen.getClass().getName() + ": " + Ui.texts(screen.getWindow().getDecorView()));
            screen = Ui.next(screen);
        }
    }
}
