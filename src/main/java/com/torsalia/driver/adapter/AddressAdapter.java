/*
 * Fills each address row from an AddressBean through the shared ViewHolder lookup: the first line
 * always gets addrBrief, and the second line shows addrDesc only when Utils.textIsNull reports it
 * non-empty.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsalia.bean.AddressBean;
import com.torsalia.driver.R;
import com.torsalia.utils.Utils;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<AddressBean> {
    public AddressAdapter(Context context, List<AddressBean> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_address_row;
    }

    @Override
    public void bindView(ViewHolder holder, int position, AddressBean data) {
        TextView tv = holder.findViewById(R.id.tvAddress);
        tv.setText(data.addrBrief);

        TextView tv2 = holder.findViewById(R.id.tvAddress2);
        tv2.setText(data.addrDesc);

        // Visibility is set in both branches because a reused row may still carry the visibility
        // left by its previous item.
        if (Utils.textIsNull(data.addrDesc)) {
            tv2.setVisibility(View.GONE);
        } else {
            tv2.setVisibility(View.VISIBLE);
        }
    }
}
