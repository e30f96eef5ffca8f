// Stand-in for the SweetAlert fork's SweetLoadingDialog: a spinning bar with a title.
package cn.pedant.SweetAlert;

import android.content.Context;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetLoadingDialog extends SweetBase {
    private final ProgressHelper progressHelper;
    private final TextView title;

    public SweetLoadingDialog(Context context) {
        super(context);
        root.setBackgroundColor(0xCC000000);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        root.addView(bar);
        progressHelper = new ProgressHelper(bar);
        title = addText(root, 15);
        title.setTextColor(Color.WHITE);
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public SweetLoadingDialog setTitleText(String text) {
        setText(title, text);
        return this;
    }
}
