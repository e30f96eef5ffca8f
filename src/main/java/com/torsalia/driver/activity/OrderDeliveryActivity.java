/*
 * Lists the orders that are in delivery: init creates an OrderListView for CST.OrderStatusDelivery
 * and adds its root view to the injected rootView, filling it in both directions. Each onResume of
 * the activity is also passed on to that list.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.view.OrderListView;

/**
 * 运输中的订单
 * 
 */
public class OrderDeliveryActivity extends BaseActivity {
	OrderListView orderList;

	@InjectView(R.id.rootView)
	LinearLayout rootView;

	@Override
	public int getLayoutId() {
		return R.layout.root_view;
	}

	@Override
	public void init() {
		orderList = new OrderListView(this, CST.OrderStatusDelivery);
		rootView.addView(orderList.getRootView(), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void getIntentData(Intent intent) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		orderList.onResume();
	}
}
