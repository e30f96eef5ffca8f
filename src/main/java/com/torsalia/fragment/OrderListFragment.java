/*
 * Shows one pull-to-refresh list of the driver's orders, whose endpoint, layout and view ids are
 * chosen by the integer tag passed to newInstance. Pages are fetched by loadRemoteData and handled
 * in success, which is also the callback for the order actions started in onClickOrderItem;
 * _actionIndex carries the clicked row from the click to its response. Pull-down reloads page 1
 * and pull-up loads _pageNumber. onResume does the first load, or schedules an automatic refresh
 * once more than 60 seconds have passed since the last request started.
 */
package com.torsalia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalia.bean.OrderData;
import com.torsalia.bean.OrderResult;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.BaseAppActivity;
import com.torsalia.driver.adapter.OrdersAdapter;
import com.torsalia.utils.CST;
import com.torsalia.utils.Const;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

import java.util.ArrayList;

public class OrderListFragment extends Fragment implements ResponseCallBack, OrdersAdapter.OnOrderClickListener {

    private static final String TAG_FIELD = "tag";

    BaseAppActivity _aty;
    View lyNoData;
    PullToRefreshListView _listView;
    private View _rootView;
    int _layoutId;
    int _listId;
    int _lyNoDataId;
    OrdersAdapter _adapter;
    String _urlList;
    /**
     * Seconds timestamp of the last request start, set in start for list and action requests
     * alike; onResume compares it with the current time.
     */
    int _lastTS;
    /**
     * Next page to request; it becomes 0 once the server reports no further page, which pull-up
     * treats as the end of the data.
     */
    int _pageNumber;
    int _tag;

    /**
     * Set on the first onResume, so only that resume starts the initial page-1 load.
     */
    boolean _hasLoaded;

    /**
     * Adapter index of the order whose action is in flight, or -1 when none; success checks it
     * against the adapter's bounds before using it.
     */
    int _actionIndex;

    final int AUTO_REFRESH = 0X0201;
    private final Handler mHandler;

    public static OrderListFragment newInstance(int tag, BaseAppActivity aty) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.setRetainInstance(false);
        // The activity set here lasts only until onCreate, which takes it from getActivity
        // instead.
        fragment.setBaseAppActivity(aty);
        Bundle args = new Bundle();
        args.putInt(TAG_FIELD, tag);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderListFragment() {
        // The Handler is built without a Looper argument, so it delivers on the thread that
        // constructs the fragment.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AUTO_REFRESH:
                        if (!_listView.isRefreshing())
                            _listView.setRefreshing();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public void setBaseAppActivity(BaseAppActivity aty) {
        this._aty = aty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after its activity was recreated comes without newInstance.
        _aty = (BaseAppActivity) getActivity();
        // The arguments are read without a null check, so the fragment must carry a "tag"
        // argument, as newInstance provides.
        _tag = getArguments().getInt(TAG_FIELD);
        initWithTag();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tag is also saved under "myId"; onCreate reads the tag from the arguments, not from
        // this state.
        if (_tag > 0)
            outState.putInt("myId", _tag);
        super.onSaveInstanceState(outState);
    }

    private void initWithTag() {
        // Maps the tag to endpoint, layout, list id and empty-view id; the group and comment lists
        // reuse the to-do layout and ids, and an unknown tag leaves all four at their defaults.
        switch (_tag) {
            case CST.OrderStatusToDo:
                _urlList = "order/getdriverpreinfo";   //获取司机预约接单的订单信息列表
                _layoutId = R.layout.order_list_todo;
                _listId = R.id.order_list_todo;
                _lyNoDataId = R.id.lyNoDataTodo;
                break;
            case CST.OrderStatusDoing:
                _urlList = "order/getinglist";    //获取正在配送中的订单列表信息
                _layoutId = R.layout.order_list_doing;
                _listId = R.id.order_list_doing;
                _lyNoDataId = R.id.lyNoDataDoing;
                break;
            case CST.OrderStatusDelivery:
                _urlList = "order/getdriverfinishlist"; //获取司机配送完订单列表信息
                _layoutId = R.layout.order_list_done;
                _listId = R.id.order_list_done;
                _lyNoDataId = R.id.lyNoDataDone;
                break;
            case CST.OrderGroupByList:
                _urlList = "order/getgroupdetaillist";    //获取拼单的订单详情信息
                _layoutId = R.layout.order_list_todo;
                _listId = R.id.order_list_todo;
                _lyNoDataId = R.id.lyNoDataTodo;
                break;
            case CST.OrderCommented:
                _urlList = "order/getcommentlist"; // 获取评论信息的列表
                _layoutId = R.layout.order_list_todo;
                _listId = R.id.order_list_todo;
                _lyNoDataId = R.id.lyNoDataTodo;
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _rootView = inflater.inflate(_layoutId, container, false);

        initListView();

        return _rootView;
    }

    void initListView() {

        _listView = (PullToRefreshListView) _rootView.findViewById(_listId);
        lyNoData = _rootView.findViewById(_lyNoDataId);
        _listView.setOnRefreshListener(refreshListener2);
        _listView.setEmptyView(lyNoData);

        // Resetting here drops any action index that belonged to a previous view.
        _actionIndex = -1;
    }

    @Override
    public void onResume() {
        super.onResume();

        int curTS = (int) (System.currentTimeMillis() / 1000);
        // Example: if the last request started at 1000 s and the resume comes at 1061 s, the gap
        // of 61 exceeds 60 and AUTO_REFRESH is posted one second later; at 1060 s nothing is
        // posted.
        if (!_hasLoaded) {
            _hasLoaded = true;

            _pageNumber = 1;
            loadRemoteData(_pageNumber);

        } else if (curTS - _lastTS > 60) {

            Message message = new Message();
            message.what = AUTO_REFRESH;
            mHandler.sendMessageDelayed(message, 1000);
        }

        // After the view is recreated, the new list has no adapter; the kept adapter, still
        // holding its rows, is attached to it again.
        if (_adapter != null && _listView != null) {
            if (_listView.getRefreshableView().getAdapter() == null) {
                _adapter.setTag(_tag);
                _listView.setAdapter(_adapter);
            }
            _adapter.notifyDataSetChanged();
        }
    }

    private void loadRemoteData(int pIdx) {

        XLog.e("_urlList - " + _urlList + "; " + pIdx);

        Bundle bundle = new Bundle();
        bundle.putString("page", "" + pIdx);

        // The tag ends with "&" so success can match the first page exactly: "&page=1&" is found
        // in a page-1 tag but not in a tag ending "&page=10&".
        HttpRequest.post(this, _urlList, bundle, true, _urlList + "&page=" + pIdx + "&");
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            _pageNumber = 1;
            loadRemoteData(_pageNumber);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A page number below 1 means there is no next page; the refresh state is closed after
            // Const.DELAY_DURATION and a toast says this is the last data.
            if (_pageNumber < 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _listView.onRefreshComplete();
                        Toast.makeText(_aty, "已经是最后一条数据", Toast.LENGTH_SHORT).show();
                    }
                }, Const.DELAY_DURATION);

            } else {
                loadRemoteData(_pageNumber);
            }
        }
    };

    @Override
    public void start(String reqTag) {
        _lastTS = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    public void success(int respCode, String respMsg, String respData, String reqTag) {

        XLog.e(respData);

        // List responses are recognised by the endpoint inside the tag and need non-empty data; an
        // empty body still falls through to completing the refresh below.
        if (respCode == HttpRequest.code.SUCCESS && reqTag.contains(_urlList) && !Utils.textIsNull(respData)) {

            OrderResult oResult = GsonUtil.Json2Bean(respData, OrderResult.class);
            // The adapter is created on the first list response and attached to the list at that
            // point.
            if (_adapter == null) {
                _adapter = new OrdersAdapter(_aty, this, new ArrayList<OrderData>());
                _adapter.setTag(_tag);
                _listView.setAdapter(_adapter);
            }

            // Only a page-1 response clears the rows, so later pages append to them.
            if (reqTag.contains("&page=1&")) {
                _adapter.clear();
            }
            if (oResult != null) {
                _adapter.addItems(oResult.list);

                // For example, Next 1 with NextPage 3 makes the next pull-up ask for page 3, while
                // Next 0 sets 0 and ends paging.
                if (oResult.Next > 0)
                    _pageNumber = oResult.NextPage;
                else
                    _pageNumber = 0;
            }

            _adapter.notifyDataSetChanged();

        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/graborder")) { //获取司机确认订单后返回的接单信息

            // Action results act on the row remembered in onClickOrderItem; an index of -1 skips
            // the update and its toast.
            if (_actionIndex >= 0 && _actionIndex < _adapter.getCount()) {
                _adapter.removeAtIndex(_actionIndex);
                _adapter.notifyDataSetChanged();

                _actionIndex = -1;

                _aty.showToast("接单成功！");
            }

        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/getgood")) { //获取司机取到货之后的貌似返回的信息

            if (_actionIndex >= 0 && _actionIndex < _adapter.getCount()) {

                OrderData oData = _adapter.getItem(_actionIndex);
                // The picked-up order is updated locally to status "3" without reloading the list.
                oData.Status = "3";
                oData.StatusDesc = "送货中";
                _adapter.notifyDataSetChanged();

                _actionIndex = -1;

                _aty.showToast("取货成功！");
            }

        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/finishorder")) { //获取订单完成之后返回的信息

            if (_actionIndex >= 0 && _actionIndex < _adapter.getCount()) {

                _adapter.removeAtIndex(_actionIndex);
                _adapter.notifyDataSetChanged();

                _actionIndex = -1;

                _aty.showToast("送货成功！");
            }

        } else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/modifyorderpricebydriver")) {

            // The price sent came from the order object itself, so only a redraw follows.
            if (_actionIndex >= 0 && _actionIndex < _adapter.getCount()) {

                _adapter.notifyDataSetChanged();

                _actionIndex = -1;

            }

        } else if (respCode == HttpRequest.code.SESSION_EXPIRE || respCode == HttpRequest.code.NOT_DRIVER) {
            // A session-expired or not-a-driver code sends the user to log in again.
            _aty.reLogin();
        }

        // Every response, matched or not, ends the refresh indicator and closes the loading
        // dialog.
        _listView.onRefreshComplete();
        _aty.closeLoading();
    }

    @Override
    public void fail(String msg, String reqTag) {

        _listView.onRefreshComplete();
        _aty.closeLoading();

        XLog.e(msg + "; " + reqTag);
    }

    @Override
    public void onClickOrderItem(int iTag, OrderData orderData) {

        // indexOf gives -1 when the order is not in the adapter's list, which makes the later
        // success branch do nothing.
        _actionIndex = _adapter.getItems().indexOf(orderData);

        Bundle bundle = new Bundle();

        switch (iTag) {
            case Const.ITAG_DELIVERY:  //完成
                bundle.putString("id", orderData.Id);
                // Completing an order shows no loading dialog, though success still calls
                // closeLoading.
                HttpRequest.post(this, "order/finishorder", bundle, true);

                break;
            case Const.ITAG_CONFIRM:  //抢单
                bundle.putString("id", orderData.Id);

                HttpRequest.post(this, "order/graborder", bundle, true);

                _aty.showLoading("正在接单...");

                break;
            case Const.ITAG_RETRIEVE:  //取货
                bundle.putString("id", orderData.Id);
                HttpRequest.post(this, "order/getgood", bundle, true);

                _aty.showLoading("正在提交...");

                break;
            case Const.ITAG_MODIFY_PRICE:  //修改

                bundle.putString("id", orderData.Id);
                bundle.putString("price", orderData.Price);
                HttpRequest.post(this, "order/modifyorderpricebydriver", bundle, true);

                _aty.showLoading("正在提交...");
                break;
        }

    }

    public void pendingRefresh() {
        // Zeroing the timestamp makes the next onResume after the first load see a gap of more
        // than 60 seconds and auto-refresh.
        _lastTS = 0;
    }

    public void replaceOrder(OrderData orderData) {
        // Nothing happens while no rows are loaded; otherwise the first row with the same Id is
        // replaced in the list that getItems returns, and the list is redrawn.
        if (_adapter == null || _adapter.getCount() == 0)
            return;

        int idx = 0;
        for (OrderData bean : _adapter.getItems()) {
            if (bean.Id.equals(orderData.Id)) {
                _adapter.getItems().set(idx, orderData);

                _adapter.notifyDataSetChanged();

                break;
            }
            idx++;
        }
    }
}
