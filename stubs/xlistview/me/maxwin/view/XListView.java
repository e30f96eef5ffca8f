// Stand-in for the XListView widget: a ListView with an empty header row at position 0 (where the
// widget keeps its pull-down header) and a load-more footer (a TextView) that asks its
// IXListViewListener for more rows when clicked or when the list is scrolled to the end.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView footer;
    private IXListViewListener listener;
    private boolean loadEnabled, footerVisible = true, loading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addHeaderView(new View(context), null, false);
        LinearLayout holder = new LinearLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        holder.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(holder, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) startLoadMore();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        stopLoadMore();
        update();
    }

    private void startLoadMore() {
        if (!loadEnabled || !footerVisible || loading) return;
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) listener.onLoadMore();
    }

    private void update() {
        footer.setVisibility(loadEnabled && footerVisible ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        update();
    }

    /** This stand-in has no pull-down header: refreshing is left to the surrounding layout. */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
        update();
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }
}
