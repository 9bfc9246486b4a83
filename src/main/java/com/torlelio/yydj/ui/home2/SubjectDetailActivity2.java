/*
 * Shows a topic or article detail screen built from a chain of asynchronous requests. onCreate
 * shows a loading dialog, binds views, reads the intent extras and starts getGoodsInfo.
 * getGoodsInfo fills the expert, goods, web and recommendation sections, then calls
 * getInfoFromArtcle, which stores mDetailInfoBody and calls getCommentsInfo. That request ends in
 * setListInfo, which sets up comment paging and dismisses the dialog. Later comment pages come
 * from the list scroll listener through getMoreInfo and setListMoreInfo. Share, favourite and
 * video all read mDetailInfoBody, and EventBus is registered in initView and unregistered in
 * onDestroy.
 */
package com.torlelio.yydj.ui.home2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.RecommendArtclesAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.NetworkBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.ArtclesInfo;
import com.torlelio.yydj.info.CommentInfo2;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.info.EventSub;
import com.torlelio.yydj.info.GoodsCartNumInfo;
import com.torlelio.yydj.info.GoodsCommentBean;
import com.torlelio.yydj.info.SubjectEntity;
import com.torlelio.yydj.info.SubjectsInfo;
import com.torlelio.yydj.info.ZanInfo;
import com.torlelio.yydj.info.ZanStatusInfo;
import com.torlelio.yydj.my.view.MyWebView;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.comment.AllCommentAdapter;
import com.torlelio.yydj.ui.comment.Messager1;
import com.torlelio.yydj.ui.comment.ReleaseCommentActivity;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity2;
import com.torlelio.yydj.ui.shopping.ShoppingCartActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.MyDialogPlay;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情页
 */
@SuppressLint("SetJavaScriptEnabled")
public class SubjectDetailActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Shown in onCreate and dismissed either by the first request in the chain whose response
     * fails to parse or at the end of setListInfo.
     */
    private LoadingDialog loadingDialog;
    private ListViewForScrollView mListViewComments; // 评论列表
    private WebView mWebview; // 专题内容
    private ImageView ivThought; // 我有感想
    private TextView etThought; // 感想编辑框
    private LinearLayout ll_back;
    LinearLayout ll_back2;
    private ShareBusiness mShareBusiness; // 分享相关
    private List<SubjectEntity.BodyEntity> mList; // 专题信息列表
    private List<SubjectsInfo.BodyEntity> mBodysList;
    private List<SubjectsInfo.BodyEntity.GoodsEntity> mGoodsList;
    String imageUrl;
    String Zy;
    /**
     * Replaced in initData by the "video" extra, which may be null, so every check tests
     * TextUtils.isEmpty before comparing with "1".
     */
    String video ="";
    /**
     * Base address for the mid-based topic request in getGoodsInfo; the article-based request uses
     * its own literal.
     */
    private String url ="http://api.service.example/json/themInfo.htm";
    private String commentsUrl = "http://api.service.example/json/commentListV2.htm";
    /**
     * Overwritten in initData by the "type" extra, which may be null; comparisons are written as
     * "artcle".equals(type), so null simply counts as not an article.
     */
    private String type = "type";
    private String url2;
    LinearLayout llShare2;
    RelativeLayout ll_head;
    RelativeLayout ll_head2;
    private boolean isFirstVisibleEquals0 = true;
   

    private TextView tvSubjectName; // 专题名称
    private SubjectsInfo subjectsInfo;
    private MyScrollView sv;
    private LinearLayout llBottom; // 底部的布局
    private LinearLayout llShare; // 分享
    /**
     * Lets the comment list's first touch scroll run its one-time reset exactly once.
     */
    boolean isFirstExe = true;
    private ListViewForScrollView mListViewRecommend; // 推荐列表
    /**
     * 专题详情头布局
     */
    private View mHeader;

    /**
     * 是否是专题
     */

    private int artId;
    /**
     * mid
     */

    private int mid;

    /**
     * 专题收藏图标
     */
    private ImageView mFavouriteImage;

    /**
     * 专题收藏数量
     */
    private TextView mFavouriteNum;
    private LinearLayout ll_paddingTop;
    private LinearLayout ll_share3;
    
    /**
     * 监听的触发加载下一页的索引
     */
    private int mLoadMoreIndex = 5;
    /**
     * 保存下一页已经加载的索引
     */
    private ArrayList<Boolean> alreadyLoads = new ArrayList<Boolean>();
    /**
     * 一页的条目数
     */
    private int mPageSize = 8;
    /**
     * 当前页数
     */
    private int mCurrentPageIndex = 1;
    /**
     * 总页数
     */
    private int mPageCount = 1;
    /**
     * 底部是否到头，如果到头则不再监听Scroll,下拉标记也不会显示
     */
    private boolean isToEnd;
    /**
     * 上滑加载更多到底时的文字提示
     */
    private ImageView mEndText;
    /**
     * 上滑加载更多时图片
     */
    private ImageView mLoadingMoreImage;
    /**
     * 上一页第一个索引
     */
    private int mLastPageFirstItemIndex;
    /**
     * 总页数
     */
    private long totalPage;
    /**
     * The same list object is handed to AllCommentAdapter, so appending later pages or inserting a
     * new comment at index 0 only needs notifyDataSetChanged afterwards.
     */
    private ArrayList<CommentReplyInfo.Objs> mComentBodys; // 评论的Bodys

    /**
     * 评论信息JSON对象
     */
    private CommentReplyInfo mReplyInfo;
    /**
     * 表格1
     */
    private LinearLayout ll_gooods1;
    /**
     * 表格2
     */
    private LinearLayout ll_gooods2;

    private Button sub_btn_goods_go;

    private LinearLayout ll_commodity_gotocart;
    private TextView tv_commodity_red_dot;
    private LinearLayout ll_shoucang;

    /**
     * Set only when the article detail response parses; until then share and favourite return
     * early and setVideoInfo must not run.
     */
    private CommentInfo2.CommentBody mDetailInfoBody;

    private List<ArtclesInfo> mArtclesInfos; // 推荐的文章
    /**
     * 所有评论的Adapter
     */
    private AllCommentAdapter mAdapter;
    private LinearLayout ll_comment2;
    private LinearLayout ll_comment1;

    /**
     * 用户id
     */
    private long uid;
    /**
     * Parsed from the topic response, not from the intent, and used for the detail, comments,
     * collection and comment-release requests; artId holds the id passed in the intent.
     */
    private int artcleId;

    private long mTotalItemCount; // 总条目数
    private View mFooterView; // 下拉加载更多布局

    public VideoBusiness mVideoBusiness;
    private RelativeLayout mVideoContainer;
    /**
     * True only after setVideoInfo finds a non-empty videoUrl; it gates onDestroy and the
     * orientation handling that call into mVideoBusiness.
     */
    private boolean isHaveVideo;

    /**
     * 观察者
     */
    private NetworkBusiness networkBusiness;

    private List<GoodsCommentBean.BodyEntity.ObjsEntity> objsEntityList;
    /**
     * Must be false for setVideoInfo to initialise the player.
     */
    private boolean isCache = false; // 是否是缓存数据
    private TextView dr_name; // 达人编辑
    private ImageView author_img; // 达人编辑图片
    private ImageView dr_zan; // 点赞
    private TextView dr_zanNum; // 点赞数量
    private MyWebView dr_zy; // 专业标语
    private LinearLayout ll_dr_t1; // 达人编辑布局1
    private LinearLayout ll_dr_t2; // 达人编辑布局2
    private LinearLayout dr_zan_img; // 点赞图片列表
    private LinearLayout dr_label; // 标签列表
    private LinearLayout dr_goods_img; // 商品列表
    /**
     * Stays 0 while no expert article is loaded; dianZan and initZan send no request in that case.
     */
    private long drArtcleId = 0;
    private LinearLayout ll_rd_t1; // 编辑推荐布局1
    private LinearLayout ll_rd_t2; // 编辑推荐布局2

    /**
     * The order matters: initView must bind the views before initData uses sv, ll_head and
     * ll_paddingTop and starts the requests, and initClickListener needs the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail2);
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        initView();
        initData();
        initClickListener();
    }

    /**
     * The recommendation listener reads mArtclesInfos, which getGoodsInfo fills asynchronously at
     * the same moment it sets the adapter, so items can only be clicked once both are ready.
     */
    private void initClickListener() {

        // Opens a new instance of this same screen. "artcle" items pass aid as the artcleId extra
        // and all other types pass it as mid, which matches how initData reads them.
        mListViewRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArtclesInfo artclesInfo = mArtclesInfos.get(position); 
                int aid = artclesInfo.aid;
                String type = artclesInfo.type;
                if ("artcle".equals(type)) {

                    Intent intent = new Intent(SubjectDetailActivity2.this, SubjectDetailActivity2.class);
                    intent.putExtra("type", type);
                    intent.putExtra("artcleId", aid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SubjectDetailActivity2.this, SubjectDetailActivity2.class);
                    intent.putExtra("type", type);
                    intent.putExtra("mid", aid);
                    startActivity(intent);
                }
            }
        });
        // 分享
        llShare.setOnClickListener(this);
        llShare2.setOnClickListener(this);
        ll_share3.setOnClickListener(this);
        // 写评论
        rlThought.setOnClickListener(this);
        // 购物车
        ll_commodity_gotocart.setOnClickListener(this);
        // 收藏
        ll_shoucang.setOnClickListener(this);
        
        // Only applies when the video extra is "1". The video container is scrolled by the same
        // offset as the page so the player moves with the content, and once the page is past 600
        // px the video pauses; for example, scrollY 650 pauses it and 400 does not.
        sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                LogUtils.e("Y滑动的距离", scrollY + "");
                if (!TextUtils.isEmpty(video) && video.equals("1")) {
                    mVideoContainer.scrollTo(0, scrollY);
                    if (scrollY > 600) {
                        //收缩时暂停视频
                        if (mVideoBusiness != null) {
                            mVideoBusiness.pause();
                        }
                    }
                }
            }
        });

    }

    /**
     * Binds every view field. Both headers (with and without video) exist in the layout, and
     * initData and setListInfo later decide which one is visible.
     */
    @SuppressLint("CutPasteId")
    private void initView() {
        ll_share3 = (LinearLayout) findViewById(R.id.ll_share3);// 带视频的页面
        ll_paddingTop = (LinearLayout) findViewById(R.id.ll_paddingTop); // 不带视频的页面
        ll_head2 = (RelativeLayout) findViewById(R.id.ll_head2); // 带视频的布局
        ll_back2 = (LinearLayout) findViewById(R.id.ll_back2); // 带视频布局的返回按钮
        llShare2 = (LinearLayout) findViewById(R.id.ll_share2); // 带视频布局的分享按钮

        ll_head = (RelativeLayout) findViewById(R.id.ll_head); // 带推荐布局
        ll_gooods1 = (LinearLayout) findViewById(R.id.ll_gooods1); // 商品
        ll_gooods2 = (LinearLayout) findViewById(R.id.ll_gooods2);
        sub_btn_goods_go = (Button) findViewById(R.id.sub_btn_goods_go);
        ll_comment2 = (LinearLayout) findViewById(R.id.ll_comment2);
        ll_comment1 = (LinearLayout) findViewById(R.id.ll_comment1);
        tvSubjectName = (TextView) findViewById(R.id.tv_subject_name); // 专题名称
        mWebview = (WebView) findViewById(R.id.sub_webview); // webview
        mListViewComments = (ListViewForScrollView) findViewById(R.id.list_comment); // 评论列表
        sv = (MyScrollView) findViewById(R.id.sv); // 滚动布局

        ivThought = (ImageView) findViewById(R.id.iv_thought); // 我有感想
        etThought = (TextView) findViewById(R.id.tv_thought); // 显示编辑框

        rlThought = (RelativeLayout) findViewById(R.id.rl_thought);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom); // 底部布局
        mListViewRecommend = (ListViewForScrollView) findViewById(R.id.listview_recommend); // 推荐列表
        llShare = (LinearLayout) findViewById(R.id.ll_share); // 分享
        ll_commodity_gotocart = (LinearLayout) findViewById(R.id.ll_commodity_gotocart); // 购物车
        tv_commodity_red_dot = (TextView) findViewById(R.id.tv_commodity_red_dot);
        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang); // 收藏
        // 标题和点赞相关HeaderView
        mHeader = View.inflate(this, R.layout.article_detail_header, null);
        mFavouriteImage = (ImageView) mHeader.findViewById(R.id.home2_detail_favourite_image);
        mFavouriteNum = (TextView) mHeader.findViewById(R.id.home2_favourite_num);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        ll_back.setOnClickListener(this);
        ll_back2.setOnClickListener(this);

        // The bottom bar stays hidden until getGoodsInfo receives a parsed topic response.
        llBottom.setVisibility(View.GONE);

        mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
        mVideoContainer.setBackgroundColor(getResources().getColor(R.color.null_color));
        // ListView尾布局
        mFooterView = View.inflate(SubjectDetailActivity2.this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // The footer is added before setListInfo calls setAdapter, so it is present from the first
        // time the list is drawn.
        mListViewComments.addFooterView(mFooterView);
        dr_zan_img = (LinearLayout) findViewById(R.id.dr_zan_img);
        dr_label = (LinearLayout) findViewById(R.id.dr_label);
        dr_goods_img = (LinearLayout) findViewById(R.id.dr_goods_img);
        dr_name = (TextView) findViewById(R.id.dr_name);
        dr_zan = (ImageView) findViewById(R.id.dr_zan);
        dr_zanNum = (TextView) findViewById(R.id.dr_zanNum);
        dr_zy = (MyWebView) findViewById(R.id.dr_zy);
        author_img = (ImageView) findViewById(R.id.author_img);
        ll_dr_t1 = (LinearLayout) findViewById(R.id.ll_dr_t1);
        ll_dr_t2 = (LinearLayout) findViewById(R.id.ll_dr_t2);
        ll_rd_t1 = (LinearLayout) findViewById(R.id.ll_rd_t1);
        ll_rd_t2 = (LinearLayout) findViewById(R.id.ll_rd_t2);
        // Registration enables the two onEventMainThread handlers below, which greenrobot EventBus
        // calls on the main thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
    }

    /**
     * The video player is released only when isHaveVideo is true, because only then has
     * setVideoInfo created and initialised mVideoBusiness.
     */
    @Override
    protected void onDestroy() {
        if (isHaveVideo) {
            mVideoBusiness.onDestroy();
        }
        super.onDestroy();
        if (mShareBusiness != null) {
            mShareBusiness.removeListener();
        }
        EventBus.getDefault().unregister(this); // 总线
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Scrolls to the top, then reads the login uid (0 means logged out) and the intent extras
        // that choose which request getGoodsInfo sends.
        sv.smoothScrollTo(0, 0); // 布局从0开始
        Intent intent = getIntent();
        uid = SpUtils.getLong("uid", 0, this);
        if (intent != null) {
            type = intent.getStringExtra("type");
            if ("artcle".equals(type)) {
                // artId is read only for "artcle" screens and defaults to 35 when the extra is
                // missing.
                artId = intent.getIntExtra("artcleId", 35);
                intent.getIntExtra("artcleId", 0);
            }

            // mid is read on every path, also with a default of 35, and is used by the non-article
            // request.
            mid = intent.getIntExtra("mid", 35);
            LogUtils.e("mid ==== ", mid + "----");
            // 获取分享的图片和介绍
            imageUrl = intent.getStringExtra("imageUrl");
            Zy = intent.getStringExtra("Zy");
            // 是否带视频
            video = intent.getStringExtra("video");
            LogUtils.e("传过来的图片", "图片" + imageUrl);
            LogUtils.e("传过来的介绍", "介绍" + Zy);
        }
        mGoodsList = new ArrayList<SubjectsInfo.BodyEntity.GoodsEntity>();
        mBodysList = new ArrayList<SubjectsInfo.BodyEntity>();
        // The video layout hides the recommendation header at once; without video the top padding
        // is removed. setListInfo later sets both header visibilities again.
        if (!TextUtils.isEmpty(video) && video.equals("1")) {
            ll_head.setVisibility(View.GONE);
        } else {
            ll_paddingTop.setPadding(0, 0, 0, 0);
        }
        mList = new ArrayList<SubjectEntity.BodyEntity>();
        getGoodsInfo();
        setCartnum(); // 购物车数量
    }

    /**
     * Dispatches the bottom-bar and header buttons. The three share buttons belong to the
     * different layout variants and all go to shareTo.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_share2: // 带视频的分享
                shareTo();
                break;
            case R.id.ll_share: // 带推荐的分享
                shareTo();
                break;
            case R.id.ll_commodity_gotocart: // 购物车
                // uid is the value read in initData, and dianZan and initZan refresh it; a login
                // made elsewhere only shows up after one of those runs.
                if (uid != 0) {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intent);

                } else {
                    ToastUtils.show(this, "请先登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.ll_share3: // 没视频和推荐的分享
                shareTo();
                break;
            case R.id.rl_thought: // 评论
                toCommentPopWindow();
                break;
            case R.id.ll_shoucang: // 收藏
                // Favourite needs the network, so it is checked before doFavourite.
                if (!NetworkUtil.getInstance().isNetworkConnected(SubjectDetailActivity2.this)) {
                    ToastUtils.show(SubjectDetailActivity2.this, "网络不给力");
                    return;
                }
                doFavourite();
                break;
            case R.id.ll_back2: // 带视频的返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏标识
     */
    private boolean isAlreadyFavourite = false;

    /**
     * 处理收藏
     */
    private void doFavourite() {
        // Logged-in users need mDetailInfoBody. Logged-out users get the video paused and are sent
        // to login.
        if (LoginBusiness.isLogin()) {

            if (mDetailInfoBody == null) {
                return;
            }
            // collection 0 in the detail response means not yet collected. The heart and count
            // update before the request is sent: scNum 12 shows 13 straight away.
            if (mDetailInfoBody.collection == 0) {
                isAlreadyFavourite = true;
                mFavouriteNum.setText("" + (mDetailInfoBody.scNum + 1));
                mFavouriteImage.setImageResource(R.drawable.xiangqing_xihuan_3x);
                String url = "http://api.service.example/json/addCollection.htm";
                url += "?uid=" + LoginBusiness.getUid();
                url += "&aid=" + artcleId;
                HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        ZanInfo info = JsonUtils.parseJsonToBean(result, ZanInfo.class);
                        if (info != null) {
                            // A status other than "0" with avatar images shows the reader's
                            // collection rank from orderNo. Any other response, or one that fails
                            // to parse, shows the already-collected dialog.
                            if (!info.status.equals("0") && info.body.get(0).user_imgs != null) {
                                final MyDialogPlay dialog = new MyDialogPlay(SubjectDetailActivity2.this, "你是第" + info.body.get(0).orderNo + "个收藏的读者", info.body.get(0).user_imgs);
                                dialog.show();
                                // The rank dialog closes by itself after 3000 ms, or earlier when
                                // OK is pressed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }, 3000);
                                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                showMyDialog("已经收藏！");
                            }
                        } else {
                            showMyDialog("已经收藏！");
                        }
                    }
                });

            } else {
                showMyDialog("已经收藏！");
            }
        } else {
            if (mVideoBusiness != null && mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
            LoginBusiness.goToLogin(this, "SeekListActivity");
            AnimUtil.forward(this);
        }
    }

    /**
     * Shows a MyDialog with only the OK button; it closes when OK is tapped or after 3 seconds.
     */
    private void showMyDialog(String prompt) {
        final MyDialog dialog = new MyDialog(SubjectDetailActivity2.this, prompt);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }, 3000);
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private RelativeLayout rlThought;

    /**
     * 弹出评论输入框
     */
    private void toCommentPopWindow() {
        // Requires the network, then a login, before opening ReleaseCommentActivity. A posted
        // comment comes back as a Messager1 event handled by onEventMainThread.
        if (!NetworkUtil.getInstance().isNetworkConnected(SubjectDetailActivity2.this)) {
            ToastUtils.show(SubjectDetailActivity2.this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        Intent intent = new Intent(this, ReleaseCommentActivity.class);
        intent.putExtra("commentType", "good");
        // The article id is sent as a String built from the artcleId parsed from the topic
        // response.
        intent.putExtra("ArticleId", String.valueOf(artcleId));
        intent.putExtra("comefrom", 1); // 来自于专题详情
        startActivity(intent);
        AnimUtil.forward(this);
    }

    /**
     * 分享点击事件
     */
    private void shareTo() {
        if (!NetworkUtil.getInstance().isNetworkConnected(SubjectDetailActivity2.this)) {
            ToastUtils.show(SubjectDetailActivity2.this, "网络不给力");
            LogUtils.e("msg", "分享没网");
        } else {
            // Each share replaces the callback set on mShareBusiness by the previous share.
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {
                    LogUtils.log("分享统计接口提交成功");
                    String url = "http://api.service.example/json/shareCount.htm";
                    url = url + "?artcleId=" + artId;
                }
            });
            if (mVideoBusiness != null && mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
            // Sharing needs the article detail. Title and link come from mDetailInfoBody, while
            // the description Zy and imageUrl come from intent extras and can be null when the
            // caller did not pass them.
            if (mDetailInfoBody == null) {
                return;
            }
            String url = "http://api.service.example/user/share_article.htm";
            url = url + "?articleId=" + mDetailInfoBody.artcleId;
            // 把标题 内容 图片 area 对象传给分享方法
            mShareBusiness.setContent(mDetailInfoBody.title, Zy, url, imageUrl);
            mShareBusiness.openSharePanel();
        }

    }

    /**
     * 获取商品信息
     */
    private void getGoodsInfo() {
        // Builds one of four URLs: article id or mid, with or without uid. For example, type
        // "artcle", artId 42 and uid 7 request the article endpoint with artcleId=42&uid=7, while
        // a logged-out non-article screen sends only ?mid=.
        String strUrl ;
        if (uid != 0) {
            if ("artcle".equals(type)) {
                strUrl="http://api.service.example/json/artcleInfoV2.htm?artcleId=" + artId+"&uid="+uid;
            } else {
                strUrl=url+"?mid=" + mid+"&uid="+uid;
            }
        } else {
            if ("artcle".equals(type)) {
                strUrl="http://api.service.example/json/artcleInfoV2.htm?artcleId=" + artId ;
            } else {
                strUrl=url+"?mid=" + mid ;
            }
        }
        LogUtils.e("strUrl === ",strUrl);
        LogUtils.e("mid == ",mid+"");
        HttpHelperPost.post(strUrl, SubjectDetailActivity2.this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("getResult info ===", result);
                subjectsInfo = JsonUtils.parseJsonToBean(result, SubjectsInfo.class);
                // A response that fails to parse ends the chain here, and dismissing the dialog is
                // the only feedback.
                if (subjectsInfo == null) {
                    loadingDialog.dismiss();
                } else {
                    // The expert section needs a drActcle with a non-empty author; drArtcleId is
                    // stored before initDaRen so that liking can use it.
                    if (subjectsInfo.body.get(0).drActcle != null && !TextUtils.isEmpty(subjectsInfo.body.get(0).drActcle.author)) {
                        ll_dr_t1.setVisibility(View.VISIBLE);
                        ll_dr_t2.setVisibility(View.VISIBLE);
                        drArtcleId = subjectsInfo.body.get(0).drActcle.drArtcleId;
                        initDaRen(subjectsInfo.body.get(0).drActcle);// 填充内容
                    } else {
                        ll_dr_t1.setVisibility(View.GONE);
                        ll_dr_t2.setVisibility(View.GONE);
                    }
                    initViews(subjectsInfo);
                    llBottom.setVisibility(View.VISIBLE);
                    tvSubjectName.setText(subjectsInfo.body.get(0).meteDatas);
                    if (subjectsInfo.body.get(0).goods != null) {
                        mGoodsList.addAll(subjectsInfo.body.get(0).goods);
                    }
                    // context holds HTML for the topic body. When it is empty the WebView is
                    // hidden; otherwise the HTML is loaded with a null base URL.
                    if (TextUtils.isEmpty(subjectsInfo.body.get(0).context)) {
                        mWebview.setVisibility(View.GONE);
                    } else {
                        mWebview.setVisibility(View.VISIBLE); // webview 的显示
                        mWebview.getSettings().setJavaScriptEnabled(true);
                        LogUtils.e("webview url ==", subjectsInfo.body.get(0).context);
                        mWebview.loadDataWithBaseURL(null, subjectsInfo.body.get(0).context, "text/html", "UTF-8", null);

                        // Returning true after loadUrl makes tapped links open inside this WebView
                        // and not in another app.
                        mWebview.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，
                                view.loadUrl(url);
                                return true;

                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }

                        });
                    }

                    if (subjectsInfo != null) {
                        // artcleId arrives as text and is converted with Integer.valueOf, which
                        // throws NumberFormatException for non-numeric text. The value feeds every
                        // later request in the chain.
                        artcleId = Integer.valueOf(subjectsInfo.body.get(0).artcleId);
                    }
                    // The recommendation block and its list adapter appear only when the response
                    // has at least one article.
                    if (subjectsInfo.body.get(0).artcles != null && subjectsInfo.body.get(0).artcles.size() > 0) {
                        ll_rd_t1.setVisibility(View.VISIBLE);
                        ll_rd_t2.setVisibility(View.VISIBLE);
                        mArtclesInfos = subjectsInfo.body.get(0).artcles;
                        mListViewRecommend.setAdapter(new RecommendArtclesAdapter(SubjectDetailActivity2.this, mArtclesInfos));
                    } else {
                        ll_rd_t1.setVisibility(View.GONE);
                        ll_rd_t2.setVisibility(View.GONE);
                    }
                    // Second step of the chain: the article detail request, which in turn requests
                    // comments.
                    getInfoFromArtcle(artcleId);

                }
            }
        });
    }

    /**
     * 
     * 根据artcleId请求文章详情
     * 
     * @param artcleId
     *            文章Id
     */
    private void getInfoFromArtcle(int artcleId) {
        // uid is added only for logged-in users, so the detail reflects their collection state.
        String url = "http://api.service.example/json/artcleInfoV2.htm";
        url = url + "?artcleId=" + artcleId;
        if (LoginBusiness.isLogin()) {
            url = url + "&uid=" + LoginBusiness.getUid();
        }

        LogUtils.e("专题详情url=", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("专题详情result=", result);
                CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(result, CommentInfo2.class);
                if (DetailInfo == null) {
                    LogUtils.e("专题详情", "JSON解析失败");
                    loadingDialog.dismiss();
                } else {

                    // Only the first body element is used. Comments are requested only after the
                    // detail is stored, so setListInfo can rely on mDetailInfoBody.
                    mDetailInfoBody = DetailInfo.body.get(0);
                    getCommentsInfo(artcleId);
                }
                // The scroll view is shown whether or not the detail parsed.
                sv.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * 
     * 根据artcleId请求文章评论
     * 
     * @param artcleId
     *            文章Id
     */
    private void getCommentsInfo(int artcleId) {

        // Always requests page 1; later pages come from getMoreInfo with a higher currentPage.
        String url = "http://api.service.example/json/commentListV2.htm";
        url = url + "?currentPage=1";
        url = url + "&artcleId=" + artcleId;
        if (LoginBusiness.isLogin()) {
            url = url + "&uid=" + LoginBusiness.getUid();
        }

        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                mReplyInfo = JsonUtils.parseJsonToBean(result, CommentReplyInfo.class);
                if (mReplyInfo == null) {
                    loadingDialog.dismiss();
                    LogUtils.e("Json解析失败", "显示文章回复的Json");
                } else {
                    setListInfo();

                }
            }

        });

    }

    /**
     * 初始化加载更多设置/
     */
    private void initPager() {
        // Sets up paging from the first comment page in the same way as setListInfo, and also
        // stores the row count and creates a NetworkBusiness when there is more than one page.
        CommentReplyInfo.CommentReplyBody body = mReplyInfo.body.get(0);
        mPageSize = (int) body.pageSize;
        mTotalItemCount = body.rows;
        mPageCount = (int) body.totalPage;
        // 初始化下一页是否已加载标志
        alreadyLoads.clear();
        for (int i = 0; i < mPageCount; i++) {
            alreadyLoads.add(false);
        }
        // Page 1 is marked as loaded. With a page count of 0 the list is empty and set(0) throws
        // IndexOutOfBoundsException.
        alreadyLoads.set(0, true);

        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            networkBusiness = new NetworkBusiness(mPageCount);
        }
        // The load trigger sits halfway into the first page: a page size of 8 gives index 4.
        mLoadMoreIndex = mPageSize / 2;
        mLastPageFirstItemIndex = 0;
        mCurrentPageIndex = 1;
    }

    /**
     * Final step of the first-load chain. It chooses the header variant, starts the video when
     * video is "1" (this needs mDetailInfoBody), rebuilds the paging state and attaches the
     * adapter.
     */
    private void setListInfo() {
        if (!TextUtils.isEmpty(video) && video.equals("1")) {
            setVideoInfo();
            ll_head.setVisibility(View.GONE);
            ll_head2.setVisibility(View.VISIBLE); // 带视频的布局
        } else {
            ll_head.setVisibility(View.VISIBLE); // 带推荐的布局
            ll_head2.setVisibility(View.GONE);
        }
        // 初始化页码
        CommentReplyInfo.CommentReplyBody commentReplyBody = mReplyInfo.body.get(0);
        mPageSize = (int) commentReplyBody.pageSize;
        mPageCount = (int) commentReplyBody.totalPage;
        // alreadyLoads holds one flag per page, with only page 1 marked true: totalPage 3 gives
        // [true, false, false]. Zero pages leaves it empty and hides both comment sections.
        alreadyLoads.clear();
        if (mPageCount <= 0) {
            ll_comment1.setVisibility(View.GONE);
            ll_comment2.setVisibility(View.GONE);
        } else {
            ll_comment1.setVisibility(View.VISIBLE);
            ll_comment2.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mPageCount; i++) {
            alreadyLoads.add(false);
        }
        if (mPageCount > 0) {
            alreadyLoads.set(0, true);
        }

        // A single page means the end has been reached. With zero pages isToEnd is false, but no
        // scroll listener is attached because that needs more than one page.
        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            isToEnd = false;
        }
        mLoadMoreIndex = mPageSize / 2;
        mCurrentPageIndex = 1;

        mComentBodys = commentReplyBody.objs;
        mAdapter = new AllCommentAdapter(this, mComentBodys);
        // Only multi-page lists get the paging listener and the animated loading image in the
        // footer.
        if (mPageCount > 1) {
            setListPagerListener(); // 给ListView设置监听
            Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
        }

        // With exactly one page the footer shows the end marker in place of the loading image.
        if (mPageCount == 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
        }
        mListViewComments.setAdapter(mAdapter);

        // Closes the loading dialog that onCreate opened, ending the first-load chain.
        loadingDialog.dismiss();
    }

    /**
     * 给ListView设置监听
     */
    private void setListPagerListener() {
        // Two paths can request the next page: the list settling idle past the trigger index, or
        // the first visible item reaching the trigger while that page's flag is still false.
        mListViewComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On the first touch scroll both one-time flags are reset.
                if (isFirstExe && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isFirstExe = false;
                    isFirstVisibleEquals0 = false;
                }
                if (!isToEnd && scrollState == SCROLL_STATE_IDLE) {
                    int end = view.getLastVisiblePosition();
                    // Example with a page size of 8 on page 1: the trigger is 4, so settling with
                    // position 5 as the last visible item loads page 2, provided mPageCount is
                    // above mCurrentPageIndex.
                    if (end > mLoadMoreIndex && mPageCount > mCurrentPageIndex) {
                        LogUtils.log("加载更多执行");
                        getMoreInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isToEnd) {
                    // firstVisibleItem / mPageSize + 1 selects the flag of the page after the
                    // visible one: item 4 with a page size of 8 checks alreadyLoads[1], which is
                    // page 2.
                    if (!alreadyLoads.get(firstVisibleItem / mPageSize + 1) && firstVisibleItem == mLoadMoreIndex) {
                        LogUtils.log("加载更多执行");
                        getMoreInfo();
                    }
                }
            }
        });
    }

    /**
     * 加载更多的请求/
     */
    private void getMoreInfo() {
        // If the next page is the last one, isToEnd is set before the request so both listener
        // paths stop triggering.
        int currentPageIndex = mCurrentPageIndex + 1;
        if (currentPageIndex == mPageCount) {
            isToEnd = true;
        }

        mFooterView.setVisibility(View.VISIBLE);
        mLoadingMoreImage.setVisibility(View.VISIBLE);

        String url = "http://api.service.example/json/commentListV2.htm";
        // The pre-increment advances mCurrentPageIndex while the URL is built, before the response
        // comes back, so a second trigger asks for the page after it.
        url = url + "?currentPage=" + ++mCurrentPageIndex;
        url = url + "&artcleId=" + artcleId;
        if (LoginBusiness.isLogin()) {
            url = url + "&uid=" + LoginBusiness.getUid();
        }

        // Flags are zero-based: fetching page 2 sets alreadyLoads[1].
        alreadyLoads.set(mCurrentPageIndex - 1, true);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {

            @Override
            public void getResult(String result) {
                mReplyInfo = JsonUtils.parseJsonToBean(result, CommentReplyInfo.class);
                if (mReplyInfo != null) {
                    // Moves the trigger to the middle of the page just loaded: page 2 with a page
                    // size of 8 gives (2-1)*8+4 = 12. A response that fails to parse leaves the
                    // trigger where it was.
                    mLoadMoreIndex = (mCurrentPageIndex - 1) * mPageSize + mPageSize / 2;
                    setListMoreInfo();
                }
            }

        });
    }

    /**
     * Appends the new page to the adapter's shared list and, once isToEnd is set, swaps the
     * loading image for the end marker.
     */
    private void setListMoreInfo() {
        CommentReplyInfo.CommentReplyBody commentReplyBody = mReplyInfo.body.get(0);
        totalPage = commentReplyBody.totalPage;
        mComentBodys.addAll(commentReplyBody.objs);
        mAdapter.notifyDataSetChanged();
        if (isToEnd) {
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 发布评论刷新数据的总线接收
     * 
     * @param messager1
     */

    public void onEventMainThread(Messager1 messager1) {
        // Shows the comment sections again in case setListInfo hid them for a list with no
        // comments.
        ll_comment1.setVisibility(View.VISIBLE);
        ll_comment2.setVisibility(View.VISIBLE);

        // Objs is an inner class, so it is created through a new outer CommentReplyInfo. The
        // sender is the logged-in user and the time label reads "刚刚".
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
        // The new comment goes to the top of the shared adapter list, ahead of every loaded page.
        mComentBodys.add(0, objs);
        mAdapter.notifyDataSetChanged();

        // A list of zero or one page shows the end marker below the new comment.
        if (mPageCount <= 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mFooterView.setVisibility(View.VISIBLE);
            mEndText.setVisibility(View.VISIBLE);
        }

        // After 300 ms the list is scrolled so that position 1 sits 180 px from the top, provided
        // the list has items.
        mListViewComments.postDelayed(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                mListViewComments.requestFocusFromTouch();
                if (mListViewComments.getCount() > 0) {
                    mListViewComments.setSelectionFromTop(1, 180);
                }
            }
        }, 300);

    }

    /**
     * 购物车数量
     */
    private void setCartnum() {
        // uid is sent even when it is 0. The badge is hidden for counts of 0 or less, shows "…"
        // above 99 (for example 120) and shows the number otherwise (for example 5).
        String url = "http://api.service.example/json/goodsCartNum.htm" + "?uid=" + uid;
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                GoodsCartNumInfo info = JsonUtils.parseJsonToBean(result, GoodsCartNumInfo.class);
                if (info != null) {
                    String num = info.body.get(0);
                    // The body value is text and Integer.parseInt throws NumberFormatException if
                    // it is not numeric.
                    int n = Integer.parseInt(num);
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

    /**
     * The cart badge is requested again on every resume, so it picks up changes made on other
     * screens such as the cart.
     */
    @Override
    public void onResume() {
        setCartnum();
        super.onResume();
    }

    /**
     * Creates a new VideoBusiness on every call and initialises it only when the detail has a
     * videoUrl and isCache is false. Both branches lock portrait and set the global
     * Constant.isHaveVideo.
     */
    private void setVideoInfo() {
        mVideoBusiness = new VideoBusiness();
        mVideoContainer.setVisibility(View.VISIBLE);
        String url = "";
        url = mDetailInfoBody.thumUrl;
        isHaveVideo = !TextUtils.isEmpty(mDetailInfoBody.videoUrl);
        if (isHaveVideo && !isCache) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Constant.isHaveVideo = true;
            VerticalViewPager mVerticlePager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
            // The container size comes from the screen width and video height stored in Constant.
            int w = Constant.screenWidth;
            int h = Constant.videoHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.setParam1(mVerticlePager);
            mVideoBusiness.init(SubjectDetailActivity2.this, mDetailInfoBody.videoUrl, url);
        } else {
            Constant.isHaveVideo = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Only applies when a video exists. Landscape hides both headers and the bottom bar and
     * switches the player to landscape. Portrait restores the header that matches the video extra
     * and the bottom bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isHaveVideo) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 判断横竖屏
                ll_head.setVisibility(View.GONE);
                ll_head2.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                mVideoBusiness.onLandscape();
                isFullScreen = true;
            }

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!TextUtils.isEmpty(video) && video.equals("1")) {
                    ll_head2.setVisibility(View.VISIBLE);
                } else {
                    ll_head.setVisibility(View.VISIBLE);
                }
                llBottom.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                int margintop = DensityUtils.dp2px(this, 50);
                params.setMargins(0, margintop, 0, 0);
                mVideoBusiness.onPortrait();
                isFullScreen = false;
            }
        }
    }

    /**
     * Pauses playback when the screen leaves the foreground, but only for video screens with a
     * created player.
     */
    @Override
    public void onPause() {
        if (!TextUtils.isEmpty(video) && video.equals("1")) {
            if (mVideoBusiness != null) {
                mVideoBusiness.pause();
            }
        }
        super.onPause();

    }

    public boolean isFullScreen = false;

    /**
     * In full screen, Back forces portrait, resets the full-screen button icon and consumes the
     * event. Otherwise it finishes the activity and still passes the key on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImageView video_btn2 = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
                video_btn2.setImageResource(R.drawable.zuidahua_2x);
                return true;
            } else {
                llBottom.setVisibility(View.VISIBLE);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 分享返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Looks up a UMeng SSO handler by request code and forwards the result only when one
        // exists for that code.
        UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /***
     * 初始化数据objs
     */
    private void initViews(SubjectsInfo info) {
        // The detail panel shows one good at a time. The first good is bound at once, and tapping
        // a thumbnail rebinds the panel and both buy buttons to that good.
        final ImageView mImg;
        final TextView sub_tv_goods_price, sub_tv_goods_zy;
        final LinearLayout sub_tv_goods_go, id_gallery;
        final TextView sub_tv_goods_name;
        mImg = (ImageView) findViewById(R.id.sub_im_goods);
        sub_tv_goods_price = (TextView) findViewById(R.id.sub_tv_goods_price);
        sub_tv_goods_zy = (TextView) findViewById(R.id.sub_tv_goods_zy);
        sub_tv_goods_go = (LinearLayout) findViewById(R.id.sub_tv_goods_go);
        id_gallery = (LinearLayout) findViewById(R.id.id_gallery);
        sub_tv_goods_name = (TextView) findViewById(R.id.sub_tv_goods_name);

        if (info != null && info.body.get(0).goods != null && info.body.get(0).goods.size() > 0) {
            ll_gooods1.setVisibility(View.VISIBLE);
            ll_gooods2.setVisibility(View.VISIBLE);
            // Every good gets a thumbnail added to id_gallery; the detail panel and buttons are
            // filled only for index 0.
            for (int i = 0; i < info.body.get(0).goods.size(); i++) {
                final SubjectsInfo.BodyEntity.GoodsEntity goodsinfo = info.body.get(0).goods.get(i);
                RelativeLayout chils = (RelativeLayout) View.inflate(SubjectDetailActivity2.this, R.layout.activity_index_gallery_item, null);
                ImageView id_index_gallery_item_image = (ImageView) chils.findViewById(R.id.id_index_gallery_item_image);
                ImageLoader.getInstance().displayImage("http://api.service.example/" + goodsinfo.goodsMainPhoto, id_index_gallery_item_image);
                if (i == 0) {
                    sub_tv_goods_name.setText(goodsinfo.goodsName);
                    ImageUtil.show4("http://api.service.example/" + goodsinfo.goodsMainPhoto, mImg);
                    sub_tv_goods_price.setText("￥" + MoneyUtil.formatPriceByString(goodsinfo.goodsCurrentPrice));
                    sub_tv_goods_zy.setText(goodsinfo.zy);
                    sub_tv_goods_go.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                            Intent intent = new Intent(SubjectDetailActivity2.this, GoodsDetailActivity2.class);
                            intent.putExtra("goodsId", goodsinfo.goodsId + "");
                            startActivity(intent);
                        }
                    });
                    sub_btn_goods_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                            Intent intent = new Intent(SubjectDetailActivity2.this, GoodsDetailActivity2.class);
                            intent.putExtra("goodsId", goodsinfo.goodsId + "");
                            startActivity(intent);
                        }
                    });

                }
                // Each tap first runs changeView on the whole gallery, then points the image,
                // price, description, name and both buy buttons at the tapped good.
                chils.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeView(id_gallery);
                        ImageUtil.show4("http://api.service.example/" + goodsinfo.goodsMainPhoto, mImg);
                        sub_tv_goods_price.setText("￥" + MoneyUtil.formatPriceByString(goodsinfo.goodsCurrentPrice));
                        sub_tv_goods_zy.setText(goodsinfo.zy);
                        sub_tv_goods_name.setText(goodsinfo.goodsName);
                        sub_tv_goods_go.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                                Intent intent = new Intent(SubjectDetailActivity2.this, GoodsDetailActivity2.class);
                                intent.putExtra("goodsId", goodsinfo.goodsId + "");
                                startActivity(intent);
                            }
                        });
                        sub_btn_goods_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                                Intent intent = new Intent(SubjectDetailActivity2.this, GoodsDetailActivity2.class);
                                intent.putExtra("goodsId", goodsinfo.goodsId + "");
                                startActivity(intent);
                            }
                        });

                    }
                });
                id_gallery.addView(chils);
            }
        } else {
            LogUtils.e("msg", "专题没有商品");
            ll_gooods1.setVisibility(View.GONE);
            ll_gooods2.setVisibility(View.GONE);
        }

    }

    /**
     * 切换指定View里面的所有孩子布局
     * 
     * @param id_gallery
     */
    private void changeView(LinearLayout id_gallery) {
        // Expects every gallery child to be a RelativeLayout with at least two children; it sets
        // the child at index 1 of each one to INVISIBLE.
        int num = id_gallery.getChildCount();
        for (int i = 0; i < num; i++) {
            RelativeLayout chil = (RelativeLayout) id_gallery.getChildAt(i);
            chil.getChildAt(1).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 初始化达人编辑
     * 
     * @param drActcle
     */
    private void initDaRen(SubjectsInfo.DrActcle drActcle) {
        // Fills the expert section. zanStatus 0 makes the like icon clickable, and any other value
        // shows it as already liked and disables it.
        ImageUtil.show4(drActcle.author_img, author_img);
        // 点赞
        if (drActcle.zanStatus == 0) {
            dr_zan.setClickable(true);
            dr_zan.setImageResource(R.drawable.sub_zan);
            dr_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("msg", "点赞");
                    dianZan();
                }
            });
        } else {
            dr_zan.setClickable(false);
            dr_zan.setImageResource(R.drawable.zan_select);
        }
        dr_name.setText(drActcle.author);
        dr_zanNum.setText(drActcle.zanNum + "");
        dr_zy.getSettings().setJavaScriptEnabled(true);
        // 可直接显示网页
        dr_zy.loadDataWithBaseURL(null, drActcle.content, "text/html", "UTF-8", null);

        dr_zy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
        // Each row is cleared before filling so a repeat call does not duplicate entries. Rows are
        // capped at 7 liker avatars, 5 labels and 10 goods, and extra items are skipped.
        dr_zan_img.removeAllViews();
        if (drActcle.zanUsers != null) {
            // 所有赞的图片
            for (int i = 0; i < drActcle.zanUsers.size(); ++i) {
                if (i < 7) {
                    View view = View.inflate(this, R.layout.dr_item_img, null);
                    ImageView im_zan = (ImageView) view.findViewById(R.id.im_zan);
                    ImageUtil.show4(drActcle.zanUsers.get(i).user_img, im_zan);
                    dr_zan_img.addView(view);
                }
            }
        }
        dr_label.removeAllViews();
        if (drActcle.meteData != null) {
            for (int i = 0; i < drActcle.meteData.size(); ++i) {
                if (i < 5) {
                    // 标签信息
                    View view = View.inflate(this, R.layout.dr_item_label, null);
                    Button btn_lable = (Button) view.findViewById(R.id.btn_lable);
                    btn_lable.setText(drActcle.meteData.get(i).meteName);
                    dr_label.addView(view);
                }
            }
        }
        // 推荐商品列表
        dr_goods_img.removeAllViews();
        if (drActcle.tjGoods != null) {
            for (int i = 0; i < drActcle.tjGoods.size(); ++i) {
                if (i < 10) {
                    View view = View.inflate(this, R.layout.dr_item_goods_img, null);
                    ImageView goods_img = (ImageView) view.findViewById(R.id.goods_img);
                    ImageUtil.show4("http://api.service.example/" + drActcle.tjGoods.get(i).goodsMainPhoto, goods_img);
                    dr_goods_img.addView(view);
                }
            }
        }
    }

    /**
     * 点赞
     */
    private void dianZan() {
        // uid is read again here because a login may have happened since initData. A logged-out
        // user is sent to login, and without an expert article id nothing is sent.
        uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (drArtcleId != 0) {
                String url = "http://api.service.example/json/zanclick.htm" + "?type=" + 1 + "&uid=" + uid + "&id=" + drArtcleId;
                LogUtils.e("点赞url", url);
                HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("点赞result=", result);
                        ZanInfo info = JsonUtils.parseJsonToBean(result, ZanInfo.class);
                        // status "1" means the like was accepted. The newest avatar goes in front,
                        // and the last one is removed first when 7 are already shown, so the row
                        // never exceeds 7.
                        if (info != null && info.status.equals("1")) {
                            dr_zan.setImageResource(R.drawable.zan_select);
                            if (dr_zan_img.getChildCount() >= 7) {
                                dr_zan_img.removeViewAt(dr_zan_img.getChildCount() - 1);
                            }
                            View view = View.inflate(SubjectDetailActivity2.this, R.layout.dr_item_img, null);
                            ImageView im_zan = (ImageView) view.findViewById(R.id.im_zan);
                            ImageUtil.show4(info.body.get(0).user_imgs.get(0), im_zan);
                            dr_zan_img.addView(view, 0);
                            dr_zan.setClickable(false);
                        }
                    }
                });
            }
        }

    }

    /*
    * 这个是总线的接收消息
    * @param messager
    *
    *
    * */
    public void onEventMainThread(EventSub messager) {
        // Only the exact message text "刷新专题详情" refreshes the like state; any other EventSub
        // message is ignored.
        if (messager.getMsg().equals("刷新专题详情")) {
            initZan();
            LogUtils.e("总线", "专题刷新了");
        }
    }

    /**
     * 初始化点赞
     */
    private void initZan() {
        // Needs both a logged-in uid and an expert article id. Here zanStatus is compared as the
        // string "1", and any other value makes the like icon clickable again.
        uid = SpUtils.getLong("uid", 0, this);
        if (uid != 0 && drArtcleId != 0) {
            String url = "http://api.service.example/json/zanStatus.htm" + "?type=" + 1 + "&uid=" + uid + "&id=" + drArtcleId;
            LogUtils.e("刷新赞url", url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("刷新赞result=", result);
                    ZanStatusInfo info = JsonUtils.parseJsonToBean(result, ZanStatusInfo.class);
                    if (info == null) {
                        LogUtils.e("Json解析失败", "刷新赞Json");
                    } else {
                        if (info.body.get(0).zanStatus.equals("1")) {
                            dr_zan.setImageResource(R.drawable.zan_select);
                            dr_zan.setClickable(false);
                        } else {
                            dr_zan.setClickable(true);
                            dr_zan.setImageResource(R.drawable.sub_zan);
                            dr_zan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.e("msg", "点赞");
                                    dianZan();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

}
