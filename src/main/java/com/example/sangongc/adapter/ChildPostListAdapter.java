/*
 * Shows a list of StationB entries, one row each, and writes only the entry's name into the row. A
 * view is inflated once and its name label, post_list_jt view and item layout are looked up and
 * kept in a SelectPostChildHolder set as the view tag. Later rebinds only read that tag. getItemId
 * returns the position, so ids shift when the list changes.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.vo.StationB;

import java.util.List;

/**
 * 选择岗位子岗位列表控制器
 */
public class ChildPostListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private List<StationB> selectPostChildren;

    public ChildPostListAdapter(Context mContext, List<StationB> selectPostChildren) {
        this.mContext = mContext;
        this.selectPostChildren = selectPostChildren;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return selectPostChildren.size();
    }

    @Override
    public Object getItem(int position) {
        return selectPostChildren.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectPostChildHolder holder;
        // A null convertView means the list has no recycled row to offer. Otherwise the view was
        // built here earlier, and its tag holds the holder set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_select_post_list_item, null);
            holder = new SelectPostChildHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.post_list_jt = convertView.findViewById(R.id.post_list_jt);
            holder.select_post_list_item_layout = convertView.findViewById(R.id.select_post_list_item_layout);

            convertView.setTag(holder);
        } else {
            holder = (SelectPostChildHolder) convertView.getTag();
        }
        holder.name.setText(selectPostChildren.get(position).getName());

        return convertView;
    }
}
