/*
 * Previews a report passed in the intent, lets the user pick WeChat payment (type 1) or a code
 * (type 6), and submits it. Tapping pay compresses every photo, fetches an upload token for each
 * file, uploads it to Qiniu and collects the returned accessory ids. When the id count reaches the
 * photo count, handler message 8 submits the report with labels and ids and then deletes the
 * uploaded files. The server reply either starts WeChat payment, whose result arrives later as an
 * EventBus FirstEvent, or shows the success dialog at once. payType, accessoryIds,
 * compressedFiles, payNum and loadingDialog are shared across these asynchronous callbacks.
 */
package com.torlelio.yydj.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.adapter.ImageGridAdapter;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.EventReportList;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.ReportInfo;
import com.torlelio.yydj.info.ReportPayInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.utils.PaySuccessDialog;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.flowlayout.FlowLayout;
import com.torlelio.yydj.view.flowlayout.TagFlowLayout;
import com.torlelio.yydj.view.flowlayout.TagAdapter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 报告提交界面
 */
public class ReportSubmitActivity extends BaseActivity {

    private ImageView backButton;

    private TagFlowLayout labelFlow1;
    private TagFlowLayout labelFlow2;
    private TextView remarkText;
    private TextView priceText;
    private LinearLayout editLayout;
    private LinearLayout payLayout;

    /**
     * Read from the intent in initViews; when it is null the whole screen stays hidden and no
     * upload can start.
     */
    private ReportInfo reportInfo;
    private ImageGridAdapter photoAdapter;
    private GridView photoGrid;
    private TextView titleText;

    ScrollView reportScroll;//整个布局
    private RelativeLayout wxLayout;//微信布局
    private RelativeLayout codeLayout;//拼邮码布局
    View remarkLine;//备注下的横线
    LoadingDialog loadingDialog;//加载弹窗
    LinearLayout remarkLayout;//备注布局
    ImageView codeCheckIcon;//拼邮码的单选图标

    LinearLayout buttonLayout;
    /**
     * Filled from the Qiniu upload callbacks in the order they complete, not in photo order, and
     * compared against the photo count to decide when to submit.
     */
    public ArrayList<Integer> accessoryIds = new ArrayList<>();//上传图片的返回id
    /**
     * Only files whose upload succeeded are added here, so deleteTempFiles removes just those
     * after submission.
     */
    private List<File> compressedFiles = new ArrayList<>();//压缩图片列表

    ImageView wxCheckIcon; //微信单选图标
    private RelativeLayout codeInputLayout;//拼邮码布局
    EditText codeInput;//拼邮码输入框

    /**
     * Also chooses which URL branch submitReport builds and whether the code field must be
     * non-empty before uploading.
     */
    private int payType = 1;//1 微信 6 拼邮码(默认微信支付)
    /**
     * Decides in the success dialog whether the read button opens MyInterpretationReportActivity
     * or only returns to the caller.
     */
    boolean isList;
    /**
     * Set from the submission reply and read again when the WeChat result event arrives, so it
     * must be stored before payment starts.
     */
    private int payNum = 0;
    private String sign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_submit);

        // initViews must run first because it reads reportInfo and finds the views that initData
        // and initListeners use.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        // Registering here lets onEventMainThread receive the WeChat payment result; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        reportInfo = getIntent().getParcelableExtra("reportInfo");
        isList = getIntent().getBooleanExtra("isList", false);
        sign = getIntent().getStringExtra("sign");
        LogUtils.debug("isList==", isList + "");

        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("报告提交");
        photoGrid = (GridView) findView(R.id.grid_view);
        backButton = (ImageView) findView(R.id.im_fanhui);
        labelFlow1 = (TagFlowLayout) findView(R.id.id_fl_label1);
        labelFlow2 = (TagFlowLayout) findView(R.id.id_fl_label2);
        remarkText = (TextView) findView(R.id.tv_bz);
        priceText = (TextView) findView(R.id.tv_price);
        editLayout = (LinearLayout) findView(R.id.ll_xiugai);
        payLayout = (LinearLayout) findView(R.id.ll_zhifu);

        codeInputLayout = (RelativeLayout) findView(R.id.rl_et_code);
        codeCheckIcon = (ImageView) findView(R.id.im_code_x);
        wxCheckIcon = (ImageView) findView(R.id.im_wxx);
        codeInput = (EditText) findView(R.id.et_code);

        remarkLayout = (LinearLayout) findView(R.id.ll_bz);
        codeLayout = (RelativeLayout) findView(R.id.rl_code);
        wxLayout = (RelativeLayout) findView(R.id.rl_wx);
        buttonLayout = (LinearLayout) findView(R.id.ll_btn);

        reportScroll = (ScrollView) findView(R.id.id_sv_report);
        remarkLine = findView(R.id.line_bz);
        // Kept hidden until initData confirms a report was passed in.
        reportScroll.setVisibility(View.GONE);

    }


    private void initData() {
        // With no reportInfo the scroll view and buttons stay hidden, so nothing can be paid or
        // uploaded.
        if (null != reportInfo) {
            bindReportInfo();//绑定报告信息
            // The same photos list is compressed and uploaded later, so its size is the target
            // count for accessoryIds.
            photoAdapter = new ImageGridAdapter(this, reportInfo.photos);
            photoGrid.setAdapter(photoAdapter);
            buttonLayout.setVisibility(View.VISIBLE);
            reportScroll.setVisibility(View.VISIBLE);
        }
    }

    //绑定预览报告
    private void bindReportInfo() {
        // sheet_scale is shown as the price and also sent unchanged as the price parameter on
        // submission.
        priceText.setText("￥ " + reportInfo.sheet_scale);
        // A null or empty remark hides both the remark row and its divider line.
        if (TextUtils.isEmpty(reportInfo.bz)) {
            remarkLine.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            remarkText.setText("");
        } else {
            remarkLine.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(reportInfo.bz);
        }
        // Only the label texts are shown; the matching ids in labels1ID and labels2ID are what
        // submitReport sends.
        labelFlow1.setAdapter(new TagAdapter<String>(reportInfo.labels1) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        });
        labelFlow2.setAdapter(new TagAdapter<String>(reportInfo.labels2) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Editing returns to the previous screen by finishing this one, with a slide animation.
        editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug("msg", "修改");
                finish();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        payLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug("msg", "上传");
                String fuCode = codeInput.getText().toString();
                // The code is required only for payment type 6; for WeChat the field content is
                // ignored.
                if (payType == 6 && TextUtils.isEmpty(fuCode)) {
                    ToastUtils.show(App.getContext(), "邀请码不能为空");
                    return;
                }

                // Uploading drives the rest of the flow: submission starts only after every photo
                // has uploaded.
                uploadPictures();
            }
        });
        codeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//拼邮码

                // Acts only on a real switch, so tapping the already selected option changes
                // nothing.
                if (payType != 6) {
                    codeInputLayout.setVisibility(View.VISIBLE);
                    payType = 6;
                    codeCheckIcon.setImageResource(R.drawable.report_xuanze2x);
                    wxCheckIcon.setImageResource(R.drawable.report_weixuan2x);
                    //打开键盘
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LogUtils.debug("msg", "打开键盘");
                            // 打开键盘
                            codeInput.requestFocus();
                            InputMethodManager imm = (InputMethodManager) codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            reportScroll.smoothScrollBy(0, DensityUtils.dp2px(ReportSubmitActivity.this, reportScroll.getHeight()));
                        }
                    }, 50);


                }
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Switching back to WeChat hides the code input and, after a short delay, the
                // keyboard.
                if (payType != 1) {
                    codeInputLayout.setVisibility(View.GONE);
                    payType = 1;
                    codeCheckIcon.setImageResource(R.drawable.report_weixuan2x);
                    wxCheckIcon.setImageResource(R.drawable.report_xuanze2x);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LogUtils.debug("msg", "关闭键盘");
                            KeyboardUtils.hideSoftInput(ReportSubmitActivity.this);
                        }
                    }, 11);
                }
            }
        });

        final View reportLayout = findViewById(R.id.id_ll_report);

        reportLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // The difference is the space the keyboard and window decorations take;
                        // for example root 1920 px minus layout 1100 px gives 820, above the
                        // threshold if 200 dp converts to 600 px.
                        int heightDiff = reportLayout.getRootView().getHeight() - reportLayout.getHeight();
                        LogUtils.debug("initListener", "" + heightDiff);
                        if (heightDiff > DensityUtils.dp2px(ReportSubmitActivity.this, 200.0f)) { // 说明键盘是弹出状态
                            LogUtils.debug("initListener", "键盘打开了" + reportLayout.getHeight());
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Scrolls further down once the keyboard is open so the lower
                                    // part of the form stays reachable.
                                    reportScroll.smoothScrollBy(0, DensityUtils.dp2px(ReportSubmitActivity.this, reportLayout.getHeight()));
                                }
                            }, 11);

                        } else {
                            LogUtils.debug("initListener", "键盘关闭了");
                        }
                    }


                }

        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //压缩并上传报告图片
    private void uploadPictures() {
        // A null photo list only shows a toast; an empty list starts no upload, so message 8 is
        // never sent.
        if (null != reportInfo && null != reportInfo.photos) {
            // Both lists are cleared so a repeated pay tap counts ids from a fresh start.
            compressedFiles.clear();
            loadingDialog.show();
            accessoryIds.clear();//清除七牛返回数据
            for (int i = 0; i < reportInfo.photos.size(); i++) {
                // A random UUID gives each compressed copy its own file name.
                String temp = "image" + UUID.randomUUID().toString() + ".jpg";
                File mFile = ImageLoader.compress(reportInfo.photos.get(i), 1024, temp);
                // Each upload runs asynchronously, so the loop does not wait for any of them to
                // finish.
                uploadPicture(mFile);
            }
        } else {
            ToastUtils.show(App.getContext(), "没有图片");
        }
    }

    /**
     * 传图片给七牛
     */
    public void uploadPicture(final File uploadFile) {
        // Falls back to 0 when no uid is stored; the value is attached to the upload as a custom
        // parameter.
        final long uid = SpUtils.getLong("uid", 0, App.getContext());
        final String url1 = "https://reports.example/json/getAppImagesUpToken.htm?buffix="
                + uploadFile.getName().substring(uploadFile.getName().lastIndexOf(".") + 1) + "&func=commentImg";
        LogUtils.debug("传图片3前url", url1);
        HttpUtils.get(this, url1, new HttpUtils.HttpCallback() {


            @Override
            public void onSuccess(String result) {
                LogUtils.debug("传图片3前result", result);
                UploadTokenInfo tokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                // A reply that does not parse ends this file's upload and closes the loading
                // dialog.
                if (null == tokenInfo) {
                    LogUtils.debug(" Json解释失败", "传图片2前Json");
                    ToastUtils.show(App.getContext(), "图片上传失败");
                    loadingDialog.dismiss();
                    return;
                }
                //上传的文件key
                LogUtils.debug("上传的文件key", tokenInfo.body.get(0).key);
                // Qiniu custom variables must start with "x:"; they carry the uid and the storage
                // key along with the file.
                Map<String, String> maps = new HashMap<String, String>();  //传入上传用户的id和上传的path
                maps.put("x:uid", uid + "");
                maps.put("x:path", tokenInfo.body.get(0).key);
                LogUtils.debug("uid", uid + "");
                LogUtils.debug("path", tokenInfo.body.get(0).key);

                UploadOptions options = new UploadOptions(maps, null, false, null, null);

                UploadManager manager = new UploadManager();
                // The first body entry supplies both the storage key and the upload token for this
                // single file.
                manager.put(uploadFile, tokenInfo.body.get(0).key, tokenInfo.body.get(0).token, new UpCompletionHandler() {      //传入七牛的token
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        LogUtils.debug("key=", key);
                        LogUtils.debug("qiniu=", info.toString());
                        // An upload counts as successful only when the response parses and carries
                        // a non-empty key or height.
                        if (null != response) {
                            UploadPictureInfo pictureInfo = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                            if (null != pictureInfo && (!TextUtils.isEmpty(pictureInfo.key)
                                    || !TextUtils.isEmpty(pictureInfo.height))) {
                                compressedFiles.add(uploadFile);//上传成功后文件存储到集合
                                int accessoryId = pictureInfo.accessoryId;
                                accessoryIds.add(accessoryId);
                                LogUtils.debug("msg", "图上传成功");
                                // Fires exactly when the last expected upload succeeds. If any
                                // upload fails, the size never matches and the report is not sent;
                                // the failure closes the loading dialog.
                                if (accessoryIds.size() == reportInfo.photos.size()) {
                                    // Message 8 goes through the handler, so the submission runs
                                    // on the handler's looper rather than inside the upload
                                    // callback.
                                    handler.sendEmptyMessage(8);
                                }
                            } else {
                                LogUtils.debug("msg", "qiniu图上传失败");
                                ToastUtils.show(App.getContext(), "图片上传失败");
                                loadingDialog.dismiss();
                            }
                        } else {
                            LogUtils.debug("msg", "qiniu图上传失败");
                            ToastUtils.show(App.getContext(), "图片上传失败");
                            loadingDialog.dismiss();
                        }
                    }
                }, options);

            }

            @Override
            public void onError(Exception e, String msg) {

                // Closes the loading dialog for this file's token failure; uploads already running
                // for other photos continue.
                LogUtils.debug("onError", e.getMessage());
                ToastUtils.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 删除 temp 下的文件
     */
    private void deleteTempFiles() {
        // Nothing to delete when no upload has succeeded.
        if (null == compressedFiles) return;
        if (compressedFiles.size() == 0) return;
        for (int i = 0; i < compressedFiles.size(); i++) {
            // Each file is deleted now and again 100 ms later through the handler on a new File
            // built from the same path.
            compressedFiles.get(i).delete();
            final File toDeleteFile = new File(compressedFiles.get(i).getAbsolutePath());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toDeleteFile.delete();
                }
            }, 100);

        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity;
     * only message 8 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 8:
                    LogUtils.debug("发送==", "报告");
                    // The report is submitted before the files are deleted; by then they have been
                    // uploaded and the request only sends their ids.
                    submitReport();//发送报告
                    deleteTempFiles();//删除压缩完的图片
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };


    private void submitReport() {
        long uid = SpUtils.getLong("uid", 0, App.getContext());
        String fuCode = codeInput.getText().toString();
        String url = "";
        // The two URL variants differ only in payType and the fcode parameter, which is sent just
        // for code payment.
        if (payType == 6) {// 拼邮码支付
            url = KeyboardUtils.concat("https://reports.example/json/saveLibSheet.htm",
                    "?uid=", uid + "",
                    "&bz=", encodeParam(reportInfo.bz),
                    "&payType=6",
                    "&fcode=", encodeParam(fuCode),
                    "&price=", reportInfo.sheet_scale);
        } else {// 微信支付
            url = KeyboardUtils.concat("https://reports.example/json/saveLibSheet.htm",
                    "?uid=", uid + "",
                    "&bz=", encodeParam(reportInfo.bz),
                    "&payType=1",
                    "&price=", reportInfo.sheet_scale);
        }
        // Each label id becomes its own repeated parameter, for example ids "3" and "7" add
        // "&libr=3&libr=7".
        for (String id : reportInfo.labels1ID) {
            LogUtils.debug("原因lab1", id);
            url = url + "&libr=" + encodeParam(id);
        }
        for (String id : reportInfo.labels2ID) {
            LogUtils.debug("问题lab1", id);
            url = url + "&libq=" + encodeParam(id);
        }
        // Accessory ids are integers and are appended without encoding.
        for (Integer accId : accessoryIds) {
            LogUtils.debug("图片ID", accId + "");
            url = url + "&accessorys=" + accId;
        }
        LogUtils.debug("发送报告url=", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("发送报告result=", result);
                ReportPayInfo reportPayInfo = JsonUtils.parseJsonToBean(result, ReportPayInfo.class);
                // Status "1" means accepted; the first body entry then gives the report number,
                // whether payment is needed and the prepay id.
                if (null != reportPayInfo && reportPayInfo.status.equals("1")) {
                    payNum = reportPayInfo.body.get(0).num;
                    // When payment is needed the loading dialog stays open until the WeChat result
                    // event dismisses it.
                    if (reportPayInfo.body.get(0).need == 1) {//需要支付

                        payWithWeChat(reportPayInfo.body.get(0).prepay_id);
                    } else {//无需支付
                        loadingDialog.dismiss();
                        showPaySuccess(payNum);
                    }
                } else {
                    // On any other status the reply is parsed again as SimpleInfo only to show its
                    // message.
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                    if (null != simpleInfo) {
                        ToastUtils.show(App.getContext(), simpleInfo.msg);
                    }
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Null stays null; otherwise the value is form-encoded, so "a b&c" becomes "a+b%26c". UTF-8 is
     * always supported, so the fallback that returns the raw value does not occur in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 微信支付
     */
    private void payWithWeChat(String prepayId) {
        LogUtils.debug("msg", "微信支付");
        // Shows a toast and closes the loading dialog when the WeChat check fails.
        if (!ShareHelper.isWeChatInstalled(this)) {
            ToastUtils.show(App.getContext(), "请先安装微信");
            loadingDialog.dismiss();
        }
        // The manager is a shared instance and is initialised with this activity before the
        // payment request is sent.
        WxPayManager.getInstance().init(this);
        WxPayManager.getInstance().pay(prepayId);
    }

    /**
     * 接收到微信支付完成后的消息
     */
    public void onEventMainThread(FirstEvent data) {
        // Any payment event closes the loading dialog; the success dialog appears only when the
        // message is exactly the success text.
        loadingDialog.dismiss();
        if (!TextUtils.isEmpty(data.getMsg()) && "支付成功".equals(data.getMsg())) {
            showPaySuccess(payNum);
        }

    }

    private void showPaySuccess(int num) {
        final PaySuccessDialog dialog = new PaySuccessDialog(this, num);
        // Whatever clickHome is, this callback restarts MainActivity with label "one" and
        // FLAG_ACTIVITY_CLEAR_TOP, clearing activities above it, and then finishes this screen.
        dialog.setCallback(new PaySuccessDialog.PaySuccessCallback() {

            @Override
            public void onClose(boolean clickHome) {
                LogUtils.debug("是不是关闭了", clickHome + "");

                Intent intent = new Intent(ReportSubmitActivity.this, MainActivity.class);
                intent.putExtra("label", "one");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        dialog.homeButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                LogUtils.debug("msg", "返回首页");

                dialog.close(true);
                dialog.dismiss();
            }
        });
        // Posts a refresh event for the report list, opens the interpretation screen only when not
        // launched from the list, and returns RESULT_OK with isFinish so the caller can close too.
        dialog.readButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventReportList("Refresh", -1, -1));
                LogUtils.debug("msg", "解读进度");
                dialog.close(false);
                dialog.dismiss();
                if (!isList) {
                    Intent intent = new Intent(ReportSubmitActivity.this, MyInterpretationReportActivity.class);
                    startActivity(intent);

                }
                Intent data = getIntent();
                data.putExtra("isFinish", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so a finished activity no longer receives
        // payment events.
        EventBus.getDefault().unregister(this);
    }
}
