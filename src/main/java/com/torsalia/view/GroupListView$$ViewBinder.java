package com.torsalia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalia.driver.R;

/**
 * Binds by view id and throws if either view is missing from the layout. The target fields must
 * stay non-private so these assignments compile.
 */
public class GroupListView$$ViewBinder<T extends GroupListView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_group_list, "field '_listGroup'");
        target._listGroup = finder.castView(view, R.id.common_group_list, "field '_listGroup'");
        view = finder.findRequiredView(source, R.id.lyNoData, "field 'lyNoGroup'");
        target.lyNoGroup = view;
    }

    @Override public void unbind(T target) {
        target._listGroup = null;
        target.lyNoGroup = null;
    }
}
