/*
 * Shows one submitted report to a reviewer, who can reject it or go on to read it. On create it
 * takes the report id, status and list position from the launching intent and fetches the report
 * over HTTP. It fills the header, three tag rows, the remark and the image grid from the first
 * body entry, and reveals the content and buttons only after a successful parse. Reject opens a
 * reason dialog and posts the reason; on success it broadcasts an EventReportList carrying the
 * stored position, then closes. Read hands the parsed report with the same id, status and position
 * to ReportAdminRecordingActivity, and this screen closes when that one returns RESULT_OK with
 * isFinish set.
 */
package com.torlelio.yydj.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.adapter.ImageGridAdapter;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventReportList;
import com.torlelio.yydj.info.ReportReviewAdminInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.InputDialog;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.RejectReasonDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.flowlayout.FlowLayout;
import com.torlelio.yydj.view.flowlayout.TagAdapter;
import com.torlelio.yydj.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营养师处理报告
 */

public class ReportAdminReviewActivity extends BaseActivity {
    private static final String TAG_REPORT = "营养师处理报告";
    /**
     * Request code for the recording screen; onActivityResult reacts only to results that carry
     * this code.
     */
    private static final int REQUEST_RECORDING = 11;
    ImageView backButton;
    TextView titleText;
    ImageView userAvatar;
    TextView userNameText;
    ImageView sexIcon;
    TextView userIdText;
    TextView statusText;
    TagFlowLayout myLabelLayout;
    GridView imageGrid;
    TagFlowLayout reasonLayout1;
    TagFlowLayout reasonLayout2;
    TextView remarkText;
    Button rejectButton;
    Button readButton;
    /**
     * Stays null until the fetch parses; both button listeners use it as their check that a report
     * has loaded.
     */
    ReportReviewAdminInfo reportInfo;
    LoadingDialog loadingDialog;
    private int reportStatus;
    /**
     * Row index in the calling list, or -1 when the intent passes none; it is forwarded unchanged
     * to the recording screen and to the refresh event.
     */
    private int listPosition = -1;
    String reportId;
    ScrollView scrollView;
    LinearLayout buttonLayout;
    LinearLayout remarkLayout;
    View remarkLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_admin_review);
        // initViews must come first because loadReport shows loadingDialog and builds its URL from
        // reportId, and both are set there.
        initViews();
        loadReport();
        // Listeners are attached while the request is still in flight, so taps can arrive before
        // any response; the reportInfo null checks cover that window.
        setListeners();
    }

    private void initViews() {
        loadingDialog = LoadingDialog.getLoading(this);
        reportId = this.getIntent().getStringExtra("id");
        // Falls back to 0 when the intent has no status; the value is only logged here and passed
        // on to the recording screen.
        reportStatus = this.getIntent().getIntExtra("status", 0);
        listPosition = this.getIntent().getIntExtra("position", -1);
        LogUtils.log("status状态 ", reportStatus + "");
        LogUtils.log("status刷哪个 ", listPosition + "");
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("解读报告");

        userAvatar = (ImageView) findView(R.id.im_u_touxiang);
        userNameText = (TextView) findView(R.id.tv_user_name);
        sexIcon = (ImageView) findView(R.id.im_u_sex);
        userIdText = (TextView) findView(R.id.tv_user_id);
        statusText = (TextView) findView(R.id.tv_status);
        statusText.setVisibility(View.INVISIBLE);
        myLabelLayout = (TagFlowLayout) findView(R.id.fl_my_label);
        imageGrid = (GridView) findView(R.id.grid_view);
        reasonLayout1 = (TagFlowLayout) findView(R.id.id_fl_label1);
        reasonLayout2 = (TagFlowLayout) findView(R.id.id_fl_label2);
        remarkText = (TextView) findView(R.id.tv_bz);
        rejectButton = (Button) findView(R.id.id_btn_reject);
        readButton = (Button) findView(R.id.id_btn_read);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        // Kept hidden until bindReport runs, so a failed or unparsable load leaves only the title
        // bar visible.
        scrollView.setVisibility(View.GONE);
        buttonLayout = (LinearLayout) findView(R.id.ll_btn);
        remarkLayout = (LinearLayout) findView(R.id.ll_bz);
        remarkLine = findView(R.id.line_bz);
    }

    /**
     * 刷新报告界面数据
     */
    private void loadReport() {
        loadingDialog.show();
        String url = "https://api.report-service.example/json/libSheet.htm?" +
                "id=" + reportId;
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log(TAG_REPORT, result);
                // A parse failure leaves the content hidden and only writes a log entry; the
                // dialog is dismissed in both cases.
                reportInfo = JsonUtils.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (reportInfo != null) {
                    bindReport(reportInfo);
                } else {
                    LogUtils.log(TAG_REPORT, "Json解析出错");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // A network error only dismisses the dialog; the screen stays empty and both
                // buttons keep doing nothing.
                loadingDialog.dismiss();
            }
        });
    }

    private void setListeners() {
        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //驳回
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG_REPORT, "驳回");
                if (reportInfo != null) {
                    showRejectDialog();
                }
            }
        });
        //解读
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG_REPORT, "解读");
                if (reportInfo != null) {
                    Intent intent = new Intent(ReportAdminReviewActivity.this, ReportAdminRecordingActivity.class);
                    intent.putExtra("ReportReviewAdminInfo", reportInfo);
                    intent.putExtra("id", reportId);
                    intent.putExtra("status", reportStatus);
                    intent.putExtra("position", listPosition);
                    // The result comes back through onActivityResult with REQUEST_RECORDING.
                    startActivityForResult(intent, REQUEST_RECORDING);
                }
            }
        });
    }

    /**
     * Every value comes from body.get(0), so at least one body entry is required, along with
     * non-null userMete, libr, libq and accessory lists. Each list is first mapped to plain
     * strings (tag names or image URLs) and then handed to its adapter.
     */
    private void bindReport(ReportReviewAdminInfo info) {
        ImageLoader.load(userAvatar, info.body.get(0).userImg);
        userNameText.setText(info.body.get(0).trueName);
        // A sex value of 1 selects report_sex_1; any other value, including 0, falls back to
        // report_sex_0.
        if (info.body.get(0).sex == 1) {
            sexIcon.setImageResource(R.drawable.report_sex_1);
        } else {
            sexIcon.setImageResource(R.drawable.report_sex_0);
        }
        userIdText.setText("健康ID：" + info.body.get(0).tjCode);
        //"我的标签"
        List<ReportReviewAdminInfo.UserMeteBean> userMete = info.body.get(0).userMete;
        final List<String> meteList = new ArrayList<>();
        for (int i = 0; i < userMete.size(); i++) {
            meteList.add(userMete.get(i).name);
        }
        // The three tag adapters differ only in their source list. Each one inflates
        // report_reason_item2 as a TextView and casts its item to CharSequence, so the lists must
        // hold strings.
        TagAdapter labelAdapter1 = new TagAdapter(meteList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) View.inflate(ReportAdminReviewActivity.this, R.layout.report_reason_item2, null);
                tv.setText((CharSequence) o);
                return tv;
            }
        };
        myLabelLayout.setAdapter(labelAdapter1);
        //备注
        if (TextUtils.isEmpty(info.body.get(0).bz)){
            remarkLayout.setVisibility(View.GONE);
            remarkLine.setVisibility(View.GONE);
        }else{
            remarkLayout.setVisibility(View.VISIBLE);
            remarkLine.setVisibility(View.VISIBLE);
            remarkText.setText(info.body.get(0).bz);
        }
        List<ReportReviewAdminInfo.LibrBean> libr = info.body.get(0).libr;
        final List<String> reasonList1 = new ArrayList<>();
        for (int i = 0; i < libr.size(); i++) {
            reasonList1.add(libr.get(i).name);
        }
        TagAdapter reasonAdapter1 = new TagAdapter(reasonList1) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) View.inflate(ReportAdminReviewActivity.this, R.layout.report_reason_item2, null);
                tv.setText((CharSequence) o);
                return tv;
            }
        };
        reasonLayout1.setAdapter(reasonAdapter1);
        List<ReportReviewAdminInfo.LibqBean> libq = info.body.get(0).libq;
        final List<String> reasonList2 = new ArrayList<>();
        for (int i = 0; i < libq.size(); i++) {
            reasonList2.add(libq.get(i).name);
        }
        TagAdapter reasonAdapter2 = new TagAdapter(reasonList2) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) View.inflate(ReportAdminReviewActivity.this, R.layout.report_reason_item2, null);
                tv.setText((CharSequence) o);
                return tv;
            }
        };
        reasonLayout2.setAdapter(reasonAdapter2);
        //图片们
        List<ReportReviewAdminInfo.AccessoryBean> accessory = info.body.get(0).accessory;
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < accessory.size(); i++) {
            imgList.add(accessory.get(i).url);
        }
        // imgList holds only the url fields, in accessory order.
        ImageGridAdapter imageAdapter = new ImageGridAdapter(this, imgList);
        imageGrid.setAdapter(imageAdapter);
        //显示内容
        scrollView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }


    /*驳回弹窗，用于输入字符串*/
    private void showRejectDialog() {
        //输入框并提交数据
        RejectReasonDialog dialog = new RejectReasonDialog(this);
        // The dialog callback is the only way into submitReject; empty input shows a toast and
        // sends nothing.
        dialog.show(new InputDialog.InputCallback() {
            @Override
            public void onInput(String value) {
                LogUtils.log("valur", value);
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show(App.getAppContext(), "请输入驳回理由");
                } else {
                    submitReject(value);
                }
            }
        });
    }

    //提交驳回理由
    private void submitReject(final String reason) {
        loadingDialog.show();
        // The reviewer uid comes from shared preferences, defaults to 0 when not stored, and is
        // sent as auser alongside the report id and the reason as bh.
        long userId = SpUtils.getLong("uid", 0, App.getAppContext());
        String url = "https://api.report-service.example/json/bhLibSheet.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("auser", userId);
        params.put("id", reportId);
        params.put("bh", reason);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("驳回result", result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    // Only the string status "1" counts as success; any other status shows the
                    // server msg and keeps the screen open so the reviewer can retry.
                    if (info.status.equals("1")) {
                        ToastUtils.show(App.getAppContext(), "已驳回");
                        //刷新list数据
                        EventBus.getDefault().post(new EventReportList("Refresh", 21, listPosition, reason));
                        finish();
                    } else ToastUtils.show(App.getAppContext(), info.msg);
                } else {
                    LogUtils.log("驳回", "Json解析出错");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // A failed submit only closes the dialog; no toast is shown and the screen stays
                // open.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the recording request with isFinish true closes this screen. A
        // cancel, or isFinish false, leaves the same report on display.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_RECORDING) {
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                }
            }
        }
    }

}
