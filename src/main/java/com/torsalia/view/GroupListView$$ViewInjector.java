/*
 * Binds GroupListView's pull-to-refresh list and no-data view to views found by id in source;
 * reset nulls both.
 */
package com.torsalia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalia.driver.R;

public class GroupListView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupListView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_group_list, "field '_listGroup'");
        target._listGroup = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.lyNoData, "field 'lyNoGroup'");
        // lyNoGroup takes the view as a plain View, so any view type under lyNoData fits.
        target.lyNoGroup = view;
    }

    public static void reset(GroupListView target) {
        target._listGroup = null;
        target.lyNoGroup = null;
    }
}
