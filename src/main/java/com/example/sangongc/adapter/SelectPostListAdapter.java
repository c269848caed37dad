/*
 * Shows a list of StationA entries as rows with the station name. Rows whose getXz() is true get a
 * visible arrow and a tinted background. The adapter keeps the caller's list itself, so rows
 * reflect whatever that list holds when the view redraws.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.vo.StationA;

import java.util.List;

/**
 * 岗位选择Item适配器
 * */
public class SelectPostListAdapter extends BaseAdapter {

	private Context mContext;
	private List<StationA> stations;
	private LayoutInflater mInflater;

	public SelectPostListAdapter(Context context,List<StationA> stations) {

		this.mContext=context;
		this.stations = stations;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SelectPostHolder selectPostHolder = null;

		// A new row is inflated on every call and convertView is not reused. So only selected rows
		// need changes; all other rows keep the look their layout declares.
		convertView = mInflater.inflate(R.layout.activity_select_post_list_item, null);
		selectPostHolder = new SelectPostHolder();
		selectPostHolder.name = convertView.findViewById(R.id.name);
		selectPostHolder.post_list_jt = convertView.findViewById(R.id.post_list_jt);
		selectPostHolder.select_post_list_item_layout = convertView.findViewById(R.id.select_post_list_item_layout);
		selectPostHolder.name.setText(stations.get(position).getName());

		if(stations.get(position).getXz()){
			selectPostHolder.post_list_jt.setVisibility(View.VISIBLE);
			selectPostHolder.select_post_list_item_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
		}
		return convertView;
	}

}
