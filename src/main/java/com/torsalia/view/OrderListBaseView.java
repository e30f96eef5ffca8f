/*
 * Shows a paged, pull-to-refresh list of orders from an endpoint chosen by the tag, plus order
 * actions (grab, pick up, deliver, change price) that post to the server and then update the
 * tapped row locally. The list and empty views are found by the tags "order_list" and "empty_view"
 * in the given layout. The first onResume loads page 1 at once behind a loading dialog; later
 * resumes start a pull-down refresh only after more than 120 seconds. Each page request is tagged
 * with its page number, so success can recognise list responses and clear the list only for page
 * 1. Actions store the tapped row's index in _actionIndex for success to use.
 */
package com.torsalia.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.torsalia.bean.OrderData;
import com.torsalia.bean.OrderResult;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.driver.adapter.OrdersAdapter;
import com.torsalia.utils.CST;
import com.torsalia.utils.Const;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.Utils;

import java.util.ArrayList;

public class OrderListBaseView extends BaseView implements ResponseCallBack, OrdersAdapter.OnOrderClickListener, View.OnClickListener {

    PullToRefreshListView _listView;
    View lyNoData;

    OrdersAdapter _adapter;
    boolean _hasLoaded;
    /**
     * _pageNumber is the next page to request: 1 on pull-down, the server's NextPage after a
     * response, and 0 once no page follows.
     */
    int _pageNumber, _lastTS;
    /**
     * Index of the row an action was started on, or -1 when no action is pending.
     */
    int _actionIndex;
    String _urlList;

    public OrderListBaseView(BaseActivity activity, int layoutId, int tag) {
        super(activity, layoutId);
        _listView = (PullToRefreshListView) findViewByTag("order_list");
        _listView.setOnRefreshListener(refreshListener2);
        lyNoData = findViewByTag("empty_view");
        _listView.setEmptyView(lyNoData);
        _actionIndex = -1;
        _lastTS = 0;
        initWithTag(tag);
    }

    /**
     * A tag that matches no case leaves _urlList as it was, which is null on the first call.
     */
    public void initWithTag(int tag) {
        setTag(tag);
        switch (tag) {
            case CST.OrderStatusToDo:
                _urlList = "order/getdriverpreinfo";
                break;
            case CST.OrderStatusDoing:
                _urlList = "order/getinglist";
                break;
            case CST.OrderStatusDelivery:
                _urlList = "order/getdriverfinishlist";
                break;
            case CST.OrderGroupByList:
                _urlList = "order/getgroupdetaillist";
                break;
            case CST.OrderCommented:
                _urlList = "order/getcommentlist";
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh(Const.DELAY_DURATION);
    }

    public void autoRefresh(int duration) {
        int curTS = (int) (System.currentTimeMillis() / 1000);
        // The first call loads directly, with no delay and no refresh animation.
        if (!_hasLoaded) {
            _hasLoaded = true;
            _pageNumber = 1;
            _lastTS = curTS;
            loadRemoteData(_pageNumber);
            getActivity().showLoading("正在加载...");
        } else if (120 < (curTS - this._lastTS)) {
            this._lastTS = curTS;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!_listView.isRefreshing()) {
                        _listView.setRefreshing();
                    }
                }
            }, duration);
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            _pageNumber = 1;
            loadRemoteData(_pageNumber);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only 0, which success sets when the server reports no next page, reaches this
            // branch; it ends the pull and shows a toast saying there is no more data.
            if (_pageNumber < 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _listView.onRefreshComplete();
                        Toast.makeText(getActivity(), "已经是最后一条数据", Toast.LENGTH_SHORT).show();
                    }
                }, Const.DELAY_DURATION);
            } else {
                loadRemoteData(_pageNumber);
            }
        }
    };

    private void loadRemoteData(int pIdx) {
        Bundle bundle = new Bundle();
        bundle.putString("page", "" + pIdx);
        // For "order/getinglist" and page 2 the tag is "order/getinglist&page=2&"; the trailing
        // '&' keeps the "&page=1&" check from also matching pages 10, 11 and so on.
        HttpRequest.post(this, _urlList, bundle, true, _urlList + "&page=" + pIdx + "&");
    }

    @Override
    public void start(String reqTag) {
    }

    @Override
    public void success(int respCode, String respMsg, String respData, String reqTag) {
        LogUtils.e(respData);
        // contains, not equals, because the tag carries the page suffix built in loadRemoteData.
        if (respCode == HttpRequest.code.SUCCESS && reqTag.contains(_urlList) && !Utils.textIsNull(respData)) {
            OrderResult oResult = GsonUtil.Json2Bean(respData, OrderResult.class);
            if (_adapter == null) {
                _adapter = new OrdersAdapter(getActivity(), this, new ArrayList<OrderData>());
                _adapter.setTag(getTag());
                _listView.setAdapter(_adapter);
            }
            // Page 1 replaces the list and later pages append, so pull-down resets and pull-up
            // extends.
            if (reqTag.contains("&page=1&")) {
                _adapter.clear();
            }
            // If parsing yields null, _pageNumber is unchanged, so the next pull-up asks for the
            // same page again.
            if (oResult != null) {
                _adapter.addItems(oResult.list);
                // 事先安排上下一页
                if (0 < oResult.Next) {
                    // For example, Next 1 with NextPage 3 makes the next pull-up load page 3.
                    _pageNumber = oResult.NextPage;
                } else {
                    _pageNumber = 0;
                }
            }
            _adapter.notifyDataSetChanged();
        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/graborder")) {
            // The bounds check ignores a response whose index is -1 or stale, so a repeat or
            // unmatched response changes nothing.
            if (0 <= _actionIndex && _actionIndex < _adapter.getCount()) {
                _adapter.removeAtIndex(_actionIndex);
                _adapter.notifyDataSetChanged();
                _actionIndex = -1;
                getActivity().showToast("接单成功！");
            }
        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/getgood")) {
            if (0 <= _actionIndex && _actionIndex < _adapter.getCount()) {
                OrderData oData = _adapter.getItem(_actionIndex);
                // A picked-up order stays in the list and is updated in place with a new status
                // code and description, instead of being removed.
                oData.Status = "3";
                oData.StatusDesc = "送货中";
                _adapter.notifyDataSetChanged();
                _actionIndex = -1;
                getActivity().showToast("取货成功！");
            }
        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/finishorder")) {
            if (0 <= _actionIndex && _actionIndex < _adapter.getCount()) {
                _adapter.removeAtIndex(_actionIndex);
                _adapter.notifyDataSetChanged();
                _actionIndex = -1;
                getActivity().showToast("送货成功！");
            }
        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/modifyorderpricebydriver")) {
            // Only redraws the row; this callback does not change the order's data.
            if (0 <= _actionIndex && _actionIndex < _adapter.getCount()) {
                _adapter.notifyDataSetChanged();
                _actionIndex = -1;
            }
        } else if (respCode == HttpRequest.code.SESSION_EXPIRE) {
            getActivity().reLogin();
        }
        // Every success path, including unmatched ones, ends the pull and closes the loading
        // dialog.
        _listView.onRefreshComplete();
        getActivity().closeLoading();
    }

    @Override
    public void fail(String msg, String reqTag) {
        // _actionIndex is left set on failure; the next action overwrites it.
        _listView.onRefreshComplete();
        getActivity().closeLoading();
        LogUtils.e(msg + "; " + reqTag);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClickOrderItem(int iTag, OrderData orderData) {
        // If the item is not found, indexOf gives -1 and success then skips the row update.
        _actionIndex = _adapter.getItems().indexOf(orderData);
        switch (iTag) {
            case Const.ITAG_DELIVERY:
                Bundle bundle = new Bundle();
                bundle.putString("id", orderData.Id);
                // Delivery shows no loading dialog, but success and fail still call closeLoading.
                HttpRequest.post(this, "order/finishorder", bundle, true);
                break;
            case Const.ITAG_CONFIRM:
                bundle = new Bundle();
                bundle.putString("id", orderData.Id);
                HttpRequest.post(this, "order/graborder", bundle, true);
                getActivity().showLoading("正在接单...");
                break;
            case Const.ITAG_RETRIEVE:
                bundle = new Bundle();
                bundle.putString("id", orderData.Id);
                HttpRequest.post(this, "order/getgood", bundle, true);
                // Dismisses the activity's current dialog before showing the loading one.
                getActivity().dismissDialog();
                getActivity().showLoading("正在提交...");
                break;
            case Const.ITAG_MODIFY_PRICE:
                bundle = new Bundle();
                bundle.putString("id", orderData.Id);
                bundle.putString("price", orderData.Price);
                HttpRequest.post(this, "order/modifyorderpricebydriver", bundle, true);
                getActivity().showLoading("正在提交...");
                break;
        }
    }
}
