/*
 * Shows one kind of driver order list, chosen by a tag, and handles the row actions inside it. The
 * tag picks the endpoint in _urlList. onResume, onRefresh and onLoadMore all go through
 * loadRemoteData, and success sorts each response by its reqTag. A list response fills the
 * adapter, while grab, pick-up and finish responses change the row at _actionIndex. A row click
 * records _actionIndex, then either opens a confirm dialog, whose onConfirm posts the request, or
 * posts the request at once. The swipe spinner's state decides whether a list response replaces
 * the rows or adds to them.
 */
package com.torsalia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torsalia.bean.OrderData;
import com.torsalia.bean.OrderResult;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.driver.activity.CommentActivity;
import com.torsalia.driver.activity.OrderDeliveryActivity;
import com.torsalia.driver.activity.OrderDetailActivity;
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

public class OrderListView extends BaseView implements ResponseCallBack,
		View.OnClickListener, SweetAlertDialog.OnAlertConfirmListener, BaseActivity.OnAlertConfirmListener,
		SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {
	@InjectView(R.id.listView)
	XListView _listView;
	OrdersAdapter _adapter;

	@InjectView(R.id.id_swipe_ly)
	SwipeRefreshLayout mSwipeLayout;
	
	@InjectView(R.id.btnBack)
	TextView btnBack;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.tvTitleR)
	TextView tvTitleR;

	@InjectView(R.id.lyNoData)
	View lyNoData;
	boolean _hasLoaded;
	
	/**
	 * Page number to request on the next load-more, taken from the server's NextPage; 0 or less
	 * stops paging.
	 */
	int _nextPageIndex;
	String _urlList;
	/**
	 * Row index of the pending grab, pick-up or finish action; -1 means none is pending.
	 */
	int _actionIndex;

	String _groupId;
	
	/**
	 * The delegated constructor gets no bundle, so its tag stays -1 and it skips initWithTag; the
	 * tag is applied here instead, after the no-data view is hidden.
	 */
	public OrderListView(BaseActivity activity, int tag) {
		this(activity, null);
		
		lyNoData.setVisibility(View.GONE);
		
		initWithTag(tag);
	}
	
	public OrderListView(BaseActivity activity, Bundle bundle) {
		super(activity, R.layout.page_order_list);
		
		int tag = -1;
		_groupId = "";
		if ( bundle != null ) {
			tag = bundle.getInt("tag");
			
			// A bundle title is set before initWithTag runs, so it only survives for
			// OrderGroupByList and unknown tags, the cases that do not call setTitle.
			String strTitle = bundle.getString("title");
			if ( !Utils.textIsNull(strTitle) )
				setTitle(strTitle);
			_groupId = bundle.getString("groupId");
		}

		// XListView's own pull-to-refresh is off because refreshing goes through mSwipeLayout;
		// load-more stays on, with its footer hidden until success finds a full page.
		_listView.setPullLoadEnable(true);
		_listView.setPullRefreshEnable(false);
		_listView.setXListViewListener(this);
		_listView.setFooterVisible(false);
		
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.main_bg_color);
		
		_actionIndex = -1;
		
		if ( tag >= 0 ) {
			initWithTag(tag);
		}
	}

	private void initWithTag(int tag) {
		setTag(tag);
		
		// An unmatched tag leaves _urlList unset and the title as it was.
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
		case CST.OrderGroupByList:
			_urlList = "order/getgroupdetaillist";
			showBackButton(true);
			setTitleRight("");
			break;
		case CST.OrderCommented:
			_urlList = "order/getcommentlist";
			showBackButton(true);
			setTitle("货主评价的货单");
			setTitleRight("");
			break;
		default:
			break;
		}
	}
	
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	public void setTitleRight(String title) {
		tvTitleR.setText(title);
		
		// An empty title hides the view, but a non-empty one never makes it visible again.
		if ( Utils.textIsNull(title) )
			tvTitleR.setVisibility(View.GONE);
	}
	public void showBackButton(boolean bShow) {
		btnBack.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}
	
	@OnClick(R.id.btnBack)
	void clickBack() {
		getActivity().finish();
	}
	
	@OnClick(R.id.tvTitleR)
	void clickTitleR() {
		// Only the in-progress list reacts to the right-hand title, by opening
		// OrderDeliveryActivity.
		switch (getTag()) {
		case CST.OrderStatusDoing:
			getActivity().startAty(OrderDeliveryActivity.class, null, false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The to-do and in-progress lists reload page 1 on every resume; the other lists load only
		// on the first resume, tracked by _hasLoaded.
		if ( getTag() == CST.OrderStatusToDo || getTag() == CST.OrderStatusDoing ) {
			onRefresh();
		}
		else {
			if ( !_hasLoaded ) {
				onRefresh();
				
				_hasLoaded = true;
			}
		}
	}

	private void loadRemoteData(int pIdx) {
		List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
		// The group list sends areaid instead of a page number, so its requests carry no paging
		// parameter.
		if ( getTag() == CST.OrderGroupByList )
			pInfo.add(new BasicNameValuePair("areaid", _groupId));
		else
			pInfo.add(new BasicNameValuePair("page", pIdx+""));
		// Responses are matched back by comparing reqTag with _urlList.
		HttpRequest.post(this, _urlList, pInfo, true);
	}
	
	@Override
	public void start(String reqTag) {
	}

	@Override
	public void success(int respCode, String respMsg, String respData,
			String reqTag) {

		if (respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals(_urlList) && !Utils.textIsNull(respData)) {
			OrderResult oResult = GsonUtil.Json2Bean(respData, OrderResult.class);
			
			// The adapter is created on the first list response, with this view as its click
			// listener, so row buttons arrive in onClick.
			if ( _adapter == null ) {
				_adapter = new OrdersAdapter(getActivity(), new ArrayList<OrderData>());
				_adapter.setClickListener(this);
				_adapter.setTag(getTag());
				_listView.setAdapter(_adapter);
			}
			
			// A spinning swipe layout marks this response as a page-1 refresh, so the old rows are
			// cleared before the new ones are added; during load-more the rows are simply
			// appended.
			if ( mSwipeLayout.isRefreshing() ) {
				_adapter.clearData();
				mSwipeLayout.setRefreshing(false);
			}
			
			if ( oResult != null ) {
				_adapter.addData(oResult.list);
				_nextPageIndex = oResult.NextPage;
			}
			// The footer shows only once the adapter holds at least CST.PAGE_SIZE rows, so a first
			// page shorter than that offers no load-more.
			_listView.setFooterVisible(_adapter.getCount()>=CST.PAGE_SIZE);
			_listView.stopLoadMore();
			
		} else if ( respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals("order/graborder") ) {
			// The bounds check skips the update if the list changed size after the click, for
			// example after a refresh.
			if ( _actionIndex>=0 && _actionIndex<_adapter.getCount() ) {
				_adapter.removeAtIndex(_actionIndex);
				_adapter.notifyDataSetChanged();
				_actionIndex = -1;
				
				getActivity().showToast("接单成功！");
			}
		} else if ( respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals("order/getgood") ) {
			if ( _actionIndex>=0 && _actionIndex<_adapter.getCount() ) {
				OrderData oData = _adapter.getItem(_actionIndex);
				// The row is moved to the pick-up-done state locally rather than by reloading the
				// list.
				oData.Status = "3";
				oData.StatusDesc = "送货中";
				
				_adapter.notifyDataSetChanged();
				_actionIndex = -1;
				
				getActivity().showToast("取货成功！");
			}
		} else if ( respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals("order/finishorder") ) {
			if ( _actionIndex>=0 && _actionIndex<_adapter.getCount() ) {
				_adapter.removeAtIndex(_actionIndex);
				_adapter.notifyDataSetChanged();
				_actionIndex = -1;
				
				getActivity().showToast("送货成功！");
			}
		} else if ( respCode == HttpRequest.CODE_SESSION_EXPIRE ) {
			getActivity().reLogin();
			
			mSwipeLayout.setRefreshing(false);
			_listView.stopLoadMore();
		}
		// Stops the spinner for every response, including ones no branch above matched, and
		// load-more for every list response.
		if ( mSwipeLayout.isRefreshing() )
			mSwipeLayout.setRefreshing(false);
		if ( reqTag.equals(_urlList) )
			_listView.stopLoadMore();
		
		// The no-data view shows when no list response has yet created the adapter or when it
		// holds zero rows.
		lyNoData.setVisibility(_adapter==null||_adapter.getCount()==0 ? View.VISIBLE:View.GONE);
		// Closes the loading indicator that onConfirm opened.
		getActivity().closeLoading();
	}

	@Override
	public void fail(String msg, String reqTag) {
		if ( mSwipeLayout.isRefreshing() )
			mSwipeLayout.setRefreshing(false);
		if ( reqTag.equals(_urlList) )
			_listView.stopLoadMore();
		getActivity().closeLoading();
		
		lyNoData.setVisibility(_adapter==null||_adapter.getCount()==0 ? View.VISIBLE:View.GONE);
		XLog.e(msg+"; "+reqTag);
	}

	@Override
	public void onRefresh() {
		loadRemoteData(1);
		
		if ( !mSwipeLayout.isRefreshing() ) {
			// Sets the spinner's end offset to 24dp in pixels, for example 48px at density 2.0. It
			// applies only when no gesture has already started the spinner.
			mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 24, getActivity().getResources().getDisplayMetrics()));
			mSwipeLayout.setRefreshing(true);
		}
	}
	
	@Override
	public void onLoadMore() {
		if ( _nextPageIndex>0 )
			loadRemoteData(_nextPageIndex);
		else
			_listView.stopLoadMore();
	}

	@Override
	public void onClick(View view) {
		// Row views carry a tag of an action prefix followed by a row index; for example,
		// "confirm3" sets _actionIndex to 3.
		String strTag = view.getTag().toString();
		if ( strTag.startsWith("confirm") ) {
			_actionIndex = Integer.parseInt(strTag.substring("confirm".length()));
			OrderData orderData = _adapter.getItem(_actionIndex);
			String strName = orderData.GoodsName;
			if ( !Utils.textIsNull(orderData.GoodsWeightText()) ) {
				// When weight text exists it is appended in full-width parentheses, for example a
				// name followed by "（…）".
				strName += "（"+orderData.GoodsWeightText()+"）";
			}
			getActivity().showConfirmDialog("接单内容确认如下，\n" +
					"货物："+strName+"；\n" +
					"起点："+orderData.StartFullName(true)+"；\n" +
					"终点："+orderData.EndFullName(true)+"。\n\n请确认是否无误？",
					"确定", "取消", this, ALERT_TAG_CONFIRM);
						
		} else if ( strTag.startsWith("retrieve") ) {
			_actionIndex = Integer.parseInt(strTag.substring("retrieve".length()));
			OrderData orderData = _adapter.getItem(_actionIndex);
			String strName = orderData.GoodsName;
			if ( !Utils.textIsNull(orderData.GoodsWeightText()) ) {
				strName += "（"+orderData.GoodsWeightText()+"）";
			}
			getActivity().showConfirmDialog("取货确认如下，\n" +
					"货物："+strName+"。\n\n请确认是否无误？",
					"确定", "取消", this, ALERT_TAG_RETRIEVE);
			
		} else if ( strTag.startsWith("delivery") ) {
			_actionIndex = Integer.parseInt(strTag.substring("delivery".length()));
			OrderData orderData = _adapter.getItem(_actionIndex);
			List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
			pInfo.add(new BasicNameValuePair("id", orderData.Id));
			HttpRequest.post(this, "order/finishorder", pInfo, true);
			// Finishing a delivery posts at once with no dialog, and the clicked view is disabled.
			view.setClickable(false);
		} else if ( strTag.startsWith("detail") ) {
			// Detail and comment clicks leave _actionIndex unchanged, since they only open another
			// screen.
			int iTag = Integer.parseInt(strTag.substring("detail".length()));
			reviewDetail(iTag);
		} else if ( strTag.startsWith("review_comment") ) {
			int iTag = Integer.parseInt(strTag.substring("review_comment".length()));
			commentReview(iTag);
		} else if ( strTag.startsWith("dial") ) {
			TextView tvPhone = (TextView) view;
			if ( !Utils.textIsNull(tvPhone.getText().toString()) ) {
				// ACTION_CALL dials the number shown in the TextView directly rather than opening
				// the dialer.
				Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:"+tvPhone.getText().toString()));
				getActivity().startActivity(myIntentDial);
			}
		}
	}
	
	private void commentReview(int idx) {
		OrderData orderData = _adapter.getItem(idx);
		
		Bundle bundle = new Bundle();
		bundle.putString("id", orderData.Id);
		bundle.putInt("hasComment", 1);
		getActivity().startAty(CommentActivity.class, bundle, false);
	}

	private void reviewDetail(int idx) {
		OrderData orderData = _adapter.getItem(idx);
		// The whole order is sent to the detail screen as JSON, so no reload is needed there.
		String strJson = GsonUtil.Bean2Json(orderData);
		
		Bundle bundle = new Bundle();
		bundle.putString("json", strJson);
		getActivity().startAty(OrderDetailActivity.class, bundle, false);
	}
	
	/**
	 * These values identify which dialog was confirmed; showConfirmDialog receives them and
	 * onConfirm switches on them.
	 */
	private static final int ALERT_TAG_CONFIRM = 272;
	private static final int ALERT_TAG_RETRIEVE = 274;
	@Override
	public void onConfirm(int tag) {
		// Nothing is posted unless onClick recorded a row; dialog tags other than the two
		// constants are ignored.
		if ( _actionIndex >= 0 ) {
			switch ( tag ) {
			case ALERT_TAG_CONFIRM: {
				OrderData orderData = _adapter.getItem(_actionIndex);
				List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
				pInfo.add(new BasicNameValuePair("id", orderData.Id));
				HttpRequest.post(this, "order/graborder", pInfo, true);
				getActivity().dismissDialog();
				// The loading indicator stays up until success or fail calls closeLoading.
				getActivity().showLoading("正在接单...");
				break;
			}
			case ALERT_TAG_RETRIEVE: {
				OrderData orderData = _adapter.getItem(_actionIndex);
				List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
				pInfo.add(new BasicNameValuePair("id", orderData.Id));
				HttpRequest.post(this, "order/getgood", pInfo, true);
				getActivity().dismissDialog();
				getActivity().showLoading("正在提交...");
				break;
			}
			}
		}
	}
}
