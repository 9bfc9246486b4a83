/*
 * Builds a post from a title, body text, up to three photos or a start and end date, and sends it
 * to the server endpoint picked by the "from" intent extra. onCreate finds the views, reads the
 * extras that decide which sections show, then wires the listeners. Tapping release calls submit,
 * which either posts at once or first compresses and uploads each selected photo. Each upload
 * fetches a token, sends the file and records the returned accessory id. When the id count reaches
 * the photo count, a handler message runs postByType, which hands off to one of four posting
 * methods that read the shared fields.
 */
package com.torlelio.yydj.ui.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PostEvent;
import com.torlelio.yydj.info.PostInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.listener.RecyclerItemClickListener;
import com.torlelio.yydj.listener.SyLinearLayoutManager;
import com.torlelio.yydj.ui.adapter.PhotoAdapter;
import com.torlelio.yydj.ui.adapter.SpecValueMap;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.DensityUtils;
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

import de.greenrobot.event.EventBus;
import com.torlelio.yydj.widgets.animation.ActionSheetDialog;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import com.torlelio.yydj.picker.DatePicker;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, cancel, release, date and add-photo views, and as the
 * focus listener for the two date fields and the two text fields.
 */
public class PostActivity1 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView cancelView;
    private TextView postTextView;
    private TextView titleView;
    private CommonEditText contentEdit;

    private TextView countView;
    private TextView releaseView;
    private ImageView backButton;

    private EditText startTimeEdit;
    private EditText endTimeEdit;

    private LinearLayout dateLayout;
    private LinearLayout photoLayout;
    private Button selectPhotoButton;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;

    private static int sequence = 0;
    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    public List<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    private Uri imageUri;
    private String pendingPath;
    private String placeholder = "";
    private ActionSheetDialog dialogHolder;
    private int flag = 0;
    /**
     * Paths returned by the photo picker or preview; onActivityResult replaces the contents, and
     * submit and uploadImage compare the accessory id count against its size.
     */
    private ArrayList<String> selectedPhotos;
    private float scale;

    private String fromPage;
    /**
     * Logged-in user id, read from SpUtils key "uid" with 0 as the default. postByType, postFamily
     * and postClassPost read it again before they build a request.
     */
    private long userUid;
    private String classId;
    private String postSource;
    private String postType;
    private String groupId;
    private String taskId;
    private String userId;
    /**
     * False when the "isClass" extra is absent, in which case readIntent hides cancel and shows
     * the back arrow.
     */
    private boolean isClassPost;
    /**
     * Created in readIntent. It is shown during photo uploads and task replies, and dismissed on
     * each validation failure or when a request returns.
     */
    private LoadingDialog progressHelper;
    private View postBar;
    /**
     * Compressed copies that uploaded successfully. deleteUploadedFiles removes them from disk
     * once posting has started.
     */
    private List<File> uploadedFiles = new ArrayList<>();
    /**
     * Server accessory ids of uploaded photos, kept in the order the uploads finish, which need
     * not match selectedPhotos. The posting methods attach them to the request. submit clears them
     * before a new upload round, and onActivityResult clears them when the selection changes.
     */
    public ArrayList<Integer> accessoryIds = new ArrayList<>();

    /**
     * Set once every photo has an id. A later release tap, for example after a missing-title
     * toast, then posts with the stored ids and does not upload again. onActivityResult resets it
     * when the selection changes.
     */
    private boolean uploadDone = false;

    /**
     * Created on the UI thread, so its messages are handled there. uploadImage sends message 8
     * when the last accessory id arrives, and the post then runs from this handler.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    LogUtils.log("Handler_temp==", "" + SpecValueMap.count);
                    LogUtils.log("Handler_selectedPhotos==", "" + selectedPhotos.size());
                    // uploadImage increments SpecValueMap.count once per completed upload, and the
                    // value is only logged here. Resetting it lets the next round count from zero.
                    SpecValueMap.count = 0;
                    postByType();
                    // postByType needs only the accessory ids, not the files, so the compressed
                    // copies can be removed at this point.
                    deleteUploadedFiles();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post1);
        // Order matters here. readIntent changes the visibility of views found by initViews and
        // creates the loading dialog that the listeners use, so it must run after initViews and
        // before bindListeners makes anything clickable.
        initViews();
        readIntent();
        bindListeners();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.id_iv_fanhui);
        cancelView = (TextView) findViewById(R.id.id_tv_cancel);
        postTextView = (TextView) findViewById(R.id.id_tv_post);
        releaseView = (TextView) findViewById(R.id.id_tv_release);

        titleView = (TextView) findViewById(R.id.id_et_title);
        contentEdit = (CommonEditText) findViewById(R.id.id_common_et);
        countView = (TextView) findViewById(R.id.tv_num);

        startTimeEdit = (EditText) findViewById(R.id.id_et_start_time);
        endTimeEdit = (EditText) findViewById(R.id.id_et_end_time);
        dateLayout = (LinearLayout) findViewById(R.id.id_ll_date);
        photoLayout = (LinearLayout) findViewById(R.id.id_ll_select_photo);

        //发布栏
        postBar = findViewById(R.id.id_view_post);
        selectPhotoButton = (Button) findViewById(R.id.id_btn_selectphoto);
        photoRecycler = (RecyclerView) findViewById(R.id.id_recycler_photo);

        //日期输入框不弹出软键盘
        onDateFieldClick(startTimeEdit);
        onDateFieldClick(endTimeEdit);
        //初始化选择图片的容器
        initRecycler();
    }

    private void initRecycler() {
        selectedPhotos = new ArrayList<>();
        //初始化recycler
        photoRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is given selectedPhotos. onActivityResult refills that list and calls
        // notifyDataSetChanged so the thumbnails follow.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        //动态设置添加照片按钮的大小
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = DensityUtils.getScreenWidth(this);
        // The add-photo button is a square one fifth of the screen width: a 1080 px wide screen
        // gives 216 by 216.
        lp.height = lp.width = width / 5;
        selectPhotoButton.setLayoutParams(lp);

        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This horizontal manager replaces the staggered grid set a few lines above, so only this
        // one takes effect.
        photoRecycler.setLayoutManager(linearLayoutManager);
        photoRecycler.setAdapter(photoAdapter);


    }

    /**
     * Every extra is optional. Missing strings stay null, so none of the page branches below match
     * and the default layout stays.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            classId = intent.getStringExtra("cid");
            postSource = intent.getStringExtra("source");
            postType = intent.getStringExtra("type");
            //判断发帖页面的来源
            isClassPost = intent.getBooleanExtra("isClass", false);
            //判断是哪个页面
            fromPage = intent.getStringExtra("from");

            groupId = intent.getStringExtra("gid");

            userId = intent.getStringExtra("userId");

            taskId = intent.getStringExtra("tid");
        }
        //样式安排
        if (!isClassPost) {
            cancelView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

        // Each "from" value decides which sections show, and postByType dispatches on the same
        // values. "class", "wo_group" and "xzgg" fall through and keep the default layout.
        if ("expert".equals(fromPage)) {
            //专家发布页
            cancelView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);

        } else if ("note".equals(fromPage)) {
            postBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            postBar.setVisibility(View.GONE);
            // On the note page the post text view is also emptied.
            postTextView.setText("");
        } else if ("group".equals(fromPage)) {
            //小组发帖保持默认样式
        } else if ("replyTask".equals(fromPage) || "replyTask_index".equals(fromPage)) {
            postBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else if ("family".equals(fromPage)) {
            postBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else if ("plan".equals(fromPage)) {
            postBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        LogUtils.log("发帖页面", "source==" + postSource + " ;type==" + postType);
        // Because the dialog is built only here, submit and the posting methods rely on readIntent
        // having run first.
        progressHelper = LoadingDialog.getLoading(this);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        releaseView.setOnClickListener(this);
        titleView.addTextChangedListener(new EditTextLogWatcher(titleView));
        contentEdit.addTextChangedListener(new EditTextLogWatcher(contentEdit));
        backButton.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        startTimeEdit.setOnFocusChangeListener(this);
        endTimeEdit.setOnFocusChangeListener(this);
        titleView.setOnFocusChangeListener(this);
        contentEdit.setOnFocusChangeListener(this);
        selectPhotoButton.setOnClickListener(this);
        // Shows the body's length as the user types: "hello" shows 5.
        contentEdit.setOnTextChaged(new CommonEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                countView.setText("" + s.length());
            }
        });
        // Tapping a thumbnail opens a full-screen preview at that position. Its result comes back
        // to onActivityResult under PhotoPreview.REQUEST_CODE and replaces the selection.
        photoRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //查看大图
                if (selectedPhotos.size() > 0) {
                    PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(PostActivity1.this);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both close the screen without setting a result. The date fields open the
        // picker on click as well as on focus, because a field that already holds focus gets no
        // new focus event when tapped again.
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
                showDatePicker(startTimeEdit);
                break;
            case R.id.id_et_end_time:
                showDatePicker(endTimeEdit);
                break;
            case R.id.id_btn_selectphoto:
                pickPhoto();
                break;
        }

    }

    /**
     * Requests storage and camera permissions first. Only on onGranted does the picker open,
     * capped at three photos, with a camera option and the current selection preselected. On
     * denial a log entry is written and nothing opens.
     */
    private void pickPhoto() {
        Acp.getInstance(PostActivity1.this).request(
                new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtils.log("msg", "权限外全部通过");
                        PhotoPicker.builder().setPhotoCount(3).setShowCamera(true).setSelected(selectedPhotos).start(PostActivity1.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtils.log(permissions.toString(), "权限拒绝");
                    }
                });
    }

    /**
     * Called from onFocusChange when a text field loses focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a wheel picker that starts on today's date in yyyy-MM-dd form and writes the chosen
     * dateDesc into the given field. postExpertTask later parses that text with the same
     * yyyy-MM-dd pattern.
     */
    private void showDatePicker(final EditText editText) {
        DatePicker.Builder datePicker = new DatePicker.Builder(this, new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, String dateDesc) {
                editText.setText(dateDesc);
            }
        });
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(date);
        datePicker.confirmText("确定")
                .cancelText("取消")
                .buttonTextSize(16)
                .viewTextSize(25)
                .cancelColor(Color.parseColor("#999999"))
                .confirmColor(Color.parseColor("#009900"))
                .minYear(1990)
                .maxYear(2550)
                .defaultDate(nowTime)
                .build()
                .show(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The date fields open the picker as soon as they gain focus. Together with the TYPE_NULL
        // input type set by hideKeyboardAndLock, this means a date is picked, never typed.
        switch (v.getId()) {
            case R.id.id_et_title:
                if (!hasFocus) {
                    hideKeyboard();
                }
                break;
            case R.id.id_et_start_time:
                if (hasFocus) {
                    //弹出日期选择框
                    showDatePicker(startTimeEdit);
                }

                break;
            case R.id.id_et_end_time:
                if (hasFocus) {
                    showDatePicker(endTimeEdit);
                }
                break;
            case R.id.id_et_content:
                if (!hasFocus) {
                    hideKeyboard();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Posts at once when no photos are selected or the current photos are already uploaded.
     * Otherwise it starts one upload per photo, and the post is sent later through uiHandler.
     */
    private void submit() {
        if (uploadDone || selectedPhotos.size() <= 0) {
            postByType();
        } else {
            // The dialog stays up across all uploads. A failing upload or the posting method
            // dismisses it.
            progressHelper.show();
            // Both lists are cleared so that ids from an earlier, partly finished round do not
            // count toward the new total.
            uploadedFiles.clear();
            accessoryIds.clear();
            LogUtils.log("选择返回来 的图片", "" + selectedPhotos.size());
            for (int i = 0; i < selectedPhotos.size(); i++) {
                String path = selectedPhotos.get(i);
                // Each photo is compressed with the limit 1024 into a file with a random UUID
                // name, so several photos never overwrite each other's copy.
                File file = ImageLoader.compress(path, 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                // The uploads run side by side, and accessory ids are appended in whatever order
                // they finish.
                uploadImage(file, i);
            }
        }
    }

    /**
     * Dispatch by page. expert goes to postExpertTask. class, note and group go to postClassPost.
     * replyTask, replyTask_index and plan go to postTaskReply. family, wo_group and xzgg go to
     * postFamily. Any other value, null included, sends nothing.
     */
    private void postByType() {
        userUid = SpUtils.getLong("uid", 0, PostActivity1.this);
        if ("expert".equals(fromPage)) {
            //专家发布页面
            postExpertTask();
        } else if ("class".equals(fromPage)) {
            //班级发帖
            postClassPost();
        } else if ("note".equals(fromPage)) {
            postClassPost();
        } else if ("group".equals(fromPage)) {
            postClassPost();
        } else if ("replyTask".equals(fromPage) || "replyTask_index".equals(fromPage)) {
            //回复任务
            postTaskReply();
        } else if ("family".equals(fromPage)) {
            postFamily();
        } else if ("plan".equals(fromPage)) {
            postTaskReply();
        } else if ("wo_group".equals(fromPage)) {
            postFamily();
        } else if ("xzgg".equals(fromPage)) {
            postFamily();
        }
    }


    /**
     * Sends a circle post by GET with everything in the query string. The title is required only
     * for wo_group and xzgg, and the body is always required. The dialog is dismissed before each
     * early return because the uploads may have left it showing.
     */
    private void postFamily() {
        userUid = SpUtils.getLong("uid", 0, PostActivity1.this);
        final String title = titleView.getText().toString().trim();
        if (TextUtils.isEmpty(title) && ("wo_group".equals(fromPage) || "xzgg".equals(fromPage))) {
            ToastUtils.show(this, "标题不能为空");
            progressHelper.dismiss();
            return;
        }
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "正文不能为空");
            progressHelper.dismiss();
            return;
        }
        String path = "";
        // Each accessory id becomes a repeated query parameter: ids 12 and 34 give
        // "&aIds=12&aIds=34". With no photos the string stays empty.
        for (int i = 0; i < accessoryIds.size(); i++) {
            path = path + "&aIds=" + accessoryIds.get(i);
        }
        // The task id is read from the "tid" extra again, the same value readIntent stored in
        // taskId.
        String tid = getIntent().getStringExtra("tid");
        LogUtils.log("tid===", tid);
        String url = "";
        // family sends type 0 and no title. wo_group and xzgg add the encoded title, types 2 and 3
        // respectively, and the task id.
        if ("family".equals(fromPage)) {
            url = "https://app.example/json/postingSave.htm?content=" + encodeQueryValue(content) + path + "&type=0&uid=" + userUid;
        } else if ("wo_group".equals(fromPage)) {
            url = "https://app.example/json/postingSave.htm?content=" + encodeQueryValue(content) + path + "&title=" + encodeQueryValue(title) + "&type=" + 2 + "&uid=" + userUid + "&tId=" + tid;
        } else if ("xzgg".equals(fromPage)) {
            url = "https://app.example/json/postingSave.htm?content=" + encodeQueryValue(content) + "&title=" + encodeQueryValue(title) + path + "&type=" + 3 + "&uid=" + userUid + "&tId=" + tid;
        } else {
            url = "https://app.example/json/postingSave.htm";
        }
        LogUtils.log("发布图片地址==", "" + path);
        LogUtils.log("发布地址==", "" + url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("发布info", json);
                try {
                    JSONObject obj = new JSONObject(json);
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");
                    // Status "1" returns RESULT_OK with "isfamily" true and closes the screen. The
                    // server's msg is shown on success and failure alike. A reply that is not
                    // JSON, or lacks status or msg, is only logged before the dialog is dismissed.
                    if ("1".equals(status)) {
                        Intent intent = new Intent();
                        intent.putExtra("isfamily", true);
                        setResult(Activity.RESULT_OK, intent);
                        PostActivity1.this.finish();
                    }
                    ToastUtils.show(PostActivity1.this, msg);
                } catch (JSONException e) {
                    LogUtils.log("发布 info", e.getMessage().toString());
                    e.printStackTrace();
                }
                progressHelper.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("家庭圈发布info", "" + ex);
                ToastUtils.show(PostActivity1.this, msg);
                progressHelper.dismiss();
            }
        });
    }

    /**
     * Replies to task taskId with a parameter map instead of a query string. It requires body text
     * and at least one selected photo, and it sends only the first accessory id.
     */
    private void postTaskReply() {
        LogUtils.log("tid===", taskId);
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "正文不能为空");
            progressHelper.dismiss();
            return;
        }

        // A task reply needs at least one selected photo. The progress dialog may already be
        // showing after a photo upload, so it is dismissed here.
        if (selectedPhotos.size() <= 0) {
            ToastUtils.show(this, "任务图片不能为空");
            progressHelper.dismiss();
            return;
        }

        Map params = new HashMap<>();
        params.put("tid", taskId);
        // A plan's photo goes to photoTask.htm, which reads the words as "content".
        params.put("plan".equals(fromPage) ? "content" : "context", content);
        // When photos are selected but no ids are stored, this only logs, and the request still
        // goes out without accessoryId.
        if (accessoryIds.size() <= 0) {
            LogUtils.log("msg", "没有图片");
        } else {
            params.put("accessoryId", accessoryIds.get(0));
        }
        // Shown here as well because a reply whose photos were already uploaded reaches this point
        // with no dialog up.
        progressHelper.show();
        HttpUtils.request(PostActivity1.this,
                "plan".equals(fromPage) ? "https://app.example/json/photoTask.htm" : "https://app.example/json/saveTaskReply.htm", params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.log("完成任务info", json);
                        SimpleInfo info = JsonUtils.parseJsonToBean(json, SimpleInfo.class);
                        // A null info means the reply did not parse. That case is only logged, and
                        // the dialog is still dismissed below.
                        if (info == null) {
                            LogUtils.log("Json解析失败", "完成任务");
                        } else {
                            if (info.status.equals("1")) {
                                // replyTask_index notifies other screens through an EventBus
                                // PostEvent rather than an activity result. The other pages return
                                // RESULT_OK with "isPost" true. Both close on status "1"; any
                                // other status shows the server message and leaves the screen
                                // open.
                                if ("replyTask_index".equals(fromPage)) {
                                    EventBus.getDefault().post(new PostEvent(true));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("isPost", true);
                                    setResult(Activity.RESULT_OK, intent);
                                }
                                finish();
                            } else {
                                ToastUtils.show(App.getContext(), info.msg);
                            }
                        }
                        progressHelper.dismiss();
                    }

                    @Override
                    public void onError(Exception ex, String msg) {
                        LogUtils.log("完成error", ex.getMessage());
                        ToastUtils.show(App.getContext(), msg);
                        progressHelper.dismiss();
                    }

                });
    }

    /**
     * Serves the note, class and group pages. It builds one GET URL holding the user,
     * page-specific source and type values, the target class or group id, the URL-encoded title
     * and body, and repeated "accessoryIds" parameters. The title may be empty only on the note
     * page.
     */
    private void postClassPost() {
        userUid = SpUtils.getLong("uid", 0, PostActivity1.this);
        String cid = classId;
        String title = titleView.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Only "note" posts may have no title.
        if (TextUtils.isEmpty(title) && !"note".equals(fromPage)) {
            ToastUtils.show(this, "标题不能为空");
            progressHelper.dismiss();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "正文不能为空");
            progressHelper.dismiss();
            return;
        }

        Map params = new HashMap<>();

        String url = "";
        if ("note".equals(fromPage)) {
            params.put("keeper", userUid);
            params.put("groupId", groupId);
            // The note page sends no title and names the current user as keeper.
            url = "https://app.example/json/writeClassPost.htm?uid=" + userUid + "&source=5&type=1&keeper=" + userUid + "&groupId=" + groupId + "&context=" + encodeQueryValue(content);
            String path = "";
            for (int i = 0; i < accessoryIds.size(); i++) {
                path = path + "&accessoryIds=" + accessoryIds.get(i);
            }
            url = url + path;
        } else if ("class".equals(fromPage)) {
            params.put("classId", cid);
            params.put("title", title);
            // The class page targets classId from the "cid" extra. The group page below targets
            // groupId from the "gid" extra.
            url = "https://app.example/json/writeClassPost.htm?uid=" + userUid + "&source=2&type=2&classId=" + cid + "&title=" + encodeQueryValue(title) + "&context=" + encodeQueryValue(content);
            String path = "";
            for (int i = 0; i < accessoryIds.size(); i++) {
                path = path + "&accessoryIds=" + accessoryIds.get(i);
            }
            url = url + path;
        } else if ("group".equals(fromPage)) {
            params.put("groupId", groupId);
            params.put("title", title);
            url = "https://app.example/json/writeClassPost.htm?uid=" + userUid + "&source=4&type=2&groupId=" + groupId + "&title=" + encodeQueryValue(title) + "&context=" + encodeQueryValue(content);
            String path = "";
            for (int i = 0; i < accessoryIds.size(); i++) {
                path = path + "&accessoryIds=" + accessoryIds.get(i);
            }
            url = url + path;
        } else {
            url = "https://app.example/json/writeClassPost.htm";
        }
        LogUtils.log("发布Url=", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("帖子发布页面", json);
                PostInfo info = JsonUtils.parseJsonToBean(json, PostInfo.class);
                if (info == null) {
                    LogUtils.log("帖子发布页面", "JSON解析失败");
                } else {
                    // On status "1", the group page posts a PostEvent and the other pages return
                    // RESULT_OK with "isPost" true. Any other status shows info.msg; the
                    // concatenation with "" turns a missing message into the text "null".
                    if (info.status.equals("1")) {

                        if ("group".equals(fromPage)) {
                            EventBus.getDefault().post(new PostEvent(true));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isPost", true);
                            setResult(Activity.RESULT_OK, intent);
                        }
                        finish();
                        ToastUtils.show(PostActivity1.this, "发布成功！");
                    } else {
                        ToastUtils.show(PostActivity1.this, info.msg + "");
                    }
                }
                progressHelper.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("帖子发布", ex.getMessage());
                ToastUtils.show(PostActivity1.this, msg);
                progressHelper.dismiss();
            }
        });
    }

    /**
     * 专家发布任务
     */
    private void postExpertTask() {
        // Expert task with no photos. It needs a title, body, start date and end date, with the
        // end strictly after the start. Early returns leave the dialog alone, because this page
        // hides the photo section and submit never shows the dialog here.
        String title = titleView.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String startTime = startTimeEdit.getText().toString().trim();
        String endTime = endTimeEdit.getText().toString().trim();
        //验证结束时间是否大于起始时间，无法解析时不拦截
        boolean isValid = true;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long endT = df.parse(endTime).getTime();
            long startT = df.parse(startTime).getTime();
            if (endT <= startT) {
                isValid = false;
            }
        } catch (Exception e) {
            LogUtils.log("时间转换", e.getMessage().toString());
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, "标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "正文不能为空");
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.show(this, "开始时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(this, "结束时间不能为空");
            return;
        }
        if (!isValid) {
            ToastUtils.show(this, "结束时间必须大于开始时间");
            return;
        }

        Map params = new HashMap<>();
        // userUid holds the value postByType has just read.
        params.put("uid", userUid);
        params.put("title", title);
        params.put("context", content);
        params.put("gid", groupId);
        // The server receives full timestamps at midnight: the field text yyyy-MM-dd is sent as
        // yyyy-MM-dd 00:00:00.
        params.put("startTime", startTime + " 00:00:00");
        params.put("endTime", endTime + " 00:00:00");
        params.put("keeper", "" + userId);
        String url = "https://app.example/json/saveTask.htm";
        LogUtils.log("专家发布任务url", url);
        HttpUtils.request(PostActivity1.this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("专家发布任务info", json);
                PostInfo info = JsonUtils.parseJsonToBean(json, PostInfo.class);
                if (info == null) {
                    LogUtils.log("专家发布任务", "JSON解析失败");
                } else {
                    if (info.status.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("isPost", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        ToastUtils.show(PostActivity1.this, info.msg);
                    } else {
                        ToastUtils.show(PostActivity1.this, info.msg);
                    }
                }
                progressHelper.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("专家发布任务", ex.getMessage()
                );
                ToastUtils.show(PostActivity1.this, msg);
                progressHelper.dismiss();
            }
        });
    }

    /**
     * Logs the full text of the title or content view after each change. Other view ids, and the
     * before and during callbacks, do nothing.
     */
    private static class EditTextLogWatcher implements TextWatcher {
        View view;

        public EditTextLogWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.id_et_title:
                    LogUtils.log("afterTextChanged==", "" + s.toString());
                    break;
                case R.id.id_et_content:
                    LogUtils.log("afterTextChanged==", "" + s.toString());
                    break;
            }
        }
    }

    /**
     * Called once from initViews to lock each date field. Ids other than the two date fields are
     * ignored.
     */
    private void onDateFieldClick(View v) {
        switch (v.getId()) {
            case R.id.id_et_start_time:
                hideKeyboardAndLock(startTimeEdit);
                break;
            case R.id.id_et_end_time:
                hideKeyboardAndLock(endTimeEdit);
                break;
            default:

                break;
        }
    }

    /**
     * Hides any open keyboard for the field's window. TYPE_NULL then stops the field from raising
     * the keyboard later, while taps still reach the click and focus listeners that open the date
     * picker.
     */
    private void hideKeyboardAndLock(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Picker and preview results both carry "SELECTED_PHOTOS" and replace the whole selection. A
     * result other than RESULT_OK leaves everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE:
                case PhotoPreview.REQUEST_CODE:
                    ArrayList<String> photosNew = null;
                    if (data != null) {
                        photosNew = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    selectedPhotos.clear();
                    // A new selection makes earlier uploads stale, so the flag and ids are reset
                    // and the next submit uploads every photo again.
                    uploadDone = false;
                    accessoryIds.clear();
                    if (photosNew != null) {
                        selectedPhotos.addAll(photosNew);
                    }

                    // Three matches the picker's setPhotoCount(3). At the limit the add button
                    // hides, and with fewer photos it shows again.
                    if (selectedPhotos.size() >= 3) {
                        selectPhotoButton.setVisibility(View.GONE);
                    } else {
                        selectPhotoButton.setVisibility(View.VISIBLE);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }


    /**
     * Two-step upload. The method first fetches a key and token from the server for the file's
     * extension, then sends the file to storage under that key. Each success records the file and
     * its accessory id, and the completion that fills the set sends message 8.
     */
    public void uploadImage(final File file, final int index) {
        // The extension is the text after the last dot: "image<uuid>.jpg" gives "jpg".
        String url = "https://app.example/json/getAppImagesUpToken.htm?buffix=" + file.getName().substring(file.getName().lastIndexOf(".") + 1) + "&func=commentImg";
        LogUtils.log("传图片3前url", url);
        HttpUtils.get(PostActivity1.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                //解析json
                LogUtils.log("传图片3前result", json);
                UploadTokenInfo body = JsonUtils.parseJsonToBean(json, UploadTokenInfo.class);
                // When the token reply does not parse, the method returns quietly. The id count
                // can then never reach the photo count, so message 8 is not sent this round.
                if (body == null) {
                    LogUtils.log(" Json解释失败", "传图片2前Json");
                    return;
                }
                LogUtils.log("上传的文件key", body.body.get(0).key);
                final Map<String, String> params = new HashMap<>();
                params.put("x:uid", userUid + "");
                params.put("x:path", body.body.get(0).key);
                LogUtils.log("uid", userUid + "");
                LogUtils.log("path", body.body.get(0).key);
                UploadOptions options = new UploadOptions(params, null, false, null, null);
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(file, body.body.get(0).key, body.body.get(0).token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtils.log("key=", key);
                        LogUtils.log("qiniu=", info.toString());
                        if (response != null) {
                            UploadPictureInfo uploadInfo = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);

                            // The reply counts as a success when it carries a key or a height, and
                            // its accessoryId is then recorded.
                            if (!TextUtils.isEmpty(uploadInfo.key) || !TextUtils.isEmpty(uploadInfo.height)) {
                                uploadedFiles.add(file);
                                int accessoryId = uploadInfo.accessoryId;
                                accessoryIds.add(accessoryId);
                                LogUtils.log("msg", "图上传成功");
                                // Every successful completion reaches this check, but only the one
                                // that brings the id count level with selectedPhotos sends message
                                // 8. With three photos, the third success triggers the post.
                                if (accessoryIds.size() == selectedPhotos.size()) {
                                    uiHandler.sendEmptyMessage(8);
                                    uploadDone = true;
                                }
                            }
                        } else {
                            LogUtils.log("msg", "qiniu图上传失败");
                            progressHelper.dismiss();
                        }
                        // Incremented on every completion, success or failure. uiHandler logs the
                        // value and resets it.
                        SpecValueMap.count++;
                    }
                }, options);
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("onError", ex.getMessage());
                ToastUtils.show(App.getContext(), msg);
                progressHelper.dismiss();
            }

        });
    }

    /**
     * Encodes a value for a query string: "a b&c" becomes "a+b%26c". Java always supports UTF-8,
     * so the fallback that returns the raw value is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Deletes only the compressed copies recorded by uploadImage; the photos the user picked stay
     * untouched. uiHandler calls it right after postByType has started the request.
     */
    private void deleteUploadedFiles() {
        if (uploadedFiles != null && uploadedFiles.size() != 0) {
            for (int i = 0; i < uploadedFiles.size(); i++) {
                uploadedFiles.get(i).delete();
            }
        }
    }
}
