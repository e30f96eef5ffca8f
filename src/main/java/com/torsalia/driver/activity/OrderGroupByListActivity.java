/*
 * Lists the orders of one group. getIntentData packs the group-list tag, plus the caller's title
 * and groupId, into a Bundle, builds an OrderListView from it, and adds the list's root view to
 * the injected rootView so it fills it. Each onResume is then forwarded to that list.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.view.OrderListView;

/**
 * 指定分组的订单列表
 * 
 */
public class OrderGroupByListActivity extends BaseActivity {
	/**
	 * Stays null when the intent carries no extras, because it is only created inside
	 * getIntentData.
	 */
	OrderListView orderList;

	@InjectView(R.id.rootView)
	LinearLayout rootView;

	@Override
	public int getLayoutId() {
		return R.layout.root_view;
	}

	@Override
	public void init() {
	}

	@Override
	public void getIntentData(Intent intent) {
		// The group tag plus the caller's title and groupId are passed through a Bundle to
		// configure the list.
		if (intent.getExtras() != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("tag", CST.OrderGroupByList);
			bundle.putString("title", intent.getStringExtra("title"));
			bundle.putString("groupId", intent.getStringExtra("groupId"));

			orderList = new OrderListView(this, bundle);
			rootView.addView(orderList.getRootView(), LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		orderList.onResume();
	}
}
