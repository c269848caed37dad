/*
 * Shows clock-in records passed in by the calling screen as a JSON string in the "inStr" extra.
 * initView parses that string once into ins with fastjson. initData runs on every resume and sets
 * a fresh adapter only when ins has at least one entry. A missing or blank string leaves ins null
 * and the list empty.
 */
package com.example.sangongc.activity.work;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.adapter.SignDetailListAdapter;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.vo.In;

import java.util.List;

public class SignDetailActivity extends BaseActivity {

	ListView sign_detail_list;
	String inStr;
	List<In> ins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_detail);

		initTitleView();
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initView() {
		header_title.setText("打卡详情");
		sign_detail_list = findViewById(R.id.sign_detail_list);
		header_title.setTypeface(Typeface.DEFAULT_BOLD);
		left_view.setImageResource(R.drawable.gr_9_fh);
		inStr = getIntent().getStringExtra("inStr");
		header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
		// Only a string that StringUtil.isNotBlank accepts is parsed; otherwise ins stays null.
		if (StringUtil.isNotBlank(inStr)) {
			ins = JSON.parseArray(inStr, In.class);
		}
	}

	private void initData() {
		if (ins != null && ins.size() > 0) {
			// The adapter is also given the ListView it fills.
			SignDetailListAdapter signDetailListAdapter = new SignDetailListAdapter(this, ins, sign_detail_list);
			sign_detail_list.setAdapter(signDetailListAdapter);
		}
	}

	private void initListener() {
	}
}
