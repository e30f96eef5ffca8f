/*
 * Tests four reusable UI pieces, each hosted in a real activity and built with the arguments its
 * callers pass: the order list view, the group list view, the product row adapter and the
 * pull-to-refresh header. The lists are checked by row counts and texts after their background
 * load. The product adapter is checked through the total shown by the activity it was built for.
 * The header is checked through its image's scale and the image and progress visibility across
 * onPull, refreshing and reset.
 */
package com.torsalia.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.ExpandLoadingLayout;
import com.torsalia.AppTestRunner;
import com.torsalia.TestSupport;
import com.torsalia.bean.OrderData;
import com.torsalia.driver.activity.ModifyPriceActivity;
import com.torsalia.driver.activity.OrderDeliveryActivity;
import com.torsalia.driver.adapter.ProductAdapter;
import com.torsalia.utils.GsonUtil;
import com.torsalia.view.GroupListView;
import com.torsalia.view.OrderListBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class OfferedPartsTest {
    /** OrderListBaseView, GroupListView, ProductAdapter (a reused row edits only its own product) and ExpandLoadingLayout, each used as a caller would. */
    @Test
    public void partsServeTheirCallers() throws Exception {
        TestSupport.login();
        OrderDeliveryActivity aty = Robolectric.buildActivity(OrderDeliveryActivity.class).setup().get();
        // The view is built from the to-do order layout with tag 1. onResume is what starts its
        // load.
        OrderListBaseView orders = new OrderListBaseView(aty, R.layout.order_list_todo, 1);
        orders.onResume();
        ListView ol = ((PullToRefreshListView) orders.findViewByTag("order_list")).getRefreshableView();
        TestSupport.waitFor(() -> ol.getAdapter() != null);
        // The pull-to-refresh list adds header and footer views, so the order rows are read from
        // the wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) ol.getAdapter()).getWrappedAdapter();
        assertEquals(10, rows.getCount());
        assertEquals("1001", ((OrderData) rows.getItem(0)).Id);

        GroupListView groups = new GroupListView(aty, 0);
        aty.addContentView(groups.getRootView(), new ViewGroup.LayoutParams(-1, -1));
        groups.onResume();
        // Advancing the main looper clock 700 ms lets delayed posts in that span run before
        // polling for the group rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        TestSupport.waitFor(() -> TestSupport.find(groups.getRootView(), "河北省,唐山市,路南区") != null);
        assertNotNull(TestSupport.find(groups.getRootView(), "河北省,唐山市,路北区"));

        String json = "{\"id\":\"1012\",\"superinfo\":{\"item\":[{\"pid\":\"p1\",\"name\":\"大米5kg\",\"price\":\"32.50\",\"number\":\"1\"},"
                + "{\"pid\":\"p2\",\"name\":\"食用油\",\"price\":\"10.00\",\"number\":\"2\"}]}}";
        ModifyPriceActivity mp = Robolectric.buildActivity(ModifyPriceActivity.class, new Intent().putExtra("json", json)).setup().get();
        // The adapter is fed the items parsed from the same JSON that ModifyPriceActivity
        // received, so edits in its rows reach that activity's total.
        ProductAdapter products = new ProductAdapter(mp, GsonUtil.Json2Bean(json, OrderData.class).SuperInfo.Items);
        View row = products.getView(0, null, new ListView(mp));
        assertEquals("大米5kg", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("￥ 32.50", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        // Passing the first row back as convertView makes the adapter rebind it to product 2. The
        // new quantity must land on product 2 only: 32.50×1 + 10.00×3 = 62.50. Had it landed on
        // product 1, the total would be 32.50×3 + 10.00×2 = 117.50.
        row = products.getView(1, row, new ListView(mp)); // the row reused for the second product
        ((EditText) row.findViewById(R.id.etNumber)).setText("3");
        assertEquals("合计：￥ 62.50", ((TextView) mp.findViewById(R.id.tvTotal)).getText().toString());

        ExpandLoadingLayout head = new ExpandLoadingLayout(mp, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, mp.obtainStyledAttributes(R.styleable.PullToRefresh));
        // Measuring and laying out at 480×120 gives the image a size, so its matrix is computed.
        head.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        head.layout(0, 0, 480, 120);
        ImageView img = head.findViewById(R.id.pull_to_refresh_image);
        View progress = head.findViewById(R.id.pull_to_refresh_progress);
        float[] m = new float[9];
        // A pull of 0.5 scales the image by 0.5. A pull of 1.5 is capped at a scale of 1.
        head.onPull(0.5f);
        img.getImageMatrix().getValues(m);
        assertEquals(0.5f, m[Matrix.MSCALE_X], 0.001f);
        head.onPull(1.5f);
        img.getImageMatrix().getValues(m);
        assertEquals(1f, m[Matrix.MSCALE_X], 0.001f);
        // While refreshing, the image is hidden but keeps its space and the progress shows.
        // reset() brings the image back and removes the progress with GONE.
        head.refreshing();
        assertEquals(View.INVISIBLE, img.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        head.reset();
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
