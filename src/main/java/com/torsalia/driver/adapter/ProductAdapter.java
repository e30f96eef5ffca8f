/*
 * Binds product rows showing the name, a ￥-prefixed price and an editable quantity, and writes
 * quantity edits back to the hosting ModifyPriceActivity by row position. Each bind attaches a new
 * EditPriceListener and keeps it in the EditText's tag, so the next bind of that recycled view can
 * detach it. The context passed in must be a ModifyPriceActivity, since the listener casts it on
 * every edit.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalia.bean.ProductBean;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.ModifyPriceActivity;

import java.util.List;

public class ProductAdapter  extends BaseListAdapter<ProductBean> {
    public ProductAdapter(Context context, List<ProductBean> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_row;
    }

    @Override
    public void bindView(ViewHolder holder, int position, ProductBean data) {
        TextView tv = holder.findViewById(R.id.tvName);
        tv.setText(data.Name);

        TextView tvPrice = holder.findViewById(R.id.tvPrice);
        tvPrice.setText("￥ " + data.Price);

        EditText et = holder.findViewById(R.id.etNumber);
        // A reused row still carries the listener of the row it showed before; it is taken off
        // first, so neither this text nor later edits reach that row.
        et.removeTextChangedListener((EditPriceListener) et.getTag());
        // The quantity is set before the new listener is attached, so filling the row does not
        // report a change back to the activity.
        et.setText(data.Number);

        EditPriceListener editWatcher = new EditPriceListener(getContext(), position);
        et.setTag(editWatcher);
        et.addTextChangedListener(editWatcher);
        et.setOnFocusChangeListener(editWatcher);
    }

    /**
     * Reports edits for one fixed row position; a new listener replaces it when the view is bound
     * again, rather than this one being updated.
     */
    class EditPriceListener implements TextWatcher, View.OnFocusChangeListener {

        int _position;
        Context _ctx;

        public EditPriceListener(Context context, int position) {
            _position = position;
            _ctx = context;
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
            // A blank or all-space entry is reported to the activity as "0", while the field
            // itself keeps what was typed.
            if (val.trim().length() == 0)
                val = "0";
            ((ModifyPriceActivity)_ctx).setNumberByIndex(_position, val);
        }

        @Override
        public void onFocusChange(View v, boolean focus) {
            // On focus loss the field text is normalised: blank becomes "0" and "12." becomes
            // "12.0"; each setText also fires afterTextChanged, so the same value is reported
            // twice.
            if (!v.hasFocus()) {

                EditText edit = (EditText) v;

                String strVal = edit.getText().toString().trim();

                if (strVal.length() == 0) {
                    edit.setText("0");
                    ((ModifyPriceActivity)_ctx).setNumberByIndex(_position, "0");
                }
                if (strVal.endsWith(".")) {
                    edit.setText(strVal + "0");
                    ((ModifyPriceActivity)_ctx).setNumberByIndex(_position, strVal + "0");
                }
            }
        }
    }
}
