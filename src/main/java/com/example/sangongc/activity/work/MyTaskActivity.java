/*
 * Shows a Baidu map centred on the device's position and, below it, a list of tasks fetched for
 * that position, with one numbered marker per task. startGetPoint sets up the map and a location
 * client whose listener waits for a fix accurate to under 100 m. On such a fix it stops the
 * client, draws the position, recentres the map after a short delay and fetches tasks on a
 * background thread. A successful response is posted to mHandler on the main thread, which fills
 * the list and calls getPoint to draw markers. The myTasks field is shared by that handler and the
 * row click listener, and the lifecycle methods start and stop the location client together with
 * the map view.
 */
package com.example.sangongc.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.adapter.MyTaskListAdapter;
import com.example.sangongc.net.httpclient.GetMyTaskClient;
import com.example.sangongc.net.response.GetMyTaskResponse;
import com.example.sangongc.until.ACache;
import com.example.sangongc.until.Utility;
import com.example.sangongc.vo.MyTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity {

	private BaiduMapOptions options;
	private TextureMapView tark_map;
	private LocationClient mLocationClient;
	private BaiduMap mBaiduMap;
	private LayoutInflater inflate;
	private ListView my_task_list;
	/**
	 * Replaced as a whole by each successful fetch; list row positions index straight into it.
	 */
	private List<MyTask> myTasks = new ArrayList<MyTask>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task);
		initTitleView();
		initView();
		initData();
		initListener();
	}

	private void initView() {
		initTitleView();
		header_title.setText("现有任务");
		left_view.setImageResource(R.drawable.gr_9_fh);
		right_view.setVisibility(View.GONE);
		tark_map = findViewById(R.id.tark_map);
		my_task_list = findViewById(R.id.my_task_list);

		// Any exception while configuring the map or the location client is reported only as a
		// connection-failure toast.
		try {
			setMapOption();
			startGetPoint();
		} catch (Exception e) {
			showToast("网络连接失败,请连网");
		}
	}

	/**
	 * 隐藏地图上的logo或缩放控件
	 */
	private void setMapOption() {
		tark_map.setClickable(false);
		// The child at index 1 is hidden only if its type is an ImageView or ZoomControls, so a
		// different view in that slot stays visible.
		View zoom = tark_map.getChildAt(1);
		if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls))
			zoom.setVisibility(View.INVISIBLE);
	}

	/**
	 * 获取定位
	 */
	private void startGetPoint() {
		mBaiduMap = tark_map.getMap();
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.zoom(16.0f);// 缩放比例
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		UiSettings settings = mBaiduMap.getUiSettings();
		settings.setOverlookingGesturesEnabled(false); // 禁止俯视手势
		settings.setRotateGesturesEnabled(false); // 禁止旋转地图的手势
		// Created here, but updates only begin when onResume calls start(); from then on a fix
		// arrives every 1000 ms until the listener stops the client.
		mLocationClient = new LocationClient(this);
		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		// 返回的定位结果是百度经纬度，默认值gcj02
		option.setCoorType("bd09ll");
		// 设置是否需要地址信息，默认为无地址
		option.setIsNeedAddress(true);
		// 设置是否开启GPS
		option.setOpenGps(true);
		// 设置定位间隔1s
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
		// 注册定位监听接口
		MyLocationListenerM listener = new MyLocationListenerM();
		mLocationClient.registerLocationListener(listener);

		// 设置定位图层
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null, 0, 0);
		mBaiduMap.setMyLocationConfiguration(config);
		// The progress dialog stays up until the delayed recentring task or the null-location path
		// dismisses it.
		mLocationClient.requestLocation();
		showProgressDialog("正在定位...");
	}

	/**
	 * Each task's latitude and longitude strings are converted with Double.parseDouble. One
	 * inflated view is reused for every marker and its text is set to the 1-based index, so the
	 * third task in the list shows "3".
	 */
	public void getPoint(List<MyTask> myTasks) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		inflate = LayoutInflater.from(this);
		View markerView = inflate.inflate(R.layout.activity_map_icon_view2, null);
		for (int i = 0; i < myTasks.size(); i++) {
			LatLng latLng = new LatLng(Double.parseDouble(myTasks.get(i).getLatitude()), Double.parseDouble(myTasks.get(i).getLongitude()));
			TextView tv = markerView.findViewById(R.id.text);
			tv.setText((i+1)+"");
			// fromView captures the view's current look, so changing the same view's text on the
			// next pass does not alter markers already built.
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
			options.add(new MarkerOptions().position(latLng).icon(descriptor));
		}
		// The markers of an earlier fetch are cleared first, so each call leaves one set on the map.
		mBaiduMap.clear();
		mBaiduMap.addOverlays(options);
	}

	/**
	 * Receives every fix while the client runs, but acts only on the first accurate one after each
	 * start().
	 */
	public class MyLocationListenerM extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// tark_map is null only after onDestroy, so a fix arriving that late stops here
			// instead of touching the released map.
			if (location == null || tark_map == null){
				dismissProgressDialog();
				showToast("定位失败");
				return;
			}

			// A fix with a radius of 35 m passes and stops the client; one of 150 m is ignored and
			// the client keeps polling each second. Tasks are therefore fetched at most once per
			// start().
			if (location.getRadius() < 100) {
				mLocationClient.stop();
				// 设置定位数据
				MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection())
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(data);

				// 延时将地图移动到当前位置
				Runnable task = new Runnable() {
					@Override
					public void run() {
						// 设置地图中心点
						MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
						mBaiduMap.setMapStatus(msu);
						// After centring on the fix, the map is scrolled vertically by 140 dp
						// converted to pixels, so the position sits off the exact centre.
						MapStatusUpdate u1 = MapStatusUpdateFactory.scrollBy(0, dip2px(140));
						mBaiduMap.setMapStatus(u1);
						dismissProgressDialog();
					}
				};
				// Runs on the main thread, which owns the map, and starts no thread of its own.
				mHandler.postDelayed(task, 200);

				new Thread(new Runnable() {
					@Override
					public void run() {
						// Coordinates and city code are turned into strings by appending "", and
						// are sent together with the province, city and district of the fix.
						GetMyTaskClient client = new GetMyTaskClient(MyTaskActivity.this, location.getProvince(), location.getCity(), location.getDistrict(), location.getLongitude()+"", location.getLatitude()+"", location.getCityCode()+"");
						try {
							GetMyTaskResponse response = client.request(GetMyTaskResponse.class);
							if (response != null) {
								// Not-logged-in and logged-in-elsewhere codes remove the cached
								// tokens and user info. No message is posted, so the list and
								// markers keep their earlier contents.
								if (response.getCode() == NOT_LOGIN || response.getCode() == OTHER_LOGIN) {
									ACache aCache = ACache.get(MyTaskActivity.this);
									aCache.remove("token0");
									aCache.remove("token1");
									aCache.remove("userInfo");
								} else
								if (response.getCode() == SUCCESS_CODE) {
									Message msg = new Message();
									// 1001 must match the case in mHandler, which moves the data
									// onto the main thread.
									msg.what = 1001;
									msg.obj = response.getData();
									mHandler.sendMessageDelayed(msg, 0);
								} else {
									// Any other code shows the server's own message.
									showMsg(response.getMsg());
								}
							}
						} catch (IOException e) {
							dismissProgressDialog();
							showToast("网络连接失败,请连网");
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}
	/**
	 * Built during field initialisation on the main thread, so callbacks run where the views and
	 * map may be touched.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case 1001:
					// The cast depends on the success branch placing response.getData() in msg.obj
					// under the same what value.
					myTasks = (List<MyTask>) msg.obj;
					// An empty result empties the list and the markers too, so the rows always match
					// myTasks, which item clicks read from.
					MyTaskListAdapter taskListAdapter = new MyTaskListAdapter(MyTaskActivity.this, myTasks);
					my_task_list.setAdapter(taskListAdapter);
					Utility.setListViewHeightBasedOnChildren(my_task_list,40);
					getPoint(myTasks);
					break;
			}
			// Returning false passes the message on to Handler.handleMessage, which this Handler
			// leaves as the default.
			return false;
		}
	});
	private void initListener() {
		my_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyTaskActivity.this, TaskInActivity.class);
				// The tapped task is serialised with fastjson and passed as the "myTask" extra;
				// position matches myTasks because the adapter was built from that same list.
				intent.putExtra("myTask", JSON.toJSONString(myTasks.get(position)));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// The location client restarts on every resume. A new precise fix then re-fetches tasks
		// and replaces the marker set.
		tark_map.onResume();
		initData();
		mLocationClient.start();
		mBaiduMap.setMyLocationEnabled(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		tark_map.onPause();
		// Stopping here ends the one-second polling while the screen is hidden; onResume starts it
		// again.
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		tark_map.onDestroy();
		// Setting the field to null makes any later location callback take the early-return path.
		tark_map = null;
		super.onDestroy();
	}
	private void initData() {
	}
}
