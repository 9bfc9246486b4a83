/*
 * Shows one course's detail screen in one of three modes picked from the launch intent: a recorded
 * lesson handed over in the intent, a course from the user's own list fetched from one endpoint,
 * or a store course fetched from another, where playback depends on payment. Each mode fills the
 * title, label and author, renders the HTML description in a WebView, and builds a fresh
 * VideoBusiness through setupVideo, which sizes the player to 16:9. Buying runs from the buy
 * layout through a login check, a confirm dialog, a WeChat install check and a pay request, and
 * ends with a prepay id handed to WxPayManager. A later FirstEvent reporting success sets
 * isPurchased, and the paid video URL is then fetched. The activity is registered with EventBus
 * from initViews until onDestroy, and it switches to a full-screen video layout on rotation when a
 * video is present.
 */
package com.torlelio.yydj.ui.courses;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.CoureWeixinInfo;
import com.torlelio.yydj.info.CourseDetailInfo;
import com.torlelio.yydj.info.CourseVideoInfo;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.MyCourseDetailInfo;
import com.torlelio.yydj.info.RecordVideoInfo;
import com.torlelio.yydj.info.VideoEvent;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.widgets.VideoController;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches by view id to the back, buy and share actions wired up in bindListeners.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ImageView shareButton;
	private TextView labelText;

	private RelativeLayout videoContainer;// 视频容器
	private RelativeLayout buyLayout;// 购买布局
	private RelativeLayout titleLayout;
	private TextView priceText; // 价格
	private LinearLayout courseLayout;

	private MyScrollView scrollView;// 课程滚动布局
	/**
	 * Written by the scroll listener only while hasVideo is true.
	 */
	private int scrollY;
	private RelativeLayout webContainer; // 课程详情容器

	private TextView titleText;// 课程标题
	private TextView authorText; // 作者

	private VideoView videoView;// 视频控件
	private ImageView thumbnailImage; // 视频封面
	private Button bigPlayButton;// 大号播放按钮
	private VideoController videoController;// 底部控制器

	private VideoBusiness videoBusiness; // 视频控制的业务类（通用）
	/**
	 * True selects the recorded-lesson mode, which uses the intent's data and makes no network
	 * request.
	 */
	private boolean isLearn;//是否是学习-录播
	/**
	 * Set true by the pay-success event and cleared when loadPayedVideo gets a response; onResume
	 * and the buy click both read it.
	 */
	private boolean isPurchased=false;
	/**
	 * Each fill path sets this before calling setupVideo, so the sized player branch is taken;
	 * rotation handling and onDestroy also check it.
	 */
	private boolean hasVideo = false;// 该课程是否有视频。
	/**
	 * Comes from payStatus in store mode only; in the other modes it stays false.
	 */
	private boolean isPaid; // 视频是否付费
	private String videoUrl; // 视频连接
	/**
	 * Set by onConfigurationChanged; onKeyDown reads it to turn Back into a return to portrait.
	 */
	private boolean isFullScreen; // 是否是全屏
	private WebView webView; // 课程详情
	private long userId; // 用户id
	private String courseId; // 课程id
	private LoadingDialog loadingDialog;

	/**
	 * Assigned only in store mode; sharing, paying and loadPayedVideo all read its first body
	 * entry.
	 */
	private CourseDetailInfo courseInfo; // 课程详情


	private ShareHelper shareHelper;
	/**
	 * Compared against "myCourse" to choose the mode and to keep the buy layout hidden.
	 */
	private String from;// 该页面从哪来

	/**
	 * initViews must run before initData because every mode writes to the views; listeners are
	 * bound last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);

		initViews(); // 初始化布局
		initData(); // 初始化数据
		bindListeners();// 绑定监听
	}

	private void initViews() {
		shareHelper = new ShareHelper();
		shareHelper.init(this);

		// Pairs with the unregister in onDestroy; the three onEventMainThread overloads receive
		// VideoEvent, UserInfo2 and FirstEvent posts.
		EventBus.getDefault().register(this);

		backButton = (ImageView) findViewById(R.id.im_fanhui);
		shareButton = (ImageView) findViewById(R.id.im_share);
		labelText = (TextView) findViewById(R.id.tv_lable);

		webContainer = (RelativeLayout) findViewById(R.id.rl_webView);
		videoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);

		videoView = (VideoView) findViewById(R.id.videoview);
		thumbnailImage = (ImageView) findViewById(R.id.video_thumbnail_xcd);
		bigPlayButton = (Button) findViewById(R.id.video_big_button);
		videoController = (VideoController) findViewById(R.id.video_controller);

		buyLayout = (RelativeLayout) findViewById(R.id.rl_buy_course);
		scrollView = (MyScrollView) findViewById(R.id.id_course_sv);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleText = (TextView) findViewById(R.id.tv_Overall_title);
		authorText = (TextView) findViewById(R.id.tv_author_name);
		priceText = (TextView) findViewById(R.id.id_tv_price); // 价格
		courseLayout = (LinearLayout) findViewById(R.id.id_ll_course);//整体布局
	}

	private void initData() {

		// Created before any request path calls show() on it.
		loadingDialog = LoadingDialog.getLoading(this);
		RecordVideoInfo videoInfo = null;
		Intent intent = getIntent();
		if (intent != null) {
			// 是否是录播
			 isLearn = intent.getBooleanExtra("isLearn", false);
			videoInfo = intent.getParcelableExtra("videoInfo");
			LogUtils.log("录播数据",""+videoInfo);
			// 该页面是否从我的课程点击而来。
			from = intent.getStringExtra("from");
		}

		// isLearn takes priority over from; a from of "myCourse" loads the user's course, and any
		// other value, including null, loads the store course and shows the share button.
		if (isLearn) {
			showLearnVideo(videoInfo);
		} else if ("myCourse".equals(from)) { // 在我的课程列表，点击之后，进来请求课程详情。
			loadMyCourseDetail();
		} else{
			shareButton.setVisibility(View.VISIBLE);
			loadCourseDetail();
		}
	}

	/**
	 * Takes the first body entry, marks hasVideo before setupVideo, and makes the video playable
	 * with no payment check; the buy layout is hidden.
	 */
	private void showLearnVideo(final RecordVideoInfo videoInfo) {
		courseLayout.setVisibility(View.VISIBLE);
		hasVideo = true;
		videoContainer.setVisibility(View.VISIBLE);
		final RecordVideoInfo.BodyBean recordVideoInfo = videoInfo.body.get(0);
		loadDescription(""+recordVideoInfo.remark);
		shareButton.setVisibility(View.GONE);

		titleText.setText(""+recordVideoInfo.title);// 设置标题
		labelText.setText(recordVideoInfo.bz);
		authorText.setText(recordVideoInfo.user); // 作者

		// 设置视频
		videoUrl = recordVideoInfo.recordingUrl; //播放链接
		String imgUrl = recordVideoInfo.recordingImg; //视频封面
		setupVideo(videoUrl, imgUrl);
		// Must follow setupVideo, which replaces videoBusiness with a new instance; a call made
		// earlier would configure an object that is then discarded.
		videoBusiness.setPlayable(true);
		buyLayout.setVisibility(View.GONE);
	}

	/**
	 * 请求我的课程列表详情
	 */
	private void loadMyCourseDetail() {
		// A stored uid of 0 means no user, so the uid parameter is left out; a missing ciId extra
		// is sent as the text null through the string concatenation.
		loadingDialog.show();
		userId = SpUtils.getLong("uid", 0, this);
		courseId = getIntent().getStringExtra("ciId");
		String ciUrl = "https://course.example/json/courseinformationList.htm";
		LogUtils.log("我的课程详情url",ciUrl);
		Map<String, String> params = new HashMap<>();
		params.put("id", ""+courseId);
		if (userId != 0) {
			params.put("uid", ""+userId);
		}

		HttpUtils.get(this, ciUrl, params, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.log("我的课程详情result=", result);
				MyCourseDetailInfo myCourseDetailInfo = JsonUtils.parseJsonToBean(result,
						MyCourseDetailInfo.class);
				// Status "1" fills the screen, any other status shows the server msg, and a failed
				// parse is only logged; the dialog is dismissed on every one of these branches.
				if (myCourseDetailInfo != null && myCourseDetailInfo.body != null) {
					if (myCourseDetailInfo.status.equals("1")) {
						// 填充我的课程详情数据
						fillMyCourseDetail(myCourseDetailInfo);
						shareButton.setVisibility(View.GONE);
						buyLayout.setVisibility(View.GONE);
						courseLayout.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.show(CourseDetailActivity.this, ""+myCourseDetailInfo.msg);
					}
				} else {
					LogUtils.log("我的课程详情Json", "JSON解析失败");
				}

				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtils.log("我的课程详情", e.getMessage());
				ToastUtils.show(CourseDetailActivity.this, msg);
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * 填充我的课程详情
	 *
	 * @param myCourseDetailInfo 课程详情数据
	 */
	private void fillMyCourseDetail(MyCourseDetailInfo myCourseDetailInfo) {
		// Only the first body entry is used.
		MyCourseDetailInfo.BodyBean body = myCourseDetailInfo.body.get(0);
		if (body != null) {
			String descri = body.context;
			loadDescription(descri);

			String title = body.title;
			titleText.setText(""+title); // 标题
			labelText.setText(""+body.getAuthor_title);
			authorText.setText(""+body.author); // 作者

			// This local shadows the videoUrl field, so the field is not set in this mode; the
			// "myCourse" check still keeps the buy layout hidden on rotation and Back.
			String videoUrl = body.videoUrl; // 视频地址
			String imgUrl = body.videoImg; //封面
			hasVideo = true;
			videoContainer.setVisibility(View.VISIBLE);
			setupVideo(""+videoUrl, imgUrl);
			if (videoBusiness != null) {
				videoBusiness.setPlayable(true);
			}
		}
	}

	/**
	 * Same request shape as loadMyCourseDetail against the store endpoint; the login event also
	 * calls it so the request carries the newly stored uid.
	 */
	private void loadCourseDetail() {
		loadingDialog.show();
		userId = SpUtils.getLong("uid", 0, this);
		courseId = getIntent().getStringExtra("ciId");
		String ciUrl = "https://course.example/json/courseInfo.htm";
		LogUtils.log("课程详情url",ciUrl);
		Map<String, String> params = new HashMap<>();
		params.put("id", ""+courseId);
		if (userId != 0) {
			params.put("uid", ""+userId);
		}

		HttpUtils.get(this, ciUrl, params, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.log("课程详情result=", result);
				courseInfo = JsonUtils.parseJsonToBean(result,
						CourseDetailInfo.class);
				if (courseInfo != null && courseInfo.body != null) {
					if (courseInfo.status.equals("1")) {
						// 填充课程详情数据
						fillCourseDetail(courseInfo);
						// Any stale purchase flag is cleared once a fresh detail has been filled.
						isPurchased=false;
						courseLayout.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.show(CourseDetailActivity.this, ""+courseInfo.msg);
					}
				} else {
					LogUtils.log("课程详情Json", "JSON解析失败");
				}

				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtils.log("课程详情", e.getMessage());
				ToastUtils.show(CourseDetailActivity.this, msg);
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * 填充课程详情
	 * @param courseInfo 课程详情数据
	 */
	private void fillCourseDetail(CourseDetailInfo courseInfo) {
		// Only the first body entry is used; payStatus decides whether the video can play right
		// away.
		CourseDetailInfo.BodyBean body = courseInfo.body.get(0);
		if (body != null) {

			// 课程详情内容
			String descri = body.content;
			loadDescription(descri);

			isPaid = body.payStatus;
			String videoUrl = body.videoUrl; // 视频地址
			// 填充控件
			titleText.setText(""+body.title); //课程标题
			labelText.setText(""+body.author_bz); // 标签
			priceText.setText("￥"+body.price); // 价格
			authorText.setText(""+body.author); // 作者

			// 设置视频数据
			hasVideo = true;
			videoContainer.setVisibility(View.VISIBLE);
			// Reads through the field rather than the parameter; the two are the same object when
			// called from loadCourseDetail.
			setupVideo(""+this.courseInfo.body.get(0).videoUrl, this.courseInfo.body.get(0).videoImg);

			// 有视频且是否收费
			if (isPaid && videoBusiness != null) {
				videoBusiness.setPlayable(true);
				buyLayout.setVisibility(View.GONE);
			} else {
				videoBusiness.setPlayable(false);
			}

		}
	}

	/**
	 * 填充课程详情
	 * @param descri 详情
	 */
	private void loadDescription(String descri) {
		// Each call creates a new WebView and appends it to webContainer; the field keeps only the
		// latest one, which is the one onDestroy destroys.
		webView = new WebView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		WebSettings ws = webView.getSettings();
		// JavaScript and DOM storage are enabled so scripted HTML in the description can run; the
		// null base URL loads it as plain inline data.
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		webView.loadDataWithBaseURL(null, ""+descri, "text/html", "UTF-8", null);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same WebView instead of being handed to another app.
				view.loadUrl(url);//使用当前WebView处理跳转
				return true;//true表示此事件在此处被处理，不需要再广播
			}

			@Override
			public void onPageFinished(WebView view, String url) {//页面加载完成
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webContainer.addView(webView);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// Pauses the video once the page is scrolled more than 600 px, e.g. an offset of
				// 601 pauses and 600 does not; every later scroll event above the threshold pauses
				// again.
				if (hasVideo) {
					CourseDetailActivity.this.scrollY = scrollY;
					if (scrollY > 600 && videoBusiness != null) {
						videoBusiness.pause();
					}// if
				}// if
			}// onScroll
		});

		shareButton.setOnClickListener(this);
	}

	/**
	 * 分享课程
	 */
	private void shareCourse(CourseDetailInfo courseInfo) {
		// Needs a loaded courseInfo; onClick only calls this when courseInfo and its body are
		// present.
		CourseDetailInfo.BodyBean body = courseInfo.body.get(0);
		if (body != null) {
			// 判断网络状况，判断是否分享
			if (! NetworkUtil.getInstance().isNetworkConnected(this)) {
				ToastUtils.show(this, "网络不给力");
				LogUtils.log("msg","分享没网");
			} else {
				shareHelper.setCallback(new ShareHelper.ShareCallback() {
					@Override
					public void onShareSuccess() {
						LogUtils.log("回调","分享成功的回调");

					}
				});
				// Description is author and label joined by a space; the link is the share URL
				// with ?id= and the course id appended, e.g. courseId 12 gives ...?id=12.
				shareHelper.setShareContent(""+body.title, ""+body.author+" "+body.author_bz, ""+body.shareUrl+"?id="+courseId, ""+body.img);
				shareHelper.share();
			}
		}
	}

	private void setupVideo(String videoUrl, String imageUrl) {
		 // A new instance is made on every call, so callers must call setPlayable afterwards on
		 // the new one.
		 videoBusiness = new VideoBusiness();// 初始化工具类

		videoContainer.setVisibility(View.VISIBLE);
		if (hasVideo) {
			// Portrait is requested in both branches.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
			int screenWidth = DensityUtils.getScreenWidth(this);// 获取屏幕宽度
			// Height is width times 9/16 with integer division, e.g. a width of 1080 gives 9720/16
			// = 607.
			int layoutHeight = screenWidth * 9 / 16;// 通过视频比例
			RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(screenWidth, layoutHeight);// 视频容器的布局参数
			videoContainer.setLayoutParams(videoContainerParams);// 重置视频容器的布局参数

			// 开始设置工具类
			videoBusiness.init(this, videoUrl,imageUrl);

			// Only a warning toast; setup still goes ahead on mobile data.
			if (!NetworkUtil.getInstance().isWifiConnected(getApplicationContext())) {
				ToastUtils.show(getApplicationContext(), "非WIFI情况将使用手机流量");
			}//if

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		}// else
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.hasVideo) {
			// Landscape hides everything but the video, stretches the container to fill the
			// screen, and tells videoBusiness about the change.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
				titleLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				buyLayout.setVisibility(View.GONE);
				videoContainer.scrollTo(0, 0);
				RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				videoContainer.setLayoutParams(videoContainerParams);
				videoBusiness.onLandscape();
				isFullScreen = true;

				setFullScreen(true);

			}// if

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
				setFullScreen(false);
				titleLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				// The buy layout returns only when the course is unpaid, no video URL has been
				// stored, and the page did not come from the user's course list.
				if (!isPaid && TextUtils.isEmpty(videoUrl) && !"myCourse".equals(from)) {
					buyLayout.setVisibility(View.VISIBLE);
				} else {
					buyLayout.setVisibility(View.GONE);
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏

				int screenWidth = DensityUtils.getScreenWidth(this);// 获取屏幕宽度
				// Same 16:9 sizing as setupVideo, e.g. a width of 720 gives 405.
				int layoutHeight = screenWidth * 9 / 16;// 通过视频比例
				RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(
						screenWidth, layoutHeight);// 视频容器的布局参数
				videoContainer.setLayoutParams(videoContainerParams);// 重置视频容器的布局参数
				 isFullScreen = false;

			}// if
		}// if
	}

	/**
	 * Called around each orientation switch and does nothing here; a subclass can override it.
	 */
	protected void setFullScreen(boolean isFullScreen) {
		// 全屏切换时暂无额外处理
	}

	/**
	 * VideoEvent posts are received and ignored.
	 */
	public void onEventMainThread(VideoEvent event) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops event callbacks reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		if (hasVideo && videoBusiness != null) {
			videoBusiness.onDestroy();
		}
		if (shareHelper != null) {
			shareHelper.release();
		}
		if (webView != null) {
			// Child views are removed before destroy(); the field is nulled so it is not used
			// again.
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen, Back only requests portrait, which runs the portrait branch of
		// onConfigurationChanged, resets the expand icon inside the video container, and consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFullScreen) { // 全屏变竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				ImageView expansion= (ImageView) videoContainer.findViewById(R.id.video_btn2);
				expansion.setImageResource(R.drawable.zuidahua_2x);
				return true;
			}
			// Same buy-layout rule as the portrait branch, applied just before finish(); the key
			// then also goes to the superclass.
			if (!isPaid && TextUtils.isEmpty(videoUrl) && !"myCourse".equals(from)) {
				buyLayout.setVisibility(View.VISIBLE);
			} else {
				buyLayout.setVisibility(View.GONE);
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_fanhui:  // 返回键
			finish();
			break;
		case R.id.rl_buy_course:
			// The uid is read again because the user may have logged in since the page loaded; 0
			// sends them to the login screen.
			userId = SpUtils.getLong("uid", 0, this);
			if (userId == 0){
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (isPurchased){
				ToastUtils.show(this,"您已经购买过该课程了!");
				return;
			}
			showBuyDialog("您是否要购买课程?");

			break;
		case R.id.im_share: // 分享
			// Storage read and write permissions are requested first; sharing happens only if they
			// are granted and store-mode data is loaded.
			Acp.getInstance(this).request(new AcpOptions.Builder()
					.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
					new AcpListener() {
						@Override
						public void onGranted() {
							if (courseInfo != null && courseInfo.body != null) {
								shareCourse(courseInfo); //调用分享
							}
						}

						@Override
						public void onDenied(List<String> permissions) {
							LogUtils.log("msg","设备权限没拿到");
						}
					});

			break;
		default:
			break;

		}
	}

	/**
	 * Confirm checks for WeChat before starting payment; the dialog is dismissed whichever way it
	 * goes.
	 */
	public void showBuyDialog(String title1) {

		final ConfirmDialog2 dialog = new ConfirmDialog2(this, title1);
		dialog.show();
		dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断有没有微信，有就调支付，没有就提示安装微信
				if (!isWeixinInstalled()){
					ToastUtils.show(CourseDetailActivity.this,"请先安装微信");
				}else {
					requestWechatPay();//请求微信支付接口
				}
				dialog.dismiss();
			}
		});

		dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 发起微信支付
	 */
	private void requestWechatPay() {
		// The loading dialog is shown before the request and dismissed in each response branch or
		// by startWechatPay.
		loadingDialog.show();
		CourseDetailInfo.BodyBean courseBody = courseInfo.body.get(0);
		if (courseBody != null) {
			long uid = SpUtils.getLong("uid", 0, this);
			String payUrl = "https://course.example/json/pay_courseInfo.htm";
			LogUtils.log("课程微信支付 url===",payUrl);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid + "");
			params.put("ciId", courseId);
			// Payment type "1" with an empty code and the price taken from the loaded course body.
			params.put("payType", "1");
			params.put("code","");
			params.put("price", courseBody.price+"");
			HttpUtils.get(this, payUrl, params, new HttpUtils.HttpCallback() {
				@Override
				public void onSuccess(String result) {
					// 1. 判断返回的 body 是字符串还是对象
					try {
						JSONObject jsonObject = new JSONObject(result);
						Object body = jsonObject.get("body");
						 String msg = jsonObject.getString("msg");
						 String status = jsonObject.getString("status");
						// The raw JSON is checked first because a failed order comes back with a
						// string body and status "0", which the bean parse below could not map;
						// the server message is shown and the flow stops.
						if (body instanceof String && "0".equals(status)) {
							String bodyString = (String) body;
							ToastUtils.show(CourseDetailActivity.this, msg+"");
							loadingDialog.dismiss();
							return;
						}
						LogUtils.log("课程微信支付 info ===", result);
						CoureWeixinInfo coureWeixinInfo = JsonUtils
								.parseJsonToBean(result, CoureWeixinInfo.class);
						// 2. 是对象就填充数据
						if (coureWeixinInfo != null && coureWeixinInfo.body != null) {
							// 3. 判断错误信息
							if (coureWeixinInfo.status.equals("1")) {
								// 调起微信支付
								startWechatPay(coureWeixinInfo);

							} else { // 请求错误
								ToastUtils.show(CourseDetailActivity.this, "" + coureWeixinInfo.msg);
								loadingDialog.dismiss();
							}
						} else {
							LogUtils.log("课程微信支付", "Json解析失败");
							loadingDialog.dismiss();
						}
					} catch (JSONException e) {
						loadingDialog.dismiss();
						e.printStackTrace();
						LogUtils.log("JSON解析失败", e.getMessage().toString());
					}
				}// onSuccess

				@Override
				public void onError(Exception e, String msg) {
					LogUtils.log("课程微信支付", e.toString());
					ToastUtils.show(CourseDetailActivity.this, msg);
					loadingDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 调起微信支付
	 * @param coureWeixinInfo 微信支付参数实体
	 */
	private void startWechatPay(CoureWeixinInfo coureWeixinInfo) {
		// init must precede pay; the payment result comes back later as a FirstEvent, not through
		// this call.
		WxPayManager.getInstance().init(this);
		WxPayManager.getInstance().pay(coureWeixinInfo.body.get(0).prepay_id);// 调微信支付
		loadingDialog.dismiss();
	}

	private boolean isWeixinInstalled() {
		// Asks the UMeng share API whether the WeChat client is installed.
		return UMShareAPI.get(this).isInstall(this,SHARE_MEDIA.WEIXIN);
	}

	public void onEventMainThread(UserInfo2 info2) {
		LogUtils.log("退登","有回调");
		// Only a login event reloads; the reload always uses the store-course request.
		if (info2.login) { // 有回调并且是登陆成功的
			loadCourseDetail();
		}
	}

	// 定义一个接受支付回调的事件
	public void onEventMainThread(FirstEvent event) {
		// Only the exact success message acts; any other message is ignored.
		// MainActivity.lastValue is cleared as part of this.
		if (!TextUtils.isEmpty(event.getMsg())){
			if ("支付成功".equals(event.getMsg())) {
				isPurchased=true;
				refreshAfterPay();
				MainActivity.lastValue="";
				ToastUtils.show(this, "视频购买成功!");
			}
		}
	}

	/**
	 * 支付成功后刷新
	 */
	private void refreshAfterPay() {
		loadPayedVideo();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.log("支付成功后","isPay==="+isPurchased);
		// isPurchased stays true until loadPayedVideo gets a successful HTTP response, so
		// returning to the page before that fetches the paid URL again.
		if (isPurchased){
			LogUtils.log("支付状态",""+isPurchased);
			loadingDialog.show();
			loadPayedVideo();
		}
	}

	/**
	 * 请求已支付课程视频
	 */
	private void loadPayedVideo() {
		// The course id goes straight into the query string; the response body is a list whose
		// first string is the playable URL.
		String videoUri = "https://course.example/json/courseInfo_payed_url.htm?id=" + courseId;
		LogUtils.log("课程视频地址接口",videoUri);
		HttpUtils.get(this, videoUri, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.log("课程视频info",result);
				CourseVideoInfo courseVideoInfo = JsonUtils.parseJsonToBean(result, CourseVideoInfo.class);

				if (courseVideoInfo != null && courseVideoInfo.body != null) {   //检测数据完整性
					if (courseVideoInfo.status.equals("1") && courseVideoInfo.body.size() > 0) { // 请求成功
						// 填充视频地址
						videoUrl = courseVideoInfo.body.get(0);

						// The cover image comes from the store detail, so store mode must have
						// loaded it first.
						setupVideo(courseVideoInfo.body.get(0),courseInfo.body.get(0).videoImg); //设置视频
						videoBusiness.setPlayable(true); //设置可播放

						buyLayout.setVisibility(View.GONE); //隐藏购买布局

						LogUtils.log("视频地址===",""+courseVideoInfo.body.get(0));
					} else {
						ToastUtils.show(CourseDetailActivity.this,""+courseVideoInfo.msg);
					}
				} else {
					LogUtils.log("课程视频", "JSON解析失败");
				}

				loadingDialog.dismiss();
				// Cleared after any successful response, even a non-"1" status; on a network error
				// the flag stays set and the next onResume tries again.
				isPurchased=false;
			}// onSuccess

			@Override
			public void onError(Exception e, String msg) {
				loadingDialog.dismiss();
				ToastUtils.show(CourseDetailActivity.this, msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the UMeng share API so share callbacks can finish.
		if (shareHelper != null) {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

}
