/*
 * Lets the user choose a post from a two-level list and hands the choice back to the calling
 * screen. initData fetches the stations on a background thread, and mHandler stores them in
 * stationAS on the main thread and shows them in the parent list. Tapping a parent shrinks the
 * parent list to half the screen width, opens the child list beside it with that parent's
 * children, and marks only that parent as selected. Tapping a child returns its name and id
 * through setResult and finishes. The listeners share stationAS, parentPosition and mPosition, so
 * a parent must be tapped before any child.
 */
package com.example.sangongc.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.adapter.ChildPostListAdapter;
import com.example.sangongc.adapter.SelectPostListAdapter;
import com.example.sangongc.net.httpclient.SelectPostClient;
import com.example.sangongc.net.response.StationResponse;
import com.example.sangongc.vo.StationA;

import java.io.IOException;
import java.util.List;

public class SelectPostActivity extends BaseActivity {

	private RelativeLayout post_child_layout;
	private ListView post_parent_list;
	private ListView post_child_list;
	/**
	 * First visible parent row, kept current by the scroll listener so the rebuilt parent list can
	 * be scrolled back to where the user was.
	 */
	private int mPosition;
	private List<StationA> stationAS;
	/**
	 * Index of the last tapped parent; the child click handler uses it to find the children it
	 * shows.
	 */
	private int parentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_post);
		initTitleView();
		initView();
		initData();
		initListener();
	}

	private void initData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SelectPostClient client = new SelectPostClient(SelectPostActivity.this);
				try {
					StationResponse response = client.request(StationResponse.class);
					if(response!=null){
						// Only a response that isSuccessNet accepts posts its list; for any other,
						// the server's message is shown.
						if(isSuccessNet(response)){
							Message msg = new Message();
							msg.what = 1001;
							msg.obj = response.getData().getList();
							mHandler.sendMessage(msg);
						}else{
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

	private void initView() {
		header_title.setText("岗位名称");
		post_child_layout = findViewById(R.id.post_child_layout);
		post_parent_list = findViewById(R.id.post_parent_list);
		post_child_list = findViewById(R.id.post_child_list);
		left_view.setImageResource(R.drawable.gr_9_fh);
	}

	private void initListener() {
		post_parent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) post_parent_list.getLayoutParams();
				// Each list gets half of mScreenW, so both columns fit side by side.
				laParams.width = mScreenW / 2;
				post_parent_list.setLayoutParams(laParams);
				post_child_layout.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams laParams2 = (RelativeLayout.LayoutParams) post_child_list.getLayoutParams();
				laParams2.width = mScreenW / 2;
				post_child_list.setLayoutParams(laParams2);
				// Every flag is cleared before the tapped row is set, so only one parent stays
				// marked.
				for (StationA stationA : stationAS) {
					stationA.setXz(false);
				}
				stationAS.get(position).setXz(true);

				// A new adapter resets the list to its top. With rows from 12 onward visible,
				// tapping row 14 would jump back to row 0 until setSelection(mPosition) restores
				// row 12.
				SelectPostListAdapter adapter = new SelectPostListAdapter(getApplicationContext(), stationAS);
				post_parent_list.setAdapter(adapter);
				ChildPostListAdapter adapter2 = new ChildPostListAdapter(getApplicationContext(), stationAS.get(position).getChildren());
				post_child_list.setAdapter(adapter2);
				parentPosition = position;
				post_parent_list.setSelection(mPosition);
			}
		});
		
		post_parent_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// onScroll already tracks every move; on reaching idle the value is read again
				// from the list itself.
				if (scrollState == SCROLL_STATE_IDLE) {
					mPosition = post_parent_list.getFirstVisiblePosition();
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mPosition = firstVisibleItem;
				
			}
		});
		post_child_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The child position indexes the children of the parent chosen last, which is the
				// list the child adapter was built from.
				intent.putExtra("name", stationAS.get(parentPosition).getChildren().get(position).getName());
				intent.putExtra("stationid", stationAS.get(parentPosition).getChildren().get(position).getId());
				// The caller gets the "name" and "stationid" extras under the
				// ADD_WORK_TYPE_SELECT_POST_CODE result code.
				setResult(ADD_WORK_TYPE_SELECT_POST_CODE, intent);
				finish();
			}
		});
	}

	/**
	 * Bound to the thread that builds the activity, which is the main thread, so the adapter is
	 * set where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				stationAS = (List<StationA>) msg.obj;
				SelectPostListAdapter adapter = new SelectPostListAdapter(getApplicationContext(), stationAS);
				post_parent_list.setAdapter(adapter);
				break;
			}
		}

	};
}
