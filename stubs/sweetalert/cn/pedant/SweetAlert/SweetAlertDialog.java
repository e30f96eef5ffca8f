// Stand-in for the SweetAlert fork's SweetAlertDialog: an alert of a given type with title,
// content, confirm/cancel buttons and an int tag handed back to OnAlertConfirmListener users.
package cn.pedant.SweetAlert;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends SweetBase {
    public static final int NORMAL_TYPE = 0, ERROR_TYPE = 1, SUCCESS_TYPE = 2, WARNING_TYPE = 3, PROGRESS_TYPE = 5;
    /** The fork's type 6: a confirmation whose title carries a multi-line message, without icon. */
    public static final int CONFIRM_TYPE = 6;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public interface OnAlertConfirmListener {
        void onConfirm(int tag);
    }

    private final TextView title, content;
    private final Button confirm, cancel;
    private final ProgressHelper progressHelper;
    private OnSweetClickListener confirmListener, cancelListener;
    private boolean showCancel;
    private int tag;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // In this stub, the error, success and warning icons are plain text glyphs with no
        // animation, unlike the SweetAlert library, which draws animated icon views for these
        // types.
        String mark = alertType == ERROR_TYPE ? "\u2716" : alertType == SUCCESS_TYPE ? "\u2714" : alertType == WARNING_TYPE ? "!" : null;
        setText(addText(root, 36), mark);
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        root.addView(bar);
        progressHelper = new ProgressHelper(bar);
        title = addText(root, alertType == CONFIRM_TYPE ? 16 : 20);
        if (alertType == CONFIRM_TYPE) title.setGravity(Gravity.START);
        content = addText(root, 15);
        LinearLayout row = addRow();
        cancel = addButton(row, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(SweetAlertDialog.this);
                else cancel();
            }
        });
        confirm = addButton(row, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onClick(SweetAlertDialog.this);
                else dismiss();
            }
        });
        row.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        updateCancel();
    }

    private void updateCancel() {
        CharSequence t = cancel.getText();
        cancel.setVisibility(showCancel && t != null && t.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public int getTag() {
        return tag;
    }

    public SweetAlertDialog setTitleText(String text) {
        setText(title, text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        setText(content, text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        updateCancel();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateCancel();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }
}
