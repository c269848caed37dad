/*
 * Binds a list of MyTask objects to list rows, reusing inflated rows through a MyTaskListHolder
 * kept in each row's tag. Each bind writes the row's 1-based number, a station-name-dash-task-name
 * title, a distance in metres or kilometres, and a status badge. Because every visible field is
 * written each time, nothing from the task a recycled row showed before carries over.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.vo.MyTask;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的工作Item列表适配器
 * */
public class MyTaskListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyTask> myTasks;
	private LayoutInflater mInflater;
	/**
	 * Shared by every row. It formats the start date of status-2 tasks as year/month/day.
	 */
	private SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd");
	
	public MyTaskListAdapter(Context context,List<MyTask> myTasks){
		this.mContext=context;
		this.myTasks = myTasks;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return myTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return myTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyTaskListHolder holder = null;
		
		// A null convertView means there is no row to reuse. The row is inflated and its views are
		// cached in a holder, so later binds skip findViewById.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.activity_my_task_list_item, null);
			holder = new MyTaskListHolder();
			holder.task_index = convertView.findViewById(R.id.task_index);
			holder.task_name = convertView.findViewById(R.id.task_name);
			holder.distance = convertView.findViewById(R.id.distance);
			holder.task_status = convertView.findViewById(R.id.task_status);	
			holder.status_wz=convertView.findViewById(R.id.status_wz);
			convertView.setTag(holder);
		}else{
			holder=(MyTaskListHolder) convertView.getTag();
		}
		MyTask myTask =myTasks.get(position);
		// Displayed numbers start at 1, so position 0 shows "1".
		holder.task_index.setText((position+1)+"");
		holder.task_name.setText(myTask.getStationName()+"-"+myTask.getName());
		// Distances above 1000 are shown in kilometres to one decimal, rounded half up: 1234
		// becomes 1.234 and then 1.2km, and 1250 becomes 1.3km. Exactly 1000 is not above the
		// limit and shows "1000m". intValue drops any fraction before the division.
		if(myTask.getDistance().intValue()>1000){
			holder.distance.setText(new BigDecimal(myTask.getDistance().intValue()).divide(new BigDecimal("1000")).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()+"km");
		}else{
			// Printed through the distance object's own toString, with no rounding or unit
			// conversion.
			holder.distance.setText(myTask.getDistance()+"m");
		}
		// Status 2 shows the start date and status 3 shows a pending-application note. Both make
		// status_wz visible. Any other status (1, in progress) gets the row's defaults back, so a
		// recycled row keeps nothing of its last task.
		if(myTask.getStatus()==2){
			holder.task_status.setText("未开始");
			holder.task_status.setBackgroundResource(R.drawable.gr_5_bq2);
			holder.status_wz.setVisibility(View.VISIBLE);
			holder.status_wz.setText("开始时间："+simpleDateFormat.format(myTask.getTimeStart()));
		}else if(myTask.getStatus()==3){
			holder.task_status.setText("待处理");
			holder.task_status.setBackgroundResource(R.drawable.gr_5_bq2);
			holder.status_wz.setVisibility(View.VISIBLE);
			holder.status_wz.setText("您的接单申请尚未处理");
		}else{
			holder.task_status.setText("进行中");
			holder.task_status.setBackgroundResource(R.drawable.gr_5_bq);
			holder.status_wz.setVisibility(View.GONE);
		}
		return convertView;
	}
}
