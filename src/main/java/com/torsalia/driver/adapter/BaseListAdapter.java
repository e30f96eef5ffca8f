package com.torsalia.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over items of type T. Rows come from getLayoutId through ViewHolder and are filled
 * by bindView. clear and addItems change the data only; the caller calls notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private Context _context;
    private List<T> _items;

    public BaseListAdapter(Context context, List<T> items) {
        _context = context;
        _items = items != null ? items : new ArrayList<T>();
    }

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder holder, int position, T item);

    public Context getContext() {
        return _context;
    }

    public void clear() {
        _items.clear();
    }

    public void addItems(List<T> items) {
        if (items != null) _items.addAll(items);
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public T getItem(int position) {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(_context, convertView, getLayoutId());
        bindView(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
