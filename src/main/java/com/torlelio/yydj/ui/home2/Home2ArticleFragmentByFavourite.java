/*
 * Shows a single article and its paginated comment list inside a scrolling list. initView inflates
 * the layout, looks up the views and attaches the listeners. initData then loads the article
 * detail from the server, or from a cached JSON copy in SPUtil when offline. setArticleInfo fills
 * the header (title, author, HTML body in a WebView, optional video) and adds it as the list
 * header. setReplyInfo fetches comment page 1, and setListInfo sets up paging so that scrolling
 * calls getMoreInfo and setListMoreInfo to append further pages. mDetailInfoBody is shared by
 * every action button and stays null until a detail response parses; newly posted comments arrive
 * through EventBus and are put at the top of the list.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentInfo2;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.info.ZanInfo;
import com.torlelio.yydj.ui.comment.AllCommentAdapter;
import com.torlelio.yydj.ui.comment.Messager1;
import com.torlelio.yydj.ui.comment.ReleaseCommentActivity;
import com.torlelio.yydj.ui.fragment.BaseFragment;
import com.torlelio.yydj.ui.interact.VoteActivity;
import com.torlelio.yydj.ui.artcle.RewardActivity;
import com.torlelio.yydj.ui.my.FavouriteActivity;
import com.torlelio.yydj.ui.myinfo.MyMainPageActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.MyDialogPlay;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SPUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.WebUtil;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.widgets.PathMenu;
import com.torlelio.yydj.widgets.VerticalViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 文章类型的Fragment
 */
public class Home2ArticleFragmentByFavourite extends BaseFragment {

	/**
	 * Created in init; its callback reports each completed share to the server, and its listener
	 * is released in both onDestroy and onDestroyView.
	 */
	public ShareBusiness mShareBusiness;
	private TextView mLastText;

	/**
	 * 浮动菜单
	 */
	public PathMenu pathMenu;
	/**
	 * Set to true only when the article detail came from the offline SPUtil cache; setVideoInfo
	 * then skips video setup.
	 */
	private boolean isCache = false;

	private String authorName;

	/**
	 * Holds the most recently parsed comment page; every fetch overwrites it, and setListInfo or
	 * setListMoreInfo reads it straight afterwards.
	 */
	private CommentReplyInfo mReplyInfo;

	private ImageView mLoadingMoreImage;
	private View mFooterView;

	/**
	 * Written by setListMoreInfo from each later page's totalPage.
	 */
	private long totalPage;

	private NetworkUtil net;

	public VideoBusiness mVideoBusiness;

	/**
	 * 是否是有视频
	 */
	private boolean isHaveVideo;

	/** 根控件 */
	private View mRootView;
	/** 标题 */
	private TextView mTitle;
	/** 作者名字 */
	private TextView mAuthorName;
	/** 发布的时间 */
	private TextView mPublishTime;
	/** 列表view */
	public com.torlelio.yydj.view.ListViewForScrollView mListView;
	/**
	 * 添加到寻医动力返回按钮
	 */
	private ImageView mBack;
	/**
	 * 添加到寻医动力评论框
	 */
	private TextView mAddComment;
	/** 收藏的数目 */
	private TextView mFavouriteNum;
	/** 文章的详情实体对象 */
	private CommentInfo2.CommentBody mDetailInfoBody;
	private View mHeader;
	/** 点赞布局 */
	private LinearLayout mAgreeButton;
	private LinearLayout mFavouriteButton;
	private ImageView mFavouriteImage;
	/**
	 * Read from the "ArticleId" fragment argument; used in every request URL and in the offline
	 * cache key.
	 */
	private String mArticleId;
	/** 点赞数目 */
	private TextView mAgreeNum;
	/** 点赞图片 */
	private ImageView mAgreeImage;
	private AllCommentAdapter mAdapter;
	private TextView mCommentTitle;
	/**
	 * Backing list that mAdapter is built on, so addAll or add followed by notifyDataSetChanged
	 * updates the ListView.
	 */
	private ArrayList<CommentReplyInfo.Objs> mComentBodys;
	private RelativeLayout mAttentionContainer;
	private TextView mAuthorAttention;
	/**
	 * Starts false whatever the server state; the follow click handler flips it after each request
	 * and uses it to choose the follow or unfollow endpoint.
	 */
	boolean isAlreadyAttention = false;
	/**
	 * Set once an add-to-favourites request is sent from doFavourite.
	 */
	boolean isAlreadyFavourite = false;
	private RelativeLayout mAuthorContainer;
	private ArrayList<CommentInfo2.NiceComment> mNiceComments;
	private EssenceCommentAdapter mEssenceCommentAdapter;
	private RelativeLayout mGiveMoneyContainer;
	private TextView mGiveMoneyNum;
	private WebView mWebView;
	private int currentPageIndex = 1;
	/**
	 * 是否是第一次分析，首次联网的情况下，如果第一次分析是0，也作为id为0进行处理
	 */
	private boolean isFirstVisibleEquals0 = true;
	/**
	 * Cleared together with isFirstVisibleEquals0 on the first touch scroll seen by the paging
	 * scroll listener.
	 */
	boolean isFirstExe = true;
	/**
	 * 加载更多的item索引
	 */
	private int mLoadMoreIndex = 5;
	/**
	 * One flag per comment page, where index = page number - 1. setListInfo marks page 1, and
	 * getMoreInfo marks a page before its request returns, so scroll callbacks don't ask for the
	 * same page twice.
	 */
	private ArrayList<Boolean> alreadyLoads = new ArrayList<>();
	private ImageView mRightArrow;
	/**
	 * 控件顶部的有渐变色和透明度的覆盖层
	 */
	private FrameLayout mOverlay;
	private RelativeLayout mBottomBar;
	private ImageView mGiveMoney;
	private ImageView mEndText;
	private LinearLayout mGiveMoneyButtonContainer;
	private Button mLoadMoreButton;
	/**
	 * Comments per page, replaced by the server's pageSize in setListInfo; also used to map a list
	 * position to a page.
	 */
	private int mPageSize = 8;
	/**
	 * Last comment page requested, starting at 1; getMoreInfo pre-increments it when it builds the
	 * next URL.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * Total comment pages reported by the server for page 1; decides between single-page and
	 * paging behaviour.
	 */
	private int mPageCount = 1;
	/**
	 * True once the last page has been requested or only one page exists; both scroll callbacks
	 * stop loading when it is set.
	 */
	private boolean isToEnd;
	public
	RelativeLayout mVideoContainer;
	private LinearLayout mShareButton;
	private RelativeLayout mAgreeContainer;
	private RelativeLayout mDisAgreeContainer;
	
	/**
	 * True while the video is shown in landscape; set and cleared in onConfigurationChanged.
	 */
	public boolean isFullScreen = false;

	@Override
	public View initView() {
		// initMyView must run before init, because init calls initListener, which attaches
		// listeners to the views found there.
		mRootView = View.inflate(getActivity(), R.layout.home2_article_fragment, null);
		/**初始化控件*/
		initMyView();
		init();
		return mRootView;
	}




	/**
	 * 初始化数据
	 */
	private void init() {
		// The share callback only runs after a share completes; the article id it sends is read at
		// that moment, not when the callback is created.
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(getActivity());
		mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
			@Override
			public void complete() {
				// Reports the share to the shareCount endpoint for this article; the response is
				// only logged.
				String url = "http://api-server.example/json/shareCount.htm";
				url += "?artcleId=" + mArticleId;
				HttpHelperPost.post(url, getActivity(),
						new HttpHelperPost.OnResultListener() {
							@Override
							public void getResult(String result) {
								LogUtils.log("分享统计接口提交成功");
							}
						});
			}
		});
		// The arguments must carry "ArticleId"; otherwise mArticleId is null and every request and
		// cache key gets the literal text "null".
		mArticleId = getArguments().getString("ArticleId");
		mVideoBusiness = new VideoBusiness();
		// Registers onEventMainThread(Messager1); the matching unregister is in onDestroyView.
		EventBus.getDefault().register(this);
		initListener();
	}




	/**
	 * 控件初始化
	 */
	private void initMyView() {
		net = NetworkUtil.getInstance();
		mListView = (ListViewForScrollView) mRootView.findViewById(R.id.home2_article_container);
		mVideoContainer = (RelativeLayout) mRootView.findViewById(R.id.video_container);
		/** 页面的头部信息 */
		mHeader = View.inflate(getActivity(), R.layout.article_detail_header, null);
		/**头部，标题，作者，时间等信息*/
		mTitle = (TextView) mHeader.findViewById(R.id.tv_title);
		mAuthorContainer = (RelativeLayout) mHeader.findViewById(R.id.home2_author_container);
		mAuthorName = (TextView) mHeader.findViewById(R.id.home2_author_name);
		mPublishTime = (TextView) mHeader.findViewById(R.id.home2_publish_time);
		mAuthorAttention = (TextView) mHeader.findViewById(R.id.home2_attention_button);
		mAttentionContainer = (RelativeLayout) mHeader.findViewById(R.id.home2_attention_container);
		mWebView = (WebView) mHeader.findViewById(R.id.tv_main);
		mGiveMoneyContainer = (RelativeLayout) mHeader.findViewById(R.id.home2_give_money_container);
		mGiveMoneyButtonContainer = (LinearLayout) mHeader.findViewById(R.id.nutrition_agree);
		mGiveMoney = (ImageView) mHeader.findViewById(R.id.nutrition_agree_image);
		mGiveMoneyNum = (TextView) mHeader.findViewById(R.id.home2_give_money_num);
		/**点赞按钮以及数目*/
		mAgreeButton = (LinearLayout) mHeader.findViewById(R.id.ll_agree);
		mAgreeImage = (ImageView) mHeader.findViewById(R.id.home2_detail_agree_image);
		mAgreeNum = (TextView) mHeader.findViewById(R.id.nutrition_agree_num);
		mFavouriteButton = (LinearLayout) mHeader.findViewById(R.id.ll_favourite);
		mFavouriteImage = (ImageView) mHeader.findViewById(R.id.home2_detail_favourite_image);
		mFavouriteNum = (TextView) mHeader.findViewById(R.id.home2_favourite_num);
		mShareButton = (LinearLayout) mHeader.findViewById(R.id.ll_share);
		// Looked up in the host activity rather than mRootView, so the activity layout must
		// contain top_overlay or the listeners set on it in initListener would fail.
		mOverlay = (FrameLayout) getActivity().findViewById(R.id.top_overlay);
		mBottomBar = (RelativeLayout) mRootView.findViewById(R.id.article_detail_bottom_bar);
		mRightArrow = (ImageView) mHeader.findViewById(R.id.article_detail_arrow);
		mAgreeContainer = (RelativeLayout) mRootView.findViewById(R.id.agree_container);
		mDisAgreeContainer = (RelativeLayout) mRootView.findViewById(R.id.disagree_container);
		
		/**评论标题栏*/
		mCommentTitle = (TextView) mHeader.findViewById(R.id.comment_title);
		/**下方浮动菜单的初始化*/
		pathMenu = (PathMenu) mRootView.findViewById(R.id.detail_action_btn);
		/**ListView尾部的预设*/
		mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer,
				null);
		// The footer's spinner and end-of-list image are toggled by setListInfo, getMoreInfo,
		// setListMoreInfo and the comment event handler.
		mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
		mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
	}

	/**
	 * 控件的监听
	 */
	@Override
	public void initListener() {
		/**下方悬浮菜单*/
		pathMenu.setPathListener(new PathMenu.PathListener() {

			// Like-once flag for the floating menu only; the header like button keeps its own
			// separate flag.
			boolean isAlreadyAgree = false;

			/**打开菜单后，顶部蒙上一层*/
			@Override
			public void onOpen() {
				// The overlay is brought to the front so it covers the page while the menu is
				// open; tapping it closes the menu through the listener set further down.
				mOverlay.setVisibility(View.VISIBLE);
				mOverlay.bringToFront();
			}

			/**关闭菜单后，顶部取消*/
			@Override
			public void onClose() {
				mOverlay.setVisibility(View.GONE);
			}

			/**悬浮菜单点击事件-分享*/
			@Override
			public void menu1() {
				shareTo();
			}

			/**悬浮菜单点击事件-收藏*/
			@Override
			public void menu2() {
				// Favourite from the menu checks the network here, then doFavourite handles login
				// and the already-favourited case.
				if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
					ToastUtils.show(getActivity(), "网络不给力");
					return;
				}
				mOverlay.setVisibility(View.GONE);
				doFavourite();
			}

			/**悬浮菜单点击事件-点赞*/
			@Override
			public void menu3() {
				mOverlay.setVisibility(View.GONE);
				// A like needs network, login and a loaded detail. It counts only if the server
				// said zanStatus 0 and this menu has not liked yet; the count updates before the
				// response, for example zanNum 12 shows 13.
				if (net.isNetworkConnected(getActivity())) {
					if (LoginBusiness.isLogin()) {
						if (mDetailInfoBody == null) {
							return;
						}
						if ((mDetailInfoBody.zanStatus == 0) && !isAlreadyAgree) {
							// 如果没有赞过的话
							isAlreadyAgree = true;
							mAgreeNum.setText(""
									+ (mDetailInfoBody.zanNum + 1));
							mAgreeImage
									.setImageResource(R.drawable.xiangqing_dadianzan_3x);
							// type=1 with the article id marks this as a like on the article
							// itself.
							final String url = "http://api-server.example/json/zanclick.htm"
									+ "?uid="
									+ LoginBusiness.getUid()
									+ "&type=1"
									+ "&id="
									+ mArticleId;
							HttpHelperPost.post(url, getActivity(),
									new HttpHelperPost.OnResultListener() {
										@Override
										public void getResult(String result) {
											ZanInfo info = JsonUtils
													.parseJsonToBean(result,
															ZanInfo.class);
											if (info != null) {
												// Only status "1" with user images shows the "you
												// are reader number N" dialog using orderNo; any
												// other response, or a failed parse, shows the
												// no-repeat-like dialog.
												if (info.status.equals("1")
														&& info.body.get(0).user_imgs != null) {
													final MyDialogPlay dialog = new MyDialogPlay(
															getActivity(),
															"你是第"
																	+ info.body
																	.get(0).orderNo
																	+ "个点赞的读者",
															info.body.get(0).user_imgs);
													dialog.show();
													
													// Dismisses the dialog after 3 seconds; the
													// getActivity check returns early if the fragment
													// has been detached by then.
													new Handler().postDelayed(new Runnable(){  
											                  
											            @Override  
											            public void run() {  
															if (getActivity() == null) return;
															getActivity().runOnUiThread(new Runnable() {
												
															@Override
															public void run() {
																	dialog.dismiss();
																}
															});
													   }  
											            }, 3*1000);  
										
													dialog.btnOK
															.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	dialog.dismiss();
																}
															});
												} else {
													showMyDialog("不能重复点赞。");
												}
											} else {
												showMyDialog("不能重复点赞。");
											}
										}
									});
						} else {
							// 已经点赞
							showMyDialog("不能重复点赞。");
						}
					} else {
						// Pauses playing video before the login screen opens, so playback does not
						// go on behind it.
						if (mVideoBusiness.isPlay()) {
							mVideoBusiness.pause();
						}
						// 去登陆
						LoginBusiness.goToLogin(getActivity(), "FavouriteActivity");
						AnimUtil.forward(getActivity());
					}
				} else {
					ToastUtils.show(getActivity(), "网络不给力");
				}
			}

			/**悬浮菜单点击事件-投票*/
			@Override
			public void menu4() {
				// Voting needs only network, not a loaded detail; the article id is passed as a
				// string.
				if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
					ToastUtils.show(getActivity(), "网络不给力");
					return;
				}
				mOverlay.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(), VoteActivity.class);

				intent.putExtra("articleId", "" + mArticleId);
				if(mVideoBusiness.isPlay()){
					mVideoBusiness.pause();
				}
				startActivity(intent);
				AnimUtil.forward(getActivity());
			}

			/**悬浮菜单点击事件-打赏*/
			@Override
			public void menu5() {
				if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
					ToastUtils.show(getActivity(), "网络不给力");
					return;
				}
				mOverlay.setVisibility(View.GONE);	
				// Nothing happens until the detail has loaded, because the reward screen's extras
				// come from it.
				if (mDetailInfoBody == null) {
					return;
				}
				// dashang 0 makes the toast appear instead of opening RewardActivity. The "" +
				// concatenation turns any null field into the text "null" in the extras.
				if (mDetailInfoBody.dashang==0) {
					ToastUtils.show(getActivity(), "赏意已领,不需要打赏");
				}else{

					if (net.isNetworkConnected(getActivity())) {
						Intent i = new Intent(getActivity(),
								RewardActivity.class);
						i.putExtra("articleId", "" + mDetailInfoBody.artcleId);
						i.putExtra("portrait", "" + mDetailInfoBody.user_img);
						i.putExtra("name", "" + mDetailInfoBody.userName);
						i.putExtra("overview", "" + mDetailInfoBody.remark);
						i.putExtra("authorId", "" + mDetailInfoBody.userId);
						if(mVideoBusiness.isPlay()){
							mVideoBusiness.pause();
						}
						getActivity().startActivity(i);
					} else {
						ToastUtils.show(getActivity(), "网络不给力");
					}
				}

			}
		});

		/**评论信息的头部点赞按钮*/
		mAgreeButton.setOnClickListener(new View.OnClickListener() {
			boolean isAlreadyAgree = false;
			@Override
			public void onClick(View v) {
				if (net.isNetworkConnected(getActivity())) {
					if (LoginBusiness.isLogin()) {
						// The header like button lives in mHeader, which is added to the list only
						// after setArticleInfo has run with a loaded mDetailInfoBody.
						if ((mDetailInfoBody.zanStatus == 0) && !isAlreadyAgree) {
							// 如果没有赞过的话
							isAlreadyAgree = true;
							mAgreeNum.setText(""
									+ (mDetailInfoBody.zanNum + 1));
							mAgreeImage
									.setImageResource(R.drawable.xiangqing_dadianzan_3x);
							final String url = "http://api-server.example/json/zanclick.htm"
									+ "?uid="
									+ LoginBusiness.getUid()
									+ "&type=1"
									+ "&id=" + mArticleId;
							HttpHelperPost.post(url, getActivity(),
									new HttpHelperPost.OnResultListener() {
										@Override
										public void getResult(String result) {
											ZanInfo info = JsonUtils
													.parseJsonToBean(result,
															ZanInfo.class);
											// Unlike the menu path, a failed parse is silent here,
											// and the dialog depends only on user_imgs being
											// non-null, not on status.
											if (info == null) {
												return;
											}
											if (info.body.get(0).user_imgs != null) {
												final MyDialogPlay dialog = new MyDialogPlay(
														getActivity(),
														"你是第"
																+ info.body
																		.get(0).orderNo
																+ "个点赞的读者",
														info.body.get(0).user_imgs);
												dialog.show();
												new Handler().postDelayed(new Runnable(){  
													  
												 @Override  
												 public void run() {  
													 if (getActivity() == null) return;
													 getActivity().runOnUiThread(new Runnable() {
										
													 @Override
													 public void run() {
														    dialog.dismiss();
														}
													});
											   }  
												 }, 3*1000);  
												
												dialog.btnOK
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();
															}
														});
											}
										}
									});

						} else {
							// 已经点赞
							final MyDialog mDialog1 = new MyDialog(
									getActivity(), "不能重复点赞。");
							// Hides cancel so the only way to close the dialog is OK.
							mDialog1.show();
							mDialog1.btnCancel.setVisibility(View.GONE);
							mDialog1.btnOK
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog1.dismiss();
										}
									});
						}
					} else {
						// 去登陆
						LoginBusiness.goToLogin(getActivity(), "FavouriteActivity");
					}
				} else {
					ToastUtils.show(getActivity(), "网络不给力");
				}

			}
		});

		/**评论信息的头部收藏按钮*/
		mFavouriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked here; doFavourite then handles login and the state
				// checks.
				if (net.isNetworkConnected(getActivity())) {
					doFavourite();

				} else {
					ToastUtils.show(getActivity(), "网络不给力");
				}

			}

		});

		/**评论信息标题下的评论按钮——实质性评论*/
		mAgreeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//网络不给力
				if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
					ToastUtils.show(getActivity(), "网络不给力");
					return;
				}
				// Pauses the video unconditionally, even before the login check, so it is also
				// paused when the user is sent to log in.
				mVideoBusiness.pause();
				//登录
				if (!LoginBusiness.isLogin()) {
					LoginBusiness.goToLogin(getActivity(), "FavouriteActivity");
					return;
				}
				//传值
				Intent intent = new Intent(getActivity(),
						ReleaseCommentActivity.class);
				// "good" selects the substantive comment type. The activity launches with request
				// code 1 through getActivity(), so the result goes to the host activity rather
				// than this fragment.
				intent.putExtra("commentType", "good");
				intent.putExtra("ArticleId",mArticleId);
				intent.putExtra("comefrom", 1);

				getActivity().startActivityForResult(intent, 1);
				AnimUtil.forward(getActivity());
			}
		});
		
		/**评论信息标题下的评论按钮——灌水评论*/
		mDisAgreeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
					ToastUtils.show(getActivity(), "网络不给力");
					return;
				}
				mVideoBusiness.pause();
				if (!LoginBusiness.isLogin()) {
					LoginBusiness.goToLogin(getActivity(), "FavouriteActivity");
					return;
				}
				Intent intent = new Intent(getActivity(),
						ReleaseCommentActivity.class);
				// Same launch as above, but "bad" selects the casual comment type.
				intent.putExtra("commentType", "bad");
				intent.putExtra("comefrom", 1);
				intent.putExtra("ArticleId",mArticleId);
				getActivity().startActivityForResult(intent, 1);
				AnimUtil.forward(getActivity());
			}
		});
		
		
		
		/** 添加关注按钮 */
		mAttentionContainer.setOnClickListener(new View.OnClickListener() {
			// Blocks a second follow click while a request is in flight. It is cleared in each
			// response callback and on each early return.
			boolean isRunning =false;
			@Override
			public void onClick(View v) {
				if(isRunning){
					ToastUtils.show(getActivity(), "上一次关注正在处理中，请稍后");
					return;
				}
				isRunning=true;
				if (!LoginBusiness.isLogin()) {
					LoginBusiness.goToLogin(getActivity(), "FavouriteActivity");
					isRunning=false;
					return;
				} 
				// Chooses unfollow or follow from isAlreadyAttention. Both branches update the
				// button text and background only after the server responds.
				if (isAlreadyAttention) {
					// 如果已经关注-那么久取消关注
					String url = "http://api-server.example/json/cancelFollow.htm";
					url += "?uid=" + LoginBusiness.getUid();
					url += "&fid=" + mDetailInfoBody.userId;
					HttpHelperPost.post(url, getActivity(),
							new HttpHelperPost.OnResultListener() {
								@Override
								public void getResult(String result) {
									ToastUtils.show(getActivity(), "取消关注成功");
									// 回复成功后要更新文案和背景颜色
									mAuthorAttention.setText("关注");
									mAuthorAttention
											.setBackgroundResource(R.drawable.home2_add_see_button);
									isRunning=false;
								}
							});

				} else {
					// Following yourself is refused before any request, and the early return skips
					// the state flip below.
					if(LoginBusiness.getUid()==mDetailInfoBody.userId){
						ToastUtils.show(getActivity(), "请不要自己关注自己");
						isRunning=false;
						return;
					}
						String url = "http://api-server.example/json/addFollow.htm";
						url += "?uid=" + LoginBusiness.getUid();
						url += "&fid=" + mDetailInfoBody.userId;
						HttpHelperPost.post(url, getActivity(),
								new HttpHelperPost.OnResultListener() {
									@Override
									public void getResult(String result) {
										ToastUtils.show(getActivity(), "关注成功");
										// 回复成功后要更新文案和背景颜色
										mAuthorAttention.setText("取消关注");
										mAuthorAttention
												.setBackgroundResource(R.drawable.home2_cancel_attention_bg);
										isRunning=false;
									}
								});
				}
				// Flipped as soon as the request is sent, so the next click already targets the
				// opposite endpoint; the login and self-follow returns above leave it unchanged.
				isAlreadyAttention = !isAlreadyAttention;
			}

		});
		/**作者的布局，进入个人主页*/
		mAuthorContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inten3 = new Intent(getActivity(),
						MyMainPageActivity.class);
				// Opens the author's profile with userId as a string; this relies on
				// mDetailInfoBody, which exists once the header has been added.
				inten3.putExtra("uid", "" + mDetailInfoBody.userId);
				startActivity(inten3);
				AnimUtil.forward(getActivity());
			}
		});
		
		
		// Any tap on the top overlay closes the floating menu, which then hides the overlay
		// through onClose.
		mOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pathMenu.close();
			}
		});
		
		/**分享*/
		mShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pauses playing video before shareTo opens the share panel; shareTo checks the
				// network again itself.
				if (net.isNetworkConnected(getActivity())) {
					if(mVideoBusiness.isPlay()){
						mVideoBusiness.pause();
					}
					shareTo();

				} else {
					ToastUtils.show(getActivity(), "网络不给力");
				}

			}
		});
	}




	/**
	 * 对文章进行收藏操作，已经设置了控件状态
	 */
	private void doFavourite() {
		// Logged-out users are sent to login, pausing video first. Logged-in users are ignored
		// until the detail has loaded.
		if (LoginBusiness.isLogin()) {
			if (mDetailInfoBody == null) {
				return;
			}
			// collection 0 means the server reports the article as not yet favourited; anything
			// else shows the already-favourited dialog without a request.
			if (mDetailInfoBody.collection == 0) {
				//如果没有收藏
				isAlreadyFavourite = true;
				// The count and icon change before the response, for example scNum 4 shows 5.
				mFavouriteNum.setText("" + (mDetailInfoBody.scNum + 1));
				mFavouriteImage
						.setImageResource(R.drawable.xiangqing_xihuan_3x);
				String url = "http://api-server.example/json/addCollection.htm";
				url += "?uid=" + LoginBusiness.getUid();
				url += "&aid=" + mArticleId;
				HttpHelperPost.post(url, getActivity(),
						new HttpHelperPost.OnResultListener() {
							@Override
							public void getResult(String result) {
								ZanInfo info = JsonUtils.parseJsonToBean(result,
										ZanInfo.class);
								if (info != null) {
									// Here any status except "0", together with user images, shows
									// the ranking dialog, while the like path requires status "1".
									if (!info.status.equals("0")
											&& info.body.get(0).user_imgs != null) {
										final MyDialogPlay dialog = new MyDialogPlay(
												getActivity(), "你是第"
														+ info.body.get(0).orderNo
														+ "个收藏的读者",
												info.body.get(0).user_imgs);
										dialog.show();
										new Handler().postDelayed(new Runnable(){  
											  
										 @Override  
										 public void run() {  
											 if (getActivity() == null) return;
											 getActivity().runOnUiThread(new Runnable() {
								
											 @Override
											 public void run() {
												    dialog.dismiss();
												}
											});
									   }  
										 }, 3*1000);  
										
										dialog.btnOK
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												});

									}else{
										showMyDialog("已经收藏！");
									}
								}else{
									showMyDialog("已经收藏！");
								}
							}
						});
			} 
			else{
				showMyDialog("已经收藏！");
			}
		} else {
			//去登陆
			if(mVideoBusiness.isPlay()){
				mVideoBusiness.pause();
			}
			LoginBusiness.goToLogin(getActivity(), "FavouriteActivity");
			AnimUtil.forward(getActivity());
		}
	}




	/**
	 * 获取页面的数据
	 */
	@Override
	public void initData() {
		// Offline, the last successful response for this article is read from SPUtil; if none was
		// cached or it fails to parse, only an error is logged and the page stays empty.
		if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
			// 如果没有网络,加载数据
			String json = SPUtil.getString("artcleInfo_json_"+mArticleId);
			CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(json, CommentInfo2.class);
			if (DetailInfo == null) {
				LogUtils.e("文章详情JSON解析失败");
			} else {
				isCache=true;
				// The detail is always the first element of body; the offline and online paths
				// then run the same two setup calls.
				mDetailInfoBody= DetailInfo.body.get(0);
				setArticleInfo();
				setReplyInfo();
			}
		} else {
			// 有网络,获取数据
			String url = "http://api-server.example/json/artcleInfoV2.htm";
			url += "?artcleId=" + mArticleId;
			// uid is appended only when logged in; the per-user fields read later (zanStatus,
			// collection) come from this response.
			if (LoginBusiness.isLogin()) {
				url += "&uid=" + LoginBusiness.getUid();
			}
			Log.i("文章详情请求url=",url);
			HttpHelperPost.post(url, getActivity(),
					new HttpHelperPost.OnResultListener() {
						@Override
						public void getResult(String result) {
							Log.i("文章详情请求结果=",result);

							CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(result, CommentInfo2.class);
							if (DetailInfo == null) {
								LogUtils.e("文章详情JSON解析失败");
							} else {
								
								// The raw response is cached only after it parses, so the offline
								// path above reads JSON that has already parsed once.
								SPUtil.putString("artcleInfo_json_"+mArticleId, result);
								
								mDetailInfoBody= DetailInfo.body.get(0);
								setArticleInfo();
								setReplyInfo();
							}
						}
					});
		}
	}





	/**
	 * 底下的细节评论信息
	 */
	private void setReplyInfo() {
		// Always asks for page 1; later pages go through getMoreInfo.
		String url = "http://api-server.example/json/commentListV2.htm";
		url += "?currentPage=" + 1;
		url += "&artcleId=" + mArticleId;
		if (LoginBusiness.isLogin()) {
			url += "&uid=" + LoginBusiness.getUid();
		}
		HttpHelperPost.post(url, getActivity(),
				new HttpHelperPost.OnResultListener() {

					@Override
					public void getResult(String result) {
						mReplyInfo = JsonUtils.parseJsonToBean(result,
								CommentReplyInfo.class);
						if (mReplyInfo == null) {
							Log.e("Json解析失败", "显示文章回复的Json");
						} else {
							setListInfo();
						}
					}
				});

	}

	/**
	 * 设置列表最初的信息
	 */
	private void setListInfo() {
		// Derives the paging state from page 1. For example, pageSize 8 and totalPage 3 give
		// alreadyLoads [true, false, false], isToEnd false and mLoadMoreIndex 4.
		CommentReplyInfo.CommentReplyBody commentReplyBody = mReplyInfo.body.get(0);
		mPageSize = (int) commentReplyBody.pageSize;
		mPageCount = (int) commentReplyBody.totalPage;
		alreadyLoads.clear();
		for (int i = 0; i < mPageCount; i++) {
			alreadyLoads.add(false);
		}
		if (mPageCount > 0) {
			alreadyLoads.set(0, true);
		}
		// A single page means nothing more to load. With 0 pages, isToEnd stays false but the
		// no-op scroll listener below means nothing is loaded.
		if (mPageCount == 1) {
			isToEnd = true;
		} else {
			isToEnd = false;
		}
		// First trigger position is half a page, so the next page is requested before the user
		// reaches the end of the first.
		mLoadMoreIndex = mPageSize / 2;
		mCurrentPageIndex = 1;

		mComentBodys = commentReplyBody.objs;
		mAdapter = new AllCommentAdapter(getActivity(), mComentBodys);

		// Multi-page lists get the paging scroll listener and an animated spinner loaded through
		// Glide. The footer stays invisible until a load starts.
		if (mPageCount > 1) {
			// 大于1页
			setListPagerListener(); // 这里做了监听 加载更多
			// 设置加载更多的旋转
			Glide.with(getContext().getApplicationContext())
					.load(R.drawable.loading_more)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(mLoadingMoreImage);

			mFooterView.setClickable(false);
			mFooterView.setEnabled(false);

			mFooterView.setVisibility(View.INVISIBLE);

		}
		// A single page shows the end image in a disabled footer right away.
		if (mPageCount == 1) {
			// 不可点击
			mFooterView.setClickable(false);
			mFooterView.setEnabled(false);
			// 文字变化
			mEndText.setVisibility(View.VISIBLE);
			mLoadingMoreImage.setVisibility(View.INVISIBLE);

			mFooterView.setVisibility(View.VISIBLE);
		}

		// Replaces any earlier listener with one that does nothing, so single-page or empty lists
		// never page.
		if (mPageCount <= 1) {
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int mLastFirstVisibleItem;

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					return;
				}
			});
		}
		// The footer is added before setAdapter, which older Android versions require for footer
		// views to appear.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		// rows 0 hides the comment section title; the EventBus handler shows it again once a new
		// comment is added.
		if (commentReplyBody.rows == 0) {
			mCommentTitle.setVisibility(View.INVISIBLE);
		} else {
			mCommentTitle.setVisibility(View.VISIBLE);
		}

	}

	private void setListPagerListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The first touch scroll clears the two first-time flags; the paging decisions
				// below do not read them.
				if (isFirstExe) {
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
						isFirstExe = false;
						isFirstVisibleEquals0 = false;
					}
				}
				if (isToEnd) {
					return;
				}
				// When scrolling stops with the last visible position beyond the trigger index and
				// pages remain, the next page is loaded.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() > mLoadMoreIndex) {
					if (mPageCount > mCurrentPageIndex) {
						LogUtils.log("加载更多执行");
						getMoreInfo();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isToEnd) {
					// Maps the first visible position to a page flag. With pageSize 8 and
					// firstVisibleItem 4, 4 / 8 + 1 = 1, which is page 2's flag. A load fires only
					// when that page is unrequested and the position equals the trigger exactly.
					boolean contains = alreadyLoads.get(firstVisibleItem
							/ mPageSize + 1);
					if (!contains) {
						if (firstVisibleItem == mLoadMoreIndex) {
							LogUtils.log("加载更多执行");
							getMoreInfo();
						}
					}
				}
			}
		});
	}

	/**
	 * 判断是否滑到了listview的顶部(listview为空，或第一个子控件的top值等于0)
	 * @param view ListView
	 * @return 是否到顶部
	 */
	private boolean listIsAtTop(AbsListView view) {
		// True when the list has no children or its first child's top edge is at 0.
		return view.getChildCount() == 0
				|| view.getChildAt(0).getTop() == 0;
	}




	private void getMoreInfo() {
		// If the page about to be requested is the last, isToEnd is set before the request so that
		// no scroll event asks for more.
		int currentPageIndex = mCurrentPageIndex + 1;
		if (currentPageIndex == mPageCount) {
			isToEnd = true;
		}
		// Shows the footer with the spinner while the page loads.
		mFooterView.setVisibility(View.VISIBLE);
		mEndText.setVisibility(View.INVISIBLE);
		mLoadingMoreImage.setVisibility(View.VISIBLE);
		// 加载更多信息
		String url = "http://api-server.example/json/commentListV2.htm";
		// The pre-increment advances mCurrentPageIndex before the URL is built, so this URL and
		// the flag below both use the new page number.
		url += "?currentPage=" + ++mCurrentPageIndex;
		url += "&artcleId=" + mArticleId;
		if (LoginBusiness.isLogin()) {
			url += "&uid=" + LoginBusiness.getUid();
		}
		// Marks the page as requested before the response arrives, for example page 2 sets index
		// 1; a failed request leaves it marked.
		alreadyLoads.set(mCurrentPageIndex - 1, true);
		HttpHelperPost.post(url, getActivity(),
				new HttpHelperPost.OnResultListener() {
					@Override
					public void getResult(String result) {
						mReplyInfo = JsonUtils.parseJsonToBean(result,
								CommentReplyInfo.class);
						if (mReplyInfo != null) {
							// The next trigger is half a page into the page just loaded: for page
							// 2 with pageSize 8, (2 - 1) * 8 + 4 = 12.
							mLoadMoreIndex = (mCurrentPageIndex - 1) * mPageSize
									+ mPageSize / 2;
							setListMoreInfo();
						}
					}
				});
	}

	private void setListMoreInfo() {
		// Appends the new page to the list the adapter already holds, so existing rows keep their
		// positions.
		CommentReplyInfo.CommentReplyBody commentReplyBody2 = mReplyInfo.body.get(0);
		totalPage = commentReplyBody2.totalPage;
		mComentBodys.addAll(commentReplyBody2.objs);
		mAdapter.notifyDataSetChanged();
		// After the last page the footer shows the end image; otherwise it is hidden until the
		// next load shows it.
		if (isToEnd) {
			mEndText.setVisibility(View.VISIBLE);
			mLoadingMoreImage.setVisibility(View.INVISIBLE);
		} else {
			mFooterView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 设置文章的详细信息
	 */
	protected void setArticleInfo() {
		// Fills the header text, loads the body and sets up video, then adds mHeader as list
		// position 0. Comment rows therefore start at position 1.
		setArticleHeaderInfo();
		setArticleBodyInfo();
		setVideoInfo();
		mListView.addHeaderView(mHeader);
	}

	/**
	 * 设置文章头部的信息
	 */
	private void setArticleHeaderInfo() {
		mTitle.setText("" + mDetailInfoBody.title);
		authorName = mDetailInfoBody.userName;
		// 名字，发布时间
		if (TextUtils.isEmpty(authorName)) {
			authorName = "匿名";
		}
		mAuthorName.setText(authorName);
		mPublishTime.setText(mDetailInfoBody.publishTime);
	}

	/**
	 * 设置文章内部的信息
	 */
	private void setArticleBodyInfo() {
		WebUtil.setWebView(mWebView);
		// Online, the WebView loads normally; offline, LOAD_CACHE_ONLY limits the HTML's resources
		// to what the WebView has already cached.
		if(NetworkUtil.getInstance().isNetworkConnected(getActivity())){
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
		//能连服务器和WiFi的时候加载在线的  
		//network is connected  
		}else{  
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);  
		//这里就是离线加载  
		//network is not connected  
		}
		
		String html=mDetailInfoBody.context;
		
		// context holds the article HTML; a null base URL means relative links in it have no base
		// to resolve against.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
	/**
	 * 设置视频信息
	 */
	private void setVideoInfo() {
		String imagUrl=mDetailInfoBody.thumUrl;
		// A video exists when videoUrl is non-empty. Cached offline data never starts the player,
		// and both branches lock the activity to portrait.
		isHaveVideo=!TextUtils.isEmpty(mDetailInfoBody.videoUrl);
			if (isHaveVideo&&!isCache) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Constant.isHaveVideo=true;
				// The activity's vertical pager is handed to VideoBusiness, and the container is
				// sized from the Constant screen width and video height before init starts the
				// player.
				VerticalViewPager mVerticlePager = (VerticalViewPager)getActivity(). findViewById(R.id.home2_vertical_pager);
				int w = Constant.screenWidth;
				int h = Constant.videoHeight;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
				mVideoContainer.setLayoutParams(params);
				mVideoContainer.setVisibility(View.VISIBLE);
				mVideoBusiness.setParam1(mVerticlePager);
				mVideoBusiness.init(getActivity(), mDetailInfoBody.videoUrl, imagUrl);
			} else {
				// 没有视频或使用的是缓存数据
				Constant.isHaveVideo = false;
				
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		
		}
	
	

	
	
	/**
	 * fragment的onPause中暂停播放
	 */
	
	@Override
	public void onPause() {
		// Playback is paused only when setVideoInfo found a video URL.
		if (isHaveVideo) {
			mVideoBusiness.pause();
		}
		super.onPause();
	}
	

	/**
	 * 释放视频和分享资源
	 */
	@Override
	public void onDestroy() {
		// The player is released only if one may have been set up; the share listener is released
		// here and again in onDestroyView.
		if (isHaveVideo) {
			mVideoBusiness.onDestroy();
		}
		if(mShareBusiness!=null){
			mShareBusiness.removeListener();
		}
		
		super.onDestroy();
	}

	/**
	 * 各大平台分享的代码
	 */
	private void shareTo() {
		if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), "网络不给力");
			return;
		}
		mOverlay.setVisibility(View.GONE);
		
		if(mVideoBusiness.isPlay()){
			mVideoBusiness.pause();
		}
		// The network, overlay and video steps run before this check, so without a loaded detail
		// the panel simply never opens.
		if (mDetailInfoBody == null) {
			return;
		}
		String webUrl = "http://api-server.example/user/share_article.htm";
		webUrl += "?articleId=" + mArticleId;

		String shareImgUrl = mDetailInfoBody.img;

		// Shares the title, the text from Constant.obj.getZy(), the share page URL for this
		// article and the article image, then opens the platform panel.
		mShareBusiness.setContent(mDetailInfoBody.title, Constant.obj.getZy(), webUrl,
				shareImgUrl);
		mShareBusiness.openSharePanel();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only articles with video react to rotation, and only then is super called. The host
		// activity must be FavouriteActivity, because its mVerticlePager is cast and resized.
		if (isHaveVideo) {
			super.onConfigurationChanged(newConfig);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape makes the pager fill its parent with no margins and stops it taking
				// clicks, then hides the floating menu and bottom bar for full screen.
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				params2.setMargins(0, 0, 0, 0);
				((FavouriteActivity) getActivity()).mVerticlePager.setLayoutParams(params2);
				mVideoBusiness.onLandscape();
				((FavouriteActivity) getActivity()).mVerticlePager
						.setClickable(false);			
				isFullScreen = true;
				pathMenu.setVisibility(View.GONE);
				mBottomBar.setVisibility(View.INVISIBLE);


			}
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				// Portrait restores a top margin of 50 dp on the pager and shows the menu and
				// bottom bar again.
				int margintop = DensityUtils.dp2px(getActivity(),
						50);
				params.setMargins(0, margintop, 0, 0);
				((FavouriteActivity) getActivity()).mVerticlePager.setLayoutParams(params);
				mVideoBusiness.onPortrait();
				isFullScreen = false;
				pathMenu.setVisibility(View.VISIBLE);
				mBottomBar.setVisibility(View.VISIBLE);

			}
		}
	}




	/**
	 * 接受消息的Eventbus监听
	 * 
	 * @param messager1
	 */
	public void onEventMainThread(Messager1 messager1) {
		// Events that arrive before the first comment page has built the adapter are dropped.
		if (mComentBodys == null || mAdapter == null) {
			return;
		}
		//listview的刷新
		CommentReplyInfo.Objs objs = new CommentReplyInfo().new Objs();
		objs.cid = messager1.cid;
		objs.time = "刚刚";
		objs.content = messager1.content;
		objs.sendUser = objs.getInstance();
		objs.sendUser.userName = messager1.trueName;
		objs.sendUser.userImg = messager1.user_img;
		objs.sendUser.uid = LoginBusiness.getUid();
		objs.zanNum = messager1.zanNum;
		objs.zanStatus = messager1.zanStatus;
		mCommentTitle.setVisibility(View.VISIBLE);
		// Inserted at index 0, so the new comment appears first, directly under the header.
		mComentBodys.add(0, objs);
		mCommentTitle.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		// For single-page or empty lists, the footer is switched to its end state so the list
		// visibly ends after the new row.
		if (mPageCount <= 1) {
			mFooterView.setClickable(false);
			mFooterView.setEnabled(false);
			mEndText.setVisibility(View.VISIBLE);
			mLoadingMoreImage.setVisibility(View.INVISIBLE);

			mFooterView.setVisibility(View.VISIBLE);
		}
		// After 300 ms, scrolls so that position 1, the first comment after the header, sits 180
		// pixels from the top of the list.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.requestFocusFromTouch();
				if (mListView.getCount() > 0) {
					mListView.setSelectionFromTop(1, 180);
				}
			}
		}, 300);
	}




	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the register in init; mShareBusiness is non-null here because initView always
		// creates it.
		EventBus.getDefault().unregister(this);
		mShareBusiness.removeListener();
	}

	/**
	 * 显示提示框
	 * 
	 * @param prompt
	 */
	private void showMyDialog(String prompt) {
		// Shows a message with only an OK button, and closes it automatically after 3 seconds
		// unless the fragment has been detached.
		final MyDialog mDialog1 = new MyDialog(getActivity(), prompt);
		mDialog1.show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mDialog1.dismiss();
					}
				});
			}
		}, 3 * 1000);
		mDialog1.btnCancel.setVisibility(View.GONE);
		mDialog1.btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog1.dismiss();
			}
		});
	}

}
