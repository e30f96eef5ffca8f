package com.torsalia.driver.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 对一些通用的控件的view进行缓存优化的类
 *
 */
public class ViewHolder {
    // 描述:保存控件实例
    private SparseArray<View> views;
    // 描述:view缓存
    private View convertView;

    /**
     * 描述:初始化类信息
     *
     * @param context
     *            上下文
     * @param layoutId
     *            当前view的id
     */
    public ViewHolder(Context context, int layoutId) {
        views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, null);
        // The holder is stored on its own view so that get() can recover it when the list hands
        // the view back for reuse.
        convertView.setTag(this);
    }

    /**
     * 描述:外部调用初始化实例
     *
     * @param context
     *            上下文
     * @param convertView
     *            view缓存
     * @param layoutId
     *            当前view的id
     * @return 当前类实例
     */
    public static ViewHolder get(Context context, View convertView, int layoutId) {
        // A null convertView means there is no row to recycle, so a fresh layout is inflated.
        if (convertView == null) {
            return new ViewHolder(context, layoutId);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 描述:获取当前view的控件实例
     * @param viewId view的id
     * @return 当前view的实例
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        // Found children are cached by id, so repeat binds of a recycled row skip the view-tree
        // search.
        View v = views.get(viewId);
        if (v == null) {
            v = convertView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    /**
     * 描述:获取缓存中的view
     *
     * @return 缓存的view实例
     */
    public View getConvertView() {
        return convertView;
    }
}
