/*
 * Hosts four order-status screens in a TabHost, driven by custom tab buttons, count badges and
 * underline views instead of the built-in indicators. onCreate binds the views first and then
 * registers one activity tab per status, tagged "1" to "4". Clicks on the tab containers go
 * through onClick to switchState. switchState keeps mState, the selected button, the visible tab
 * and the highlighted underline in step. setNum fills the badges from a GetmineInfo. The back key
 * and onPause both apply the same exit transition.
 */
package com.torlelio.yydj.ui.order;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.info.GetmineInfo;
import com.torlelio.yydj.utils.TitleUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OrderActivity extends TabActivity implements View.OnClickListener {

	private GetmineInfo getmineInfo;
	private TextView mBtnOneTab;
	private TextView mBtnTwoTab;
	private TextView mBtnThreeTab;
	private TextView mBtnFourTab;
	/**
	 * Holds the current tab number, 1 to 4. It starts at 0, so the first switchState call always
	 * runs, even for tab 1.
	 */
	private int mState;
	private TabHost tabHost;
	private static final String orderType = "order_submit";
	private LinearLayout mContainerOne;
	private LinearLayout mContainerTwo;
	private LinearLayout mContainerThree;
	private LinearLayout mContainerFour;
	private TextView order_dot_one;
	private TextView order_dot_two;
	private TextView order_dot_three;
	private TextView order_dot_four;
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnimUtil.forward(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		initView();
		initTabHost();
	}
	
	
	/**
	 * Reads only body entry 0, so body must hold at least one entry. Each badge hides at zero,
	 * shows the count from 1 to 99, and shows an ellipsis above 99; for example, order_pay 5 shows
	 * "5" and 120 shows "…". The first badge hides for any count of zero or less. The other three
	 * hide only at exactly zero.
	 */
	public void setNum(GetmineInfo getmineInfo){
		if(getmineInfo.body.get(0).order_submit<=0){
			order_dot_one.setVisibility(View.INVISIBLE);
		}else{
			if(getmineInfo.body.get(0).order_submit>99){
			    order_dot_one.setVisibility(View.VISIBLE);
				order_dot_one.setText("…");
			}else{
				order_dot_one.setVisibility(View.VISIBLE);
				order_dot_one.setText(getmineInfo.body.get(0).order_submit+"");
			}
		}
		if(getmineInfo.body.get(0).order_pay==0){
			order_dot_two.setVisibility(View.INVISIBLE);
		}else{
			if(getmineInfo.body.get(0).order_pay>99){
			    order_dot_two.setVisibility(View.VISIBLE);
				order_dot_two.setText("…");
			}else{
				order_dot_two.setVisibility(View.VISIBLE);
				order_dot_two.setText(getmineInfo.body.get(0).order_pay+"");
			}
		}
		if(getmineInfo.body.get(0).order_shipping==0){
			order_dot_three.setVisibility(View.INVISIBLE);
		}else{
			if(getmineInfo.body.get(0).order_shipping>99){
			    order_dot_three.setVisibility(View.VISIBLE);
				order_dot_three.setText("…");
			}else{
				order_dot_three.setVisibility(View.VISIBLE);
				order_dot_three.setText(getmineInfo.body.get(0).order_shipping+"");
			}
		}
		if(getmineInfo.body.get(0).order_evaluate==0){
			order_dot_four.setVisibility(View.INVISIBLE);
		}else{
			if(getmineInfo.body.get(0).order_evaluate>99){
			    order_dot_four.setVisibility(View.VISIBLE);
				order_dot_four.setText("…");
			}else{
				order_dot_four.setVisibility(View.VISIBLE);
				order_dot_four.setText(getmineInfo.body.get(0).order_evaluate+"");
			}
		}
	}
	/**
	 * Tab one starts selected to match the TabHost, which shows the first tab added. The underline
	 * views keep their layout colours until switchState first runs.
	 */
	private void initView() {
		TitleUtil titleUtil=new TitleUtil(this);
		titleUtil.setTitle("我的订单");
		titleUtil.enableReturn();
		mBtnOneTab = (TextView) findViewById(R.id.main_tab_one);
		mBtnOneTab.setSelected(true);
		mContainerOne = (LinearLayout) findViewById(R.id.main_one_container);
		mContainerOne.setOnClickListener(this);
		mBtnTwoTab = (TextView) findViewById(R.id.main_tab_two);
		mContainerTwo = (LinearLayout) findViewById(R.id.main_two_container);
		mContainerTwo.setOnClickListener(this);
		mBtnThreeTab = (TextView) findViewById(R.id.main_tab_three);
		mContainerThree = (LinearLayout) findViewById(R.id.main_three_container);
		mContainerThree.setOnClickListener(this);
		mBtnFourTab = (TextView) findViewById(R.id.main_tab_four);
		mContainerFour = (LinearLayout) findViewById(R.id.main_four_container);
		mContainerFour.setOnClickListener(this);
		order_dot_one=(TextView) findViewById(R.id.order_dot_one);
		order_dot_two= (TextView) findViewById(R.id.order_dot_two);
		order_dot_three= (TextView) findViewById(R.id.order_dot_three);
		order_dot_four= (TextView) findViewById(R.id.order_dot_four);
		line4=findViewById(R.id.line4);
		line3=findViewById(R.id.line3);
		line2=findViewById(R.id.line2);
		line1=findViewById(R.id.line1);
	}

	/**
	 * The tags "1" to "4" must match the tags switchState passes to setCurrentTabByTag. The order
	 * of addition fixes the tab indices 0 to 3.
	 */
	private void initTabHost() {
		tabHost = getTabHost();
		CreateTab(WaitPayActivity.class, "1", "1", R.drawable.selector_tab_home);
		CreateTab(WaitSendActivity.class, "2", "2", R.drawable.selector_tab_health);
		CreateTab(WaitConfirmActivity.class, "3", "3", R.drawable.selector_tab_cart);
		CreateTab(WaitCommentActivity.class, "4", "4", R.drawable.selector_tab_userinfo);

	}

	@Override
	public void onClick(View v) {
			// Maps each container to its tab number; clicks from any other view id are ignored.
			switch (v.getId()) {
			case R.id.main_one_container:
				switchState(1);
				break;
			case R.id.main_two_container:
				switchState(2);
				break;
			case R.id.main_three_container:
				switchState(3);
				break;
			case R.id.main_four_container:
				switchState(4);
				break;
			}
	}

	/**
	 * The name becomes the tab's tag. The label and drawable form the built-in indicator. The
	 * tab's content is the activity started from the intent.
	 */
	private void CreateTab(final Class<?> c, String name, String lable,
			int drawableID) {
		Intent intent = new Intent(this, c);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(name);
		Drawable drawable = getResources().getDrawable(drawableID);
		tabSpec.setIndicator(lable, drawable);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
	}

	/**
	 * Returns early when state equals the current tab, so repeated taps change nothing. Otherwise
	 * it clears all four buttons, then selects the matching button, shows the tab with the same
	 * tag, and colours that tab's underline main_color while the other three turn white. A value
	 * outside 1 to 4 still updates mState and deselects every button, but leaves the tab and
	 * underlines unchanged.
	 */
	public void switchState(int state) {
		if (mState != state) {
			mState = state;
			mBtnOneTab.setSelected(false);
			mBtnTwoTab.setSelected(false);
			mBtnThreeTab.setSelected(false);
			mBtnFourTab.setSelected(false);
			switch (mState) {
			case 1:
				mBtnOneTab.setSelected(true);
				tabHost.setCurrentTabByTag("1");
				line1.setBackgroundResource(R.color.main_color);
				line2.setBackgroundResource(R.color.white);
				line3.setBackgroundResource(R.color.white);
				line4.setBackgroundResource(R.color.white);
				break;
			case 2:
				mBtnTwoTab.setSelected(true);
				tabHost.setCurrentTabByTag("2");
				line1.setBackgroundResource(R.color.white);
				line2.setBackgroundResource(R.color.main_color);
				line3.setBackgroundResource(R.color.white);
				line4.setBackgroundResource(R.color.white);
				break;
			case 3:
				mBtnThreeTab.setSelected(true);
				tabHost.setCurrentTabByTag("3");
				line1.setBackgroundResource(R.color.white);
				line2.setBackgroundResource(R.color.white);
				line3.setBackgroundResource(R.color.main_color);
				line4.setBackgroundResource(R.color.white);
				break;
			case 4:
				mBtnFourTab.setSelected(true);
				tabHost.setCurrentTabByTag("4");
				line1.setBackgroundResource(R.color.white);
				line2.setBackgroundResource(R.color.white);
				line3.setBackgroundResource(R.color.white);
				line4.setBackgroundResource(R.color.main_color);
				break;
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so its font handling applies to this activity's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	// 返回键:关闭页面并播放退出动画
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
			break;
		}
		// After finish() the key event still goes on to the superclass handler.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    // Runs on every pause, so this transition also applies when the activity leaves for
	    // reasons other than the back key.
	    overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
	}
}
