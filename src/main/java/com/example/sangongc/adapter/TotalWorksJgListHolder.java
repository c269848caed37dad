/*
 * Caches the name, quantity, unit, total and remark views of one workload record row.
 */
package com.example.sangongc.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class TotalWorksJgListHolder {
	public TextView goods_name;
	public TextView goods_num;
	public TextView goods_dw;
	public TextView goods_price;
	public RelativeLayout goods_remark_layout;
	public TextView goods_remark_text;
}
