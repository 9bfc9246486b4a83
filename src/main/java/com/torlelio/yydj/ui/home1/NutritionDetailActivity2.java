/*
 * Shows one article as a scrolling page: the article sits in a list header and its comments fill
 * the list below it. On creation it shows a loading dialog, fetches the article by the id passed
 * in the intent, builds the header, and only then fetches the first comment page and attaches the
 * adapter. The comment list inside mReplyInfo is shared with the adapter, so later page loads and
 * refreshes edit that list in place and notify the adapter. Replies typed into the PostReplyView
 * go through reply(), which reloads page one after a successful top-level reply.
 */
package com.torlelio.yydj.ui.home1;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimBlur;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.HttpHelperPost.OnResultListener;
import com.torlelio.yydj.info.CommentInfo2;
import com.torlelio.yydj.info.CommentInfos;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.info.CommentReplyInfo.CommentReplyBody;
import com.torlelio.yydj.info.CommentReplyInfo.Objs;
import com.torlelio.yydj.info.postparagraph.PostParagraph;
import com.torlelio.yydj.ui.nutritiondetail.Reply1Adapter;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.WebUtil;
import com.torlelio.yydj.widgets.PostReplyView;
import com.torlelio.yydj.widgets.PostReplyView.ConfirmListener;
import com.torlelio.yydj.widgets.PostReplyView.PostReplyActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NutritionDetailActivity2 extends PostReplyActivity {
	private String mArticleId;

	private RelativeLayout mVideoContainer;
	private RelativeLayout mBackButton;
	private ImageView mReturnTop;

	private ListView mListView;
	private Reply1Adapter mAdapter;

	private CommentInfo2.CommentBody mDetailInfoBody;

	private CommentReplyInfo mReplyInfo;
	/**
	 * Page count reported by the comment server. It is compared with pageNum to decide whether
	 * more pages exist, and it is replaced on every refresh.
	 */
	private long totalPage;
	/**
	 * Last comment page requested. It starts at 1 because getReplyInfo always loads page one.
	 */
	private int pageNum = 1;

	private RelativeLayout mRootView;
	private ShareBusiness mShareBusiness;
	private VideoBusiness mVideoBusiness;
	/**
	 * Gates every VideoBusiness call in pause, stop, destroy, rotation and back handling. Only
	 * setVideoInfo assigns it, so until the article loads those calls are skipped.
	 */
	private boolean isHaveVideo;

	private LoadingDialog mLoadingDialog;

	@Override
	public void initOnCreate() {
		AnimUtil.jump(this);
		setContentView(R.layout.activity_nutrition_detail2);
		// init must run before getInfo, because the request uses mArticleId and its callbacks
		// dismiss mLoadingDialog.
		init();
		getInfo();
	}

	/** 初始化数据 */
	private void init() {
		mLoadingDialog = LoadingDialog.getLoading(this);
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
		}
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(this);

		// Read from the intent extra "ArticleId". The value is appended unencoded to every
		// article, comment, like and share URL.
		mArticleId = getIntent().getStringExtra("ArticleId");
		mVideoBusiness = new VideoBusiness();

		initUI();
	}

	private void initUI() {
		initView();
		initStyle();
		initListener();
	}

	private void initStyle() {
		// An empty 40dp TextView added as a list footer leaves a blank strip after the last
		// comment.
		TextView footerView = new TextView(this);
		int w = LayoutParams.MATCH_PARENT;
		int h = DensityUtils.dp2px(this, 40);
		LayoutParams params = new LayoutParams(w, h);
		footerView.setLayoutParams(params);
		mListView.addFooterView(footerView);
		// 设置背景透明，与外层窗体融为一体
		mListView.setBackgroundResource(android.R.color.transparent);

		// 设置模糊
		Bitmap sendBitmap = ImageUtil.resourceToBitmap(this,
				R.drawable.food);
		// Blurs the bundled food image with radius 100 and uses it as the root background. The
		// transparent list and WebView let it show through.
		Bitmap flurBitmap = AnimBlur.fastblur(this, sendBitmap, 100);
		mRootView.setBackgroundDrawable(new BitmapDrawable(flurBitmap));
	}

	private View mHeader;

	private TextView mTitle;
	private ImageView mPortrait;
	private TextView mName;
	private WebView mWebView;
	private ImageView mAgreeeImage;
	private TextView mAgreeNum;
	private TextView mShareNum;

	private TextView mGoodsTitle;

	private TextView mLook;

	private void initView() {
		mRootView = (RelativeLayout) findViewById(R.id.home1_root_wrapper);
		mListView = (ListView) findViewById(R.id.nutrition_detail_list_view);
		mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
		mBackButton = (RelativeLayout) findViewById(R.id.nutrition_back);
		mReturnTop = (ImageView) findViewById(R.id.nutrition_detail_return_top);
		mPostReplyView = (PostReplyView) findViewById(R.id.postdetail_prv);

		// Inflated without a parent. It is added to the list only after the article arrives, in
		// setListViewHeader.
		mHeader = View.inflate(this, R.layout.nutrition_detail2_header, null);
		mTitle = (TextView) mHeader.findViewById(R.id.tv_title);
		mPortrait = (ImageView) mHeader.findViewById(R.id.im_portrait);
		mName = (TextView) mHeader.findViewById(R.id.tv_name);
		mWebView = (WebView) mHeader.findViewById(R.id.tv_main);

		mAgreeeImage = (ImageView) mHeader
				.findViewById(R.id.nutrition_agree_image);
		mAgreeNum = (TextView) mHeader.findViewById(R.id.nutrition_agree_num);
		mShareNum = (TextView) mHeader.findViewById(R.id.nutrition_share_num);
		mLook = (TextView) mHeader.findViewById(R.id.tv_look);
		mAgreeButton = (LinearLayout) mHeader.findViewById(R.id.nutrition_agree);
		mShareButton = (LinearLayout) mHeader.findViewById(R.id.ll_share);
		mReleaseTime = (TextView) mHeader.findViewById(R.id.home2_publish_time);
	}

	private void initListener() {
		mReturnTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 0 is the article header, so this scrolls back to the top of the
				// article.
				mListView.setSelection(0);
			}
		});

		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// A finger-driven scroll closes the reply input and points the next reply back at
				// the article's author. This reads the loaded article body.
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mPostReplyView.stopInput("回复:楼主");
					relayUid = "" + mDetailInfoBody.userId;
					initReplyView();
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					int scrolled = mListView.getLastVisiblePosition();
					System.out.println("scrolled==" + scrolled);
					// The return-to-top button appears only once the last visible position passes
					// 3. For example, position 5 shows it and position 3 hides it.
					if (scrolled <= 3) {
						mReturnTop.setVisibility(View.INVISIBLE);
					} else {
						mReturnTop.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backToPrevious();
			}
		});
	}

	/** 获取文章详情信息 */
	private void getInfo() {
		String url = "http://app.nutrition.example/json/artcleInfo.htm";
		url += "?artcleId=" + mArticleId;
		LogUtils.e("文章详情Url=" + url);
		HttpHelperPost.post(url, this, new OnResultListener() {

			@Override
			public void getResult(String result) {
				LogUtils.e("文章详情result=", result);
				CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(result,
						CommentInfo2.class);
				if (DetailInfo == null) {
					LogUtils.e("文章详情JSON解析失败");
					mLoadingDialog.dismiss();
					return;
				} else {
					// Only the first element of body is used as the article.
					mDetailInfoBody = DetailInfo.body.get(0);
					setArticleInfo();
					// Comments are requested only after the header is built, so the header is
					// already attached when setAdapter runs.
					getReplyInfo();
				}
			}
		});
	}

	protected void setArticleInfo() {
		setListViewHeader();
		mLoadingDialog.dismiss();
	}

	private void setListViewHeader() {
		setArticleHeaderInfo();
		setArticleBodyInfo();
		setVideoInfo();
		setArticleFooterInfo();
		setGoodsInfo();
		// Added last, after every header view has been filled in.
		mListView.addHeaderView(mHeader);
	}

	private void setArticleHeaderInfo() {
		mName.setText("" + mDetailInfoBody.userName);
		mTitle.setText("" + mDetailInfoBody.title);
		// user_img is treated as a path relative to the server root.
		ImageUtil.show4("http://app.nutrition.example/" + mDetailInfoBody.user_img,
				mPortrait);
	}

	private void setArticleBodyInfo() {
		WebUtil.setWebView(mWebView);
		// Colour 0 is fully transparent, so the blurred root background shows behind the article
		// HTML.
		mWebView.setBackgroundColor(0);

		String html = mDetailInfoBody.context;
		mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	private void setVideoInfo() {
		String url = mDetailInfoBody.thumUrl;
		isHaveVideo = (false);
		if (isHaveVideo) {
			mVideoContainer.setVisibility(View.VISIBLE);
			mVideoBusiness.init(this, mDetailInfoBody.videoUrl, url);
		}
	}

	@Override
	public void onPause() {
		if (isHaveVideo) {
			mVideoBusiness.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (isHaveVideo) {
			mVideoBusiness.onStop();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (isHaveVideo) {
			mVideoBusiness.onDestroy();
		}
		if (mShareBusiness != null) {
			mShareBusiness.removeListener();
		}
		super.onDestroy();
	}

	private LinearLayout mAgreeButton;
	private LinearLayout mShareButton;
	private TextView mReleaseTime;

	private void setArticleFooterInfo() {
		mAgreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginBusiness.isLogin()) {
					// 点击点赞效果添加
					mAgreeNum.setText("" + "("
							+ (mDetailInfoBody.zanNum + 1) + ")");
					mAgreeeImage.setImageResource(R.drawable.dianzhanhou_3x);
					String url = "http://app.nutrition.example/json/zanclick.htm";
					url += "?uid=" + LoginBusiness.getUid();
					url += "&type=" + 1;
					url += "&id=" + mArticleId;
					HttpHelperPost.post(url, NutritionDetailActivity2.this,
							new OnResultListener() {
								@Override
								public void getResult(String result) {
								}
							});
				} else {
					LoginBusiness.goToLogin(NutritionDetailActivity2.this,
							"NutritionDetailActivity");
				}
			}
		});
		mAgreeNum.setText("(" + mDetailInfoBody.zanNum + ")");
		mShareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo();
			}
		});
		mShareNum.setText("(" + mDetailInfoBody.shareCount + ")");
		mReleaseTime.setText(mDetailInfoBody.publishTime);
		mLook.setText("" + mDetailInfoBody.readNum);
	}

	private void setGoodsInfo() {
	}

	private void shareTo() {
		String url = "http://app.nutrition.example/user/share_article.htm";
		url += "?articleId=" + mArticleId;
		mShareBusiness.setContent("营养到家", mDetailInfoBody.title, url);
		mShareBusiness.openSharePanel();
	}

	protected void getReplyInfo() {

		String url = "http://app.nutrition.example/json/commentList.htm";
		// Always page one; later pages come from updateListView.
		url += "?currentPage=" + 1;
		url += "&artcleId=" + mArticleId;
		HttpHelperPost.post(url, this, new OnResultListener() {

			@Override
			public void getResult(String result) {
				mReplyInfo = JsonUtils.parseJsonToBean(result,
						CommentReplyInfo.class);
				if (mReplyInfo == null) {
					mLoadingDialog.dismiss();
					return;
				} else {
					// totalPage comes from the first body element and decides, in
					// setListViewListener, whether paging is enabled.
					CommentReplyBody commentReplyBody = mReplyInfo.body.get(0);
					totalPage = commentReplyBody.totalPage;
					// The adapter is built on mReplyInfo itself. Refresh and paging therefore
					// modify its objs list instead of creating a new adapter.
					mAdapter = new Reply1Adapter(NutritionDetailActivity2.this,
							mReplyInfo, mPostReplyView);
					mListView.setAdapter(mAdapter);
					setListViewListener();
					mLoadingDialog.dismiss();
				}
			}
		});
	}

	protected void setListViewListener() {

		// 数据大于1页时再加监听
		if (totalPage > 1) {
			// A ListView holds one scroll listener, so this replaces the one set in initListener
			// (return-to-top visibility and reply reset) when there is more than one page.
			mListView.setOnScrollListener(new OnScrollListener() {

				private int currentScreenLastItemIndex;

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Loads the next page only when scrolling stops with the tracked index exactly
					// equal to getCount() - 2. For example, firstVisibleItem 10 with 7 visible
					// rows gives 15, which triggers only when getCount() is 17.
					if (scrollState == SCROLL_STATE_IDLE
							&& currentScreenLastItemIndex == mAdapter
									.getCount() - 2) {
						updateListView();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Uses the same -2 offset as the check in onScrollStateChanged; the two must
					// change together.
					currentScreenLastItemIndex = firstVisibleItem
							+ visibleItemCount - 2;
				}
			});
		}
	}

	/**
	 * Uid the next reply is addressed to. A touch scroll resets it to the article author's id.
	 */
	public String relayUid;

	/**
	 * 回复
	 * 
	 * @param relayUid
	 *            回复人的uid
	 * @param commentId
	 *            回复人的回复id
	 */
	public void reply(final int tier, String result, String relayUid,
			List<PostParagraph> paragraphs, String commentId) {
		if (!LoginBusiness.isLogin()) {
			LoginBusiness.goToLogin(NutritionDetailActivity2.this,
					"NutritionDetailActivity2");
			mLoadingDialog.dismiss();
			return;
		}
		// Uid kept in preferences, or 0 when none has been saved.
		long uid = SpUtils.getLong("uid", 0,
				NutritionDetailActivity2.this);
		String context = result;

		// Rejected only when both the text and the paragraph list are empty. A plain text reply
		// passes null paragraphs.
		if (TextUtils.isEmpty(context)
				&& (paragraphs == null || paragraphs.size() == 0)) {
			ToastUtils.show(NutritionDetailActivity2.this, "回复内容为空");
			mLoadingDialog.dismiss();
		} else {
			String url = "http://app.nutrition.example/json/commentSave.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", "" + uid);
			params.addBodyParameter("relayUid", relayUid);
			params.addBodyParameter("commentId", commentId);
			params.addBodyParameter("context", context);
			params.addBodyParameter("artcleId", mArticleId);
			if (paragraphs != null) {
				if (paragraphs.size() > 0) {
					// Starts at index 1 because onFinishButtonClick already sends paragraph 0's
					// content as context. Each later paragraph adds one accessoryId and one
					// access_str pair, in list order.
					for (int i = 1; i < paragraphs.size(); i++) {
						params.addBodyParameter("accessoryId",
								"" + paragraphs.get(i).getAccessoryId());
						params.addBodyParameter("access_str",
								"" + paragraphs.get(i).getContent());
					}
				}
			}

			HttpHelperPost.post(url, params, this, new OnResultListener() {

				@Override
				public void getResult(String result) {
					CommentInfos commentInfos = JsonUtils.parseJsonToBean(
							result, CommentInfos.class);
					if (commentInfos == null) {
						LogUtils.e("提交回复json解析失败");
						mLoadingDialog.dismiss();
						ToastUtils.show(NutritionDetailActivity2.this, "回复失败");
						return;
					} else {
						String status = commentInfos.status;
						// Status "1" means success. In that case the dialog is not dismissed here;
						// for tier 1, refreshListView's callback dismisses it.
						if (status.equals("1")) {
							ToastUtils.show(NutritionDetailActivity2.this,
									"回复成功");

							if (tier == 1) {
								refreshListView();
							}
						} else {
							mLoadingDialog.dismiss();
							ToastUtils.show(NutritionDetailActivity2.this,
									commentInfos.msg);
						}
					}
				}
			});
		}
	}

	// 评论完成后刷新列表信息
	protected void refreshListView() {

		String url = "http://app.nutrition.example/json/commentList.htm";
		url += "?currentPage=" + 1;
		url += "&artcleId=" + mArticleId;
		HttpHelperPost.post(url, this, new OnResultListener() {

			@Override
			public void getResult(String result) {
				CommentReplyInfo info2 = JsonUtils.parseJsonToBean(result,
						CommentReplyInfo.class);
				if (info2 == null) {
					mLoadingDialog.dismiss();
					return;
				} else {
					// Refills the list the adapter already holds, instead of swapping in info2, so
					// the adapter sees the new rows after notifyDataSetChanged.
					ArrayList<Objs> objs = mReplyInfo.body.get(0).objs;
					objs.clear();
					objs.addAll(info2.body.get(0).objs);
					mAdapter.notifyDataSetChanged();
					// Position 1 is the first row after the article header, so the view lands on
					// the newest comments.
					mListView.setSelection(1);

					// 更新总页数
					totalPage = info2.body.get(0).totalPage;
					// The next load-more then requests page 2 again, matching the reloaded first
					// page.
					pageNum = 1;

					mLoadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 底部加载更多
	 */
	protected void updateListView() {
		// pageNum is incremented before the check. With totalPage 2, the first call fetches page
		// 2; later calls push it to 3, 4 and so on and only show the toast, until a refresh resets
		// it.
		pageNum++;
		if (pageNum > totalPage) {
			ToastUtils.showL(NutritionDetailActivity2.this, "没有更多回复了");
		} else {
			ToastUtils.showL(NutritionDetailActivity2.this, "加载更多数据");
			String url = "http://app.nutrition.example/json/commentList.htm";
			url += "?currentPage=" + pageNum;
			url += "&artcleId=" + mArticleId;

			HttpHelperPost.post(url, this, new OnResultListener() {

				@Override
				public void getResult(String result) {
					CommentReplyInfo info2 = JsonUtils.parseJsonToBean(result,
							CommentReplyInfo.class);
					if (info2 == null) {
						mLoadingDialog.dismiss();
						return;
					} else {
						// New rows are appended after the existing ones in the shared list.
						ArrayList<Objs> objs = mReplyInfo.body.get(0).objs;
						objs.addAll(info2.body.get(0).objs);
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 监听屏幕旋转
		if (isHaveVideo) {
			// Landscape hides the reply bar and the return-to-top button. Portrait restores only
			// the reply bar, and the next idle scroll decides the button's visibility.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mVideoBusiness.onLandscape();
				mPostReplyView.setVisibility(View.INVISIBLE);
				mReturnTop.setVisibility(View.INVISIBLE);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				mVideoBusiness.onPortrait();
				mPostReplyView.setVisibility(View.VISIBLE);
			}
		}
	}

	private PostReplyView mPostReplyView;

	/**
	 * 初始化回复界面
	 */
	private void initReplyView() {
		// Both buttons pass tier 1 and an empty commentId, so replies sent from here are top-level
		// and trigger a list refresh on success.
		mPostReplyView.setConfirmListener(new ConfirmListener() {

			@Override
			public String getButtonText() {
				return "发送";
			}

			@Override
			public void onSendButtonClick(String result) {
				mLoadingDialog.show();
				reply(1, result, relayUid, null, "");
			}

			@Override
			public void onFinishButtonClick(List<PostParagraph> paragraphs) {
				System.out.println("我要评论图片啦");
				// Paragraph 0's content becomes the reply text, and reply() sends the remaining
				// paragraphs as attachments.
				reply(1, "" + paragraphs.get(0).getContent(), relayUid,
						paragraphs, "");
			}
		});
	}

	private void backToPrevious() {
		finish();
		// The exit transition is set right after finish so it applies to this activity closing.
		AnimUtil.backVerticle(this); // 结束动画
	}

	@Override
	public void onBackPressed() {
		// 判断是否全屏, 是则取消全屏
		if (isHaveVideo && mVideoBusiness.isCurrentLandscape) {
			// While a video is fullscreen, back first returns to portrait and resets the
			// fullscreen button image. Only a second press leaves the page.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 替换全屏按钮图片
			ImageView videoBtn2 = (ImageView) mVideoContainer
					.findViewById(R.id.video_btn2);
			videoBtn2.setImageResource(R.drawable.video_change_big);
			mVideoBusiness.isCurrentLandscape = false;
		} else {
			backToPrevious();
		}
	}

}
