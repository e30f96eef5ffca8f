/*
 * Replaces the standard pull-to-refresh header with an icon that grows as the header is pulled. A
 * single matrix, created in the constructor and kept as the image's matrix, is rescaled on each
 * pull update. While refreshing, the icon is hidden and the progress view is shown. A reset swaps
 * them back.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torsalia.driver.R;

@SuppressLint("ViewConstructor")
public class ExpandLoadingLayout extends LoadingLayout {
    /**
     * True once the pull has reached full size, so the full-scale matrix is applied only once
     * until the pull drops below 1 again.
     */
    private boolean animationing = false;
    private final Matrix mHeaderImageMatrix;

    public ExpandLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        mHeaderImage.setImageResource(R.drawable.ic_pulltorefresh);
        mHeaderImage.clearAnimation();
        // MATRIX scale type is required for setImageMatrix to affect drawing; with other types the
        // scaling in onPullImpl would be ignored.
        mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
        mHeaderImageMatrix = new Matrix();
        mHeaderImage.setImageMatrix(mHeaderImageMatrix);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    @Override
    protected void onPullImpl(float scaleOfLayout) {
        if (scaleOfLayout >= 1) {
            if (!animationing) {
                animationing = true;

                // 矩阵变换
                mHeaderImageMatrix.setScale(1f, 1f, 0f,
                        mHeaderImage.getHeight());
                mHeaderImage.setImageMatrix(mHeaderImageMatrix);
            }

        } else {
            animationing = false;
            // 矩阵变换
            mHeaderImageMatrix.setScale(scaleOfLayout, scaleOfLayout, 0f,
                    mHeaderImage.getHeight());
            mHeaderImage.setImageMatrix(mHeaderImageMatrix);
        }
    }

    @Override
    protected void pullToRefreshImpl() {
        // Nothing to do
    }

    @Override
    protected void refreshingImpl() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseToRefreshImpl() {
        // Nothing to do
    }

    @Override
    protected void resetImpl() {
        mHeaderImage.clearAnimation();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_flip;
    }

}
