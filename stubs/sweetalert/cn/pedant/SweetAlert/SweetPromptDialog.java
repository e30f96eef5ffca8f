// Stand-in for the SweetAlert fork's SweetPromptDialog: a title, a text field (initial text and
// hint) and a confirm button whose listener reads the typed text through getEditText().
package cn.pedant.SweetAlert;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SweetPromptDialog extends SweetBase {
    public interface OnSweetClickListener {
        void onClick(SweetPromptDialog sDialog);
    }

    private final EditText edit;
    private OnSweetClickListener confirmListener;

    public SweetPromptDialog(Context context, String title, String text, String hint) {
        super(context);
        setText(addText(root, 18), title);
        edit = new EditText(context);
        edit.setText(text);
        edit.setHint(hint);
        root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = addRow();
        addButton(row, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        addButton(row, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onClick(SweetPromptDialog.this);
                else dismiss();
            }
        });
    }

    public SweetPromptDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public String getEditText() {
        return edit.getText().toString();
    }
}
