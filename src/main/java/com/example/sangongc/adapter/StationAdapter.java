/*
 * Shows StationA entries as rows, each with a parent name and a LabelsView of its StationB
 * children's names. A label click goes to the onClickStationView callback with the parent row
 * index and the label position, so the callback can tell which child of which parent was chosen.
 * The callback must be set through setOnClickStationView before any label is clicked, or the click
 * throws NullPointerException.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.example.sangongc.R;
import com.example.sangongc.vo.StationA;
import com.example.sangongc.vo.StationB;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位选择适配器
 * */
public class StationAdapter extends BaseAdapter {

	private Context mContext;
	private List<StationA> stationAList;
	private LayoutInflater mInflater;
	/**
	 * Null until setOnClickStationView is called.
	 */
	private onClickStationView onClickStationView;
	public StationAdapter(Context context, List<StationA> stationAList) {
		this.mContext=context;
		this.stationAList = stationAList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return stationAList.size();
	}

	@Override
	public Object getItem(int position) {
		return stationAList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {

		StationHolder stationHolder = null;

		if(convertView == null){
			convertView = mInflater.inflate(R.layout.select_gw_list_item, null);
			stationHolder = new StationHolder();
			stationHolder.parent_text = convertView.findViewById(R.id.parent_text);
			stationHolder.labels = convertView.findViewById(R.id.labels);
			convertView.setTag(stationHolder);
		}else{
			stationHolder=(StationHolder) convertView.getTag();
		}

		StationA stationA = stationAList.get(index);
		stationHolder.parent_text.setText(stationA.getName());
		// getChildren() must not return null. An empty list clears the labels a recycled row showed.
		List<StationB> stationBList=stationA.getChildren();
		if(stationBList.size()>0) {
			List<String> strings = new ArrayList<>();
			for (StationB stationB : stationBList) {
				strings.add(stationB.getName());
			}
			stationHolder.labels.setLabels(strings);
		}else{
			stationHolder.labels.setLabels(new ArrayList<String>());
		}
		// A copy the listener can capture. stationHolder is assigned in two branches and so is not
		// effectively final.
		final StationHolder finalStationHolder = stationHolder;
		// Replaced on every bind, so a recycled row reports its current index rather than the one
		// it was first built for.
		stationHolder.labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
			@Override
			public void onLabelClick(TextView label, Object data, int position) {
				onClickStationView.LabelsSelect(index,position, finalStationHolder.labels);
			}
		});
		return convertView;
	}

	public void setOnClickStationView(onClickStationView onClickStationView) {
		this.onClickStationView = onClickStationView;
	}
}
