/*
 * Lets the user pick a location by typing. Each edit of the address box posts a search to
 * map/search, the reply fills a list, and the tapped row is returned to the caller. The launching
 * intent supplies pid, clearword, clearid and tag, and the first three are sent with every query.
 * The typed text goes with each request so that success can drop replies for text the user has
 * since changed. The chosen row comes back through setResult with extras tag, pid and name.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torsalia.bean.LocationData;
import com.torsalia.bean.LocationSearchResult;
import com.torsalia.driver.R;
import com.torsalia.driver.adapter.LocationSearchAdapter;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LocationSearchActivity extends BaseActivity implements
		TextWatcher, ResponseCallBack {

	@InjectView(R.id.edit_address_edit_address) EditText etAddress;
	@InjectView(R.id.edit_address_delete) ImageView imgDelete;
	
    @InjectView(R.id.listView) ListView _listView;
    @InjectView(R.id.lyNoData) RelativeLayout _lyNoData;
    @InjectView(R.id.lnNoData) View _lnNoData;
    
    private LocationSearchAdapter _adapter;
    
    /**
     * These are filled only when the launching intent has extras; otherwise they stay null and
     * _tag stays 0.
     */
    private String _PID, _strClearWord, _strClearId;
    /**
     * Returned both as the result code of setResult and as the "tag" extra.
     */
    private int _tag;

	@Override
	public int getLayoutId() {
		return R.layout.aty_location_search;
	}

	@Override
	public void getIntentData(Intent intent) {
		if (intent.getExtras() != null) {					
			_PID         = intent.getStringExtra("pid");
			_strClearWord = intent.getStringExtra("clearword");
			_strClearId   = intent.getStringExtra("clearid");
			_tag          = intent.getIntExtra("tag", 0);
		}
	}

	@Override
	public void init() {
	    showInput(etAddress);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With this activity as the watcher, every change reaches afterTextChanged, including
		// clickDelete clearing the box.
		etAddress.addTextChangedListener(this);
		
	    // Both empty-state views start hidden and appear only after an accepted reply with zero
	    // items.
	    _lnNoData.setVisibility(View.GONE);
	    _lyNoData.setVisibility(View.GONE);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
        	public void onItemClick(AdapterView<?> adapterView, View view,
        			int position, long id) {
        		// _adapter is set only in success, so rows exist only after a reply, and position
        		// indexes the list built there.
        		LocationData locData = _adapter.getItem(position);
        		
                Intent intent = new Intent();
                intent.putExtra("tag",  _tag);
                intent.putExtra("pid",  locData.PID);
                intent.putExtra("name", locData.FullName());
                // The result code is _tag itself, so with the default tag of 0 it equals
                // Activity.RESULT_CANCELED.
                setResult(_tag, intent);
                finish();        		
        	}
        });	
	}
	
	@OnClick(R.id.btnBack)
	void clickback() {
		finish();
	}
	
	@OnClick(R.id.edit_address_delete)
	void clickDelete() {
		etAddress.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 检索位置
		String txt = s.toString();
		// This runs on every edit, so fast typing can leave several posts in flight, and success
		// keeps only the one whose text matches the box.
		searchText(txt);
	}

	private void searchText(String txt) {
		// Text that Utils.textIsNull rejects sends no request, so the last result list stays on
		// screen.
		if (!Utils.textIsNull(txt)) {
			List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
			pInfo.add(new BasicNameValuePair("clearWord", _strClearWord));
			pInfo.add(new BasicNameValuePair("clearId",   _strClearId));
			pInfo.add(new BasicNameValuePair("id",   _PID));
			pInfo.add(new BasicNameValuePair("word", txt));

			// txt is passed as the request tag, which success compares with the box's current
			// text.
			HttpRequest.post(this, "map/search", pInfo, false, txt);
		}
	}

	@Override
	public void start(String reqTag) {
	}

	@Override
	public void success(int respCode, String respMsg, String respData,
			String reqTag) {

		// For example, typing "ab" posts for "a" and then for "ab". If the "a" reply arrives while
		// the box reads "ab", reqTag "a" does not match and the reply is ignored.
		if (respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals(etAddress.getText().toString())
				&& !Utils.textIsNull(respData)) {
			
			LocationSearchResult locResult = GsonUtil.Json2Bean(respData,
					LocationSearchResult.class);
			
			List<LocationData> listData = new ArrayList<LocationData>();
			// The items are copied into a fresh list, and a new adapter is built on it for each
			// accepted reply.
			listData.addAll(locResult.Items);
				
			_adapter = new LocationSearchAdapter(this, listData);
			_listView.setAdapter(_adapter);
            
            // Both empty-state views follow the same rule: they are visible only when the reply
            // has no items.
            _lnNoData.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
            _lyNoData.setVisibility(listData.size() != 0 ? View.GONE    : View.VISIBLE);
            
			closeLoading();
		}
	}

	@Override
	public void fail(String msg, String reqTag) {
		// A failure closes the loading indicator and leaves the current list unchanged.
		closeLoading();
	}

}
