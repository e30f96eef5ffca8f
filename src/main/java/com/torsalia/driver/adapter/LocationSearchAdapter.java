/*
 * Fills each search result row from a LocationData. The top line always gets the short name, and
 * the second line is hidden when the full name is blank, so a row without one shows a single line.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsalia.bean.LocationData;
import com.torsalia.driver.R;
import com.torsalia.utils.Utils;

import java.util.List;

/**
 * Search result rows: the short place name, with the full county, town and village line below.
 */
public class LocationSearchAdapter extends BaseListAdapter<LocationData> {
    public LocationSearchAdapter(Context context, List<LocationData> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_address_row;
    }

    @Override
    public void bindView(ViewHolder holder, int position, LocationData data) {
        TextView tv = holder.findViewById(R.id.tvAddress);
        tv.setText(data.ShortName());

        String full = data.FullName();
        TextView tv2 = holder.findViewById(R.id.tvAddress2);
        tv2.setText(full);
        // textIsNull also counts whitespace-only text as blank, so a full name of "  " hides the
        // second line too.
        tv2.setVisibility(Utils.textIsNull(full) ? View.GONE : View.VISIBLE);
    }
}
