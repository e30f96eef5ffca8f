/*
 * Backs a pinned-section list of locations. A row is a group header when its county name is empty
 * and a child row otherwise. Headers show province plus city and are the view type that pins;
 * child rows show the county name with an arrow. Each child shows a full-width divider if it ends
 * its group or the list, and an inset divider otherwise.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torsalia.bean.LocationData;
import com.torsalia.driver.R;
import com.torsalia.utils.Utils;
import com.torsalia.view.PinnedSectionListView;

import java.util.List;

public class LocationsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	private List<LocationData> list;
	private LayoutInflater mLayoutInflater;
	private ViewHolder holder;
	/**
	 * Headers use view type 1 and children use 0, which is why getViewTypeCount returns 2.
	 */
	private final int iItemGroup=1;
	private final int iItemChild=0;
	public LocationsAdapter(Context mcontext,List<LocationData>list){
		this.list=list;
		mLayoutInflater=LayoutInflater.from(mcontext);
	}
	public void setData(List<LocationData>list){
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public LocationData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.item_location, parent, false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		LocationData bean=getItem(position);
		// Each branch sets the visibility of every one of the five views, so no state from an
		// earlier use of the row carries over.
		if(getItemViewType(position)==iItemGroup){
			holder.mTvName.setVisibility(View.GONE);
			holder.mTvGroup.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
			holder.lineMargin.setVisibility(View.GONE);
			holder.imgArrow.setVisibility(View.GONE);
			holder.mTvGroup.setText(bean.ProvinceName+bean.CityName);
		}else{
			holder.mTvName.setVisibility(View.VISIBLE);
			holder.mTvGroup.setVisibility(View.GONE);
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.mTvName.setText(bean.CountyName);
			// Example: for rows header, A, B, header, C, row A gets the inset line, row B
			// (followed by a header) gets the full line, and row C, as the last row, also gets the
			// full line.
			if(position==getCount()-1||(position+1<getCount()&&getItemViewType(position+1)==iItemGroup)){
				holder.line.setVisibility(View.VISIBLE);
				holder.lineMargin.setVisibility(View.GONE);
			}else{
				holder.line.setVisibility(View.GONE);
				holder.lineMargin.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// A row is a header whenever Utils.textIsNull is true for its CountyName, so the data
		// decides the row kind, not a separate flag.
		return Utils.textIsNull(getItem(position).CountyName)?iItemGroup:iItemChild;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stay pinned at the top while scrolling through their section.
		return viewType==iItemGroup;
	}
	
	class ViewHolder{
		@InjectView(R.id.tvGroup)
		TextView mTvGroup;
		@InjectView(R.id.tvName)
		TextView mTvName;
		@InjectView(R.id.imgArrow)
		View imgArrow;
		@InjectView(R.id.line)
		View line;
		@InjectView(R.id.lineMargin)
		View lineMargin;
		ViewHolder(View rootView){
			ButterKnife.inject(this, rootView);
		}
	}
}
