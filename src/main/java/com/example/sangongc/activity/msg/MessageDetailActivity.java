package com.example.sangongc.activity.msg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.adapter.MessageListAdapter;
import com.example.sangongc.adapter.onClickMsgImageView;
import com.example.sangongc.assembly.photoview.PhotoView;
import com.example.sangongc.image.ZAsyncImageLoader;
import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.net.httpclient.ChangeMessageStatusClient;
import com.example.sangongc.net.httpclient.GetMessageListClient;
import com.example.sangongc.net.request.MessageStatusRequest;
import com.example.sangongc.net.response.MessageListResponse;
import com.example.sangongc.until.Constants;
import com.example.sangongc.until.Utility;
import com.example.sangongc.vo.MessageN;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

public class MessageDetailActivity extends BaseActivity {
	private ListView msg_list;
	private MessageListAdapter messageListAdapter;
	private ZAsyncImageLoader mAsyncImageLoader;
	private Long groupId;
	private PhotoView photo_view;
	private SmartRefreshLayout refreshLayout;

	/**
	 * Worker threads post their results here so that views are updated on the main thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
                case 1001:
                    // obj is response.getData(). It must not be null, because both initData and
                    // the loop in changeMessageStatus iterate over it.
                    List<MessageN> messageList = (List<MessageN>) msg.obj;
					initData(messageList);
					// Status changes are sent only after the list has been shown with the statuses
					// as received.
					changeMessageStatus(messageList);
					refreshLayout.finishRefresh(true);
                break;
				// The call failed: the spinner stops and the list keeps what it showed.
				case 1002:
					refreshLayout.finishRefresh(false);
					break;
			}
			return false;
		}
	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		mAsyncImageLoader = new ZAsyncImageLoader();
		mAsyncImageLoader.setIsUseDiskCache(true);
		mAsyncImageLoader.setCacheDir(Constants.CACHE_PATH);
		initTitleView();
		initView();
		initListener();
	}

	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, which also re-runs changeMessageStatus for any
		// message still at status 1.
		refreshLayout.autoRefresh();
	}

	private void initView() {
		header_title.setText("消息列表");
		refreshLayout = findViewById(R.id.refreshLayout);
		msg_list = findViewById(R.id.msg_list);
		refreshLayout.setEnableLoadMore(false);
		// A disabled ListView does not react to row clicks or selection.
		msg_list.setEnabled(false);
		// Falls back to 0 when the caller passed no "groupId" extra.
		groupId = getIntent().getLongExtra("groupId", 0);
		header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
		left_view.setImageResource(R.drawable.gr_9_fh);
		photo_view = findViewById(R.id.photo_view);
	}

	private void changeMessageStatus(List<MessageN> messageList ) {
		// Starts one request thread for each message whose status equals 1 and skips the rest.
		// getStatus() must not return null here, or the equals call throws.
		for(final MessageN msg : messageList) {
			if(msg.getStatus().equals(1)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ChangeMessageStatusClient client = new ChangeMessageStatusClient(MessageDetailActivity.this);
						MessageStatusRequest request = new MessageStatusRequest(msg.getId());
						client.setRequestBody(request);
						try {
							BaseResponse response = client.request(BaseResponse.class);
							if(response!=null) {
								if(!isSuccessNet(response)) {
									dismissProgressDialog();
									showMsg(response.getMsg());
								}
							}
						} catch (IOException e) {
							dismissProgressDialog();
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	private void initData(List<MessageN> messageList) {
		// A new adapter is built on every refresh, and the listeners below are set again each
		// time, replacing the earlier ones.
		messageListAdapter = new MessageListAdapter(getApplicationContext(), msg_list,  mAsyncImageLoader, messageList);
		msg_list.setAdapter(messageListAdapter);
		Utility.setListViewHeightBasedOnChildren(msg_list, 340);
		messageListAdapter.setClickNoticeImageView(new onClickMsgImageView() {
			@Override
			public void msgImageViewClick(Bitmap bitmap) {
				// Shows the tapped image in photo_view over the list. The click listener below
				// hides it again.
				photo_view.setVisibility(View.VISIBLE);
				photo_view.setImageBitmap(bitmap);
			}
		});

		photo_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo_view.setVisibility(View.GONE);
			}
		});
		this.bindListViewEvents();
	}
	public void bindListViewEvents() {
		msg_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// 当不滚动时
					case OnScrollListener.SCROLL_STATE_IDLE:
						// 获取当前屏幕所呈现的第一个item的索引 Gets the position of the first item that a layout currently shows.
						int start = msg_list.getFirstVisiblePosition();
						// 得到末尾最后一个item的索引 Gets the position of the last item that a layout currently shows.
						int end = msg_list.getLastVisiblePosition();
						// 得到屏幕上展示多少个数据项
						int count = msg_list.getChildCount();
						// 设置非滚动状态
						messageListAdapter.setIsScrolling(false);
						messageListAdapter.setPositionRange(start, end);
						for (int i = 0; i < count; i++) {
							// Child index i counts from the first visible row, so it maps to
							// adapter position start + i. For example, start = 5 and i = 2 give
							// position 7.
							int position = start + i;
							if (!messageListAdapter.isInPrevPositionRange(position)) {
								View view2 = msg_list.getChildAt(i);
								ImageView img1 = view2.findViewById(R.id.push_img1);
								ImageView img2 = view2.findViewById(R.id.push_img2);
								ImageView img3 = view2.findViewById(R.id.push_img3);
								ImageView img4 = view2.findViewById(R.id.push_img4);
								LinearLayout img_layout = view2.findViewById(R.id.image_layout);
								messageListAdapter.loadImage(img_layout, img1, img2, img3, img4, (MessageN)messageListAdapter.getItem(position));
							}
						}
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滚动
						// While the list is moving the adapter is flagged as scrolling. Images for
						// the visible rows are loaded once scrolling stops, in the IDLE case
						// above.
						messageListAdapter.setIsScrolling(true);
						break;
					case OnScrollListener.SCROLL_STATE_FLING://一滑而过
						messageListAdapter.setIsScrolling(true);
						break;
				}
			}
			// Required by OnScrollListener. Loading is driven only by scroll state changes.
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initListener() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						GetMessageListClient messageListClient = new GetMessageListClient(getApplicationContext(), groupId,2);
						try {
							MessageListResponse response = messageListClient.request(MessageListResponse.class);
							if(response!=null) {
								if(isSuccessNet(response)) {
									dismissProgressDialog();
									Message message = new Message();
									message.what = 1001;
									message.obj = response.getData();
									mHandler.sendMessageDelayed(message, 0);
								}else {
									dismissProgressDialog();
									showMsg(response.getMsg());
									mHandler.sendEmptyMessage(1002);
								}
							}
						} catch (IOException e) {
							dismissProgressDialog();
							e.printStackTrace();
							mHandler.sendEmptyMessage(1002);
						}
					}
				}).start();
			}
		});
	}
}
