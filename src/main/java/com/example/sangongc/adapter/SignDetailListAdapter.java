/*
 * Lists sign-in records. Each row shows the time, the address, and a small non-interactive map
 * centred on the record's coordinates with one marker. Rows are reused through a SignDetailHolder,
 * and every bind clears the map's overlays before adding the new marker, so a reused map never
 * keeps an old pin. A shared MapStatus.Builder supplies the zoom. The enclosing ListView is kept
 * so that touches on a map can stop the list from intercepting them mid-gesture.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.example.sangongc.R;
import com.example.sangongc.vo.In;

import java.util.List;

/**
 * 签到记录适配器
 * */
public class SignDetailListAdapter extends BaseAdapter {

	private Context mContext;
	private List<In> ins;
	private LayoutInflater mInflater;
	/**
	 * Built once with zoom 20 and applied to every row's map after the map is centred.
	 */
	private MapStatus.Builder builder;
	private ListView listView;
	
	public SignDetailListAdapter(Context context,List<In> insList,ListView listView) {
		this.mContext=context;
		this.ins = insList;
		this.listView=listView;
		builder = new MapStatus.Builder();
		builder.zoom(20f);
		
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return ins.size();
	}

	@Override
	public Object getItem(int position) {
		return ins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SignDetailHolder signDetailHolder=null;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.activity_sign_detail_list_item, null);
			signDetailHolder = new SignDetailHolder();
			signDetailHolder.sign_time = convertView.findViewById(R.id.sign_time);
			signDetailHolder.sign_address = convertView.findViewById(R.id.sign_address);
			signDetailHolder.tark_map = convertView.findViewById(R.id.tark_map);
			convertView.setTag(signDetailHolder);
		}else{
			signDetailHolder=(SignDetailHolder) convertView.getTag();
		}
		
		In in=ins.get(position);
		int length=in.getCreated().length();
		// Keeps the characters from index 11 up to three before the end. For a value shaped like
		// yyyy-MM-dd HH:mm:ss this gives HH:mm. A string shorter than 14 characters throws
		// StringIndexOutOfBoundsException.
		signDetailHolder.sign_time.setText(in.getCreated().substring(11,length-3));
		signDetailHolder.sign_address.setText(in.getAddress());
		
		// Latitude and longitude arrive as strings. A null throws NullPointerException and
		// non-numeric text throws NumberFormatException.
		MapStatusUpdate msu= MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(in.getLatitude()),Double.parseDouble(in.getLongitude())));
		signDetailHolder.tark_map.getMap().setMapStatus(msu);
		showMarker(Double.parseDouble(in.getLatitude()),Double.parseDouble(in.getLongitude()),signDetailHolder.tark_map.getMap());
		
		// 隐藏地图的logo或缩放控件
		View child = signDetailHolder.tark_map.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
			child.setVisibility(View.INVISIBLE);
		}
		// Applied after centring and placing the marker, this sets the zoom of 20 from the shared
		// builder.
		signDetailHolder.tark_map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		
		signDetailHolder.tark_map.setClickable(false);
		signDetailHolder.tark_map.setEnabled(false);
		signDetailHolder.tark_map.showScaleControl(false);
		signDetailHolder.tark_map.showZoomControls(false);
		// Any touch other than ACTION_UP asks the list not to intercept, and the lift lets the
		// list intercept again. Returning false leaves the event unconsumed. A new listener is set
		// on every bind.
		signDetailHolder.tark_map.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
	            	listView.requestDisallowInterceptTouchEvent(false);
	            }else{
	            	listView.requestDisallowInterceptTouchEvent(true);
	            }
				return false;
			}
		});
		
		UiSettings settings = signDetailHolder.tark_map.getMap().getUiSettings();
		settings.setAllGesturesEnabled(false);
		settings.setOverlookingGesturesEnabled(false);
		settings.setRotateGesturesEnabled(false);
		settings.setZoomGesturesEnabled(false);
		
		return convertView;
	}

	//百度地图
    public void showMarker(double lat,double lng,BaiduMap baiduMap){
		 baiduMap.clear();
	     LatLng latLng= new LatLng(lat,lng);
	     BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.sg_4_dw);
	     MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
	     baiduMap.addOverlay(option);
	 }
}
