/*
 * Lets a driver change the quantity of each product in an order and send the new quantities to the
 * server. init builds one row per product with an editable number field. Each edit writes the
 * number back into the in-memory order through setNumberByIndex, which refreshes the total shown
 * below. Saving posts the order id and a JSON list of product ids and numbers; a successful reply
 * with a parsable order hands that order back to the caller as JSON and closes the screen.
 */
package com.torsalia.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torsalia.bean.OrderData;
import com.torsalia.bean.ProductBean;
import com.torsalia.driver.R;
import com.torsalia.utils.Const;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.Utils;

public class ModifyPriceActivity extends BaseAppActivity {
    @InjectView(R.id.tvTotal)
    TextView tvTotal;
    @InjectView(R.id.ll_container)
    LinearLayout ll_container;

    OrderData _orderBean;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_modify_price;
    }

    @Override
    protected void getIntentBundle(Bundle bundle) {
        if (null != bundle) {
            String strJson = bundle.getString("json");
            // With no bundle _orderBean stays null and init builds no rows.
            _orderBean = GsonUtil.Json2Bean(strJson, OrderData.class);
        }
    }

    @Override
    protected void init() {
        getSupportActionBar().setHomeButtonEnabled(true); // 窗口标题欄返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("更改费用/重量/数量");
        if (null != _orderBean) {
            // Rows are added in list order, so idx is both the row number and the item's index in
            // Items; each listener uses it to update the right product.
            int idx = 0;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (ProductBean bean : _orderBean.SuperInfo.Items) {
                View v = new View(this);
                // Spacer 8 pixels high between product rows; a 12-pixel one closes the list below.
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 8));
                ll_container.addView(v);

                View vProduct = inflater.inflate(R.layout.item_product_row, null);
                TextView tvItemName = (TextView) vProduct.findViewById(R.id.tvName);
                // Shown numbering starts at 1, e.g. the first product reads "1.Name".
                tvItemName.setText((idx + 1) + "." + bean.Name);
                TextView tvItemPrice = (TextView) vProduct.findViewById(R.id.tvPrice);
                tvItemPrice.setText("￥ " + bean.Price);

                EditText etItemNumber = (EditText) vProduct.findViewById(R.id.etNumber);
                // The text is set before the watcher is attached, so the loaded value does not
                // trigger a write-back.
                etItemNumber.setText(bean.Number);
                EditPriceListener epl = new EditPriceListener(this, idx);
                etItemNumber.addTextChangedListener(epl);
                // One listener handles both each text change and the moment the field is left.
                etItemNumber.setOnFocusChangeListener(epl);

                ll_container.addView(vProduct);
                idx++;
            }

            View vBottom = new View(this);
            vBottom.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 12));
            ll_container.addView(vBottom);

            // Shows the total for the quantities as loaded.
            calcTotal();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    class EditPriceListener implements TextWatcher, EditText.OnFocusChangeListener {
        int _position;
        Context _ctx;

        public EditPriceListener(Context ctx, int position) {
            _position = position;
            _ctx = ctx;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String val = s.toString();
            // An empty field counts as "0", so clearing it sets the product's quantity to zero
            // instead of being rejected.
            if (val.trim().length() == 0) {
                val = "0";
            }
            ((ModifyPriceActivity) _ctx).setNumberByIndex(_position, val);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs only when the field has lost focus and normalises its text: empty becomes "0",
            // text that isNumeric rejects gives a toast and quantity 0 while the text stays, "3."
            // becomes "3.0" and ".5" becomes "0.5". setText also fires afterTextChanged, so the
            // explicit call repeats the same write.
            if (!v.hasFocus()) {
                EditText etItemNumber = (EditText) v;
                String strVal = etItemNumber.getText().toString().trim();
                if (strVal.length() == 0) {
                    etItemNumber.setText("0");
                    ((ModifyPriceActivity) _ctx).setNumberByIndex(_position, "0");
                } else if (!Utils.isNumeric(strVal)) {
                    showToast("请输入正确的数字格式！");
                    ((ModifyPriceActivity) _ctx).setNumberByIndex(_position, "0");
                } else if (strVal.endsWith(".")) {
                    etItemNumber.setText(strVal + "0");
                    ((ModifyPriceActivity) _ctx).setNumberByIndex(_position, strVal + "0");
                } else if (strVal.startsWith(".")) {
                    etItemNumber.setText("0" + strVal);
                    ((ModifyPriceActivity) _ctx).setNumberByIndex(_position, "0" + strVal);
                }
            }
        }
    }

    public void setNumberByIndex(int idx, String number) {
        // Text that fails isNumeric leaves the stored quantity and the total unchanged and only
        // shows a toast.
        String newNum = number.trim();
        if (Utils.isNumeric(newNum)) {
            ProductBean bean = _orderBean.SuperInfo.Items.get(idx);
            bean.Number = newNum;
            calcTotal();
        } else {
            showToast("请输入正确的数字格式！");
        }
    }

    public void calcTotal() {
        // The total comes from the order's getAmount, read after the item's number has been
        // changed in place.
        tvTotal.setText("合计：￥ " + _orderBean.getAmount());
    }

    @OnClick(R.id.btnSave)
    void clickSave() {
        // The field being edited gives up focus first, so its number is normalised as when it is
        // left.
        if (ll_container.findFocus() != null)
            ll_container.findFocus().clearFocus();
        showLoading("正在保存到服务器...");
        //get params
        Bundle params = new Bundle();
        params.putString("id", _orderBean.Id);

        // Each product adds a leading comma and its object, and the first comma is dropped below;
        // two products give [{"pid":"a", "pnum":2},{"pid":"b", "pnum":1.5}]. pnum is the stored
        // number string, written without quotes.
        String strList = "";
        for (ProductBean bean : _orderBean.SuperInfo.Items) {
            strList += ",{\"pid\":\"" + bean.Pid + "\", \"pnum\":" + bean.Number + "}";
        }
        // With no products modifyList is not sent, only the id.
        if (strList.length() > 0) {
            strList = strList.substring(1);
            strList = "[" + strList + "]";
            params.putString("modifyList", strList);
        }
        HttpRequest.post(responseCallBack, "super/modifyprice", params, true);
    }


    ResponseCallBack responseCallBack = new ResponseCallBack() {
        @Override
        public void start(String reqTag) {
        }

        @Override
        public void success(int respCode, String respMsg, String respData, String reqTag) {
            // Only a success code with data that parses returns the updated order to the caller
            // and closes the screen; in every other case the loading indicator closes, the screen
            // stays open and the failure is shown.
            if (respCode == HttpRequest.code.SUCCESS) {
                if (!Utils.textIsNull(respData)) {
                    OrderData orderData = GsonUtil.Json2Bean(respData, OrderData.class);
                    if (null != orderData) {
                        Intent intent = new Intent();
                        intent.putExtra("json", GsonUtil.Bean2Json(orderData));
                        setResult(Const.reqcode.ORDER_MODIFY_QTY, intent);
                        finish();
                    }
                }
            }
            // isFinishing is true once finish() has run, so the alert shows only when the screen
            // stays open: a success code with missing or unparsable data shows the fixed
            // save-failed text, any other code shows the server's message.
            if (!isFinishing())
                showAlertDialog(respCode == HttpRequest.code.SUCCESS ? "保存失败！" : respMsg);
            closeLoading();
        }

        @Override
        public void fail(String msg, String reqTag) {
            // A request failure shows its message and leaves the screen open, so the user can save
            // again.
            showAlertDialog(msg);
            closeLoading();
        }
    };
}
