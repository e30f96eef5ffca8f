/*
 * Hosts three pages stacked in one container and switched by tab buttons: a to-do order list, a
 * doing order list and a personal page. It also registers for push, checks for upgrades and needs
 * a double back press to exit. onCreate labels the tabs, builds the pages and hooks each tab to
 * onTabSelected, which hides every page but the chosen one and calls init and onResume on it.
 * Every onResume reselects the current tab and asks UpgradeUtil to check again. Upgrade callbacks
 * show dialogs whose tags lead onConfirm to download or install.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.torsalia.BaseApplication;
import com.torsalia.bean.UpgradeData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.utils.UpgradeUtil;
import com.torsalia.utils.XLog;
import com.torsalia.view.BaseView;
import com.torsalia.view.OrderListDoingView;
import com.torsalia.view.OrderListView;
import com.torsalia.view.PersonalView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements
		UpgradeUtil.UpgradeListener, SweetAlertDialog.OnAlertConfirmListener {

	/**
	 * These are dialog tags passed to showAlertDialog and handed back to onConfirm, which uses
	 * them to tell the install prompt from the found-upgrade prompt.
	 */
	final int TagUpgradeInstall = 256;
	final int TagUpgradeFound = 258;

	@InjectView(R.id.tab0)
	View tabTodo;
	@InjectView(R.id.tab1)
	View tabDoing;
	@InjectView(R.id.tab2)
	View tabPerson;
	@InjectView(R.id.relContainer)
	RelativeLayout relContainer;

	OrderListView orderTodoV;
	OrderListDoingView orderDoingV;
	PersonalView personView;

	/**
	 * Defaults to 0, so the first onResume selects the to-do tab.
	 */
	private int curIndex;
	/**
	 * The page order matches the indexes 0 to 2 given to initPagerItem, and onTabSelected indexes
	 * into it by curIndex.
	 */
	private ArrayList<BaseView> mainViews;
	/**
	 * Set by the first back press and cleared 1600 ms later on a Timer thread.
	 */
	private boolean bQuit;

	@Override
	public int getLayoutId() {
		return R.layout.aty_main;
	}

	@Override
	public void getIntentData(Intent intent) {
	}

	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTabs();
		initPager();

		// Created in onCreate, before onResume, which calls checkUpgrade on it.
		_upgradeUtil = new UpgradeUtil(this);
		_upgradeUtil.setListener(this);

		initXGPush();
	}

	private void initXGPush() {
		UserData uData = BaseApplication.getInstance().LocalUser();
		// The locally stored user's Id is the push account, so a local user must exist when this
		// activity is created.
		final String strID = uData.Id;

		XGPushConfig.enableDebug(this, true);
		XGPushManager.registerPush(getCurrentContext(), strID,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						XLog.e(strID + " +++ register XGPush success. token:" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						XLog.e("+++ register XGPush fail. token:" + data
								+ ", errCode:" + errCode + ",msg:" + msg);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Passing true forces a refresh of the tab that is already selected. For example, coming
		// back while on tab 1 re-runs init and onResume on the doing list.
		onTabSelected(curIndex >= 0 ? curIndex : 0, true);

		// 同步更新
		_upgradeUtil.checkUpgrade();

	}

	private void initTabs() {
		setTabView(tabTodo, R.drawable.tab_image_0, "新货单");
		setTabView(tabDoing, R.drawable.tab_image_1, "货单表");
		setTabView(tabPerson, R.drawable.tab_image_2, "个人");
	}

	private void setTabView(View v, int drawable, String strName) {

		TextView tv = (TextView) v.findViewById(R.id.tv);
		ImageView iv = (ImageView) v.findViewById(R.id.iv);

		tv.setText(strName);
		iv.setImageResource(drawable);
	}

	private void onTabSelected(int index, boolean bOnResume) {

		// A tap on the tab already shown does nothing; only onResume refreshes that tab.
		if (curIndex == index && !bOnResume) {
			return;
		}

		// Only the page being left gets onPause; reselecting the same page on resume does not
		// pause it.
		if (curIndex >= 0 && curIndex != index) {
			mainViews.get(curIndex).onPause();
		}
		curIndex = index;
		// Each page's tab is recoloured and its root is shown or hidden, so only the chosen page
		// is visible afterwards.
		for (int i = 0; i < mainViews.size(); i++) {
			BaseView view = mainViews.get(i);
			View tab = view.getTabView();
			if (i != index) {
				tab.findViewById(R.id.iv).setEnabled(false);
				((TextView) tab.findViewById(R.id.tv)).setTextColor(getResources().getColor(
						R.color.fontColor_gray));
				view.getRootView().setVisibility(View.GONE);

			} else {
				tab.findViewById(R.id.iv).setEnabled(true);
				((TextView) tab.findViewById(R.id.tv)).setTextColor(getResources().getColor(
						R.color.tab_font_hl));
				view.getRootView().setVisibility(View.VISIBLE);

				// init runs on every selection, not once per page.
				view.init();
				view.onResume();
			}
		}

	}

	/**
	 * index is captured as final so that each tab's listener selects its own page.
	 */
	private void initPagerItem(final int index, BaseView pageview, View tabview) {
		pageview.setTabView(tabview);
		mainViews.add(pageview);
		// Pages are stacked full size in the RelativeLayout, and visibility alone decides which
		// one is seen.
		relContainer.addView(pageview.getRootView(), RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		tabview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabSelected(index, false);
			}
		});
	}

	private void initPager() {

		mainViews = new ArrayList<BaseView>();

		orderTodoV = new OrderListView(this, CST.OrderStatusToDo);
		orderDoingV = new OrderListDoingView(this, CST.OrderStatusDoing);
		personView = new PersonalView(this);

		initPagerItem(0, orderTodoV, tabTodo);
		initPagerItem(1, orderDoingV, tabDoing);
		initPagerItem(2, personView, tabPerson);
	}

	@Override
	public void onBackPressed() {
		// For example, a press at 0 ms sets bQuit. A second press before 1600 ms quits, and a
		// press after that starts the cycle again.
		if (bQuit == false) {
			bQuit = true;
			showToast("再按一次退出程序");

			// Each first press starts a Timer thread that clears the flag and then ends.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					bQuit = false;
					timer.cancel();
				}
			}, 1600);
		} else {

			super.onBackPressed();
			// quitApp ends the whole process with killProcess and System.exit rather than leaving
			// it in the background.
			quitApp();
		}
	}

	private void quitApp() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 更新检测
	UpgradeUtil _upgradeUtil;
	UpgradeData _upgradeData;

	@Override
	public void OnFoundUpgrade(UpgradeData uData) {
		// Kept for onConfirm, which does nothing while this is null.
		_upgradeData = uData;
		showAlertDialog(uData.ChangeLog, "马上升级", null, this, TagUpgradeFound);
	}

	@Override
	public void OnNotFoundUpgrade() {
	}

	@Override
	public void OnStartDownload() {
		showToast("正在后台下载更新包...");
	}

	@Override
	public void OnSuccessDownload() {
		// Confirming this dialog sends TagUpgradeInstall to onConfirm.
		showAlertDialog("下载更新包完毕！", "马上安装", null, this, TagUpgradeInstall);
	}
	
	
	@Override
	public void OnDownloading(long total, long current) {

	}

	
	@Override
	public void OnFailedDownload(String msg) {
		showToast("下载更新包失败。" + msg);
	}

	@Override
	public void onConfirm(int tag) {

		// Both branches need _upgradeData, and only OnFoundUpgrade sets it.
		if (_upgradeData != null) {

			switch (tag) {
			case TagUpgradeInstall:
				_upgradeUtil.installUpgrade();

				// After the install call, the app-wide upgrade state is reset to
				// CST.UpgradeDefault.
				BaseApplication.getInstance().setUpgradeState(CST.UpgradeDefault);
				break;
			case TagUpgradeFound:
				_upgradeUtil.downloadUpgrade(_upgradeData);
				break;
			default:
				break;
			}
		}
	}
}
