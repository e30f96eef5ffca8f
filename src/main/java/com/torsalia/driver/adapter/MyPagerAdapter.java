/*
 * Serves a list of views owned by the caller as pager pages. Each view is added to the container
 * when its page is created and removed when it is destroyed, and the view itself is the page key.
 */
package com.torsalia.driver.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of views, one view per page.
 */
public class MyPagerAdapter extends PagerAdapter {
    private List<View> _views;

    public MyPagerAdapter(List<View> views) {
        _views = views;
    }

    @Override
    public int getCount() {
        return _views == null ? 0 : _views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so matching by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = _views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
