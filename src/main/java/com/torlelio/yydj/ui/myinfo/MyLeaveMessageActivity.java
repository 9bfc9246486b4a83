/*
 * Shows the user's message board as two swipeable pages, one built from the MyNote response and
 * one from the noteAbout response. onCreate shows a loading dialog, then initHttp fetches the
 * first list, and its callback calls initHttp2, so the two requests run one after the other. The
 * second callback builds the pager and dismisses the dialog. The radio group and the pager keep
 * each other in step: checking a button selects a page, and selecting a page checks a button. A
 * strip image under the tabs is sized to one tab on first window focus and slid by tabMove while
 * pages scroll.
 */
package com.torlelio.yydj.ui.myinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MyLeaveMsgInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 我的留言板
 */
public class MyLeaveMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private LinearLayout indicator;	//底部指示器布局
	private RadioGroup rgMenu;	//底部菜单
	private RadioButton rbOne;	//我问的
	private RadioButton rbTwo;	//问我的
	private RadioButton rbThree;	//第三
	private RadioButton rbFour;	//第四
	private ViewPager vp;	//viewpager
	private ImageView imageView;
	private List<Fragment>list;
	RecordPagerAdapter pagerAdapter ;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * True until the first window focus, so the tab and pager widths are measured only once.
	 */
	private boolean isFirst =true;
	MyLeaveMsgInfo myLeaveMsgInfo;
	MyLeaveMsgInfo askMeLeaveMsgInfo;

	/**
	 * Both widths stay 0 until onWindowFocusChanged measures them, and tabMove divides by
	 * viewPagerW.
	 */
	private Integer imageViewW = 0;	//获得ImageView的宽
	private Integer viewPagerW = 0;	//获得ViewPager的宽
	private Integer moveI;	//图片间隔
	private int wid= 0;		//图片屏幕的宽高
	ImageView  mFanhui;
	TextView mTitle;
	/**
	 * Page numbers sent with the two requests; initView sets both to 1.
	 */
	int currentPage1;
	int currentPage2;
	/**
	 * Stored user id read in initView, or 0 when none is stored.
	 */
	long uid;
	LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_leave_message);
		dialog = LoadingDialog.getLoading(this);
		dialog.show();
		// initView must run before initHttp, because it sets uid and the page numbers that go into
		// the request URL.
		initView();
		initHttp();
		// The listener is registered before rbOne is checked, so the default check also runs
		// onCheckedChanged and selects page 0.
		initBottomMenu();
		variousClick();
	}
	/**各样的点击事件*/
	private void variousClick() {
		mFanhui.setOnClickListener(new View.OnClickListener() {
			//点击返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**请求数据*/
	
	private void initHttp(){
		// With uid 42 and currentPage1 1 the query ends "uid=42&currentPage=1".
		String url = "http://yy.api-host.example/json/MyNote.htm?uid=" + uid + "&currentPage=" + currentPage1;
		
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			
			@Override
			public void getResult(String result) {
				myLeaveMsgInfo = JsonUtils.parseJsonToBean(result, MyLeaveMsgInfo.class);
				if (myLeaveMsgInfo != null) {
					// Any status other than "1" shows the server's message, but the flow still
					// goes on to the second request.
					if (!myLeaveMsgInfo.status.equals("1")) {
						ToastUtils.showL(MyLeaveMessageActivity.this, myLeaveMsgInfo.msg);
					}
					
				}
				// Chained here so that both fields hold a result, or null, by the time
				// initViewPager runs; it is called even when the first parse fails.
				initHttp2();
			}
		});
	}
	
	
	/**请求数据*/
	
		private void initHttp2(){
			String url = "http://yy.api-host.example/json/noteAbout.htm?authorId=" + uid + "&currentPage=" + currentPage2;
			
			HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
				
				@Override
				public void getResult(String result) {
					// The second response is parsed into the same MyLeaveMsgInfo class as the
					// first.
					askMeLeaveMsgInfo = JsonUtils.parseJsonToBean(result, MyLeaveMsgInfo.class);
					if (askMeLeaveMsgInfo != null) {
						
						if (askMeLeaveMsgInfo.status.equals("1")) {
							// The pager is built whatever status the second response reports, so a
							// loaded first list is still shown.
							initViewPager();
						}else {
							initViewPager();
							ToastUtils.showL(MyLeaveMessageActivity.this, askMeLeaveMsgInfo.msg);
						}
						
					}
					
					// Dismissed after either branch and also when parsing returns null.
					dialog.dismiss();
				}
			});
		}
	
	
	
	/**初始化控件*/
	private void initView(){
		vp = (ViewPager)findViewById(R.id.vp_demo1);	//隶属的viewpager
		rgMenu = (RadioGroup)findViewById(R.id.rg_menu);	//底部菜单
		rbOne = (RadioButton)findViewById(R.id.rb_i_ask);	//我问的
		rbTwo = (RadioButton)findViewById(R.id.rb_ask_me);	//问我的
		mFanhui = (ImageView)findViewById(R.id.im_fanhui);
		mTitle = (TextView)findViewById(R.id.tv_Overall_title);
		imageView = (ImageView)findViewById(R.id.imageView_tiao);
		layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		mTitle.setText("留言板");
		currentPage1=1;
		currentPage2=1;
		uid = SpUtils.getLong("uid", 0, this);
	}
	
	/**初始化Viewpager,数据*/
	public void initViewPager(){
		// A data page is added only when its data has a non-null first body entry with objs; an
		// empty fragment holds page 0 otherwise, so page indexes keep matching the radio buttons.
		list = new ArrayList<Fragment>();
		for(int i=0;i<2;i++){
			if(i==0){
				if (myLeaveMsgInfo != null && myLeaveMsgInfo.body != null && myLeaveMsgInfo.body.get(0).objs != null) {
					ViewPagerFragment fragment = new ViewPagerFragment();
					Bundle args = new Bundle();
					args.putSerializable("myLeaveMsgInfo", myLeaveMsgInfo);
					fragment.setArguments(args);
					list.add(fragment);
				} else {
					list.add(new Fragment());
				}
				
			}else if (i==1) {
				if(askMeLeaveMsgInfo != null && askMeLeaveMsgInfo.body != null){
					if (askMeLeaveMsgInfo.body.get(0).objs != null) {
						ViewPagerFragment2 fragment= new ViewPagerFragment2();
						Bundle args = new Bundle();
						args.putSerializable("myLeaveMsgInfo", askMeLeaveMsgInfo);
						fragment.setArguments(args);
						list.add(fragment);
					}
				}


			}



		}

		// A new adapter is built on each call from the freshly built fragment list.
		pagerAdapter =new RecordPagerAdapter(getSupportFragmentManager(),list);
		vp.setAdapter(pagerAdapter);
		vp.setOnPageChangeListener(this);// 页面变化时的监听器
	}

	/**初始化底部指示器*/
	public void initIndicator(){
		
	}
	
	/**初始化底部菜单*/
	public void initBottomMenu(){
		rgMenu.setOnCheckedChangeListener(this);
		
		//设置默认选中的值
		rbOne.setChecked(true);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Called on every scroll frame, so the strip follows the finger instead of jumping when
		// the page settles.
		tabMove(position,positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		switch(position){
		case 0:
			rbOne.setChecked(true);
			break;
		case 1:
			rbTwo.setChecked(true);
			break;
		case 2:
			rbThree.setChecked(true);
			break;
		case 3:
			rbFour.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Ids other than the two buttons leave index at 0, the first page.
		int index = 0;
		switch (checkId) {
		case R.id.rb_i_ask:
			index = 0;
			break;
		case R.id.rb_ask_me:
			index = 1;
			break;
			
		}
		vp.setCurrentItem(index);
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the context with Calligraphy lets its custom fonts apply to this activity's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	
	
	/**当view的窗口获取或失去焦点时调用*/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Views have no width before layout, so the first focus gain is used as the point where
		// real sizes can be read.
		if(isFirst){
			isFirst = false;
			int tabWidth = rbOne.getWidth();
			// The page margin is added because positionOffsetPixels runs across a page width plus
			// its margin.
			viewPagerW = vp.getWidth()+vp.getPageMargin();	//获取总长度
			imageViewW = tabWidth;
			layoutParams.width = tabWidth;
			imageView.setLayoutParams(layoutParams);
		}
	}

	/**图片移动效果*/
	private void tabMove(int position,int positionOffsetPixels){
		// Example: with a tab width of 360 and a pager width of 1080, position 0 and an offset of
		// 540 give 0 + 0.5 × 360 = 180 pixels.
		moveI= (int) (imageViewW*position+((double)positionOffsetPixels/viewPagerW)*imageViewW);
    	layoutParams.leftMargin = moveI;
		imageView.setLayoutParams(layoutParams);
	}
	

	
	
}
