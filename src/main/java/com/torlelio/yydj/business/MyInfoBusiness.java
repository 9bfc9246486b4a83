/*
 * Drives the personal-info panel of a host screen: init binds views from a root view and wires
 * click handlers, and onMyResume refreshes the profile over HTTP. A header button toggles a
 * slide-in panel through onMyinfo and offMyInfo, which animate an arrow, slide the panel and keep
 * isVisible in step. The toggle also flips a title view and a bottom line that belong to other
 * screens, through their static fields. Most panel items open other activities only when the
 * network is up and the user is logged in, otherwise redirecting to LoginActivity or showing a
 * toast. init must run before onMyResume, since net and every view are assigned only there.
 */
package com.torlelio.yydj.business;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MyFaceInfo;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.fragment.ArticleFragment;
import com.torlelio.yydj.ui.my.AboutActivity;
import com.torlelio.yydj.ui.my.FavouriteActivity;
import com.torlelio.yydj.ui.my.FeedbackActivity;
import com.torlelio.yydj.ui.my.GIFActivity;
import com.torlelio.yydj.ui.my.SetingActivity;
import com.torlelio.yydj.ui.my.SuggestActivity;
import com.torlelio.yydj.ui.myinfo.MyInformationActivity;
import com.torlelio.yydj.ui.myinfo.MyLeaveMessageActivity;
import com.torlelio.yydj.ui.myinfo.MyMainPageActivity;
import com.torlelio.yydj.ui.myinfo.MyScoreActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.animation.BounceTopEnter;
import com.torlelio.yydj.widgets.animation.SlideBottomExit;

/**
 * 与我相关的业务逻辑
 * 
 */
public class MyInfoBusiness {
	private RelativeLayout mHomeBtn1;
	private ImageView mImageView;
	private View mRootView;
	private TextView accountItem, scoreItem, feedbackItem, messageItem, name, aboutItem, giftItem, suggestItem, favouriteItem;
	private Activity context;
	private RelativeLayout mEyeButton;
	private ImageView head_portrait;
	private LinearLayout mScrollView;
	private NetworkUtil net;
	/**
	 * Logged-in user id read from SpUtils under "uid", where 0 means not logged in. It is
	 * refreshed in initHttp and onMyResume, and the message item reads it without re-reading
	 * storage.
	 */
	private long uid;                           
	// 当前状态是否展开
	public boolean isVisible = false;
	private String shareUrl;

	private BounceTopEnter mBasIn;
	private SlideBottomExit mBasOut;

	private ImageView home2_btn2_image;
	/**
	 * Static, so it is shared by every instance. Once tan() shows its dialog it is set false, and
	 * the prompt stays off until something sets it back to true.
	 */
	public static boolean isPerfectInformation = true;

	private LinearLayout rl_myinfo;

	private MyFaceInfo myFaceInfo;//个人信息

	private boolean isThirdParty = false;
	private boolean needUserInfo;

	/**
	 * Only stores the activity and builds the dialog animations; views and the network helper are
	 * bound later in init.
	 */
	public MyInfoBusiness(Activity context) {
		this.context = context;

		mBasIn = new BounceTopEnter();
		mBasOut = new SlideBottomExit();
	}

	/**
	 * The network is checked here and again inside initHttp. If no uid is stored, the name and
	 * avatar are reset to the login prompt and the default image; a stored uid leaves them to the
	 * profile request.
	 */
	public void onMyResume() {
		if (net.isNetworkConnected(context)) {
			initHttp();
			// 未登录时显示登录提示和默认头像
			uid = SpUtils.getLong("uid", 0, App.gainContext());
			if (uid == 0) {
				name.setText("点击头像登录");
				head_portrait.setImageResource(R.drawable.touxiang);
			}
		} else {
			ToastUtils.show(context, "网络不给力");
		}
	}

	/**
	 * 初始化
	 * 
	 * @param rootView
	 */
	public void init(View rootView) {

		mRootView = rootView;
		initViewByMyInfo();
		variousClick();
		variousClickByMyInfo();
	}

	/**
	 * Requests the profile only for a nonzero uid. The result arrives through the OnResultListener
	 * and is kept in myFaceInfo, which tan() also reads.
	 */
	private void initHttp() {
			if (net.isNetworkConnected(context)) {
				uid = SpUtils.getLong("uid", 0, context);
				if (uid != 0) {
					String url = "http://api.example/json/getMyFaceV2.htm?uid=" + uid;
					HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {

						@Override
						public void getResult(String result) {
							myFaceInfo = JsonUtils.parseJsonToBean(result, MyFaceInfo.class);
							if (myFaceInfo != null) {
								// A status of "0" is treated as an error, and its msg is shown as
								// a long toast; any other status fills the panel. A response that
								// parses to null leaves the panel untouched.
								if (!myFaceInfo.status.equals("0")) {
									initFace(myFaceInfo);
								} else {
									ToastUtils.showL(context, myFaceInfo.msg);
								}

							}
						}
					});
				}
			} else {
				ToastUtils.show(context, "网络不给力");
			}
	}

	/**
	 * 填充我的信息
	 * @param myFaceInfo
	 */
	private void initFace(MyFaceInfo myFaceInfo) {
		// Reads only the first entry of body. The share link is also written to SpUtils under
		// "shareUrl".
		shareUrl=myFaceInfo.body.get(0).shareUrl;
		SpUtils.putString("shareUrl",shareUrl,context);
		name.setText(""+myFaceInfo.body.get(0).trueName);
		String user_img=myFaceInfo.body.get(0).user_img;
		isThirdParty=false;
		if (myFaceInfo.body.get(0).needUserInfo==1){
		}
	}

	/**
	 * 点击头像弹框完善信息
	 */
	private void tan() {
		// Prompts only when all of these hold: a stored uid, a loaded profile with a body, the
		// static flag still true, and needUserInfo equal to 1 on the first body entry.
		if(SpUtils.getLong("uid", 0, context)!=0 && myFaceInfo!=null&&myFaceInfo.body!=null
				&& isPerfectInformation && myFaceInfo.body.get(0).needUserInfo == 1
		){
			// Cleared before the dialog shows, so the prompt appears at most once while the flag
			// stays false, whichever button closes it.
			isPerfectInformation = false;
			final MyDialog dialog = new MyDialog(context,"现在去完善信息吗");
			dialog.show();
			dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, MyInformationActivity.class);
					context.startActivity(intent);
					AnimUtil.forward(context);
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 给home2_btn1添加监听事件
	 */
	private void variousClick() {
		// NoDoubleClickListener is built with 400, filtering repeated taps on the header button.
		mHomeBtn1.setOnClickListener(new NoDoubleClickListener(400) {

			@Override
			public void onNoDoubleClick(View v) {
				mScrollView.bringToFront();
				// 当显示出来的按钮被点击时,将其收起,同时底部菜单栏隐藏出现
				if (isVisible) {
					// Clicks are disabled during a toggle. offMyInfo and onMyinfo re-enable them
					// at their end, right after starting their animations.
					mHomeBtn1.setClickable(false);
					ArticleFragment.timeText.setVisibility(View.VISIBLE);// 显示标题
					offMyInfo();
				} else {// 当收起的按钮被点击时,菜单栏全部收起,标题显示

					mHomeBtn1.setClickable(false);
					ArticleFragment.timeText.setVisibility(View.GONE);

					onMyinfo();
					MainActivity.console_line_bottom.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * home2_scroll_view_content内容的监听
	 */
	private void variousClickByMyInfo() {

		/*
		 * 点击赠品
		 */
		giftItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, GIFActivity.class);
				context.startActivity(intent);
				// The gift page uses a right-to-left transition instead of AnimUtil.forward, and
				// opens without network or login checks.
				context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			}
		});

		/*
		 * 点击头像眼睛，进入设置
		 */
		mEyeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Settings open only while the panel is shown; taps while it is collapsed do
				// nothing.
				if (isVisible) {
					Intent intent = new Intent(context, SetingActivity.class);
					context.startActivity(intent);
					AnimUtil.forward(context);
				}
			}
		});

		/*
		 * 留言
		 */
		messageItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (net.isNetworkConnected(context)) {
					// Login is judged by the cached uid field rather than LoginBusiness.isLogin(),
					// so it reflects the value read at the last resume or profile request.
					if (uid != 0) {
						Intent intent = new Intent(context, MyLeaveMessageActivity.class);
						context.startActivity(intent);
						AnimUtil.forward(context);
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						AnimUtil.forward(context);
					}
				} else {
					ToastUtils.show(context, "网络不给力");
				}
			}
		});

		/*
		 * 个人中心
		 */
		head_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other items, login is checked before the network, so a logged-out
				// user goes to LoginActivity even when offline.
				if (LoginBusiness.isLogin()) {
					if (net.isNetworkConnected(context)) {
						Intent intent = new Intent(context, MyMainPageActivity.class);
						context.startActivity(intent);
						AnimUtil.forward(context);
					} else {
						ToastUtils.show(context, "网络不给力");
					}
				} else {
					Intent intent=new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					AnimUtil.forward(context);
				}

			}
		});
		/*
		 * 账号信息
		 */
		accountItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (net.isNetworkConnected(context)) {
					if (LoginBusiness.isLogin()) {
						Intent intentInfo = new Intent();
						intentInfo.setClass(context, MyInformationActivity.class);
						context.startActivity(intentInfo);
						AnimUtil.forward(context);
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						AnimUtil.forward(context);
					}
				} else {
					ToastUtils.show(context, "网络不给力");
				}
			}
		});

		/*
		 * 点击走进我的积分
		 */

		scoreItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (net.isNetworkConnected(context)) {
					if (LoginBusiness.isLogin()) {
						goToMyscore();
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						AnimUtil.forward(context);
					}
				} else {
					ToastUtils.show(context, "网络不给力");
				}
			}

		});

		/*
		 * 关于养阳
		 */
		aboutItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent aboutIntent = new Intent(context, AboutActivity.class);
				context.startActivity(aboutIntent);
				AnimUtil.forward(context);
			}
		});

		/*
		 * 喜爱
		 */
		favouriteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (net.isNetworkConnected(context)) {
					if (LoginBusiness.isLogin()) {
						Intent intent = new Intent(context, FavouriteActivity.class);
						context.startActivity(intent);
						AnimUtil.forward(context);
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						AnimUtil.forward(context);
					}
				} else {
					ToastUtils.show(context, "网络不给力");
				}
			}
		});

		/*
		 * 意见反馈
		 */
		feedbackItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (net.isNetworkConnected(context)) {
					Intent intent2 = new Intent(context, FeedbackActivity.class);
					context.startActivity(intent2);
					AnimUtil.forward(context);
				}
				else {
					ToastUtils.show(context, "网络不给力");
				}
			}
		});

		/*
		 * 建议
		 */
		suggestItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Opens without network or login checks.
					Intent intent2 = new Intent(context, SuggestActivity.class);
					context.startActivity(intent2);
					AnimUtil.forward(context);
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViewByMyInfo() {
		// net must be set here, before any click handler or onMyResume uses it.
		net = NetworkUtil.getInstance();
		mImageView = (ImageView) mRootView.findViewById(R.id.im_xiala);
		mHomeBtn1 = (RelativeLayout) mRootView.findViewById(R.id.home2_btn1);
		mScrollView = (LinearLayout) mRootView.findViewById(R.id.scroll_view);
		rl_myinfo = (LinearLayout) mRootView.findViewById(R.id.rl_myinfo);
		mEyeButton = (RelativeLayout) mRootView.findViewById(R.id.home2_btn2_container);

		head_portrait = (ImageView) mRootView.findViewById(R.id.head_portrait);
		name = (TextView) mRootView.findViewById(R.id.name);
		scoreItem = (TextView) mRootView.findViewById(R.id.value5);
		accountItem = (TextView) mRootView.findViewById(R.id.value2);
		aboutItem = (TextView) mRootView.findViewById(R.id.value7);
		favouriteItem = (TextView) mRootView.findViewById(R.id.value8);
		feedbackItem = (TextView) mRootView.findViewById(R.id.value9);

		messageItem = (TextView) mRootView.findViewById(R.id.value10);
		giftItem = (TextView) mRootView.findViewById(R.id.value12);
		suggestItem = (TextView) mRootView.findViewById(R.id.value13);
		home2_btn2_image = (ImageView) mRootView.findViewById(R.id.home2_btn2_image);
		// 给ScrollView添加触摸事件:底部点击不穿过
		mScrollView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				// Returning true consumes every touch on the panel, so taps on its empty area do
				// not reach the views beneath it.
				return true;
			}
		});
	}

	/*
	 * 关闭我的信息
	 */
	public void offMyInfo() {
		MainActivity.console_line_bottom.setVisibility(View.VISIBLE);
		home2_btn2_image.setImageResource(R.drawable.shouye_youshangjiaotubiao3x);
		// Rotates the arrow back from 90 to 0 degrees over 200 ms with a decelerating curve, the
		// reverse of onMyinfo.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(90, 0);
		valueAnimator.setDuration(200);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int rotateValue = (Integer) animation.getAnimatedValue();
				mImageView.setRotation(rotateValue);
			}
		});
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.start();

		Animation translate = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out2);
		// fillAfter keeps the panel at the animation's end position until it is hidden.
		translate.setFillAfter(true);
		mScrollView.startAnimation(translate);

		// Hides the panel 200 ms later, matching the arrow duration. Handler() binds to the
		// calling thread's looper, so offMyInfo must be called from a thread that has one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.setVisibility(View.GONE);

			}
		}, 200);

		// isVisible turns false at once, before the slide-out ends, so a second tap already sees
		// the panel as closed.
		isVisible = false;
		mHomeBtn1.setClickable(true);
	}

	/*
	 * 展开我的信息
	 */
	public void onMyinfo() {
		home2_btn2_image.setImageResource(R.drawable.shezhi3x);
		// Raises the info container above its siblings so the opening panel is drawn on top.
		rl_myinfo.bringToFront();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 90);
		valueAnimator.setDuration(200);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int rotateValue = (Integer) animation.getAnimatedValue();
				mImageView.setRotation(rotateValue);
			}
		});
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.start();

		// The panel must be VISIBLE before the slide-in starts, or the animation would not be
		// drawn. This also undoes the GONE set by offMyInfo's delayed task.
		mScrollView.setVisibility(View.VISIBLE);

		Animation translate = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in2);
		translate.setFillAfter(true);
		mScrollView.startAnimation(translate);
		mScrollView.setVisibility(View.VISIBLE);

		isVisible = true;

		mHomeBtn1.setClickable(true);

	}

	/**
	 * 判断我的信息布局是否被打开
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * [进入积分页面] 
	 * 
	 */
	private void goToMyscore() {
		if (LoginBusiness.isLogin()) {
			Intent intent = new Intent(context, MyScoreActivity.class);
			// Builds the points page address with uid as a query parameter; for example, uid 42
			// gives points.htm?uid=42. It is passed as the "url" extra together with a "title"
			// extra.
			String url = "http://api.example/user/points.htm";
			url += ("?uid=" + LoginBusiness.getUid());
			intent.putExtra("url", url);
			intent.putExtra("title", "我的积分");
			context.startActivity(intent);
			AnimUtil.forward(context);
		}
		else {
			ToastUtils.showL(context,"请先登录");
		}
	}
}
