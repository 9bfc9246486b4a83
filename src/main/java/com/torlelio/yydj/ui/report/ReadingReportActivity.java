/*
 * Lets a user fill in a report from a server-supplied sheet of reason tags and question tags, plus
 * a note and photos, either as a new report or as a resubmission of a rejected one. On create it
 * fetches the tag sheet and builds the two tag layouts and the photo grid. When the intent's
 * isAgain flag is set, it also fetches the earlier report and pre-selects its tags, note and
 * photos. A new report is gathered into reportInfo and handed to ReportSubmitActivity. A
 * resubmission compresses and uploads each local photo (upload token first, then Qiniu) and
 * collects the returned accessory ids; once all have arrived, message 8 makes the handler send one
 * update request carrying tag ids, new ids and old ids. photoList is shared with PhotoGridAdapter
 * and ends with an Integer 1 entry that inserts are placed before.
 */
package com.torlelio.yydj.ui.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.adapter.PhotoGridAdapter;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventReportList;
import com.torlelio.yydj.info.LibSheetInfo;
import com.torlelio.yydj.info.ReportInfo;
import com.torlelio.yydj.info.ReportReviewAdminInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.PhotoPickerDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CommonEditText;
import com.torlelio.yydj.view.flowlayout.FlowLayout;
import com.torlelio.yydj.view.flowlayout.TagAdapter;
import com.torlelio.yydj.view.flowlayout.TagFlowLayout;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class ReadingReportActivity extends BaseActivity {

    /**
     * Request code for ReportSubmitActivity; onActivityResult finishes this screen when that
     * result is OK and carries isFinish true.
     */
    private static final int REQUEST_SUBMIT = 11;
    private PhotoGridAdapter photoAdapter;
    private GridView gridView;
    private TextView titleView;//标题
    private ImageView backView;//返回
    private ImageView shareView;//分享
    private TagFlowLayout reasonFlowLayout;//标签布局
    private TagFlowLayout questionFlowLayout;//标签布局
    private CommonEditText editText;       //输入内容
    private Button submitButton;
    private ReportInfo reportInfo;
    /**
     * Mixed list of String entries (local paths or server URLs) plus the Integer 1 entry kept
     * last; PhotoGridAdapter is built from it and getPhotoList hands it out.
     */
    private List<Object> photoList = new ArrayList();
    /**
     * Compressed files whose Qiniu upload completed; deleteUploadedFiles removes them from disk
     * after the resubmission request starts.
     */
    private List<File> uploadedFiles = new ArrayList();
    LoadingDialog loadingDialog;
    /**
     * Accessory ids returned by completed uploads in this resubmission; when their count equals
     * reportInfo.photos.size() every local photo is uploaded.
     */
    List<Integer> uploadedIds = new ArrayList();
    private ScrollView scrollView;
    LibSheetInfo libSheetInfo;
    public static final int MAX_PHOTOS = 9;
    private TextView textCountView;
    LinearLayout rejectLayout;
    TextView rejectMsgView;
    boolean isAgain;
    String errMsg;
    String reportId;
    /**
     * Index sent back in EventReportList after a successful resubmission; -1 when the intent has
     * no position extra.
     */
    private int position = -1;
    TagAdapter<LibSheetInfo.LibrBean> reasonAdapter;
    TagAdapter<LibSheetInfo.LibqBean> questionAdapter;
    boolean isList;
    /**
     * Set once the content has been scrolled for the current keyboard opening and reset when the
     * keyboard hides, so each opening scrolls once.
     */
    boolean keyboardScrolled = false;
    /**
     * Parallel to oldPhotoUrls: index i of both lists describes the same server photo of the
     * earlier report.
     */
    List<Integer> oldAccessoryIds = new ArrayList();
    /**
     * removePhoto uses a photoList index into this list and oldAccessoryIds, which lines up while
     * server photos occupy the leading positions of photoList, as fillReport and onActivityResult
     * place them.
     */
    List<String> oldPhotoUrls = new ArrayList();
    /**
     * Tag ids from the earlier report; fillReport matches them against the sheet's mid strings to
     * find which tag indexes to pre-select.
     */
    List<Integer> reasonIds = new ArrayList();
    List<Integer> questionIds = new ArrayList();
    /**
     * Created on the activity's thread, so handleMessage runs on the main thread even when message
     * 8 is sent from an upload callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    LogUtils.log("发送==", "报告");
                    // resubmitReport only starts an asynchronous request, so the compressed files
                    // are deleted while that request is in flight; the URL already holds the
                    // accessory ids, not the files.
                    resubmitReport();
                    deleteUploadedFiles();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: loadLabels shows the loading dialog it creates, and
        // initListener attaches to the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_report);
        initView();
        loadLabels();
        initListener();
    }

    /**
     * Fetches the tag sheet. initData runs only when parsing succeeds; on failure the tags and
     * grid stay unset, the form stays hidden, and the dialog is dismissed either way.
     */
    private void loadLabels() {
        loadingDialog.show();
        HttpUtils.get(this, "https://app.example/json/libSheetInfo.htm", new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("报告标签result", result);
                libSheetInfo = JsonUtils.parseJsonToBean(result, LibSheetInfo.class);
                if (libSheetInfo != null) {
                    initData();
                } else {
                    LogUtils.log("报告标签", "Json解析失败");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String reason) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Reads the intent extras that choose between a new report and a resubmission, then looks up
     * the views.
     */
    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        isAgain = this.getIntent().getBooleanExtra("isAgain", false);
        reportId = this.getIntent().getStringExtra("id");
        errMsg = this.getIntent().getStringExtra("err");
        position = this.getIntent().getIntExtra("position", -1);
        isList = this.getIntent().getBooleanExtra("isList", false);
        LogUtils.log("重新提交isAgain", "" + isAgain);
        LogUtils.log("重新提交isAgain", "" + isAgain);
        LogUtils.log("重新提交ID", reportId);
        LogUtils.log("重新提交position", "" + position);
        // The label and photo lists are created empty here so the submit path can clear and append
        // to them without null checks.
        reportInfo = new ReportInfo();
        reportInfo.labels1 = new ArrayList<String>();
        reportInfo.labels2 = new ArrayList<String>();
        reportInfo.labels1ID = new ArrayList<String>();
        reportInfo.labels2ID = new ArrayList<String>();
        reportInfo.photos = new ArrayList<String>();
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("解读报告");
        gridView = (GridView) findView(R.id.grid_view);
        backView = (ImageView) findView(R.id.im_fanhui);
        shareView = (ImageView) findView(R.id.im_share);
        reasonFlowLayout = (TagFlowLayout) findView(R.id.id_fl_label1);
        questionFlowLayout = (TagFlowLayout) findView(R.id.id_fl_label2);
        editText = (CommonEditText) findView(R.id.id_common_et);
        // Caps the note at 140 characters; the text listener mirrors the current length into
        // textCountView.
        InputFilter[] filters = {new InputFilter.LengthFilter(140)};
        editText.setFilters(filters);
        editText.setHint("请补充说明");
        submitButton = (Button) findView(R.id.id_btn_submit_record);
        scrollView = (ScrollView) findView(R.id.id_sv_report);
        // Hidden until the data is ready: initData shows it for a new report, fillReport for a
        // resubmission.
        scrollView.setVisibility(View.GONE);

        rejectLayout = (LinearLayout) findView(R.id.ll_bohui);
        rejectMsgView = (TextView) findView(R.id.tv_msg);
        shareView.setImageResource(R.drawable.report_top_icon2x);
        shareView.setVisibility(View.VISIBLE);
        textCountView = (TextView) findView(R.id.tv_num);

        gridView.setNumColumns(3);
        // The rejection banner with the server's message is shown only when resubmitting.
        if (isAgain) {
            rejectLayout.setVisibility(View.VISIBLE);
            rejectMsgView.setText(errMsg);
        } else {
            rejectLayout.setVisibility(View.GONE);
        }
    }

    public List<Object> getPhotoList() {
        return photoList;
    }

    /**
     * For a new report, reportInfo.photos is trimmed at the same index as photoList. That works
     * because both receive the same picks in the same order and the list has no placeholder. For a
     * resubmission only server URLs (strings containing "http") are also dropped from the old
     * lists. Example: photoList [u0, u1, /sd/a.jpg, 1] with removePhoto(1) drops u1 and its id at
     * index 1.
     */
    public void removePhoto(int pos) {
        if (!isAgain) {
            reportInfo.photos.remove(pos);
        } else {
            if (photoList.get(pos) instanceof String && ((String) photoList.get(pos)).contains("http")) {
                LogUtils.log("删除缓存的图片ID", "" + String.valueOf(oldAccessoryIds.get(pos)));
                oldAccessoryIds.remove(pos);
                oldPhotoUrls.remove(pos);
            }
        }
        photoList.remove(pos);
    }

    /**
     * Leaves only the Integer 1 entry, so later inserts at size()-1 land before it.
     */
    public void resetPhotoList() {
        photoList.clear();
        photoList.add(1);
    }

    /**
     * 刷新页面初始化
     */
    private void initData() {
        Sample();
        photoList.add(1);
        photoAdapter = new PhotoGridAdapter(this, photoList);
        gridView.setAdapter(photoAdapter);
        submitButton.setVisibility(View.VISIBLE);
        // The picker opens automatically only for a new report, and only while the "isGou"
        // preference is not true.
        if (!SpUtils.getBoolean("isGou", false, App.getContext()) && !isAgain) {
            showPhotoPicker();
        }
        if (isAgain) {
            loadReportDetail();
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标签
     */
    private void Sample() {
        reasonAdapter = new TagAdapter<LibSheetInfo.LibrBean>(libSheetInfo.body.get(0).libr) {
            @Override
            public View getView(FlowLayout parent, int position, LibSheetInfo.LibrBean s) {
                TextView tv = (TextView) View.inflate(ReadingReportActivity.this, R.layout.report_reason_item, null);
                tv.setText(s.name);
                return tv;
            }
        };
        reasonFlowLayout.setAdapter(reasonAdapter);
        questionAdapter = new TagAdapter<LibSheetInfo.LibqBean>(libSheetInfo.body.get(0).libq) {
            @Override
            public View getView(FlowLayout parent, int position, LibSheetInfo.LibqBean s) {
                TextView tv = (TextView) View.inflate(ReadingReportActivity.this, R.layout.report_reason_item, null);
                tv.setText(s.name);
                return tv;
            }
        };
        questionFlowLayout.setAdapter(questionAdapter);
    }

    /**
     * Wires keyboard tracking, back, submit, the picker icon and the character counter.
     */
    private void initListener() {
        //键盘监听
        final View view = findViewById(R.id.id_ll_report);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //键盘的高度=整个屏幕的高度-应用可以显示的高度  
                int rootInvisibleHeight = view.getRootView().getHeight() - view.getHeight();
                LogUtils.log("initListener", "" + rootInvisibleHeight);
                if (rootInvisibleHeight > DensityUtils.dp2px(ReadingReportActivity.this, 200.0F)) {//软键盘弹出来的时候    
                    LogUtils.log("initListener", "键盘打开了" + view.getHeight());
                    if (!keyboardScrolled) {
                        //滚动内容，避免被键盘遮挡
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                keyboardScrolled = true;
                                scrollView.smoothScrollBy(0, DensityUtils.dp2px(ReadingReportActivity.this, view.getHeight()));
                            }
                        }, 11L);
                    }
                } else {//软键盘隐藏的时候    
                    keyboardScrolled = false;
                    LogUtils.log("initListener", "键盘关闭了");
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A submit does nothing until the tag sheet has loaded, then splits on isAgain.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (libSheetInfo != null) {
                    if (isAgain) {
                        LogUtils.log("备注==", "重新提交");
                        // A resubmission needs at least one photo from any source: a local pick,
                        // an uploaded id or a kept server photo.
                        if (reportInfo.photos.size() == 0 && uploadedIds.size() == 0 && oldAccessoryIds.size() == 0) {
                            ToastUtils.show(App.getContext(), "至少上传一张图片");
                        } else {
                            // Both lists are rebuilt from photoList so repeated taps do not
                            // double-count; the upload callbacks compare their sizes to decide
                            // when to send message 8.
                            reportInfo.photos.clear();
                            uploadedIds.clear();
                            for (Object list : photoList) {
                                // Strings without "http" are treated as local paths: each is
                                // compressed with a 1024 argument under a random name and uploaded
                                // on its own.
                                if (list instanceof String && !((String) list).contains("http")) {
                                    LogUtils.log("图片==", list.toString());
                                    //存入list
                                    reportInfo.photos.add(list.toString());
                                    //压缩
                                    File file1 = ImageLoader.compress(list.toString(), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                                    // 上传图片
                                    uploadPhoto(file1);
                                }
                            }
                            // With no local photos there is nothing to wait for, so message 8 is
                            // sent at once; otherwise the last upload callback sends it. Tag
                            // checks happen later, in resubmitReport.
                            if (reportInfo.photos.size() == 0) {
                                handler.sendEmptyMessage(8);
                            }
                        }
                    } else {
                        //备注
                        String bz = editText.getText().toString();
                        // sheet_scale is copied from the sheet so ReportSubmitActivity receives it
                        // with the report.
                        reportInfo.bz = bz;
                        reportInfo.sheet_scale = libSheetInfo.body.get(0).sheet_scale;
                        LogUtils.log("备注==", bz);
                        LogUtils.log("价钱==", reportInfo.sheet_scale);
                        Set<Integer> selectedList = reasonFlowLayout.getSelectedList();
                        Set<Integer> selectedList1 = questionFlowLayout.getSelectedList();
                        //清空数据
                        reportInfo.labels1.clear();
                        reportInfo.labels2.clear();
                        reportInfo.labels1ID.clear();
                        reportInfo.labels2ID.clear();
                        reportInfo.photos.clear();
                        //选中的标签1
                        for (Integer i : selectedList) {
                            LogUtils.log("lanel1==", i.toString());
                            LogUtils.log("原因==", libSheetInfo.body.get(0).libr.get(i).name);
                            LogUtils.log("原因==", libSheetInfo.body.get(0).libr.get(i).mid);
                            reportInfo.labels1.add(libSheetInfo.body.get(0).libr.get(i).name);
                            reportInfo.labels1ID.add(libSheetInfo.body.get(0).libr.get(i).mid);
                        }
                        //选中的标签2
                        for (Integer i : selectedList1) {
                            LogUtils.log("lanel2==", i.toString());
                            LogUtils.log("问题==", libSheetInfo.body.get(0).libq.get(i).name);
                            LogUtils.log("问题==", libSheetInfo.body.get(0).libq.get(i).mid);
                            reportInfo.labels2.add(libSheetInfo.body.get(0).libq.get(i).name);
                            reportInfo.labels2ID.add(libSheetInfo.body.get(0).libq.get(i).mid);
                        }

                        for (Object list : photoList) {
                            // Only Strings are taken, which leaves out the Integer 1 entry.
                            if (list instanceof String) {
                                LogUtils.log("图片==", list.toString());
                                //存入list
                                reportInfo.photos.add(list.toString());
                            }
                        }
                        // Checked in order photos, reasons, questions; the first empty one shows
                        // its toast and nothing is submitted.
                        if (reportInfo.photos != null && reportInfo.photos.size() != 0) {
                            if (reportInfo.labels1 != null && reportInfo.labels1.size() != 0) {
                                if (reportInfo.labels2 != null && reportInfo.labels2.size() != 0) {
                                    Intent intent = new Intent(ReadingReportActivity.this, ReportSubmitActivity.class);
                                    intent.putExtra("reportInfo", reportInfo);
                                    intent.putExtra("isList", isList);
                                    startActivityForResult(intent, REQUEST_SUBMIT);
                                } else {
                                    ToastUtils.show(App.getContext(), "至少选择一个关注的点");
                                }
                            } else {
                                ToastUtils.show(App.getContext(), "至少选择一个解读原因");
                            }
                        } else {
                            ToastUtils.show(App.getContext(), "至少上传一张图片");
                        }
                    }
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("msg ", "说明");
                // The icon at the top right opens the photo picker dialog at any time.
                showPhotoPicker();
            }
        });
        //文字改变
        editText.setOnTextChaged(new CommonEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                // Shows the raw length, at most 140 because of the length filter.
                textCountView.setText(s.length() + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled picker or submit screen changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SUBMIT) {
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                if (isFinish) {
                    ReadingReportActivity.this.finish();
                }
            } else if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
                //Image Path list
                List<String> photos = null;
                if (data != null) {
                    LogUtils.log("photos=", "photos==null___" + requestCode);
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // The returned list replaces all earlier local picks: photoList is reset first,
                // and if photos is null only the placeholder remains.
                resetPhotoList();
                if (photos != null) {
                    LogUtils.log("photos.size()=", "" + photos.size());
                    if (isAgain) {
                        // For a resubmission, results other than 666 first put the kept server
                        // URLs back ahead of the placeholder, skipping any already present.
                        if (requestCode != 666) {
                            for (int j = 0; j < oldPhotoUrls.size(); j++) {
                                if (!photoList.contains(oldPhotoUrls.get(j))) {
                                    photoList.add(photoList.size() - 1, oldPhotoUrls.get(j));
                                }
                            }
                        }

                    }
                    // Example: oldPhotoUrls [u0] and photos [p1, p2] from request 233 give
                    // photoList [u0, p1, p2, 1].
                    photoList.addAll(photoList.size() - 1, photos);
                    // Appended, not reset, so reportInfo.photos can hold earlier picks; the submit
                    // path rebuilds it from photoList before use.
                    reportInfo.photos.addAll(photos);
                }
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showPhotoPicker() {
        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog(this);
        photoPickerDialog.show();
    }

    /**
     * 重新提交拿数据
     */
    private void loadReportDetail() {
        loadingDialog.show();
        HttpUtils.get(this, "https://app.example/json/libSheet.htm?id=" + reportId, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("我的解读报告回填", result);
                ReportReviewAdminInfo bean = JsonUtils.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (bean != null) {
                    fillReport(bean);
                } else {
                    LogUtils.log("我的解读报告详情", "Json解析出错");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String reason) {
                loadingDialog.dismiss();
            }
        });


    }

    /**
     * 回填数据
     */
    private void fillReport(ReportReviewAdminInfo bean) {
        // Puts the saved note back and moves the cursor to its end.
        String bz = bean.body.get(0).bz;
        editText.setText(bz);
        editText.setSelection(bz.length());
        ArrayList<ReportReviewAdminInfo.AccessoryBean> accessory = bean.body.get(0).accessory;
        // The server photos fill the parallel id and URL lists in the same order and go into
        // photoList ahead of the placeholder, so their indexes match the old lists.
        resetPhotoList();//赋初始化图片
        oldPhotoUrls.clear();
        oldAccessoryIds.clear();
        for (int i = 0; i < accessory.size(); i++) {
            oldAccessoryIds.add(accessory.get(i).id);
            oldPhotoUrls.add(oldPhotoUrls.size(), accessory.get(i).url);
            LogUtils.log("回填图片ID", "" + accessory.get(i).id);
            LogUtils.log("回填图片", accessory.get(i).url);
            photoList.add(photoList.size() - 1, accessory.get(i).url);
        }
        photoAdapter.notifyDataSetChanged();
        List<ReportReviewAdminInfo.LibqBean> libq = bean.body.get(0).libq;
        List<ReportReviewAdminInfo.LibrBean> libr = bean.body.get(0).libr;
        //添加进去
        for (int i = 0; i < libr.size(); i++) {
            reasonIds.add(libr.get(i).id);
        }
        for (int j = 0; j < libq.size(); j++) {
            questionIds.add(libq.get(j).id);
        }
        Set<Integer> selectedReasonIndexes = new HashSet<Integer>();
        Set<Integer> selectedQuestionIndexes = new HashSet<Integer>();
//               遍历
        for (int i = 0; i < reasonIds.size(); i++) {
            String string = reasonIds.get(i).toString();
            for (int j = 0; j < libSheetInfo.body.get(0).libr.size(); j++) {
                if (libSheetInfo.body.get(0).libr.get(j).mid.equals(string)) {
//                                    标签索引
                    selectedReasonIndexes.add(j);
                    break;
                }
            }
        }
        for (int i = 0; i < questionIds.size(); i++) {
            String string = questionIds.get(i).toString();
            for (int j = 0; j < libSheetInfo.body.get(0).libq.size(); j++) {
                if (libSheetInfo.body.get(0).libq.get(j).mid.equals(string)) {
//                                    标签索引
                    selectedQuestionIndexes.add(j);
                    break;
                }
            }
        }
        // setSelected stores the indexes and notifyDataChanged redraws the tags so the selection
        // shows.
        reasonAdapter.setSelected(selectedReasonIndexes);
        questionAdapter.setSelected(selectedQuestionIndexes);
        reasonAdapter.notifyDataChanged();
        questionAdapter.notifyDataChanged();
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 上传图片
     */
    public void uploadPhoto(final File file) {
        long uid = SpUtils.getLong("uid", 0, App.getContext());
        // The suffix sent to the server is the text after the last dot, e.g. jpg for
        // image<uuid>.jpg; a name without a dot is sent whole.
        int index = file.getName().lastIndexOf(".");
        String substring = file.getName().substring(index + 1);
        String url = "https://app.example/json/getAppImagesUpToken.htm?buffix=" + substring + "&func=commentImg";
        LogUtils.log("传图片3前url", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("传图片3前result", result);
                final UploadTokenInfo bean = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (bean == null) {
                    LogUtils.log(" Json解释失败", "传图片2前Json");
                } else {
                    LogUtils.log("上传的文件key", bean.body.get(0).key);
                    // Qiniu custom variables carry the "x:" prefix; they pass the user id (0 if
                    // none is stored) and the target key along with the upload.
                    Map<String, String> customParams = new HashMap<>();
                    customParams.put("x:uid", uid + "");
                    customParams.put("x:path", bean.body.get(0).key);
                    LogUtils.log("uid", uid + "");
                    LogUtils.log("path", bean.body.get(0).key);
                    UploadOptions opts = new UploadOptions(customParams, null, false, null, null);
                    //上传七牛
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, bean.body.get(0).key,
                            bean.body.get(0).token,             //服务器获取的TOKEN
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject res) {
                                    LogUtils.log("key=", key);
                                    LogUtils.log("qiniu=", info.toString());
                                    // With a null response nothing is recorded, so uploadedIds
                                    // stays short and this callback does not send message 8.
                                    if (res != null) {
                                        UploadPictureInfo bean1 = JsonUtils.parseJsonToBean(res.toString(), UploadPictureInfo.class);
                                        // Counted as stored when the response has a key or a
                                        // height; its accessoryId is what resubmitReport sends.
                                        if (!TextUtils.isEmpty(bean1.key) || !TextUtils.isEmpty(bean1.height)) {
                                            //保存之后删除文件
                                            uploadedFiles.add(file);
                                            //图片上传成功,把ID存入
                                            int accessoryId = bean1.accessoryId;
                                            uploadedIds.add(accessoryId);
                                            LogUtils.log("msg", "图上传成功");

                                            // Example: with three local photos, the third
                                            // successful completion brings uploadedIds to 3,
                                            // matching reportInfo.photos, and sends message 8
                                            // once.
                                            if ((uploadedIds.size()) == reportInfo.photos.size()) {
                                                handler.sendEmptyMessage(8);
                                            }
                                        }
                                    } else {
                                        LogUtils.log("msg", "qiniu图上传失败");
                                    }
                                }
                            }, opts);
                }
            }

            @Override
            public void onError(Exception e, String reason) {
                // A failed token request shows the server's reason and dismisses the loading
                // dialog.
                LogUtils.log("onError", e.getMessage());
                ToastUtils.show(App.getContext(), reason);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Deletes each uploaded file now, then again 100 ms later through a new File with the same
     * absolute path. uploadedFiles itself is not cleared.
     */
    private void deleteUploadedFiles() {
        if (uploadedFiles != null && uploadedFiles.size() != 0) {
            for (int i = 0; i < uploadedFiles.size(); i++) {
                uploadedFiles.get(i).delete();
                final File file = new File(uploadedFiles.get(i).getAbsolutePath());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        file.delete();
                    }
                }, 100L);
            }
        }
    }

    /**
     * 重新提交报告
     */
    private void resubmitReport() {
        String bz = editText.getText().toString();
        // The note text is encoded before it goes into the query string.
        String url = "https://app.example/json/updateLibSheet.htm?id=" + reportId + "&bz=" + Uri.encode(bz);
//      选中的标签1
        Set<Integer> selectedList = reasonFlowLayout.getSelectedList();
        Set<Integer> selectedList1 = questionFlowLayout.getSelectedList();
//      阅读原因或者关心的健康问题为空  不可提交
        if (selectedList.size() != 0) {
            if (selectedList1.size() != 0) {
                //选中的标签1
                for (Integer i : selectedList) {
                    LogUtils.log("lanel1==", i.toString());
                    LogUtils.log("原因==", libSheetInfo.body.get(0).libr.get(i).name);
                    LogUtils.log("原因==", libSheetInfo.body.get(0).libr.get(i).mid);
                    // One libr parameter per selected reason mid and one libq per question mid,
                    // e.g. id=R&bz=..&libr=3&libq=7.
                    url = url + "&libr=" + libSheetInfo.body.get(0).libr.get(i).mid;
                }
                //选中的标签2
                for (Integer i : selectedList1) {
                    LogUtils.log("lanel2==", i.toString());
                    LogUtils.log("问题==", libSheetInfo.body.get(0).libq.get(i).name);
                    LogUtils.log("问题==", libSheetInfo.body.get(0).libq.get(i).mid);
                    url = url + "&libq=" + libSheetInfo.body.get(0).libq.get(i).mid;
                }
                // New accessory ids go in first, then the kept server ids, each as a repeated
                // accessorys parameter.
                Iterator<Integer> iterator = uploadedIds.iterator();
                while (iterator.hasNext()) {
                    url = url + "&accessorys=" + iterator.next();
                }
                Iterator<Integer> id = oldAccessoryIds.iterator();
                while (id.hasNext()) {
                    url = url + "&accessorys=" + id.next();
                }
                LogUtils.log("重新提交url", url);
                loadingDialog.show();
                HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("重新提交result", result);
                        SimpleInfo bean = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                        if (bean != null) {
                            // Status "1" counts as success: it shows the message, posts
                            // EventReportList with "Refresh", 20 and position, then closes; any
                            // other status only shows the message.
                            if (bean.status.equals("1")) {
                                ToastUtils.show(App.getContext(), bean.msg);
                                EventBus.getDefault().post(new EventReportList("Refresh", 20, position));
                                finish();
                            } else {
                                ToastUtils.show(App.getContext(), bean.msg);
                            }
                        } else {
                            LogUtils.log("重新提交", "Json出错");
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String reason) {
                        loadingDialog.dismiss();
                    }
                });
            } else {
                ToastUtils.show(App.getContext(), "至少选择一个关心的健康问题");
            }
        } else {
            ToastUtils.show(App.getContext(), "至少选择一个解读原因");
        }
    }
}
