/*
 * A banner made of a ViewPager with a caption strip and a dot indicator aligned to its bottom.
 * setAdapter sizes the dots from the adapter's real count. Each page change maps the pager index
 * onto a dot, modulo the dot count, and forwards it to an optional PageSelected listener.
 * startTimer advances one page every five seconds, and detaching from the window cancels the
 * timer.
 */
package com.torsalia.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalia.driver.R;
import com.torsalia.driver.adapter.BannerPagerAdapter;
import com.torsalia.driver.adapter.BasePagerAdapter;
import com.torsalia.utils.DensityUtils;

public class RightPointBannerLayout extends RelativeLayout {


	private ViewPager bannerpager;
	private RedPointsLinearLayout redPointsLinearLayout;
	private LayoutParams redPointLayoutparams;
	private TextView tv;
	/**
	 * Optional; it receives the page index already reduced modulo the dot count.
	 */
	private PageSelected mPageSelected;
	private BannerTimer countDownTimer =null;
	/**
	 * Hands the listener to the pager rather than to this layout, so touches on the pages reach
	 * it.
	 */
	public void setOnTouchListener(View.OnTouchListener touch) {
		bannerpager.setOnTouchListener(touch);
	}

	public void setPageSelected(PageSelected mPageSelected) {
		this.mPageSelected = mPageSelected;
	}

	public RightPointBannerLayout(Context context) {
		super(context);
		init();
	}

	public RightPointBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RightPointBannerLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer ends with the view; startTimer starts a new one.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Builds the children in code. The pager gets an id so the caption and dots can align to its
	 * bottom. The caption is added before the dots, so the dots draw on top of it.
	 */
	private void init() {

		int paddingleft=DensityUtils.dp2px(getContext(), 20);
		int paddingtop=DensityUtils.dp2px(getContext(), 10);
		int radius = (int) getResources().getDimension(R.dimen.red_point_radius);

		bannerpager = new ViewPager(getContext());
		bannerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// The dot count stays 0 until initPoints gets 2 or more, and this guard keeps the
				// modulo from dividing by zero. For example, with 3 dots, pager index 7 gives 7 %
				// 3 = 1, the second dot.
				if (redPointsLinearLayout.getPointNum() > 0) {
					redPointsLinearLayout.selectPoint(index% redPointsLinearLayout.getPointNum());
					if (mPageSelected != null) {

						mPageSelected.onPageSelected(index% redPointsLinearLayout.getPointNum());
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		bannerpager.setId(R.id.banner);
		addView(bannerpager);


		redPointsLinearLayout = new RedPointsLinearLayout(getContext(),true);
		// The dots sit 20dp from the right edge, with a bottom padding of 10dp minus half the dot
		// radius.
		redPointsLinearLayout.setPadding(0,0, paddingleft, paddingtop - radius / 2);
		redPointLayoutparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 4dp turned into pixels by the screen density, for example 8px at density 2.
		redPointLayoutparams.bottomMargin = (int) (4 * getResources()
				.getDisplayMetrics().density);
		redPointLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		redPointLayoutparams.addRule(RelativeLayout.ALIGN_BOTTOM,bannerpager.getId());
		redPointsLinearLayout.setLayoutParams(redPointLayoutparams);
		
		tv=new TextView(getContext());
		tv.setTextAppearance(getContext(), R.style.leyi_content_white);
		// Translucent black behind the caption so white text stays readable over the image.
		tv.setBackgroundColor(0x66000000);
		LayoutParams tvparams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tvparams.addRule(RelativeLayout.ALIGN_BOTTOM,bannerpager.getId());
		tv.setLayoutParams(tvparams);
		tv.setPadding(paddingleft, paddingtop, 0, paddingtop);
		
		addView(tv);
		addView(redPointsLinearLayout);
		postInvalidate();
	}
	public void settext(String text){
		if(tv!=null)
		tv.setText(text);
	}

	/**
	 * The adapter is given to the pager before the null check, so null clears the pager but leaves
	 * the old dots. Otherwise the dots are rebuilt from getRealCount.
	 */
	public void setAdapter(BasePagerAdapter adapter){
		bannerpager.setAdapter(adapter);
		if(adapter == null) return;
		if(adapter instanceof BasePagerAdapter){
			redPointsLinearLayout.initPoints(((BasePagerAdapter) adapter).getRealCount());

			postInvalidate();
		}
	}
	public void startTimer(){
		if(countDownTimer ==null){
			// Runs for Integer.MAX_VALUE ms, about 24.8 days, advancing every 5000 ms, until the
			// view is detached. Calling again while a timer exists does nothing.
			countDownTimer =new BannerTimer(Integer.MAX_VALUE, 5000);
			countDownTimer.start();
		}
	}

	/**
	 * Each tick moves the pager one item forward if it has an adapter whose count is above 1. For
	 * a BannerPagerAdapter the real count is used, otherwise getCount. onFinish does nothing, so
	 * paging simply stops when the duration runs out.
	 */
	private class BannerTimer extends CountDownTimer{
		public BannerTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(bannerpager!=null){
				int count = 0;
				PagerAdapter adapter = bannerpager.getAdapter();
				if(adapter!=null){
					if(adapter instanceof BannerPagerAdapter){
						count = ((BannerPagerAdapter)adapter).getRealCount();
					}else {
						count = bannerpager.getAdapter().getCount();
					}
					if(count > 1) {
						bannerpager.setCurrentItem(bannerpager.getCurrentItem()+1);
					}
				}
			}
		}
		@Override
		public void onFinish() {

		}
	}
	/**
	 * Ignored until the pager has an adapter.
	 */
	public void setCurrentItem(int index){
		if(bannerpager!=null&&bannerpager.getAdapter()!=null){
			bannerpager.setCurrentItem(index);
		}
	}

	/**
	 * Implemented by whoever needs to know which real page is showing.
	 */
	public interface PageSelected {
		 void onPageSelected(int index);
	}



}
