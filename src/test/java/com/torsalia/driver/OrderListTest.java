/*
 * Drives MainActivity's order tabs against the test server and checks both the lists and the order
 * fields the server has stored. serverOutOfReach switches the server off for the failure paths.
 * newOrders covers paging with the load-more footer, accepting an order and the empty view.
 * ordersInProgress covers the fee dialog, pick-up and delivery, the by-address tab and the reload
 * spinner. The static helpers tap, footer, count and rows are imported by OrderPagesTest and
 * OrderRulesTest.
 */
package com.torsalia.driver;

import static com.torsalia.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalia.AppTestRunner;
import com.torsalia.driver.activity.MainActivity;
import com.torsalia.driver.adapter.GroupsAdapter;
import com.torsalia.driver.adapter.OrdersAdapter;
import com.torsalia.utils.HttpRequest;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.IntStream;

@RunWith(AppTestRunner.class)
public class OrderListTest {
    /** New orders paged with load-more, which a failed request leaves ready; 接单 → confirm → graborder → row gone; none left → empty view. */
    @Test
    public void newOrders() throws Exception {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.listView);
        // The first page holds 10 orders.
        waitFor(() -> count(lv) == 10);
        serverOutOfReach(true);
        footer(lv).performClick();
        // With the server out of reach the load fails. The footer text returning to "查看更多" shows
        // the failure left load-more usable, so the next click loads rows 11 and 12.
        waitFor(() -> "查看更多".equals(footer(lv).getText().toString()));
        serverOutOfReach(false);
        footer(lv).performClick();
        waitFor(() -> count(lv) == 12);
        assertEquals("1012", rows(lv).getItem(11).Id);
        // find returns the first "接单" button, which belongs to the top row, order 1001.
        find(lv, "接单").performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> count(lv) == 11);
        assertEquals("接单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1002", rows(lv).getItem(0).Id);
        // The server's own record is checked, not just the list: status "2" and driver "101".
        assertEquals("2", server().order("1001").get("status"));
        assertEquals("101", server().order("1001").get("driver"));
        // The other eleven orders are grabbed by direct posts, bypassing the UI, so the list only
        // learns of it on the reload below.
        for (int i = 1002; i <= 1012; i++)
            HttpRequest.post(null, "order/graborder", List.of(new BasicNameValuePair("id", "" + i)), true);
        waitFor(() -> IntStream.rangeClosed(1002, 1012).allMatch(i -> "2".equals(server().order("" + i).get("status"))));
        c.pause().resume();
        // After pause and resume the list reloads with no new orders left, and the no-data view is
        // shown.
        waitFor(() -> count(lv) == 0);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.lyNoData).getVisibility());
    }

    /** Orders in progress: change fee (numeric check), pick up → 送货中, deliver → row gone; by-address tab lists groups; a failed reload ends its spinner. */
    @Test
    public void ordersInProgress() throws Exception {
        login();
        MainActivity aty = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(aty, "货单表");
        ListView lv = aty.findViewById(R.id.listOrder);
        waitFor(() -> count(lv) == 3 && find(lv, "更改费用") != null);
        assertEquals("1013", rows(lv).getItem(0).Id);
        find(lv, "更改费用").performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt's edit field is found by its prefilled text "10".
        TextView edit = (TextView) find(prompt.getWindow().getDecorView(), "10");
        edit.setText("12a");
        click(prompt, "确定");
        assertEquals("请输入正确的数字！", ShadowToast.getTextOfLatestToast());
        // "12a" fails the numeric check: a toast appears and the prompt stays open.
        assertTrue(prompt.isShowing());
        edit.setText("12.5");
        click(prompt, "确定");
        // The price is stored as typed, "12.5", but the row shows it with two decimals as "￥
        // 12.50".
        waitFor(() -> "12.5".equals(rows(lv).getItem(0).Price));
        assertEquals("12.5", server().order("1013").get("price"));
        assertNotNull(find(lv, "￥ 12.50"));

        find(lv, "取货").performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        // After pick-up the row's status reads "送货中" and its action turns into "送达".
        waitFor(() -> find(lv, "送货中") != null && find(lv, "送达") != null);
        assertEquals("取货成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server().order("1013").get("status"));
        find(lv, "送达").performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> count(lv) == 2);
        assertEquals("送货成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("4", server().order("1013").get("status"));
        // The delivered order leaves the list, so 1014 moves to the top.
        assertEquals("1014", rows(lv).getItem(0).Id);

        tap(aty, "按地址分类");
        ListView lg = aty.findViewById(R.id.listGroup);
        waitFor(() -> count(lg) == 2);
        // The group rows sit inside a header/footer wrapper, so the GroupsAdapter is unwrapped to
        // read them.
        GroupsAdapter g = (GroupsAdapter) ((HeaderViewListAdapter) lg.getAdapter()).getWrappedAdapter();
        assertEquals("a2", g.getItem(0).ID);
        assertEquals("河北省,唐山市,路北区", g.getItem(1).FullName());
        assertEquals(View.VISIBLE, lg.getVisibility());

        serverOutOfReach(true);
        tap(aty, "按时间分类");
        SwipeRefreshLayout swipe = aty.findViewById(R.id.swipeOrder);
        // Switching to the by-time tab starts the refresh at once. With the server out of reach,
        // the failed load must still stop the spinner.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
    }

    /**
     * The label is a text inside a clickable tab, so the click goes to its parent.
     */
    static void tap(Activity aty, String text) {
        ((View) find(aty.getWindow().getDecorView(), text).getParent()).performClick();
    }

    static TextView footer(ListView lv) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
        // The footer is the last view of the header/footer adapter, and its first child is the
        // text that changes while loading.
        return (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0);
    }

    static int count(ListView lv) {
        Adapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // Before an adapter is set this returns -1, so a wait for 0 rows cannot pass before the
        // load.
        return a == null ? -1 : a.getCount();
    }

    static OrdersAdapter rows(ListView lv) {
        return (OrdersAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }
}
