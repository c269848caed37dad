/*
 * Fills the main list with MainStation rows: a one-based index, the station name and name joined
 * by a dash, the unit price in yuan, the expected start-to-end period and the distance. Row views
 * are recycled through a MainStationHolder kept in each view's tag, so only the text is rewritten
 * per position. One SimpleDateFormat instance formats every date of every row.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.vo.MainStation;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 主页列表控制器
 */
public class MainStationListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared across all rows. SimpleDateFormat is not thread-safe, so it may only be used from the
     * thread that calls getView.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private List<MainStation> mainStations;

    public MainStationListAdapter(Context mContext, List<MainStation> mainStations) {
        this.mContext = mContext;
        this.mainStations = mainStations;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mainStations.size();
    }

    @Override
    public Object getItem(int position) {
        return mainStations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainStationHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_station_list_item, null);
            holder = new MainStationHolder();
            holder.station_index = convertView.findViewById(R.id.station_index);
            holder.station_name = convertView.findViewById(R.id.station_name);
            holder.station_yq = convertView.findViewById(R.id.station_yq);
            holder.station_time = convertView.findViewById(R.id.station_time);
            holder.station_jl = convertView.findViewById(R.id.station_jl);
            holder.station_item_layout = convertView.findViewById(R.id.station_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (MainStationHolder) convertView.getTag();
        }
        MainStation mainStation = mainStations.get(position);
        // position is zero-based, so the first row shows 1.
        holder.station_index.setText((position + 1) + "");
        holder.station_name.setText(mainStation.getStationName() + "-" + mainStation.getName());
        holder.station_yq.setText(mainStation.getUnitPrice().toString() + "元");
        holder.station_time.setText("预期工期: " + simpleDateFormat.format(mainStation.getTimeStart()) + "到" + simpleDateFormat.format(mainStation.getTimeEnd()));
        // Distances above 1000 are shown in kilometres with one decimal place, rounded half up:
        // 1234 gives 1.234 and then 1.2km, and 1250 gives 1.3km. intValue drops any fraction
        // first, and dividing an integer by 1000 always gives a finite decimal, so divide without
        // a scale cannot throw. A distance of exactly 1000 or less goes to the metre branch as it
        // is.
        if(mainStation.getDistance().intValue()>1000){
            holder.station_jl.setText(new BigDecimal(mainStation.getDistance().intValue()).divide(new BigDecimal("1000")).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue() + "km");
        }else{
            holder.station_jl.setText(mainStation.getDistance() + "m");
        }
        return convertView;
    }
}
