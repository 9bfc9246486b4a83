/*
 * Drives one product's detail screen: it loads the goods detail, the buyer evaluations and the
 * cart count, then offers an add-to-cart popup for picking specs and quantity. onCreate shows a
 * loading dialog, binds views, and initData fires getInfo, setCartnum and the first evaluation
 * page. getInfo's callback fills bodyEntity and the name, price and photo fields, then setInfo
 * fills the banner, badges, avatars and rotating promo text. Cart, share, chat and the badge
 * dialog all read those fields, which only the detail response fills. The popup's views, quantity
 * and price live in fields that confirmSubmit reads when the confirm button is tapped.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.NormsAdapter;
import com.torlelio.yydj.adapter.ShoppingCommentAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.NetworkBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.ArtclesInfo;
import com.torlelio.yydj.info.CartBusiness;
import com.torlelio.yydj.info.CommentInfo2;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.info.GoodsCartNumInfo;
import com.torlelio.yydj.info.GoodsCommentBean;
import com.torlelio.yydj.info.GoodsCommentInfo;
import com.torlelio.yydj.info.GoodsInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.SubjectsInfo;
import com.torlelio.yydj.info.commodity.Body;
import com.torlelio.yydj.info.commodity.Commodity;
import com.torlelio.yydj.info.commodity.GoodsSpecssMapVal;
import com.torlelio.yydj.info.commodity.SpecificationInfo;
import com.torlelio.yydj.listener.AddCartAnimatorListener;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.home2.CustomerLoginActivity;
import com.torlelio.yydj.ui.shopping.ShoppingCartActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.FontUtil;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.AutoTextView;
import com.torlelio.yydj.view.BiaozhuViewHolderView;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.RoundedImageView;
import com.torlelio.yydj.view.SubjectViewHolderView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The activity is its own click listener; onClick dispatches on view id, including the popup's
 * confirm button, which addCart wires up each time the popup is built.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	String zy;

	String goodsName;
	String goodsCurrentPrice;
	String goodsPhoto;
	String imageUrl;
	private int artId;
	private GoogleApiClient client;
	private boolean isCache = false;
	private boolean isAlreadyFavourite = false;
	private String goodsId;
	private NetworkBusiness networkBusiness;
	String Zy;
	private View mHeader;
	private ShoppingCommentAdapter shoppingCommentAdapter;

	private int artcleId;
	private WebView zhuanti_webview;
	private WebView wb_jiedu;
	private RelativeLayout rlThought;
	private RelativeLayout rl_goods_detail;
	private View bottom_view;
	private ImageLoader mLoader;
	private Body body;
	private AutoTextView tv_youhui;
	private LinearLayout ll_back, ll_share, ll_comment, ll_shoucang, llRecommend, llLook, ll_bottom, ll_back1;
	private LinearLayout llShare;
	private TextView tvSubjectName, tv_subject_name, tv_biaoshi, tv_bz01, tv_bz02, tv_bz03;
	private TextView tv_content, tv_shopping_price, tv_youhui1, tv_perpon_num, tv_name, tv_good_name, tv_commodity_red_dot, tv_commodity_red_dot1;
	private TextView textview_01, textview_02, textview_03, tv_tiwen;
	private TextView tv_kefu;
	private RoundedImageView iv_photo;
	private RoundedImageView photo_01, photo_02, photo_03, photo_04, photo_05;
	private TextView mRedDot;
	private ConvenientBanner convent_banner;
	private LinearLayout ll_commodity_gotocart1;
	private Button btn_shopping_cart;
	private ImageView iv_guojia1, iv_guojia2, iv_guojia3, iv_bzimage01, iv_bzimage02, iv_bzimage03, im_delect;
	private View fontView;
	private ImageView iv_tiwen;
	private ImageView iv_xiala;
	private GoodsCommentInfo goodsParamBean;
	private List<GoodsCommentInfo.BodyEntity.ObjsEntity> objs;
	private List<GoodsCommentBean.BodyEntity.ObjsEntity> objsEntityList;
	private GoodsInfo.BodyEntity bodyEntity;
	private SubjectsInfo subjectsInfo;
	private CommentInfo2.CommentBody mDetailInfoBody;
	private List<String> imageUrls;
	private ListViewForScrollView subject_listview;
	/**
	 * totalPage and rows are read from the first evaluation page by initMyData and gate further
	 * page requests in the list's scroll listener.
	 */
	private long totalPage;
	private int rows;
	private long uid;
	private PopupWindow popupWindow;
	private TextView mInventory, mPrice;
	private ImageView mMainImage;
	public TextView mSpecInventory, mSpecPrice;
	private TextView specWord;
	private Button mAdd, mMinus;
	public EditText mNum;
	public Button mConfirm;
	private LinearLayout specContainer;
	private int listSize;
	private List<String> mList;
	private ImageView ivShare;
	private ImageView ivThought;
	private TextView etThought;
	private List<SubjectsInfo.BodyEntity.GoodsEntity> mGoodsList;
	private List<SubjectsInfo.BodyEntity> mBodysList;
	private ShoppingCommentAdapter mAdapter;
	private List<ArtclesInfo> mArtclesInfos;
	private ListViewForScrollView mListViewRecommend;
	private ListViewForScrollView mListViewComments;
	private ListViewForScrollView mListViewGoods;
	private ArrayList<CommentReplyInfo.Objs> mComentBodys;
	private CommentReplyInfo mReplyInfo;
	private TextView mNumName;
	private ImageView mFavouriteImage;
	private TextView mFavouriteNum;
	private View mFooterView;
	private ImageView mEndText;
	private ImageView mLoadingMoreImage;
	private WebView mWebview;
	private ImageView mAddCartAnimImage;
	private int mLastPageFirstItemIndex;
	private long mTotalItemCount;
	private RelativeLayout mVideoContainer;
	private ShareBusiness mShareBusiness;
	private String url = "http://shop.example/json/goods.htm";
	private String commentsUrl = "http://shop.example/json/commentListV2.htm";
	private String type = "type";
	private boolean isFirstVisibleEquals0 = true;
	boolean isFirstExe = true;
	private int mLoadMoreIndex = 5;
	private ArrayList<Boolean> alreadyLoads = new ArrayList<Boolean>();
	private int mPageSize = 8;
	private int mCurrentPageIndex = 1;
	private int mPageCount = 1;
	public boolean isFullScreen = false;
	private int mid;
	private boolean isOpen = false;
	private LoadingDialog loadingDialog;
	private ScrollView sv;
	private ScrollView sv1;
	/**
	 * Filler avatars for buyer slots with no real photo; setInfo uses them in order from index 0
	 * and never goes past index 3.
	 */
	private int[] touxiangs = {R.drawable.substitute1, R.drawable.substitute2, R.drawable.substitute3, R.drawable.substitute4, R.drawable.substitute5};
	private Handler mHandler = new Handler();
	/**
	 * Next evaluation page to request. The value 1 selects the first-page branch of
	 * getCommmentInfo, and the scroll listener raises it before each further request.
	 */
	private int currentPage = 1;
	private int currentPage2;

	private boolean isPopupWindow = false;
	/**
	 * Quantity kept in step with mNum by the plus and minus buttons; confirmSubmit reads the text
	 * field through getInputNum rather than this value.
	 */
	public int goodsNum = 1;
	/**
	 * Unit price sent with the cart item: addCart seeds it with the current price and
	 * getPriceBySpec replaces it when a spec combination matches.
	 */
	public double goodsSpecPrice = 0;
	/**
	 * Set to "ok" or "failure" by the cart response and to "clickOutside" by closePopupWindow.
	 */
	protected String trigger = "failure";
	/**
	 * Chosen spec values keyed by spec value id; being a TreeMap, it iterates ids in ascending
	 * order, which both setSpecWord and getPriceBySpec depend on.
	 */
	private TreeMap<Integer, String> selectedSpecVal = new TreeMap<Integer, String>();
	private List<SpecificationInfo> specInfos = new ArrayList<SpecificationInfo>();
	/**
	 * Stock ceiling for the plus button; addCart assigns it from goodsInventory only in the branch
	 * for goods without spec values.
	 */
	public int kcCount;
	private LinearLayout llBottom;
	private boolean isHaveVideo;
	private boolean isToEnd;
	private LinearLayout ll_commodity_gotocart;
	private String url2;
	/**
	 * Guards evaluation paging: true means no later-page request is in flight, so the scroll
	 * listener may start one.
	 */
	boolean loaded = true;

	/**
	 * Rotates the promo lines in tv_youhui, advancing one step per run and reposting itself every
	 * 2000 ms.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			tv_youhui.next();
			listSize++;
			// Resetting to mList.size() maps back to index 0, because size % size is 0.
			if (listSize >= Integer.MAX_VALUE) {
				listSize = mList.size();

			}
			// listSize starts at mList.size(), so with three lines the first run moves it from 3
			// to 4 and shows index 4 % 3 = 1, then 2, then 0.
			tv_youhui.setText(mList.get(listSize % mList.size()));
			// With one or zero lines there is nothing to rotate, so the runnable stops after this
			// run.
			if (mList.size() > 1) {
				mHandler.postDelayed(this, 2000);
			}
		}
	};

	/**
	 * Horizontal distance for the add-to-cart flight; 0 means not yet computed, and addCartAnim
	 * fills it once and reuses it.
	 */
	private float mAnimDistance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail3);
		// Shown before any request starts; the getInfo callback dismisses it.
		loadingDialog = LoadingDialog.getLoading(GoodsDetailActivity.this);
		loadingDialog.show();
		// initView has to run first, because initData and the response callbacks it starts write
		// into the views bound there.
		initView();
		initData();
	}

	private void initClickListener() {
		ll_back.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		tv_kefu.setOnClickListener(this);
		ll_commodity_gotocart1.setOnClickListener(this);
		btn_shopping_cart.setOnClickListener(this);
		iv_xiala.setOnClickListener(this);
		tv_tiwen.setOnClickListener(this);
		iv_tiwen.setOnClickListener(this);
		iv_guojia1.setOnClickListener(this);
		iv_guojia2.setOnClickListener(this);
		iv_guojia3.setOnClickListener(this);
		// Evaluation paging: every scroll event may request the next page, and the loaded flag
		// keeps it to one request at a time.
		subject_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mAdapter != null && goodsParamBean != null && goodsParamBean.getBody().get(0).getObjs() != null) {
					LogUtils.e("集合大小", goodsParamBean.getBody().get(0).getObjs().size() + "");
					LogUtils.e("mAdapter数量", "总" + mAdapter.getCount());
				}
				// A page is requested only when none is in flight, the first page reported a
				// nonzero row count, and more pages remain; with totalPage 3, scrolling fetches
				// pages 2 and 3, then stops.
				if (loaded) {
					if (rows != 0) {
						if (currentPage < totalPage) {
							LogUtils.e("msg", "加载更多" + currentPage + "次");
							currentPage += 1;
							// Cleared before the request so further scroll events do nothing until
							// the later-page callback sets it back.
							loaded = false;
							getCommmentInfo();

						}
					}

				}
			}
		});
	}

	private void initView() {
		rl_goods_detail = (RelativeLayout) findViewById(R.id.rl_goods_detail);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
		iv_photo = (RoundedImageView) findViewById(R.id.iv_photo);//头像照
		tv_name = (TextView) findViewById(R.id.tv_name);

		textview_01 = (TextView) findViewById(R.id.textview_01);
		textview_02 = (TextView) findViewById(R.id.textview_02);
		textview_03 = (TextView) findViewById(R.id.textview_03);

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_tiwen = (TextView) findViewById(R.id.tv_tiwen);
		wb_jiedu = (WebView) findViewById(R.id.wb_jiedu);

		tv_shopping_price = (TextView) findViewById(R.id.tv_shopping_price);
		tv_youhui = (AutoTextView) findViewById(R.id.tv_youhui);
		tv_perpon_num = (TextView) findViewById(R.id.tv_perpon_num);

		tv_kefu = (TextView) findViewById(R.id.tv_kefu);

		// This lookup and the tv_commodity_red_dot lookup below use the same id, so both fields
		// hold one view; setCartnum writes through tv_commodity_red_dot.
		tv_commodity_red_dot1 = (TextView) findViewById(R.id.tv_commodity_red_dot);
		convent_banner = (ConvenientBanner) findViewById(R.id.convent_banner);
		iv_guojia1 = (ImageView) findViewById(R.id.iv_guojia1);
		iv_guojia2 = (ImageView) findViewById(R.id.iv_guojia2);
		iv_guojia3 = (ImageView) findViewById(R.id.iv_guojia3);
		iv_tiwen = (ImageView) findViewById(R.id.iv_tiwen);
		photo_01 = (RoundedImageView) findViewById(R.id.photo_01);
		photo_02 = (RoundedImageView) findViewById(R.id.photo_02);
		photo_03 = (RoundedImageView) findViewById(R.id.photo_03);
		photo_04 = (RoundedImageView) findViewById(R.id.photo_04);
		photo_05 = (RoundedImageView) findViewById(R.id.photo_05);
		iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
		zhuanti_webview = (WebView) findViewById(R.id.zhuanti_webview);
		subject_listview = (ListViewForScrollView) findViewById(R.id.subject_list2);


		// Bound to the ll_commodity_gotocart id, which is the case onClick tests to open the cart.
		ll_commodity_gotocart1 = (LinearLayout) findViewById(R.id.ll_commodity_gotocart);
		btn_shopping_cart = (Button) findViewById(R.id.btn_shopping_cart);
		tv_commodity_red_dot = (TextView) findViewById(R.id.tv_commodity_red_dot);

		tv_biaoshi = (TextView) findViewById(R.id.tv_biaoshi);
		iv_bzimage01 = (ImageView) findViewById(R.id.iv_bzimage01);
		iv_bzimage02 = (ImageView) findViewById(R.id.iv_bzimage02);
		iv_bzimage03 = (ImageView) findViewById(R.id.iv_bzimage03);
		tv_bz01 = (TextView) findViewById(R.id.tv_bz01);
		tv_bz02 = (TextView) findViewById(R.id.tv_bz02);
		tv_bz03 = (TextView) findViewById(R.id.tv_bz03);
		// The footer is added here, before getCommmentInfo sets the list adapter, so it is in
		// place when the first page arrives.
		mFooterView = View.inflate(GoodsDetailActivity.this, R.layout.home2_list_footer, null);
		mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
		mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
		// Glide plays the loading drawable in the footer and caches its source data on disk.
		Glide.with(getApplicationContext()).load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
		subject_listview.addFooterView(mFooterView);

		mAddCartAnimImage = (ImageView) findViewById(R.id.goodsdetail_iv_anim);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

		bottom_view = findViewById(R.id.bottom_view);
		sv = (ScrollView) findViewById(R.id.zhuanti_sv);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the promo rotation so the handler no longer posts into a finished activity.
		mHandler.removeCallbacks(runnable);
		EventBus.getDefault().unregister(this);
		if (mShareBusiness != null)
			mShareBusiness.removeListener();
	}

	protected void initData() {
		objs = new ArrayList<>();
		// Starts the page scrolled to the top.
		sv.smoothScrollTo(0, 0);
		ll_back.setVisibility(View.VISIBLE);
		// mList and mLoader must exist before getInfo's callback runs setInfo, which adds promo
		// lines and loads images through them.
		mList = new ArrayList<>();
		mLoader = ImageLoader.getInstance();
		Intent intent = getIntent();
		// Only logged here; setCartnum and startkefu read the uid preference again for themselves.
		uid = SpUtils.getLong("uid", 0, this);
		LogUtils.e("goodsDetail uid ==", uid + "");
		if (intent != null) {
			goodsId = intent.getStringExtra("goodsId");
		}
		// The detail, cart count and first evaluation page are requested independently, so their
		// callbacks may return in any order.
		getInfo();//获取商品的详情信息
		setCartnum();
		getCommmentInfo();
		// Attached last, after objs exists, because the scroll listener can call getCommmentInfo.
		initClickListener();
	}

	/**
	 * Fetches the evaluation page named by currentPage and appends its entries to objs, which
	 * backs the list adapter.
	 */
	private void getCommmentInfo() {
		String url2 = "http://shop.example/json/getEvaluates.htm";
		url2 += "?goodsId=" + goodsId + "&currentPage=" + currentPage;
		LogUtils.e("商品评论 url===", url2);
		// Page 1 builds the adapter and records paging totals; later pages only append and
		// refresh.
		if (currentPage == 1) {
			HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {

				@Override
				public void getResult(final String result) {
					LogUtils.e("商品详情result", result);
					// Kept in a field so the scroll listener can read its first body entry for
					// logging.
					goodsParamBean = JsonUtils.parseJsonToBean(result, GoodsCommentInfo.class);
					if (goodsParamBean == null) {
						LogUtils.e("Json解析失败", "商品详情");
					} else {
						// Runs before the adapter is set, so rows and totalPage are known by the
						// time the list can scroll.
						initMyData(goodsParamBean);

						if (goodsParamBean.getBody().get(0) != null) {
							if (goodsParamBean.getBody().get(0).getObjs() != null) {
								objs.addAll(goodsParamBean.getBody().get(0).getObjs());
								// The adapter wraps the shared objs list, so later pages appended
								// to objs show up after notifyDataSetChanged.
								mAdapter = new ShoppingCommentAdapter(GoodsDetailActivity.this, objs);
								subject_listview.setAdapter(mAdapter);
							}
						}

					}
				}

			});
		} else {

			HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {

				@Override
				public void getResult(final String result) {
					LogUtils.e("商品详情result", result);
					// Parsed into a local, so the field keeps the first page and initMyData's
					// totals are not reread.
					GoodsCommentInfo goodsParamBean = JsonUtils.parseJsonToBean(result, GoodsCommentInfo.class);
					if (goodsParamBean == null) {
						LogUtils.e("更多Json解析失败", "商品详情");
					} else {

						if (goodsParamBean.getBody().get(0) != null) {
							if (goodsParamBean.getBody().get(0).getObjs() != null) {
								objs.addAll(goodsParamBean.getBody().get(0).getObjs());
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}

					}
					// Only this later-page callback sets loaded back; the first-page callback
					// leaves it at its starting value of true.
					loaded = true;
				}

			});
		}


	}

	/**
	 * Copies paging metadata from the first body entry; currentPage2 is stored alongside but not
	 * read elsewhere in this class.
	 */
	private void initMyData(GoodsCommentInfo goodsParamBean) {
		rows = goodsParamBean.getBody().get(0).getRows();
		totalPage = goodsParamBean.getBody().get(0).getTotalPage();
		currentPage2 = goodsParamBean.getBody().get(0).getCurrentPage();

	}

	/**
	 * Requests the goods detail and parses one response twice: Commodity supplies the name, price,
	 * photo and zy used for chat and share, and GoodsInfo supplies the entry shown by setInfo.
	 */
	private void getInfo() {
		String url2 = url;
		url2 += "?goodsId=" + goodsId;
		LogUtils.e("商品详情 url===", url2);
		HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(final String result) {
				LogUtils.e("getInfo getResult", result);
				GoodsInfo subjectsInfo = JsonUtils.parseJsonToBean(result, GoodsInfo.class);

				Commodity commodity = JsonUtils.parseJsonToBean(result, Commodity.class);
				if (commodity == null) {
					LogUtils.e("解析失败", "商品详情json");
					ToastUtils.show(GoodsDetailActivity.this, "网络不给力");
					loadingDialog.dismiss();
				} else {
					// These fields are read later by startkefu, which sends them only when name,
					// price and photo are all non-empty.
					body = commodity.getBody().get(0);
					goodsName = commodity.getBody().get(0).getGoodsName();
					goodsCurrentPrice = commodity.getBody().get(0).getGoodsCurrentPrice() + "";
					goodsPhoto = commodity.getBody().get(0).getGoodsMainPhoto();
					zy = commodity.getBody().get(0).getZy();

					// The dialog is dismissed here only when the GoodsInfo parse fails or yields a
					// non-null entry. A failed Commodity parse dismisses it above.
					if (subjectsInfo == null) {
						loadingDialog.dismiss();
					} else {
						// bodyEntity becomes the shared source for setInfo, the add-cart popup,
						// sharing, confirmSubmit and the badge dialog.
						bodyEntity = subjectsInfo.body.get(0);
						if (bodyEntity != null) {
							setInfo(bodyEntity);

							loadingDialog.dismiss();
						}
					}
				}
			}

		});

	}

	/**
	 * Fills the page from one detail entry, in order: title, badge images, author, texts, price,
	 * labels, sales count, promo lines, banner and buyer avatars.
	 */
	private void setInfo(GoodsInfo.BodyEntity bodyEntity) {
		tv_subject_name.setText(bodyEntity.goodsName);

		imageUrls = new ArrayList<String>();

		// These three URLs back the PagerAdapter used by showExtendDialog, so that dialog shows
		// three pages once this has run.
		imageUrls.add("http://shop.example/" + bodyEntity.pp1);
		imageUrls.add("http://shop.example/" + bodyEntity.pp2);
		imageUrls.add("http://shop.example/" + bodyEntity.pp3);

		if (bodyEntity.user_img != null) {
			loadNetImage(iv_photo, bodyEntity.user_img);
		}
		tv_name.setText(bodyEntity.trueName);
		// A non-null user_mete must hold at least three entries, since three indexes are read.
		if (bodyEntity.user_mete != null) {
			List<String> user_mete = bodyEntity.user_mete;
			textview_01.setText(user_mete.get(0));
			textview_02.setText(user_mete.get(1));
			textview_03.setText(user_mete.get(2));
		}

		tv_content.setText("" + bodyEntity.tjly);
		// No base URL is given, so relative links in the HTML have no site to resolve against.
		wb_jiedu.loadDataWithBaseURL(null, bodyEntity.bsjd, "text/html", "UTF-8", null);

		zhuanti_webview.loadDataWithBaseURL(null, "" + bodyEntity.goods_detail, "text/html", "UTF-8", null);


		tv_shopping_price.setText("￥" + bodyEntity.goodsCurrentPrice);
		loadNetImage(iv_guojia1, "http://shop.example/" + bodyEntity.pp1);
		loadNetImage(iv_guojia2, "http://shop.example/" + bodyEntity.pp2);
		loadNetImage(iv_guojia3, "http://shop.example/" + bodyEntity.pp3);

		//标识

		if (bodyEntity.bzList != null && bodyEntity.bzList.size() > 0) {
			loadNetImage(iv_bzimage01, "http://shop.example/" + bodyEntity.bzList.get(0).img);
			if (bodyEntity.bzList.size() > 1)
				loadNetImage(iv_bzimage02, "http://shop.example/" + bodyEntity.bzList.get(1).img);
			if (bodyEntity.bzList.size() > 2)
				loadNetImage(iv_bzimage03, "http://shop.example/" + bodyEntity.bzList.get(2).img);
			tv_bz01.setText(bodyEntity.bzList.get(0).name);
			if (bodyEntity.bzList.size() > 1)
				tv_bz02.setText(bodyEntity.bzList.get(1).name);
			if (bodyEntity.bzList.size() > 2)
				tv_bz03.setText(bodyEntity.bzList.get(2).name);
		}

		// A sales count of 0 is displayed as "5"; any other value is shown as is.
		if (bodyEntity.goodsSalenum == 0) {
			tv_perpon_num.setText("5");
		} else {
			tv_perpon_num.setText(bodyEntity.goodsSalenum + "");
		}
		// The ",+" pattern treats a run of commas as one separator, so "a,,b" gives ["a", "b"],
		// and split drops trailing empty strings.
		if (bodyEntity.cxxx != null) {
			String[] strings = bodyEntity.cxxx.split(",+");
			for (String string : strings) {
				LogUtils.e("setInfo string", string);
			}

			for (String string : strings) {
				mList.add(string);
			}
			// The first line shows at once; listSize is set to the size so the first run, after
			// 1000 ms, moves on to index 1.
			tv_youhui.setText(mList.get(0));
			listSize = mList.size();
			mHandler.postDelayed(runnable, 1000);
		}

		// The banner pages come from photosMap, and each holder is built with the whole entry.
		if (bodyEntity.photosMap != null) {
			List<GoodsInfo.BodyEntity.PhotosMapEntity> photosMap = bodyEntity.photosMap;

			convent_banner.setPages(
					new CBViewHolderCreator<SubjectViewHolderView>() {
						@Override
						public SubjectViewHolderView createHolder() {
							return new SubjectViewHolderView(bodyEntity);
						}
					}, photosMap)
					//设置两个点图片作为切换指示器
					.setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
					//设置指示器的方向水平居中
					.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		}


		List<String> buyUser = null;
		if (bodyEntity.buyUser != null) {

			buyUser = bodyEntity.buyUser;
		}
		// Five slots are filled with real avatars first and fillers after; with two buyers,
		// photo_01 and photo_02 load from the network and photo_03 to photo_05 get substitute1 to
		// substitute3. An empty list matches no branch and changes nothing.
		if (buyUser != null) {
			if (buyUser.size() >= 5) {
				loadNetImage(photo_01, buyUser.get(0));
				loadNetImage(photo_02, buyUser.get(1));
				loadNetImage(photo_03, buyUser.get(2));
				loadNetImage(photo_04, buyUser.get(3));
				loadNetImage(photo_05, buyUser.get(4));


			} else if (buyUser.size() == 1) {
				loadNetImage(photo_01, buyUser.get(0));

				photo_02.setImageResource(touxiangs[0]);
				photo_03.setImageResource(touxiangs[1]);
				photo_04.setImageResource(touxiangs[2]);
				photo_05.setImageResource(touxiangs[3]);

			} else if (buyUser.size() == 2) {
				loadNetImage(photo_01, buyUser.get(0));
				loadNetImage(photo_02, buyUser.get(1));

				photo_03.setImageResource(touxiangs[0]);
				photo_04.setImageResource(touxiangs[1]);
				photo_05.setImageResource(touxiangs[2]);

			} else if (buyUser.size() == 3) {
				loadNetImage(photo_01, buyUser.get(0));
				loadNetImage(photo_02, buyUser.get(1));
				loadNetImage(photo_03, buyUser.get(2));
				photo_04.setImageResource(touxiangs[0]);
				photo_05.setImageResource(touxiangs[1]);

			} else if (buyUser.size() == 4) {
				loadNetImage(photo_01, buyUser.get(0));
				loadNetImage(photo_02, buyUser.get(1));
				loadNetImage(photo_03, buyUser.get(2));
				loadNetImage(photo_04, buyUser.get(3));
				photo_05.setImageResource(touxiangs[0]);

			}
		}


	}


	/**
	 * Loads through the shared Universal Image Loader instance with memory and disk caching, so
	 * repeated URLs such as the three badge images are not downloaded again.
	 */
	private void loadNetImage(ImageView imageView, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		mLoader.displayImage(url, imageView, options);

	}

	/**
	 * The chat entry points (tv_tiwen, iv_tiwen, tv_kefu) all go to startkefu, and the three badge
	 * images open the dialog at their own position.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_share:
				shareTo();
				break;
			case R.id.tv_tiwen:
				startkefu();
				break;
			case R.id.iv_tiwen:
				startkefu();
				break;
			case R.id.iv_guojia1:
				showExtendDialog(0);
				break;
			case R.id.iv_guojia2:
				showExtendDialog(1);
				break;
			case R.id.iv_guojia3:
				showExtendDialog(2);
				break;
			case R.id.tv_kefu:
				startkefu();
				break;
			case R.id.ll_commodity_gotocart:
				toShoppingCart();

				break;
			case R.id.btn_shopping_cart:
				addCart();
				break;
			case R.id.btn_goodsdetail_addcart_ok:
				confirmSubmit();
				break;
		}
	}

	boolean isAlreadyClick = false;

	/**
	 * 确认提交
	 */
	private void confirmSubmit() {
		// Builds a cart item from the uid, typed quantity, goodsId, chosen price and buy type,
		// adds the selected spec ids, sends it, and closes the popup.
		CartBusiness business = CartBusiness.getInstance();
		final CartBusiness.CartItem cartItem = business.new CartItem();
		cartItem.setUid(String.valueOf(LoginBusiness.getUid()));
		// An empty or non-numeric quantity field counts as 1.
		cartItem.setCount(getInputNum());
		// The goods id sent to the cart is goodsId from the intent.
		cartItem.setGoodsId(Integer.valueOf(goodsId));
		cartItem.setPrice(goodsSpecPrice);
		cartItem.buyType = bodyEntity.buy_type;

		// The selected spec ids come from NormsAdapter's static specID map, which the spec grid
		// fills as values are picked.
		Iterator it = NormsAdapter.specID.keySet().iterator();

		String val = "";
		ArrayList<Integer> specIds = new ArrayList<>();
		while (it.hasNext()) {
			specIds.add(0, NormsAdapter.specID.get(it.next()));
		}
		// After sorting and reversing, the ids are in descending order, e.g. 12, 5, 30 becomes
		// "30,12,5," before the trailing comma is cut.
		Collections.sort(specIds);
		Collections.reverse(specIds);
		for (int i = 0; i < specIds.size(); i++)
			val += specIds.get(i) + ",";
		// With no selected spec, or goods that have no spec values, the gsp is sent empty.
		if (TextUtils.isEmpty(val) || bodyEntity.goodsSpecssMapVal.size() == 0) {
			cartItem.setGsp("");
		} else {
			val = val.substring(0, val.length() - 1);
			LogUtils.e("拼的规格是", val);
			cartItem.setGsp(val);
		}


		business.addGoodsToCart(cartItem, Objects.requireNonNull(business).new CallBack() {

			@Override
			public void addCartSuccess(String result) {
				LogUtils.e("提交购物车result", "提交购物车结果=" + result);
				SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
				if (info != null) {
					// Status "0" means the cart rejected the item, and the server message is shown
					// in a one-button dialog.
					if (info.status.equals("0")) {
						trigger = "failure";
						final MyDialog dialog = new MyDialog(GoodsDetailActivity.this, info.msg);
						dialog.show();
						dialog.btnCancel.setVisibility(View.GONE);
						dialog.btnOK.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();

							}
						});
					} else {
						trigger = "ok";
						ToastUtils.show(GoodsDetailActivity.this, info.msg);
						addCartAnim();
						// Clearing the static map after success keeps these spec ids out of the
						// next popup's selection.
						NormsAdapter.specID.clear();
					}
				}
				super.addCartSuccess(result);
			}

		});
		// The popup is dismissed as soon as the request is sent, without waiting for its result.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 加入购物车的动画效果
	 */
	private void addCartAnim() {
		// Flies a copy of the main photo from its place toward the cart button with an arc, a spin
		// and a shrink, then refreshes the badge.
		String url = "http://shop.example/" + bodyEntity.goodsMainPhoto;
		mAddCartAnimImage.setVisibility(View.INVISIBLE);
		ImageUtil.show4(url, mAddCartAnimImage);
		// Computed only on the first call; the value from the two view positions is logged and
		// then replaced by a figure based on screen width.
		if (mAnimDistance == 0) {
			int targetleft = btn_shopping_cart.getRight();
			int sourceleft = mAddCartAnimImage.getLeft();
			mAnimDistance = (float) (sourceleft - targetleft);
			LogUtils.e("targetleft", btn_shopping_cart.getRight() + "");
			int screenWidth = getScreenWidth();
			// For a 1080 px screen where dp2px returns 75 for 25 dp, this is -(540 - 75) = -465,
			// so the image moves left.
			mAnimDistance = -(float) (screenWidth / 2 - DensityUtils.dp2px(this, 25));

			LogUtils.e("targetleft", targetleft + "");
			LogUtils.e("sourceleft", sourceleft + "");
			LogUtils.e("mAnimDistance", mAnimDistance + "");
		}
		LogUtils.e("AndroidRuntime", "distance:" + mAnimDistance);
		// X passes through a tenth, a half and all of the distance, e.g. -46.5, -232.5, -465,
		// while Y rises to -100 and then falls to 70, tracing an arc.
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationX",
				new float[]{this.mAnimDistance / 10.0F, this.mAnimDistance / 2.0F, this.mAnimDistance});
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationY",
				new float[]{0, -70, -100, -50, 70});
		Keyframe kf0 = Keyframe.ofFloat(0.0F, 0.0F);
		// The image turns -720 degrees (two turns) until just before the end, then snaps back to 0
		// so the view is left unrotated.
		Keyframe kf1 = Keyframe.ofFloat(0.9999F, -720.0F);
		Keyframe kf2 = Keyframe.ofFloat(1.0F, 0.0F);
		PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe("rotation", new Keyframe[]{kf0, kf1, kf2});
		PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 0.5F});
		PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 0.5F});
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mAddCartAnimImage,
				new PropertyValuesHolder[]{pvh1, pvh2, pvhRotation, pvh4, pvh5}).setDuration(1000L);
		// The 1000 ms flight starts after a 500 ms delay, and the listener attached below receives
		// the image and mRedDot.
		objectAnimator.setStartDelay(500);
		objectAnimator.start();
		AddCartAnimatorListener listener = new AddCartAnimatorListener(this, mRedDot, mAddCartAnimImage);
		objectAnimator.addListener(listener);

		// The badge is requested again at once, in parallel with the animation.
		setCartnum();


	}


	/**
	 * 获取屏幕的宽度
	 */
	private int getScreenWidth() {
		// Pixel width of the default display, used for the flight distance.
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 标识展开Dialog
	 */
	private void showExtendDialog(int position) {
		// Opens a full-screen dialog on the tapped badge, with a page of text per badge in a
		// banner that drives an image pager.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.subject_extend, null);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.biaoshi_viewpager);
		final ConvenientBanner id_cb = (ConvenientBanner) view.findViewById(R.id.id_cb);
		ImageView iv_guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);


		// The shared adapter reads imageUrls, which setInfo creates, so the pager has pages only
		// after the detail has loaded.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		List<String> list = new ArrayList<>();
		// Without a loaded detail the text list stays empty and the banner gets no pages.
		if (bodyEntity != null) {
			list.add(bodyEntity.pp1_text1);
			list.add(bodyEntity.pp2_text2);
			list.add(bodyEntity.pp3_text3);
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();


		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// The dialog window takes the display's full pixel width and height.
		params.width = display.getWidth() * 1;
		params.height = display.getHeight() * 1;
		dialogWindow.setAttributes(params);
		dialog.show();
		id_cb.setPages(
				new CBViewHolderCreator<BiaozhuViewHolderView>() {
					@Override
					public BiaozhuViewHolderView createHolder() {
						return new BiaozhuViewHolderView();
					}
				}, list)
				//设置两个点图片作为切换指示器
				.setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
				//设置指示器的方向水平居中
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		// Opens the banner on the same badge as the pager.
		id_cb.setcurrentitem(position);
		iv_guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		id_cb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the image pager on the same page as the text banner.
				viewPager.setCurrentItem(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Pager over the three badge image URLs; each page is a fresh ImageView stretched to fill its
	 * slot.
	 */
	PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GoodsDetailActivity.this);
			// 将图片设置为可以拉伸
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 加载图片
			loadNetImage(imageView, imageUrls.get(position));
			// The view is added to the container and also returned as the page key, which
			// isViewFromObject checks by identity.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			// Removing the view that instantiateItem returned keeps the container holding only
			// live pages.
			container.removeView((View) object);
		}
	};

	/**
	 * Opens the cart for a stored nonzero uid; otherwise asks the user to log in first.
	 */
	private void toShoppingCart() {
		if (SpUtils.getLong("uid", 0, this) == 0) {
			ToastUtils.show(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {

			Intent intent = new Intent(this, ShoppingCartActivity.class);
			startActivity(intent);
		}

	}

	private void addCart() {
		// Logged-out users are sent to login with this class name, and no popup is built.
		if (!LoginBusiness.isLogin()) {
			LoginBusiness.goToLogin(GoodsDetailActivity.this, "com.torlelio.yydj.activity.GoodsDetailActivity");
			return;
		} else {
			// isAlreadyClick stops a second tap from stacking another popup; onDismiss clears it.
			if (!isAlreadyClick) {
				isAlreadyClick = true;
				View contentView = View.inflate(GoodsDetailActivity.this, R.layout.popup_addcart2, null);
				View addCartBg = contentView.findViewById(R.id.goodsdetail_addcard_background);
				// The background area shares the activity's click handler, and onClick has no case
				// for its id.
				addCartBg.setOnClickListener(this);
				tv_good_name = (TextView) contentView.findViewById(R.id.tv_good_name);
				im_delect = (ImageView) contentView.findViewById(R.id.im_delect);
				mSpecPrice = (TextView) contentView.findViewById(R.id.tv_goodsdetail_addcart_price);
				mSpecInventory = (TextView) contentView.findViewById(R.id.tv_goodsdetail_addcart_inventory);
				specWord = (TextView) contentView.findViewById(R.id.tv_goodsdetail_addcart_specification);
				mNumName = (TextView) contentView.findViewById(R.id.addcart_numName);
				// The confirm button goes through onClick to confirmSubmit.
				mConfirm = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_ok);
				mConfirm.setOnClickListener(this);


				popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
				// showBaseInfo uses tv_good_name and im_delect, so they must be bound first, as
				// they are just above.
				showBaseInfo(contentView);

				// The base price is the default until a spec combination sets its own.
				goodsSpecPrice = bodyEntity.goodsCurrentPrice;
				LogUtils.e("商品的属性", bodyEntity.goodsInventoryType + "哈哈");

				// Goods with spec values get a spec picker; the rest get a shorter layout, and
				// kcCount comes from the total inventory.
				if (bodyEntity.goodsSpecssMapVal.size() != 0) {
					initGoodsParamsBySpec(contentView);

				} else {
					initGoodsParamsByAll(contentView, addCartBg);
					kcCount = bodyEntity.goodsInventory;

				}
				// Quantity buttons are wired after the spec branch so the stock fields they check
				// are already set.
				showGoodsNum(contentView);
				showPopupWindow();

			}
		}
	}

	/**
	 * Dims the activity, shows the popup from the bottom, and undims it on dismiss.
	 */
	private void showPopupWindow() {
		AnimUtil.dark(GoodsDetailActivity.this);
		popupWindow.setOutsideTouchable(true);// 设置popunwindow外部可点击

		popupWindow.setFocusable(true);
		// 设置pop透明效果
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// A half-transparent black background together with outside-touchable and focusable lets a
		// tap outside the content close the popup.
		popupWindow.setBackgroundDrawable(dw);
		// 设置pop出入动画
		popupWindow.setAnimationStyle(R.style.popwindow_addcart);
		isPopupWindow = true;

		/**
		 * 参数1 View: 锚点View, 根据View的在屏幕中的位置显示内容区域 参数2 Gravtiy:位置 参数3 x:相对于View坐标左右移动 参数4
		 * y:相对于View坐标上下移动
		 */
		popupWindow.showAtLocation(btn_shopping_cart, Gravity.BOTTOM, 0, 0);
		// Any dismissal, whether by outside tap, close icon or confirm, clears the re-entry guard
		// and brightens the activity again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isAlreadyClick = false;
				AnimUtil.light(GoodsDetailActivity.this);
				if (trigger.equals("ok")) {
				}
			}

		});
	}

	/**
	 * Wires the plus and minus buttons to mNum, keeping the quantity between 1 and kcCount.
	 */
	private void showGoodsNum(View contentView) {
		mAdd = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_add);
		mNum = (EditText) contentView.findViewById(R.id.et_goodsdetail_num);
		mMinus = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_minus);
		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从 "(库存N件)" 中取出库存数
				String kcs = mInventory.getText().toString();
				// The stock number sits between the two leading characters after "(" and the two
				// trailing ones: "(库存12件)" has length 7, so substring(3, 5) gives "12"; "(库存5个)"
				// from getPriceBySpec gives "5" the same way.
				int kc = Integer.parseInt(kcs.substring(3, kcs.length() - 2));
				LogUtils.e("kc==", kc + "");
				LogUtils.e("kcCount==", kcCount + "");
				if (kc > 0) {

					goodsNum = getInputNum();
					// The upper bound is kcCount, not the stock parsed above; that parsed value
					// only decides whether adding is allowed at all.
					if (goodsNum >= kcCount) {
						ToastUtils.show(GoodsDetailActivity.this, "购买的商品数量不能超过库存");

					} else {
						goodsNum += 1;
						mNum.setText(String.valueOf(goodsNum));
					}
				} else {
					ToastUtils.show(GoodsDetailActivity.this, "库存不足");

				}


			}
		});

		mMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goodsNum = getInputNum();
				// The count never drops below 1, and going down re-enables confirm when the result
				// is within kcCount.
				if (goodsNum > 1) {
					goodsNum -= 1;
					if (goodsNum <= kcCount) {
						mConfirm.setBackgroundColor(getResources().getColor(R.color.main_color));
						mConfirm.setEnabled(true);
						mConfirm.setClickable(true);
					}
				}
				mNum.setText(String.valueOf(goodsNum));
			}
		});
		FontUtil.apply(GoodsDetailActivity.this, mNumName);
	}

	/**
	 * Integer.valueOf throws NumberFormatException for text that is out of int range as well as
	 * for empty or non-digit text, and each of these gives 1.
	 */
	private int getInputNum() {
		try {
			return Integer.valueOf(mNum.getText().toString());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/**
	 * Parses per-combination price and stock from goodsInventoryDetail, then builds one grid row
	 * for each spec name in goodsSet.
	 */
	private void initGoodsParamsBySpec(View contentView) {
		String specInfo = bodyEntity.goodsInventoryDetail;
		// specInfos is kept in the field, because getPriceBySpec searches it for the selected
		// combination.
		specInfos = (List<SpecificationInfo>) JsonUtils.parseJsonToList(specInfo, new TypeToken<List<SpecificationInfo>>() {
		}.getType());

		specContainer = (LinearLayout) contentView.findViewById(R.id.ll_goodsdetail_addcart_spec_container);

		List<String> goodsSet = bodyEntity.goodsSet;
		LogUtils.e("规格大小", goodsSet.size() + "");
		List<GoodsSpecssMapVal> goodsSpecssMapVal = bodyEntity.goodsSpecssMapVal;
		// wave is the row's index, passed to the grid adapter so it knows which spec row it
		// serves.
		for (int wave = 0; wave < goodsSet.size(); wave++) {
			String spec = goodsSet.get(wave);
			LogUtils.e("每种规格", spec);
			View specificationType = View.inflate(this, R.layout.popup_addcart_spec,
					null);
			TextView specName = (TextView) specificationType
					.findViewById(R.id.tv_goodsdetail_addcart_spec_name);
			specName.setText(spec);
			specWord.setText("请选择规格");

			showEverySpecification(specificationType, goodsSpecssMapVal, spec, wave, specInfos);
			specContainer.addView(specificationType);

		}

		// Sets the initial label and price from whatever is already in selectedSpecVal.
		setSpecWord(specWord);
	}

	/**
	 * Joins selected values in ascending id order with no separator, so {3:"红", 7:"L"} shows "红L";
	 * an empty map shows the prompt.
	 */
	private void setSpecWord(TextView tvGoodsdetailAddcartSpecification) {
		String text = "";
		if (selectedSpecVal.entrySet().size() == 0) {
			text = "请选择规格";
		}
		for (Map.Entry<Integer, String> entry : selectedSpecVal.entrySet()) {
			text += entry.getValue();
		}
		tvGoodsdetailAddcartSpecification.setText(text);

		getPriceBySpec();

	}

	/**
	 * Finds the SpecificationInfo for the current selection and shows its price and stock,
	 * enabling confirm only when stock is positive.
	 */
	private void getPriceBySpec() {
		List<Integer> specIds = new ArrayList<Integer>();

		for (Integer id : selectedSpecVal.keySet()) {
			specIds.add(id);
		}

		Collections.sort(specIds);
		Collections.reverse(specIds);
		String specIdKey = "";
		for (Integer specId : specIds) {
			// The key lists ids in descending order, each followed by "_", so ids {3, 7} give
			// "7_3_", which must equal getId() exactly.
			specIdKey += specId + "_";
		}
		for (SpecificationInfo specificationInfo : specInfos) {
			// With no match, the price, stock text and confirm state stay as they were.
			if (specificationInfo.getId().equals(specIdKey)) {
				// The price is stored unrounded in goodsSpecPrice, matching the label below.
				goodsSpecPrice = specificationInfo.getPrice();

				mSpecPrice.setText(MoneyUtil.formatPriceByString(specificationInfo.getPrice()));

				String specInventory;
				// A count of zero or below is displayed as 0, and confirm is disabled and greyed
				// just after.
				if (Integer.parseInt(specificationInfo.getCount()) <= 0) {
					specInventory = "(库存0个)";
					mSpecInventory.setText(specInventory);

				} else {
					specInventory = "(库存" + specificationInfo.getCount() + "个)";
					mSpecInventory.setText(specInventory);
				}

				int inventory = Integer.valueOf(specificationInfo.getCount());

				if (inventory <= 0) {
					mSpecInventory.setTextColor(Color.RED);
					mConfirm.setEnabled(false);
					mConfirm.setBackgroundColor(Color.GRAY);
				} else {
					mSpecInventory.setTextColor(Color.BLACK);
					mConfirm.setEnabled(true);
					mConfirm.setBackgroundColor(getResources().getColor(R.color.main_color));
				}

			}
		}

	}

	/**
	 * Collects the values for one spec name into an id-ordered map and hands them to a
	 * NormsAdapter on this row's grid.
	 */
	@SuppressLint("UseSparseArrays")
	private void showEverySpecification(View parent, List<GoodsSpecssMapVal> goodsSpecssMapVal,
										String spec, int wave, List<SpecificationInfo> specInfos) {
		TreeMap<Integer, String> specDatas = new TreeMap<Integer, String>();
		TreeMap<Integer, Integer> specIds = new TreeMap<Integer, Integer>();
		int i = 0;
		for (GoodsSpecssMapVal specVal : goodsSpecssMapVal) {
			// Only the first option of each matching entry is used, and entries sharing a spec
			// value id collapse into one map entry.
			if (specVal.getGuige().equals(spec)) {
				String specValueString = specVal.getOption().get(0).getGoodsSpecsValue();
				int specValueId = specVal.getOption().get(0).getGoodsSpecsId();
				specDatas.put(specValueId, specValueString);
				specIds.put(i, specValueId);
				i++;
			}

		}


		MyGridView gridView = (MyGridView) parent.findViewById(R.id.gridView);
		LogUtils.e("规格的大小==", specDatas.size() + "");

		// The adapter also receives the row index, all combinations and the total inventory.
		NormsAdapter normsAdapter = new NormsAdapter(this, specDatas, wave, specInfos,
				bodyEntity.goodsInventory);


		gridView.setAdapter(normsAdapter);

	}


	/**
	 * Popup layout for goods without specs: the content starts 360 dp from the top and the
	 * tappable background fills that gap.
	 */
	private void initGoodsParamsByAll(View contentView, View addCartBg) {
		RelativeLayout mMainContainer = (RelativeLayout) contentView
				.findViewById(R.id.addcart_main_container);

		// 360 dp is converted to pixels once and used for both the content's top margin and the
		// background's height.
		int marginTopDp = 360;
		int marginTop = DensityUtils.dp2px(GoodsDetailActivity.this, marginTopDp);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = marginTop;
		mMainContainer.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, marginTop);

		addCartBg.setLayoutParams(params);

		mSpecPrice.setText(MoneyUtil.formatPriceByString(bodyEntity.goodsCurrentPrice));

		// Stock above 10 hides the stock label; at 10 or below it shows "(库存N件)".
		if (bodyEntity.goodsInventory > 10) {
			mSpecInventory.setVisibility(View.INVISIBLE);

		} else {
			mSpecInventory.setVisibility(View.VISIBLE);
			mSpecInventory.setText("(库存" + bodyEntity.goodsInventory
					+ "件)");
		}
		specWord.setVisibility(View.INVISIBLE);

	}

	/**
	 * Fills price, stock, main image and name, and makes the close icon dismiss the popup.
	 */
	private void showBaseInfo(View contentView) {
		mPrice = (TextView) contentView.findViewById(R.id.tv_goodsdetail_addcart_price);
		// mPrice and mSpecPrice look up the same view id, so a later spec or base price write
		// replaces this text.
		mPrice.setText(bodyEntity.goods_price + "");

		// mInventory and mSpecInventory are also one view, so the plus button parses whichever
		// stock text was written last.
		mInventory = (TextView) contentView.findViewById(R.id.tv_goodsdetail_addcart_inventory);
		if (bodyEntity.goodsInventory <= 0) {
			mInventory.setText("(库存" + 0 + "件)");
		} else {
			mInventory.setText("(库存" + bodyEntity.goodsInventory + "件)");
		}

		mMainImage = (ImageView) contentView.findViewById(R.id.iv_goodsdetail_addcart_image);
		String url = "http://shop.example/" + bodyEntity.goodsMainPhoto;
		loadNetImage(mMainImage, url);

		tv_good_name.setText(bodyEntity.goodsName);

		im_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				closePopupWindow();

			}
		});

	}


	/**
	 * 关闭窗口
	 */
	private void closePopupWindow() {

		// The dismiss listener also brightens the activity, so AnimUtil.light runs twice on this
		// path.
		trigger = "clickOutside";
		popupWindow.dismiss();
		AnimUtil.light(GoodsDetailActivity.this);
	}

	/**
	 * 跳转到客服聊天界面
	 */
	private void startkefu() {
		// Logged-in users open customer chat; the goods extras are added only when name, price and
		// photo were all filled by getInfo, and otherwise the chat opens without them.
		long uid = SpUtils.getLong("uid", 0, GoodsDetailActivity.this);
		if (uid != 0) {
			LogUtils.e("uid == ", uid + "");
			Intent intent = new Intent(GoodsDetailActivity.this, CustomerLoginActivity.class);
			// String.valueOf of a long is never empty, so only the three goods strings decide
			// whether extras are sent.
			if (!TextUtils.isEmpty(String.valueOf(uid)) && !TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(goodsCurrentPrice) && !TextUtils.isEmpty(goodsPhoto)) {
				intent.putExtra("uid", uid);
				intent.putExtra("goodsName", goodsName);
				intent.putExtra("goodsCurrentPrice", goodsCurrentPrice);
				intent.putExtra("goodsPhoto", "http://shop.example/" + goodsPhoto);
				LogUtils.e("goodsPhoto == ", goodsPhoto);
				LogUtils.e("goodsName == ", goodsName);
				LogUtils.e("goodsCurrentPrice == ", goodsCurrentPrice);
			}
			startActivity(intent);

		} else {

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * 分享函数
	 */
	private void shareTo() {
		// Each share builds a new ShareBusiness, kept in a field so onDestroy can remove its
		// listener and onActivityResult can reach its SSO handler.
		if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
			ToastUtils.show(GoodsDetailActivity.this, "网络不给力");
			LogUtils.e("msg", "分享没网");
		} else {
			mShareBusiness = new ShareBusiness();
			mShareBusiness.initShareConfig(this);
			mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
				@Override
				public void complete() {
					LogUtils.log("分享统计接口提交成功");
					if (bodyEntity != null) {
						String shareUrl = bodyEntity.shareUrl;
					}
				}
			});
			// The panel opens only once the detail has loaded, using its name, zy text, share URL
			// and main photo.
			if (bodyEntity != null) {
				String url = bodyEntity.shareUrl;

				mShareBusiness.setContent(bodyEntity.goodsName, bodyEntity.zy,
						url, "http://shop.example/" + bodyEntity.goodsMainPhoto);
				mShareBusiness.openSharePanel(); // 打开分享面板
			}

		}
	}


	/**
	 * Fetches the user's cart count and shows it on the badge.
	 */
	private void setCartnum() {
		long uid = SpUtils.getLong("uid", 0, this);

		String url = "http://shop.example/json/goodsCartNum.htm?uid=" + uid;
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				GoodsCartNumInfo info = JsonUtils.parseJsonToBean(result, GoodsCartNumInfo.class);
				if (info != null) {
					String num = info.body.get(0);
					int n = Integer.parseInt(num);
					// 0 or less hides the badge, 7 shows "7", and 120 shows "…" to fit the dot.
					if (n <= 0) {
						tv_commodity_red_dot.setVisibility(View.INVISIBLE);
					} else if (n > 99) {
						tv_commodity_red_dot.setVisibility(View.VISIBLE);
						tv_commodity_red_dot.setText("…");
					} else {
						tv_commodity_red_dot.setVisibility(View.VISIBLE);
						tv_commodity_red_dot.setText(num);
					}

				} else {
					LogUtils.e("Json解析出错", "数量Json");
				}
			}
		});
	}


	@Override
	public void onResume() {

		// Refreshes the badge each time the screen returns, e.g. after the cart was changed
		// elsewhere.
		setCartnum();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Forwards login results for this request code to the Umeng SSO handler that the share
		// flow set up.
		UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}



}
