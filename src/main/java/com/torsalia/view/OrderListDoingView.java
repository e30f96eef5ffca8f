/*
 * Shows the driver's orders for one status, chosen by the constructor's tag, in two tabs: a paged
 * list sorted by time and an unpaged list of address groups. Every request goes through
 * HttpRequest with this view as the callback, and success dispatches on reqTag, the endpoint
 * string, to update the matching adapter. A row action passes through shared state. A click stores
 * the row in _actionIndex, and retrieve or delivery first wait for onConfirm. The reply then edits
 * or removes that row and resets the index to -1. Pull-to-refresh asks for page 1 and lets the
 * reply clear the list, while load-more asks for _nextPageIndex and appends.
 */
package com.torsalia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetPromptDialog;

import com.torsalia.bean.GroupData;
import com.torsalia.bean.GroupResult;
import com.torsalia.bean.OrderData;
import com.torsalia.bean.OrderResult;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.driver.activity.CommentActivity;
import com.torsalia.driver.activity.OrderDeliveryActivity;
import com.torsalia.driver.activity.OrderDetailActivity;
import com.torsalia.driver.activity.OrderGroupByListActivity;
import com.torsalia.driver.adapter.GroupsAdapter;
import com.torsalia.driver.adapter.OrdersAdapter;
import com.torsalia.utils.CST;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.message.BasicNameValuePair;

/*
 * 进行中的订单
 */
public class OrderListDoingView extends BaseView implements ResponseCallBack, View.OnClickListener,
    SweetAlertDialog.OnAlertConfirmListener, BaseActivity.OnAlertConfirmListener, SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

    /**
     * Each list sits inside its own swipe layout; clickTabByTag toggles which pair is visible.
     */
    @InjectView(R.id.listOrder) XListView _listOrder;
    @InjectView(R.id.swipeOrder) SwipeRefreshLayout _swipeOrder;

    @InjectView(R.id.listGroup) XListView _listGroup;
    @InjectView(R.id.swipeGroup) SwipeRefreshLayout _swipeGroup;

    @InjectView(R.id.btnBack) TextView btnBack;
    @InjectView(R.id.tvTitle) TextView tvTitle;
    @InjectView(R.id.tvTitleR) TextView tvTitleR;
    @InjectView(R.id.tab0) RelativeLayout lyTabTime;
    @InjectView(R.id.tab1) RelativeLayout lyTabGroup;
    @InjectView(R.id.lyNoOrder) View lyNoOrder;
    @InjectView(R.id.lyNoGroup) View lyNoGroup;

    OrdersAdapter _adapterOrder;
    GroupsAdapter _adapterGroup;
    /**
     * These two values identify the tabs in _currentTag and are also set as view tags on the swipe
     * layouts and tabs.
     */
    final int TagOrder = 100;
    final int TagGroup = 101;

    /**
     * Set in the constructor from the status; success and fail recognise the list reply by
     * comparing reqTag with this same string.
     */
    String _urlList;

    /**
     * For statuses other than Doing, the first onResume loads the list once and later resumes
     * leave it as is.
     */
    boolean _hasLoaded;
    int _currentTag;// 当前的状态, 在"时间标记"和"地点标记"之间二选一
    /**
     * Taken from the server's NextPage; while it is 0 or less, onLoadMore requests nothing and
     * just stops the footer.
     */
    int _nextPageIndex;
    int _actionIndex; // 点击接单、取货、送达、修改价格之后, 对应的item的索引

    /**
     * The page layout is inflated by the super constructor before the injected fields are used
     * here; tag is the order status and is kept through setTag.
     */
    public OrderListDoingView(BaseActivity activity, int tag) {
        super(activity, R.layout.page_order_doing);

        lyNoOrder.setVisibility(View.GONE);
        lyNoGroup.setVisibility(View.GONE);

        // Refreshing is left to the SwipeRefreshLayout, so the XListView only does load-more, with
        // its footer hidden until a reply fills a page.
        _listOrder.setPullLoadEnable(true);
        _listOrder.setPullRefreshEnable(false);
        _listOrder.setXListViewListener(this);
        _listOrder.setFooterVisible(false);
        _swipeOrder.setOnRefreshListener(this);
        _swipeOrder.setTag(TagOrder);
        _swipeOrder.setColorSchemeResources(R.color.main_bg_color);

        _listGroup.setPullLoadEnable(true);
        _listGroup.setPullRefreshEnable(false);
        _listGroup.setXListViewListener(this);
        _listGroup.setFooterVisible(false);
        _listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one to skip the list's header row, so tapping the
                // first group (position 1) opens item 0.
                GroupData gData = _adapterGroup.getItem(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("title", gData.FullName());
                bundle.putString("groupId", gData.ID);
                getActivity().startAty(OrderGroupByListActivity.class, bundle, false);
            }
        });
        _swipeGroup.setOnRefreshListener(this);
        _swipeGroup.setTag(TagGroup);
        _swipeGroup.setColorSchemeResources(R.color.main_bg_color);

        // The page starts on the time tab, matching the highlighted tab below.
        _currentTag = TagOrder;
        initTab(lyTabTime, "按时间分类");
        selectTab(lyTabTime, true);
        lyTabTime.setTag(TagOrder);

        initTab(lyTabGroup, "按地址分类");
        selectTab(lyTabGroup, false);
        lyTabGroup.setTag(TagGroup);

        // -1 means no row action is pending.
        _actionIndex = -1;
        setTag(tag);
        // The status picks the list endpoint and the header; for example, OrderStatusDoing loads
        // "order/getinglist" and shows a right-hand title that clickTitleR uses to open the
        // delivered orders.
        switch (tag) {
            case CST.OrderStatusToDo:
                _urlList = "order/getdriverpreinfo";
                showBackButton(false);
                setTitle("新货单");
                setTitleRight("");
                break;
            case CST.OrderStatusDoing:
                _urlList = "order/getinglist";
                showBackButton(false);
                setTitle("进行中的货单");
                setTitleRight("完成的货单");
                break;
            case CST.OrderStatusDelivery:
                _urlList = "order/getdriverfinishlist";
                showBackButton(true);
                setTitle("完成的货单");
                setTitleRight("");
                break;
        }
    }

    @OnClick(R.id.tab0)
    void clickTabTime() {
        clickTabByTag(TagOrder);
    }
    @OnClick(R.id.tab1)
    void clickTabGroup() {
        clickTabByTag(TagGroup);
    }
    /**
     * Sets _currentTag first, because onRefresh at the end reads it to pick which list to reload.
     * The hidden tab's spinner is also stopped, so it does not stay on while that tab is hidden.
     * Each switch therefore sends a fresh request for the tab now shown.
     */
    void clickTabByTag(int tag) {
        _currentTag = tag;
        switch (tag) {
            case TagOrder:
                selectTab(lyTabTime, true);
                selectTab(lyTabGroup, false);
                _swipeOrder.setVisibility(View.VISIBLE);
                _listOrder.setVisibility(View.VISIBLE);
                _swipeGroup.setVisibility(View.GONE);
                _swipeGroup.setRefreshing(false);
                _listGroup.setVisibility(View.GONE);
                break;
            case TagGroup:
                selectTab(lyTabTime, false);
                selectTab(lyTabGroup, true);
                _swipeOrder.setVisibility(View.GONE);
                _swipeOrder.setRefreshing(false);
                _listOrder.setVisibility(View.GONE);
                _swipeGroup.setVisibility(View.VISIBLE);
                _listGroup.setVisibility(View.VISIBLE);
                break;
        }
        onRefresh();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
    /**
     * An empty title hides the right-hand text.
     */
    public void setTitleRight(String title) {
        tvTitleR.setText(title);
        if (Utils.textIsNull(title))
            tvTitleR.setVisibility(View.GONE);
    }
    /**
     * The tvTitle looked up here is the child inside the tab layout vw, not the page header field
     * tvTitle.
     */
    void initTab(View vw, String title) {
        TextView tv = ButterKnife.findById(vw, R.id.tvTitle);
        tv.setText(title);
    }
    /**
     * A selected tab gets highlighted text and underline; an unselected one gets light grey text
     * and the line takes the trans colour.
     */
    void selectTab(View vw, boolean bSelected) {
        TextView tv = ButterKnife.findById(vw, R.id.tvTitle);
        View line = ButterKnife.findById(vw, R.id.line);
        if (bSelected) {
            tv.setTextColor(getActivity().getResources().getColor(R.color.main_blue_hl));
            line.setBackgroundColor(getActivity().getResources().getColor(R.color.main_blue_hl));
        } else {
            tv.setTextColor(getActivity().getResources().getColor(R.color.main_gray_light));
            line.setBackgroundColor(getActivity().getResources().getColor(R.color.trans));
        }
    }
    public void showBackButton(boolean bShow) {
        btnBack.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }
    @OnClick(R.id.tvTitleR)
    void clickTitleR() {
        // Only the Doing status reacts to the right-hand title.
        switch (getTag()) {
            case CST.OrderStatusDoing:
                getActivity().startAty(OrderDeliveryActivity.class, null, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Doing page reloads on every resume: first the current tab through onRefresh, then
        // the group list.
        if (getTag() == CST.OrderStatusDoing) {
            onRefresh();
            loadGroups();
        } else if (!_hasLoaded) {
            onRefresh();
            _hasLoaded = true;
        }
    }

    /**
     * The page index is sent as a decimal string, e.g. pIdx 1 becomes "page"="1"; the reply
     * arrives in success under reqTag _urlList.
     */
    private void loadOrders(int pIdx) {
        List<BasicNameValuePair> pInfo=new ArrayList<BasicNameValuePair>();
        pInfo.add(new BasicNameValuePair("page", pIdx + ""));
        HttpRequest.post(this, _urlList, pInfo, true);
    }
    private void loadGroups() {
        HttpRequest.get(this, "order/getgrouplist", null, true);
    }

    /********** 加载数据，实现 ResponseCallBack **********/
    @Override
    public void start(String reqTag) {
    }
    /**
     * Each branch requires CODE_SUCCESS and a matching reqTag. The spinner, empty-hint and loading
     * steps after the chain run for every reply.
     */
    @Override
    public void success(int respCode, String respMsg, String respData, String reqTag) {
        XLog.e("OrderTodo - respData===>>> " + respCode + ";\n" + respData);
        if(respCode == HttpRequest.CODE_SUCCESS && reqTag.equals(_urlList) && !Utils.textIsNull(respData)) {
            OrderResult oResult = GsonUtil.Json2Bean(respData, OrderResult.class);
            // The adapter is created on the first list reply, and its click listener is this view,
            // so row buttons end up in onClick.
            if (_adapterOrder == null) {
                _adapterOrder = new OrdersAdapter(getActivity(), new ArrayList<OrderData>());
                _adapterOrder.setClickListener(this);
                _adapterOrder.setTag(getTag());
                _listOrder.setAdapter(_adapterOrder);
            }
            // A spinner that is on means this reply answers a page-1 refresh, so old rows are
            // dropped first. A load-more reply finds it off and appends. For example, a refresh
            // shows only page 1, then a load-more adds page 2 below it.
            if (_swipeOrder.isRefreshing()) {
                _adapterOrder.clearData();
                _swipeOrder.setRefreshing(false);
            }
            if (oResult != null) {
                _adapterOrder.addData(oResult.list);
                _nextPageIndex = oResult.NextPage;
            }
            // The footer shows only once the adapter holds at least CST.PAGE_SIZE rows, so a
            // single short page offers no load-more.
            _listOrder.setFooterVisible(_adapterOrder.getCount() >= CST.PAGE_SIZE);
            _listOrder.stopLoadMore();
        } else if(respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("order/getgrouplist") && !Utils.textIsNull(respData)) {
            GroupResult oResult = GsonUtil.Json2Bean(respData, GroupResult.class);
            if (_adapterGroup == null) {
                _adapterGroup = new GroupsAdapter(getActivity(), new ArrayList<GroupData>());
                _adapterGroup.setClickListener(this);
                _adapterGroup.setTag(getTag());
                _listGroup.setAdapter(_adapterGroup);
            }
            // Groups have no paging, so every reply replaces the whole list.
            _adapterGroup.clearData();
            if (_swipeGroup.isRefreshing())
                _swipeGroup.setRefreshing(false);
            if (oResult != null) {
                _adapterGroup.addData(oResult.Items);
            }
            XLog.e("count - " + _adapterGroup.getCount());
            _listGroup.stopLoadMore();
        } else if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("order/graborder")) {
            // 接单成功
            if (_actionIndex >= 0 && _actionIndex < _adapterOrder.getCount()) {
                // An accepted order leaves this list; the index is checked against the count
                // because the list may have been reloaded since the click.
                _adapterOrder.removeAtIndex(_actionIndex);
                _adapterOrder.notifyDataSetChanged();
                _actionIndex = -1;

                getActivity().showToast("接单成功！");
            }
        } else if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("order/getgood")) {
            if (_actionIndex >= 0 && _actionIndex < _adapterOrder.getCount()) {
                OrderData oData = _adapterOrder.getItem(_actionIndex);
                // The row is updated locally to status "3", in delivery, instead of reloading the
                // list.
                oData.Status = "3";
                oData.StatusDesc = "送货中";
                _adapterOrder.notifyDataSetChanged();
                _actionIndex = -1;

                getActivity().showToast("取货成功！");
            }
        } else if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("order/finishorder")) {
            if (_actionIndex >= 0 && _actionIndex < _adapterOrder.getCount()) {
                _adapterOrder.removeAtIndex(_actionIndex);
                _adapterOrder.notifyDataSetChanged();
                _actionIndex = -1;

                getActivity().showToast("送货成功！");
            }
            getActivity().closeLoading();
        } else if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("order/modifyorderpricebydriver")) {
            // 修改货单价格
            if (_actionIndex >= 0 && _actionIndex < _adapterOrder.getCount()) {
                // _newPrice still holds the text entered in promptPrice when this reply arrives,
                // and is cleared after it is applied.
                OrderData orderData = _adapterOrder.getItem(_actionIndex);
                orderData.Price = _newPrice;
                _adapterOrder.notifyDataSetChanged();
                _newPrice = "";
                _actionIndex = -1;
            }
        } else if (respCode == HttpRequest.CODE_SESSION_EXPIRE) {
            // On an expired session the order spinner and load-more footer are stopped.
            getActivity().reLogin();
            _swipeOrder.setRefreshing(false);
            _listOrder.stopLoadMore();
        }

        // 处理下拉刷新部分
        if (reqTag.equals(_urlList) && _swipeOrder.isRefreshing()) {
            _swipeOrder.setRefreshing(false);
        }
        if (reqTag.equals("order/getgrouplist") && _swipeGroup.isRefreshing()) {
            _swipeGroup.setRefreshing(false);
        }

        // Each empty hint can show only while its own tab is current and its adapter is missing or
        // empty; on the group tab lyNoOrder is always hidden.
        lyNoOrder.setVisibility(((_adapterOrder != null && _adapterOrder.getCount() > 0) || _currentTag == TagGroup) ? View.GONE : View.VISIBLE);
        lyNoGroup.setVisibility(((_adapterGroup != null && _adapterGroup.getCount() > 0) || _currentTag == TagOrder) ? View.GONE : View.VISIBLE);
        getActivity().closeLoading();
    }
    @Override
    public void fail(String msg, String reqTag) {
        XLog.e(msg + "; " + reqTag);
        // A failed list request ends its spinner and load-more, so the next reply is not taken
        // for a refresh.
        if (reqTag.equals(_urlList)) {
            _swipeOrder.setRefreshing(false);
            _listOrder.stopLoadMore();
        }
        if (reqTag.equals("order/getgrouplist")) {
            _swipeGroup.setRefreshing(false);
            _listGroup.stopLoadMore();
        }
        lyNoOrder.setVisibility(((_adapterOrder != null && _adapterOrder.getCount() > 0) || _currentTag == TagGroup) ? View.GONE : View.VISIBLE);
        lyNoGroup.setVisibility(((_adapterGroup != null && _adapterGroup.getCount() > 0) || _currentTag == TagOrder) ? View.GONE : View.VISIBLE);
        getActivity().closeLoading();
    }
    /**************************************/

    // implements SwipeRefreshLayout.OnRefreshListener
    @Override
    public void onRefresh() {
        // The request is sent before the spinner is turned on. This relies on the reply arriving
        // later, because success reads isRefreshing to decide whether to clear the rows.
        if (_currentTag == TagOrder) {
            loadOrders(1);
            if(!_swipeOrder.isRefreshing()) {
                // The spinner is placed 24dp from the top, converted to pixels for the current
                // screen density.
                _swipeOrder.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getActivity().getResources().getDisplayMetrics()));
                _swipeOrder.setRefreshing(true);
            }
        } else {
            loadGroups();
            if(!_swipeGroup.isRefreshing()) {
                _swipeGroup.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getActivity().getResources().getDisplayMetrics()));
                _swipeGroup.setRefreshing(true);
            }
        }
    }
    // implements XListView.IXListViewListener
    @Override
    public void onLoadMore() {
        // Only the time tab pages; on the group tab load-more does nothing.
        if (_currentTag == TagOrder) {
            if (_nextPageIndex > 0) {
                loadOrders(_nextPageIndex);
            } else {
                _listOrder.stopLoadMore();
            }
        }
    }

    // implements View.OnClickListener
    @Override
    public void onClick(View vw) {
        // Row buttons carry a tag made of an action prefix and the row index, e.g. "retrieve3"
        // selects row 3; a tag matching no prefix is ignored.
        String strTag = vw.getTag().toString();
        if (strTag.startsWith("confirm")) { // 确定接单
            // The index is kept for the graborder reply, and the button is made unclickable so the
            // same order cannot be grabbed twice while waiting.
            _actionIndex = Integer.parseInt(strTag.substring("confirm".length()));
            OrderData orderData = _adapterOrder.getItem(_actionIndex);

            List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
            pInfo.add(new BasicNameValuePair("id", orderData.Id));
            HttpRequest.post(this, "order/graborder", pInfo, true);
            vw.setClickable(false);
        } else if (strTag.startsWith("retrieve")) { // 取货完成
            _actionIndex = Integer.parseInt(strTag.substring("retrieve".length()));
            OrderData orderData = _adapterOrder.getItem(_actionIndex);

            String strName = orderData.GoodsName;
            if (!Utils.textIsNull(orderData.GoodsWeightText()))
                strName = strName + "（" + orderData.GoodsWeightText() + "）";
            // Only a confirm dialog opens here; the getgood request is sent from onConfirm with
            // ALERT_TAG_RETRIEVE, using the index just stored.
            getActivity().showConfirmDialog("取货确认如下，\n货物：" + strName + "。\n\n请确认是否无误？", "确定", "取消", this, ALERT_TAG_RETRIEVE);
        } else if (strTag.startsWith("delivery")) { // 送达完成
            _actionIndex = Integer.parseInt(strTag.substring("delivery".length()));
            OrderData orderData = _adapterOrder.getItem(_actionIndex);

            String strName = orderData.GoodsName;
            if (!Utils.textIsNull(orderData.GoodsWeightText()))
                strName = strName + "（" + orderData.GoodsWeightText() + "）";
            // As with retrieve, the finishorder request waits for onConfirm with
            // ALERT_TAG_DELIVERY.
            getActivity().showConfirmDialog("送达确认如下，\n货物：" + strName + "；\n收货地点：" + orderData.EndFullName(true) + "。\n\n请确认是否无误？", "确定", "取消", this, ALERT_TAG_DELIVERY);
        } else if (strTag.startsWith("modify_price")) { // 修改价格
            int iTag = Integer.parseInt(strTag.substring("modify_price".length()));
            promptPrice(iTag);
        } else if (strTag.startsWith("detail")) { // 查看详情
            int iTag = Integer.parseInt(strTag.substring("detail".length()));
            reviewDetail(iTag);
        } else if (strTag.startsWith("review_comment")) { // 评价反馈
            int iTag = Integer.parseInt(strTag.substring("review_comment".length()));
            commentReview(iTag);
        } else if (strTag.startsWith("dial")) { // 打电话
            // The clicked view itself holds the phone number; an empty number starts no call.
            TextView tvPhone = (TextView) vw;
            if (!Utils.textIsNull(tvPhone.getText().toString())) {
                Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tvPhone.getText().toString()));
                getActivity().startActivity(myIntentDial);
            }
        }
    }
    /**
     * Holds the prompt's text between the confirm click and the price reply.
     */
    String _newPrice;
    /**
     * _actionIndex is set before the dialog opens, and the input starts with the order's current
     * price.
     */
    void promptPrice(int idx) {
        _actionIndex = idx;
        OrderData orderData = _adapterOrder.getItem(idx);
        SweetPromptDialog pDialog = new SweetPromptDialog(getActivity(), "更改配送费用", orderData.Price, "输入新的配送费用")
            .setConfirmClickListener(new SweetPromptDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetPromptDialog sDialog) {
                    _newPrice = sDialog.getEditText();
                    // Empty input passes this check. Non-empty, non-numeric input such as "abc"
                    // shows a toast and keeps the dialog open.
                    if (!Utils.textIsNull(_newPrice) && !Utils.isNumeric(_newPrice)) {
                        getActivity().showToast("请输入正确的数字！");
                        return;
                    }
                    modifyPrice();
                    sDialog.dismissWithAnimation();
                }
            });
        pDialog.show();
    }
    /**
     * Sends the price only while _actionIndex still points inside the adapter; otherwise the
     * pending action is dropped.
     */
    void modifyPrice() {
        if (_actionIndex >= 0 && _actionIndex < _adapterOrder.getCount()) {
            // The price is sent trimmed, and that trimmed value is also what success writes into
            // the row.
            _newPrice = _newPrice.trim();
            OrderData orderData = _adapterOrder.getItem(_actionIndex);
            List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
            pInfo.add(new BasicNameValuePair("id", orderData.Id));
            pInfo.add(new BasicNameValuePair("price", _newPrice));
            HttpRequest.post(this, "order/modifyorderpricebydriver", pInfo, true);

            getActivity().showLoading("正在提交...");
        } else {
            _actionIndex = -1;
        }
    }
    private void commentReview(int idx) {
        OrderData orderData = _adapterOrder.getItem(idx);
        Bundle bundle = new Bundle();
        bundle.putString("id", orderData.Id);
        bundle.putInt("hasComment", 1);// 用已评价的状态假设来进入该界面
        getActivity().startAty(CommentActivity.class, bundle, false);
    }
    /**
     * The whole order is passed to the detail screen as a JSON string under "json".
     */
    private void reviewDetail(int idx) {
        OrderData orderData = _adapterOrder.getItem(idx);
        String strJson = GsonUtil.Bean2Json(orderData);
        Bundle bundle = new Bundle();
        bundle.putString("json", strJson);
        getActivity().startAty(OrderDetailActivity.class, bundle, false);
    }

    /**
     * Dialog tags passed to showConfirmDialog and handed back to onConfirm to tell the dialogs
     * apart.
     */
    private static final int ALERT_TAG_CONFIRM = 272;
    private static final int ALERT_TAG_RETRIEVE = 274;
    private static final int ALERT_TAG_DELIVERY = 276;

    // implements SweetAlertDialog.OnAlertConfirmListener
    // implements BaseActivity.OnAlertConfirmListener
    @Override
    public void onConfirm(int tag) {
        // Nothing is sent unless a row was chosen in onClick; ALERT_TAG_CONFIRM is not handled by
        // the switch.
        if (_actionIndex >= 0) {
            switch (tag) {
                case ALERT_TAG_RETRIEVE: {
                    OrderData orderData = _adapterOrder.getItem(_actionIndex);
                    List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
                    pInfo.add(new BasicNameValuePair("id", orderData.Id));
                    // Closes the dialog and shows a loading state that success or fail closes when
                    // the reply comes.
                    HttpRequest.post(this, "order/getgood", pInfo, true);

                    getActivity().dismissDialog();
                    getActivity().showLoading("正在提交...");
                    break;
                }
                case ALERT_TAG_DELIVERY: {
                    OrderData orderData = _adapterOrder.getItem(_actionIndex);
                    List<BasicNameValuePair> pInfo = new ArrayList<>();
                    pInfo.add(new BasicNameValuePair("id", orderData.Id));
                    HttpRequest.post(this, "order/finishorder", pInfo, true);

                    getActivity().dismissDialog();
                    getActivity().showLoading("正在提交...");
                    break;
                }
            }
        }
    }
}
