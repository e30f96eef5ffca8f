package com.torsalia.driver;

import static com.torsalia.TestSupport.login;
import static com.torsalia.TestSupport.server;
import static com.torsalia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalia.AppTestRunner;
import com.torsalia.TestSupport;
import com.torsalia.bean.OrderData;
import com.torsalia.driver.activity.DrawerActivity;
import com.torsalia.driver.activity.ModifyPriceActivity;
import com.torsalia.driver.activity.ProfileActivity;
import com.torsalia.driver.activity.WebViewActivity;
import com.torsalia.driver.adapter.OrdersAdapter;
import com.torsalia.fragment.OrderListFragment;
import com.torsalia.service.LocationService;
import com.torsalia.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class DrawerTest {
    /** Drawer profile and counters, settings rows, the three tabs with pull, load-more, automatic refresh and row actions, result 4120, the location service. */
    @Test
    public void drawerMainScreen() throws Exception {
        login();
        // setup runs create, start and resume; by then LocationService has been started, which the
        // next line reads back as the next started service.
        ActivityController<DrawerActivity> c = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity aty = c.get();
        assertEquals(LocationService.class.getName(), shadowOf(aty).getNextStartedService().getComponent().getClassName());
        // action0 to action2 are counter views, each with a tvTitle child. The values come from
        // the server, so the test waits for the first and then reads the others directly.
        waitFor(() -> "3".equals(title(aty, R.id.action0)));
        assertEquals("255.00", title(aty, R.id.action1));
        assertEquals("4.8", title(aty, R.id.action2));
        assertEquals("王", ((TextView) aty.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("138****8000", ((TextView) aty.findViewById(R.id.phone_tv)).getText().toString());
        TabLayout tabs = aty.findViewById(R.id.tabs);
        assertEquals("配送中", tabs.getTabAt(1).getText().toString());

        PullToRefreshListView todo = aty.findViewById(R.id.order_list_todo);
        waitFor(() -> rows(todo) != null && rows(todo).getCount() == 10);
        // row() inflates a fresh view from the adapter rather than taking the one on screen. Its
        // button acts on item 0, order 1001: the server sets its status to 2 and the list shrinks
        // from 10 to 9.
        row(todo, 0).findViewById(R.id.btnAction).performClick();
        waitFor(() -> rows(todo).getCount() == 9);
        assertEquals("2", server().order("1001").get("status"));
        pull(todo, 20, 600);
        waitFor(() -> rows(todo).getCount() == 10 && !todo.isRefreshing());
        assertEquals("1002", rows(todo).getItem(0).Id);
        // A negative top offset on the last position scrolls fully down, so the upward drag from
        // 300 to 20 counts as pulling from the end and loads one more order, giving 11.
        todo.getRefreshableView().setSelectionFromTop(10, -todo.getHeight()); // scrolled to the end
        pull(todo, 300, 20);
        waitFor(() -> rows(todo).getCount() == 11 && !todo.isRefreshing());
        ((OrderListFragment) aty.getSupportFragmentManager().getFragments().get(0)).pendingRefresh();
        // The fragment was marked for refresh just before, so pause and resume make it reload.
        // Idling the main looper for one second runs work posted within that time, and the list
        // comes back to its first page of 10.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(todo).getCount() == 10 && !todo.isRefreshing());

        PullToRefreshListView doing = aty.findViewById(R.id.order_list_doing);
        waitFor(() -> rows(doing) != null && rows(doing).getCount() == 3);
        // In the doing tab the first row's action reads 取货; tapping it moves order 1013 to server
        // status 3 and sets the row's StatusDesc to 送货中.
        View r = row(doing, 0);
        assertEquals("取货", ((TextView) r.findViewById(R.id.btnAction)).getText().toString());
        r.findViewById(R.id.btnAction).performClick();
        waitFor(() -> "送货中".equals(rows(doing).getItem(0).StatusDesc));
        assertEquals("3", server().order("1013").get("status"));

        aty.findViewById(R.id.ll_profile).performClick();
        Intent profile = shadowOf(aty).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Result code 4120 carries an order as JSON in the json extra; here it changes item 1 of
        // the doing list, order 1014, to price 120 without a reload.
        shadowOf(aty).receiveResult(profile, 4120, new Intent().putExtra("json", "{\"id\":\"1014\",\"status\":\"3\",\"price\":\"120\"}"));
        assertEquals("120", rows(doing).getItem(1).Price);
        aty.findViewById(R.id.ll_protocol).performClick();
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the path suffix of the url extra is checked.
        assertTrue(web.getStringExtra("url").endsWith("/protocol.html"));

        ((ViewPager) aty.findViewById(R.id.pager)).setCurrentItem(2);
        // The done list is read after switching the pager to page 2; its first order, 1016, is the
        // commented order that CommentTest reads.
        PullToRefreshListView done = aty.findViewById(R.id.order_list_done);
        waitFor(() -> rows(done) != null && rows(done).getCount() == 3);
        assertEquals("1016", rows(done).getItem(0).Id);

        // The first back press does not quit and the second does; quitting also stops
        // LocationService on the application.
        assertFalse(TestSupport.quitsOnBack(aty));
        assertTrue(TestSupport.quitsOnBack(aty));
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** A recreated drawer screen lists through its restored fragments and leaves no receiver of the old one; its receiver tells a lost network apart. */
    @Test
    public void drawerRecreated() throws Exception {
        login();
        ActivityController<DrawerActivity> c = Robolectric.buildActivity(DrawerActivity.class).setup();
        // mReceivers is LocalBroadcastManager's internal receiver map. Equal sizes before and
        // after recreate show that the destroyed instance unregistered as many receivers as the
        // new one registered.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(c.get()), "mReceivers");
        int registered = receivers.size();
        c.recreate();
        assertEquals(registered, receivers.size());
        PullToRefreshListView todo = c.get().findViewById(R.id.order_list_todo);
        waitFor(() -> rows(todo) != null && rows(todo).getCount() == 10);

        // The recreated activity's _receiver is read by reflection and called directly with a
        // CONNECTIVITY_ACTION marked as no connectivity; the last BaseBroadcastReceiver log line
        // shows which branch ran.
        BroadcastReceiver r = ReflectionHelpers.getField(c.get(), "_receiver");
        r.onReceive(c.get(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("BaseBroadcastReceiver");
        assertEquals("noNetworkAction", log.get(log.size() - 1).msg);
    }

    /**
     * Three items: 45.00×2 + 6.50×3 + 22.80×1 = 90.00 + 19.50 + 22.80 = 132.30, the starting
     * total.
     */
    static final String ORDER_1013 = "{\"id\":\"1013\",\"superinfo\":{\"item\":[{\"pid\":\"p4\",\"name\":\"牛奶(箱)\",\"price\":\"45.00\","
            + "\"number\":\"2\"},{\"pid\":\"p5\",\"name\":\"苹果(斤)\",\"price\":\"6.50\",\"number\":\"3\"},{\"pid\":\"p6\",\"name\":\"卷纸(提)\",\"price\":\"22.80\",\"number\":\"1\"}]}}";

    /** One row per product, the total follows an edit, super/modifyprice answers result 4120 with the order, or a refusal that is shown. */
    @Test
    public void changeQuantities() throws Exception {
        login();
        // The same items under id 1001, which the server refuses; the refusal appears in a dialog
        // and the screen stays open.
        ModifyPriceActivity other = Robolectric.buildActivity(ModifyPriceActivity.class, new Intent().putExtra("json", ORDER_1013.replace("1013", "1001"))).setup().get();
        other.findViewById(R.id.btnSave).performClick();
        waitFor(() -> TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该货单不能修改") != null);
        assertFalse(other.isFinishing());
        ModifyPriceActivity aty = Robolectric.buildActivity(ModifyPriceActivity.class, new Intent().putExtra("json", ORDER_1013)).setup().get();
        // Product index 1 is the second row, and its name carries a 1-based prefix.
        assertEquals("2.苹果(斤)", ((TextView) product(aty, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("合计：￥ 132.30", total(aty));
        number(aty, 1).setText("5");
        // Raising apples from 3 to 5 adds 2 × 6.50 = 13.00, so 132.30 + 13.00 = 145.30.
        assertEquals("合计：￥ 145.30", total(aty));
        aty.findViewById(R.id.btnSave).performClick();
        waitFor(aty::isFinishing);
        // On success the screen finishes with result 4120, and the updated order's JSON carries
        // the new number and total in SuperInfo.
        assertEquals(4120, shadowOf(aty).getResultCode());
        OrderData o = GsonUtil.Json2Bean(shadowOf(aty).getResultIntent().getStringExtra("json"), OrderData.class);
        assertEquals("5", o.SuperInfo.Items.get(1).Number);
        assertEquals("145.30", o.SuperInfo.Total);
    }

    /** Leaving a quantity field normalises it: blank to 0, ".5" to 0.5, "5." to 5.0, text to a toast and 0. */
    @Test
    public void quantityNormalising() {
        ModifyPriceActivity aty = Robolectric.buildActivity(ModifyPriceActivity.class, new Intent().putExtra("json", ORDER_1013)).setup().get();
        EditText et = number(aty, 0);
        // Blank milk becomes 0, which removes 90.00: 132.30 − 90.00 = 42.30.
        assertEquals("0", leave(aty, et, ""));
        assertEquals("合计：￥ 42.30", total(aty));
        // 0.5 × 45.00 = 22.50, so 42.30 + 22.50 = 64.80.
        assertEquals("0.5", leave(aty, et, ".5"));
        assertEquals("合计：￥ 64.80", total(aty));
        // 5 × 45.00 = 225.00, so 42.30 + 225.00 = 267.30.
        assertEquals("5.0", leave(aty, et, "5."));
        assertEquals("合计：￥ 267.30", total(aty));
        // Non-numeric text stays in the field, but the toast appears and the item counts as 0 in
        // the total, back to 42.30.
        assertEquals("abc", leave(aty, et, "abc"));
        assertEquals("请输入正确的数字格式！", ShadowToast.getTextOfLatestToast());
        assertEquals("合计：￥ 42.30", total(aty));
    }

    /**
     * Normalising happens on focus change: focus the field, type, then move focus to the third
     * product's field. The returned text is the field after that change, so et must not be product
     * 2 itself.
     */
    private static String leave(ModifyPriceActivity aty, EditText et, String typed) {
        et.requestFocus();
        et.setText(typed);
        number(aty, 2).requestFocus();
        return et.getText().toString();
    }

    private static View product(ModifyPriceActivity aty, int i) {
        // Product rows sit at odd indices of ll_container (1, 3, 5), so product i is child 2i+1.
        return ((ViewGroup) aty.findViewById(R.id.ll_container)).getChildAt(2 * i + 1);
    }

    private static EditText number(ModifyPriceActivity aty, int i) {
        return product(aty, i).findViewById(R.id.etNumber);
    }

    private static String total(ModifyPriceActivity aty) {
        return ((TextView) aty.findViewById(R.id.tvTotal)).getText().toString();
    }

    /** A finger dragging the list from one height to another and letting go: down for a reload, up at the end for the next page. */
    private static void pull(PullToRefreshListView lv, int from, int to) {
        // Idling 100 ms first lets work posted earlier run before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        // Fourteen MOVE steps, computed with integer division as from + (to−from)·i/14; from 20 to
        // 600 the first step lands at 20 + 580/14 = 61.
        for (int i = 1; i <= 14; i++) lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 14, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, to, 0));
    }

    private static String title(DrawerActivity aty, int id) {
        return ((TextView) aty.findViewById(id).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static OrdersAdapter rows(PullToRefreshListView lv) {
        // The list wraps its adapter with header and footer views, so the OrdersAdapter is
        // unwrapped; before loading there is no adapter, and this returns null.
        HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getRefreshableView().getAdapter();
        return a == null ? null : (OrdersAdapter) a.getWrappedAdapter();
    }

    private static View row(PullToRefreshListView lv, int i) {
        return rows(lv).getView(i, null, lv.getRefreshableView());
    }
}
