/*
 * Lists the user's coupons in three tabs: unused, used and expired. At start it sends three
 * requests on a pool thread, one per status 0, 1 and 2. Each reply stores its list and sends
 * MyHandler a message with what = 1. MyHandler adds these up and, once the total reaches 3, builds
 * the pager adapter from all three lists and writes the counts into the tab labels. Tapping a tab
 * moves the pager, and paging restyles the tabs, so both stay in step through setTabStyle.
 */
package com.torlelio.yydj.ui.order;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.CouponPagerAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.coupon.CouponBean;
import com.torlelio.yydj.info.coupon.CouponList;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ThreadUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DiscountCouponActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private ImageView mNewMessage;
	private ImageView mGoBack;
	private TextView mTitleBar;
	private RadioGroup mDisCountCoupon;
	private ViewPager couponPager;
	private RadioButton noUseCoupon;
	private RadioButton useCoupon;
	private RadioButton pastdue;
	private View selectLine1;
	private View selectLine2;
	private View selectLine3;
	private PagerAdapter pagerAdapter;
	private List<CouponList> coupons_nouse;
	private List<CouponList> coupons_use;
	private List<CouponList> coupons_pastdue;
	/**
	 * Created with the activity on the main thread, so the message handling that touches the views
	 * runs on the UI thread.
	 */
	private MyHandler handler = new MyHandler();
 

	/**
	 * 我的优惠券界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnimUtil.forward(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_coupon);
		// The fetch is only queued here; the views that MyHandler uses are assigned by the next
		// call, right after it.
		getDataFromNet();
		initViewAndListener();
	}

	/**
	 * 状态码
	 * 0未使用1已使用2已过期
	 */
	private void getDataFromNet() {
		ThreadUtils.getPool().execute(new Runnable() {

			@Override
			public void run() {
				String url = "http://service.example/json/buyer/coupon.htm";
				long uid = SpUtils.getLong("uid", 0, App.gainContext());
				url = url + "?uid=" + uid;
				url = url + "&status=" + 0;
				HttpHelperPost.post(url, new RequestParams(),
						DiscountCouponActivity.this,
						new HttpHelperPost.OnResultListener() {

							@Override
							public void getResult(String result) {
								CouponBean coupon = JsonUtils.parseJsonToBean(
										result, CouponBean.class);
								// Each callback fills its own field; the lists are only read once
								// all three have answered.
								coupons_nouse = couponListOf(coupon);
								handler.sendEmptyMessage(1);
							}
						});
				String url2 = "http://service.example/json/buyer/coupon.htm";
				url2 = url2 + "?uid=" + uid;
				url2 = url2 + "&status=" + 1;
				HttpHelperPost.post(url2, new RequestParams(),
						DiscountCouponActivity.this,
						new HttpHelperPost.OnResultListener() {

							@Override
							public void getResult(String result) {
								CouponBean coupon = JsonUtils.parseJsonToBean(
										result, CouponBean.class);
								coupons_use = couponListOf(coupon);
								handler.sendEmptyMessage(1);
							}
						});
				String url3 = "http://service.example/json/buyer/coupon.htm";
				url3 = url3 + "?uid=" + uid;
				url3 = url3 + "&status=" + 2;
				HttpHelperPost.post(url3, new RequestParams(),
						DiscountCouponActivity.this,
						new HttpHelperPost.OnResultListener() {

							@Override
							public void getResult(String result) {
								CouponBean coupon = JsonUtils.parseJsonToBean(
										result, CouponBean.class);
								coupons_pastdue = couponListOf(coupon);
								handler.sendEmptyMessage(1);
							}
						});
				
			}
		});
	}

	/**
	 * Never returns null: a failed parse, a missing or empty body, or a null couponList each give
	 * an empty list, so MyHandler can always call size().
	 */
	private List<CouponList> couponListOf(CouponBean coupon) {
		if (coupon == null || coupon.getBody() == null || coupon.getBody().isEmpty()) {
			return new ArrayList<CouponList>();
		}
		List<CouponList> list = coupon.getBody().get(0).getCouponList();
		return list != null ? list : new ArrayList<CouponList>();
	}

	/**
	 * Gives the pages the screen height minus a 140dp top area; for example, a 1920px screen with
	 * 140dp at 420px (density 3) leaves 1500px.
	 */
	private int getListViewHeight() {
		int screenHeight = DensityUtils.getScreenHeight(this);
		int topHeight = DensityUtils.dp2px(this, 140.0F);
		return screenHeight - topHeight;
	}

	private void initViewAndListener() {
		mTitleBar = (TextView) findViewById(R.id.tv_userinfo_titleword);
		mTitleBar.setText("优惠券");
		mNewMessage = (ImageView) findViewById(R.id.iv_userinfo_newmessage);
		mNewMessage.setVisibility(View.INVISIBLE);
		couponPager = (ViewPager) findViewById(R.id.vp_userinfo_viewpager);
		couponPager.addOnPageChangeListener(this);
		mGoBack = (ImageView) findViewById(R.id.iv_userinfo_back);
		mGoBack.setOnClickListener(this);
		mDisCountCoupon = (RadioGroup) findViewById(R.id.rg_userinfo_discount_coupon);
		mDisCountCoupon.setOnCheckedChangeListener(this);
		noUseCoupon = (RadioButton) findViewById(R.id.rb_coupon_nouse);
		useCoupon = (RadioButton) findViewById(R.id.rb_coupon_use);
		pastdue = (RadioButton) findViewById(R.id.rb_coupon_pastdue);
		selectLine1 = findViewById(R.id.v_userinfo_selectline1);
		selectLine2 = findViewById(R.id.v_userinfo_selectline2);
		selectLine3 =  findViewById(R.id.v_userinfo_selectline3);
	}

	/**
	 * 优惠券的点击事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tabs map to pages as follows: unused to page 0, expired to page 1 and used to page
		// 2. The style index passed matches the page.
		switch (checkedId) {
		case R.id.rb_coupon_nouse:
			setTabStyle(0);
			couponPager.setCurrentItem(0);
			break;
		case R.id.rb_coupon_pastdue:
			setTabStyle(1);
			couponPager.setCurrentItem(1);
			break;
		case R.id.rb_coupon_use:
			setTabStyle(2);
			couponPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置tab的样式
	 * 
	 * @param position
	 */
	public void setTabStyle(int position) {
		// Resets all three tabs to grey with hidden underlines, then highlights only the chosen
		// one. This way the previous selection never stays lit.
		pastdue.setTextColor(Color.parseColor("#9A9A9A"));
		useCoupon.setTextColor(Color.parseColor("#9A9A9A"));
		noUseCoupon.setTextColor(Color.parseColor("#9A9A9A"));
		selectLine1.setVisibility(View.INVISIBLE);
		selectLine2.setVisibility(View.INVISIBLE);
		selectLine3.setVisibility(View.INVISIBLE);

		int mainColor = getResources().getColor(R.color.main_color);
		switch (position) {
		case 0:
			noUseCoupon.setTextColor(mainColor);
			selectLine1.setBackgroundColor(mainColor);
			selectLine1.setVisibility(View.VISIBLE);
			break;
		case 1:
			pastdue.setTextColor(mainColor);
			// Index 1 (the expired tab) uses selectLine3, and index 2 (the used tab) uses
			// selectLine2; the lines are not in index order.
			selectLine3.setBackgroundColor(mainColor);
			selectLine3.setVisibility(View.VISIBLE);
			break;
		case 2:
			useCoupon.setTextColor(mainColor);
			selectLine2.setBackgroundColor(mainColor);
			selectLine2.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 点击事件的监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userinfo_back:
			finish();
			AnimUtil.back(this);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab style in step when the user swipes; it also runs after setCurrentItem from
		// onCheckedChanged, which repeats the same styling.
		setTabStyle(position);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public class MyHandler extends Handler {
		private int messageCount;

		@Override
		public void handleMessage(Message msg) {
			// Counts the finished requests by adding msg.what (always 1 here); the adapter is
			// built only when the sum is exactly 3, so it needs all three replies.
			messageCount += msg.what;
			if (messageCount == 3) {
				pagerAdapter = new CouponPagerAdapter(
						DiscountCouponActivity.this, coupons_nouse, coupons_use,
						coupons_pastdue, getListViewHeight());
				couponPager.setAdapter(pagerAdapter);
				noUseCoupon.setText("未使用("+coupons_nouse.size()+")");
				useCoupon.setText("已使用("+coupons_use.size()+")");
				pastdue.setText("已过期("+coupons_pastdue.size()+")");
			}
		}
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// The back key runs the back animation and still passes the event to super.onKeyDown.
	    	if (KeyEvent.KEYCODE_BACK == keyCode) {
	    		finish();
	    		AnimUtil.back(this);
			}
	        return super.onKeyDown(keyCode, event);
	    }
}
