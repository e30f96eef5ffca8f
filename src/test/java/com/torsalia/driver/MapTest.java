/*
 * Robolectric tests for the three map screens: the place search, the order map and the address
 * picker. Each test builds its activity from an intent with setup() and then, before asserting,
 * either polls with waitFor for work done off the main thread or drains the main looper so posted
 * callbacks run. Location is driven by simulating fixes on the shadowed LocationManager and by
 * seeding AppData. assertOnScreen converts coordinates to pixels through the map's projection and
 * checks them against the view's bounds. settle gives searches still on the worker time to post
 * their answers, then runs those answers.
 */
package com.torsalia.driver;

import static com.torsalia.TestSupport.find;
import static com.torsalia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.Places;
import com.torsalia.AppTestRunner;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AddressBean;
import com.torsalia.bean.AppData;
import com.torsalia.bean.LocationData;
import com.torsalia.driver.activity.LocationActivity;
import com.torsalia.driver.activity.LocationSearchActivity;
import com.torsalia.driver.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MapTest {
    /** Typing searches map/search in the caller's scope; a pick returns pid and full name with the tag as result code. */
    @Test
    public void searchPlaceAndPick() {
        // The tag extra comes back as the activity's result code. The pid is the scope the search
        // runs in, and the picked place's pid "130205001" extends it.
        Intent in = new Intent().putExtra("tag", 0x1002).putExtra("pid", "130205");
        LocationSearchActivity aty = Robolectric.buildActivity(LocationSearchActivity.class, in).setup().get();
        ((EditText) aty.findViewById(R.id.edit_address_edit_address)).setText("唐山");
        ListView lv = aty.findViewById(R.id.listView);
        // The list gets its adapter only when the answer arrives, so the test polls for it instead
        // of asserting at once.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // ShortName leaves out the county, while the returned "name" at the end carries the full
        // chain from county down.
        assertEquals("开平街道,新苑社区", ((LocationData) lv.getAdapter().getItem(1)).ShortName());
        // A row click finishes the activity with the result instead of opening another screen.
        shadowOf(lv).performItemClick(1);
        assertTrue(aty.isFinishing());
        assertEquals(0x1002, shadowOf(aty).getResultCode());
        assertEquals("130205001", shadowOf(aty).getResultIntent().getStringExtra("pid"));
        assertEquals("开平区,开平街道,新苑社区", shadowOf(aty).getResultIntent().getStringExtra("name"));
    }

    /** The order's marker is framed with the device position, again after a fix, to which my-location returns; without coordinates a dialog. */
    @Test
    public void orderOnMap() {
        // The device position is seeded in the shared AppData before the activity starts, so the
        // first framing already includes it.
        AppData d = BaseApplication.getInstance().getAppData();
        d.Latitude = 39.60;
        d.Longitude = 118.10;
        // The order's coordinates sit under coords with these upper-case keys. An order without
        // them is the second case below.
        Intent in = new Intent().putExtra("json", "{\"id\":\"1001\",\"coords\":{\"COORDS-LAT\":39.7052,\"COORDS-LNG\":118.3068}}");
        MapActivity aty = Robolectric.buildActivity(MapActivity.class, in).setup().get();
        MapView mv = aty.findViewById(R.id.map);
        AMap map = mv.getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        LatLng order = map.getMapScreenMarkers().get(0).getPosition();
        assertEquals(39.7052, order.latitude, 1e-9);
        assertEquals(118.3068, order.longitude, 1e-9);
        // Both the order marker and the seeded device position (39.60, 118.10) must project inside
        // the view.
        assertOnScreen(mv, order, new LatLng(39.60, 118.10));
        shadowOf((LocationManager) aty.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(LocationTest.fix("network", 39.95, 118.60));
        // The location callback is posted on the main looper, so it only takes effect after
        // idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertOnScreen(mv, order, new LatLng(39.95, 118.60));
        // The camera is moved far away first, so the button's effect shows. The target must come
        // back to the latest fix (39.95, 118.60), not to the seeded AppData position.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.0, 120.0)));
        aty.findViewById(R.id.btn_location).performClick();
        assertEquals(39.95, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(118.60, map.getCameraPosition().target.longitude, 1e-9);

        // An order JSON with only an id: no marker is placed, and a dialog with the no-coordinates
        // text is shown instead.
        MapActivity none = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("json", "{\"id\":\"1003\"}")).setup().get();
        assertTrue(((MapView) none.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该订单没有位置坐标信息"));
    }

    /** The map centre's nearby places fill the list; a device fix moves the centre and drops a page still on its way;
     *  my-location returns; a scroll to the end adds the next page once; a resume asks for the device position again. */
    @Test
    public void pickAddressOnMap() throws Exception {
        Intent in = new Intent().putExtra("lat", 30.272).putExtra("lng", 120.153);
        ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class, in).setup();
        LocationActivity aty = c.get();
        ListView lv = aty.findViewById(R.id.listView);
        // The first page of nearby places holds 10 rows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        assertEquals("杏花路口", ((AddressBean) lv.getAdapter().getItem(0)).addrBrief);
        // The captured scroll listener is driven directly. onScroll(first 1, visible 9, total 10)
        // reaches the end because 1 + 9 = 10, which asks for the next page.
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        Places.answer(() -> { // a slow answer holds the search worker, so the next page is still on its way at the fix
            try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); }
            return () -> { };
        });
        // This page request is held by the slow answer, so it is still in flight when the fix
        // arrives below.
        scroll.onScroll(lv, 1, 9, 10);

        AMap map = ((MapView) aty.findViewById(R.id.map)).getMap();
        shadowOf((LocationManager) aty.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(LocationTest.fix("network", 30.2662, 120.1559));
        // A different first row means the search around the fix has replaced the list.
        waitFor(() -> "石桥大厦".equals(((AddressBean) lv.getAdapter().getItem(0)).addrBrief));
        settle();
        // settle lets the held page finish. A count still at 10 shows that page was dropped rather
        // than appended to the new centre's list.
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals(120.1559, map.getCameraPosition().target.longitude, 1e-9);
        aty.findViewById(R.id.btn_location).performClick();
        // The button moves the camera back to 30.272, the latitude passed in the intent, and the
        // list returns to that centre's places.
        assertEquals(30.272, map.getCameraPosition().target.latitude, 1e-9);
        waitFor(() -> "杏花路口".equals(((AddressBean) lv.getAdapter().getItem(0)).addrBrief));

        scroll.onScroll(lv, 1, 9, 10);
        // Two end-of-list scrolls in a row. The final count of exactly 12 (10 + 2 from the next
        // page) shows only one extra page was fetched.
        scroll.onScroll(lv, 1, 9, 10);
        waitFor(() -> lv.getAdapter().getCount() >= 12);
        settle();
        assertEquals(12, lv.getAdapter().getCount());
        assertEquals("晨光印务有限公司", ((AddressBean) lv.getAdapter().getItem(11)).addrBrief);

        // On resume the activity asks for the device position again. After idle the camera is back
        // on the fix's longitude, 120.1559.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120.1559, map.getCameraPosition().target.longitude, 1e-9);
    }

    /** Lets searches still on the worker answer. */
    private static void settle() throws InterruptedException {
        // The sleep gives worker threads time to post. idle() then runs what they posted on the
        // main thread.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOnScreen(MapView mv, LatLng... points) {
        // An unlaid-out view can report zero size, so the display's width and height are used as
        // the visible area.
        int w = mv.getWidth() > 0 ? mv.getWidth() : mv.getResources().getDisplayMetrics().widthPixels;
        int h = mv.getHeight() > 0 ? mv.getHeight() : mv.getResources().getDisplayMetrics().heightPixels;
        for (LatLng p : points) {
            Point s = mv.getMap().getProjection().toScreenLocation(p);
            // The edges count as on screen. The message shows the point and the bounds.
            assertTrue(s + " outside " + w + "x" + h, s.x >= 0 && s.x <= w && s.y >= 0 && s.y <= h);
        }
    }
}
