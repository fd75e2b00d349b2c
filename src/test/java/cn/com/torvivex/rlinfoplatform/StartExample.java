/*
 * Runs the app from its first screen to the main screen and prints the visible text of each screen
 * on the way. Screens are built with Robolectric, and each next screen is opened from the Intent
 * the previous one started. Server answers arrive on other threads, so the test alternates between
 * idling the main looper and polling a condition through TestEnv.await. TestEnv must be set up or
 * pointed before WelcomeActivity is created, so its first requests already reach the chosen
 * server.
 */
package cn.com.torvivex.rlinfoplatform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.activity.LoginActivity;
import cn.com.torvivex.rlinfoplatform.activity.NewMainActivity;
import cn.com.torvivex.rlinfoplatform.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches the app from WelcomeActivity, logs in as a user would and prints what each
 * screen shows. With -Drli.host=URL it talks to a running server stand-in (see README), else it starts
 * one in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        String host = System.getProperty("rli.host");
        // TestEnv.setUp starts a StandInServer and points the app at it. TestEnv.point only swaps
        // the app's hosts and HTTP client and leaves any outside server's state as it is.
        if (host == null || host.isEmpty()) TestEnv.setUp(); else TestEnv.point(host);

        Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        show(welcome);
        // Advances the main looper's clock by three seconds so work the welcome screen posted with
        // a delay runs before the next line expects a started LoginActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LoginActivity login = (LoginActivity) open(welcome, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity leaves the Intent queued, so open on the next line can still
        // take it with getNextStartedActivity.
        TestEnv.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Activity main = open(login, NewMainActivity.class);
        // Reaching NewMainActivity is not enough: the wait lasts until the home page's loaded
        // content shows the expected heading, so the printed text is the filled page.
        TestEnv.await(() -> text(main.getWindow().getDecorView()).contains("通知公告"));
        show(main);
    }

    /**
     * Takes the Intent `from` started, asserts it targets `expected`, and builds and resumes that
     * screen with the Intent. An Intent with no component would fail inside the assert.
     */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, next).setup().get();
        // Runs what the new screen posted during setup before its text is read.
        ShadowLooper.idleMainLooper();
        show(a);
        return a;
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + text(a.getWindow().getDecorView()));
    }

    /**
     * Walks the view tree depth-first. Each shown TextView with non-empty text, including buttons
     * and edit fields, adds its text plus " | ". For example, a group holding "A", an empty label
     * and "B" gives "A | B | ". Views under a hidden parent are skipped because isShown checks the
     * ancestors.
     */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
