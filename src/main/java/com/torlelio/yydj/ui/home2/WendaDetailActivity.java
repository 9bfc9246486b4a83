/*
 * Shows the user's current and history earnings above a two-tab pager of detail fragments, and
 * opens TakeDepositActivity to withdraw the current amount. initView hides the earnings panel and
 * tabs; getInfo fetches userFundsInfo for the stored uid and fills both amounts from the first
 * body element before revealing them. The loaded info field is shared state: the amount click
 * reads it and does nothing until it holds data. When TakeDepositActivity reports a completed
 * withdrawal, the earnings are fetched again and the withdrawal-detail fragment reloads itself.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.WendaDetailInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.fragment.JiaoyiDetailFragment;
import com.torlelio.yydj.ui.fragment.TixianDetailFragment;
import com.torlelio.yydj.ui.my.TakeDepositActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class WendaDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Titles pair with fragments by index: the first title goes with JiaoyiDetailFragment and the
	 * second with detailFragment, so both lists must stay in the same order.
	 */
	private String[] tabs_title = new String[] { "交易明细", "提现明细" };
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private TabLayout tabs_tixian;
	private ViewPager viewpager_tixian;
	private RecordPagerAdapter mAdapter;
	private static final int TIXIANFINISHED = 1;
	private TextView tv_tixian_earning;
	private TixianDetailFragment tixianDetailFragment;
	/**
	 * Keeps the same instance that the pager shows, so onActivityResult can refresh the visible
	 * page.
	 */
	private TixianDetailFragment detailFragment;
	private ImageView im_fanhui;
	private RelativeLayout rl_title;
	private TextView title;
	private LinearLayout rl_wenda_detail;
	private JiaoyiDetailFragment jiaoyiDetailFragment;
	private TextView tv_lishi_earning;
	/**
	 * Base address only; getInfo appends "?uid=" and the stored uid for each request.
	 */
	private String url = "http://api.health-app.example/json/userFundsInfo.htm";
	private WendaDetailInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_detail);
		initView();
		initData();
		initListener();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initListener() {
		im_fanhui.setOnClickListener(this);
		tv_tixian_earning.setOnClickListener(this);
	}

	private void initData() {
		rl_title.setBackgroundColor(getResources().getColor(R.color.main_color));
		title.setText("我的问答收益");
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setTextSize(18);
		im_fanhui.setImageResource(R.drawable.tixian_fanhui);

		detailFragment = new TixianDetailFragment();
		fragments.add(new JiaoyiDetailFragment());
		fragments.add(detailFragment);
		mAdapter = new RecordPagerAdapter(getSupportFragmentManager(), fragments, tabs_title);
		viewpager_tixian.setAdapter(mAdapter);
		// setupWithViewPager links tab selection to the pager; the tab titles come from the
		// adapter built with tabs_title.
		tabs_tixian.setupWithViewPager(viewpager_tixian);
		tabs_tixian.setTabsFromPagerAdapter(mAdapter);

		getInfo();

	}

	private void getInfo() {
		long uid = SpUtils.getLong("uid", 0, WendaDetailActivity.this);
		// With uid 15 this requests "...userFundsInfo.htm?uid=15"; when no uid is stored it sends
		// uid=0.
		String url2 = url + "?uid=" + uid;
		LogUtils.e("问答收益详情 url==", url2);
		HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String arg0) {
				LogUtils.e("问答收益详情 info==", arg0);
				info = JsonUtils.parseJsonToBean(arg0, WendaDetailInfo.class);
				// On a parse failure the panel and tabs are still shown, so they keep the texts
				// set in the layout instead of staying hidden.
				if (info == null) {
					LogUtils.e("JSON解析错误");
					rl_wenda_detail.setVisibility(View.VISIBLE);
					tabs_tixian.setVisibility(View.VISIBLE);
				} else {
					setWendaInfo(info);
				}

			}
		});

	}

	private void setWendaInfo(WendaDetailInfo info) {
		// An empty or missing body leaves the panel and tabs invisible, as initView set them.
		if (info.body != null && !info.body.isEmpty()) {
			WendaDetailInfo.BodyBean bodyBean = info.body.get(0);
			tv_tixian_earning.setText("￥" + bodyBean.now);
			tv_lishi_earning.setText("￥" + bodyBean.history);
			rl_wenda_detail.setVisibility(View.VISIBLE);
			tabs_tixian.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		title = (TextView) findViewById(R.id.tv_Overall_title);
		tv_tixian_earning = (TextView) findViewById(R.id.tv_tixian_earning);
		tv_lishi_earning = (TextView) findViewById(R.id.tv_lishi_earning);
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		tabs_tixian = (TabLayout) findViewById(R.id.tabs_tixian);
		viewpager_tixian = (ViewPager) findViewById(R.id.viewpager_tixian);
		rl_wenda_detail = (LinearLayout) findViewById(R.id.ll_detail);
		// Kept hidden until earnings arrive, so no empty amounts are shown.
		rl_wenda_detail.setVisibility(View.INVISIBLE);
		tabs_tixian.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_fanhui:
			finish();
			break;
		case R.id.tv_tixian_earning:
			// 收益信息未加载成功时不跳转
			if (info == null || info.body == null || info.body.isEmpty()) {
				break;
			}
			Intent intent = new Intent(WendaDetailActivity.this, TakeDepositActivity.class);
			// Passes the current amount as a string extra, taken from the same element that is
			// shown on screen.
			intent.putExtra("TIXIAN_MONEY", "" + info.body.get(0).now);
			startActivityForResult(intent, TIXIANFINISHED);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TakeDepositActivity signals a finished withdrawal by returning RESULT_CANCELED with
		// TIXIAN set to true; any other result, or missing data, leaves the screen unchanged.
		if (requestCode == TIXIANFINISHED && resultCode == RESULT_CANCELED && data != null) {
			boolean tixian = data.getBooleanExtra("TIXIAN", false);
			if (tixian) {
				// Refetches the amounts, and refreshes the detail list so a new withdrawal appears
				// without leaving the screen.
				getInfo();
				if (detailFragment != null) {
					detailFragment.refreshData();
				}

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
