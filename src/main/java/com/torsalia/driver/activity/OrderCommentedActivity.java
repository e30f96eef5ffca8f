/*
 * Builds one order list in init and adds it to the root layout, then forwards each onResume to it.
 * orderList is null until init runs, so onResume depends on init having been called first.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.view.OrderListView;

/**
 * Shows a single OrderListView of commented orders inside the root_view layout.
 */
public class OrderCommentedActivity extends BaseActivity {
	@InjectView(R.id.rootView) LinearLayout rootView;
	OrderListView orderList;

	@Override
	public int getLayoutId() {
		return R.layout.root_view;
	}

	@Override
	public void getIntentData(Intent intent) {
	}

	@Override
	public void init() {
		// This is the same OrderListView class as MainActivity's to-do page, created here with
		// CST.OrderCommented.
		orderList = new OrderListView(this, CST.OrderCommented);
		rootView.addView(orderList.getRootView(), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
    @Override
    protected void onResume()
    {
        super.onResume();
        // Forwards the activity's onResume to the list, just as MainActivity does for the selected
        // page.
        orderList.onResume();
    }
}
