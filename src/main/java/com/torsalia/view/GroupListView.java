/*
 * Shows a pull-to-refresh list of groups fetched from "order/getgrouplist", where tapping a row
 * opens that group's orders in OrderGroupByListActivity. onResume calls autoRefresh, which starts
 * the pull-down refresh after a delay, at most once per 120 seconds. The refresh listener sends
 * the GET request, and the success and fail callbacks fill the adapter and stop the refresh
 * indicator. The adapter is created on the first successful response, and each later success
 * replaces its whole contents.
 */
package com.torsalia.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.torsalia.bean.GroupData;
import com.torsalia.bean.GroupResult;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.driver.activity.OrderGroupByListActivity;
import com.torsalia.driver.adapter.GroupsAdapter;
import com.torsalia.utils.Const;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.Utils;

import java.util.ArrayList;

public class GroupListView extends BaseView implements ResponseCallBack, View.OnClickListener {

    @InjectView(R.id.common_group_list)
    PullToRefreshListView _listGroup;
    @InjectView(R.id.lyNoData)
    View lyNoGroup;

    GroupsAdapter _adapterGroup;
    boolean _hasLoaded;
    /**
     * Seconds since the epoch at which autoRefresh last scheduled a refresh; starting at 0 makes
     * the first resume always qualify.
     */
    int _lastTS = 0;

    final int TagOrder = 100;
    final int TagGroup = 101;
    int _currentTag;
    int _actionIndex;
    String _urlList;


    public GroupListView(BaseActivity activity, int tag) {
        super(activity, R.layout.page_group_list);

        lyNoGroup.setVisibility(View.GONE);
        _listGroup.setOnRefreshListener(refreshListener2);
        _listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the click position counts the list's header row, so
                // position 1 maps to adapter item 0.
                GroupData gData = _adapterGroup.getItem(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("title", gData.FullName());
                bundle.putString("groupId", gData.ID);
                getActivity().startAty(OrderGroupByListActivity.class, bundle, false);
            }
        });
        _listGroup.setEmptyView(lyNoGroup);
        _currentTag = TagOrder;
        _actionIndex = -1;
        setTag(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh(Const.DELAY_DURATION_SHORT);
    }

    public void autoRefresh(int duration) {
        int curTS = (int) (System.currentTimeMillis() / 1000);
        // The clock is reset when the refresh is scheduled, not when data arrives: with _lastTS
        // 1000, a resume at 1119 does nothing and one at 1120 refreshes.
        if (120 <= (curTS - this._lastTS)) {
            this._lastTS = curTS;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the call when a refresh is already running, such as one the user
                    // started by pulling.
                    if (!_listGroup.isRefreshing()) {
                        // Setting the refreshing state fires the pull-down listener, which calls
                        // loadGroups.
                        _listGroup.setRefreshing();
                    }
                }
            }, duration);
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadGroups();
        }

        // Groups are not paged, so pulling up does nothing.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    private void loadGroups() {
        // success matches this response by comparing its request tag with the same path string.
        HttpRequest.get(this, "order/getgrouplist", null, true);
    }

    @Override
    public void start(String reqTag) {

    }

    @Override
    public void success(int respCode, String respMsg, String respData, String reqTag) {
        LogUtils.e("OrderTodo - respData===>>> " + respCode + ";\n" + respData);

        // A non-success code, a different tag or an empty body all skip the list update.
        if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("order/getgrouplist") && !Utils.textIsNull(respData)) {
            GroupResult oResult = GsonUtil.Json2Bean(respData, GroupResult.class);
            // Built lazily, so the list has no adapter until the first successful response.
            if (_adapterGroup == null) {
                _adapterGroup = new GroupsAdapter(getActivity(), new ArrayList<>());
                _adapterGroup.setClickListener(this);
                _listGroup.setAdapter(_adapterGroup);
            }
            // Clears before adding, so a body that parses to null leaves the list empty and the
            // no-data view shows.
            _adapterGroup.clearData();
            if (oResult != null) {
                _adapterGroup.addData(oResult.Items);
            }
            _adapterGroup.notifyDataSetChanged();
        } else if (respCode == HttpRequest.code.SESSION_EXPIRE) {
            getActivity().reLogin();
        }

        _listGroup.onRefreshComplete();
        if (reqTag.contains("order/getgrouplist")) {
            _listGroup.onRefreshComplete();
        }
        // Runs for every response, so a loading dialog shown elsewhere is always dismissed.
        getActivity().closeLoading();
    }

    @Override
    public void fail(String msg, String reqTag) {
        if (reqTag.contains("order/getgrouplist")) {
            _listGroup.onRefreshComplete();
        }
        getActivity().closeLoading();
    }

    /**
     * Clicks the adapter routes here, as registered in success, have no effect.
     */
    @Override
    public void onClick(View view) {

    }
}
