/*
 * One splash page showing an image, an optional background and a click-me label that appears only
 * on clickable pages. Clicking the container of a clickable page opens LoginActivity, unless
 * SplashActivity.bFromSetting is set. In either case the activity is then finished.
 */
package com.torsalia.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torsalia.driver.R;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.driver.activity.LoginActivity;
import com.torsalia.driver.activity.SplashActivity;

public class SplashItemView extends BaseView {

    @InjectView(R.id.rel)
    RelativeLayout mRel;

    @InjectView(R.id.iv)
    ImageView mIv;

    @InjectView(R.id.tvClickMe)
    TextView mClickme;

    /**
     * Does nothing on pages built with bClickable false.
     */
    @OnClick(R.id.rel)
    void clickrel() {
        if (bClickable) {
            if (!SplashActivity.bFromSetting) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            activity.finish();
        }
    }

    private boolean bClickable;

    /**
     * A bgResource of 0 or less keeps the layout's own background, and GONE hides the label on
     * non-clickable pages without leaving space for it.
     */
    public SplashItemView(BaseActivity activity, int resource, int bgResource, boolean bClickable) {
        super(activity, R.layout.page_splash);

        this.bClickable = bClickable;

        mIv.setImageResource(resource);
        if(bgResource>0)
            mRel.setBackgroundResource(bgResource);
        mClickme.setVisibility(this.bClickable ? View.VISIBLE : View.GONE);
    }
}
