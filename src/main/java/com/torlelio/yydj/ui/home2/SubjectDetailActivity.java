/*
 * Shows one article or topic: it reads the launching Intent, fetches the topic/article info, then
 * the article detail, then the first page of comments, and fills a web view, a goods list, a
 * recommended-articles list, a paged comment list and an optional video player. Each request
 * starts from the previous request's callback (getGoodsInfo, then getInfoFromArtcle, then
 * getCommentsInfo, then setListInfo), so artcleId and mDetailInfoBody are set before comments,
 * sharing, favouriting or video use them. Comment paging shares state across the scroll listener,
 * getMoreInfo and setListMoreInfo: mCurrentPageIndex, alreadyLoads, isToEnd and mLoadMoreIndex.
 * New comments arrive through EventBus and are put at the top of the list, and VideoBusiness is
 * kept in step with orientation, pause, destroy and the back key.
 */
package com.torlelio.yydj.ui.home2;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.GoodsListAdapter;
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
import com.torlelio.yydj.info.GoodsCartNumInfo;
import com.torlelio.yydj.info.GoodsCommentBean;
import com.torlelio.yydj.info.SubjectEntity;
import com.torlelio.yydj.info.SubjectsInfo;
import com.torlelio.yydj.info.ZanInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.comment.AllCommentAdapter;
import com.torlelio.yydj.ui.comment.Messager1;
import com.torlelio.yydj.ui.comment.ReleaseCommentActivity;
import com.torlelio.yydj.ui.shopping.ShoppingCartActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.MyDialogPlay;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情
 */
public class SubjectDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Renders the HTML held in the first body entry's context field; it is hidden when that field
     * is empty.
     */
    private WebView mWebview;
    /**
     * Recommended articles; tapping one opens another instance of this activity for that item.
     */
    private ListViewForScrollView mListViewRecommend;
    private TextView tvSubjectName;
    private LinearLayout llLook;
    /**
     * Paged comment list; mFooterView at its end shows either the loading animation or the end
     * marker.
     */
    private ListViewForScrollView mListViewComments;
    private ListViewForScrollView mListViewGoods;
    private ScrollView sv;
    private ImageView mLoadingMoreImage;
    private TextView etThought;
    private LinearLayout llShare, ll_shoucang;
    private ImageView ivThought, mFavouriteImage;
    private ImageView ivShare;
    private RelativeLayout rlThought;
    private LinearLayout llBottom;
    private LinearLayout llRecommend;
    private LinearLayout ll_commodity_gotocart;
    /**
     * User id read from preferences in initData, where 0 means no stored login; it decides whether
     * uid is added to the info request, and whether the cart button opens the cart or the login
     * screen.
     */
    private long uid;
    /**
     * Cart badge; setCartnum sets its text and visibility.
     */
    private TextView tv_commodity_red_dot;
    private View fontView;
    private LinearLayout ll_back;
    /**
     * Created only when shareTo runs with a network, so onActivityResult and onDestroy check it
     * for null.
     */
    private ShareBusiness mShareBusiness;
    /**
     * Shown in initData and dismissed when the first info response arrives, whether or not it
     * parses.
     */
    private LoadingDialog loadingDialog;
    /**
     * Favourite count, found inside the header view inflated in initView; doFavourite writes to
     * it.
     */
    private TextView mFavouriteNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        loadingDialog = LoadingDialog.getLoading(this);
        // initView must run first, because initData scrolls sv and the network callbacks touch the
        // views it finds; the click listeners are attached afterwards for the same reason.
        initView();
        initData();
        initClickListener();
    }

    private void initClickListener() {
        mListViewRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mArtclesInfos directly. This list only has an adapter once
                // getGoodsInfo has filled mArtclesInfos, so no click can arrive before then.
                ArtclesInfo artclesInfo = mArtclesInfos.get(position);
                int aid = artclesInfo.aid;
                String type = artclesInfo.type;
                // "artcle" items pass their id as artcleId and all other types pass it as mid,
                // which matches how initData reads the extras back.
                if ("artcle".equals(type)) {
                    Intent intent = new Intent(SubjectDetailActivity.this, SubjectDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("artcleId", aid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SubjectDetailActivity.this, SubjectDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("mid", aid);
                    startActivity(intent);
                }
            }
        });
        llShare.setOnClickListener(this);
        rlThought.setOnClickListener(this);
        ll_commodity_gotocart.setOnClickListener(this);
        ll_shoucang.setOnClickListener(this);
    }

    private View mHeader;

    private void initView() {
        tvSubjectName = (TextView) findViewById(R.id.tv_subject_name);
        mWebview = (WebView) findViewById(R.id.sub_webview);
        mListViewGoods = (ListViewForScrollView) findViewById(R.id.list_goods);
        llLook = (LinearLayout) findViewById(R.id.ll_look);
        mListViewComments = (ListViewForScrollView) findViewById(R.id.list_comment);
        sv = (ScrollView) findViewById(R.id.sv);
        fontView = findViewById(R.id.font_view);
        ivThought = (ImageView) findViewById(R.id.iv_thought);
        etThought = (TextView) findViewById(R.id.tv_thought);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        rlThought = (RelativeLayout) findViewById(R.id.rl_thought);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llRecommend = (LinearLayout) findViewById(R.id.ll_recommend);
        mListViewRecommend = (ListViewForScrollView) findViewById(R.id.listview_recommend);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        ll_commodity_gotocart = (LinearLayout) findViewById(R.id.ll_commodity_gotocart);
        tv_commodity_red_dot = (TextView) findViewById(R.id.tv_commodity_red_dot);
        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);
        // Inflated with no parent; the favourite image and count views are looked up inside it.
        mHeader = View.inflate(this, R.layout.article_detail_header, null);
        mFavouriteImage = (ImageView) mHeader.findViewById(R.id.home2_detail_favourite_image);
        mFavouriteNum = (TextView) mHeader.findViewById(R.id.home2_favourite_num);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        // Content stays hidden until the info response arrives; getGoodsInfo shows sv, llBottom
        // and fontView, and setListInfo shows llLook only when there are comment rows.
        llLook.setVisibility(View.INVISIBLE);
        sv.setVisibility(View.INVISIBLE);
        llBottom.setVisibility(View.INVISIBLE);
        fontView.setVisibility(View.INVISIBLE);
        llRecommend.setVisibility(View.INVISIBLE);
        // Kept so setVideoInfo can size the player area and onKeyDown can reach its fullscreen
        // button.
        mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
        /**
         * 加载更多
         */
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        // The footer starts invisible; setListInfo later switches it to the loading or end state,
        // depending on the page count.
        mFooterView.setVisibility(View.INVISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // The footer is attached before any adapter is set. setListInfo adds it again only when
        // the list has no footer.
        mListViewComments.addFooterView(mFooterView);
        /**
         * 注册EventBus，接收新发表的评论。
         */
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // isHaveVideo is true only after setVideoInfo found a video URL, so the player is released
        // only when it was set up.
        if (isHaveVideo) {
            mVideoBusiness.onDestroy();
        }
        super.onDestroy();
        // Only one ShareBusiness exists at a time (the one from the latest shareTo call), so only
        // its listener is removed here.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener();
        }
        /**
         * 取消注册EventBus。
         */
        EventBus.getDefault().unregister(this);
    }

    /**
     * 文章ID
     */
    private int artcleId;

    protected void initData() {
        sv.smoothScrollTo(0, 0);
        // Created before any request, because doFavourite and shareTo call isPlay on it even when
        // no video was configured.
        mVideoBusiness = new VideoBusiness();
        Intent intent = getIntent();
        // A missing preference yields 0, which the rest of the screen treats as logged out.
        uid = SpUtils.getLong("uid", 0, this);
        if (intent != null) {
            type = intent.getStringExtra("type");
            // For "artcle" the id comes from the artcleId extra into artId; other types rely on
            // mid. The mid extra is read whatever the type.
            if ("artcle".equals(type)) {
                artId = intent.getIntExtra("artcleId", 35);
                intent.getIntExtra("artcleId", 0);
            }
            mid = intent.getIntExtra("mid", 35);

            LogUtils.e("mid ==== ", mid + "----");
            // Both extras are used only as the share image and share summary, and stay null when
            // the caller did not pass them.
            imageUrl = intent.getStringExtra("imageUrl");
            Zy = intent.getStringExtra("Zy");
            LogUtils.e("传过来的图片", "图片" + imageUrl);
            LogUtils.e("传过来的介绍", "介绍" + Zy);
        }

        mGoodsList = new ArrayList<SubjectsInfo.BodyEntity.GoodsEntity>();
        mBodysList = new ArrayList<SubjectsInfo.BodyEntity>();
        mList = new ArrayList<>();
        // The loading dialog covers the screen until getGoodsInfo's callback. setCartnum runs in
        // parallel, because the badge does not depend on the article.
        loadingDialog.show();
        getGoodsInfo();
        setCartnum();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_subject_back:
                finish();
                break;
            case R.id.ll_share:
                // Sharing needs the title and article id from mDetailInfoBody, which exists only
                // after getInfoFromArtcle succeeded.
                if (mDetailInfoBody != null) {
                    shareTo();
                }
                break;
            case R.id.ll_commodity_gotocart:
                // This checks the preference uid read at start, not LoginBusiness, so a login made
                // after this screen opened is not seen here.
                if (uid != 0) {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, "请先登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_thought:// 写回复
                toCommentPopWindow();
                break;
            case R.id.ll_shoucang://收藏
                // With no network the favourite request is never sent and the optimistic UI update
                // in doFavourite is skipped.
                if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
                    ToastUtils.show(this, "网络不给力");
                    return;
                }
                doFavourite();
                break;
        }
    }

    /**
     * 是否已经收藏，初始为false，收藏后为true
     */
    private boolean isAlreadyFavourite = false;
    private String url2;
    /**
     * Summary text and image URL taken from the Intent, passed on unchanged to the share panel.
     */
    String Zy;
    String imageUrl;

    /**
     * 加入收藏
     */
    private void doFavourite() {
        // Does nothing until the article detail has loaded, because both the favourite state and
        // the count come from mDetailInfoBody.
        if (LoginBusiness.isLogin()) {//如果登录了
            if (mDetailInfoBody == null) {
                return;
            }
            // The UI is updated before the request is sent. For example, with scNum 12 the count
            // shows 13 at once and the icon switches to the filled image, whatever the server
            // replies.
            if (mDetailInfoBody.collection == 0) {//没有收藏
                //更新界面。
                isAlreadyFavourite = true;
                mFavouriteNum.setText("" + (mDetailInfoBody.scNum + 1));
                mFavouriteImage.setImageResource(R.drawable.xiangqing_xihuan_3x);
                //请求网络加入收藏
                String url = "http://api.example/json/addCollection.htm";
                url += "?uid=" + LoginBusiness.getUid();
                // Uses the artcleId resolved from the info response, so it also works when the
                // screen was opened by mid.
                url += "&aid=" + artcleId;
                HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        ZanInfo info = JsonUtils.parseJsonToBean(result, ZanInfo.class);
                        if (null != info) {
                            // Status "0", or a first body entry with no user images, is treated as
                            // an existing favourite. Otherwise a dialog shows the reader's order
                            // number and the returned images.
                            if (info.status.equals("0") || info.body.get(0).user_imgs == null) {
                                showMyDialog("已经收藏！");
                            } else {
                                final MyDialogPlay dialog = new MyDialogPlay(SubjectDetailActivity.this, "你是第" + info.body.get(0).orderNo + "个收藏的读者", info.body.get(0).user_imgs);
                                dialog.show();
                                // The Handler is made on the UI thread, so the runnable already
                                // runs there; after 3000 ms the dialog closes unless OK closed it
                                // earlier.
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
                            }
                        } else {
                            // When the reply cannot be parsed, the same message is shown.
                            showMyDialog("已经收藏！");
                        }
                    }
                });


            } else {//已经收藏
                showMyDialog("已经收藏！");
            }
        } else {//没有登录
            //停止播放视频
            if (mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
            //去登录,从SeekListActivity返回。
            LoginBusiness.goToLogin(this, "SeekListActivity");
            AnimUtil.forward(this);
        }

    }

    /**
     * Shows a short message dialog with only the OK button, which closes itself after 3000 ms or
     * when OK is tapped.
     */
    private void showMyDialog(String str) {
        final MyDialog dialog = new MyDialog(this, str);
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

    /**
     * 跳到写输入状态，发表回复
     */
    private void toCommentPopWindow() {
        // 判断网络状态
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            // Checks the network first, then the login. A logged-out user is sent to login with
            // the "MainActivity" tag and the comment screen is not opened.
            ToastUtils.show(SubjectDetailActivity.this, "网络不给力");
            return;
        }
        // 判断登录状态
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        // 跳转写评论时
        Intent intent = new Intent(this, ReleaseCommentActivity.class);
        // The comment screen gets the resolved article id as a string. The posted comment comes
        // back through the EventBus Messager1 event handled in onEventMainThread, not through the
        // request code 1 result.
        intent.putExtra("commentType", "good");
        intent.putExtra("ArticleId", String.valueOf(artcleId));
        intent.putExtra("comefrom", 1);
        startActivityForResult(intent, 1);

        AnimUtil.forward(this);
    }

    /**
     * 分享到
     */
    private void shareTo() {
        // Without a network only a toast and a log line appear, and no ShareBusiness is created.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            LogUtils.e("msg", "分享没网");
        } else {
            // A new ShareBusiness replaces any earlier one on every share, so mShareBusiness
            // always refers to the latest panel.
            mShareBusiness = new ShareBusiness();
            mShareBusiness.initShareConfig(this);
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {

                @Override
                public void complete() {
                    LogUtils.log("分享统计接口提交成功");
                    String url = "http://api.example/json/shareCount.htm";
                    url += "?artcleId=" + artId;
                }
            });

            // 停止播放视频
            if (mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
            // The share link uses the article id from the detail response, with the title, the
            // Intent summary and the Intent image as content.
            String shareUrl = "http://api.example/user/share_article.htm";
            shareUrl += "?articleId=" + mDetailInfoBody.artcleId;
            mShareBusiness.setContent(mDetailInfoBody.title, Zy, shareUrl, imageUrl);
            mShareBusiness.openSharePanel();
        }
    }

    private SubjectsInfo subjectsInfo;
    /**
     * Base address of the topic-info request, completed in getGoodsInfo with mid and, when logged
     * in, uid.
     */
    private String url = "http://api.example/json/themInfo.htm";
    /**
     * Base address of the comment-list request, shared by the first page (getCommentsInfo) and
     * later pages (getMoreInfo).
     */
    private String commentsUrl = "http://api.example/json/commentListV2.htm";
    /**
     * Replaced in initData by the type extra, which may be null; it is only compared with
     * "artcle".equals, so null counts as a topic.
     */
    private String type = "type";
    private List<SubjectsInfo.BodyEntity.GoodsEntity> mGoodsList;
    private List<SubjectsInfo.BodyEntity> mBodysList;
    /**
     * Written from each extra comment page's totalPage.
     */
    private long totalPage;

    private int mid;
    /**
     * Article id from the Intent, used for the article-info request and in the share callback;
     * artcleId holds the id resolved from the response.
     */
    private int artId;

    private List<SubjectEntity.BodyEntity> mList;
    private List<GoodsCommentBean.BodyEntity.ObjsEntity> objsEntityList;

    /**
     * 从专题得到文章ID，再从文章ID得到商品等信息
     */
    private void getGoodsInfo() {
        // Picks one of four requests: article info by artId, or topic info by mid, each with uid
        // appended when the stored uid is not 0. For example, type "artcle", artId 7 and uid 0
        // give the article-info request with ?artcleId=7 only.
        String strUrl = "";
        if (uid != 0) {
            if ("artcle".equals(type)) {
                String url2 = "http://api.example/json/artcleInfoV2.htm" + "?artcleId=" + artId + "&uid=" + uid;
                strUrl = url2;
            } else {
                strUrl = url + "?mid=" + mid + "&uid=" + uid;
            }
        } else {
            if ("artcle".equals(type)) {
                String url2 = "http://api.example/json/artcleInfoV2.htm" + "?artcleId=" + artId;
                strUrl = url2;
            } else {
                strUrl = url + "?mid=" + mid;
            }
        }

        LogUtils.e("strUrl === ", strUrl);
        LogUtils.e("mid == ", mid + "");
        HttpHelperPost.post(strUrl, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String info) {
                LogUtils.e("getResult info ===", info);
                // Dismissed before parsing, so the dialog closes even when the reply is not valid
                // JSON.
                loadingDialog.dismiss();
                // Only the first body entry is read, so a reply whose body list is empty is not
                // handled here.
                SubjectsInfo subjectsInfo = JsonUtils.parseJsonToBean(info, SubjectsInfo.class);
                if (subjectsInfo != null) {
                    LogUtils.e("subjectEntity toString", subjectsInfo.toString());
                    sv.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    fontView.setVisibility(View.VISIBLE);
                    tvSubjectName.setText(subjectsInfo.body.get(0).meteDatas);

                    // Goods are appended to mGoodsList, which starts empty on every create.
                    if (subjectsInfo.body.get(0).goods != null) {
                        mGoodsList.addAll(subjectsInfo.body.get(0).goods);
                    }

                    if (TextUtils.isEmpty(subjectsInfo.body.get(0).context)) {
                        mWebview.setVisibility(View.GONE);
                    } else {
                        mWebview.setVisibility(View.VISIBLE);
                        //获取webSettings设置对象
                        WebSettings webSettings = mWebview.getSettings();
                        //设置使用javascript
                        webSettings.setJavaScriptEnabled(true);
                        LogUtils.e("webview url ==", subjectsInfo.body.get(0).context + "");
                        // The HTML string is loaded with no base URL, so relative links in it have
                        // no host to resolve against.
                        mWebview.loadDataWithBaseURL(null, subjectsInfo.body.get(0).context, "text/html", "UTF-8", null);
                        // Links tapped inside the article open in this same WebView; returning
                        // true tells WebView the load was already started here.
                        mWebview.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                //使用WebView加载显示url
                                view.loadUrl(url);
                                //返回true
                                return true;
                            }
                        });
                        loadingDialog.dismiss();
                    }

                    // The goods list is shown only when the response carried at least one item.
                    if (mGoodsList == null || mGoodsList.size() == 0) {
                        mListViewGoods.setVisibility(View.GONE);
                    } else {
                        mListViewGoods.setVisibility(View.VISIBLE);
                        mListViewGoods.setAdapter(new GoodsListAdapter(SubjectDetailActivity.this, mGoodsList));
                    }

                    // The article id arrives as text and is converted here; a value that is not a
                    // number throws NumberFormatException from Integer.valueOf.
                    if (subjectsInfo != null) {
                        artcleId = Integer.valueOf(subjectsInfo.body.get(0).artcleId);
                    }

                    // When artcles is null, llRecommend keeps the INVISIBLE state set in initView;
                    // an empty list hides it with GONE.
                    if (subjectsInfo.body.get(0).artcles != null) {

                        if (subjectsInfo.body.get(0).artcles.size() > 0) {
                            llRecommend.setVisibility(View.VISIBLE);
                            mArtclesInfos = subjectsInfo.body.get(0).artcles;
                            mListViewRecommend.setAdapter(new RecommendArtclesAdapter(SubjectDetailActivity.this, mArtclesInfos));
                        } else {
                            llRecommend.setVisibility(View.GONE);
                        }

                    }
                    // Continues the chain with the resolved id, so topic screens and article
                    // screens both end with the article detail and the comments.
                    getInfoFromArtcle(artcleId);
                }
            }
        });
    }


    /**
     * 专题详情
     */
    private CommentInfo2.CommentBody mDetailInfoBody;
    /**
     * 评论回复数据
     */
    private CommentReplyInfo mReplyInfo;
    /**
     * 是否第一次调用onScroll方法，如果是，则不进行翻页设置。从0 开始。
     */
    private boolean isFirstVisibleEquals0 = true;
    /**
     * 页脚
     */
    private View mFooterView;
    /**
     * 评论的适配器
     */
    private AllCommentAdapter mAdapter;
    /**
     * 是否第一次触摸滑动评论列表
     */
    boolean isFirstExe = true;
    /**
     * 当前Activity是否进入了到底部阶段，改变量作为标示。
     */
    private boolean isToEnd;
    /**
     * List position that triggers the next comment page. It starts at half a page, for example 4
     * for a page size of 8, and getMoreInfo moves it forward page by page.
     */
    private int mLoadMoreIndex = 5;
    /**
     * 文章结尾
     */
    private ImageView mEndText;
    /**
     * 已经加载完毕或正在加载的页码为true,否则为false。从0开始计数。
     */
    private ArrayList<Boolean> alreadyLoads = new ArrayList<Boolean>();
    /**
     * 评论区的评论列表
     */
    private ArrayList<CommentReplyInfo.Objs> mComentBodys;
    /**
     * 每页显示的数目,默认为8条.
     */
    private int mPageSize = 8;
    /**
     * 记录最后停留的页面第一条数据的position.
     */
    private int mLastPageFirstItemIndex;
    /**
     * 数据总条数
     */
    private long mTotalItemCount;
    /**
     * 总页数
     */
    private int mPageCount;
    /**
     * 当前已经显示的是第几页.
     */
    private int mCurrentPageIndex = 1;

    /**
     * Fetches the article detail, adding uid only when LoginBusiness reports a login. If parsing
     * fails the chain stops here, so no comments load and share and favourite stay inactive.
     */
    private void getInfoFromArtcle(int artcleId) {
        String url = "http://api.example/json/artcleInfoV2.htm";

        // 传递articlesId，和用户id-->uid
        url = url + "?artcleId=" + artcleId;

        // 如果已经登录，传递uid.
        if (LoginBusiness.isLogin()) {
            url += "&uid=" + LoginBusiness.getUid();
        }
        LogUtils.e("专题详情url=", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("专题详情result=", result);
                CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(result, CommentInfo2.class);
                if (DetailInfo == null) {
                    LogUtils.e("专题详情", "JSON解析失败");
                } else {
                    // Stored before the comment request, because setListInfo calls setVideoInfo,
                    // which reads the video fields from this body.
                    mDetailInfoBody = DetailInfo.body.get(0);
                    getCommentsInfo(artcleId);
                }
            }
        });
    }

    //获得文章的评论列表

    private void getCommentsInfo(int artcleId) {
        // Always asks for page 1; later pages go through getMoreInfo.
        String url = commentsUrl + "?currentPage=" + 1;
        url += "&artcleId=" + artcleId;
        // 如果已经登录，传递uid.
        if (LoginBusiness.isLogin()) {
            url += "&uid=" + LoginBusiness.getUid();
        }
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {

                mReplyInfo = JsonUtils.parseJsonToBean(result, CommentReplyInfo.class);
                if (mReplyInfo == null) {
                    Log.e("Json解析失败", "显示文章回复的Json");
                } else {
                    setListInfo();
                }
            }
        });
    }

    /**
     * 初始化变量
     */
    private void initPager() {

        CommentReplyInfo.CommentReplyBody body = mReplyInfo.body.get(0);
        mPageSize = (int) body.pageSize;
        mTotalItemCount = body.rows;
        mPageCount = (int) body.totalPage;

        alreadyLoads.clear();
        for (int i = 0; i < mPageCount; i++) {
            alreadyLoads.add(false);
        }
        alreadyLoads.set(0, true);

        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            networkBusiness = new NetworkBusiness(mPageCount);
        }

        mLoadMoreIndex = mPageSize / 2;
        mLastPageFirstItemIndex = 0;
        mCurrentPageIndex = 1;

    }

    /**
     * Resets all paging state from the first comment page. For example, totalPage 3 gives
     * alreadyLoads [true, false, false], mCurrentPageIndex 1 and, with pageSize 8, mLoadMoreIndex
     * 4.
     */
    private void setListInfo() {
        //初始化视频
        setVideoInfo();
        //初始化界面
        CommentReplyInfo.CommentReplyBody body = mReplyInfo.body.get(0);
        mPageSize = (int) body.pageSize;
        mPageCount = (int) body.totalPage;
        alreadyLoads.clear();
        for (int i = 0; i < mPageCount; i++) {
            alreadyLoads.add(false);
        }
        // This guard keeps a response with zero pages from calling set(0) on an empty list.
        if (mPageCount > 0) {
            alreadyLoads.set(0, true);
        }

        // A single page means nothing more can be loaded; with zero pages isToEnd is false, but no
        // scroll listener is installed then.
        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            isToEnd = false;
        }

        mLoadMoreIndex = mPageSize / 2;
        mCurrentPageIndex = 1;
        mComentBodys = body.objs;
        // 设置ListView的评论
        mAdapter = new AllCommentAdapter(this, mComentBodys);
        // The scroll listener is installed only when a second page exists. The footer is then
        // reset to the hidden loading state.
        if (mPageCount > 1) {
            // 设置分页监听
            setListPagerListener();
            // 初始化底部UI
            Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mFooterView.setVisibility(View.INVISIBLE);
        }
        // 如果只有一页，则设置底部为到底的UI
        if (mPageCount == 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
        }

        // initView already added the footer, so this adds one only when none is attached.
        if (mListViewComments.getFooterViewsCount() == 0) {
            mListViewComments.addFooterView(mFooterView);
        }
        mListViewComments.setAdapter(mAdapter); // 添加适配器
        // Total rows from the server, not the size of the loaded page, decide whether the comment
        // section header is shown.
        if (body.rows == 0) {
            llLook.setVisibility(View.INVISIBLE);
        } else {
            llLook.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络业务类
     */
    private NetworkBusiness networkBusiness;

    /**
     * 设置评论ListView的翻页
     */
    private void setListPagerListener() {

        // Two triggers request the next page. One fires when scrolling stops with the last visible
        // position past mLoadMoreIndex and pages remain. The other fires when the first visible
        // row equals mLoadMoreIndex and the next page's flag is still false. For example, with
        // pageSize 8 and mLoadMoreIndex 4, firstVisibleItem 4 checks alreadyLoads.get(1), which is
        // the second page.
        mListViewComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 最初显示的项的索引
             */
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The first touch-driven scroll clears both first-time flags.
                if ((isFirstExe) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
                    isFirstExe = false;
                    isFirstVisibleEquals0 = false;
                }
                if ((isToEnd == false) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        && (view.getLastVisiblePosition() > mLoadMoreIndex)
                        && (mPageCount > mCurrentPageIndex)) {
                    LogUtils.log("加载更多执行");
                    getMoreInfo();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 如果上述条件满足，则进行加载
                if ((isToEnd == false)
                        && (alreadyLoads.get((firstVisibleItem / mPageSize) + 1) == false)// 加载的页码未加载的情况下
                        && (firstVisibleItem == mLoadMoreIndex)) {
                    LogUtils.log("加载更多执行");
                    getMoreInfo();
                }
            }
        });
    }

    /**
     * 加载更多评论回复
     */
    private void getMoreInfo() {

        // If the page being requested is the last one, isToEnd is set before the request, which
        // stops both triggers from firing again.
        int page = mCurrentPageIndex + 1;
        if (page == mPageCount) {
            isToEnd = true;
        }

        // 进行相关初始化
        mFooterView.setVisibility(View.VISIBLE);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.VISIBLE);

        String url = commentsUrl;
        // The counter moves forward before the request is sent, so scroll events that arrive
        // during the request already see the new page.
        url += "?currentPage=" + (++mCurrentPageIndex);
        url += "&artcleId=" + artcleId;

        // 如果已经登录，传递uid.
        if (LoginBusiness.isLogin()) {
            url += "&uid=" + LoginBusiness.getUid();
        }

        // Marks the requested page as loaded (index = page - 1), so the onScroll trigger does not
        // request it again.
        alreadyLoads.set((mCurrentPageIndex - 1), true);

        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {

                mReplyInfo = JsonUtils.parseJsonToBean(result, CommentReplyInfo.class);
                // When the reply does not parse, nothing is appended and the footer keeps its
                // loading state, while the page counters stay advanced.
                if (mReplyInfo != null) {
                    // Moves the trigger to the middle of the page just loaded. For example, with
                    // pageSize 8 and page 2 loaded, (2-1)*8 + 8/2 = 12.
                    mLoadMoreIndex = (mCurrentPageIndex - 1) * mPageSize + (mPageSize / 2);
                    setListMoreInfo();
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void setListMoreInfo() {
        // Appends the new page to the comment list and refreshes the adapter. After the last page
        // the footer shows the end marker; otherwise it is hidden until the next load.
        CommentReplyInfo.CommentReplyBody body = mReplyInfo.body.get(0);
        totalPage = body.totalPage;
        mComentBodys.addAll(body.objs);
        mAdapter.notifyDataSetChanged();
        if (isToEnd) {
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 插入第一条评论。
     *
     * @param messager1
     */
    public void onEventMainThread(Messager1 messager1) {
        // 自动刷新评论内容。并自动滚动到ListView第一条评论。
        CommentReplyInfo.Objs objs = new CommentReplyInfo().new Objs();
        // EventBus calls this on the main thread because of the onEventMainThread name. It builds
        // a local comment row from the message, labelled "刚刚", with the current login uid as
        // sender. It needs setListInfo to have created mComentBodys and mAdapter.
        objs.cid = messager1.cid;
        objs.time = "刚刚";
        objs.content = messager1.content;
        objs.sendUser = objs.getInstance();
        objs.sendUser.userName = messager1.trueName;
        objs.sendUser.userImg = messager1.user_img;
        objs.sendUser.uid = LoginBusiness.getUid();
        objs.zanNum = messager1.zanNum;
        objs.zanStatus = messager1.zanStatus;
        // Inserted at index 0 so the newest comment is shown first, without a new request.
        mComentBodys.add(0, objs);

        if (mComentBodys.size() > 0) {
            llLook.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();// 改变数据源

        // With at most one page there is nothing to load, so the footer shows the end marker.
        if (mPageCount <= 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mFooterView.setVisibility(View.VISIBLE);
            mEndText.setVisibility(View.VISIBLE);
        }

        // Waits 300 ms so the list can lay out the new row, then places adapter position 1 at 180
        // px from the top, and only when the list has items.
        mListViewComments.postDelayed(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void run() {

                mListViewComments.requestFocusFromTouch();
                //滑到第一条
                if (mListViewComments.getCount() > 0){
                    mListViewComments.setSelectionFromTop(1, 180);
                }
            }
        }, 300);
    }

    /**
     * Uses the uid read from preferences, even when it is 0. The first body value is turned into
     * text and parsed: 0 or less hides the badge, 150 shows "…", and 5 shows "5".
     */
    private void setCartnum() {
        String url = "http://api.example/json/goodsCartNum.htm" + "?uid=" + uid;
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {

            @Override
            public void getResult(String result) {
                GoodsCartNumInfo mGoodsCartNumInfo = JsonUtils.parseJsonToBean(result, GoodsCartNumInfo.class);
                if (mGoodsCartNumInfo != null) {
                    String shopNum = "" + mGoodsCartNumInfo.body.get(0);
                    int num = Integer.parseInt(shopNum);
                    if (num <= 0) {
                        tv_commodity_red_dot.setVisibility(View.INVISIBLE);
                    } else if (num > 99) {
                        tv_commodity_red_dot.setVisibility(View.VISIBLE);
                        tv_commodity_red_dot.setText("…");
                    } else {
                        tv_commodity_red_dot.setVisibility(View.VISIBLE);
                        tv_commodity_red_dot.setText(shopNum);
                    }
                } else {
                    LogUtils.e("Json解析出错", "数量Json");
                }

            }
        });
    }

    private List<ArtclesInfo> mArtclesInfos;

    @Override
    public void onResume() {
        // The badge is refreshed every time the screen returns, for example after the cart was
        // changed.
        setCartnum();
        super.onResume();
    }

    //*********************************视频************start************************************
    /**
     * 为了全屏
     */
    public boolean isFullScreen = false;
    /**
     * 判断是否有视频
     */
    private boolean isHaveVideo;

    /**
     * 视频布码容器
     */
    private RelativeLayout mVideoContainer;
    /**
     * 视频业务类
     */
    public VideoBusiness mVideoBusiness;
    /**
     * 是否有缓存
     */
    private boolean isCache = false;


    /**
     * 视频的相关信息。
     */
    private void setVideoInfo() {
        // Reads the thumbnail used as the player's cover image; the presence of a video URL
        // decides whether a player is set up.
        String imageUrl3 = mDetailInfoBody.thumUrl;

        // 判断是否有视频,如果有视频，则配置相关信息。
        isHaveVideo = false;
        if (!TextUtils.isEmpty(mDetailInfoBody.videoUrl)) {
            isHaveVideo = true;
        }
        // 如果没有视频
        if ((isHaveVideo == false) || (isCache == true)) {
            Constant.isHaveVideo = false; // 有无视频
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //禁止横屏
        }
        // 如果有视频
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //禁止横屏。
            // Global flag read outside this class to know whether the current detail has a video.
            Constant.isHaveVideo = true;// 有无视频

            VerticalViewPager mVerticlePager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
            // The container is sized to Constant.screenWidth by Constant.videoHeight before
            // VideoBusiness gets the pager, the video URL and the cover image.
            int w = Constant.screenWidth;
            int h = Constant.videoHeight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            mVideoContainer.setLayoutParams(layoutParams);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoBusiness.setParam1(mVerticlePager);
            mVideoBusiness.init(this, mDetailInfoBody.videoUrl, imageUrl3);
        }
    }

    /**
     * 屏幕方向改变时会调用该方法
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Without a video, orientation changes leave the layout unchanged.
        super.onConfigurationChanged(newConfig);
        if (!isHaveVideo) {
            return;
        }
        //检测实际屏幕的方向：横屏，判断当前屏幕的方向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the bottom bar is hidden, VideoBusiness switches to landscape and
            // isFullScreen is set, which onKeyDown reads.
            llBottom.setVisibility(View.GONE);
            //设置RelativeLayout的全屏模式
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            mVideoBusiness.onLandscape();
            isFullScreen = true;
        }
        //检测实际屏幕的方向：纵向
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置RelativeLayout的非全屏模式
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int margintop = DensityUtils.dp2px(SubjectDetailActivity.this, 50);
            params.setMargins(0, margintop, 0, 0);//设置RelativeLayout的相关属性
            // Back in portrait, VideoBusiness switches to portrait and isFullScreen is cleared;
            // the bottom bar is made visible again by onKeyDown.
            mVideoBusiness.onPortrait();
            isFullScreen = false;
        }
    }

    @Override
    public void onPause() {
        // The video is paused whenever the screen leaves the foreground, but only if a player was
        // set up.
        if (isHaveVideo) {
            mVideoBusiness.pause();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in fullscreen returns to portrait, resets the fullscreen button image and
            // consumes the key. Otherwise the activity finishes and the key still goes to super.
            if (isFullScreen) {
                llBottom.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImageView mLandscape = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
                mLandscape.setImageResource(R.drawable.zuidahua_2x);
                return true;
            } else {
                llBottom.setVisibility(View.VISIBLE);
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    //*********************************视频************end************************************


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 未打开过分享面板时（如从写评论页返回）没有分享对象
        if (mShareBusiness == null) {
            return;
        }
        // Passes the result to the SSO handler registered for this request code, so a platform
        // login started from the share panel can finish.
        UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

}
