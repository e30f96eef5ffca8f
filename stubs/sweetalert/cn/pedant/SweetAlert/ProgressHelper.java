// Stand-in for the SweetAlert library's ProgressHelper: colours the dialog's spinning bar.
package cn.pedant.SweetAlert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {
    private final ProgressBar bar;

    ProgressHelper(ProgressBar bar) {
        this.bar = bar;
    }

    public void setBarColor(int color) {
        bar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
