/*
 * Lets a user write a post with a title, body, optional date range and photos, and send it through
 * PostPresenter; the screen's layout depends on the "from" intent extra. onCreate builds the
 * views, reads the intent and then wires the listeners. This order matters because readIntent
 * hides views found by initViews and creates the adapter that refreshGrid uses. Each camera or
 * gallery photo is scaled and JPEG-encoded, then uploaded in two steps: first a token request to
 * the server, then a Qiniu upload whose returned accessoryId is appended, with the path and
 * bitmap, to three index-aligned lists. Submitting asks the presenter to validate, then sends
 * either an expert group post or a task or plan reply; returnResult closes the screen with
 * RESULT_OK.
 */
package com.torlelio.yydj.ui.classes;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.picker.DatePicker;

import com.torlelio.yydj.presenter.PostPresenter;

import com.torlelio.yydj.callback.PostCallback;

import com.torlelio.yydj.widgets.animation.ActionSheetDialog;
import com.torlelio.yydj.widgets.animation.OnOperItemClickL;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CommonEditText;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级圈-发帖子
 */
public class PostActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, PostCallback {

    // 拍照、相册选择的请求码
    private static final int REQUEST_CAMERA = 0;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; they only
     * need to differ from each other.
     */
    private static final int REQUEST_GALLERY = 1;

    // 传完图片之后返回的id集合（多个）
    private List<String> aidsList;

    /**
     * Compared by string equality throughout; a null or unrecognized value keeps the default
     * layout, gets the three-photo limit and makes submitByType send nothing.
     */
    private String from; // 来自于专家（expert）、备注（note）、发布群（group）、一对一回复（replyTask）、计划（plan）
    private LoadingDialog loadingDialog; // 加载框

    /**
     * 头部控件
     */
    private ImageView backView; // 【返回】按钮（非班级或专家发帖时显示）
    private TextView cancelView; // 【取消】按钮
    private TextView postView; // 【发布】标题
    private TextView releaseView; // 【发表】按钮

    // 标题和正文
    private TextView titleEdit; // 【标题】
    private CommonEditText contentEdit; // 【正文】（带字数监听）
    private TextView wordCountView; // 【已输入字数】

    // 时间选择器
    private TextView startTimeText, endTimeText; // 开始、结束日期

    // 选择照片布局
    private PhotoAdapter photoAdapter; // 【图片数据】
    private LinearLayout selectPhotoLayout, dateLayout; // 【选择图片】布局； 【日期】布局
    private HorizontalScrollView photoScrollView; // 【选择图片】滚动条
    private GridView photoGridView;// 【选择图片】上传到网络之后，显示图片
    private View postDivider; // 发帖虚线
    /**
     * Read from R.dimen.dp in initViews; refreshGrid multiplies it by 9.4 to get each grid
     * column's pixel width.
     */
    private float dpSize; // 得到图片应设置的尺寸大小

    private ActionSheetDialog photoDialog; // 拍照选择对话框
    /**
     * Name of the camera output file in external storage; openCamera replaces it with a random
     * name for each shot, and it is saved and restored across recreation so onActivityResult can
     * still find the file.
     */
    private String tempPhotoName = "temp_photo.jpg";
    /**
     * Kept index-aligned with imagePaths and aidsList: uploadToQiniu appends to all three on
     * success and the delete button removes the same index from each, so one adapter position maps
     * to one image's bitmap, path and server id.
     */
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>(); // 显示图片（多张）
    public ArrayList<String> imagePaths = new ArrayList<String>(); // 图片路径（多张）

    private String uploadTokenUrl; // 获取上传token的地址
    private String cid; // 传入的cid
    private String type; // 帖子类型
    private String source; // 来源
    private boolean isClass; // 是否是班级
    private String groupId; // 专家建群id
    private String userId; // 圈主id
    private String taskId; // 任务id（replyTask）

    /**
     * Read from preferences in submitByType and also sent as the x:uid upload parameter.
     */
    private long uid; // 用户id
    private String postTitle; // 发表专家的文章标题
    private String postContent; // 发表专家的文章内容
    private String startDate, endDate; // 开始结束的时间

    private PostPresenter presenter; // 框架-发送评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Restores the camera file name when the activity was recreated while the camera app was
        // in front; otherwise the result would be looked up under the default name.
        if (savedInstanceState != null && savedInstanceState.getString("tempPhotoName") != null) {
            tempPhotoName = savedInstanceState.getString("tempPhotoName");
        }

        loadingDialog = LoadingDialog.getLoading(this);
        // The same loading dialog is shared with the presenter; this activity shows it before each
        // upload and submit.
        presenter = new PostPresenter(this, this, loadingDialog);

        // Order matters: readIntent changes the visibility of views found by initViews and creates
        // photoAdapter for refreshGrid, and only then does bindListeners attach the handlers.
        initViews();
        readIntent();
        bindListeners();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        backView = (ImageView) findViewById(R.id.id_iv_fanhui);
        cancelView = (TextView) findViewById(R.id.id_tv_cancel);
        postView = (TextView) findViewById(R.id.id_tv_post);
        releaseView = (TextView) findViewById(R.id.id_tv_release);

        titleEdit = (TextView) findViewById(R.id.id_et_title);
        contentEdit = (CommonEditText) findViewById(R.id.id_common_et);
        wordCountView = (TextView) findViewById(R.id.tv_num);

        startTimeText = (TextView) findViewById(R.id.id_et_start_time);
        endTimeText = (TextView) findViewById(R.id.id_et_end_time);

        dateLayout = (LinearLayout) findViewById(R.id.id_ll_date);

        selectPhotoLayout = (LinearLayout) findViewById(R.id.id_ll_select_photo);
        postDivider = findViewById(R.id.id_view_post); // 发帖上面的虚线

        // 选择图片（照片）
        dpSize = getResources().getDimension(R.dimen.dp); // 得到图片应设置的尺寸大小
        photoScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
        photoGridView = (GridView) findViewById(R.id.noScrollgridview);
        // A transparent selector removes the highlight the grid would otherwise draw on tapped
        // cells.
        photoGridView.setSelector(new ColorDrawable(0));
    }

    /**
     * 读取由其他Activity传递过来的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            cid = intent.getStringExtra("cid");
            source = intent.getStringExtra("source");
            type = intent.getStringExtra("type");
            isClass = intent.getBooleanExtra("isClass", false); // 如果没传递过来这个参数，那么默认表示跳过来不是班级
            from = intent.getStringExtra("from");
            groupId = intent.getStringExtra("gid"); // 群聊id
            userId = intent.getStringExtra("userId"); // 圈主id
            taskId = intent.getStringExtra("tid"); // 任务id
            LogUtils.log("from==", from + " ;tid=" + taskId);
        }

        // 对控件进行设置
        if (!isClass) {
            cancelView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE); // 无【取消】显示【返回】
        }

        if ("expert".equals(from)) { // 【专家】的一级建群评论，需要发表主题和时间等参数
            cancelView.setVisibility(View.GONE); // 隐藏取消
            backView.setVisibility(View.VISIBLE); // 显示返回
            selectPhotoLayout.setVisibility(View.GONE); // 隐藏添加图片
            dateLayout.setVisibility(View.VISIBLE); // 显示选择日期

        } else if ("note".equals(from)) { // 【备注】
            titleEdit.setVisibility(View.GONE); // 不需要主题
            postDivider.setVisibility(View.GONE); // 隐藏分割线
            postView.setText(""); // 标题置空
        } else if ("group".equals(from)) { // 【群组】
            // 群组保持默认布局
        } else if ("replyTask".equals(from) || "replyTask_index".equals(from) || "plan".equals(from)) { // 【一对一回复】
            // Task replies and plans take only body text and one photo, so the title field is
            // hidden; validateInput skips the title check while the field is not visible.
            titleEdit.setVisibility(View.GONE);
        }

        LogUtils.log("发帖页面", "source==" + source + " ;type==" + type);
        // Created here rather than in initViews because the upload callback appends to aidsList
        // and refreshGrid needs the adapter.
        aidsList = new ArrayList<>();
        photoAdapter = new PhotoAdapter(PostActivity.this);
        // The first call shows only the add cell, since no photos exist yet.
        refreshGrid();
    }

    /**
     * 绑定监听器和事件处理方法
     */
    private void bindListeners() {
        // 【取消】按钮监听
        cancelView.setOnClickListener(this);
        // 【发表】按钮监听
        releaseView.setOnClickListener(this);
        // 【返回】按钮监听
        backView.setOnClickListener(this);
        // 【开始/结束日期】监听
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        titleEdit.setOnFocusChangeListener(this);
        contentEdit.setOnFocusChangeListener(this);

        // 字数监听
        contentEdit.setOnTextChaged(new CommonEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String content) {
                // Shows the length of whatever text the listener passes in; no limit is enforced
                // here.
                wordCountView.setText(content.length() + ""); // 将字数同步到提示上面去
            }
        });

    }

    /**
     * 【单击事件】（返回、取消、发表、日期选择）
     */
    @Override
    public void onClick(View v) {
        // Back and cancel both just finish without a result; only a successful submit sets one,
        // through returnResult.
        switch (v.getId()) {
            case R.id.id_iv_fanhui: // 返回
                finish();
                break;
            case R.id.id_tv_cancel: // 取消
                finish();
                break;
            case R.id.id_tv_release: // 发表
                submit();
                break;
            case R.id.id_et_start_time: // 选择开始时间
                KeyboardUtils.hideSoftInput(this); // 强制隐藏软键盘
                showDatePicker(startTimeText);
                break;
            case R.id.id_et_end_time: // 选择结束时间
                KeyboardUtils.hideSoftInput(this); // 强制隐藏软键盘
                showDatePicker(endTimeText);
                break;
        }
    }

    /**
     * 切换软键盘（输入框失去焦点时调用）
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT / HIDE_NOT_ALWAYS
        if (imm.isActive()) {
            // toggleSoftInput flips the current keyboard state rather than forcing it hidden, and
            // it only runs while the input method reports an active view.
            imm.toggleSoftInput(1, 2);
        }
    }

    /**
     * 显示时间选择器
     *
     * @param textView 时间tx
     */
    private void showDatePicker(final TextView textView) {
        // The callback writes the picker's description text into the tapped field and changes its
        // color; validateInput later parses that text as yyyy-MM-dd, and the picker opens on
        // today's date formatted in that same pattern.
        new DatePicker.Builder(this, new DatePicker.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth, String dateDesc) {
                textView.setText(dateDesc);
                textView.setTextColor(getResources().getColor(R.color.char_color10));
            }

        })
                .confirmText("确定") //
                .cancelText("取消") //
                .buttonTextSize(16) //
                .viewTextSize(25) //
                .cancelColor(Color.parseColor("#999999")) //
                .confirmColor(Color.parseColor("#009900")) //
                .minYear(1990) //
                .maxYear(2550) //
                .defaultDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).build().show(PostActivity.this);
    }

    /**
     * 当输入框获取焦点的时候，监听对应的键盘弹出和收起
     *
     * @param v        输入框
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both cases react only to losing focus, by toggling the keyboard; gaining focus is
        // ignored.
        switch (v.getId()) {
            case R.id.id_et_title: // 专家圈的文章标题获取/失去焦点
                if (!hasFocus) { // 失去焦点
                    hideKeyboard();
                }
                break;
            case R.id.id_et_content: // 专家圈的文章内容
                if (!hasFocus) { // 失去焦点
                    hideKeyboard();
                }
                break;
        }
    }

    /**
     * 【发表】按钮点击，验证参数的合法性
     */
    private void submit() {
        // Nothing is sent unless presenter.validate() returns true; validateInput below shows a
        // toast and returns false on the first bad field.
        if (presenter.validate()) {
            submitByType(); // 验证通过，判断请求哪种类型的提交
        }
    }

    /**
     * 【发表】按钮点击
     * 根据类型确定接口提交（目前只有专家群聊/一对一任务/计划使用）
     */
    private void submitByType() {
        // The user id is read from preferences, with 0 as the fallback, right before either
        // request is built.
        uid = SpUtils.getLong("uid", 0, PostActivity.this);
        // "replyTask", "replyTask_index" and "plan" share one method that only changes the URL;
        // any other source sends nothing from here.
        if ("expert".equals(from)) { // 【专家】（群里面的发帖）
            submitExpertPost();
        } else if ("replyTask".equals(from) || "replyTask_index".equals(from)) {// 【发表一对一回复】
            submitTaskReply();
        } else if ("plan".equals(from)) {// 【发表计划】
            submitTaskReply();
        }
    }

    /**
     * 发表一对一回复
     * 首页一对一回复
     */
    private void submitTaskReply() {
        LogUtils.log("tid===", taskId);
        String url;
        // At least one image must have finished uploading, because accessoryId below reads
        // aidsList.get(0).
        if (aidsList.size() <= 0) {
            ToastUtils.show(PostActivity.this, "计划图片不能为空");
            return;
        }

        // 提交到【服务器】的地址，目前只提交第1张图片
        if ("plan".equals(from)) {
            // "plan" posts to photoTask and both reply variants post to saveTaskReply; the
            // parameters are the same for both.
            url = "https://app.example/json/photoTask.htm";
        } else {
            url = "https://app.example/json/saveTaskReply.htm";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", taskId);
        // postContent was filled in by validateInput during the validation that came before.
        params.put("content", postContent);
        params.put("accessoryId", aidsList.get(0));

        LogUtils.log("今日计划url", url);
        loadingDialog.show();
        presenter.submitTaskReply(url, params);
    }

    /**
     * 提交专家建群信息
     */
    private void submitExpertPost() {
        // Title, body and both picker dates come from validateInput; each date gets a midnight
        // time appended, so yyyy-MM-dd becomes yyyy-MM-dd 00:00:00, and the body is sent under the
        // key "context".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("title", postTitle);
        params.put("context", postContent);
        params.put("gid", groupId);
        params.put("startTime", startDate + " 00:00:00");
        params.put("endTime", endDate + " 00:00:00");
        params.put("keeper", userId + "");// 圈主ID
        loadingDialog.show();
        presenter.submitExpertPost(params);
    }

    /**
     * Rebuilds the photo strip. The column count is the number of photos plus one add cell while
     * under the limit (one photo for replyTask, replyTask_index and plan, three for the rest),
     * otherwise just the number of photos. For example, two photos in a group post give size 3;
     * with dpSize 2.0 each column is (int) 18.8 = 18 px, so the grid is 54 px wide.
     */
    public void refreshGrid() {
        photoAdapter.setPosition(0);
        int size = 0;

        if ("replyTask".equals(from) || "replyTask_index".equals(from) || "plan".equals(from)) {
            if (bitmaps.size() < 1) { // 最多添加1张图片
                size = bitmaps.size() + 1;
            } else {
                size = bitmaps.size();
            }
        } else {
            if (bitmaps.size() < 3) { // 最多添加3张图片
                size = bitmaps.size() + 1;
            } else {
                size = bitmaps.size();
            }
        }
        int length = (int) (dpSize * 9.4f); // 单张图片所占的宽度

        android.view.ViewGroup.LayoutParams params = photoGridView.getLayoutParams();
        // scrollX equals the full grid width, at least as far as the scroll view can move, so the
        // scroll ends at the right edge where the add cell or newest photo is.
        final int scrollX = params.width = length * size; // 总长度
        photoGridView.setLayoutParams(params);
        photoGridView.setColumnWidth(length);// 单张图片的长度
        // NO_STRETCH with a fixed column width and one column per cell lays the cells out in a
        // single row, which the horizontal scroll view pans.
        photoGridView.setStretchMode(GridView.NO_STRETCH);
        photoGridView.setNumColumns(size);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(this);

        // Scrolling waits for the next pre-draw, after the new layout params have been applied.
        // The listener removes itself so it runs once per refresh, and returning false skips that
        // one frame so the strip is next drawn already scrolled.
        photoScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                photoScrollView.scrollTo(scrollX, 0); // 每新增一张图片，让ScrollView往右边滚动
                photoScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

    }

    /**
     * GridView监听，单击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With n photos the add cell sits at position n, so equality means the add cell was
        // tapped; any lower position is an existing photo.
        if (position == bitmaps.size()) { // 当前图片+1位置点击的【位置+1】就相等，所以也就表示点击的【+】号
            // Mounted external storage is required first, since the camera output file is written
            // there.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 获取sdcard状态，成功之后跳转页面

                // Camera and both storage permissions are requested first; the source dialog opens
                // only once all are granted, and a denial is only logged.
                Acp.getInstance(this).request(
                        new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                        new AcpListener() {

                            @Override
                            public void onGranted() {
                                showPhotoSourceDialog(); // 显示拍照/从相册选择对话框
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtils.log("msg", "设备权限没拿到");
                            }
                        });

            } else {
                ToastUtils.show(getApplicationContext(), "sdcard已拔出，不能选择照片");
            }
        } else {
            // Opens the preview at the tapped index of imagePaths, which lines up with bitmaps;
            // deleting inside the preview is turned off, so photos are removed only by the grid's
            // delete button.
            showPhotoPicker(position, imagePaths); // 查看大图
        }
    }

    /**
     * 显示图片预览
     *
     * @param index 当前图片的位置
     * @param photos 图片路径集合
     */
    protected void showPhotoPicker(int index, ArrayList<String> photos) {
        PhotoPreview.builder()
                .setPhotos(photos)
                .setCurrentItem(index)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * 显示获取照片资源的对话框
     */
    private void showPhotoSourceDialog() {
        // The click handler compares the tapped item's text with these same labels, so a label
        // changed in only one place would make that option do nothing.
        final String[] items = new String[]{"拍照", "从相册中选取"};
        photoDialog = new ActionSheetDialog(this, items, null);
        photoDialog.show();
        photoDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("从相册中选取".equals(items[position])) {

                    // The gallery branch asks only for storage permissions, while the camera
                    // branch asks for camera and write access; both close the dialog only after
                    // launching the next screen.
                    Acp.getInstance(PostActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {

                        @Override
                        public void onGranted() {
                            openGallery();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            LogUtils.log("msg", "设备权限没拿到");
                        }
                    });

                } else if ("拍照".equals(items[position])) {
                    //拍照
                    Acp.getInstance(PostActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                        @Override
                        public void onGranted() {

                            openCamera();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            LogUtils.log("msg", "设备权限没拿到");
                        }
                    });
                }
            }
        });

    }

    /**
     * 在相册中选择
     */
    private void openGallery() {
        // ACTION_PICK on the media store images returns a content Uri in onActivityResult, which
        // getPathFromUri later resolves.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
        photoDialog.dismiss();
    }

    /**
     * 拍照获取照片
     */
    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new UUID name for each shot keeps earlier captures from being overwritten. The file
        // sits at the root of external storage, and its Uri goes in EXTRA_OUTPUT so the camera
        // writes the full image there instead of returning a thumbnail.
        tempPhotoName = "yydj" + UUID.randomUUID().toString() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), tempPhotoName);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
        photoDialog.dismiss();
    }

    /**
     * 验证输入参数（标题、正文、开始、结束）
     *
     * @return true:输入合法 false：非法
     */
    @Override
    public boolean validateInput() {
        // Fills the four fields that submitExpertPost and submitTaskReply read later, so it must
        // run before either of them.
        postTitle = titleEdit.getText().toString().trim();
        postContent = contentEdit.getText().toString().trim();
        startDate = startTimeText.getText().toString().trim();
        endDate = endTimeText.getText().toString().trim();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean diffDate = false; // false：没有问题

        // Both dates must parse for the order check. Empty or unparseable text throws, is logged
        // and leaves diffDate false, so the empty-date branches below report it instead. Equal
        // dates count as invalid, so start and end on the same day are rejected.
        try {
            if (sdf.parse(endDate).getTime() <= sdf.parse(startDate).getTime()) { // 结束时间不晚于开始时间
                diffDate = true;
            }
        } catch (Exception e) {
            LogUtils.log("时间转换", e.getMessage().toString());
            e.printStackTrace();
        }

        // Checks run in order and only the first failure is shown; the title is required only
        // while its field is visible, and the three date rules apply only to expert posts.
        if (TextUtils.isEmpty(postTitle) && titleEdit.getVisibility() == View.VISIBLE) {
            ToastUtils.show(PostActivity.this, "标题不能为空");
        } else if (TextUtils.isEmpty(postContent)) {
            ToastUtils.show(PostActivity.this, "正文不能为空");
        } else if (TextUtils.isEmpty(startDate) && "expert".equals(from)) {
            ToastUtils.show(PostActivity.this, "开始时间不能为空");
        } else if (TextUtils.isEmpty(endDate) && "expert".equals(from)) {
            ToastUtils.show(PostActivity.this, "结束时间不能为空");
        } else if (diffDate && "expert".equals(from)) {
            ToastUtils.show(PostActivity.this, "结束时间必须大于开始时间");
        } else {
            return true;
        }

        return false;
    }

    /**
     * 框架回调接口-提交成功后，才能回调
     *
     * @param phone 结果Intent中使用的键名
     */
    @Override
    public void returnResult(String phone) {
        // The caller receives true under whatever key the presenter passes in, along with
        // RESULT_OK, and then the screen closes.
        Intent intent = new Intent();
        intent.putExtra(phone, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 响应反馈，拍照和相册选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        ByteArrayOutputStream outputStream;
        byte[] bytes;
        Uri photoUri;
        // Both branches scale the image through ImageLoader with 1024, encode it as a quality-100
        // JPEG for the upload body and keep the bitmap for the grid; cancelled results and other
        // request codes add nothing.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The file name comes from tempPhotoName, set in openCamera or restored from
                    // the saved state.
                    File temp = new File(Environment.getExternalStorageDirectory(), tempPhotoName);
                    photoUri = Uri.fromFile(temp);
                    LogUtils.log("tempFile", photoUri.getPath());

                    bitmap = ImageLoader.decodeScaledBitmap(photoUri.getPath(), 1024);
                    outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    bytes = outputStream.toByteArray();

                    loadingDialog.show();
                    uploadImage(bytes, photoUri.getPath(), bitmap);
                }
                break;
            case REQUEST_GALLERY:
                // data is null-checked because the picker can return without an intent.
                if (resultCode == RESULT_OK && data != null) {
                    photoUri = data.getData();

                    // filePath can be null when the content Uri yields no DATA column; it is only
                    // logged and then stored in imagePaths.
                    String filePath = getPathFromUri(photoUri);
                    LogUtils.log("图片地址", filePath);
                    //用于上传的字节流
                    Bitmap bitmapTemp;
                    try {
                        // Decoding and scaling share one try block, so any failure shows a toast
                        // and nothing is uploaded or added to the grid.
                        bitmapTemp = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                        bitmap = ImageLoader.scaleBitmap(bitmapTemp, 1024);
                        outputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        bytes = outputStream.toByteArray();

                        loadingDialog.show();
                        uploadImage(bytes, filePath, bitmap);
                    } catch (Exception e) {
                        ToastUtils.show(App.getContext(), "选择图片失败");
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据Uri获取图片路径
     *
     * @param uri 图片Uri
     * @return 图片路径，获取不到时为null
     */
    public String getPathFromUri(Uri uri) {
        // Returns null for a null Uri, an unknown scheme, an empty cursor or a missing DATA
        // column; file Uris and Uris without a scheme map straight to their path.
        String path = null;

        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = App.getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    // Closed after reading at most the first row, whether or not a path was found.
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 先获取的token,再上传到七牛云
     *
     * @param bytes 传递过来的字节数据
     */
    public void uploadImage(final byte[] bytes, final String path, final Bitmap bitmap) {
        // The query asks for a jpg upload token for comment images; the loading dialog shown by
        // the caller is dismissed here on any failure, and in uploadToQiniu otherwise.
        uploadTokenUrl = "https://app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";

        LogUtils.log("传图片前url", uploadTokenUrl);
        HttpUtils.get(PostActivity.this, uploadTokenUrl, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("传图片前result", result);
                // A parse failure stops the upload with a toast; otherwise only the first entry of
                // body supplies the key and the token.
                UploadTokenInfo tokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (tokenInfo == null) {
                    LogUtils.log(" Json解释失败", "传图片前Json");
                    loadingDialog.dismiss();
                    ToastUtils.show(App.getContext(), "上传失败");

                } else {
                    // 取body中的第一条数据
                    LogUtils.log("上传的文件key", tokenInfo.body.get(0).key);
                    uploadToQiniu(bytes, tokenInfo.body.get(0).key, tokenInfo.body.get(0).token, path, bitmap);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.log("图片上传", e.getMessage());
                ToastUtils.show(PostActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 上传文件到七牛
     *
     * @param bytes    原图字节数据
     * @param key      七牛云文件key
     * @param token    上传凭证
     * @param path     原图路径
     * @param bitmap   原图bitmap
     */
    public void uploadToQiniu(byte[] bytes, String key, String token, final String path, final Bitmap bitmap) {
        // 后台上传文件时需要添加自定义参数
        Map<String, String> map = new HashMap<>();
        // Entries prefixed with x: are Qiniu custom variables sent along with the upload: the user
        // id and the file key.
        map.put("x:uid", uid + "");
        map.put("x:path", key);
        LogUtils.log("uid", uid + "");
        LogUtils.log("path", key);

        // No MIME type, CRC checking off, and no progress or cancellation hooks.
        UploadOptions uploadOptions = new UploadOptions(map, null, false, null, null);
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(bytes, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.log("key=", key);
                LogUtils.log("qiniu=", info.toString());
                // Dismissed before the response is read, so the dialog closes on every outcome.
                loadingDialog.dismiss();

                try {
                    // 上传失败时没有返回数据，按失败处理
                    int id = response != null ? response.getInt("accessoryId") : 0;
                    LogUtils.log("accessoryId = ", id + "图片ID");

                    // An id of 0, whether from a missing response or from the server, counts as
                    // failure and nothing is added. On success the id, path and bitmap are
                    // appended together so the lists stay aligned, and the grid is rebuilt with
                    // one more column.
                    if (id != 0) {
                        aidsList.add(id + "");
                        LogUtils.log(" aidsList.size() = ", aidsList.size() + "");
                        imagePaths.add(path); // 将路径添加到图片集合里面
                        bitmaps.add(bitmap); // 显示bitmap到列表
                        refreshGrid();
                    } else {
                        LogUtils.log("msg", "上传图片失败");
                        ToastUtils.show(App.getContext(), "上传图片失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, uploadOptions);
    }


    // gridView内部类适配
    public class PhotoAdapter extends BaseAdapter {
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        /**
         * 图片显示的个数
         */
        @Override
        public int getCount() {
            // Adds one extra cell for the add button while there are fewer than six photos;
            // refreshGrid's column count applies the tighter per-source limit, and getView hides
            // the add cell at position 3, or at position 1 for reply tasks.
            return (bitmaps.size() < 6) ? bitmaps.size() + 1 : bitmaps.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        private int sign = -1; // 开始没选中

        public void setPosition(int position) {
            sign = position;
        }

        private LayoutInflater inflater; // 视图初始化工具类

        public PhotoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder reuse: child views are looked up once per inflated cell and read from the tag
            // after that.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_published_grida, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.deleteButton = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Visibility is reset first because a recycled cell may have been a hidden add cell.
            holder.imageView.setVisibility(View.VISIBLE);
            if (position == bitmaps.size()) { // 最后显示【添加图片】的图标
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_add_photo));
                holder.deleteButton.setVisibility(View.GONE);


                // Hiding the cell instead of dropping it keeps the count at n+1, so the add cell
                // becomes invisible once the limit is reached.
                if (("replyTask".equals(from) || "replyTask_index".equals(from)) && position == 1) {  // 一对一回复的时候只允许1张
                    holder.imageView.setVisibility(View.GONE);
                } else if (position == 3) { // 添加3张图片
                    holder.imageView.setVisibility(View.GONE);
                }


            } else { // 显示用户已经添加的图片列表
                holder.imageView.setImageBitmap(bitmaps.get(position));
                holder.deleteButton.setVisibility(View.VISIBLE);
                // position is copied so the listener removes the index this cell showed when it
                // was bound.
                final int currentItem = position;
                holder.deleteButton.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bitmap is recycled before it leaves the list, and the same index is
                        // then removed from the path list and, when present, the id list.
                        bitmaps.get(currentItem).recycle(); // 先进行释放bitmap
                        bitmaps.remove(currentItem);
                        imagePaths.remove(currentItem); // 移除相对应的图片路径
                        // The guard stops remove from running on an empty id list; otherwise each
                        // id shares its photo's index.
                        if (aidsList.size() != 0) { // 移除相对应的图片id
                            aidsList.remove(currentItem);
                            LogUtils.log("删除的是第几个","sign===" + currentItem);
                        }
                        photoAdapter.notifyDataSetChanged(); // 刷新列表
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
            public Button deleteButton;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPhotoName", tempPhotoName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放presenter
        if (presenter != null) {
            presenter.destroy();
        }
    }

}
