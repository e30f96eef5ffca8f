// Stand-in for the SweetAlert fork's SweetListDialog: a titled list of rows (each map's "title");
// a picked row is handed back with its index and text.
package cn.pedant.SweetAlert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class SweetListDialog extends SweetBase {
    public interface OnListClickListener {
        void onClick(SweetListDialog sDialog, int idx, String txt);
    }

    private final TextView title;
    private OnListClickListener listener;
    private int tag;

    public SweetListDialog(Context context, List<? extends Map<String, String>> list) {
        super(context);
        title = addText(root, 18);
        ScrollView scroll = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < list.size(); i++) {
            final int idx = i;
            final String txt = list.get(i).get("title");
            TextView row = addText(rows, 16);
            setText(row, txt);
            row.setMinHeight(dp(44));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(SweetListDialog.this, idx, txt);
                    else dismiss();
                }
            });
        }
    }

    public SweetListDialog setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public SweetListDialog setTitle(String text) {
        setText(title, text);
        return this;
    }

    public SweetListDialog setClickItemListener(OnListClickListener listener) {
        this.listener = listener;
        return this;
    }
}
