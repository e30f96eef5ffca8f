/*
 * Lists groups in a ListView, one row per GroupData, showing its full name and the sum of its GO
 * and TO values. Rows are recycled through a ViewHolder kept in the row's tag, and only the first
 * row shows its top line. The list can be replaced, appended to, cleared or trimmed by index.
 */
package com.torsalia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.BitmapUtils;
import com.torsalia.bean.GroupData;
import com.torsalia.driver.R;

import java.util.List;

public class GroupsAdapter extends BaseAdapter {
	private int _tag;
	private List<GroupData> _list;
	private LayoutInflater mLayoutInflater;
	View.OnClickListener _listener;
	private ViewHolder holder;
	BitmapUtils mBitmapUtils;
	Context _ctx;

	public GroupsAdapter(Context ctx, List<GroupData> list) {
		_list = list;
		_ctx = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
	}

	public void setTag(int tag) {
		_tag = tag;
	}
	public void setData(List<GroupData> list){
		_list=list;
		notifyDataSetChanged();
	}
	public void addData(List<GroupData> list){
		// Items are appended to the list object given earlier, so the caller's list grows too.
		_list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void clearData(){
		// Unlike setData and addData, clearing does not call notifyDataSetChanged.
		_list.clear();
	}
	public void setClickListener(View.OnClickListener listener) {
		_listener = listener;
	}

	@Override
	public int getCount() {
		return _list != null ? _list.size() : 0;
	}
	
	public void removeAtIndex(int idx) {
		// Negative or out-of-range indexes are ignored, and the adapter is not notified after a
		// removal.
		if (_list != null && idx >=0 && idx < getCount()) {
			_list.remove(idx);
		}
	}
	
	@Override
	public GroupData getItem(int position) {
		return _list.get( position );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupData bean = getItem(position);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_group_row, parent, false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.lineTop.setVisibility(position==0?View.VISIBLE:View.GONE);
		holder.tvTitle.setText(bean.FullName());
		// Concatenating with a string makes the sum text, so setText receives a string and not an
		// int resource id. Example: GO 3 and TO 4 show 7.
		holder.tvSubTitle.setText(""+(bean.GO+bean.TO));
		return convertView;
	}
	class ViewHolder{
		@InjectView(R.id.tvTitle)
		TextView tvTitle;
		@InjectView(R.id.tvSubTitle)
		TextView tvSubTitle;
		@InjectView(R.id.lineTop)
		RelativeLayout lineTop;
		ViewHolder(View v){
			ButterKnife.inject(this, v);
		}
	}
}
