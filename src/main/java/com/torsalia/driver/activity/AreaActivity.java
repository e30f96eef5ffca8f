/*
 * Lists the local user's area names, and shows an empty-state view when there are none.
 * BaseActivity.onCreate sets the layout from getLayoutId, injects the views, and then calls the
 * empty getIntentData and init. Only after it returns does onCreate here fill the list, so
 * _listView and lyNoData are already bound when initAreas runs.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torsalia.bean.AreaData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaActivity extends BaseActivity {
    @InjectView(R.id.listView)
    ListView _listView;
    @InjectView(R.id.lyNoData)
    View lyNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAreas();
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_area_list;
    }

    @Override
    public void getIntentData(Intent intent) {

    }

    @Override
    public void init() {

    }

    void initAreas() {
        UserData uData = UserUtils.LocalUser();
        List<HashMap<String, String>> listData = new ArrayList<>();
        // A null or empty area list leaves listData empty, so the adapter has no rows and the
        // empty-state view is shown below.
        if (uData.Areas != null && uData.Areas.size() > 0) {
            for (int k = 0; k < uData.Areas.size(); k++) {
                AreaData item = uData.Areas.get(k);
                HashMap<String, String> hmap = new HashMap<>();
                hmap.put("title", item.Name);
                listData.add(hmap);
            }
        }

        String[] strings = {"title"};// 动态数组中数据源的键对应到定义布局的View中
        // ids pairs with strings by position: the "title" value of each row map goes into the
        // tvTitle view of item_area_row.
        int[] ids = {R.id.tvTitle};

        SimpleAdapter simpleAdapter = new SimpleAdapter(AreaActivity.this, listData, R.layout.item_area_row, strings, ids);
        _listView.setAdapter(simpleAdapter);

        // lyNoData is only made visible here and never hidden, so when there are areas its
        // visibility is whatever the layout sets.
        if (listData.size() == 0) lyNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to btnBack by the injector; it just closes this screen.
     */
    @OnClick(R.id.btnBack)
    void clickBack() {
        finish();
    }
}
