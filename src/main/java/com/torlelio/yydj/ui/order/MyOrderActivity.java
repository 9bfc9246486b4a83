/*
 * Shows the user's orders as four swipeable pages (awaiting payment, shipping, confirmation and
 * review), each a fragment in a view pager, with a row of tab buttons above it. Tapping a tab
 * moves the pager to the matching page. The pager's page-change listener then marks that button
 * and its indicator line, so swiping and tapping end in the same tab state. The tab index
 * constants tie the buttons, both switch statements and the fragment list order together. Other
 * code can call updateOrderCounts to fill the four badge counters from the first entry of a
 * GetmineInfo body.
 */
package com.torlelio.yydj.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.FragmentAdapter;
import com.torlelio.yydj.fragment.order.WaitCommentmFragment;
import com.torlelio.yydj.fragment.order.WaitConfirmFragment;
import com.torlelio.yydj.fragment.order.WaitPayFragment;
import com.torlelio.yydj.fragment.order.WaitSendFragment;
import com.torlelio.yydj.info.GetmineInfo;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.widgets.MyViewPagerByMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Each index must equal the position at which the matching fragment is added to the fragments
	 * list in initViews, since the pager and both switch statements rely on these numbers.
	 */
	private static final int TAB_PAY_INDEX = 0;// 查看待付款的订单的索引
	private static final int TAB_SEND_INDEX = 1;// 查看待发货的订单的索引
	private static final int TAB_CONFIRM_INDEX = 2;// 查看待确认的订单的索引
	private static final int TAB_COMMENT_INDEX = 3;// 查看待评价的订单的索引

	private MyViewPagerByMain viewPager;
	private ImageView backButton;// 返回按钮
	private TextView titleView;// 标题
	long userId;

	/** Fragment */
	private WaitPayFragment waitPayFragment;// 待付款订单
	private WaitSendFragment waitSendFragment;// 待发货订单
	private WaitConfirmFragment waitConfirmFragment;// 待确认订单
	private WaitCommentmFragment waitCommentFragment;// 待评价订单

	private FragmentAdapter fragmentAdapter;

	/** 标签部分的布局 */
	private Button payTabButton;// 待付款
	private Button sendTabButton;// 待发货
	private Button confirmTabButton;// 待收货
	private Button commentTabButton;// 待评价
	
	/**  显示各种订单数量的控件 */
	private TextView submitCountView;// 已提交的订单数量
	private TextView payCountView;// 已付款的订单数量
	private TextView shippingCountView;// 已发货的订单数量
	private TextView evaluateCountView;// 待评论的订单数量

	/** 标签下面的选中指示线 */
	View selectLine1;
	View selectLine2;
	View selectLine3;
	View selectLine4;

	/**
	 * Page order of the pager: index 0 pay, 1 send, 2 confirm, 3 comment.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// initViews must run before initListeners because it assigns backButton, which
		// initListeners then gives a click listener.
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		userId = SpUtils.getLong("uid", 0, App.getContext());
		viewPager = (MyViewPagerByMain) findViewById(R.id.id_viewpager);
		viewPager.setNoScroll(false);

		backButton = (ImageView) findViewById(R.id.im_fanhui);
		titleView = (TextView) findViewById(R.id.tv_Overall_title);
		titleView.setText("我的订单");

		waitPayFragment = new WaitPayFragment();
		waitSendFragment = new WaitSendFragment();
		waitConfirmFragment = new WaitConfirmFragment();
		waitCommentFragment = new WaitCommentmFragment();

		// 获取各个状态订单的控件
		submitCountView = (TextView) findViewById(R.id.order_dot_one);
		payCountView = (TextView) findViewById(R.id.order_dot_two);
		shippingCountView = (TextView) findViewById(R.id.order_dot_three);
		evaluateCountView = (TextView) findViewById(R.id.order_dot_four);

		// 标签下面的选中指示线
		selectLine1 = findView(R.id.selectline1);
		selectLine2 = findView(R.id.selectline2);
		selectLine3 = findView(R.id.selectline3);
		selectLine4 = findView(R.id.selectline4);
		payTabButton = (Button) findView(R.id.btn_one);
		sendTabButton = (Button) findView(R.id.btn_two);
		confirmTabButton = (Button) findView(R.id.btn_three);
		commentTabButton = (Button) findView(R.id.btn_four);
		// The pay button is marked by hand at start because onPageSelected is not fired for the
		// first page, and the listener is only registered later anyway.
		payTabButton.setSelected(true);

		payTabButton.setOnClickListener(this);
		sendTabButton.setOnClickListener(this);
		confirmTabButton.setOnClickListener(this);
		commentTabButton.setOnClickListener(this);

		// Insertion order fixes the page positions and must follow the TAB_* constants.
		fragments.add(waitPayFragment);
		fragments.add(waitSendFragment);
		fragments.add(waitConfirmFragment);
		fragments.add(waitCommentFragment);
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		// With four pages, a limit of three or more keeps every page's fragment retained once
		// created, so switching tabs does not destroy their views.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(fragmentAdapter);
		// Registered after setAdapter, so the listener reacts only to later page changes.
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	private void initData() {
	}

	private void initListeners() {
		// finish() ends this activity so the previous screen in the task shows again.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clears all indicators before showing the one for the tapped tab. Button selected states
		// are left to onPageSelected, which the pager calls when setCurrentItem moves to a
		// different page. Tapping the current tab only re-shows its line.
		selectLine1.setVisibility(View.INVISIBLE);
		selectLine2.setVisibility(View.INVISIBLE);
		selectLine3.setVisibility(View.INVISIBLE);
		selectLine4.setVisibility(View.INVISIBLE);

		switch (v.getId()) {
		case R.id.btn_one:
			// Passing false switches pages without the smooth scroll animation.
			viewPager.setCurrentItem(TAB_PAY_INDEX, false);
			selectLine1.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_two:
			viewPager.setCurrentItem(TAB_SEND_INDEX, false);
			selectLine2.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_three:
			viewPager.setCurrentItem(TAB_CONFIRM_INDEX, false);
			selectLine3.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_four:
			viewPager.setCurrentItem(TAB_COMMENT_INDEX, false);
			selectLine4.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	// 设置各个标签的选中状态
	private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Resets every line and button first, so only the tab for the new position ends up
			// marked.
			selectLine1.setVisibility(View.INVISIBLE);
			selectLine2.setVisibility(View.INVISIBLE);
			selectLine3.setVisibility(View.INVISIBLE);
			selectLine4.setVisibility(View.INVISIBLE);
			payTabButton.setSelected(false);
			sendTabButton.setSelected(false);
			confirmTabButton.setSelected(false);
			commentTabButton.setSelected(false);
			switch (position) {
			case TAB_PAY_INDEX:
				payTabButton.setSelected(true);
				selectLine1.setVisibility(View.VISIBLE);
				break;
			case TAB_SEND_INDEX:
				sendTabButton.setSelected(true);
				selectLine2.setVisibility(View.VISIBLE);
				break;
			case TAB_CONFIRM_INDEX:
				confirmTabButton.setSelected(true);
				selectLine3.setVisibility(View.VISIBLE);
				break;
			case TAB_COMMENT_INDEX:
				commentTabButton.setSelected(true);
				selectLine4.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 更新各种订单的数量
	 * */
	public void updateOrderCounts(GetmineInfo getmineInfo) {
		// A null argument leaves all badges unchanged. Otherwise body must hold at least one
		// entry, as every count is read from body.get(0).
		if (getmineInfo != null) {
			// The submit badge is hidden for zero or negative counts. From 1 to 99 it shows the
			// number, e.g. 7 shows "7". Anything above 99, e.g. 150, shows an ellipsis instead.
			if (getmineInfo.body.get(0).order_submit <= 0) {
				submitCountView.setVisibility(View.INVISIBLE);
			} else if(getmineInfo.body.get(0).order_submit > 99){
				submitCountView.setVisibility(View.VISIBLE);
				submitCountView.setText("…");
			}else {
				submitCountView.setVisibility(View.VISIBLE);
				submitCountView.setText(getmineInfo.body.get(0).order_submit + "");
			}

			// This badge and the next two hide only at a count of exactly zero, then follow the
			// same rule of showing the number up to 99 and an ellipsis above it.
			if (getmineInfo.body.get(0).order_pay == 0) {
				payCountView.setVisibility(View.INVISIBLE);
			} else if(getmineInfo.body.get(0).order_pay > 99){
				payCountView.setVisibility(View.VISIBLE);
				payCountView.setText("…");
			}else {
				payCountView.setVisibility(View.VISIBLE);
				payCountView.setText(getmineInfo.body.get(0).order_pay + "");
			}

			if (getmineInfo.body.get(0).order_shipping == 0) {
				shippingCountView.setVisibility(View.INVISIBLE);
			} else if(getmineInfo.body.get(0).order_shipping > 99){
				shippingCountView.setVisibility(View.VISIBLE);
				shippingCountView.setText("…");
			}else {
				shippingCountView.setVisibility(View.VISIBLE);
				shippingCountView
						.setText(getmineInfo.body.get(0).order_shipping + "");
			}

			if (getmineInfo.body.get(0).order_evaluate == 0) {
				evaluateCountView.setVisibility(View.INVISIBLE);
			} else if(getmineInfo.body.get(0).order_evaluate > 99){
				evaluateCountView.setVisibility(View.VISIBLE);
				evaluateCountView.setText("…");
			}else {
				evaluateCountView.setVisibility(View.VISIBLE);
				evaluateCountView.setText(getmineInfo.body.get(0).order_evaluate
						+ "");
			}
		}

	}

}
