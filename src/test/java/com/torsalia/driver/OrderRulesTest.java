/*
 * Checks the text rules of the order and place beans, the OrdersAdapter button rules and list
 * paging. The bean tests parse JSON with GsonUtil, change fields, and compare each derived text.
 * adapterButtons reuses one row view across tabs and orders, so any visibility not reset on rebind
 * would show up. paging runs against the app and server, then calls OrderListBaseView.success
 * directly to pin down when a reply clears the rows.
 */
package com.torsalia.driver;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.torsalia.TestSupport.*;
import static com.torsalia.driver.OrderListTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalia.AppTestRunner;
import com.torsalia.bean.AddressBean;
import com.torsalia.bean.GroupData;
import com.torsalia.bean.LocationData;
import com.torsalia.bean.OrderData;
import com.torsalia.bean.OrderResult;
import com.torsalia.bean.SuperInfoBean;
import com.torsalia.driver.activity.MainActivity;
import com.torsalia.driver.activity.OrderDeliveryActivity;
import com.torsalia.driver.adapter.OrdersAdapter;
import com.torsalia.utils.CST;
import com.torsalia.utils.Const;
import com.torsalia.utils.GsonUtil;
import com.torsalia.view.OrderListBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class OrderRulesTest {
    /** OrderData: place names with their extend, dates, price and weight texts, vendor/driver names, goods amount. */
    @Test
    public void orderDataTexts() {
        // The empty middle entry of startname is dropped when the names are joined.
        OrderData o = GsonUtil.Json2Bean("{startname:['河北省','','唐山市'],startExtend:'唐山市',endExtend:'新苑小区',"
                + "date:'2015-06-20 00:00:00',addeddate:'2015-06-18 08:10:00',price:'12.5',goodweight:'2.5',goodtype:'1',"
                + "vendorname:'利民建材'}", OrderData.class);
        // The no-argument form matches StartFullName(false), which leaves the extend out.
        assertEquals("河北省,唐山市", o.StartFullName());
        o.StartExtend = "建设路88号";
        assertEquals("河北省,唐山市,建设路88号", o.StartFullName(true));
        assertEquals("河北省,唐山市", o.StartFullName(false));
        // setEndName replaces the given chain's last part with the end extend: "…,开平区,路北区" becomes
        // "…,开平区,新苑小区". With null, only the extend is left.
        o.setEndName("河北省,唐山市,开平区,路北区");
        assertEquals("河北省,唐山市,开平区,新苑小区", o.EndFullName());
        o.setEndName(null);
        assertEquals("新苑小区", o.EndFullName());
        assertEquals("2015年06月20日", o.DateText());
        o.Date = "2015-06";
        // A date too short to parse yields an empty text rather than a partial one.
        assertEquals("", o.DateText());
        // The added date carries the weekday in parentheses, then the hour and minute.
        assertEquals("2015年06月18日(周四) 08:10", o.AddedDateText());
        assertEquals("￥ 12.50", o.PriceText());
        o.Price = " ";
        // A price of only a space counts as blank and shows "面议" instead of an amount.
        assertEquals("面议", o.PriceText());
        // Goods type "1" uses the volume unit and "0" uses the weight unit. A weight of "0.0"
        // gives an empty text.
        assertEquals("2.5 立方米", o.GoodsWeightText());
        o.GoodsType = "0";
        o.GoodsWeight = "300";
        assertEquals("300 公斤", o.GoodsWeightText());
        o.GoodsWeight = "0.0";
        assertEquals("", o.GoodsWeightText());
        assertEquals("货主:利民建材", o.VendorFullName());
        // With no driver name, the fallback "未指定" follows the prefix.
        assertEquals("车主:未指定", o.DriverFullName());
        o.SuperInfo = GsonUtil.Json2Bean("{item:[{price:'32.50',number:'1'},{price:'4.80',number:'2'},{price:'x',number:'3'}]}",
                SuperInfoBean.class);
        // 32.50×1 + 4.80×2 = 42.10. The item priced "x" adds nothing.
        assertEquals("42.10", o.getAmount());
    }

    /** AddressBean, GroupData and LocationData names: parts joined with commas, empty parts skipped. */
    @Test
    public void placeNames() {
        AddressBean a = new AddressBean();
        a.Address = "建设路12号";
        // With no area names, the scope is empty and the full name is just the address.
        assertEquals("", a.AreaScopeName());
        assertEquals("建设路12号", a.AreaFullName());
        a.AreaNames = List.of("河北省", "唐山市");
        assertEquals("河北省,唐山市", a.AreaScopeName());
        assertEquals("河北省,唐山市,建设路12号", a.AreaFullName());
        // Both the empty and the null entries are skipped: ['河北省','',null,'路北区'] gives "河北省,路北区".
        // A null list gives "".
        GroupData g = GsonUtil.Json2Bean("{id:'a1',name:['河北省','',null,'路北区']}", GroupData.class);
        assertEquals("河北省,路北区", g.FullName());
        g.Names = null;
        assertEquals("", g.FullName());
        LocationData l = GsonUtil.Json2Bean("{countyName:'路北区',townName:'乔屯街道',villageName:'建设路社区'}", LocationData.class);
        assertEquals("路北区,乔屯街道,建设路社区", l.FullName());
        // ShortName drops the county. Once the town and village are empty or null, both forms fall
        // back to the county.
        assertEquals("乔屯街道,建设路社区", l.ShortName());
        l.TownName = "";
        l.VillageName = null;
        assertEquals("路北区", l.FullName());
        assertEquals("路北区", l.ShortName());
    }

    /** OrdersAdapter: buttons per tab and status (reset on a recycled row), score only when commented, clicks handed on with their ITAG. */
    @Test
    public void adapterButtons() {
        // Order 1 has status 2 and iscomment 45. Order 2 has status 3 and iscomment 99.
        List<OrderData> list = GsonUtil.Json2Bean("{list:[{id:'1',status:'2',iscomment:'45'},{id:'2',status:'3',iscomment:'99'}]}",
                OrderResult.class).list;
        List<Object> clicks = new ArrayList<>();
        // The listener records each click as its tag followed by its order, which the list
        // assertion below compares in sequence.
        OrdersAdapter a = new OrdersAdapter(RuntimeEnvironment.getApplication(), (t, o) -> { clicks.add(t); clicks.add(o); }, list);
        a.setTag(CST.OrderStatusToDo);
        // This view r is passed back as convertView for the rest of the test.
        View r = a.getView(0, null, null);
        assertButtons(r, "接单", VISIBLE, GONE);
        r.findViewById(R.id.btnAction).performClick();
        a.setTag(CST.OrderStatusDoing);
        // On the Doing tab, status 2 shows "取货" plus a left button "更改费用".
        assertButtons(a.getView(0, r, null), "取货", VISIBLE, VISIBLE);
        assertEquals("更改费用", ((TextView) r.findViewById(R.id.btnActionLeft)).getText().toString());
        r.findViewById(R.id.btnActionLeft).performClick();
        // Status 3 rebinds the same view to "送达" and hides the left button that was just visible.
        assertButtons(a.getView(1, r, null), "送达", VISIBLE, GONE);
        r.findViewById(R.id.btnAction).performClick();
        assertEquals(List.of(Const.ITAG_CONFIRM, list.get(0), Const.ITAG_MODIFY_PRICE, list.get(0), Const.ITAG_DELIVERY, list.get(1)), clicks);
        a.setTag(CST.OrderGroupByList);
        // The group-by-list tag shows the same buttons as the Doing tab.
        assertButtons(a.getView(0, r, null), "取货", VISIBLE, VISIBLE);
        a.setTag(CST.OrderStatusDelivery);
        // On the Delivery tab both buttons are gone, while the action text stays "取货".
        assertButtons(a.getView(0, r, null), "取货", GONE, GONE);
        assertEquals(VISIBLE, r.findViewById(R.id.lyComment).getVisibility());
        // iscomment 45 is shown as the score 4.5.
        assertEquals("4.5", ((TextView) r.findViewById(R.id.tvScore)).getText().toString());
        assertTrue(r.findViewById(R.id.lyAction).isClickable());
        a.getView(1, r, null);
        // For the second order on the Delivery tab, the action area is hidden altogether.
        assertEquals(GONE, r.findViewById(R.id.lyAction).getVisibility());
    }

    /** Paging: the last page ends load-more, a refresh replaces the rows, the footer needs 10 rows; OrderListBaseView clears only on "&page=1&". */
    @Test
    public void paging() throws Exception {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.listView);
        waitFor(() -> count(lv) == 10);
        TextView footer = footer(lv);
        assertEquals(VISIBLE, footer.getVisibility());
        footer.performClick();
        // After the second page (10 + 2 rows) the footer text is back to "查看更多".
        waitFor(() -> count(lv) == 12 && "查看更多".contentEquals(footer.getText()));
        footer.performClick();
        // Another click on the last page leaves the footer text unchanged, since no load starts.
        assertEquals("查看更多", footer.getText().toString());
        c.pause().resume();
        // A resume refreshes, and the refresh replaces the 12 rows with the first 10 instead of
        // adding to them.
        waitFor(() -> count(lv) == 10);

        OrderDeliveryActivity host = Robolectric.buildActivity(OrderDeliveryActivity.class).setup().get();
        ListView done = host.findViewById(R.id.listView);
        waitFor(() -> count(done) == 3);
        // With only 3 rows, fewer than 10, the footer is hidden.
        assertEquals(GONE, footer(done).getVisibility());
        OrderListBaseView bv = new OrderListBaseView(host, R.layout.order_list_todo, 1);
        ListView inner = ((PullToRefreshListView) bv.findViewByTag("order_list")).getRefreshableView();
        // autoRefresh(0) loads page 1 into a view that is never attached to the window.
        bv.autoRefresh(0);
        waitFor(() -> count(inner) == 10);
        String one = "{\"list\":[{\"id\":\"2001\",\"status\":\"1\"}],\"next\":0,\"nextpage\":0}";
        // "&page=12&" contains "page=1" but not "&page=1&", so the one-row reply is appended: 10 +
        // 1 = 11.
        bv.success(0, "", one, "order/getdriverpreinfo&page=12&");
        assertEquals(11, count(inner));
        // Only the exact "&page=1&" clears the list first, leaving the single reply row.
        bv.success(0, "", one, "order/getdriverpreinfo&page=1&");
        assertEquals(1, count(inner));
    }

    static void assertButtons(View r, String action, int actionVis, int leftVis) {
        assertEquals(action, ((TextView) r.findViewById(R.id.btnAction)).getText().toString());
        assertEquals(actionVis, r.findViewById(R.id.btnAction).getVisibility());
        assertEquals(leftVis, r.findViewById(R.id.btnActionLeft).getVisibility());
    }
}
