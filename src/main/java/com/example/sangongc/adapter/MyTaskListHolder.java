/*
 * Caches the five text views of one task row, reused across binds.
 */
package com.example.sangongc.adapter;

import android.widget.TextView;

class MyTaskListHolder {
	public TextView task_index;
	public TextView task_name;
	public TextView distance;
	public TextView task_status;
	public TextView status_wz;
}
