/*
 * Binds a list of In records to rows that show the time part of each record's created string and
 * its address. getView inflates a row only when no recycled view is offered, caches its two text
 * views in an AddWorksDkListHolder stored as the view tag, and later rebinds those cached views
 * from the record at the given position.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.vo.In;

import java.util.List;

public class AddWorksDkListAdapter extends BaseAdapter {

    private List<In> ins;
    private LayoutInflater mInflater;
    private Context mContext;

    public AddWorksDkListAdapter(Context mContext, List<In> ins) {
        this.mContext = mContext;
        this.ins = ins;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ins.size();
    }

    @Override
    public Object getItem(int position) {
        return ins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddWorksDkListHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the XML layout parameters of the row's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.avtivity_total_work_dk_list_item, null);
            holder = new AddWorksDkListHolder();
            holder.dk_date = convertView.findViewById(R.id.dk_date) ;
            holder.dk_address = convertView.findViewById(R.id.dk_address) ;

            convertView.setTag(holder);
        } else {
            holder = (AddWorksDkListHolder) convertView.getTag();
        }
        In in = ins.get(position);
        // For a 19-character created string such as the yyyy-MM-dd HH:mm:ss form, substring(11,
        // 16) keeps HH:mm. A string shorter than 14 characters makes substring throw.
        int length = in.getCreated().length();
        holder.dk_date.setText(in.getCreated().substring(11, length-3));
        holder.dk_address.setText(in.getAddress());
        return convertView;
    }
}
