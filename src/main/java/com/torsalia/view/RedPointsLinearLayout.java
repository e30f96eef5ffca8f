/*
 * A horizontal row of RedPointView dots used as a page indicator. initPoints builds the dots,
 * which share one set of layout params taken from dimension resources, and selects the first.
 * selectPoint marks exactly the dot at the given index. The whitePoint flag passes to each dot;
 * the XML constructors leave it false and create no dots.
 */
package com.torsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torsalia.driver.R;

public class RedPointsLinearLayout extends LinearLayout {

	private boolean whitePoint;
	private int mPointNum = 0;

	public RedPointsLinearLayout(Context context, boolean whitepoint) {
		super(context);
		whitePoint = whitepoint;

	}

	public RedPointsLinearLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	public RedPointsLinearLayout(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RedPointsLinearLayout(Context context, int pointnum, boolean whitepoint) {
		super(context);
		whitePoint = whitepoint;
		initPoints(pointnum);
	}

	/**
	 * A negative index returns without change. Otherwise each child is cast to RedPointView, so
	 * the row must hold only such dots.
	 */
	public void selectPoint(int index) {
		if (index < 0 || index > getChildCount()) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			RedPointView v = (RedPointView) getChildAt(i);
			if (i == index) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
		postInvalidate();
	}

	/**
	 * A count of 0 or 1 returns early, keeping the old dots and mPointNum, so a single page shows
	 * no dots. Old dots are removed before rebuilding, so repeated calls do not stack them.
	 */
	public void initPoints(int pointNumber) {
		int num=pointNumber;
		if (num <= 1) {
			return;
		}
		mPointNum=num;
		setOrientation(LinearLayout.HORIZONTAL);
		if (getChildCount() != 0) {
			removeAllViews();
		}

        int radius = (int) getResources().getDimension(R.dimen.red_point_radius);

        LayoutParams params = new LayoutParams(radius, radius);
        params.leftMargin = (int) getResources().getDimension(R.dimen.red_point_left_margin);
        params.rightMargin = (int) getResources().getDimension(R.dimen.red_point_right_margin);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.red_point_bottom_margin);
        params.topMargin = (int) getResources().getDimension(R.dimen.red_point_top_margin);
		for (int i = 0; i < mPointNum; i++) {
			RedPointView point = new RedPointView(getContext(),whitePoint);
			point.setLayoutParams(params);
			addView(point);
		}
		selectPoint(0);
	}
	public int getPointNum(){
		
		return mPointNum;
	}

	/**
	 * Changes only the stored count and not the dots, which the banner's modulo in onPageSelected
	 * then uses.
	 */
	public void setPointNum(int mPointNum) {
		this.mPointNum = mPointNum;
	}

}
