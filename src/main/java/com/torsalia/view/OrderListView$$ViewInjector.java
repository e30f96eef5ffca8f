/*
 * Copies the views of an OrderListView layout into the target's fields and attaches click handlers
 * to two of them. inject looks up each required id through the finder and casts it to the field's
 * type, so it must run before the target touches any of these fields. reset sets the same six
 * fields back to null.
 */
package com.torsalia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

import me.maxwin.view.XListView;

public class OrderListView$$ViewInjector {    
	public static void inject(ButterKnife.Finder finder, final OrderListView target, Object source) {    
		View view = finder.findRequiredView(source, R.id.listView, "field '_listView'");    
		// The third argument of findRequiredView is only a label naming the field, which the
		// finder uses when it reports the id as absent.
		target._listView = (XListView) view;        
		
		view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'mSwipeLayout'");
		target.mSwipeLayout = (SwipeRefreshLayout) view;

		// The listener captures the final target, so a click on the back view calls
		// target.clickBack.
		view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'clickBack'");
		target.btnBack = (TextView)view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.clickBack();
			}
		});
		
		view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
		target.tvTitle = (TextView)view;
		
		view = finder.findRequiredView(source, R.id.tvTitleR, "field 'tvTitleR' and method 'clickTitleR'");
		target.tvTitleR = (TextView)view;
		// This works the same way as the back button: a click on tvTitleR is forwarded to
		// target.clickTitleR.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.clickTitleR();
			}
		});
		
		view = finder.findRequiredView(source, R.id.lyNoData, "field 'lyNoData'");    
		// lyNoData is stored as a plain View with no cast, because the target only toggles its
		// visibility.
		target.lyNoData = view; 
	}    

	public static void reset(OrderListView target) {    
		target._listView = null; 
		target.mSwipeLayout = null;
		
		target.btnBack = null;
		target.tvTitle = null;
		target.tvTitleR = null;
		target.lyNoData = null;
	}    

}
