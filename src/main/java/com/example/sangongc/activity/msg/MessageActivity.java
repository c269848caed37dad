package com.example.sangongc.activity.msg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.adapter.MessageGroupAdapter;
import com.example.sangongc.net.httpclient.GetMessageGroupClient;
import com.example.sangongc.net.response.MessageGroupResponse;
import com.example.sangongc.until.Utility;
import com.example.sangongc.vo.MessageGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

public class MessageActivity extends BaseActivity{
	private ListView msg_list;
	
	/**
	 * Created on the main thread with no Looper given, so it is bound to the main looper. The
	 * refresh worker posts its results here because views may only be touched on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
 		@Override
 		public boolean handleMessage(Message msg) {
 			switch (msg.what) {
 			case 1001:
 				empty_img.setVisibility(View.GONE);
 				msg_list.setVisibility(View.VISIBLE);
 				refreshLayout.setVisibility(View.VISIBLE);
 				list_xt.setVisibility(View.VISIBLE);
 				// Kept in a field because the item click handler looks up the tapped row by index
 				// in this list, so it must stay the list the adapter was built from.
 				mList = (List<MessageGroup>) msg.obj;
 				initData(mList);
 				refreshLayout.finishRefresh(true);
 				break;
 			// The call succeeded but returned no groups, so the list is hidden and the empty view
 			// is shown.
 			case 1002:
 				empty_img.setVisibility(View.VISIBLE);
 				msg_list.setVisibility(View.GONE);
 				refreshLayout.setVisibility(View.VISIBLE);
 				list_xt.setVisibility(View.GONE);
 				refreshLayout.finishRefresh(true);
 				break;
 			// The call failed: the spinner stops and the screen keeps what it showed.
 			case 1003:
 				refreshLayout.finishRefresh(false);
 				break;
 			}
 			// Returning false lets the Handler's own handleMessage run after this callback.
 			return false;
 		}
 	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_msg);
	initTitleView();
	initView();
	initListener();
}

	private void initData(List<MessageGroup> list) {
		MessageGroupAdapter adapter = new MessageGroupAdapter(MessageActivity.this,list); 
		msg_list.setAdapter(adapter); 
		//设置listview的自适应高度
		Utility.setListViewHeightBasedOnChildren(msg_list); 
	}

	private SmartRefreshLayout refreshLayout;
	private LinearLayout empty_img;
	private View list_xt;
	private List<MessageGroup> mList;
	private void initListener() {
		// Listeners are wired only if the user is logged in when onCreate runs, since this method
		// is called once.
		if(isLogin()) {
			refreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshlayout) {
					// The request runs off the main thread, and each refresh starts a new thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							GetMessageGroupClient messageClient = new GetMessageGroupClient(MessageActivity.this, 2);
							try {
								MessageGroupResponse response = messageClient.request(MessageGroupResponse.class);
								if(response!=null) {
									if(isSuccessNet(response)) {
										dismissProgressDialog();
										if(response.getData().size()>0) {
	 	 									Message message = new Message();
	 	 									message.what = 1001;
	 	 									message.obj = response.getData();
	 	 									mHandler.sendMessageDelayed(message, 0);
	 	 								}else {
	 	 									Message message = new Message();
	 	 									message.what = 1002;
	 	 									mHandler.sendMessageDelayed(message, 0);
	 	 								}
									}else {
										dismissProgressDialog();
										showMsg(response.getMsg());
										mHandler.sendEmptyMessage(1003);
									}
								}
							} catch (IOException e) {
								dismissProgressDialog();
								e.printStackTrace();
								mHandler.sendEmptyMessage(1003);
							}
						}
					}).start();
				}
			});
			//列表点击事件
			msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				/**
				 * @param adapterView  ListView
				 * @param view         点击具体item
				 * @param i            点击的下标
				 * @param l			id  该布局中对应元素
				 */
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Intent intent = new Intent();
					intent.setClass(MessageActivity.this, MessageDetailActivity.class);
					// Position i indexes mList directly, so the third row (i = 2) opens
					// mList.get(2).getId().
					intent.putExtra("groupId", mList.get(i).getId());
					startActivity(intent);
				}
			});
		}
	}

	public void onResume() {
		super.onResume();
		if(isLogin()) {
			// Fires onRefresh, so the list reloads every time the screen comes back into view.
			refreshLayout.autoRefresh();
		}
	}

	public void initView() {
		refreshLayout = findViewById(R.id.refreshLayout);
		msg_list = findViewById(R.id.msg_list);
		empty_img=findViewById(R.id.empty_img);
		list_xt = findViewById(R.id.list_xt);
		refreshLayout.setEnableLoadMore(false);
		left_view.setImageResource(R.drawable.gr_9_fh);
		header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
		header_title.setText("消息");
	}
}
