/*
 * Launches StartupActivity with a launcher intent, lets its queued work run, then builds whichever
 * activity it started next and prints that activity's name and visible texts. Hosts other than
 * this machine are kept out first.
 */
package com.torsalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalia.driver.activity.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as Android does (README: mvn -B test -Dtest=AppLauncher), lets StartupActivity
 * route, and prints where it landed with the texts on screen. The server is the one the settings
 * torsalia.xaddr / torsalia.xbaseaddr name, by default the stand-in on port 8080.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        AppTestRunner.keepOffOtherHosts();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.torsalia.driver", StartupActivity.class.getName());
        Activity aty = Robolectric.buildActivity(StartupActivity.class, main).setup().get();
        // Runs main-looper tasks due within 1.6 seconds, so a delayed start from the first screen
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(aty).getNextStartedActivity();
        Activity landed = Robolectric.buildActivity(classOf(next), next).setup().get();
        // Two more seconds let the landed screen's posted work, such as replies handled on the
        // main looper, update its views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Landed on " + landed.getClass().getSimpleName());
        print(landed.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View v) {
        // Only shown, non-empty TextViews print, indented two spaces. The walk then goes
        // depth-first through each ViewGroup's children in order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
