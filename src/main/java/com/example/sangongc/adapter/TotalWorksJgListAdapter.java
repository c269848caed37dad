/*
 * Binds Record entries to rows showing the category name, the quantity with its unit, a line total
 * and an optional remark. Rows are reused through a TotalWorksJgListHolder in the view tag. Every
 * field, including the remark's visibility, is written on each bind, so nothing carries over from
 * a previous record.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.vo.Record;

import java.util.List;

/**
 * 项目综期工作量统计详情页面适配器
 * */
public class TotalWorksJgListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Record> records;
	private LayoutInflater mInflater;
	
	public TotalWorksJgListAdapter(Context context,List<Record> recordList) {
		this.mContext=context;
		this.records = recordList;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TotalWorksJgListHolder totalWorksJgListHolder=null;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.avctivity_total_work_gl_list_item, null);
			totalWorksJgListHolder = new TotalWorksJgListHolder();
			totalWorksJgListHolder.goods_name = convertView.findViewById(R.id.goods_name);
			totalWorksJgListHolder.goods_num = convertView.findViewById(R.id.goods_num);
			totalWorksJgListHolder.goods_price = convertView.findViewById(R.id.goods_price);
			totalWorksJgListHolder.goods_remark_layout = convertView.findViewById(R.id.goods_remark_layout);
			totalWorksJgListHolder.goods_remark_text = convertView.findViewById(R.id.goods_remark_text);
			totalWorksJgListHolder.goods_dw = convertView.findViewById(R.id.goods_dw);
			convertView.setTag(totalWorksJgListHolder);
		}else{
			totalWorksJgListHolder=(TotalWorksJgListHolder) convertView.getTag();
		}
		
		Record record=records.get(position);
		totalWorksJgListHolder.goods_name.setText(record.getCategoryName());
		// Converted to float before printing, so 2.50 shows as "2.5".
		totalWorksJgListHolder.goods_num.setText(record.getInNumber().floatValue()+"");
		// The line total is quantity times unit price. For example, 2.5 times 4.00 gives 10.000,
		// shown as "10.0". A null unit price throws NullPointerException.
		totalWorksJgListHolder.goods_price.setText(record.getInNumber().multiply(record.getUnitPrice()).floatValue()+"");
		totalWorksJgListHolder.goods_dw.setText(record.getUnit());
		// The blank check is left to StringUtil.isNotBlank. When it fails, the remark block is
		// hidden with GONE, so it takes no space.
		if(StringUtil.isNotBlank(record.getRemark())){
			totalWorksJgListHolder.goods_remark_layout.setVisibility(View.VISIBLE);
			totalWorksJgListHolder.goods_remark_text.setText("注："+record.getRemark());
		}else{
			totalWorksJgListHolder.goods_remark_layout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
