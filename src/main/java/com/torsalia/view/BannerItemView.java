/*
 * One banner page: an image with an optional title. The image comes either from a drawable id or
 * from a BannerData's image URL. When built as clickable, a tap sends a user who is not logged in
 * to LoginActivity.
 */
package com.torsalia.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.BannerData;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.driver.activity.LoginActivity;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;

public class BannerItemView extends BaseView {


    @InjectView(R.id.iv)
    ImageView mIv;
    private BitmapUtils mBitmapUtils;
    /**
     * Set by both constructors; when false, taps do nothing.
     */
    private boolean bClickable = false;

    @OnClick(R.id.rel)
    void clickrel() {

        // A tap does nothing for a logged-in user, or when the banner is not clickable.
        if(bClickable &&!UserUtils.isLogin(activity)){
            activity.startActivity(new Intent(activity,LoginActivity.class));
        }
    }

    @InjectView(R.id.rel)
    RelativeLayout mRel;
    @InjectView(R.id.tvTitle)
    TextView mTitle;

    public BannerItemView(BaseActivity activity, int imgId, String strTitle, boolean bClickable) {
        super(activity, R.layout.banner_withtitle);
        this.bClickable = bClickable;
        // A null or empty title hides the title view, so it takes no space.
        if (!Utils.textIsNull(strTitle)) {
            mTitle.setText(strTitle);
            mTitle.setVisibility(View.VISIBLE);
        } else
            mTitle.setVisibility(View.GONE);
        mIv.setImageResource(imgId);
    }

    public BannerItemView(BaseActivity activity, BannerData banner, boolean bClickable_) {
        super(activity, R.layout.banner_withtitle);
        // Only this constructor creates mBitmapUtils, using the main_img_bg colour; the
        // drawable-id constructor leaves it null.
        mBitmapUtils = BaseApplication.getDisplay(this.activity,R.color.main_img_bg);
        bClickable = bClickable_;
        if (!Utils.textIsNull(banner.Title)) {
            mTitle.setText(banner.Title);
            mTitle.setVisibility(View.VISIBLE);
        } else
            mTitle.setVisibility(View.GONE);

        // banner must not be null. The image is loaded from banner.Image by xUtils BitmapUtils
        // instead of a local resource.
        mBitmapUtils.display(mIv, banner.Image);

    }


}
