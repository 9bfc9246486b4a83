/*
 * Shows one family-circle post whose id arrives as the "pId" extra, and lets the user comment on
 * it or like it. onCreate fixes the order of work. initViews inflates the header and attaches it
 * to the comment list, initData reads the id, starts the detail request and sets the adapter, and
 * setListeners wires the clicks. The detail response fills the header from the first body entry.
 * The bottom bar opens a comment dialog that feeds submitComment, and the like count text triggers
 * likePost; postId is the one value all three requests share.
 */
package com.torlelio.yydj.ui.datahealth;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.FamilyDetailInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.adapter.CommentAdapter;
import com.torlelio.yydj.utils.CommentDialog;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭圈详情页面
 */
public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read once in initData; null when the launching intent has no "pId" extra, and then sent
     * as-is in every request.
     */
    private String postId;

    private CommentAdapter commentAdapter;
    private ImageView backButton;
    private TextView titleText;
    private ListView commentList;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView postTitleText;
    private TextView interactText;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private TextView timeText;
    private TextView viewCountText;
    private TextView commentCountText;
    private TextView likeText;
    private LinearLayout bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail);
        // initViews must run first: the header fields it assigns are written by the detail
        // callback and used by setListeners, and the header has to be in the list before initList
        // sets the adapter.
        initViews();
        initData();
        setListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = findView(R.id.im_fanhui);
        titleText = findView(R.id.tv_Overall_title);
        titleText.setText("详情");
        commentList = findView(R.id.id_list_comment);
        bottomBar = findView(R.id.llBottom);

        // The header is inflated without a parent and becomes a list header, so it scrolls above
        // the comment rows instead of staying fixed.
        View header = View.inflate(this, R.layout.family_head, null);
        avatarImage = findView(header, R.id.im_avatar);                                        // 头像
        nameText = findView(header, R.id.tv_name);                                             // 姓名
        postTitleText = findView(header, R.id.tv_title);                                       // 帖子标题
        interactText = findView(header, R.id.tv_hudong);                                       // 帖子内容
        image1 = findView(header, R.id.im_im1);                                                // 帖子图片
        image2 = findView(header, R.id.im_im2);                                                // 帖子图片
        image3 = findView(header, R.id.im_im3);                                                // 帖子图片
        timeText = findView(header, R.id.id_tv_time);                                          // 时间
        viewCountText = findView(header, R.id.id_tv_yanjing);                                  // 浏览数
        commentCountText = findView(header, R.id.id_tv_pinglun);                               // 评论数
        likeText = findView(header, R.id.id_tv_zan);                                           // 赞数
        // Added before bindCommentAdapter calls setAdapter, an order older ListView versions
        // require for header views.
        commentList.addHeaderView(header);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        postId = getIntent().getStringExtra("pId");                                 // 帖子ID
        LogUtils.debug("家庭圈pid==", postId);
        loadDetail();
        initList();
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        // The request carries only the post id; the response is expected to hold the post in its
        // body list.
        Map<String, Object> params = new HashMap<>();
        params.put("pId", postId);

        String url = "https://api.example/json/postingInfo.htm";

        LogUtils.debug("家庭圈详情url==", url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.debug("家庭圈详情info==", response);
                FamilyDetailInfo info = JsonUtils.parseJsonToBean(response, FamilyDetailInfo.class);
                if (null == info) {
                    LogUtils.debug("家庭圈详情info==", "JSON解析失败");
                } else {
                    // Only a status of "1" with a non-null body counts as success; any other
                    // parsed response shows its msg as a toast, while a response that fails to
                    // parse is only logged.
                    if ("1".equals(info.status) && info.body != null) {
                        showDetail(info);
                    } else {
                        ToastUtils.show(FamilyDetailActivity.this, info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception exception, String errTip) {
                LogUtils.debug("家庭圈详情error==", exception + "");
                ToastUtils.show(FamilyDetailActivity.this, errTip);
            }
        });
    }

    /**
     * 展示详情
     */
    private void showDetail(FamilyDetailInfo info) {
        // Only the first body entry is used; an empty list or a null first entry leaves the header
        // as it was inflated.
        if (info.body.size() > 0) {
            if (info.body.get(0) != null) {
                FamilyDetailInfo.BodyBean body = info.body.get(0);
                // Author avatar and name come from the nested sendUser object.
                ImageLoader.load(avatarImage, body.sendUser.userImg);
                nameText.setText(body.sendUser.trueName); // 作者姓名
                postTitleText.setText(body.title);
                interactText.setText(body.context);
                timeText.setText(body.addTime);
                // Concatenating with an empty string passes text, so the count is never taken for
                // the setText(int) resource id overload.
                likeText.setText("" + body.zanNum);
                List<String> images = body.accessorys;
                // The image count picks how many of the three slots are filled: with 2 URLs,
                // image1 and image2 become visible and image3 keeps its layout state; 0 or more
                // than 3 URLs fill no slot at all.
                switch (images.size()) {
                    case 1:
                        loadImages(images, image1);
                        break;
                    case 2:
                        loadImages(images, image1, image2);
                        break;
                    case 3:
                        loadImages(images, image1, image2, image3);
                        break;
                }
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        bindCommentAdapter();
    }

    /**
     * 绑定适配器
     */
    private void bindCommentAdapter() {
        // The adapter is created with a null data argument; the header added in initViews still
        // shows above it.
        commentAdapter = new CommentAdapter(this, null);
        commentList.setAdapter(commentAdapter);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // All six views share the single onClick below, which dispatches on the view id.
        backButton.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        likeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.llBottom:                                     // 底栏
                // The dialog stays open on blank input; it is dismissed only after a non-blank
                // comment has been handed to submitComment.
                CommentDialog.show(this, "此刻的想法", "", new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog, EditText editText, TextView sendView) {
                        String comment = editText.getText().toString();
                        // trim() makes whitespace-only text count as empty, so "   " is rejected
                        // like "".
                        if (comment.trim().equals("")) {
                            ToastUtils.show(FamilyDetailActivity.this, "不能为空");
                            return;
                        }
                        submitComment(comment);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.im_im1:                                       // 图片
                onImageClicked();
                break;
            case R.id.im_im2:                                       // 图片
                onImageClicked();
                break;
            case R.id.im_im3:                                       // 图片
                onImageClicked();
                break;
            case R.id.id_tv_zan:                                    // 点赞
                likePost();
                break;
        }
    }

    private void onImageClicked() {

    }

    /**
     * 加载图片
     *
     * @param images 图片地址
     * @param views  显示图片的ImageView
     */
    private void loadImages(List<String> images, ImageView... views) {
        // Loops over the views, not the images, so images must hold at least as many entries as
        // views passed; showDetail meets this by passing exactly images.size() views.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
            ImageLoader.load(views[i], images.get(i));
        }
    }

    /**
     * 点赞
     */
    private void likePost() {
        // A missing stored uid falls back to 0 and is still sent.
        long uid = SpUtils.getLong("uid", 0, this);

        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("uid", uid);
        // The "id" parameter carries the post id of this screen.
        params.put("id", postId);

        HttpUtils.request(this, "https://api.example/json/zanclick.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.debug("点赞", response);
                SimpleInfo info = JsonUtils.parseJsonToBean(response, SimpleInfo.class);
                // A successful like gives no visible feedback here; only a status other than "1"
                // shows its msg, and an unparsable response is ignored.
                if (null != info) {
                    if (!info.status.equals("1")) {
                        ToastUtils.show(FamilyDetailActivity.this, info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception exception, String errTip) {
                LogUtils.debug("mssg", exception.getMessage());
                ToastUtils.show(FamilyDetailActivity.this, errTip);
            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment(String comment) {

        // The loading dialog is dismissed in both callbacks, including after a failed parse.
        final LoadingDialog loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();

        Map<String, Object> params = new HashMap<>();
        // The uid lookup and the toasts below use the application context, unlike likePost, which
        // reads through the activity.
        params.put("uid", SpUtils.getLong("uid", 0, App.getContext()));
        // relayUid is sent as null and commentId as empty; context is the text typed in the
        // comment box that the bottom bar opens.
        params.put("relayUid", null);
        params.put("commentId", "");
        params.put("context", comment);
        params.put("oid", postId);
        params.put("type", "5");

        HttpUtils.request(this, "https://api.example/json/commentSaveV2.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.debug("评论结果==", response);
                SimpleInfo info = JsonUtils.parseJsonToBean(response, SimpleInfo.class);
                if (null == info) {
                    LogUtils.debug("msg", "评论结果");
                } else {
                    if (info.status.equals("1")) {
                        // On success the stored value under "CommentDetailsActivity_text" is
                        // removed.
                        SpUtils.remove("CommentDetailsActivity_text", App.getContext());
                    } else {
                        ToastUtils.show(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String errTip) {
                ToastUtils.show(App.getContext(), errTip);
                loadingDialog.dismiss();
            }
        });
    }
}
