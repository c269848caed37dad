/*
 * Lists MyTask entries for one status code fixed at construction, so every row gets the same
 * badge. Each row shows the station name and name, the address, the start-to-end period and a date
 * line that depends on the status. Rows are recycled through a MineTaskListHolder kept in the view
 * tag. Tapping the address opens TaskDetailActivity for that row's task.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.activity.work.TaskDetailActivity;
import com.example.sangongc.vo.MyTask;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的列表控制器
 */
public class MineTaskListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Unboxed for every comparison in getView, so a null status throws NullPointerException at the
     * first check.
     */
    private Integer status;//状态 1.进行中 2.未开始 3.待处理 4.被拒绝 5.已结束
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private List<MyTask> myTasks;

    public MineTaskListAdapter(Context mContext, List<MyTask> myTasks, Integer status) {
        this.mContext = mContext;
        this.myTasks = myTasks;
        this.status = status;
        this.mInflater = LayoutInflater.from(mContext);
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
        final MineTaskListHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_mine_task_list_item, null);
            holder = new MineTaskListHolder();
            holder.station_name = convertView.findViewById(R.id.station_name);
            holder.station_address = convertView.findViewById(R.id.station_address);
            holder.station_date = convertView.findViewById(R.id.station_date);
            holder.station_join_time = convertView.findViewById(R.id.station_join_time);
            holder.station_status = convertView.findViewById(R.id.station_status);

            convertView.setTag(holder);
        } else {
            holder = (MineTaskListHolder) convertView.getTag();
        }
        // Final so the click listener below can capture it.
        final MyTask myTask = myTasks.get(position);
        holder.station_name.setText(myTask.getStationName()+ "-"+myTask.getName());
        holder.station_address.setText(myTask.getAddress());
        // The start and end times are formatted directly. The join, leave and apply dates further
        // down are checked for null first.
        holder.station_date.setText(simpleDateFormat.format(myTask.getTimeStart()) + "到" + simpleDateFormat.format(myTask.getTimeEnd()));

        // A new listener is attached on every bind and captures this position's myTask, so a
        // recycled row opens the task it shows now, not the one it showed before.
        holder.station_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,TaskDetailActivity.class);
                // The task's id is passed under the extra key stationId.
                intent.putExtra("stationId",myTask.getId());
                mContext.startActivity(intent);
            }
        });

        // status picks the date label and badge: 1 and 2 show the join date, 5 the join-to-leave
        // span, 3 and 4 the apply date. Codes outside 1 to 5 set neither text. The date label is
        // cleared first, so a recycled row whose task lacks that date shows none.
        holder.station_join_time.setText("");
        if (status == 1 || status == 2) {
            if (myTask.getJoinDate() != null) {
                holder.station_join_time.setText("入职日期："+simpleDateFormat.format(myTask.getJoinDate()));
            }
            // status is fixed per adapter, so these inner checks pick the same branch on every row
            // of a given list.
            if (status == 1) {
                holder.station_status.setText("进行中");
                holder.station_status.setBackgroundResource(R.drawable.gr_5_bq);
            }
            if (status == 2) {
                holder.station_status.setText("未开始");
                holder.station_status.setBackgroundResource(R.drawable.gr_5_bq2);
            }
        }
        if (status == 5) {
            // Both the join and leave dates must be present. If either is missing, the label stays
            // empty.
            if (myTask.getJoinDate() != null && myTask.getLeaveDate() != null) {
                holder.station_join_time.setText("在职日期："+simpleDateFormat.format(myTask.getJoinDate()) + "到" + simpleDateFormat.format(myTask.getLeaveDate()));
            }
            holder.station_status.setText("已结束");
            holder.station_status.setBackgroundResource(R.drawable.gr_5_bq2);
        }
        if (status == 3 || status == 4) {
            if (myTask.getApplyDate() != null) {
                holder.station_join_time.setText("申请日期："+simpleDateFormat.format(myTask.getApplyDate()));
            }
                // Codes 3 and 4 share one badge background and differ only in text.
                holder.station_status.setBackgroundResource(R.drawable.gr_5_bq2);
            if (status == 3) {
                holder.station_status.setText("待处理");
            }
            if (status == 4) {
                holder.station_status.setText("被拒绝");
            }
        }

        return convertView;
    }
}
