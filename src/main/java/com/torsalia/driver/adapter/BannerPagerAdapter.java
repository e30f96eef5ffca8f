/*
 * Feeds a pager of banner images that wraps around. Unless there is exactly one banner, the page
 * count is reported as Integer.MAX_VALUE, and each pager position maps to a banner by modulo. Each
 * page is inflated, its image is loaded through BitmapUtils, and it is tagged with its position so
 * destroyItem can find and remove it. Clicks report the banner index, not the pager position, to
 * an optional BannerClick listener.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.Banner;
import com.torsalia.driver.R;
import com.torsalia.utils.XLog;

import java.util.List;

public class BannerPagerAdapter extends BasePagerAdapter{
	private List<Banner> banners;
	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private BannerClick mBannerClick;
	public BannerPagerAdapter(List<Banner> banners,Context context){
		this.banners=banners;
		// With a null context, inflater and mBitmapUtils stay null.
		if(context!=null){
			inflater=LayoutInflater.from(context);
			mBitmapUtils = 	BaseApplication.getDisplay(context,R.color.main_img_bg);
		}
	}
	
	@Override
	public int getCount() {
		// Example: three banners give Integer.MAX_VALUE pages, while exactly one banner gives a
		// single page.
		return getRealCount()!=1?Integer.MAX_VALUE:1;
	}

	@Override
	public int getRealCount() {
		return banners==null?0:banners.size();
	}
	public interface BannerClick{
		public void click(int position);
	}
	public Banner getItem(int positon){
		return banners==null?null:banners.get(positon);
	}
	public void setBannerClick(BannerClick bannerClick){
		this.mBannerClick=bannerClick;
	}
	
	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View v=inflater.inflate(R.layout.banner_img, null);
		ImageView view=(ImageView)v.findViewById(R.id.iv);
		// With an empty list the inflated view is returned without being added to the container or
		// given a listener.
		if(banners.size()!=0){
			// Example: position 7 with three banners shows banner 1, since 7 % 3 is 1.
			Banner banner=getItem(position % banners.size());
			if(banner!=null){
				mBitmapUtils.display(view,banner.CoverImg);
			}
			container.addView(v);
			// The Integer tag on the page root is what destroyItem matches on; the banner object
			// is stored on the image view instead.
			v.setTag(position);
			view.setTag(banner);
			v.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					XLog.e("banner view click");
					if(mBannerClick!=null){
						mBannerClick.click(position % banners.size());
					}
				}
			});
		}
		return v;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	   int count = container.getChildCount();
	    for (int i = 0; i < count; i++) {
	        View v = container.getChildAt(i);
	        // Only children whose tag is an Integer equal to this position are cleared and
	        // removed.
	        if (v != null && v.getTag() != null
	                && v.getTag() instanceof Integer
	                && (Integer) v.getTag() == position) {
	            if (v instanceof ImageView) {
					 ((ImageView) v).setImageBitmap(null);
	            }
	            container.removeView(v);
	        }
	    }
	}
	
    @Override
    public void destroyItem(View container, int position, Object object) {
        // This overload does not remove anything; it only clears the bitmap when the container
        // itself is an ImageView.
        if(container instanceof ImageView){
            ((ImageView) container).setImageBitmap(null);
        }
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
}
