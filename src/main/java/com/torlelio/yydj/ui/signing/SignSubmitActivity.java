/*
 * Shows a sign-up application passed in through the launching Intent (a ReportInfo with photos,
 * two label lists and a remark, plus price and ids) and submits it with the chosen payment type.
 * On pay, each photo is compressed and uploaded to Qiniu with a freshly fetched token. Once every
 * photo's accessory id has come back, uiHandler message 8 calls submitSignApply, which builds a
 * GET URL from the labels, remark and ids. A reply with pay_status 0 leads to fetchSignSuccessInfo
 * and the expert dialog. A reply with pay_status 1 hands its prepay id to WeChat Pay, whose result
 * comes back through an EventBus FirstEvent; signSuccess, set when the dialog shows, makes back
 * navigation leave through goToEnlist or goToMain instead of just finishing.
 */
package com.torlelio.yydj.ui.signing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.adapter.ImageGridAdapter;
import com.torlelio.yydj.adapter.UserAvatarAdapter;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.EnlistEvent;
import com.torlelio.yydj.info.EventSignedList;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.ReportInfo;
import com.torlelio.yydj.info.SignApplyPayInfo;
import com.torlelio.yydj.info.SignExpertInfo;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.info.WXPayEvent;
import com.torlelio.yydj.ui.program.ProgramSignedActivity;
import com.torlelio.yydj.utils.ActivityCollector;
import com.torlelio.yydj.utils.ExpertDialogHolder;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.ViewUtils;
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

public class SignSubmitActivity extends BaseActivity {

    private ImageView backButton;
    private GridView photoGrid;
    private TextView titleText;
    private TextView remarkText;
    private TextView priceText;
    private LinearLayout modifyLayout;
    private LinearLayout payLayout;
    private TagFlowLayout labels1Layout;
    private TagFlowLayout labels2Layout;
    private ReportInfo reportInfo;
    /**
     * Shown after a currency prefix and sent unchanged as the price parameter.
     */
    private String signPrice;
    private ImageGridAdapter photoAdapter;
    /**
     * Sent as the tid parameter only on the enlist path; also passed on to the progress and enlist
     * screens.
     */
    private String tid;
    /**
     * The value "enlist" picks both the request variant in submitSignApply and the exit route
     * after success.
     */
    private String fromPage;
    private String uuid;
    LoadingDialog loadingHelper;
    /**
     * Filled in upload-completion order, not photo order; its size is compared with the photo
     * count to know when every upload has finished.
     */
    public ArrayList<Integer> accessoryIds = new ArrayList<>();
    /**
     * Holds only files whose upload succeeded, so deleteCompressedFiles removes just those.
     */
    private List<File> compressedFiles = new ArrayList<>();
    ImageView codePayCheckIcon;
    ImageView wxPayCheckIcon;
    /**
     * 1 selects the WeChat row and 6 the code row; handleSignApplyResult overwrites it with the
     * server's value, which then decides the dialog layout.
     */
    private int payType = 1;
    RelativeLayout codePayLayout;
    RelativeLayout wxPayLayout;
    EditText codeInput;
    private String fromClass;
    /**
     * Set only in showSignSuccessDialog; while false, back simply finishes this screen.
     */
    private boolean signSuccess;
    private String signFlag;
    RelativeLayout codeInputLayout;
    /**
     * Kept so the WeChat result event can still reach the order number after the submit callback
     * has returned.
     */
    private SignApplyPayInfo.BodyBean payBodyInfo;
    private boolean paySucceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_submit);

        initViews();

        setupPhotoGrid();

        bindClickListeners();
    }

    private void initViews() {
        // Registered here so onEventMainThread receives payment results; onDestroy removes it
        // again.
        EventBus.getDefault().register(this);
        loadingHelper = LoadingDialog.getLoading(this);

        reportInfo = getIntent().getParcelableExtra("reportInfo");
        signPrice = getIntent().getStringExtra("signPrice");
        tid = getIntent().getStringExtra("tid");
        fromPage = getIntent().getStringExtra("from");
        uuid = getIntent().getStringExtra("uuid");
        fromClass = getIntent().getStringExtra("fromClass");
        LogUtils.log("类名", "fromClass==" + fromClass);
        // The Intent must carry reportInfo, because this line and the visibility checks below
        // dereference it directly.
        LogUtils.log("reportInfo", reportInfo.toString() + " ;signPrice=" + signPrice + " ;tid=" + tid + " ;uuid=" + uuid);
        signFlag = getIntent().getStringExtra("sign");

        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("申请信息确认");
        photoGrid = (GridView) findView(R.id.grid_view);
        backButton = (ImageView) findView(R.id.im_fanhui);
        labels1Layout = (TagFlowLayout) findView(R.id.id_fl_label1);
        labels2Layout = (TagFlowLayout) findView(R.id.id_fl_label2);
        remarkText = (TextView) findView(R.id.tv_bz);
        priceText = (TextView) findView(R.id.tv_price);
        modifyLayout = (LinearLayout) findView(R.id.ll_xiugai);
        payLayout = (LinearLayout) findView(R.id.ll_zhifu);
        codePayCheckIcon = (ImageView) findView(R.id.im_code_x);
        wxPayCheckIcon = (ImageView) findView(R.id.im_wxx);
        codeInput = (EditText) findView(R.id.et_code);
        codePayLayout = (RelativeLayout) findView(R.id.rl_code);
        wxPayLayout = (RelativeLayout) findView(R.id.rl_wx);
        codeInputLayout = (RelativeLayout) findView(R.id.id_rl_code);
        TextView photoLabel = (TextView) findView(R.id.id_tv_jcbg);
        View photoDivider = findView(R.id.id_view_jcbg);
        LinearLayout remarkLayout = (LinearLayout) findView(R.id.id_ll_content);

        // The photo label, divider and grid are all hidden when the photo list is null or empty.
        if (reportInfo.photos != null && reportInfo.photos.size() > 0) {
            setViewsVisibility(View.VISIBLE, photoLabel, photoDivider, photoGrid);
        } else {
            setViewsVisibility(View.GONE, photoLabel, photoDivider, photoGrid);
        }
        // The remark block is hidden for a null or empty remark.
        if (TextUtils.isEmpty(reportInfo.bz)) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setViewsVisibility(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }

    private void setupPhotoGrid() {
        // Labels, price and photo adapter are set up only when reportInfo was supplied.
        if (reportInfo != null) {
            setupLabelsAndPrice();
            photoAdapter = new ImageGridAdapter(this, reportInfo.photos);
            photoGrid.setAdapter(photoAdapter);
        }
    }

    private void setupLabelsAndPrice() {
        priceText.setText("￥ " + signPrice);

        if (TextUtils.isEmpty(reportInfo.bz)) {
            remarkText.setText("");
        } else {
            remarkText.setText(reportInfo.bz);
        }

        // Each label is rendered by inflating report_reason_item2 as a TextView that holds the
        // label text.
        labels1Layout.setAdapter(new TagAdapter<String>(reportInfo.labels1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(SignSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;

            }
        });
        labels2Layout.setAdapter(new TagAdapter<String>(reportInfo.labels2) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(SignSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;

            }
        });
    }

    private void bindClickListeners() {
        // Same routing as onBackPressed: after success, leave to the enlist or main screen; before
        // it, just close.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signSuccess) {
                    if ("enlist".equals(fromPage)) {
                        goToEnlist();
                    } else {
                        goToMain();
                    }
                } else {
                    finish();
                }
            }
        });

        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.log("msg", "修改");
                // Returns a result Intent carrying sign_apply=true to whichever activity started
                // this one for a result, so it can reopen for editing.
                Intent intent = new Intent(SignSubmitActivity.this, SignApplyActivity.class);
                intent.putExtra("sign_apply", true);
                setResult(RESULT_OK, intent);
                finish();
                SignSubmitActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog is shown before any checks, so each early exit below
                // dismisses it itself.
                loadingHelper.show();
                LogUtils.log("msg", "上传");
                String code = codeInput.getText().toString();
                // A code is required only for payType 6; WeChat payment ignores the input.
                if (payType == 6 && TextUtils.isEmpty(code)) {
                    ToastUtils.show(App.getContext(), "F码不能为空");
                    loadingHelper.dismiss();
                } else {
                    if (reportInfo == null) {
                        LogUtils.log("支付出问题了", "对象为空了");

                    } else {
                        // With no photos the application is submitted at once; otherwise
                        // uploadPhotos runs first and message 8 triggers the submit.
                        if (reportInfo.photos == null || reportInfo.photos.size() <= 0) {
                            submitSignApply();
                        } else {
                            uploadPhotos();
                        }
                    }
                    // Posted as soon as the request starts, before its outcome is known.
                    EventBus.getDefault().post(new EventSignedList("Refresh"));
                }
            }
        });
        codePayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting the code row switches payType to 6, swaps the check icons and reveals
                // the code field.
                payType = 6;
                codePayCheckIcon.setImageResource(R.drawable.report_xuanze2x);
                wxPayCheckIcon.setImageResource(R.drawable.report_weixuan2x);
                codeInputLayout.setVisibility(View.VISIBLE);
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden because the code field it may be serving is about to
                // disappear.
                KeyboardUtils.hideSoftInput(SignSubmitActivity.this);
                codeInputLayout.setVisibility(View.GONE);
                payType = 1;
                codePayCheckIcon.setImageResource(R.drawable.report_weixuan2x);
                wxPayCheckIcon.setImageResource(R.drawable.report_xuanze2x);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadPhotos() {
        // Both lists are cleared so that a repeated pay tap counts completions from zero again.
        compressedFiles.clear();
        accessoryIds.clear();
        for (int i = 0; i < reportInfo.photos.size(); i++) {
            // Each photo is compressed under a random UUID file name, so repeated attempts never
            // collide, and its upload starts at once; all uploads run in parallel.
            File file = ImageLoader.compress(reportInfo.photos.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
            uploadPhoto(file);
        }
    }

    public void uploadPhoto(final File file) {
        // A missing uid falls back to 0.
        final long uid = SpUtils.getLong("uid", 0, App.getContext());
        // The suffix is the text after the last dot of the file name, e.g. a name ending ".jpg"
        // gives "jpg".
        String url = "https://api.example/json/getAppImagesUpToken.htm?" +
                "buffix=" + file.getName().substring(file.getName().lastIndexOf(".") + 1) +
                "&func=commentImg";
        LogUtils.log("传图片3前url", url);
        HttpUtils.get(SignSubmitActivity.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("传图片3前result", result);
                final UploadTokenInfo tokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (tokenInfo == null) {
                    LogUtils.log(" Json解释失败", "传图片2前Json");
                    loadingHelper.dismiss();
                    return;
                }
                // Only the first body entry of the token reply is used, both for the storage key
                // and for the upload token.
                LogUtils.log("上传的文件key", tokenInfo.body.get(0).key);
                //上传到七牛云
                Map<String, String> params = new HashMap<String, String>();
                // Qiniu passes x:-prefixed entries as custom variables, so the uid and key travel
                // with the upload.
                params.put("x:uid", uid + "");
                params.put("x:path", tokenInfo.body.get(0).key);
                LogUtils.log("uid", uid + "");
                LogUtils.log("path", tokenInfo.body.get(0).key);
                // Arguments are params, no MIME type, CRC check off, and no progress or
                // cancellation handlers.
                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);

                UploadManager uploadManager = new UploadManager();
                uploadManager.put(file, tokenInfo.body.get(0).key, tokenInfo.body.get(0).token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtils.log("key=", key);
                        LogUtils.log("qiniu=", info.toString());
                        if (response != null) {
                            UploadPictureInfo result = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                            // The reply counts as a failure only when both key and height are
                            // empty; otherwise its accessoryId is recorded.
                            if (TextUtils.isEmpty(result.key) && TextUtils.isEmpty(result.height)) {
                                loadingHelper.dismiss();
                                return;
                            } else {
                                compressedFiles.add(file);
                                int accessoryId = result.accessoryId;
                                accessoryIds.add(accessoryId);
                                LogUtils.log("msg", "图上传成功");
                                // With three photos, the third successful callback brings the size
                                // to 3 and sends message 8; any failed upload leaves the count
                                // short, so the submit never fires.
                                if (accessoryIds.size() == reportInfo.photos.size()) {
                                    uiHandler.sendEmptyMessage(8);
                                }
                            }
                        } else {
                            LogUtils.log("msg", "qiniu图上传失败");
                            loadingHelper.dismiss();
                        }
                    }
                }, uploadOptions);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.log("onError", e.getMessage());
                ToastUtils.show(App.getContext(), msg);
                loadingHelper.dismiss();
            }
        });
    }

    /**
     * Created on the main thread during construction, so message 8 runs the submit there, whatever
     * thread the upload callback used.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 8:
                    LogUtils.log("发送==", "报告");
                    // The submit reads accessoryIds while building its URL, before the compressed
                    // files are deleted; the files are no longer needed once uploaded.
                    submitSignApply();
                    deleteCompressedFiles();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 压缩文件删除;
     */
    private void deleteCompressedFiles() {
        // Returns at once when no upload succeeded.
        if (compressedFiles == null || compressedFiles.size() == 0) {
            return;
        }
        for (int i = 0; i < compressedFiles.size(); i++) {
            // Each file is deleted now, and a second delete through a new File for the same path
            // is posted to run 100 ms later.
            compressedFiles.get(i).delete();
            final File file = new File(compressedFiles.get(i).getAbsolutePath());
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            }, 100);
        }
    }

    private void submitSignApply() {
        // Reads the same stored uid as the upload step, with 0 as the fallback.
        long uid = SpUtils.getLong("uid", 0, App.getContext());
        String code = codeInput.getText().toString();
        LogUtils.log("支付类型payType==" + payType);

        String bz;
        if (reportInfo != null) {
            bz = encodeParam(reportInfo.bz);
        } else {
            // Without reportInfo the explain parameter is two quote characters.
            bz = "\"\"";
        }
        String url;
        // The enlist path sends the Intent's uuid and tid; the other path sends a quoted empty
        // uuid and tid 23.
        if ("enlist".equals(fromPage)) {
            url = "https://api.example/json/signTeamV3.htm?" +
                    "uid=" + uid +
                    "&uuid=" + uuid + "&price=" + signPrice + "&payType=" + payType + "&explain="
                    + bz + "&tid=" + tid;

        } else {
            url = "https://api.example/json/signTeamV3.htm?" +
                    "uid=" + uid +
                    "&uuid=\"\"&price=" + signPrice + "&payType=" + payType + "&explain="
                    + bz + "&tid=23";
        }
        if (payType == 6) {
            // The code is appended only for code payment.
            url = url + "&fcode=" + code;
        }
        // Labels are joined with commas and no trailing comma, e.g. ["a","b","c"] becomes "a,b,c";
        // an empty list gives an empty value.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; reportInfo != null && i < reportInfo.labels1.size(); i++) {
            LogUtils.log("健康问题lab1", reportInfo.labels1.get(i));
            if (i == reportInfo.labels1.size() - 1) {
                buffer.append(reportInfo.labels1.get(i));
            } else {
                buffer.append(reportInfo.labels1.get(i) + ",");
            }

        }
        url = url + "&careQuestion=" + buffer.toString();
        StringBuffer buffer2 = new StringBuffer();
        for (int i = 0; reportInfo != null && i < reportInfo.labels2.size(); i++) {
            LogUtils.log("不适症状lab2", reportInfo.labels2.get(i));
            if (i == reportInfo.labels2.size() - 1) {
                buffer2.append(reportInfo.labels2.get(i));
            } else {
                buffer2.append(reportInfo.labels2.get(i) + ",");
            }

        }
        url = url + "&discomfort=" + buffer2.toString();
        // Each id adds its own aid parameter, e.g. ids 5 and 9 give "&aid=5&aid=9"; without photos
        // none are added.
        for (Integer aid : accessoryIds) {
            LogUtils.log("图片ID", aid + "");
            url = url + "&aid=" + aid;
        }
        LogUtils.log("签约申请支付提交url=", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("签约申请支付提交result=", result);
                SignApplyPayInfo info = JsonUtils.parseJsonToBean(result, SignApplyPayInfo.class);
                if (info == null) {
                    LogUtils.log("签约申请支付提交result=", "JSON解析失败");
                    loadingHelper.dismiss();
                    return;
                }
                // Success needs status "1" and a non-empty body; anything else shows the server's
                // message and ends loading.
                if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    handleSignApplyResult(info);
                } else {
                    ToastUtils.show(SignSubmitActivity.this, info.msg);
                    loadingHelper.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingHelper.dismiss();
                LogUtils.log("签约申请支付提交error", e + "");
                ToastUtils.show(SignSubmitActivity.this, msg);
            }
        });
    }

    /**
     * Form-encodes as UTF-8 (a space becomes '+'); null is returned as-is, and if the charset were
     * rejected the raw text would be used.
     */
    private String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void handleSignApplyResult(SignApplyPayInfo info) {
        // Only the first body entry is used; the server's payType replaces the one chosen on
        // screen.
        payBodyInfo = info.body.get(0);
        if (payBodyInfo == null) {
            LogUtils.log("setWXPayInfo", "对象为空了");
        } else {
            payType = payBodyInfo.payType;
            int pay_status = payBodyInfo.pay_status;
            // Status 0 is treated as paid without WeChat: expert info is fetched and a paid event
            // is posted right away.
            if (pay_status == 0) {
                fetchSignSuccessInfo(payBodyInfo.order_no);
                EventBus.getDefault().post(new WXPayEvent(true));
            } else if (pay_status == 1) {
                // Status 1 starts WeChat Pay; the loading dialog stays up until the FirstEvent
                // result arrives.
                startWeChatPay(payBodyInfo.prepay_id);
            } else {
                // Any other status just ends loading.
                loadingHelper.dismiss();
            }
        }
    }

    /**
     * 支付成功获取专家信息
     */
    private void fetchSignSuccessInfo(String string) {
        Map<String, Object> params = new HashMap<>();
        LogUtils.log("order_no", string);
        // The order number is sent as a parameter map through HttpUtils.request rather than in the
        // URL.
        params.put("order_no", string);
        LogUtils.log("支付成功获取专家信息url", "https://api.example/json/signSuccess.htm");
        HttpUtils.request(this, "https://api.example/json/signSuccess.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                LogUtils.log("支付成功获取专家信息info", result);
                SignExpertInfo info = JsonUtils.parseJsonToBean(result, SignExpertInfo.class);
                if (info == null) {
                    LogUtils.log("支付成功获取专家信息info", "JSON解析失败");
                } else {
                    if ("1".equals(info.status)) {
                        showExpertInfo(info);
                    } else {
                        ToastUtils.show(SignSubmitActivity.this, info.msg);
                    }
                }
                // Loading ends after any parsed or unparsed reply; the dialog appears only for
                // status "1".
                loadingHelper.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.log("支付成功获取专家信息error", e + "");
                ToastUtils.show(SignSubmitActivity.this, msg);
                loadingHelper.dismiss();
            }
        });
    }

    private void showExpertInfo(SignExpertInfo info) {

        // The dialog needs a non-null first body entry; otherwise nothing is shown.
        if (info.body == null || info.body.size() <= 0 || info.body.get(0) == null) {
            return;
        }
        showSignSuccessDialog(info.body.get(0));
    }

    /**
     * 微信支付
     *
     * @param prepay_id
     */
    private void startWeChatPay(String prepay_id) {
        LogUtils.log("msg", "微信支付");
        if (!ShareHelper.isWeChatInstalled(SignSubmitActivity.this)) {
            ToastUtils.show(App.getContext(), "请先安装微信");
            loadingHelper.dismiss();
        }
        // WxPayManager is initialised with this activity before each payment request.
        WxPayManager.getInstance().init(SignSubmitActivity.this);
        WxPayManager.getInstance().pay(prepay_id);
    }

    //微信支付失败成功回调
    public void onEventMainThread(FirstEvent event) {
        loadingHelper.dismiss();
        paySucceeded = true;
        // Only the exact success message posts the paid event and fetches expert info; every other
        // message just ends loading.
        if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {
            EventBus.getDefault().post(new WXPayEvent(true));
            // payBodyInfo is null until a submit reply has arrived, so an earlier event fetches
            // nothing.
            if (payBodyInfo != null) {
                fetchSignSuccessInfo(payBodyInfo.order_no);
            }
        }
    }

    /**
     * 签约成功界面
     */
    private void showSignSuccessDialog(SignExpertInfo.BodyBean expert) {
        // Set first so that back presses made while the dialog is up already route to the success
        // screens.
        signSuccess = true;
        final ExpertDialogHolder holder = new ExpertDialogHolder(this);

        // Code payment hides the message and WeChat tip and shows the code tip; WeChat shows the
        // reverse; other payType values keep the holder's defaults.
        if (payType == 6) {
            //F码支付
            ViewUtils.setVisibility(View.GONE, holder.messageText, holder.wxTipView);
            holder.codeTipView.setVisibility(View.VISIBLE);
        } else if (payType == 1) {
            //微信支付
            ViewUtils.setVisibility(View.VISIBLE, holder.messageText, holder.wxTipView);
            holder.codeTipView.setVisibility(View.GONE);
        }

        holder.show();
        holder.messageText.setText(expert.smsg);
        // The experts' avatars scroll in a horizontal row.
        holder.userListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        holder.userListView.setAdapter(new UserAvatarAdapter(this, expert.userList));

        holder.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("msg", "返回首页");
                holder.dismiss();
                // Home, close and cancel share one route: a ProgramSignedActivity caller takes
                // precedence over the enlist check.
                if ("ProgramSignedActivity".equals(fromClass)) {
                    goToProgramSigned();
                } else {
                    if ("enlist".equals(fromPage)) {
                        goToEnlist();
                    } else {
                        goToMain();
                    }
                }
            }
        });

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.dismiss();
                if ("ProgramSignedActivity".equals(fromClass)) {
                    goToProgramSigned();
                } else {
                    if ("enlist".equals(fromPage)) {
                        goToEnlist();
                    } else {
                        goToMain();
                    }
                }
            }
        });

        holder.progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("msg", "进度查询");
                holder.dismiss();
                // The progress button opens the progress notes for this tid and closes this
                // screen.
                Intent intent = new Intent(SignSubmitActivity.this, MangagerNoteActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("from", "签约成功");
                startActivity(intent);
                finish();
            }
        });

        // Runs when the dialog is cancelled instead of dismissed, for example by the back key.
        holder.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.log("onCancel", "onCancel");
                if ("ProgramSignedActivity".equals(fromClass)) {
                    goToProgramSigned();
                } else {
                    if ("enlist".equals(fromPage)) {
                        goToEnlist();
                    } else {
                        goToMain();
                    }
                }
                holder.dismiss();

            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }

    private void goToMain() {
        startActivity(new Intent(SignSubmitActivity.this, MainActivity.class));
        finish();
    }

    private void goToProgramSigned() {

        // Other tracked activities are closed before the signed-program list opens.
        ActivityCollector.getInstance().finishAll();
        startActivity(new Intent(SignSubmitActivity.this, ProgramSignedActivity.class));
        finish();
    }

    private void goToEnlist() {

        // The apply screen is closed explicitly before all tracked activities are finished. An
        // EnlistEvent is posted, and the enlist explanation screen opens with the same tid.
        ActivityCollector.getInstance().finishActivity(SignApplyActivity.class);
        ActivityCollector.getInstance().finishAll();
        EventBus.getDefault().post(new EnlistEvent("enlist"));
        Intent intent1 = new Intent(SignSubmitActivity.this, EnlistSignExplainActivity.class);
        intent1.putExtra("tid", tid);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before success the default back behaviour applies; after it, back leaves to the enlist
        // or main screen, just like the title-bar back button.
        if (signSuccess) {
            if ("enlist".equals(fromPage)) {
                goToEnlist();
            } else {
                goToMain();
            }
        } else {
            super.onBackPressed();
        }
    }
}
