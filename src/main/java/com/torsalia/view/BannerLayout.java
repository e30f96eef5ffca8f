/*
 * An auto-scrolling banner. A ViewPager holds the pages, with a row of indicator points placed
 * over its bottom centre. startTimer runs a CountDownTimer that moves the pager one page every 5 s
 * whenever there is more than one real page. onPageSelected reduces the pager position modulo the
 * point count to get the real index, highlights that point and forwards the index to the
 * PageSelected callback. setAdapter sizes the points from the adapter's real count. Detaching from
 * the window cancels the timer, so startTimer must be called again after reattaching.
 */
package com.torsalia.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torsalia.driver.R;
import com.torsalia.driver.adapter.BannerPagerAdapter;
import com.torsalia.driver.adapter.BasePagerAdapter;

public class BannerLayout extends RelativeLayout {


    private ViewPager bannerpager;
    private RelativeLayout.LayoutParams redPointLayoutparams;
    private RedPointsLinearLayout redPointsLinearLayout;

    /**
     * null means no auto-scroll is running; startTimer creates it and onDetachedFromWindow clears
     * it.
     */
    private BannerTimer countDownTimer = null;

    private class BannerTimer extends CountDownTimer {

        public BannerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (bannerpager == null) return;
            PagerAdapter adapter = bannerpager.getAdapter();
            if (adapter == null) return;
            int length;
            if (adapter instanceof BannerPagerAdapter) {
                // For a BannerPagerAdapter the real page count decides scrolling, so one real
                // banner is never advanced even if the pager's count is larger.
                length = ((BannerPagerAdapter) adapter).getRealCount();
            } else {
                length = adapter.getCount();
            }
            if (length > 1) {
                // Moves forward by one without wrapping; ViewPager keeps the item within its
                // count, so scrolling stops at the last position.
                bannerpager.setCurrentItem(bannerpager.getCurrentItem() + 1);
            }
        }

        @Override
        public void onFinish() {
        }
    }

    public void startTimer() {
        if (countDownTimer == null) {
            // Integer.MAX_VALUE ms is about 24.8 days of 5000 ms ticks; onFinish is empty, so
            // ticking ends after that. The null check stops a second call from starting a second
            // timer.
            countDownTimer = new BannerTimer(Integer.MAX_VALUE, 5000);
            countDownTimer.start();
        }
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

    public BannerLayout(Context context) {
        super(context);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    @Override
    public void setOnTouchListener(View.OnTouchListener touch) {
        // Touch listeners go to the inner pager, not to this layout.
        bannerpager.setOnTouchListener(touch);
    }

    public interface PageSelected {
        public void onPageSelected(int arg0);
    }

    private PageSelected mPageSelected;

    public void setPageSelected(PageSelected mPageSelected) {
        this.mPageSelected = mPageSelected;
    }

    private void init() {

        bannerpager = new ViewPager(getContext());
        bannerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // With no points there is no modulo, so there is no division by zero, and no
                // callback either.
                if (redPointsLinearLayout.getPointNum() > 0) {
                    // Maps the pager position to a real page: with 3 points, position 7 gives 7 %
                    // 3 = 1.
                    redPointsLinearLayout.selectPoint(arg0 % redPointsLinearLayout.getPointNum());
                    if (mPageSelected != null) {
                        mPageSelected.onPageSelected((arg0 % redPointsLinearLayout.getPointNum()));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The id lets the ALIGN_BOTTOM rule below point at the pager.
        bannerpager.setId(R.id.banner);
        addView(bannerpager);

        redPointsLinearLayout = new RedPointsLinearLayout(getContext(), false);
        redPointLayoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4 dp turned into pixels: at density 2.0 this is 8 px.
        redPointLayoutparams.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
        redPointLayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        redPointLayoutparams.addRule(RelativeLayout.ALIGN_BOTTOM, bannerpager.getId());
        redPointsLinearLayout.setLayoutParams(redPointLayoutparams);
        addView(redPointsLinearLayout);

        postInvalidate();


    }

    public void setAdapter(BasePagerAdapter adapter) {

        bannerpager.setAdapter(adapter);
        // A null adapter clears the pager but leaves the old points in place.
        if (adapter != null && adapter instanceof BasePagerAdapter) {
            BasePagerAdapter realAdapter = (BasePagerAdapter) adapter;
            // One point per real page, not per pager position.
            redPointsLinearLayout.initPoints(realAdapter.getRealCount());
            postInvalidate();
        }
    }

    public void setCurrentItem(int position) {
        if (bannerpager != null) {
            // Ignored while no adapter is set.
            if (bannerpager.getAdapter() != null)
                bannerpager.setCurrentItem(position);

        }

    }


}
