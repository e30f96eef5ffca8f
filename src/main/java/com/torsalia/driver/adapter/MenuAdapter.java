/*
 * Renders a settings-style menu in which each MenuData row takes one of three looks, chosen by its
 * Key. The key "-" is a thick separator, "quit" is a centred red title, and any other key shows an
 * icon, title, subtitle and arrow. getView first puts every view back to the default row look,
 * then applies the one for the row's kind. A full-width divider marks the last row and any row
 * directly before a separator.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torsalia.bean.MenuData;
import com.torsalia.driver.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private List<MenuData> list;
	private LayoutInflater mLayoutInflater;
	private Context mcontext;
	private ViewHolder holder;
	public MenuAdapter(Context ctx,List<MenuData>list){
		this.mcontext=ctx;
		this.list=list;
		mLayoutInflater = LayoutInflater.from(ctx);
	}
	public void setData(List<MenuData> list){
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MenuData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_person, parent, false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Every row uses the same layout and one view type, so a recycled row may carry separator
		// or quit styling; these resets undo it before the row's own look is applied.
		holder.mTitle.setVisibility(View.VISIBLE);
		holder.mSubtitle.setVisibility(View.VISIBLE);
		holder.mImage.setVisibility(View.VISIBLE);
		holder.mLine.setVisibility(View.VISIBLE);
		holder.mImageArrow.setVisibility(View.VISIBLE);
		holder.mLineThick.setVisibility(View.GONE);
		holder.mTitle.setGravity(Gravity.CENTER_VERTICAL);
		holder.mTitle.setTextColor(mcontext.getResources().getColor(R.color.main_black));
		MenuData bean=getItem(position);
		// Key is compared by calling equals on it, so each item, and the next one checked below,
		// needs a non-null Key.
		if(bean.Key.equals("-")){
			holder.mTitle.setVisibility(View.GONE);
			holder.mSubtitle.setVisibility(View.GONE);
			holder.mImage.setVisibility(View.GONE);
			holder.mLine.setVisibility(View.GONE);
			holder.mImageArrow.setVisibility(View.GONE);
			// Separator rows set no text or image; everything except the thick line is hidden.
			holder.mLineThick.setVisibility(View.VISIBLE);
		}else if(bean.Key.equals("quit")){
			// The quit row shows its title centred and red, with no arrow, subtitle or image.
			holder.mTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			holder.mTitle.setTextColor(mcontext.getResources().getColor(R.color.fontColor_red));
			holder.mImageArrow.setVisibility(View.GONE);
			holder.mSubtitle.setVisibility(View.GONE);
			holder.mImage.setVisibility(View.GONE);
			holder.mTitle.setText(bean.Title);
		} else{
			holder.mTitle.setText(bean.Title);
			holder.mSubtitle.setText(bean.SubTitle);
			holder.mImage.setImageResource(bean.ImageId);
		}
		// Example: for keys a, b, "-", c, row b (index 1) comes before a separator and row c
		// (index 3) is last, so both get the full line, while row a does not.
		if(position==list.size()-1||(position<list.size()-1&&getItem(position+1).Key.equals("-"))){
			holder.mLineFull.setVisibility(View.VISIBLE);
		}else{
			holder.mLineFull.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		@InjectView(R.id.img)
		ImageView mImage;
		@InjectView(R.id.title)
		TextView mTitle;
		@InjectView(R.id.subtitle)
		TextView mSubtitle;
		@InjectView(R.id.line)
		RelativeLayout mLine;
		@InjectView(R.id.lineFull)
		RelativeLayout mLineFull;
		@InjectView(R.id.lineThick)
		RelativeLayout mLineThick;
		@InjectView(R.id.imgArrow)
		ImageView mImageArrow;
		ViewHolder(View rootView){
			ButterKnife.inject(this, rootView);
		}
	}
}
