/*
 * Shows one article's detail in a list whose header holds the title, author, WebView body and
 * action buttons. initView binds the views and calls getInfo, which loads the article from the
 * network or, when offline, from a cached JSON copy. It then fills the header and video area and
 * requests the first comment page. initData sets up sharing, video and the EventBus subscription
 * and calls initListener, whose handlers use views bound in initView, so initView must run first.
 * More comment pages load as the list scrolls, new comments arrive through onEventMainThread, and
 * orientation changes switch the video between full screen and portrait.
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
import com.torlelio.yydj.fragment.ArticleFragment;
import com.torlelio.yydj.ui.fragment.BaseFragment;
import com.torlelio.yydj.ui.interact.VoteActivity;
import com.torlelio.yydj.ui.artcle.RewardActivity;
import com.torlelio.yydj.ui.my.FavouriteActivity;
import com.torlelio.yydj.ui.myinfo.MyMainPageActivity;
import com.torlelio.yydj.ui.seek.SeekListActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.MyDialogPlay;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SPUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.widgets.PathMenu;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Home2文章详情界面
 */
public class Home2ArticleFragment extends BaseFragment {

    private View mRootView;
    /**
     * Starts empty and is appended to every request and to the cache key, so it has to be set
     * before initView runs getInfo.
     */
    public String mArticleId = "";
    public ShareBusiness mShareBusiness = new ShareBusiness();
    /**
     * Created in initData. The share, vote, reward, login and comment handlers call isPlay or
     * pause on it, so initData must run before any of them can fire.
     */
    public VideoBusiness mVideoBusiness;
    public ListViewForScrollView mListView;
    private AllCommentAdapter mAdapter;
    private LinearLayout mGiveMoneyButtonContainer, mAgreeButton,
            mFavouriteButton, mShareButton;
    private View mHeader;
    private ImageView mRightArrow;
    private TextView mTitle;
    private ImageView mGiveMoney, mAgreeImage, mFavouriteImage;
    private WebView mWebView;
    private RelativeLayout mAuthorContainer, mAttentionContainer;
    private RelativeLayout mGiveMoneyContainer;
    private TextView mAuthorName, mAuthorAttention;
    private TextView mPublishTime;
    private TextView mGiveMoneyNum, mAgreeNum, mFavouriteNum;
    private TextView mLastText;
    /**
     * Static, so every instance shares one reference and the most recent initView overwrites it.
     * setVideoInfo sizes and shows it when the article has a video.
     */
    public static RelativeLayout mVideoContainer;
    private RelativeLayout mAgreeContainer, mDisAgreeContainer;
    /**
     * Static flag that other classes can read without an instance. It is set true on the landscape
     * branch of onConfigurationChanged and false on the portrait branch.
     */
    public static boolean isFullScreen = false; // 解决界面切换bug
    private boolean isHaveVideo;
    private TextView mCommentTitle;
    private String authorName;
    /**
     * Set only when getInfo filled the page from the offline cache. setVideoInfo then skips player
     * setup even if the cached article has a video URL.
     */
    private boolean isCache = false; // 判断是不是缓存数据

    private CommentReplyInfo mReplyInfo;

    /**
     * The first body entry of the article response. It stays null until getInfo parses data, and
     * the menu, favourite and share paths return early while it is null.
     */
    private CommentInfo2.CommentBody mDetailInfoBody;
    /**
     * The same list object is handed to AllCommentAdapter. Appends in setListMoreInfo and inserts
     * in onEventMainThread therefore change the adapter's data directly, and each is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CommentReplyInfo.Objs> mComentBodys;
    private ArrayList<CommentInfo2.NiceComment> mNiceComments;
    private EssenceCommentAdapter mEssenceCommentAdapter;

    /**
     * Starts false whatever the server reports about this author, and the attention listener flips
     * it on each logged-in click.
     */
    boolean isAlreadyAttention = false;
    boolean isAlreadyFavourite = false;
    private View mFooterView;
    private ImageView mLoadingMoreImage;
    private Button mLoadMoreButton;
    private long totalPage; // 总页数
    private ImageView mEndText;
    private int currentPageIndex = 1;
    private RelativeLayout mBottomBar;
    private FrameLayout mOverlay;
    public PathMenu pathMenu;
    private ImageView mBack;
    private TextView mAddComment;
    /**
     * Starts true and is cleared on the first touch scroll seen by the paging listener; no load
     * check reads it.
     */
    private boolean isFirstVisibleEquals0 = true;
    /**
     * Starts true and is cleared on the first touch scroll seen by the paging listener; no load
     * check reads it.
     */
    boolean isFirstExe = true;

    private NetworkUtil net;

    /**
     * Sets up sharing, video and the event subscription, then wires the listeners. The share
     * callback fires after a completed share and posts a share count for the article, logging a
     * line when the response arrives.
     */
    @Override
    public void initData() {
        // 获取分享配置
        mShareBusiness.initShareConfig(mActivity);
        // 设置分享回调
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                // The article id is read when the share completes, not when the callback is
                // created, so the count goes to whatever mArticleId holds at that moment.
                String url = "http://api.content-host.example/json/shareCount.htm";
                url = url + "?artcleId=" + mArticleId;
                // 分享统计接口
                HttpHelperPost.post(url, getActivity(),
                        new HttpHelperPost.OnResultListener() {
                            @Override
                            public void getResult(String result) {
                                LogUtils.log("分享统计接口提交成功");
                            }
                        });
            }
        });
        // Must exist before initListener so that every handler can check and pause playback.
        mVideoBusiness = new VideoBusiness();
        // 注册事件，评论发生跟新
        EventBus.getDefault().register(this);
        // 监听器
        initListener();
    }

    /**
     * Inflates the root layout and the list header separately. The header is attached only in
     * setArticleInfo, after data arrives, so until then the list shows no header.
     */
    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, R.layout.home2_article_fragment,
                null);

        net = NetworkUtil.getInstance();

        // 详情内容list
        mListView = (ListViewForScrollView) mRootView
                .findViewById(R.id.home2_article_container);
        // 视频容器
        mVideoContainer = (RelativeLayout) mRootView
                .findViewById(R.id.video_container);
        // 列表头
        mHeader = View.inflate(mActivity, R.layout.article_detail_header, null);
        // 标题
        mTitle = (TextView) mHeader.findViewById(R.id.tv_title);
        // 作者容器
        mAuthorContainer = (RelativeLayout) mHeader
                .findViewById(R.id.home2_author_container);
        // 作者名称
        mAuthorName = (TextView) mHeader.findViewById(R.id.home2_author_name);
        // 日期
        mPublishTime = (TextView) mHeader.findViewById(R.id.home2_publish_time);
        // 关注
        mAuthorAttention = (TextView) mHeader
                .findViewById(R.id.home2_attention_button);
        // 关注按钮属性设置
        mAttentionContainer = (RelativeLayout) mHeader
                .findViewById(R.id.home2_attention_container);
        // 配置WebView
        mWebView = (WebView) mHeader.findViewById(R.id.tv_main);
        // 打赏容器
        mGiveMoneyContainer = (RelativeLayout) mHeader
                .findViewById(R.id.home2_give_money_container);
        // 打赏按钮
        mGiveMoneyButtonContainer = (LinearLayout) mHeader
                .findViewById(R.id.nutrition_agree);
        // 打赏图片
        mGiveMoney = (ImageView) mHeader
                .findViewById(R.id.nutrition_agree_image);
        mGiveMoneyNum = (TextView) mHeader.findViewById(R.id.home2_give_money_num);
        // 点赞按钮
        mAgreeButton = (LinearLayout) mHeader.findViewById(R.id.ll_agree);
        // 点赞图片
        mAgreeImage = (ImageView) mHeader
                .findViewById(R.id.home2_detail_agree_image);
        mAgreeNum = (TextView) mHeader.findViewById(R.id.nutrition_agree_num);
        // 收藏按钮
        mFavouriteButton = (LinearLayout) mHeader
                .findViewById(R.id.ll_favourite);
        // 收藏图标
        mFavouriteImage = (ImageView) mHeader
                .findViewById(R.id.home2_detail_favourite_image);
        mFavouriteNum = (TextView) mHeader
                .findViewById(R.id.home2_favourite_num);
        // 分享按钮
        mShareButton = (LinearLayout) mHeader.findViewById(R.id.ll_share);
        // 浮盖曾
        mOverlay = (FrameLayout) mActivity.findViewById(R.id.top_overlay);

        // 底部条
        mBottomBar = (RelativeLayout) mRootView
                .findViewById(R.id.article_detail_bottom_bar);

        // 右边的箭头
        mRightArrow = (ImageView) mHeader.findViewById(R.id.article_detail_arrow);

        // 按钮的监听
        mAgreeContainer = (RelativeLayout) mRootView
                .findViewById(R.id.agree_container);
        mDisAgreeContainer = (RelativeLayout) mRootView
                .findViewById(R.id.disagree_container);

        // Hidden when the first comment page reports zero rows, and shown again whenever a new
        // comment is inserted.
        mCommentTitle = (TextView) mHeader.findViewById(R.id.comment_title);

        // 悬浮按钮
        pathMenu = (PathMenu) mRootView.findViewById(R.id.detail_action_btn);
        // 加载更多
        mFooterView = View.inflate(mActivity, R.layout.home2_list_footer, null);
        // The footer is inflated here but added to the list only in setListInfo, once the first
        // comment page has loaded.
        mLoadingMoreImage = (ImageView) mFooterView
                .findViewById(R.id.home2_load_more);
        // 显示 ：已经到尽头啦。。
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);

        // 获取详情的内容（缓存数据会立即填充视图，所以要在视图初始化之后）
        getInfo();

        // Returned before any network data arrives; the online path of getInfo fills the views
        // later from its callback.
        return mRootView;
    }

    /**
     * Attaches every click and menu handler. Most handlers repeat the same gate: a connectivity
     * check that shows a poor-network toast, a login check that routes to the login screen, and a
     * pause of playing video before another screen opens.
     */
    @Override
    public void initListener() {
        // pathmenu监听
        pathMenu.setPathListener(new PathMenu.PathListener() {
            // The menu's agree action and the header agree button each keep their own flag. Each
            // flag blocks repeat clicks only from its own entry point, for the life of that
            // listener.
            boolean isAlreadyAgree = false;

            @Override
            public void onOpen() {
                // The overlay is looked up in the host activity, not in the root view. Showing it
                // and bringing it to the front lets a tap outside the open menu reach the
                // overlay's listener, which closes the menu.
                mOverlay.setVisibility(View.VISIBLE);
                mOverlay.bringToFront();
            }

            @Override
            public void onClose() {
                mOverlay.setVisibility(View.GONE);
            }

            // Sharing goes through shareTo, which does its own connectivity and null checks.
            @Override
            public void menu1() {
                shareTo();
            }

            // Favourite from the menu: checks connectivity, hides the overlay, then hands off to
            // doFavourite, which checks login and loaded data.
            @Override
            public void menu2() {
                if (!NetworkUtil.getInstance().isNetworkConnected(
                        mActivity)) {
                    ToastUtils.show(mActivity, "网络不给力");
                    return;
                }
                mOverlay.setVisibility(View.GONE);
                doFavourite();

            }

            // Agree from the menu. It proceeds only when online, logged in, the article is loaded,
            // the loaded zanStatus is 0 and this menu has not agreed before. In that case the
            // count and image change at once, before the server answers.
            @Override
            public void menu3() {
                // 判断网络，请求数据的方法
                mOverlay.setVisibility(View.GONE);
                if (net.isNetworkConnected(mActivity)) {
                    // isAlreadyAgree为false才执行请求操作
                    if (LoginBusiness.isLogin()) {// 已经登录
                        if (mDetailInfoBody == null) {
                            return;
                        }
                        if (mDetailInfoBody.zanStatus == 0 && !isAlreadyAgree) {
                            isAlreadyAgree = true;
                            // 更新UI
                            mAgreeNum.setText("" + (mDetailInfoBody.zanNum + 1));
                            // Optimistic display: with zanNum 41 the label reads 42 immediately,
                            // and it is not rolled back if the request or the parse fails.
                            mAgreeImage
                                    .setImageResource(R.drawable.xiangqing_dadianzan_3x);
                            // 网络请求
                            String url = "http://api.content-host.example/json/zanclick.htm";
                            // The query carries the logged-in uid, type 1 and the article id.
                            url = url + "?uid=" + LoginBusiness.getUid();
                            url = url + "&type=" + 1;
                            url = url + "&id=" + mArticleId;
                            HttpHelperPost.post(url, mActivity,
                                    new HttpHelperPost.OnResultListener() {
                                        @Override
                                        public void getResult(String result) {
                                            // A null bean, a status other than "1", or a first
                                            // body entry without user_imgs all end in the same
                                            // repeat-agree notice.
                                            ZanInfo info = JsonUtils
                                                    .parseJsonToBean(result,
                                                            ZanInfo.class);
                                            // 判断点赞情况
                                            if (info != null) {
                                                if (info.status.equals("1")) {
                                                    // On success the first body entry supplies orderNo
                                                    // for the rank message and user_imgs for the dialog;
                                                    // each image URL is logged first.
                                                    if (info.body.get(0).user_imgs != null) {
                                                        ArrayList<String> user_imgs = info.body
                                                                .get(0).user_imgs;
                                                        for (String s : user_imgs) {
                                                            LogUtils.e("点赞的图片地址===", s);
                                                        }
                                                        // The message tells the reader their rank among
                                                        // readers who agreed, taken from orderNo.
                                                        final MyDialogPlay dialog = new MyDialogPlay(
                                                                mActivity,
                                                                "你是第"
                                                                        + info.body
                                                                        .get(0).orderNo
                                                                        + "个点赞的读者",
                                                                info.body
                                                                        .get(0).user_imgs);
                                                        dialog.show();
                                                        // The dialog closes itself 3000 ms later through
                                                        // runOnUiThread, or earlier when OK is tapped.
                                                        new Handler()
                                                                .postDelayed(
                                                                        new Runnable() {

                                                                            @Override
                                                                            public void run() {

                                                                                mActivity
                                                                                        .runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                dialog.dismiss();

                                                                                            }
                                                                                        });

                                                                            }
                                                                        },
                                                                        3000);// dismiss3秒后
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
                                            } else {
                                                showMyDialog("不能重复点赞。");
                                            }
                                        }
                                    });
                        } else {
                            // Reached when the loaded article already has a zanStatus other than
                            // 0, or when this menu has already agreed once.
                            showMyDialog("不能重复点赞。");
                        }
                    } else {
                        // Not logged in: playback pauses before the login screen opens with the
                        // forward transition.
                        if (mVideoBusiness.isPlay()) {
                            mVideoBusiness.pause();
                        }
                        LoginBusiness.goToLogin(mActivity,
                                "MainActivity");
                        AnimUtil.forward(mActivity);
                    }
                } else {
                    ToastUtils.show(mActivity, "网络不给力");
                }
            }

            // Opens VoteActivity with the article id as a string extra, pausing video first if it
            // is playing.
            @Override
            public void menu4() {
                if (!NetworkUtil.getInstance().isNetworkConnected(
                        mActivity)) {
                    ToastUtils.show(mActivity, "网络不给力");
                    return;
                }
                mOverlay.setVisibility(View.GONE);
                Intent intent = new Intent(mActivity, VoteActivity.class);
                intent.putExtra("articleId", "" + mArticleId);

                if (mVideoBusiness.isPlay()) {
                    mVideoBusiness.pause();
                }
                startActivity(intent);
                AnimUtil.forward(mActivity);
            }

            // Reward flow: needs connectivity and loaded data before it looks at the dashang
            // field.
            @Override
            public void menu5() {
                if (!NetworkUtil.getInstance().isNetworkConnected(
                        mActivity)) {
                    ToastUtils.show(mActivity, "网络不给力");
                    return;
                }
                mOverlay.setVisibility(View.GONE);
                if (mDetailInfoBody == null) {
                    return;
                }
                // A dashang of 0 only shows a toast saying no reward is needed; any other value
                // opens RewardActivity.
                if (mDetailInfoBody.dashang == 0) {
                    ToastUtils.show(mActivity, "赏意已领,不需要打赏");
                } else {
                    if (net.isNetworkConnected(mActivity)) {
                        Intent intent = new Intent(mActivity,
                                RewardActivity.class);
                        // Each extra is built by string concatenation, so a null field arrives as
                        // the text "null" and numeric ids arrive as decimal strings.
                        intent.putExtra("articleId", ""
                                + mDetailInfoBody.artcleId);
                        intent.putExtra("portrait", ""
                                + mDetailInfoBody.user_img);
                        intent.putExtra("name", "" + mDetailInfoBody.userName);
                        intent.putExtra("overview", "" + mDetailInfoBody.remark);
                        intent.putExtra("authorId", "" + mDetailInfoBody.userId);
                        if (mVideoBusiness.isPlay()) {
                            mVideoBusiness.pause();
                        }
                        // Started on the host activity without the forward animation, after
                        // playback has been paused.
                        mActivity.startActivity(intent);
                    } else {
                        ToastUtils.show(mActivity, "网络不给力");
                    }
                }
            }
        });
        // pathmenu监听 end

        // 点赞按钮的监听
        mAgreeButton.setOnClickListener(new View.OnClickListener() {
            // Separate from the menu listener's flag of the same name, so agreeing through one
            // entry point does not set the other's flag.
            boolean isAlreadyAgree = false;

            @Override
            public void onClick(View v) {
                // 判断网络，请求数据的方法
                if (net.isNetworkConnected(mActivity)) {
                    // isAlreadyAgree为false才执行请求操作
                    if (LoginBusiness.isLogin()) {// 已经登录
                        // Same gate as the menu: a loaded zanStatus of 0 and no earlier agree from
                        // this button. Otherwise a dialog with only an OK button says repeat
                        // agrees are not allowed.
                        if (mDetailInfoBody.zanStatus == 0 && !isAlreadyAgree) {
                            isAlreadyAgree = true;
                            // 更新UI
                            mAgreeNum.setText("" + (mDetailInfoBody.zanNum + 1));
                            mAgreeImage
                                    .setImageResource(R.drawable.xiangqing_dadianzan_3x);
                            // 网络请求
                            String url = "http://api.content-host.example/json/zanclick.htm";
                            url = url + "?uid=" + LoginBusiness.getUid();
                            url = url + "&type=" + 1;
                            url = url + "&id=" + mArticleId;
                            HttpHelperPost.post(url, mActivity,
                                    new HttpHelperPost.OnResultListener() {
                                        @Override
                                        public void getResult(String result) {
                                            // Only a parsed bean whose first body entry has
                                            // user_imgs shows the rank dialog. Any other response
                                            // shows nothing and leaves the optimistic count and
                                            // image in place.
                                            ZanInfo info = JsonUtils
                                                    .parseJsonToBean(result,
                                                            ZanInfo.class);
                                            // 判断点赞情况
                                            if (info != null
                                                    && info.body.get(0).user_imgs != null) {

                                                final MyDialogPlay dialog = new MyDialogPlay(
                                                        mActivity, "你是第"
                                                        + info.body.get(0).orderNo
                                                        + "个点赞的读者",
                                                        info.body.get(0).user_imgs);
                                                dialog.show();
                                                new Handler().postDelayed(
                                                        new Runnable() {

                                                            @Override
                                                            public void run() {

                                                                mActivity
                                                                        .runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                dialog.dismiss();

                                                                            }
                                                                        });

                                                            }
                                                        }, 3000);// dismiss3秒后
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
                            // Unlike showMyDialog, this dialog has no timed dismiss and stays
                            // until OK is tapped.
                            final MyDialog dialog = new MyDialog(mActivity, "不能重复点赞。");
                            dialog.show();
                            dialog.btnCancel.setVisibility(View.GONE);
                            dialog.btnOK.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Not logged in: opens the login screen without pausing video or
                        // animating, which differs from the menu path.
                        LoginBusiness.goToLogin(mActivity,
                                "MainActivity");
                    }
                } else {
                    ToastUtils.show(mActivity, "网络不给力");
                }
            }
        });

        // 点赞按钮的监听注释结束

        // 收藏 请求网络
        mFavouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header favourite button and menu2 both go through doFavourite, so the same
                // login and collection checks apply.
                if (net.isNetworkConnected(mActivity)) {
                    doFavourite();
                } else {
                    ToastUtils.show(mActivity, "网络不给力");
                }
            }
        });

        // 跳转到评论界面
        mAgreeContainer.setOnClickListener(new View.OnClickListener() {
            // The two comment entries differ only in commentType, "good" here and "bad" below.
            // Both pause video unconditionally and start ReleaseCommentActivity for a result with
            // request code 1.
            @Override
            public void onClick(View v) {

                // A failed connectivity check returns before the video is paused, so playback
                // continues.
                if (!NetworkUtil.getInstance().isNetworkConnected(
                        mActivity)) {
                    ToastUtils.show(mActivity, "网络不给力");
                    return;
                }

                // 视频暂停
                mVideoBusiness.pause();
                // 判断是否为登陆状态
                if (LoginBusiness.isLogin()) {
                    Intent intent = new Intent(mActivity,
                            ReleaseCommentActivity.class);
                    intent.putExtra("commentType", "good");
                    intent.putExtra("ArticleId", mArticleId);
                    intent.putExtra("comefrom", 1);
                    // Started through the host activity, so the result is delivered to the
                    // activity's onActivityResult. New comments reach this fragment's list through
                    // onEventMainThread.
                    mActivity.startActivityForResult(intent, 1);
                    AnimUtil.forward(mActivity);
                } else {
                    // 跳转到登录界面
                    LoginBusiness.goToLogin(mActivity, "MainActivity");
                }
            }
        });
        // 跳转到评论界面
        mDisAgreeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NetworkUtil.getInstance().isNetworkConnected(
                        mActivity)) {
                    ToastUtils.show(mActivity, "网络不给力");
                    return;
                }

                mVideoBusiness.pause();
                if (LoginBusiness.isLogin()) {
                    Intent intent = new Intent(mActivity,
                            ReleaseCommentActivity.class);
                    // Same as the good-comment entry except for commentType "bad".
                    intent.putExtra("commentType", "bad");
                    intent.putExtra("comefrom", 1);
                    intent.putExtra("ArticleId", mArticleId);
                    mActivity.startActivityForResult(intent, 1);
                    AnimUtil.forward(mActivity);
                } else {
                    // 跳转到登录界面
                    LoginBusiness.goToLogin(mActivity,
                            "MainActivity");
                }
            }
        });

        // 作者关注监听
        mAttentionContainer.setOnClickListener(new View.OnClickListener() {
            // While true, a second attention click only shows a toast saying the last request is
            // still being handled. The self-follow and not-logged-in exits reset it directly, and
            // each request callback resets it when its response arrives.
            boolean isRunning = false;

            @Override
            public void onClick(View v) {
                if (isRunning) {
                    ToastUtils.show(mActivity, "上一次关注正在处理中，请稍后");
                    return;
                }
                isRunning = true;
                // 是否是已经登录状态
                if (LoginBusiness.isLogin()) {
                    // Already following: sends the cancel request, and its callback restores the
                    // follow label and background.
                    if (isAlreadyAttention) {
                        String url = "http://api.content-host.example/json/cancelFollow.htm";
                        url = url + "?uid=" + LoginBusiness.getUid();
                        // fid is the author's userId from the loaded article, so mDetailInfoBody
                        // must be loaded before this click.
                        url = url + "&fid=" + mDetailInfoBody.userId;
                        HttpHelperPost.post(url, mActivity,
                                new HttpHelperPost.OnResultListener() {
                                    @Override
                                    public void getResult(String result) {
                                        ToastUtils.show(mActivity, "取消关注成功");
                                        mAuthorAttention.setText("关注");
                                        mAuthorAttention
                                                .setBackgroundResource(R.drawable.home2_add_see_button);
                                        isRunning = false;
                                    }
                                });
                    } else {
                        // 自己关注自己不合理
                        if (LoginBusiness.getUid() == mDetailInfoBody.userId) {
                            // Following oneself is refused before any request by comparing the
                            // logged-in uid with the article's userId, and the running guard is
                            // released.
                            ToastUtils.show(mActivity, "请不要自己关注自己");
                            isRunning = false;
                            return;
                        }
                        String url = "http://api.content-host.example/json/addFollow.htm";
                        url = url + "?uid=" + LoginBusiness.getUid();
                        url = url + "&fid=" + mDetailInfoBody.userId;
                        HttpHelperPost.post(url, mActivity,
                                new HttpHelperPost.OnResultListener() {
                                    @Override
                                    public void getResult(String result) {
                                        ToastUtils.show(mActivity, "关注成功");
                                        mAuthorAttention.setText("取消关注");
                                        mAuthorAttention
                                                .setBackgroundResource(R.drawable.home2_cancel_attention_bg);
                                        isRunning = false;
                                    }
                                });
                    }
                    // The flag flips when the request is sent, not when it answers. The next click
                    // therefore takes the opposite action, and isRunning keeps that click out
                    // until the pending response arrives.
                    isAlreadyAttention = (isAlreadyAttention ? false : true);
                } else {

                    // 未登录状态，跳转到登录界面进行登录
                    LoginBusiness.goToLogin(mActivity,
                            "MainActivity");
                    // Released here because the login route sends no request, so no callback would
                    // clear it.
                    isRunning = false;
                }
            }
        });

        // Opens the author's page with userId as a string extra; this handler has no login or
        // network gate and needs the article to be loaded.
        mAuthorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到作者主页
                Intent intent = new Intent(mActivity,
                        MyMainPageActivity.class);
                intent.putExtra("uid", "" + mDetailInfoBody.userId);
                startActivity(intent);
                AnimUtil.forward(mActivity);
            }
        });

        mOverlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the menu calls onClose, which hides the overlay again.
                pathMenu.close();
            }
        });

        mShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Header share checks connectivity, pauses video if it is playing, then delegates
                // to shareTo.
                if (net.isNetworkConnected(mActivity)) {

                    if (mVideoBusiness.isPlay()) {
                        // 视频暂停
                        mVideoBusiness.pause();
                    }

                    shareTo();
                } else {
                    ToastUtils.show(mActivity, "网络不给力");
                }

            }
        });
    }

    /**
     * Logged-in users favourite the article when the loaded data shows collection 0. The count and
     * icon update before the request, and the response picks between the rank dialog and the
     * already-favourited notice. Logged-out users are sent to login after any playing video is
     * paused.
     */
    private void doFavourite() {
        if (LoginBusiness.isLogin()) {
            if (mDetailInfoBody == null) {
                return;
            }
            if (mDetailInfoBody.collection == 0) {
                isAlreadyFavourite = true;
                // 更新界面
                mFavouriteNum.setText("" + (mDetailInfoBody.scNum + 1));
                // With scNum 9 the label already reads 10 here, whatever the server replies.
                mFavouriteImage
                        .setImageResource(R.drawable.xiangqing_xihuan_3x);
                // 网络请求
                String url = "http://api.content-host.example/json/addCollection.htm";
                url = url + "?uid=" + LoginBusiness.getUid();
                url = url + "&aid=" + mArticleId;
                LogUtils.e("文章收藏url===", url);
                HttpHelperPost.post(url, mActivity,
                        new HttpHelperPost.OnResultListener() {
                            @Override
                            public void getResult(String result) {
                                LogUtils.e("文章收藏 info==", result);
                                ZanInfo info = JsonUtils.parseJsonToBean(result,
                                        ZanInfo.class);
                                if (info != null) {
                                    // Any status other than "0" counts as success here, while the
                                    // agree flow requires exactly "1".
                                    if (!info.status.equals("0")) {
                                        if (info.body.get(0).user_imgs != null) {
                                            ArrayList<String> user_imgs = info.body
                                                    .get(0).user_imgs;
                                            for (int i = 0; i < user_imgs.size(); i++) {
                                                LogUtils.e("收藏的图片地址==", ""
                                                        + user_imgs.get(i));
                                            }
                                            // Same rank dialog as agreeing, with favourite
                                            // wording, closed after 3000 ms or on OK.
                                            final MyDialogPlay dialog = new MyDialogPlay(
                                                    mActivity,
                                                    "你是第"
                                                            + info.body.get(0).orderNo
                                                            + "个收藏的读者",
                                                    info.body.get(0).user_imgs);
                                            dialog.show();
                                            new Handler().postDelayed(
                                                    new Runnable() {

                                                        @Override
                                                        public void run() {

                                                            mActivity
                                                                    .runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dialog.dismiss();

                                                                        }
                                                                    });

                                                        }
                                                    }, 3000);// dismiss3秒后
                                            dialog.btnOK
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            dialog.dismiss();

                                                        }
                                                    });
                                        } else {
                                            showMyDialog("已经收藏！");
                                        }
                                    } else {
                                        showMyDialog("已经收藏！");

                                    }
                                } else {
                                    showMyDialog("已经收藏！");
                                }
                            }
                        });
            } else {
                // Reached when the loaded article already reports a collection other than 0.
                showMyDialog("已经收藏！");
            }

        } else {
            if (mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
            // 跳转到登录界面
            LoginBusiness.goToLogin(mActivity, "MainActivity");
            AnimUtil.forward(mActivity);

        }

    }

    // 获取数据
    private void getInfo() {

        // Chooses the data source by connectivity. Offline, it reads the last saved JSON for this
        // article id; online, it requests the detail, adding the uid when logged in. Both paths
        // take the first body entry and call setArticleInfo before setReplyInfo, so the header is
        // attached before the comment adapter is set.
        if (!NetworkUtil.getInstance().isNetworkConnected(mActivity)) {
            // 如果没有网络，因为要显示Bean，所以去取缓存，这里的缓存是Json格式的数据
            String json = SPUtil.getString("artcleInfo_json_" + mArticleId);
            // When parsing yields null, only a log line is written and the page stays without
            // content.
            CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(json,
                    CommentInfo2.class);
            if (DetailInfo == null) {
                LogUtils.e("文章详情JSON解析失败");
            } else {
                // 不为null才说明缓存有数据
                isCache = true;
                // The cached-data flag is set first so that setVideoInfo, called inside
                // setArticleInfo, sees it.
                mDetailInfoBody = DetailInfo.body.get(0);
                setArticleInfo();
                setReplyInfo();
            }
        } else {

            String url = "http://api.content-host.example/json/artcleInfoV2.htm";
            url = url + "?artcleId=" + mArticleId;
            if (LoginBusiness.isLogin()) {
                url = url + "&uid=" + LoginBusiness.getUid();
            }
            LogUtils.e("文章详情请求url=", url);
            HttpHelperPost.post(url, mActivity,
                    new HttpHelperPost.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            LogUtils.e("文章详情请求结果result=", result);
                            CommentInfo2 DetailInfo = JsonUtils.parseJsonToBean(
                                    result, CommentInfo2.class);
                            if (DetailInfo == null) {
                                LogUtils.e("文章详情JSON解析失败");
                            } else {
                                // 将缓存设计为Json格式
                                SPUtil.putString("artcleInfo_json_" + mArticleId,
                                        result);
                                // The raw response has just been saved under the same per-article
                                // key the offline path reads. The first body entry now becomes the
                                // current article.
                                mDetailInfoBody = DetailInfo.body.get(0);
                                setArticleInfo();
                                setReplyInfo();
                            }

                        }
                    });
        }
    }

    /**
     * Always requests page 1 of the comments and hands a parsed result to setListInfo, which
     * rebuilds all paging state. A null parse only logs.
     */
    private void setReplyInfo() {
        String url = "http://api.content-host.example/json/commentListV2.htm";
        url = url + "?currentPage=" + 1;
        url = url + "&artcleId=" + mArticleId;
        if (LoginBusiness.isLogin()) {
            url = url + "&uid=" + LoginBusiness.getUid();
        }

        // The list, footer and adapter are set up only inside this callback, so mAdapter and
        // mComentBodys stay null until the first page arrives.
        HttpHelperPost.post(url, mActivity,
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
     * Defaults only; setListInfo overwrites all four from the first comment page.
     */
    private int mPageSize = 8;
    private int mCurrentPageIndex = 1;
    private int mPageCount = 1;
    /**
     * Position threshold shared by both scroll callbacks. onScroll fires when the first visible
     * position equals it, and onScrollStateChanged fires when the last visible position passes it
     * while the list is at rest.
     */
    private int mLoadMoreIndex = 5; // 加载更多的key

    /**
     * One flag per comment page, index 0 for page 1, marking pages already requested so that
     * onScroll does not ask for a page twice.
     */
    private ArrayList<Boolean> alreadyLoads = new ArrayList<Boolean>();// 判断是否已经滑动加载过

    /**
     * Rebuilds paging from the first page. Example: pageSize 8 and totalPage 3 give flags true,
     * false, false, isToEnd false, mLoadMoreIndex 8 / 2 = 4 and mCurrentPageIndex 1, with a fresh
     * adapter over the response's objs list.
     */
    private void setListInfo() {
        CommentReplyInfo.CommentReplyBody commentReplyBody = mReplyInfo.body
                .get(0);
        // 设置总页数和页码
        mPageSize = (int) commentReplyBody.pageSize;
        // A totalPage of 0 leaves alreadyLoads empty and skips both footer branches below, so the
        // footer keeps its layout default.
        mPageCount = (int) commentReplyBody.totalPage;

        alreadyLoads.clear();
        for (int i = 0; i < mPageCount; i++) {
            alreadyLoads.add(false);
        }
        // This guard keeps set(0) from being called on an empty list when the server reports zero
        // pages.
        if (mPageCount > 0) {
            // 认为首次请求过数据
            alreadyLoads.set(0, true);
        }

        // 只有一页的情况
        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            isToEnd = false;
        }

        // 设置第一次加载更多的位置，即pagesize的一半
        mLoadMoreIndex = mPageSize / 2;
        // 当前的页码
        mCurrentPageIndex = 1;
        mComentBodys = commentReplyBody.objs;
        // The adapter is created over the shared list, so later changes go through mComentBodys
        // plus notifyDataSetChanged.
        mAdapter = new AllCommentAdapter(mActivity, mComentBodys);

        // With more than one page, the paging listener is installed and the footer holds an
        // animated loading image that Glide caches on disk in source form. The footer stays
        // invisible until getMoreInfo shows it.
        if (mPageCount > 1) {
            setListPagerListener();

            Glide.with(getContext().getApplicationContext())
                    .load(R.drawable.loading_more)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mLoadingMoreImage);
            // 改用底部图片加载
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mFooterView.setVisibility(View.INVISIBLE);
        }

        // Single page: the footer is shown at once with the end image instead of the loader.
        if (mPageCount == 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            // 显示到底的图片，隐藏加载图片
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
        }

        // Zero or one page installs a listener that does nothing, replacing any paging listener
        // set earlier.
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
                }
            });
        }
        // Footer and adapter are attached after setArticleInfo has added the header, so the header
        // occupies list position 0 and comments start at 1.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        // A rows value of 0 hides the comment title; onEventMainThread shows it again.
        if (commentReplyBody.rows == 0) {
            mCommentTitle.setVisibility(View.INVISIBLE);
        } else {
            mCommentTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Two triggers load the next page: the first visible position reaching mLoadMoreIndex during a
     * scroll, or the list coming to rest with its last visible position beyond it. Both stop once
     * isToEnd is set.
     */
    private void setListPagerListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 先判断是否由触摸滚动转化而来
                if (isFirstExe && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // The first touch scroll clears both flags once; neither takes part in the
                    // load checks below.
                    isFirstExe = false;
                    isFirstVisibleEquals0 = false;
                }
                // Example with pageSize 8 and 3 pages: after page 1, a list at rest whose last
                // visible position is 5 or more loads page 2, because mCurrentPageIndex 1 is below
                // 3.
                if (!isToEnd && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() > mLoadMoreIndex
                        && mPageCount > mCurrentPageIndex) {
                    LogUtils.log("加载更多执行");
                    getMoreInfo();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The page flag index is firstVisibleItem / mPageSize + 1. With mLoadMoreIndex 4
                // that is 4 / 8 + 1 = 1, page 2's flag; after page 2 the threshold is 12 and 12 /
                // 8 + 1 = 2, page 3's flag. Once getMoreInfo sets that flag, this callback stops
                // asking.
                if (!isToEnd && !alreadyLoads.get(firstVisibleItem / mPageSize + 1)
                        && firstVisibleItem == mLoadMoreIndex) {
                    LogUtils.log("加载更多执行");
                    getMoreInfo();
                }
            }
        });
    }

    private boolean listIsAtTop(AbsListView view) {
        // True when the list has no children or its first child's top sits at the list's top edge.
        if (view.getChildCount() == 0 || view.getChildAt(0).getTop() == 0) { // 滚动到顶部
            return true;
        } else {
            return false;
        }
    }

    /**
     * Advances mCurrentPageIndex and marks the page as requested before the response arrives, so
     * further scroll events treat the page as taken while it loads.
     */
    private void getMoreInfo() {
        // 下一页的页码
        int currentPageIndex = mCurrentPageIndex + 1;

        // With 3 pages, requesting page 3 sets isToEnd here, before the response, which stops both
        // scroll triggers.
        if (currentPageIndex == mPageCount) {
            isToEnd = true;
        }

        // While the request is out, the footer shows the loader and hides the end image.
        mFooterView.setVisibility(View.VISIBLE);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.VISIBLE);

        String url = "http://api.content-host.example/json/commentListV2.htm";
        // Pre-increment: the index both names the requested page and becomes the current page, so
        // 1 becomes 2 and page 2 is requested.
        url = url + "?" + "currentPage=" + ++mCurrentPageIndex;
        url = url + "&" + "artcleId=" + mArticleId;
        if (LoginBusiness.isLogin()) {
            url = url + "&" + "uid=" + LoginBusiness.getUid();
        }
        // Page 2 maps to flag index 1, the same index onScroll derives from the page-2 threshold.
        alreadyLoads.set(mCurrentPageIndex - 1, true);

        HttpHelperPost.post(url, mActivity,
                new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        mReplyInfo = JsonUtils.parseJsonToBean(result,
                                CommentReplyInfo.class);

                        // The threshold moves to the middle of the newly loaded page: page 2 with
                        // pageSize 8 gives (2 - 1) * 8 + 4 = 12, and page 3 gives 20. A null parse
                        // leaves the threshold and the list unchanged while the page stays marked
                        // as loaded.
                        if (mReplyInfo != null) {
                            // 设置一次加载更多的key

                            mLoadMoreIndex = (mCurrentPageIndex - 1) * mPageSize
                                    + mPageSize / 2;
                            setListMoreInfo();
                        }
                    }
                });
    }

    /**
     * Set once the last page has been requested, or when only one page exists. It gates both
     * scroll triggers and selects the footer state after each extra page.
     */
    private boolean isToEnd;

    private void setListMoreInfo() {
        CommentReplyInfo.CommentReplyBody commentReplyBody = mReplyInfo.body
                .get(0);
        // 设置总页数
        totalPage = commentReplyBody.totalPage;
        // The new page's objs are appended to the list the adapter already holds, so existing rows
        // keep their positions.
        mComentBodys.addAll(commentReplyBody.objs);
        mAdapter.notifyDataSetChanged();
        // Last page: the footer stays visible with the end image. Otherwise the footer is hidden
        // until the next request shows it again.
        if (isToEnd) {
            // 显示 ：已经到尽头啦。。
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Body and video are configured before the header joins the list, and setVideoInfo relies on
     * isCache, which getInfo has already set by this point.
     */
    protected void setArticleInfo() {
        setArticleHeaderInfo();
        setArticleBodyInfo();
        setVideoInfo();

        mListView.addHeaderView(mHeader);
    }

    private void setArticleHeaderInfo() {
        // 设置标题
        mTitle.setText("" + mDetailInfoBody.title);

        // 作者名为空时显示匿名
        authorName = mDetailInfoBody.userName;
        // An empty or null userName is shown as anonymous, while a null title shows as the text
        // "null" because of the concatenation above.
        if (TextUtils.isEmpty(authorName)) {
            authorName = "匿名";
        }
        mAuthorName.setText(authorName);
        // 设置日期
        mPublishTime.setText(mDetailInfoBody.publishTime);
    }

    /**
     * Loads the article HTML from the context field with JavaScript and DOM storage enabled,
     * single-column layout, overview mode, zoom support and no scroll bars.
     */
    private void setArticleBodyInfo() {
        // 关闭VebView的滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        // 设置允许js交互
        webSettings.setJavaScriptEnabled(true);
        //允许webView使用存储
        webSettings.setDomStorageEnabled(true);
        // 适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 适应内容大小
        webSettings.setLoadWithOverviewMode(true); // 适应屏幕
        webSettings.setSupportZoom(true);
        String html = mDetailInfoBody.context;
        // With a null base URL the WebView treats the page as about:blank, so relative links and
        // images in the HTML have no host to resolve against.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Live data with a non-empty videoUrl sets up the player, sized to Constant.screenWidth by
     * Constant.videoHeight, and records the video globally in Constant.isHaveVideo. Cached data,
     * or an empty videoUrl, records no video instead. Portrait orientation is requested on both
     * paths.
     */
    private void setVideoInfo() {
        String url = mDetailInfoBody.thumUrl;
        isHaveVideo = !TextUtils.isEmpty(mDetailInfoBody.videoUrl);
        if (isHaveVideo && !isCache) {
            LogUtils.e("mActivity", "getActivity====" + mActivity);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // 保存有视频的状态
            Constant.isHaveVideo = true;

            //竖排ViewPager
            VerticalViewPager mVerticlePager = (VerticalViewPager) mActivity.findViewById(R.id.home2_vertical_pager);
            int w = Constant.screenWidth;
            int h = Constant.videoHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            mVideoContainer.setLayoutParams(params);
            mVideoContainer.setVisibility(View.VISIBLE);
            // The player receives the host activity's vertical pager through setParam1 before init
            // is called with the video URL and the thumbnail URL.
            mVideoBusiness.setParam1(mVerticlePager);
            mVideoBusiness.init(mActivity, mDetailInfoBody.videoUrl, url);
        } else {

            Constant.isHaveVideo = false;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onPause() {
        // Pauses playback only when setVideoInfo found a video URL.
        if (isHaveVideo) {
            mVideoBusiness.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the player and detaches share listeners. onDestroyView also calls
        // removeListener on the same share object.
        if (isHaveVideo) {
            mVideoBusiness.onDestroy();
        }
        if (mShareBusiness != null) {
            mShareBusiness.removeListener();
        }
        super.onDestroy();

    }

    /**
     * Needs connectivity and loaded article data. It hides the overlay, pauses playing video, then
     * fills the share panel with the title, Constant.obj.getZy() as the text, the article's share
     * page and an image.
     */
    private void shareTo() {
        if (!NetworkUtil.getInstance().isNetworkConnected(
                mActivity)) {
            ToastUtils.show(mActivity, "网络不给力");
            return;
        }
        mOverlay.setVisibility(View.GONE);
        if (mVideoBusiness.isPlay()) {
            // 视频暂停
            mVideoBusiness.pause();
        }

        if (mDetailInfoBody == null) {
            return;
        }
        String url = "http://api.content-host.example/user/share_article.htm";
        url = url + "?articleId=" + mArticleId;

        String imageUrl = (mDetailInfoBody.img == null ? "" : mDetailInfoBody.img);
        // A null img becomes empty, and any value not containing "http" is prefixed with the
        // content host root. So "pics/a.jpg" becomes the root plus "pics/a.jpg", and an empty
        // value becomes the root itself.
        if (!imageUrl.contains("http")) {
            imageUrl = "http://api.content-host.example/" + imageUrl;
        }
        LogUtils.e("文章分享图片地址===", imageUrl);
        mShareBusiness.setContent(mDetailInfoBody.title, Constant.obj.getZy(), url, imageUrl);
        // 打开分享面板
        mShareBusiness.openSharePanel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//切换横屏
        //切换横屏先判断
        //1是否有视频
        // * 添加条件：如果不是在文章栏中的 详情界面，则不进入
        if (!isHaveVideo) {
            // Without a video, orientation changes are only logged and super is never called.
            LogUtils.e("msg", "没有视频");
        } else if (mActivity instanceof MainActivity
                && MainActivity.pageState != MainActivity.PageState.detail) {
            // Inside MainActivity, layout changes apply only while its page state is detail;
            // otherwise the change is logged and ignored.
            LogUtils.e("屏幕切换", "不正常");
        } else {
            super.onConfigurationChanged(newConfig);
            LogUtils.e("屏幕切换", "正常");
            // Landscape hides any existing toolbars of the favourite and search screens, the
            // bottom console line, the menu and the bottom bar. It removes the pager's margins,
            // makes the pager non-clickable and switches the player to its landscape mode.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // 隐藏顶部Toolbar
                if (FavouriteActivity.mToolbar != null) {
                    FavouriteActivity.mToolbar.setVisibility(View.GONE);
                }
                if (SeekListActivity.mToolbar != null) {
                    SeekListActivity.mToolbar.setVisibility(View.GONE);
                }
                // console_line_bottom is a static view on MainActivity used without a null check,
                // so MainActivity must have set it before any rotation.
                MainActivity.console_line_bottom.setVisibility(View.GONE);

                // 设置ViewPager位置上移
                int w = RelativeLayout.LayoutParams.MATCH_PARENT;
                int h = RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                params.setMargins(0, 0, 0, 0); // 平移
                // 设置viewPager
                ArticleFragment.verticalPager.setLayoutParams(params);

                mVideoBusiness.onLandscape();
                ArticleFragment.verticalPager.setClickable(false);

                isFullScreen = true;
                pathMenu.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.GONE);
            }
            // Portrait restores the toolbars, menu and bottom bar and gives the pager a 50 dp top
            // margin. The console line stays hidden in both orientations.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖向
                // 设置顶部Toolbar显示
                if (FavouriteActivity.mToolbar != null) {
                    FavouriteActivity.mToolbar.setVisibility(View.VISIBLE);
                }
                if (SeekListActivity.mToolbar != null) {
                    SeekListActivity.mToolbar.setVisibility(View.VISIBLE);
                }
                MainActivity.console_line_bottom.setVisibility(View.GONE);

                // 设置ViewPager位置下移
                int w = RelativeLayout.LayoutParams.MATCH_PARENT;
                int h = RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                // 默认是50dp
                int margintop = DensityUtils.dp2px(mActivity, 50);
                params.setMargins(0, margintop, 0, 0); // 平移
                // 设置viewPager
                ArticleFragment.verticalPager.setLayoutParams(params);

                mVideoBusiness.onPortrait();
                isFullScreen = false;
                pathMenu.setVisibility(View.VISIBLE);
                mBottomBar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 接收新发表的评论，插入到评论列表顶部
     */
    public void onEventMainThread(Messager1 messager1) {
        // Builds a comment row from the event: the shown time is "just now", the author uid is the
        // logged-in user, and the agree count and status come from the event. Objs is an inner
        // class, so it needs an enclosing CommentReplyInfo instance.
        CommentReplyInfo.Objs objs = new CommentReplyInfo().new Objs();
        objs.cid = messager1.cid;
        objs.time = "刚刚";
        objs.content = messager1.content;
        // The sender object comes from getInstance on the new row before its name, image and uid
        // are filled.
        objs.sendUser = objs.getInstance();
        objs.sendUser.userName = messager1.trueName;
        objs.sendUser.userImg = messager1.user_img;
        objs.sendUser.uid = LoginBusiness.getUid();
        objs.zanNum = messager1.zanNum;
        objs.zanStatus = messager1.zanStatus;

        mCommentTitle.setVisibility(View.VISIBLE);

        // Inserting at index 0 of the adapter's list puts the new comment first. setListInfo must
        // already have run, because it creates mComentBodys and mAdapter.
        mComentBodys.add(0, objs);
        mCommentTitle.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();

        // With at most one page, the footer is forced to show the end image.
        if (mPageCount <= 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            // 显示到底的图片，隐藏加载图片
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
        }

        // 获取焦点
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 300 ms the list takes focus and scrolls position 1, the first row after
                // the header, to 180 px below the top, which brings the new comment into view.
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
        // Pairs with the registration in initData, so no events are delivered to this fragment
        // after its view is gone.
        EventBus.getDefault().unregister(this);
        mShareBusiness.removeListener();
    }


    /**
     * Notice dialog without a cancel button that closes after 3000 ms or when OK is tapped. The
     * Handler binds to the calling thread's looper, and runOnUiThread keeps the timed dismiss on
     * the UI thread.
     */
    private void showMyDialog(String prompt) {
        // 提示框3秒后自动消失
        final MyDialog dialog = new MyDialog(mActivity, prompt);
        dialog.show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                    }
                });

            }
        }, 3000);// dismiss3秒后
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Passes the result to the Umeng SSO handler registered for this request code, so a
            // social login started during sharing can complete. Codes with no handler are ignored.
            UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

    }
}
