/*
 * Lists message groups, each row showing the group name, a relative creation date, the unread
 * count, the subtitle and an avatar. getView builds a fresh row on every call and ignores
 * convertView, so the MessageGroupHolder only gathers the lookups for that one call. Dates are cut
 * from fixed character positions of the created string after TimeUtil decides whether it is today,
 * yesterday or this year.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.until.TimeUtil;
import com.example.sangongc.vo.MessageGroup;

import java.util.List;
import java.util.Random;

public class MessageGroupAdapter extends BaseAdapter {

    private List<MessageGroup> messageGroups;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * 头像数组
     */
    private int[] ImageTx = { R.drawable.gr_16_xx1, R.drawable.gr_16_xx2, R.drawable.gr_16_xx3, R.drawable.gr_16_xx4,
            R.drawable.gr_16_xx5, R.drawable.gr_16_xx6};

    public MessageGroupAdapter(Context mContext,
                               List<MessageGroup> messageGroups) {
        this.mContext = mContext;
        this.messageGroups = messageGroups;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return messageGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return messageGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call, so scrolling creates views for every row shown
        // instead of reusing those that left the screen.
        convertView = mInflater.inflate(R.layout.avcitivity_message_list_item, null);
        MessageGroupHolder holder = new MessageGroupHolder();
        holder.msg_title = convertView.findViewById(R.id.msg_title);//标题
        holder.msg_time = convertView.findViewById(R.id.msg_time);//时间
        holder.msg_num = convertView.findViewById(R.id.msg_num);//未读
        holder.avatar_view = convertView.findViewById(R.id.avatar_view);//头像
        holder.msg_content = convertView.findViewById(R.id.msg_content);//描述

        MessageGroup messageGroup = messageGroups.get(position);
        holder.msg_title.setText(messageGroup.getName());
        //判断创建日期是今天还是昨天
        if(TimeUtil.isToday(messageGroup.getCreated())){
            holder.msg_time.setText("今天");
        }else if(TimeUtil.isYesterday(messageGroup.getCreated())){
            holder.msg_time.setText("昨天");
        }else if(TimeUtil.isNowYear(messageGroup.getCreated())){
            // Same-year dates drop the year. Positions 5-7 and 8-10 are the month and day of a
            // yyyy-MM-dd prefix, and parseInt strips the leading zero, so month 03 and day 07 show
            // as 3月7日.
            holder.msg_time.setText(Integer.parseInt(messageGroup.getCreated().substring(5, 7)) + "月" + Integer.parseInt(messageGroup.getCreated().substring(8, 10))+"日");
        }else{
            holder.msg_time.setText(Integer.parseInt(messageGroup.getCreated().substring(0, 4)) + "年" + Integer.parseInt(messageGroup.getCreated().substring(5, 7)) + "月" + Integer.parseInt(messageGroup.getCreated().substring(8, 10))+"日");
        }
        holder.msg_num.setText(messageGroup.getNumber() + "");
        holder.msg_content.setText(messageGroup.getSubTitle());

        //添加随机头像
        Random rand = new Random();
        // nextInt(6) returns 0 to 5, matching the six entries of ImageTx. A new pick is made on
        // every getView, so a row's avatar can change each time it is redrawn.
        int avatarIndex = rand.nextInt(6);
        holder.avatar_view.setImageResource(ImageTx[avatarIndex]);

        return convertView;
    }
}
