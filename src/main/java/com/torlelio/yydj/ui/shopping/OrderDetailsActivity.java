/*
 * Shows an order's line items in a list built from an OrderConfirmationInfo passed in the
 * launching Intent under the key "info". Pressing the back image or the back key closes the screen
 * with a slide transition. onCreate binds the views first, then fills the list, then wires the
 * back click. That order matters because initData uses context and mListView, and findById is what
 * sets both.
 */
package com.torlelio.yydj.ui.shopping;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.OrderDetailsAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.db.PitchDao;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;

import java.util.ArrayList;

public class OrderDetailsActivity extends BaseActivity {
	ListView mListView;
	TextView mTitle;
	ImageView mBack;
	OrderDetailsAdapter mAdapter;
	/**
	 * Order data behind the list; the adapter is built from this object.
	 */
	OrderConfirmationInfo info;
	PitchDao pitchDao;
	/**
	 * Self-reference assigned in findById, so it is null until that has run; the adapter and the
	 * DAO are created with it.
	 */
	OrderDetailsActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		findById();
		initData();
		variousClick();
	}

	//数据初始化
	private void initData() {
		info=(OrderConfirmationInfo) getIntent().getSerializableExtra("info");
		// When the extra is missing, the list gets no adapter, so it stays empty and only a log
		// line records it.
		if (info!=null) {
			mAdapter=new OrderDetailsAdapter(context, info);
			mListView.setAdapter(mAdapter);
		}else {
			LogUtils.e("msg", "内容没传过来");
		}
	}
	
	//各种点击
	private void variousClick() {
		
		//返回
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Runs right after finish so the closing uses these slide animations instead of
				// the default transition.
				overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
			}
		});
	}
	
	//请求数据
	private void initHttp() {
		
		long uid=SpUtils.getLong("uid", 0, App.gainContext());
		String storeId=pitchDao.findStoreId();
		ArrayList<String> gcsList=pitchDao.findGcsIdList();
		String gcIds= gcsList.toString();
		gcIds =  gcIds.substring(1, gcIds.length() -1);
		gcIds = gcIds.replace(" ", "");
		
		String url="http://api.shop.example/json/goods_cart2_V2.htm?uid=" + uid + "&storeId=" + storeId + "&gcIds=" +gcIds;
		Log.e("Url", url);
		HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				System.out.println(result);
				info=JsonUtils.parseJsonToBean(result, OrderConfirmationInfo.class);
				if (info==null) {
					android.util.Log.e("msg", "Json出错！");
				}else {
					mAdapter=new OrderDetailsAdapter(context, info);
					mListView.setAdapter(mAdapter);
				}
				
			}
		});
	}
	
	//找到控件
	private void findById() {
		context=this;
		pitchDao=PitchDao.getInstance(context);
		mListView=(ListView) findViewById(R.id.lv_order_details);
		mTitle=(TextView) findViewById(R.id.tv_Overall_title);
		mBack=(ImageView) findViewById(R.id.im_fanhui);
		
		mTitle.setText("订单详情");
		
	}
	
	//返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Only the back key gets the custom finish and animation; every key still goes on to the
		// default handling below.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
