/*
 * Follows navigation from MainActivity into the secondary order screens. Each test clicks a row or
 * tile, reads the intent Robolectric recorded as started, builds the target activity from that
 * intent, and checks what the new screen lists. main() builds MainActivity and optionally taps a
 * tab label. The list helpers come from OrderListTest.
 */
package com.torsalia.driver;

import static com.torsalia.TestSupport.*;
import static com.torsalia.driver.OrderListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torsalia.AppTestRunner;
import com.torsalia.driver.activity.CommentActivity;
import com.torsalia.driver.activity.MainActivity;
import com.torsalia.driver.activity.OrderCommentedActivity;
import com.torsalia.driver.activity.OrderDeliveryActivity;
import com.torsalia.driver.activity.OrderDetailActivity;
import com.torsalia.driver.activity.OrderGroupByListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class OrderPagesTest {
    /** A group row opens OrderGroupByListActivity (tag 5), which lists the orders bound for that area. */
    @Test
    public void groupOrders() throws Exception {
        login();
        MainActivity aty = main("货单表");
        tap(aty, "按地址分类");
        ListView lg = aty.findViewById(R.id.listGroup);
        waitFor(() -> find(lg, "河北省,唐山市,路南区") != null);
        View row = find(lg, "河北省,唐山市,路南区");
        // performItemClick with the row's position fires the list's item-click listener as a user
        // tap would.
        lg.performItemClick(row, lg.getPositionForView(row), 0);
        // Robolectric records the start instead of opening the screen, so the next activity is
        // built from this intent.
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(OrderGroupByListActivity.class.getName(), next.getComponent().getClassName());
        // "a2" is the id of the group listed first, the one whose row was found by name.
        assertEquals("a2", next.getStringExtra("groupId"));
        Activity g = Robolectric.buildActivity(OrderGroupByListActivity.class, next).setup().get();
        ListView lv = g.findViewById(R.id.listView);
        // This group holds two orders, 1013 and 1014.
        waitFor(() -> count(lv) == 2);
        assertEquals("1013", rows(lv).getItem(0).Id);
        assertEquals("1014", rows(lv).getItem(1).Id);
        assertNotNull(find(g.getWindow().getDecorView(), "河北省,唐山市,路南区"));
    }

    /** "完成的货单" opens the finished orders (tag 4) with their scores; a score row opens the comment read-only. */
    @Test
    public void finishedOrders() throws Exception {
        login();
        MainActivity aty = main("货单表");
        find(aty.getWindow().getDecorView(), "完成的货单").performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(OrderDeliveryActivity.class.getName(), next.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(OrderDeliveryActivity.class, next).setup().get();
        ListView lv = d.findViewById(R.id.listView);
        // The test also waits for the score "4.5", because the rows can be drawn after the data
        // arrives.
        waitFor(() -> count(lv) == 3 && find(lv, "4.5") != null);
        assertEquals("1016", rows(lv).getItem(0).Id);
        // getChildAt(getHeaderViewsCount()) skips the header views and picks the first order row.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.lyAction).performClick();
        Intent c = shadowOf(d).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), c.getComponent().getClassName());
        assertEquals("1016", c.getStringExtra("id"));
        assertEquals(1, c.getIntExtra("hasComment", 0));
    }

    /** The personal page's tile opens the commented orders (tag 6). */
    @Test
    public void commentedOrders() throws Exception {
        login();
        MainActivity aty = main("个人");
        // action2 is the personal page's tile that leads to the commented orders.
        aty.findViewById(R.id.action2).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(OrderCommentedActivity.class.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(OrderCommentedActivity.class, next).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        waitFor(() -> count(lv) == 2);
        assertEquals("1016", rows(lv).getItem(0).Id);
        assertEquals("1017", rows(lv).getItem(1).Id);
        assertNotNull(find(a.getWindow().getDecorView(), "货主评价的货单"));
    }

    /** An order row opens OrderDetailActivity showing every field of the order. */
    @Test
    public void orderDetail() throws Exception {
        login();
        MainActivity aty = main(null);
        ListView lv = aty.findViewById(R.id.listView);
        // Requiring more than one child means the order rows have been laid out, not only the
        // header.
        waitFor(() -> count(lv) == 10 && lv.getChildCount() > 1);
        // lyContent is the part of the row that opens the detail, as opposed to its action button.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.lyContent).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        View v = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get().getWindow().getDecorView();
        // Each string must appear somewhere in the detail view. A missing one is named in the
        // failure message.
        for (String s : new String[]{"河北省,唐山市,路北区,建设路88号", "河北省,唐山市,开平区,新苑小区5号楼", "2015年06月20日",
                "瓷砖（300 公斤）", "￥ 80.00", "轻拿轻放", "利民建材", "13900001111"})
            assertNotNull(s, find(v, s));
    }

    static MainActivity main(String tab) {
        MainActivity aty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null tab leaves MainActivity on its default tab.
        if (tab != null) tap(aty, tab);
        return aty;
    }
}
