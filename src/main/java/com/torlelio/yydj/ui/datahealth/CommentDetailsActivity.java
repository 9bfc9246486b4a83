/*
 * Shows one post in a list header with its comments paged beneath it, and lets the user like the
 * post, post a comment and hand the like status and added comment count back to the caller.
 * onCreate shows the loading dialog and builds the list. When the adapter creates the header,
 * bindHeadView stores its views and calls onRefresh. After a 500 ms delay, onRefresh starts
 * loadPostDetail and loadComments side by side. currentPage and totalPage are shared by refresh,
 * load-more and a successful comment, all of which funnel through loadComments. relayUid, filled
 * from the post's sender, gates the comment dialog.
 */
package com.torlelio.yydj.ui.datahealth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.FamilyDetailInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.group.CommentDetailsInfo;
import com.torlelio.yydj.info.group.PostDetailsInfo;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.CommentDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.viewholder.CommentViewHolder;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;
import com.torlelio.yydj.decoration.SpaceItemDecoration;
import me.iwf.photopicker.PhotoPreview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论详情
 */
public class CommentDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EasyAdapter.OnLoadMoreListener {

    EasyRecyclerView recyclerView;
    EasyAdapter adapter;
    private View noMoreView;

    private boolean autoRefresh = true;
    /**
     * Set from every parsed comment response. It starts at 1 so the first page passes the guard in
     * loadComments, and a value of 0 disables that guard.
     */
    int totalPage = 1; // 总页码
    /**
     * A 1-based page number sent as currentPage. Refresh and a successful comment reset it to 1,
     * onLoadMore raises it, and loadComments lowers it again when it runs past totalPage.
     */
    int currentPage = 1; // 当前页
    /**
     * Created on the main thread, so the delayed refresh and load-more runnables run there and can
     * touch views.
     */
    private Handler handler = new Handler();
    private RelativeLayout emptyLayout; // 空布局
    private LinearLayout headLayout;
    private LinearLayout commentLayout;
    LoadingDialog progressHelper;//加载小菊花

    private TextView postTitle; //标题
    private ImageView avatarImage;// 圆形头像
    private TextView nameText; // 用户名
    private TextView contentText; // 详细内容
    private LinearLayout imageLayout; // 多张图片
    private ImageView image1; // 图1
    private ImageView image2;
    private ImageView image3;
    private TextView timeText; // 发布时间
    private TextView zanText;
    private TextView commentText;
    private TextView readText;
    private LinearLayout zanLayout;
    private ImageView zanImage;

    /**
     * Sent unchanged as type to the comment save, comment list and like endpoints.
     */
    private int type = 5;
    /**
     * Sent as oid for comments, pId for the post detail and id for likes.
     */
    private String postId;// 帖子id
    /**
     * First element of the post detail body. It stays null until bindPostInfo runs, which is also
     * when the image and like listeners that read it are attached.
     */
    private FamilyDetailInfo.BodyBean postBody; // 帖子
    private NetworkUtil networkUtil;//网络检测
    /**
     * Raised once per successful comment and returned to the caller as commentNum.
     */
    int commentCount = 0; //本次添加的评论数量
    /**
     * Only ever set to true, after a successful like, and returned as the zanStatus extra.
     */
    boolean zanStatus = false; //点赞不能再次点赞
    String oid;
    /**
     * Filled only when the post has a sender. onClick refuses to open the comment dialog while it
     * is empty.
     */
    String relayUid; //发布者id
    PostDetailsInfo postDetails;
    /**
     * 底部布局，添加评论
     */
    LinearLayout bottomLayout;
    ImageView backButton;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_boar);
        // Shown at once and dismissed by the loadComments callbacks, or by onRefresh when offline.
        progressHelper = LoadingDialog.getLoading(this);
        progressHelper.show();
        initView();
        // Requests build their maps inside a handler-posted runnable, which runs only after
        // onCreate returns, so postId is set by then even though initView comes first.
        postId = getIntent().getStringExtra("pId");

        LogUtils.debug("pid==", postId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; setOnClickListener replaces the earlier listener, so each view
        // keeps exactly one.
        bindListeners();

    }

    private void bindListeners() {
        bottomLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 显示评论的弹窗
     */
    private void showCommentDialog() {
        if (!NetworkUtil.getInstance().isNetworkConnected(CommentDetailsActivity.this)) {
            ToastUtils.show(this,"网络不给力");
            return ;
        }
        if (!LoginBusiness.isLogin()) {
            // Users who are not logged in are sent to login instead of seeing the dialog.
            LoginBusiness.goToLogin(this,"MainActivity");
            return ;
        }
        // Restores the draft stored under this key, so text typed before the dialog was closed
        // comes back when it reopens.
        final String text = SpUtils.getString("CommentDetailsActivity_text", "", App.getContext());
        CommentDialog.show(this, "此刻的想法", text, new CommentDialog.CommentDialogListener() {
            @Override
            public void onSelect(int[] resId) {

            }

            @Override
            public void onTextChanged(EditText et) {
                String text = et.getText().toString();
                // Empty text is never written, so clearing the field keeps the last non-empty
                // draft until a send succeeds.
                if (!TextUtils.isEmpty(text)) {
                    LogUtils.debug("msg",et.getText().toString());
                    SpUtils.putString("CommentDetailsActivity_text", text, App.getContext());
                }
            }

            @Override
            public void onConfirm(Dialog dialog, EditText et, TextView sendBtn) {
                String comment = et.getText().toString();
                // Blank input is rejected on the trimmed text, but the length check below uses the
                // untrimmed text. For example, "  ab  " has length 6 and passes. On either
                // rejection the dialog stays open.
                if (comment.trim().equals("")) {
                    Toast.makeText(App.getContext(), "不能为空", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if(comment.length()<5){
                    Toast.makeText(App.getContext(), "最短长度为5", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The dialog closes as soon as the request is queued, not when it succeeds; the
                // draft survives until the success branch removes it.
                sendComment(comment);
                dialog.dismiss();
            }
        });
    }

    /**
     * 发表评论
     *
     * @param msg
     */
    private void sendComment(String msg) {

        // On success this dialog is dismissed by loadComments; on failure it is dismissed here.
        progressHelper.show();

            // Falls back to 0 when no uid is stored.
            long uid = SpUtils.getLong("uid", 0, App.getContext());
            String url = "https://app.example/json/commentSaveV2.htm";
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("relayUid", relayUid);// 发布者的id
            map.put("commentId", "");
            map.put("context", msg);
            map.put("oid", postId);// 对帖子的评论，oid = 帖子id
            map.put("type", type);

            HttpUtils.request(CommentDetailsActivity.this, url, map, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String info) {
                    LogUtils.debug("评论结果==", info);
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(info, SimpleInfo.class);
                    // A null parse result only dismisses the dialog and shows no message.
                    if (simpleInfo == null) {
                        LogUtils.debug("msg", "评论结果");
                        progressHelper.dismiss();
                    } else if (simpleInfo.status.equals("1")) {
                        //重置参数
                        currentPage = 1;
                        commentCount++;
                        // The stored draft is dropped only after the server reports status "1".
                        SpUtils.remove("CommentDetailsActivity_text", App.getContext());
                        //重新加载 评论
                        loadComments();

                    } else {
                        ToastUtils.show(App.getContext(),simpleInfo.msg);
                        progressHelper.dismiss();
                    }

                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    ToastUtils.show(App.getContext(), errorMsg);

                    progressHelper.dismiss();
                }
            });

    }


    /**
     * 初始化
     */
    private void initView() {
        networkUtil = NetworkUtil.getInstance();
        oid = getIntent().getStringExtra("oid");
        LogUtils.debug("评论详情oId==",oid+"");
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        // Stays hidden until loadPostDetail gets any response, success or error.
        recyclerView.setVisibility(View.INVISIBLE);
        bottomLayout = (LinearLayout) findView(R.id.llBottom);
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("详情");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Builds a 1 dp divider converted to pixels, which is 3 px at density 3.0, with no divider
        // after the last item.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getResources().getColor(R.color.char_color12),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        spaceItemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The assignment inside the call sets the adapter field before any adapter callback can
        // use it.
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new CommentViewHolder(parent);
            }
        });
        // Registers this activity, so reaching the footer calls onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        // Inflated hidden, then passed to the adapter as the no-more footer. Both of its callbacks
        // call resumeMore, as the error footer's callbacks do.
        noMoreView = View.inflate(getApplication(), R.layout.em_view_nomore, null);
        noMoreView.setVisibility(View.GONE);
        adapter.setNoMore(noMoreView, new EasyAdapter.NoMoreCallback() {
            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreShow() {
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorClick() {

                adapter.resumeMore();
            }

            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        // The header is inflated in onCreateView, which also starts loading through bindHeadView.
        // onBindView is empty because bindPostInfo writes straight into the stored views.
        adapter.addHeader(new EasyAdapter.HeaderCallback() {
             @Override
             public View onCreateView(ViewGroup parent) {

                 View view = View.inflate(CommentDetailsActivity.this, R.layout.activity_message_boar_head, null);
                 bindHeadView(view);// 查找头布局控件并开始加载
                 return view;
             }

             @Override
             public void onBindView(View headerView) {

            }
        });

    }


    /**
     * 查找头布局中的控件，然后刷新
     */
    private void bindHeadView(View headerView) {

        // These fields are read later by bindPostInfo, loadPostDetail and loadComments, so they
        // must be set before any response arrives.
        postTitle = (TextView) headerView.findViewById(R.id.tv_title); // 标题
        nameText = (TextView) headerView.findViewById(R.id.tv_name);// 发表人姓名
        avatarImage = (ImageView) headerView.findViewById(R.id.im_avatar);//头像
        contentText = (TextView) headerView.findViewById(R.id.tv_huodong);//内容
        imageLayout = (LinearLayout) headerView.findViewById(R.id.ll_Img);//图片
        image1 = (ImageView) headerView.findViewById(R.id.im_im1);
        image2 = (ImageView) headerView.findViewById(R.id.im_im2);
        image3 = (ImageView) headerView.findViewById(R.id.im_im3);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        zanText = (TextView) headerView.findViewById(R.id.tv_zan);
        commentText = (TextView) headerView.findViewById(R.id.tv_pinglun);
        readText = (TextView) headerView.findViewById(R.id.tv_yanjing);
        zanLayout = (LinearLayout) headerView.findViewById(R.id.ll_zan);
        zanImage = (ImageView) headerView.findViewById(R.id.im_zan);


        headLayout = (LinearLayout) headerView.findViewById(R.id.id_ll_head);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.id_ll_comment);
        emptyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_null);
        // Starting the first load only once the header exists means headLayout, commentLayout and
        // emptyLayout are non-null when the callbacks touch them. Pull-to-refresh reuses the same
        // entry point.
        onRefresh();
    }


    /**
     * 访问网络，加载该帖子的详细信息
     */
    private void loadPostDetail() {

        long uid = SpUtils.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("pId", postId);
        map.put("uid", uid);
        String url = "https://app.example/json/postingInfo.htm";
        LogUtils.debug("家庭圈详情url==", url);
        HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(final String info) {
                // The list is revealed on any response, even a failed parse, so the screen does
                // not stay blank.
                recyclerView.setVisibility(View.VISIBLE);
                LogUtils.debug("家庭圈详情info==", info);
                FamilyDetailInfo detailInfo = JsonUtils.parseJsonToBean(info, FamilyDetailInfo.class);
                if (detailInfo == null) {
                    LogUtils.debug("家庭圈详情info==", "JSON解析失败");
                } else {
                    // The header is filled only for status "1" with a body. Otherwise only the
                    // server message is shown, and relayUid and postBody keep their earlier
                    // values.
                    if ("1".equals(detailInfo.status) && detailInfo.body != null) {

                        bindPostInfo(detailInfo);

                        //加载成功后显示头布局
                        headLayout.setVisibility(View.VISIBLE);
                        commentLayout.setVisibility(View.VISIBLE);

                    } else {//没有数据
                        ToastUtils.show(CommentDetailsActivity.this, detailInfo.msg);

                    }
                }

            }

            @Override
            public void onError(Exception e, String errorMsg) {
                recyclerView.setVisibility(View.VISIBLE);
                LogUtils.debug("家庭圈详情error==", e + "");
                ToastUtils.show(CommentDetailsActivity.this, errorMsg);

            }
        });

    }

    /**
     * 将帖子信息填充到UI中
     *
     * @param detailInfo
     */
    private void bindPostInfo(FamilyDetailInfo detailInfo) {

        // An empty body or a null first element binds nothing, so postBody stays null and the like
        // and image listeners stay unattached.
        if (detailInfo.body.size() > 0 && detailInfo.body.get(0) != null) {
            postBody = detailInfo.body.get(0);

            // 发表人
            if (postBody.sendUser != null) {
                // This is the id that unlocks commenting and is sent as relayUid.
                relayUid = postBody.sendUser.uid;
                // 头像
                ImageLoader.loadCircle(avatarImage, postBody.sendUser.userImg);
                nameText.setText(postBody.sendUser.trueName);//姓名
            }
            // 标题
            if (TextUtils.isEmpty(postBody.title)) {
                postTitle.setText("");
            } else {

                postTitle.setText(postBody.title);
            }
            contentText.setText(postBody.context);//详情
            timeText.setText(postBody.addTime);//发表的时间
            // 点赞数为0不显示
            if (postBody.zanNum==0) {
                zanText.setText(" ");//点赞
            }else {
                zanText.setText("" + postBody.zanNum);//点赞
            }
            // 阅读数为0不显示
            if (postBody.readNum==0) {
                readText.setText(" ");//阅读数
            }else {
                readText.setText(postBody.readNum + "");//阅读数
            }
            // 评论数为0不显示
            if (postBody.cNum== 0) {
                commentText.setText(" ");//评论数
            }else {
                commentText.setText("" + postBody.cNum);//评论数
            }

            List<String> accessorys = postBody.accessorys;// 小图集合
            // Only 1 to 3 images are shown, one per view in order. Any other count, 0 or 4 and
            // above, shows none.
            switch (accessorys.size()) {
                case 1:
                    showImages(accessorys, image1);
                    break;
                case 2:
                    showImages(accessorys, image1, image2);
                    break;
                case 3:
                    showImages(accessorys, image1, image2, image3);
                    break;
                default:
                    break;
            }
            // A zanStatus of 1 means the post is already liked; onClick uses the same test to
            // refuse a second like.
            if (postBody.zanStatus==1) {
                zanImage.setImageResource(R.drawable.item_group_dianzan1_select);
            }else {
                zanImage.setImageResource(R.drawable.item_group_dianzan1);
            }
            // The listeners are attached only here, after postBody is set, so the image and like
            // cases in onClick can read it.
            zanLayout.setOnClickListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
        }

    }

    /**
     * 将小图加载到ImageView中
     *
     * @param images
     * @param imageViews
     */
    private void showImages(List<String> images, ImageView... imageViews) {
        // The loop is bounded by the number of views. Callers pass exactly as many views as there
        // are images, so images.get(i) stays in range.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(View.VISIBLE);
            ImageLoader.load(imageViews[i], images.get(i));
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Connectivity is checked after the 500 ms delay, when the runnable runs, not at the
        // moment of the pull.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean networkAvailable = networkUtil.isNetworkConnected(CommentDetailsActivity.this);
                if (!networkAvailable) {
                    // When offline, this pauses loading more, stops the spinner and closes the
                    // loading dialog, which is still showing from onCreate on the first load.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");

                    progressHelper.dismiss();
                } else {
                    //**重新加载帖子详情
                    loadPostDetail();
                    //***重新加载评论详情
                    /*重置参数*/
                    currentPage = 1;
                    // The post and its comments are fetched independently, and neither waits for
                    // the other.
                    loadComments();

                }
            }
        }, 500);
    }


    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                boolean networkAvailable = networkUtil.isNetworkConnected(CommentDetailsActivity.this);
                if (!networkAvailable) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    // The page is raised before the request. If that passes totalPage,
                    // loadComments lowers it again without a request; for example, page 4 of 3
                    // goes back to 3.
                    currentPage++;
                    loadComments();
                }

            }
        }, 500);
    }


    /**
     * 加载帖子详情下面的评论
     */
    private void loadComments() {

        LogUtils.debug("totalPage", totalPage + "");
        LogUtils.debug("page", currentPage + "");
        // With totalPage 3 and currentPage 4, the page drops to 3, the footer switches to no-more
        // and nothing is sent. When totalPage is 0 the request is always sent.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtils.debug("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);//显示没有更多
        } else {
        long uid = SpUtils.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("oid", postId);// 帖子id
        map.put("type", type);
        map.put("currentPage", currentPage);
        String url = "https://app.example/json/commentListV3.htm";
        HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String info) {
                LogUtils.debug("评论详情", info);
                CommentDetailsInfo commentDetailsInfo = JsonUtils.parseJsonToBean(info, CommentDetailsInfo.class);

                LogUtils.debug("page==", currentPage + "");
                LogUtils.debug("totalPage", totalPage + "");
                if (commentDetailsInfo != null && commentDetailsInfo.body.get(0).objs != null) {
                    // The total from this response drives the guard on the next call.
                    totalPage = commentDetailsInfo.body.get(0).totalPage;
                    // Page 1 replaces the whole list, toggles the empty-comment layout in the
                    // header and scrolls back to the top.
                    if (currentPage == 1) {
                        adapter.clear();
                        //把请求结果加进去
                        adapter.addAll(commentDetailsInfo.body.get(0).objs);
                        if (commentDetailsInfo.body.get(0).objs.size() == 0) {
                            //显示无评论
                            LogUtils.debug("评论详情", "没有评论");
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            LogUtils.debug("评论详情", "有评论");
                            emptyLayout.setVisibility(View.GONE);

                        }
                        recyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
                    } else {
                        // A later page that comes back empty ends the list the same way the page
                        // guard does.
                        if (commentDetailsInfo.body.get(0).objs.size() == 0) {

                            adapter.addAll((Collection) null);//显示没有更多


                        } else {
                            adapter.addAll(commentDetailsInfo.body.get(0).objs);
                        }

                    }
                } else {
                    // An unparsable response, or a first body element whose objs is null, also
                    // ends the list.
                    adapter.addAll((Collection) null);//显示没有更多
                    LogUtils.debug("Json解析空或失败", "小组Json");

                }
                // The dialog is dismissed after every parsed-or-not success, whichever branch ran.
                progressHelper.dismiss();
            }


            @Override
            public void onError(Exception e, String errorMsg) {
                // Errors only close the dialog; the list and the footer are left as they were.
                progressHelper.dismiss();


            }
        });

        }
    }


    /**
     * 打开图片查看器
     *
     * @param position
     * @param photos
     */
    protected void openImageViewer(int position, ArrayList<String> photos) {
        // An empty list opens nothing. The position is the index of the tapped view, from 0 to 2.
        if (photos.size() != 0) {
            LogUtils.debug("com", "打开图片查看器");
            PhotoPreview.builder()
                    .setPhotos(photos)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(this);
        }
    }


    /**
     * 点赞
     */
    private void clickZan(final int zanNum) {

        // zanNum is the post's count at click time, and the new count is computed from it locally.
        long uid = SpUtils.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("id", postId);
        String url = "https://app.example/json/zanclick.htm";
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String info) {
                LogUtils.debug("点赞", info);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(info, SimpleInfo.class);
                if (simpleInfo != null) {
                    if (simpleInfo.status.equals("1")) {
                        //点赞成功
                        zanImage.setImageResource(R.drawable.item_group_dianzan1_select);
                        // The shown count is the old count plus one, so 4 becomes "5"; it is not
                        // read back from the server.
                        zanText.setText((zanNum + 1) + "");
                        zanStatus = true;
                    } else {
                        ToastUtils.show(App.getContext(), simpleInfo.msg);
                    }

                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtils.debug("mssg",e.getMessage());
                ToastUtils.show(App.getContext(), errorMsg);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui: //返回
                Intent intent = new Intent();
                // Returns the like status and the number of comments added here, with RESULT_OK.
                intent.putExtra("zanStatus", zanStatus);
                intent.putExtra("commentNum", commentCount);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.llBottom://评论
                // Commenting requires a known post sender, which only a successful post detail
                // load supplies.
                if(!TextUtils.isEmpty(relayUid)){
                    showCommentDialog();
                }else{
                    ToastUtils.show(this,"发布者id为空，不能评论");
                }
                break;
            case R.id.im_im1:
                // These listeners exist only after bindPostInfo has set postBody, so postBody is
                // non-null here.
                openImageViewer(0, postBody.accessorys);
                break;
            case R.id.im_im2:
                openImageViewer(1, postBody.accessorys);
                break;
            case R.id.im_im3:
                openImageViewer(2, postBody.accessorys);
                break;
            case R.id.ll_zan://点赞
                // Covers the case where no post was bound.
                if(postBody == null){
                    return  ;
                }
                if(postBody.zanStatus==1){
                    ToastUtils.show(this,"不能点赞");
                    return ;
                }else{
                    clickZan(postBody.zanNum);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() { //系统返回键时回传点赞状态和评论数
        // Gives the system back key the same result as the on-screen back button, set before
        // finish so the caller receives it.
        Intent intent = new Intent();
        intent.putExtra("zanStatus", zanStatus);
        intent.putExtra("commentNum", commentCount);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
}
