package com.torsalia.view;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.activity.BaseActivity;

/**
 * A page built from a layout inside a BaseActivity. The subclass's injected fields are bound in
 * this constructor, so they can be used right after super(...). The host calls init, onResume and
 * onPause; the tab view is the host's button for this page.
 */
public class BaseView {
    protected BaseActivity activity;
    private View _rootView;
    private View _tabView;
    private int _tag;

    public BaseView(BaseActivity activity, int layoutId) {
        this.activity = activity;
        _rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        ButterKnife.inject(this, _rootView);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public View getRootView() {
        return _rootView;
    }

    /**
     * The first view in the page whose tag equals the given one, or null.
     */
    public View findViewByTag(String tag) {
        return _rootView.findViewWithTag(tag);
    }

    public void setTag(int tag) {
        _tag = tag;
    }

    public int getTag() {
        return _tag;
    }

    public void setTabView(View tabView) {
        _tabView = tabView;
    }

    public View getTabView() {
        return _tabView;
    }

    public void init() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
