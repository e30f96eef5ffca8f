/*
 * Shows a swipeable intro of two image pages, with a circle indicator that follows the pager. init
 * first records the intro marker in local storage. It then builds each page as the root view of a
 * SplashItemView, collects them in order, and hands the list to the pager adapter.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.view.View;

import butterknife.InjectView;

import com.viewpagerindicator.CirclePageIndicator;
import com.torsalia.driver.R;
import com.torsalia.driver.adapter.MyPagerAdapter;
import com.torsalia.utils.LocalStorage;
import com.torsalia.view.MyViewPager;
import com.torsalia.view.SplashItemView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity{
	@InjectView(R.id.indicator_default)
	CirclePageIndicator mIndicatorDefault;
	@InjectView(R.id.splash_pager)
	MyViewPager mPager;
	private MyPagerAdapter adapter;
	private List<View>views=new ArrayList<View>();
	public static boolean bFromSetting=false;
	@Override
	public int getLayoutId() {
		return R.layout.aty_splash;
	}

	@Override
	public void init() {
		// StartupActivity skips the intro once this stored value equals "1.0", so writing it here
		// makes the intro a one-time screen.
		LocalStorage.getInstance(this).setItem("key_splash_page", "1.0");
		createView(R.drawable.splash_1,0,false);
		// Only the second and last page is built with closing enabled, so the intro can be left
		// only from its final page.
		createView(R.drawable.splash_2,0,true);
		adapter=new MyPagerAdapter(views);
		mPager.setAdapter(adapter);
		mIndicatorDefault.setViewPager(mPager);
	}
	@Override
	public void getIntentData(Intent intent) {}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is static and so shared across instances; destroying this activity always turns
		// it back off.
		bFromSetting=false;
	}
	private void createView(int nImgId,int nBgId,boolean bEnableClose){
		SplashItemView splash=new SplashItemView(this,nImgId,nBgId,bEnableClose);
		views.add(splash.getRootView());
	}
}
