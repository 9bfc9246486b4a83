/*
 * Shows the detail page for either an article or a topic, chosen by intent extras, and builds it
 * from several chained network requests. getGoodsInfo fetches the main record, fills the goods
 * gallery, the author section, the recommended list and the HTML body, then calls
 * getInfoFromArtcle, which stores mDetailInfoBody and calls getCommentsInfo; setListInfo finally
 * binds the first comment page and dismisses the loading dialog. Later comment pages are fetched
 * from the scroll listener, guarded by loaded, mCurrentPageIndex and totalPage. When the "video"
 * extra is "1", the same chain also sets up the video container, which follows scrolling and
 * switches layout on rotation. EventBus events insert a newly posted comment and refresh the like
 * state.
 */
package com.torlelio.yydj.ui.home2;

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
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.torlelio.yydj.utils.OtherUtils;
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
 * 达人说文章详情 和 专题详情
 */
public class SubjectDetailActivity3 extends BaseActivity implements OnClickListener {
    private NetworkBusiness networkBusiness;
    private LoadingDialog loadingDialog;
    /**
     * Parsed result of the first detail request; every read uses body.get(0), so a body with no
     * elements would fail there.
     */
    private SubjectsInfo subjectsInfo;
    /**
     * Receives the goods of the first response in getGoodsInfo; the gallery itself is built from
     * subjectsInfo directly.
     */
    private List<SubjectsInfo.BodyEntity.GoodsEntity> mGoodsList;
    private List<SubjectsInfo.BodyEntity> mBodysList;

    /**
     * Shows the HTML "context" of the first response; hidden when that text is empty.
     */
    private WebView mWebview;
    /**
     * Gets the load-more footer in initView, before any adapter is set.
     */
    private ListViewForScrollView mListViewComments;
    private ListViewForScrollView mListViewRecommend;
    private View mHeader;
    private ImageView mFavouriteImage;
    private TextView mFavouriteNum;
    /**
     * Custom scroll view; its loading flag gates paging and its offset is copied onto the video
     * container.
     */
    private MyScrollView sv;
    /**
     * Hosts the player built by VideoBusiness; resized by setVideoInfo and onConfigurationChanged.
     */
    private RelativeLayout mVideoContainer;
    /**
     * Comment-list footer that shows either the loading animation or the end image, never both.
     */
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;


    private ImageView ivThought;
    private TextView etThought;
    private RelativeLayout rlThought;
    private LinearLayout llShare;
    private LinearLayout llBottom;
    private LinearLayout ll_shoucang;

    /**
     * Total comment rows; written only by initPager.
     */
    private long mTotalItemCount;
    private List<SubjectEntity.BodyEntity> mList;
    private List<GoodsCommentBean.BodyEntity.ObjsEntity> objsEntityList;
    /**
     * First body element of the second detail response; null until it arrives, so sharing,
     * favouriting and video setup return early or are not reached before then.
     */
    private CommentInfo2.CommentBody mDetailInfoBody;
    /**
     * Backs the recommended list; the item click listener indexes it directly by position.
     */
    private List<ArtclesInfo> mArtclesInfos;

    private TextView mTvSubject_name;

    /**
     * Last scroll offset applied to the video container, kept so portrait mode can restore it
     * after full screen.
     */
    private int mScrollY;
    private boolean isFirstVisibleEquals0 = true;
    boolean isFirstExe = true;//判断是否第一次执行了
    private int mLastPageFirstItemIndex;//最后一页列表头部索引

    private AllCommentAdapter mAdapter;
    private CommentReplyInfo mReplyInfo;
    /**
     * The same list instance is handed to mAdapter, so addAll or add(0) followed by
     * notifyDataSetChanged updates what is shown.
     */
    private ArrayList<CommentReplyInfo.Objs> mComentBodys;
    /**
     * True when no extra comment page is in flight; cleared before getMoreInfo and set again in
     * its callback, whether parsing worked or not.
     */
    private boolean loaded = true;
    /**
     * Set once the last comment page has been requested; setListMoreInfo then swaps the loading
     * image for the end image.
     */
    private boolean isToEnd;
    private ImageView author_img;//达人头像
    private TextView dr_name;//达人名称
    private ImageView dr_zan;//点赞状态
    private TextView dr_zanNum;//点赞数量
    /**
     * Logged-in user id, with 0 meaning not logged in; read in initData and read again in dianZan
     * and initZan.
     */
    private long uid;
    private LinearLayout dr_zan_img;//点赞头像显示
    private LinearLayout dr_label;//关键词显示
    private LinearLayout dr_goods_img;//商品图片
    private LinearLayout dr_picture;
    private MyWebView dr_zy;//作者自述



    public VideoBusiness mVideoBusiness;
    /**
     * True only when setVideoInfo found a non-empty videoUrl; onDestroy and onConfigurationChanged
     * touch mVideoBusiness only under this flag.
     */
    private boolean isHaveVideo;

    /**
     * Base address of the topic request; getGoodsInfo appends mid and, when logged in, uid.
     */
    private String url = "http://api.portal.example/json/themInfo.htm";
    private String commentsUrl = "http://api.portal.example/json/commentListV2.htm";
    /**
     * Overwritten by the "type" extra; "artcle" selects article mode by artcleId, and any other
     * value, including null, selects topic mode by mid.
     */
    private String type = "type";//"artcle"文章
    /**
     * Read from the intent only in article mode, defaulting to 35 when the extra is missing.
     */
    private int artId;//文章id
    private int mid;//专题id
    /**
     * Only the exact value "1" turns on the video flow; every check tests emptiness first, so a
     * null extra simply means no video.
     */
    String video = "";
    private ShareBusiness mShareBusiness;
    /**
     * Id of the author article from the first response; 0 means there is none, and the like
     * requests are skipped while it stays 0.
     */
    private long drArtcleId=0;
    /**
     * Article id taken from the first response; comments, favourites and the comment editor all
     * use it, not artId.
     */
    private int artcleId;
    private boolean isCache = false;
    private boolean isAlreadyFavourite = false;

    private LinearLayout ll_comment1;
    private LinearLayout ll_comment2;
    private LinearLayout ll_gooods1;
    private LinearLayout ll_gooods2;

    private LinearLayout ll_rd_t1;
    private LinearLayout ll_rd_t2;
    private LinearLayout ll_commodity_gotocart;
    private TextView tv_commodity_red_dot;

    private Button sub_btn_goods_go;


    private LinearLayout ll_dr_t1;
    private LinearLayout ll_dr_t2;

    LinearLayout ll_share3;

    RelativeLayout ll_head;

    private LinearLayout ll_back;

    /**
     * Header placeholder hidden in landscape full screen and shown again in portrait.
     */
    private View id_head_view;//加的假的头部

    /**
     * Comment position meant to trigger loading more; recomputed as half a page whenever page data
     * arrives.
     */
    private int mLoadMoreIndex = 5;
    private int mPageSize = 8;
    /**
     * One-based comment page already requested; advanced by the scroll listener before its request
     * goes out.
     */
    private int mCurrentPageIndex = 1;
    private int mPageCount = 1;
    /**
     * Page count reported by the server; the scroll listener compares mCurrentPageIndex against
     * it.
     */
    private long totalPage;
    /**
     * Its padding is zeroed when there is no video, so no space is left for the player.
     */
    private LinearLayout ll_paddingTop;
    /**
     * The dialog is shown before initData starts the requests, because their callbacks are what
     * dismiss it; initClickListener runs last since it dereferences views found in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail3);
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        initView();
        initData();
        initClickListener();
    }

    /**
     * Wires the recommended list, the share, comment, cart and favourite buttons, and the scroll
     * listener that pages comments and moves the video.
     */
    private void initClickListener() {
        mListViewRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to mArtclesInfos because the recommended list gets no
                // header view here.
                ArtclesInfo artclesInfo = mArtclesInfos.get(position);
                int aid = artclesInfo.aid;
                String type = artclesInfo.type;
                // Opens a new instance of this activity; an "artcle" item passes its id as
                // "artcleId", any other type as "mid", matching what initData reads.
                if ("artcle".equals(type)) {
                    Intent intent = new Intent(SubjectDetailActivity3.this, SubjectDetailActivity3.class);
                    intent.putExtra("type", type);
                    intent.putExtra("artcleId", aid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SubjectDetailActivity3.this, SubjectDetailActivity3.class);
                    intent.putExtra("type", type);
                    intent.putExtra("mid", aid);
                    startActivity(intent);

                }

            }
        });
        llShare.setOnClickListener(this);
        ll_share3.setOnClickListener(this);

        rlThought.setOnClickListener(this);

        ll_commodity_gotocart.setOnClickListener(this);
        ll_shoucang.setOnClickListener(this);


        sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Paging needs the scroll view to report loading, no request in flight, and pages
                // left. Example: totalPage 3 and mCurrentPageIndex 1 request page 2; at 3 nothing
                // more is requested.
                if (sv.loading) {
                    if (loaded) {
                        if (totalPage > 1 && mCurrentPageIndex < totalPage) {
                            //还有下一页
                            loaded = false;
                            // The pre-increment stores the new page number before the response, so
                            // getMoreInfo and its callback see the page being fetched.
                            getMoreInfo(++mCurrentPageIndex);
                        }
                    }
                }

                // In video mode the container is scrolled by the same offset as the content, and
                // playback pauses once the offset passes 600 pixels.
                if (!TextUtils.isEmpty(video) && video.equals("1")) {
                    mVideoContainer.scrollTo(0, y);
                    mScrollY = y;
                    if (y > 600) {
                        if (mVideoBusiness != null) {
                            mVideoBusiness.pause();
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the views, builds the comment footer, registers with EventBus and prepares sharing;
     * nothing here depends on network data.
     */
    private void initView() {

        id_head_view = findViewById(R.id.id_head_view);


        ll_share3 = (LinearLayout) findViewById(R.id.ll_share3);
        ll_paddingTop = (LinearLayout) findViewById(R.id.ll_paddingTop);

        ll_head = (RelativeLayout) findViewById(R.id.ll_head);

        ll_gooods1 = (LinearLayout) findViewById(R.id.ll_gooods1);
        ll_gooods2 = (LinearLayout) findViewById(R.id.ll_gooods2);
        sub_btn_goods_go = (Button) findViewById(R.id.sub_btn_goods_go);

        ll_comment2 = (LinearLayout) findViewById(R.id.ll_comment2);
        ll_comment1 = (LinearLayout) findViewById(R.id.ll_comment1);

        mTvSubject_name = (TextView) findViewById(R.id.tv_subject_name);
        mWebview = (WebView) findViewById(R.id.sub_webview);

        mListViewComments = (ListViewForScrollView) findViewById(R.id.list_comment);
        sv = (MyScrollView) findViewById(R.id.sv);
        ivThought = (ImageView) findViewById(R.id.iv_thought);
        etThought = (TextView) findViewById(R.id.tv_thought);
        rlThought = (RelativeLayout) findViewById(R.id.rl_thought);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mListViewRecommend = (ListViewForScrollView) findViewById(R.id.listview_recommend);

        llShare = (LinearLayout) findViewById(R.id.ll_share);
        ll_commodity_gotocart = (LinearLayout) findViewById(R.id.ll_commodity_gotocart);
        tv_commodity_red_dot = (TextView) findViewById(R.id.tv_commodity_red_dot);
        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);

        // mFavouriteImage and mFavouriteNum are looked up inside this separately inflated header
        // layout.
        mHeader = View.inflate(this, R.layout.article_detail_header, null);
        mFavouriteImage = (ImageView) mHeader.findViewById(R.id.home2_detail_favourite_image);
        mFavouriteNum = (TextView) mHeader.findViewById(R.id.home2_favourite_num);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        // The bottom bar stays hidden until the first detail response arrives, when getGoodsInfo
        // shows it.
        llBottom.setVisibility(View.GONE);
        mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
        mVideoContainer.setBackgroundColor(getResources().getColor(R.color.null_color));

        //        加载更多
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // DiskCacheStrategy.SOURCE keeps the original animated resource in Glide's cache;
        // setListInfo loads it again when there is more than one page.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Added before setAdapter; on older platform versions a ListView rejects footers added
        // after its adapter is set.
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

        // Registration lets the two onEventMainThread methods receive events on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
    }

    /**
     * mVideoBusiness exists whenever isHaveVideo is true, because both are set in setVideoInfo.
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
        EventBus.getDefault().unregister(this);
    }

    String Zy;
    private String url2;

    /**
     * Reads the intent extras and login state, sets up the lists, then starts the detail chain and
     * the cart count request, which run independently.
     */
    protected void initData() {
        sv.smoothScrollTo(0, 0);
        Intent intent = getIntent();
        // A stored id of 0 selects the anonymous variants of the detail request in getGoodsInfo.
        uid = SpUtils.getLong("uid", 0, this);


        if (intent != null) {
            type = intent.getStringExtra("type");
            if ("artcle".equals(type)) {
                artId = intent.getIntExtra("artcleId", 35);
                intent.getIntExtra("artcleId", 00);
            }
            // Read in both modes; in article mode it is only logged.
            mid = intent.getIntExtra("mid", 35);
            LogUtils.e("mid ==== ", +mid + "----");
            imageUrl = intent.getStringExtra("imageUrl");
            Zy = intent.getStringExtra("Zy");
            video = intent.getStringExtra("video");
            LogUtils.e("传过来的图片", "图片" + imageUrl);
            LogUtils.e("传过来的介绍", "介绍" + Zy);

        }
        mGoodsList = new ArrayList<>();
        mBodysList = new ArrayList<>();
        // Without video the top padding reserved for the player is removed.
        if (TextUtils.isEmpty(video) || !video.equals("1")) {
            ll_paddingTop.setPadding(0,0,0,0);

        }


        mList = new ArrayList<>();
        getGoodsInfo();
        setCartnum();
    }

    String imageUrl;

    /**
     * Every share id goes to shareTo; cart and favourite first check login or network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_share2:
                shareTo();
                break;
            case R.id.ll_share:
                shareTo();
                break;
            case R.id.ll_commodity_gotocart:
                // uid is the value read in initData, so a login finished elsewhere is not seen
                // here until it is read again.
                if (uid != 0) {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, "请先登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }

                break;

            case R.id.ll_share3:
                shareTo();
                break;
            case R.id.rl_thought:
                toCommentPopWindow();
                break;

            case R.id.ll_shoucang:
                boolean networkConnected = NetworkUtil.getInstance().isNetworkConnected(SubjectDetailActivity3.this);
                if (!networkConnected) {
                    ToastUtils.show(this, "网络不给力");
                    return;
                }
                doFavourite();
                break;
            case R.id.ll_back2:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Favouriting updates the UI before the request: with scNum 12 the label becomes 13 and the
     * filled icon is shown. A collection value other than 0 only shows the "already collected"
     * dialog.
     */
    private void doFavourite() {
        if (LoginBusiness.isLogin()) {
            if (mDetailInfoBody == null) {
                return;
            }
            if (mDetailInfoBody.collection == 0) {
                isAlreadyFavourite = true;
                mFavouriteNum.setText("" + (mDetailInfoBody.scNum + 1));
                mFavouriteImage.setImageResource(R.drawable.xiangqing_xihuan_3x);
                String url = "http://api.portal.example/json/addCollection.htm";
                url += "?uid=" + LoginBusiness.getUid();
                url += "&aid=" + artcleId;
                // A status other than "0" with a non-null user_imgs shows the reader's order
                // number; any other response, or a parse failure, falls back to the generic
                // dialog.
                HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        ZanInfo info = JsonUtils.parseJsonToBean(result, ZanInfo.class);
                        if (info != null) {
                            if (!info.status.equals("0") && info.body.get(0).user_imgs != null) {
                                final MyDialogPlay dialog = new MyDialogPlay(SubjectDetailActivity3.this, "你是第" + info.body.get(0).orderNo + "个收藏的读者", info.body.get(0).user_imgs);
                                dialog.show();
                                // Auto-dismisses the order dialog after 3000 ms unless OK was
                                // tapped first.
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

                                dialog.btnOK.setOnClickListener(new OnClickListener() {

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
            // When logged out, playing video is paused before the login screen opens.
            if (mVideoBusiness != null && mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
            LoginBusiness.goToLogin(this, "SeekListActivity");
            AnimUtil.forward(this);
        }
    }

    /**
     * One-button notice that closes itself after 3 seconds or on OK; the cancel button is hidden.
     */
    private void showMyDialog(String msg) {
        final MyDialog dialog = new MyDialog(this, msg);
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
        dialog.btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Needs both a connection and a login; the editor gets artcleId as a string, and the posted
     * comment comes back as a Messager1 event.
     */
    private void toCommentPopWindow() {
        boolean networkConnected = NetworkUtil.getInstance().isNetworkConnected(SubjectDetailActivity3.this);
        if (!networkConnected) {
            ToastUtils.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {//未登录
            LoginBusiness.goToLogin(this, "MainActivity");
        } else {
            Intent intent = new Intent(this, ReleaseCommentActivity.class);
            intent.putExtra("commentType", "good");
            intent.putExtra("ArticleId", String.valueOf(artcleId));
            intent.putExtra("comefrom", 1);
            startActivity(intent);
            AnimUtil.forward(this);
        }
    }

    /**
     * Nothing is shared until mDetailInfoBody has loaded; the link uses its artcleId and title,
     * while the summary and image come from the "Zy" and "imageUrl" extras, which may be null.
     */
    private void shareTo() {
        boolean isNetworkConnected = NetworkUtil.getInstance().isNetworkConnected(this);
        if (!isNetworkConnected) {
            ToastUtils.show(this, "网络不给力");
            LogUtils.e("msg", "分享没网");
            return;
        }
        // The callback is replaced on every call, so only the latest one is held by
        // mShareBusiness.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtils.log("分享统计接口提交成功");
                String url = "http://api.portal.example/json/shareCount.htm";
                url += "?artcleId=" + artId;
            }
        });
        if (mVideoBusiness != null) {
            if (mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
        }
        if (mDetailInfoBody == null) {
            return;
        }
        String url = "http://api.portal.example/user/share_article.htm";
        url += "?articleId=" + mDetailInfoBody.artcleId;
        mShareBusiness.setContent(mDetailInfoBody.title, Zy, url, imageUrl);
        mShareBusiness.openSharePanel();
    }

    /**
     * 获取专题下商品
     */

    private void getGoodsInfo() {
        // Four request variants: article or topic, each with or without uid. Example: a topic with
        // mid 7 and uid 0 adds only the mid parameter.
        String strUrl = "";
        if (uid != 0) {
            if ("artcle".equals(type)) {
                strUrl = "http://api.portal.example/json/artcleInfoV2.htm?artcleId=" + artId + "&uid=" + uid;

            } else {
                strUrl = url + "?mid=" + mid + "&uid=" + uid;
            }
        } else {
            if ("artcle".equals(type)) {
                strUrl = "http://api.portal.example/json/artcleInfoV2.htm?artcleId=" + artId;
            } else {
                strUrl = url + "?mid=" + mid;
            }
        }
        LogUtils.e("strUrl === ", strUrl);
        LogUtils.e("mid == ", mid + "");
        HttpHelperPost.post(strUrl, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("getResult info ===", result);
                // A parse failure only dismisses the loading dialog; the page stays empty and no
                // further request is made.
                subjectsInfo = JsonUtils.parseJsonToBean(result, SubjectsInfo.class);
                if (subjectsInfo == null) {
                    loadingDialog.dismiss();
                } else {//商品界面
                    // The author section appears only when drActcle exists and has a non-empty
                    // author; only then are drArtcleId and the like button set up.
                    if (subjectsInfo.body.get(0).drActcle == null || TextUtils.isEmpty(subjectsInfo.body.get(0).drActcle.author) ) {

                        ll_dr_t1.setVisibility(View.GONE);
                        ll_dr_t2.setVisibility(View.GONE);

                    } else {
                        ll_dr_t1.setVisibility(View.VISIBLE);
                        ll_dr_t2.setVisibility(View.VISIBLE);

                        drArtcleId = subjectsInfo.body.get(0).drActcle.drArtcleId;
                        initDaRen(subjectsInfo.body.get(0).drActcle);

                    }
                    initViews(subjectsInfo);

                    llBottom.setVisibility(View.VISIBLE);
                    mTvSubject_name.setText(subjectsInfo.body.get(0).meteDatas);




                    if (subjectsInfo.body.get(0).goods != null) {
                        mGoodsList.addAll(subjectsInfo.body.get(0).goods);
                    }





                    // Empty context hides the web view; otherwise the HTML is loaded inline with
                    // JavaScript on and no base URL.
                    if (TextUtils.isEmpty(subjectsInfo.body.get(0).context)) {
                        mWebview.setVisibility(View.GONE);
                    } else {
                        mWebview.setVisibility(View.VISIBLE);
                        mWebview.getSettings().setJavaScriptEnabled(true);
                        LogUtils.e("webview url ==", subjectsInfo.body.get(0).context);
                        mWebview.loadDataWithBaseURL(null, subjectsInfo.body.get(0).context, "text/html", "UTF-8", null);
                        // Links inside the body load in this same web view, and returning true
                        // keeps them from going to another app.
                        mWebview.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

                        // The comment, favourite and comment-editor requests all use this id.
                        artcleId = Integer.valueOf(subjectsInfo.body.get(0).artcleId);
                    }

                    //推荐文章
                    if (subjectsInfo.body.get(0).artcles != null && subjectsInfo.body.get(0).artcles.size() > 0) {
                        ll_rd_t1.setVisibility(View.VISIBLE);
                        ll_rd_t2.setVisibility(View.VISIBLE);

                        mArtclesInfos = subjectsInfo.body.get(0).artcles;
                        mListViewRecommend.setAdapter(new RecommendArtclesAdapter(SubjectDetailActivity3.this, mArtclesInfos));
                    } else {
                        ll_rd_t1.setVisibility(View.GONE);
                        ll_rd_t2.setVisibility(View.GONE);

                    }
                    // Runs even when there are no goods or recommendations, so the comment data
                    // always follows a successful first response.
                    getInfoFromArtcle(artcleId);
                }
            }
        });
    }

    /**
     * Second request in the chain, for the same article, now by the id from the first response;
     * uid comes from LoginBusiness, not the uid field.
     */
    private void getInfoFromArtcle(int artcleId) {
        String url = "http://api.portal.example/json/artcleInfoV2.htm";
        url += "?artcleId=" + artcleId;
        if (LoginBusiness.isLogin()) {
            url += "&uid=" + LoginBusiness.getUid();
        }
        LogUtils.e("专题详情url=", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(final String result) {
                LogUtils.e("专题详情result=", result);
                CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(result, CommentInfo2.class);
                // On a parse failure the chain stops here, but the scroll view below is still made
                // visible.
                if (DetailInfo == null) {
                    LogUtils.e("专题详情", "JSON解析失败");
                    loadingDialog.dismiss();
                } else {
                    mDetailInfoBody = DetailInfo.body.get(0);
                    // Comments are fetched only after mDetailInfoBody is set, because setListInfo
                    // and setVideoInfo read it.
                    getCommentsInfo(artcleId);
                }
                sv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentsInfo(int artcleId) {
        // Always asks for page 1; later pages go through getMoreInfo.
        String url = commentsUrl;
        url += "?currentPage=" + (1);
        url += "&artcleId=" + artcleId;
        if (LoginBusiness.isLogin()) {
            url += "&uid=" + LoginBusiness.getUid();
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
     * 初始化分页参数
     */
    private void initPager() {
        // Resets paging from the current mReplyInfo. Example: pageSize 8 gives mLoadMoreIndex 4,
        // and a single page marks the end at once.
        CommentReplyInfo.CommentReplyBody body = mReplyInfo.body.get(0);
        mPageSize = (int) body.pageSize;
        mTotalItemCount = body.rows;
        mPageCount = (int) body.totalPage;
        if (mPageCount == 1) {//只有一页数据
            isToEnd = true;
        } else {
            networkBusiness = new NetworkBusiness(mPageCount);
        }
        mLoadMoreIndex = mPageSize / 2;
        mLastPageFirstItemIndex = 0;
        mCurrentPageIndex = 1;
    }

    /**
     * 列表更新
     */
    private void setListInfo() {
        // Last step of the initial chain: sets up video or the header, binds page 1 of comments,
        // sets the footer state and dismisses the loading dialog.
        if (!TextUtils.isEmpty(video) && video.equals("1")) {
            setVideoInfo();
        } else {
            ll_head.setVisibility(View.VISIBLE);
        }

        CommentReplyInfo.CommentReplyBody commentReplyBody = mReplyInfo.body.get(0);
        mPageSize = (int) commentReplyBody.pageSize;
        mPageCount = (int) commentReplyBody.totalPage;
        totalPage = commentReplyBody.totalPage;

        // A totalPage of 0 hides the whole comment section; a Messager1 event can show it again
        // later.
        if (mPageCount <= 0) {
            ll_comment1.setVisibility(View.GONE);
            ll_comment2.setVisibility(View.GONE);
        } else {
            ll_comment1.setVisibility(View.VISIBLE);
            ll_comment2.setVisibility(View.VISIBLE);

        }


        // Example: totalPage 1 marks the end and shows the end image; totalPage 3 keeps the
        // loading animation for the scroll listener.
        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            isToEnd = false;
        }
        //根据每页的大小确定加载更多对应的焦点（position）
        mLoadMoreIndex = mPageSize / 2;
        mCurrentPageIndex = 1;
        // The adapter receives this exact list, which setListMoreInfo and the comment event later
        // change in place.
        mComentBodys =commentReplyBody.objs;
        mAdapter = new AllCommentAdapter(this, mComentBodys);
        if (mPageCount > 1) {
            Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
        }
        //当只有一页的时候要显示结束页
        if (mPageCount == 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.VISIBLE);

        }
        mListViewComments.setAdapter(mAdapter);
        loadingDialog.dismiss();
    }


    /**
     * 加载更多
     */
    private void getMoreInfo(int mCurrentPage) {
        // mCurrentPage has already been advanced by the scroll listener; reaching mPageCount marks
        // this as the last page before the response comes back.
        if (mCurrentPage == mPageCount) {
            isToEnd = true;
        }
        //准备好下一页的数据
        mFooterView.setVisibility(View.VISIBLE);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.VISIBLE);
        String url = commentsUrl;
        url += "?currentPage=" + mCurrentPage;
        url += "&artcleId=" + artcleId;
        if (LoginBusiness.isLogin()) {
            url += "&uid=" + LoginBusiness.getUid();
        }
        LogUtils.e("加载更多回复url", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("加载更多回复", result);
                mReplyInfo = JsonUtils.parseJsonToBean(result, CommentReplyInfo.class);
                if (mReplyInfo == null) {
                    LogUtils.e("Json解析失败", "加载更多回复Json解析失败");
                    // Resetting loaded lets later scrolling send another request.
                    loaded = true;
                } else {
                    // Example: mCurrentPageIndex 2 and mPageSize 8 give 8 + 4 = 12.
                    mLoadMoreIndex = (mCurrentPageIndex - 1) * mPageSize + (mPageSize / 2);
                    setListMoreInfo();
                    loaded = true;
                }
            }
        });
    }

    /**
     * 只有加载更多会走这一步，这一步是在原有基础上添加新数据，而不是重新加载
     * 刷新列表
     */
    private void setListMoreInfo() {
        // Appends the new page to the existing list instead of replacing it, and takes totalPage
        // from this response in case the server count changed.
        CommentReplyInfo.CommentReplyBody commentReplyBody = mReplyInfo.body.get(0);
        totalPage = commentReplyBody.totalPage;
        mComentBodys.addAll(commentReplyBody.objs);
        mAdapter.notifyDataSetChanged();//刷新适配器
        if (isToEnd) {
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 回复评论页面的监听器（观察者）
     *
     * @param messager
     */
    public void onEventMainThread(Messager1 messager) {
        // Ignored until the first comment page has bound mComentBodys. Otherwise a comment object
        // is built from the event and the current login, and inserted at the top with the time
        // text "刚刚".
        if (mComentBodys == null) {
            return;
        }
        // Shown unconditionally, since the section may have been hidden when there were no
        // comments.
        ll_comment1.setVisibility(View.VISIBLE);
        ll_comment2.setVisibility(View.VISIBLE);
        // Objs is an inner class, so it needs an outer CommentReplyInfo instance to be created.
        CommentReplyInfo.Objs objs = new CommentReplyInfo().new Objs();
        //往第一条插入数据
        objs.cid = messager.cid;
        objs.time = "刚刚";
        objs.content = messager.content;
        objs.sendUser = objs.getInstance();
        objs.sendUser.userName = messager.trueName;
        objs.sendUser.userImg = messager.user_img;
        objs.sendUser.uid = LoginBusiness.getUid();
        objs.zanNum = messager.zanNum;
        objs.zanStatus = messager.zanStatus;
        mComentBodys.add(0, objs);
        mAdapter.notifyDataSetChanged();
        if (mPageCount <= 1) {//只有一页数据
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mFooterView.setVisibility(View.VISIBLE);
            mEndText.setVisibility(View.VISIBLE);
        }

        // After 300 ms the list is scrolled so position 1 sits 180 pixels from the top.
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

    //获取购物车数量
    private void setCartnum() {
        // Runs from initData and from every onResume, so the badge updates after returning from
        // the cart. Example: 0 hides it, 120 shows "…", 5 shows "5".
        String url = "http://api.portal.example/json/goodsCartNum.htm?uid=" + uid;
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {


            @Override
            public void getResult(String result) {
                GoodsCartNumInfo info = JsonUtils.parseJsonToBean(result, GoodsCartNumInfo.class);
                if (info != null) {
                    String num = info.body.get(0);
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

    @Override
    public void onResume() {
        setCartnum();
        super.onResume();
    }

    /**
     * 设置视频相关信息
     */

    private void setVideoInfo() {

        // Called from setListInfo only in video mode. A player is built only when videoUrl is
        // non-empty and isCache is false; its box is Constant.screenWidth by Constant.videoHeight,
        // 50dp below the top.
        mVideoBusiness = new VideoBusiness();
        mVideoContainer.setVisibility(View.VISIBLE);
        String url = mDetailInfoBody.thumUrl;
        isHaveVideo = !TextUtils.isEmpty(mDetailInfoBody.videoUrl);
        if (isHaveVideo && !isCache) {
            //设置屏幕方向为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Global flag; it tells other code whether the page shown now has a playable video.
            Constant.isHaveVideo = true;
            VerticalViewPager mVerticlePager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
            int w = Constant.screenWidth;
            int h = Constant.videoHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.setMargins(0, DensityUtils.dp2px(this, 50), 0, 0);
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.setParam1(mVerticlePager);
            mVideoBusiness.init(this, mDetailInfoBody.videoUrl, url);

        } else {
            Constant.isHaveVideo = false;
            //设置屏幕方向为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Acts only when there is a video. Landscape hides everything but the player and fills the
     * screen. Portrait restores the layout and the saved scroll offset, with height 9/16 of width,
     * for example 1080 wide gives 607.
     */
    @Override
    public void onConfigurationChanged(Configuration newconfig) {
        super.onConfigurationChanged(newconfig);
        if (isHaveVideo) {
            if (newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                id_head_view.setVisibility(View.GONE);
                ll_head.setVisibility(View.GONE);
                sv.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                mVideoContainer.scrollTo(0, 0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                mVideoContainer.setLayoutParams(params);
                mVideoBusiness.onLandscape();
                isFullScreen = true;
            }
            if (newconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                id_head_view.setVisibility(View.VISIBLE);
                ll_head.setVisibility(View.VISIBLE);
                sv.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                mVideoContainer.scrollTo(0, mScrollY);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Constant.isHaveVideo = true;
                int w = OtherUtils.getShieldingWidth(this);
                int h = 9 * w / 16;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                params.setMargins(0, DensityUtils.dp2px(this, 50), 0, 0);
                mVideoContainer.setLayoutParams(params);
                isFullScreen = false;


            }
        }

    }

    /**
     * Playback is paused whenever the page leaves the foreground in video mode.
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
    /**
     * True while the player is in landscape full screen; onKeyDown reads it to decide what back
     * does.
     */
    public boolean isFullScreen = false;
    /**
     * In full screen, back only requests portrait, resets the full-screen button icon and consumes
     * the event; otherwise it shows the bottom bar and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImageView full = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
                full.setImageResource(R.drawable.zuidahua_2x);
                return true;
            } else {
                llBottom.setVisibility(View.VISIBLE);
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards results to the share library's SSO handler for the request code, if one is
     * registered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Builds a thumbnail strip of the goods with one detail panel; the first item is selected at
     * start. Tapping a thumbnail clears all markers, marks itself and rebinds the panel and both
     * buy buttons to that item.
     */
    private void initViews(SubjectsInfo subjectsInfo) {

        ImageView mImg = (ImageView) findViewById(R.id.sub_im_goods);
        TextView sub_tv_goods_price = (TextView) findViewById(R.id.sub_tv_goods_price);
        TextView sub_tv_goods_zy = (TextView) findViewById(R.id.sub_tv_goods_zy);
        LinearLayout sub_tv_goods_go = (LinearLayout) findViewById(R.id.sub_tv_goods_go);

        final LinearLayout id_gallery = (LinearLayout) findViewById(R.id.id_gallery);

        TextView sub_tv_goods_name = (TextView) findViewById(R.id.sub_tv_goods_name);
        // Null or empty goods hide both goods rows, and the strip stays empty.
        if (subjectsInfo != null && subjectsInfo.body.get(0).goods != null && subjectsInfo.body.get(0).goods.size() > 0) {
            //至少有一个商品,显示标题和介绍

            ll_gooods1.setVisibility(View.VISIBLE);
            ll_gooods2.setVisibility(View.VISIBLE);

            for (int i = 0; i < subjectsInfo.body.get(0).goods.size(); i++) {
                // Declared final so each click listener keeps its own goods item.
                final SubjectsInfo.BodyEntity.GoodsEntity goodsinfo = subjectsInfo.body.get(0).goods.get(i);

                // changeView clears selection by child index 1, so the marker image must stay the
                // second child of this layout.
                RelativeLayout chils = (RelativeLayout) View.inflate(SubjectDetailActivity3.this, R.layout.activity_index_gallery_item, null);
                final ImageView id_index_gallery_item_image = (ImageView) chils.findViewById(R.id.id_index_gallery_item_image);
                final ImageView id_index_gallery_item_image2 = (ImageView) chils.findViewById(R.id.id_index_gallery_item_image2);


                // goodsMainPhoto is a relative path joined to a fixed server prefix.
                ImageLoader.getInstance().displayImage("http://api.portal.example/" + goodsinfo.goodsMainPhoto, id_index_gallery_item_image);
                // Only the first item fills the panel at build time and gets its marker shown.
                if (i == 0) {
                    id_index_gallery_item_image2.setVisibility(View.VISIBLE);
                    sub_tv_goods_name.setText(goodsinfo.goodsName);
                    ImageUtil.show4("http://api.portal.example/" + goodsinfo.goodsMainPhoto, mImg);
                    sub_tv_goods_price.setText("￥" + (MoneyUtil.formatPriceByString(goodsinfo.goodsCurrentPrice)));
                    sub_tv_goods_zy.setText(goodsinfo.zy);
                    sub_tv_goods_go.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                            Intent intent = new Intent(SubjectDetailActivity3.this, GoodsDetailActivity2.class);
                            intent.putExtra("goodsId", goodsinfo.goodsId+"");
                            startActivity(intent);
                        }
                    });



                    sub_btn_goods_go.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                            Intent intent = new Intent(SubjectDetailActivity3.this, GoodsDetailActivity2.class);
                            intent.putExtra("goodsId", goodsinfo.goodsId+"");
                            startActivity(intent);
                        }
                    });




                } else {
                    id_index_gallery_item_image2.setVisibility(View.INVISIBLE);

                }
                chils.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        changeView(id_gallery);
                        id_index_gallery_item_image2.setVisibility(View.VISIBLE);

                        ImageUtil.show4("http://api.portal.example/" + goodsinfo.goodsMainPhoto, mImg);
                        sub_tv_goods_price.setText("￥" + (MoneyUtil.formatPriceByString(goodsinfo.goodsCurrentPrice)));
                        sub_tv_goods_zy.setText(goodsinfo.zy);
                        sub_tv_goods_name.setText(goodsinfo.goodsName);
                        sub_tv_goods_go.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                                Intent intent = new Intent(SubjectDetailActivity3.this, GoodsDetailActivity2.class);
                                intent.putExtra("goodsId", goodsinfo.goodsId+"");
                                startActivity(intent);
                            }
                        });

                        sub_btn_goods_go.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("买买买ID", goodsinfo.goodsId + "");
                                Intent intent = new Intent(SubjectDetailActivity3.this, GoodsDetailActivity2.class);
                                intent.putExtra("goodsId", goodsinfo.goodsId+"");
                                startActivity(intent);
                            }
                        });

                    }
                });

                id_gallery.addView(chils);
            }
        } else {//说明没有商品数据，只显示标题和内容
            LogUtils.e("msg", "专题没有商品");

            ll_gooods1.setVisibility(View.GONE);
            ll_gooods2.setVisibility(View.GONE);
        }


    }

    /**
     * Hides the selection marker, child index 1, of every thumbnail in the strip.
     */
    private void changeView(LinearLayout id_gallery) {
        int num = id_gallery.getChildCount();
        for (int i = 0; i < num; i++) {
            RelativeLayout view = (RelativeLayout) id_gallery.getChildAt(i);
            view.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the author section from drActcle. Each row is cleared before rebuilding, and counts
     * are capped at 7 liker avatars, 5 labels and 10 goods images.
     */
    private void initDaRen(SubjectsInfo.DrActcle drActcle) {


        ImageUtil.show4(drActcle.author_img, author_img);


        // zanStatus 0 means not yet liked, so the button is made clickable and sends dianZan; any
        // other value shows the liked icon and disables it.
        if (drActcle.zanStatus == 0) {
            dr_zan.setClickable(true);

            dr_zan.setImageResource(R.drawable.sub_zan);
            dr_zan.setOnClickListener(new OnClickListener() {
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
        // The author's text is HTML shown inline with JavaScript on; links open in the same view.
        dr_zy.getSettings().setJavaScriptEnabled(true);
        dr_zy.loadDataWithBaseURL(null, drActcle.content, "text/html", "UTF-8", null);
        dr_zy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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


        dr_zan_img.removeAllViews();
        if (drActcle.zanUsers != null) {
            for (int i = 0; i < drActcle.zanUsers.size(); i++) {
                if (i >= 7) {
                    break;
                }
                View view = View.inflate(this, R.layout.dr_item_img, null);
                ImageView im_zan = (ImageView) view.findViewById(R.id.im_zan);
                ImageUtil.show4(drActcle.zanUsers.get(i).user_img, im_zan);
                dr_zan_img.addView(view);
            }
        }


        dr_label.removeAllViews();
        if (drActcle.meteData != null) {
            for (int i = 0; i < drActcle.meteData.size(); i++) {
                if (i >= 5) {
                    break;
                }
                View view = View.inflate(this, R.layout.dr_item_label, null);
                Button btn_lable = (Button) view.findViewById(R.id.btn_lable);
                btn_lable.setText(drActcle.meteData.get(i).meteName);
                dr_label.addView(view);
            }
        }

        dr_goods_img.removeAllViews();
        if (drActcle.tjGoods != null) {
            for (int i = 0; i < drActcle.tjGoods.size(); i++) {
                if (i >= 10) {
                    break;
                }
                View view = View.inflate(this, R.layout.dr_item_goods_img, null);
                ImageView goods_img = (ImageView) view.findViewById(R.id.goods_img);


                ImageUtil.show4("http://api.portal.example/" + drActcle.tjGoods.get(i).goodsMainPhoto, goods_img);
                dr_goods_img.addView(view);
            }
        }


    }



    /**
     * uid is read again because the user may have logged in since initData; with 0 the login
     * screen opens, and with drArtcleId 0 nothing happens.
     */
    private void dianZan() {
        uid = SpUtils.getLong("uid", 0, this);

        if (uid == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (drArtcleId != 0) {
                String url = "http://api.portal.example/json/zanclick.htm?type=1&uid=" + uid + "&id=" + drArtcleId;
                LogUtils.e("点赞url", url);
                HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("点赞result=", result);
                        final ZanInfo info = JsonUtils.parseJsonToBean(result, ZanInfo.class);
                        // Only status "1" counts as success; failure or a parse error leaves the
                        // button as it was.
                        if (info != null && info.status.equals("1")) {

                            dr_zan.setImageResource(R.drawable.zan_select);
                            // Keeps the avatar row at the same cap of 7 as initDaRen by removing
                            // the last avatar before inserting the new one at the front.
                            if (dr_zan_img.getChildCount() >= 7) {
                                dr_zan_img.removeViewAt(dr_zan_img.getChildCount() - 1);
                            }
                            View view = View.inflate(SubjectDetailActivity3.this, R.layout.dr_item_img, null);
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


    /**
     * Only the message "刷新专题详情" triggers a refresh of the like state; other EventSub messages are
     * ignored.
     */
    public void onEventMainThread(EventSub messager) {
        if (messager.getMsg().equals("刷新专题详情")) {
            initZan();
            LogUtils.e("总线", "专题刷新了");
        }
    }

    /**
     * Asks the server for the current like state, needing both a login and an author article. "1"
     * shows liked and disables the button; anything else re-enables it with a fresh click handler.
     */
    private void initZan() {


        uid = SpUtils.getLong("uid", 0, this);
        if (uid != 0 && drArtcleId != 0) {
            String url = "http://api.portal.example/json/zanStatus.htm?type=1&uid=" + uid + "&id=" + drArtcleId;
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
                            dr_zan.setOnClickListener(new OnClickListener() {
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
