package com.torsalia.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torsalia.AppTestRunner;
import com.torsalia.BaseApplication;
import com.torsalia.driver.activity.StartupActivity;
import com.torsalia.driver.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class StartupTest {
    @Test
    public void firstRunGoesToIntro() {
        StartupActivity aty = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BaseApplication.getInstance().getAppData().ScreenWidth > 0);
        assertTrue(BaseApplication.getInstance().getXAddr().startsWith("http://127.0.0.1:"));
    }
}
