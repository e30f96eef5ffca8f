/*
 * Shows one cargo order in two sections, order details and cargo owner. getIntentData parses the
 * "json" extra into an OrderData, then initViews fills the rows. Each section holds a header row,
 * a set of title/text item rows and an image row; initHeader, initItem and initImage all find
 * their row inside a container and then find its child views by shared ids. The back button only
 * finishes the activity.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.OrderData;
import com.torsalia.driver.R;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.Utils;

/**
 * 货单详情
 * 
 */
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Stays null until getIntentData parses the extra; initViews does nothing while it is null.
	 */
	OrderData _orderData;

	// 货单信息
	@InjectView(R.id.lyContent)
	View lyContent;

	// 货主信息
	@InjectView(R.id.lyVendor)
	View lyVendor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.aty_order_detail;
	}

	@Override
	public void getIntentData(Intent intent) {
		if (intent.getExtras() != null) {
			String strJson = intent.getStringExtra("json");
			// The order is parsed before initViews runs, so every row reads the freshly parsed
			// data.
			_orderData = GsonUtil.Json2Bean(strJson, OrderData.class);
			initViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		if (_orderData != null) {
			// The header rows are looked up inside the two section containers rather than across
			// the whole window.
			initHeader(R.id.lyContent, R.id.vHeaderOrder, R.drawable.ic_order_detail, "货单信息");
			initHeader(R.id.lyVendor, R.id.vHeaderVendor, R.drawable.ic_vendor_detail, "货主信息");

			initItem(lyContent, R.id.vStart, "发货地点", _orderData.StartFullName());
			initItem(lyContent, R.id.vEnd, "收货地点", _orderData.EndFullName());
			initItem(lyContent, R.id.vDate, "发货时间", _orderData.DateText());

			// When the weight text is present it is appended in full-width parentheses, so a name
			// "Cement" with weight text "10t" becomes "Cement（10t）".
			String strName = _orderData.GoodsName;
			if (!Utils.textIsNull(_orderData.GoodsWeightText())) {
				strName += "（" + _orderData.GoodsWeightText() + "）";
			}

			initItem(lyContent, R.id.vName, "货物名称", strName);
			initItem(lyContent, R.id.vPrice, "配送费用", _orderData.PriceText());
			initItem(lyContent, R.id.vNote, "货主留言", _orderData.Note);
			initImage(lyContent, R.id.vImage, "货物照片", _orderData.GoodsPic);

			initItem(lyVendor, R.id.vVendorName, "货主姓名", _orderData.VendorName);
			initItem(lyVendor, R.id.vVendorPhone, "联系电话", _orderData.VendorPhone);
			initImage(lyVendor, R.id.vVendorImage, "货主头像", _orderData.VendorPicSmall);
		}
	}

	private void initHeader(int containerId, int viewId, int iconId, String title) {
		View container = ButterKnife.findById(this, containerId);
		View vw = ButterKnife.findById(container, viewId);
		TextView tvTitle = ButterKnife.findById(vw, R.id.tvTitle);
		tvTitle.setText(title);

		// Resource ids are positive, so passing 0 here skips the icon and keeps whatever the
		// layout already shows.
		if (iconId > 0) {
			ImageView ico = ButterKnife.findById(vw, R.id.icon);
			ico.setImageResource(iconId);
		}
	}

	private void initItem(View vContainer, int viewId, String title, String val) {
		View vw = ButterKnife.findById(vContainer, viewId);
		TextView tvTitle = ButterKnife.findById(vw, R.id.tvTitle);
		tvTitle.setText(title);

		TextView tvContent = ButterKnife.findById(vw, R.id.tvContent);
		// A row without a tvContent child keeps only its title.
		if (tvContent != null) {
			// 电话可点击
			if (viewId == R.id.vVendorPhone) {
				// The auto-link mask is set before setText, because TextView applies it when text
				// is set; this makes the vendor phone number tappable.
				tvContent.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			}

			tvContent.setText(val);
		}
	}

	private void initImage(View vContainer, int viewId, String title, String imgUrl) {
		View vw = ButterKnife.findById(vContainer, viewId);
		TextView tvTitle = ButterKnife.findById(vw, R.id.tvTitle);
		tvTitle.setText(title);

		ImageView imgV = ButterKnife.findById(vw, R.id.img);
		// The vendor avatar row falls back to the default avatar drawable, and every other image
		// row falls back to the no-photo drawable.
		int imgDefault = viewId == R.id.vVendorImage ? R.drawable.avatar_default : R.drawable.ic_no_photo;

		// A remote load is started only when an image view exists and the URL is non-empty; the
		// chosen default drawable is passed to getDisplay.
		if ((imgV != null) && !Utils.textIsNull(imgUrl)) {
			BitmapUtils bUtil = BaseApplication.getDisplay(this, imgDefault);
			bUtil.display(imgV, imgUrl);
		} else {
			imgV.setImageResource(imgDefault);
		}
	}

	@OnClick(R.id.btnBack)
	void clickBack() {
		finish();
	}

}
