/*
 * Lets the user write a post with a title, body, up to three photos and, in one mode, a start and
 * end date, then sends it to a server endpoint chosen by the "from" intent extra. onCreate builds
 * a PostPresenter, looks up the views and reads the intent, which decides which fields are shown.
 * A release click calls submit: when photos are selected and not yet uploaded, each one is
 * compressed and uploaded (token request, then a Qiniu put), and posting waits until every upload
 * has returned an accessory id. postByType then routes to one of four builders, which read the
 * title, content and dates that validateInput copied from the fields. The activity, the upload
 * callbacks and the handler share selectedPhotos, accessoryIds and uploadDone.
 */
package com.torlelio.yydj.ui.classes;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.callback.PostCallback;
import com.torlelio.yydj.presenter.PostPresenter;
import com.torlelio.yydj.picker.DatePicker;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.listener.SyLinearLayoutManager;
import com.torlelio.yydj.listener.RecyclerItemClickListener;
import com.torlelio.yydj.ui.adapter.SpecValueMap;
import com.torlelio.yydj.ui.adapter.PhotoAdapter;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 发表界面
 */

public class PostActivity2 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PostCallback {

    private TextView postView;// 发帖
    private LinearLayout photoLayout;
    private View postDivider;// 发帖的分隔线
    private TextView cancelView;
    private ImageView backView;// 返回键
    private TextView titleView;// 帖子标题
    private TextView contentView;// 内容
    private String classId;
    private String source;
    private String type;
    private String title;
    private String content;
    private boolean isClass;
    private String from;
    private String groupId;
    private Button selectPhotoButton;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Current user id, read from SpUtils with a default of 0; uploadImage sends it as x:uid and
     * the post builders put it in their requests.
     */
    private long uid;
    private LinearLayout dateLayout;
    private EditText startTimeView;
    private EditText endTimeView;
    private String startTime;
    private String endTime;
    private String userId;
    private TextView releaseView;
    /**
     * Paths of the chosen photos. The adapter holds this same list, so it is always cleared and
     * refilled in place, never replaced.
     */
    private ArrayList<String> selectedPhotos;
    private LoadingDialog loadingDialog;
    /**
     * Compressed files whose upload succeeded; deleteUploadedFiles removes them after the post is
     * sent.
     */
    private List<File> uploadedFiles = new ArrayList<>();
    /**
     * Server ids of uploaded photos, in the order uploads finish. Its size is compared with
     * selectedPhotos to tell when every upload is done.
     */
    public ArrayList<Integer> accessoryIds = new ArrayList<>();
    private PostPresenter postApi;
    /**
     * True once all selected photos have ids, so a second submit skips uploading again; a new
     * photo selection sets it back to false.
     */
    private boolean uploadDone = false;
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before readIntent, because readIntent changes the visibility of the
        // views that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post1);
        loadingDialog = LoadingDialog.getLoading(this);
        postApi=new PostPresenter(this,this,loadingDialog);
        initViews();
        readIntent();
        bindListeners();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.id_iv_fanhui);
        cancelView = (TextView) findViewById(R.id.id_tv_cancel);
        postView = (TextView) findViewById(R.id.id_tv_post);
        releaseView = (TextView) findViewById(R.id.id_tv_release);
        titleView = (TextView) findViewById(R.id.id_et_title);
        contentView = (TextView) findViewById(R.id.id_et_content);
        startTimeView = (EditText) findViewById(R.id.id_et_start_time);
        endTimeView = (EditText) findViewById(R.id.id_et_end_time);
        dateLayout = (LinearLayout) findViewById(R.id.id_ll_date);
        photoLayout = (LinearLayout) findViewById(R.id.id_ll_select_photo);
        postDivider = findViewById(R.id.id_view_post);
        selectPhotoButton = (Button) findViewById(R.id.id_btn_selectphoto);
        photoRecycler = (RecyclerView) findViewById(R.id.id_recycler_photo);
        setupPhotoList();
    }

    /**
     * Sets up the horizontal photo strip and sizes the add-photo button to a fifth of the screen
     * width on each side, e.g. 1080 px wide gives a 216 x 216 button. The staggered layout manager
     * set first is replaced by the SyLinearLayoutManager before the adapter is attached.
     */
    private void setupPhotoList() {
        selectedPhotos = new ArrayList<>();
        photoRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        int screenWdiwth =DensityUtils.getScreenWidth(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = screenWdiwth / 5;
        layoutParams.height = screenWdiwth / 5;
        selectPhotoButton.setLayoutParams(layoutParams);
        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(linearLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
    }

    /**
     * Copies the launch extras into fields and shows or hides views by mode. With no intent, every
     * extra stays null and isClass stays false, so the back arrow replaces the cancel text.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            classId = intent.getStringExtra("cid");
            source = intent.getStringExtra("source");
            type = intent.getStringExtra("type");
            isClass = intent.getBooleanExtra("isClass", false);
            from = intent.getStringExtra("from");
            groupId = intent.getStringExtra("gid");
            userId=intent.getStringExtra("userId");
            tid = intent.getStringExtra("tid");
        }
        if (!isClass) {
            // 不是班级动态
            cancelView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }
        // Expert mode swaps the photo area for the date row. A hidden title also skips the title
        // check in validateInput, because that check applies only while the title view is visible.
        if ("expert".equals(from)) {
            // 专家指导界面
            cancelView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
        } else if ("note".equals(from)) {
            // 笔记界面不显示标题
            postDivider.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            postDivider.setVisibility(View.GONE);
            // Note mode clears the text of postView.
            postView.setText("");
        } else if ("group".equals(from)) {
            // 我的组群

        } else if ("replyTask".equals(from)||"replyTask_index".equals(from)) {
            // 回复任务
            postDivider.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }else if ("family".equals(from)) {
            // 家宝贝动态
            postDivider.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

        }else if ("plan".equals(from)) {
            postDivider.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

        }
        LogUtils.log("发帖页面", "source==" + source + " ;type==" + type);
    }

    /**
     * Any tap on a photo in the strip opens a full preview starting at that photo. The preview
     * returns through onActivityResult with PhotoPreview.REQUEST_CODE.
     */
    private void bindListeners() {
        cancelView.setOnClickListener(this);
        releaseView.setOnClickListener(this);
        backView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        titleView.setOnFocusChangeListener(this);
        contentView.setOnFocusChangeListener(this);
        selectPhotoButton.setOnClickListener(this);
        // 点击照片查看大图
        photoRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectedPhotos.size() > 0) {
                    PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(PostActivity2.this);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the cancel text just close the screen. The date fields hide the
        // keyboard before the picker opens, so it does not cover the dialog.
        switch (v.getId()) {
            case R.id.id_iv_fanhui:
                finish();
                break;
            case R.id.id_tv_cancel:
                finish();
                break;
            case R.id.id_tv_release:
                submit();
                break;
            case R.id.id_et_start_time:
                KeyboardUtils.hideSoftInput(this);
                showDatePicker(startTimeView);
                break;
            case R.id.id_et_end_time:
                KeyboardUtils.hideSoftInput(this);
                showDatePicker(endTimeView);
                break;
            case R.id.id_btn_selectphoto:
                requestPhotoPermission();
                break;
            default:
                break;
        }
    }

    // 获取权限
    private void requestPhotoPermission() {
        // Asks for storage and camera permissions. Only when all are granted does it open the
        // picker: at most three photos, camera on, current selection preselected. A denial is only
        // logged.
        Acp.getInstance(this).request(
                new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtils.log("msg", "权限外全部通过");
                        PhotoPicker.builder()
                                .setPhotoCount(3)
                                .setShowCamera(true)
                                .setSelected(selectedPhotos)
                                .start(PostActivity2.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtils.log(permissions.toString(), "权限拒绝");
                    }
                });
    }

    // 隐藏软键盘
    private void hideKeyboard() {
        // toggleSoftInput flips the keyboard state; here it is reached only when the title or body
        // field loses focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 开始日期结束日期选择
    private void showDatePicker(final EditText editText) {
        // Opens a date dialog that starts on today's date, formatted yyyy-MM-dd, with years
        // limited to 1990–2550. It writes the chosen date text into the field that was tapped,
        // which validateInput later reads.
        DatePicker datePicker = new DatePicker.Builder(this, new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, String dateDesc) {
                editText.setText(dateDesc);
            }
        }).confirmText("确定").cancelText("取消").buttonTextSize(16).viewTextSize(25).cancelColor(Color.parseColor("#999999")).confirmColor(Color.parseColor("#009900")).minYear(1990).maxYear(2550)
                .defaultDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).build();
        datePicker.show(PostActivity2.this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 隐藏键盘
        switch (v.getId()) {
            case R.id.id_et_title:
                if (!hasFocus) {
                    hideKeyboard();
                }
                break;
            case R.id.id_et_content:
                if (!hasFocus) {
                    hideKeyboard();
                }
                break;
        }
    }

    // 发帖
    private void submit() {
        // The presenter's validate decides whether anything is sent; if it fails, nothing is
        // uploaded or posted.
        if(postApi.validate()) {
            // 如果图片没有全部上传成功，则先上传图片，然后在回调中发帖
            if(!uploadDone&&selectedPhotos.size()>0) {
                loadingDialog.show();
                uploadedFiles.clear();
                accessoryIds.clear();
                // 上传时需要当前用户id
                uid = SpUtils.getLong("uid", 0, this);
                LogUtils.log("选择返回来 的图片", "" + selectedPhotos.size());
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    // Each photo is compressed into a new file named with a random UUID, so names
                    // never collide between photos or submits.
                    File file = ImageLoader.compress(selectedPhotos.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                    uploadImage(file, i);
                }
            }else {
                postByType();
            }
        }
    }

    // 根据页面类型发帖
    private void postByType() {
        // Routes the post by mode. "family", "wo_group", "xzgg" and any unknown or null mode all
        // fall through to postToFamilyOrGroup.
        uid = SpUtils.getLong("uid", 0, this);
        // 根据不同的请求进行发帖
        if ("expert".equals(from)) {// 1.专家指导的开始时间结束时间
            postExpertPost();
        } else if ("class".equals(from) || "note".equals(from) || "group".equals(from)) {// 2.全部动态、笔记、我的组群
            postClassPost();
        } else if ("replyTask".equals(from) || "replyTask_index".equals(from) || "plan".equals(from)) {// 3.一对一回复、计划（首张图片）
            Map<String, String> params = new HashMap<>();
            params.put("tid", tid);
            params.put("content", content);
            // Task replies and plans carry only the first accessory id, or an empty string when no
            // photo was uploaded. Plan posts use photoTask.htm; the two reply modes use
            // saveTaskReply.htm.
            params.put("accessoryId", accessoryIds.isEmpty() ? "" : accessoryIds.get(0) + "");
            postApi.submitTaskReply("plan".equals(from) ? "https://app.example/json/photoTask.htm" : "https://app.example/json/saveTaskReply.htm", params);
        }else {
            postToFamilyOrGroup();// 家宝贝或者总组发帖
        }
    }

    // 家宝贝或者总组发帖
    private void postToFamilyOrGroup() {
        // Builds the query by repeating aIds once per photo, e.g. ids [11, 12] give
        // "&aIds=11&aIds=12".
        String aIds = "";
        for (int i = 0; i < accessoryIds.size(); i++) {
            aIds = aIds + "&aIds=" + accessoryIds.get(i);
        }// 多张图片重复添加“参数”

        // tid is read again from the intent here, shadowing the field of the same name.
        Intent intent = getIntent();
        String tid = intent.getStringExtra("tid");
        LogUtils.log("tid===", tid);
        String familyUrl;
        if ("family".equals(from)) {
            // 家宝贝界面的动态发布
            familyUrl = "https://app.example/json/postingSave.htm?content=" + encodeParam(content) + aIds + "&type=0" + "&uid=" + uid;
        } else if ("wo_group".equals(from)) {
            // 总组界面的动态发布
            familyUrl = "https://app.example/json/postingSave.htm?content=" + encodeParam(content) + aIds + "&title=" + encodeParam(title) + "&type=2&uid=" + uid + "&tId="
                    + tid;
        } else if ("xzgg".equals(from)) {
            // 小组公告界面的发布
            familyUrl = "https://app.example/json/postingSave.htm?content=" + encodeParam(content) + "&title=" + encodeParam(title) + aIds + "&type=3&uid=" + uid +"&tId="+tid;
        } else {
            // A mode with no matching branch gets the bare URL with no parameters.
            familyUrl = "https://app.example/json/postingSave.htm";
        }

        LogUtils.log("发布图片地址==", aIds);
        postApi.submitPost(familyUrl);
    }

    // 全部动态、笔记、我的组群发帖
    private void postClassPost() {
        // Class, note and group posts share one endpoint and differ in source and type: note is
        // source 5, type 1, with keeper set to the user; class is source 2, type 2, with classId;
        // group is source 4, type 2, with groupId. Photo ids repeat as accessoryIds. Note mode
        // sends no title.
        uid = SpUtils.getLong("uid", 0, this);
        // 全部动态source类型设为2，笔记的是5
        String className = classId;
        String aIds = "";
        for (int i = 0; i < accessoryIds.size(); i++) {
            aIds = aIds + "&accessoryIds=" + accessoryIds.get(i);// 多张图片重复添加“参数”
        }
        String families = "";
        if ("note".equals(from)) {
            families = "https://app.example/json/writeClassPost.htm?" + "uid=" + uid + "&source=5&type=1&keeper=" + uid + "&groupId=" + groupId + "&context="
                    + encodeParam(content) + aIds;
        } else if ("class".equals(from)) { // 班级动态
            families = "https://app.example/json/writeClassPost.htm?" + "uid=" + uid + "&source=2&type=2&classId=" + className + "&title=" + encodeParam(title) + "&context="
                    + encodeParam(content) + aIds;
        } else if ("group".equals(from)) {
            families = "https://app.example/json/writeClassPost.htm?" + "uid=" + uid + "&source=4&type=2&groupId=" + groupId + "&title=" + encodeParam(title) + "&context="
                    + encodeParam(content) + aIds;
        } else {
            families = "https://app.example/json/writeClassPost.htm";
        }
        postApi.submitClassPost(families,from);
    }

    // 对查询参数值进行URL编码
    private static String encodeParam(String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // 专家指导发帖
    private void postExpertPost() {
        // Expert posts go as a parameter map. Each date gets " 00:00:00" appended to form a
        // date-time. userId is concatenated into a string, so a missing extra is sent as "null".
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("title", title);
        params.put("context", content);
        params.put("gid", groupId);
        params.put("startTime", startTime + " 00:00:00");
        params.put("endTime", endTime + " 00:00:00");
        params.put("keeper", "" +userId);
        postApi.submitExpertPost(params);
    }

    @Override
    public boolean validateInput(){
        boolean isDone = false;
        // 获取标题和内容
        title = titleView.getText().toString().trim();
        content = contentView.getText().toString().trim();
        startTime = startTimeView.getText().toString().trim();
        endTime = endTimeView.getText().toString().trim();
        // 比较结束时间是否小于开始时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean timeFlag = false;
        try {
            // An end date equal to or earlier than the start date counts as invalid. If either
            // field does not parse, e.g. when it is empty outside expert mode, the exception is
            // caught and timeFlag stays false.
            if (sdf.parse(endTime).getTime() <= sdf.parse(startTime).getTime()) {
                timeFlag = true;
            } else {
                timeFlag = false;
            }
        } catch (Exception e) {
            LogUtils.log("时间转换", e.getMessage().toString());
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(title) && titleView.getVisibility() == View.VISIBLE) {
            ToastUtils.show(PostActivity2.this, "标题不能为空");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.show(PostActivity2.this, "正文不能为空");
        } else if (TextUtils.isEmpty(startTime) && "expert".equals(from)) {
            ToastUtils.show(PostActivity2.this, "开始时间不能为空");
        } else if (TextUtils.isEmpty(endTime) && "expert".equals(from)) {
            ToastUtils.show(PostActivity2.this, "结束时间不能为空");
        } else if (timeFlag && "expert".equals(from)) {
            ToastUtils.show(PostActivity2.this, "结束时间必须大于开始时间");
        } else {
            isDone=true;
        }
        return isDone;
    }

    @Override
    public void returnResult(String tip) {
        Intent intent = new Intent();
        intent.putExtra(tip, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview both return the full current selection under
        // "SELECTED_PHOTOS".
        if (resultCode == RESULT_OK) {
            // 选择照片或预览照片后返回
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                ArrayList<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Replacing the selection drops earlier upload results, so the next submit uploads
                // every photo again. A null result leaves the list empty.
                selectedPhotos.clear();
                uploadDone = false;
                accessoryIds.clear();
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                // 图片达到3张时，选择按钮隐藏
                if (selectedPhotos.size() >= 3) {
                    selectPhotoButton.setVisibility(View.GONE);
                } else {
                    selectPhotoButton.setVisibility(View.VISIBLE);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    // 上传图片到七牛
    public void uploadImage(final File file, int i) {
        // 获取token
        String buffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        String tokenUrl = "https://app.example/json/getAppImagesUpToken.htm?buffix=" + buffix + "&func=commentImg";
        LogUtils.log("传图片3前url", tokenUrl);
        HttpUtils.get(this, tokenUrl, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("传图片3前result", s);
                // Only the first entry of the token response body is used; it supplies both the
                // storage key and the upload token.
                final UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(s, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    LogUtils.log(" Json解释失败", "传图片2前Json");
                } else {
                    LogUtils.log("上传的文件key", uploadTokenInfo.body.get(0).key);
                    // 七牛回调保存图片信息
                    Map<String, String> params = new HashMap<>();
                    // These x: custom variables go to Qiniu with the upload, so the server side
                    // receives the user id and file path.
                    params.put("x:uid", uid + "");
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    LogUtils.log("uid", uid + "");
                    LogUtils.log("path", uploadTokenInfo.body.get(0).key);
                    UploadOptions options = new UploadOptions(params, null, false, null, null);
                    // 上传图片到七牛
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    LogUtils.log("key=", key);
                                    LogUtils.log("qiniu=", info.toString());
                                    if (res != null) {
                                        // 解析七牛回调结果
                                        UploadPictureInfo uploadPictureInfo = JsonUtils.parseJsonToBean(res.toString(),
                                                UploadPictureInfo.class);
                                        // An upload counts as successful when the parsed reply has
                                        // a non-empty key or height. Its accessory id is then
                                        // recorded.
                                        if (!TextUtils.isEmpty(uploadPictureInfo.key)
                                                || !TextUtils.isEmpty(uploadPictureInfo.height)) {
                                            // 图片上传成功添加至集合中
                                            uploadedFiles.add(file);
                                            int accessoryId = uploadPictureInfo.accessoryId;
                                            accessoryIds.add(accessoryId);// 添加accesoryId到数组中
                                            LogUtils.log("msg", "图上传成功");
                                            // Uploads run in parallel and finish in any order, so
                                            // only the callback that brings the id count up to the
                                            // number of selected photos starts the post. With
                                            // three photos, the third success sends message 8.
                                            if (accessoryIds.size() == selectedPhotos.size()) {
                                                // 保证图片上传成功在进行发布动态；
                                                handler.sendEmptyMessage(8);
                                                uploadDone=true;
                                            }
                                        }
                                    } else {
                                        LogUtils.log("msg", "qiniu图上传失败");
                                        loadingDialog.dismiss();
                                        ToastUtils.show(App.getContext(), "图片上传失败");
                                    }
                                    // Counted after every completed upload, success or not. The
                                    // handler logs this count and resets it to zero.
                                    SpecValueMap.count++;
                                }
                            }, options);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                // A failed token request closes the dialog and shows the error, so that photo
                // never gets an id and the post is not sent.
                LogUtils.log("onError", e.getMessage());
                ToastUtils.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The handler is created with the activity, so its messages run on that thread's looper.
     * Upload callbacks only send it message 8 and leave the posting to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    // 上传图片到七牛成功后回掉；
                    LogUtils.log("Handler_temp==", SpecValueMap.count + "");
                    LogUtils.log("Handler_selectedPhotos==", selectedPhotos.size() + "");
                    SpecValueMap.count = 0;
                    // Posts first, then deletes the compressed files, which the post request no
                    // longer needs once their ids are known.
                    postByType();
                    deleteUploadedFiles();// 删除已上传的文件
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void deleteUploadedFiles() {
        // Deletes every file in uploadedFiles; an empty list is a no-op.
        if (uploadedFiles == null || uploadedFiles.size() == 0) return;
        for (int i = 0; i < uploadedFiles.size(); i++) {
            uploadedFiles.get(i).delete();
        }
    }



    @Override
    protected void onDestroy() {
        // Releases the presenter when the screen is destroyed; the null check covers a presenter
        // that was never created.
        super.onDestroy();
        if (postApi != null){
            postApi.destroy();
        }
    }
}
