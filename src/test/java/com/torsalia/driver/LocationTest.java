/*
 * Checks location capture and reporting. LocationService and BaseApplication.startLocation store a
 * simulated fix and its address in the application's AppData, and LocationUpdateReceiver posts
 * coordinates to the test server, limited by a 120-second throttle and a daytime window. Time is
 * controlled by replacing the default TimeZone, which is restored after each test, and by writing
 * the receiver's static _lastTS field through reflection. Both atHour and lastSent therefore run
 * just before each broadcast.
 */
package com.torsalia.driver;

import static com.torsalia.TestSupport.login;
import static com.torsalia.TestSupport.server;
import static com.torsalia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.torsalia.AppTestRunner;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;
import com.torsalia.driver.receiver.LocationUpdateReceiver;
import com.torsalia.service.LocationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(AppTestRunner.class)
public class LocationTest {
    /**
     * This is captured when the instance is built so that restoreZone can undo atHour; JUnit
     * builds a new instance for each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The service stores a fix and its address in AppData, until it is destroyed; its alarm's broadcast sends them by user/savecoordinates. */
    @Test
    public void backgroundLocation() throws Exception {
        String id = login().Id;
        Context app = RuntimeEnvironment.getApplication();
        // The service is created and started before the fix is simulated, so the fix reaches it.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.simulateLocation(fix("network", 30.2662, 120.1559));
        AppData d = BaseApplication.getInstance().getAppData();
        waitFor(() -> d.LocationAddress != null);
        assertEquals(30.2662, d.Latitude, 1e-9);
        assertEquals("浙江省杭州市上城区石桥街道石桥路88号石桥大厦", d.LocationAddress);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every 120000 ms, the same 120 s that the receiver's throttle allows.
        assertEquals(120000, alarm.getIntervalMs());
        atHour(10);
        // At 10:30, with the last send 120 s ago, sending is allowed, so firing the alarm's
        // PendingIntent posts the stored "lat,lng".
        lastSent(-120);
        alarm.operation.send();
        waitFor(() -> "30.2662,120.1559".equals(server().position(id)));
        service.destroy();
        Location later = fix("network", 31.0, 121.0);
        // The later fix is moved a minute on so that it is newer; because the service has been
        // destroyed, AppData keeps the old latitude.
        later.setElapsedRealtimeNanos(later.getElapsedRealtimeNanos() + 60_000_000_000L); // a minute on
        lm.simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.2662, d.Latitude, 1e-9);
    }

    /** BaseApplication.startLocation puts the first fix (GPS too) and its address into AppData. */
    @Test
    public void locationAtStart() {
        BaseApplication.getInstance().startLocation();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix("gps", 30.2749, 120.1506));
        AppData d = BaseApplication.getInstance().getAppData();
        waitFor(() -> d.LocationAddress != null);
        assertEquals(30.2749, d.Latitude, 1e-9);
        assertEquals(120.1506, d.Longitude, 1e-9);
        assertEquals("浙江省杭州市西湖区青枫街道杏花路与青枫路交叉口杏花路口", d.LocationAddress);
    }

    /** Coordinates go out at most once per 120 s and only from 08:00 to 22:59 device time. */
    @Test
    public void receiverThrottleAndHours() throws Exception {
        String id = login().Id;
        // At −119 s the send falls inside the 120 s window and is refused. Each call uses a new
        // latitude so that an earlier position cannot satisfy the check.
        assertFalse(sends(id, "31.1", 10, -119));
        assertTrue(sends(id, "31.2", 8, -120));
        // Hour 22 (22:30) is still allowed, while 23 and 7 are not, which gives the 08:00 to 22:59
        // window.
        assertTrue(sends(id, "31.3", 22, -120));
        assertFalse(sends(id, "31.4", 23, -120));
        assertFalse(sends(id, "31.5", 7, -120));
    }

    private static boolean sends(String driver, String lat, int hour, int ago) throws Exception {
        atHour(hour);
        lastSent(ago);
        new LocationUpdateReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("lat", lat).putExtra("lng", "121.5"));
        // The send completes asynchronously: the sleep gives the request time, and idling then
        // runs main-thread callbacks before the server is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return (lat + ",121.5").equals(server().position(driver));
    }

    /** Device time zone in which the clock now shows hour:30. */
    private static void atHour(int hour) {
        // Worked example: with the time 02:00 UTC (7200000 ms into the day) and hour 10, 36000000
        // + 1800000 − 7200000 = 30600000 ms, an offset of +8.5 h. The double modulo keeps the
        // result in 0..day, and values over 12 h become negative so the offset stays within ±12 h.
        long day = 86400000, off = ((hour * 3600000L + 1800000 - System.currentTimeMillis() % day) % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (off > day / 2 ? off - day : off), "T"));
    }

    /** The receiver's last send, seconds from now (early in a second, so the count doesn't tick over). */
    private static void lastSent(int seconds) throws Exception {
        while (System.currentTimeMillis() % 1000 > 700) Thread.sleep(50);
        Field f = LocationUpdateReceiver.class.getDeclaredField("_lastTS");
        f.setAccessible(true);
        // _lastTS is an int of epoch seconds, set here to now plus the given offset, for example
        // −120 for two minutes ago.
        f.setInt(null, (int) (System.currentTimeMillis() / 1000) + seconds);
    }

    static Location fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
