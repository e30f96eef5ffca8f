/*
 * Drives the launch screen through its timed hand-off. Each run builds StartupActivity, moves
 * main-looper time past its delay, and reads which activity it started. The route depends on
 * stored state: whether the intro marker is saved and whether a user is logged in. A logged-in
 * start must also begin location updates that fill the shared app data.
 */
package com.torsalia.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.torsalia.AppTestRunner;
import com.torsalia.BaseApplication;
import com.torsalia.TestSupport;
import com.torsalia.bean.AppData;
import com.torsalia.driver.activity.LoginActivity;
import com.torsalia.driver.activity.MainActivity;
import com.torsalia.driver.activity.StartupActivity;
import com.torsalia.driver.activity.SplashActivity;
import com.torsalia.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class StartupTest {
    @Test
    public void firstRunGoesToIntro() {
        StartupActivity aty = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // 1600 ms of looper time covers the screen's delay, so by then the next activity has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BaseApplication.getInstance().getAppData().ScreenWidth > 0);
        assertTrue(BaseApplication.getInstance().getXAddr().startsWith("http://127.0.0.1:"));
    }

    /** Intro seen: no stored user → login, no location; stored user → location started (known fix read), main screen. */
    @Test
    public void routesByStoredUser() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        AppData data = app.getAppData();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Saving this marker makes the intro count as seen, so the route falls through to the
        // stored-user check.
        LocalStorage.getInstance(app).setItem("key_splash_page", "1.0");
        assertEquals(LoginActivity.class.getName(), route());
        // With no user, no location request is running, so a fix fed to the manager must leave the
        // latitude at zero.
        shadowOf(lm).simulateLocation(fix());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, data.Latitude, 0);
        TestSupport.login();
        assertEquals(MainActivity.class.getName(), route());
        // The fix simulated earlier is now the provider's last known one, so starting location
        // delivers it without a new fix; the wait also covers the address, which is filled in
        // later.
        TestSupport.waitFor(() -> data.Latitude == 39.63 && data.LocationAddress != null);
        assertNotNull(data.AppVersion);
    }

    private static String route() {
        StartupActivity aty = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Nothing has been started before the looper runs, which shows the hand-off is delayed
        // rather than done during setup.
        assertNull(shadowOf(aty).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(aty.isFinishing());
        return shadowOf(aty).getNextStartedActivity().getComponent().getClassName();
    }

    private static Location fix() {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(39.63);
        l.setLongitude(118.18);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
