/*
 * Caches a sign-in row's time, address and embedded map views.
 */
package com.example.sangongc.adapter;

import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;

class SignDetailHolder {
	public TextView sign_time;
	public TextView sign_address;
	public TextureMapView tark_map;
}
