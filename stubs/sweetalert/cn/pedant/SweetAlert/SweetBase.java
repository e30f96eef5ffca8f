// Stand-in for the SweetAlert dialog library (app's fork): shared code of its dialogs, whose
// views are built in code.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class SweetBase extends Dialog {
    final LinearLayout root;

    SweetBase(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(20), dp(16), dp(20), dp(16));
        root.setMinimumWidth(dp(260));
        setContentView(root);
    }

    final int dp(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    final TextView addText(LinearLayout parent, float sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(6), 0, dp(6));
        tv.setVisibility(View.GONE);
        parent.addView(tv);
        return tv;
    }

    final LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, dp(10), 0, 0);
        root.addView(row);
        return row;
    }

    final Button addButton(LinearLayout row, String text, View.OnClickListener l) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(l);
        row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    static void setText(TextView tv, String s) {
        tv.setText(s);
        tv.setVisibility(s == null || s.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * This stub dismisses the dialog at once, with no exit animation, unlike the SweetAlert
     * library, which animates the dialog out before dismissing it.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
