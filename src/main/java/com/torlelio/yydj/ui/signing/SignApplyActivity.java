/*
 * Runs a three-step signing application: pick health concerns, then pick symptoms and write a
 * note, then attach report photos. All three steps share one layout, and each step shows or hides
 * its sections. The current step is not kept in a field. The submit button and back() read it from
 * the title text, which showSymptomStep, showPhotoStep, showEditStep and back set. Tags come from
 * loadMeteList, whose endpoint and parameters depend on signType; the symptom request is filtered
 * by the mids of the chosen health tags. submitReport packs the selected labels, ids, note and
 * String photo paths into a ReportInfo and starts SignSubmitActivity, whose result can send the
 * user back to the first step.
 */
package com.torlelio.yydj.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.adapter.PhotoGridAdapter;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ReportInfo;
import com.torlelio.yydj.info.SignMeteInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.utils.ActivityCollector;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CommonEditText;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.view.flowlayout.FlowLayout;
import com.torlelio.yydj.view.flowlayout.TagAdapter;
import com.torlelio.yydj.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//签约申请选标签页面
public class SignApplyActivity extends BaseActivity implements View.OnClickListener {


    public static final int MAX_PHOTO_COUNT = 9;
    /**
     * Request code for SignSubmitActivity; onActivityResult reads the sign_apply flag only for
     * this code.
     */
    private static final int REQUEST_SIGN_SUBMIT = 0x1;
    private ImageView backButton;
    private ImageView stepImage;
    private TextView titleText;
    private TextView tipText;
    private TagFlowLayout healthLayout;
    private TagFlowLayout symptomLayout;
    private MyGridView photoGrid;
    private LinearLayout editLayout;
    private Button submitButton;
    private View bottomView;
    private CommonEditText descEdit;
    private TextView countText;
    private TextView maxNumText;
    private ScrollView scrollView;
    private PhotoGridAdapter photoAdapter;

    private boolean loadFlag = false;
    /**
     * Comma-joined mids of the selected health tags, sent as the pid parameter of the symptom
     * request; when it is empty, no pid is sent.
     */
    private String pidFilter = "";
    /**
     * Holds String photo paths plus one Integer placeholder kept at the end; the same list object
     * is handed to PhotoGridAdapter and returned by getPhotoList.
     */
    private List<Object> photoList = new ArrayList<>();
    private boolean signApplyEdited;
    private ReportInfo report;

    /**
     * Reassigned whenever a jkwt response arrives, while symptomItems is refilled in place.
     */
    private List<SignMeteInfo.MetesBean> healthItems;
    private List<SignMeteInfo.MetesBean> symptomItems;
    /**
     * Set false after the first photo step, so the placeholder and the adapter are created only
     * once.
     */
    private boolean needAdapterInit = true;
    private String signType;
    private String signPrice;
    private String tid;
    private LoadingDialog loadingDialog;
    private String sourcePage;
    private String uuid;
    private String fromClassName;
    /**
     * The bszz_pid value read before showSymptomStep overwrites it; used to skip reloading
     * symptoms when the health selection has not changed.
     */
    private String savedBszzPid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_apply);
        loadingDialog = LoadingDialog.getLoading(this);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {

        //将当前Activity添加到集合
        ActivityCollector.getInstance().addActivity(this);
        backButton = (ImageView) findView(R.id.im_fanhui);
        TextView textView = (TextView) findView(R.id.tv_Overall_title);
        textView.setText("签约申请");
        stepImage = findView(R.id.id_im_one);
        titleText = findView(R.id.id_tv_title);
        tipText = findView(R.id.id_tv_choose);
        healthLayout = findView(R.id.id_fl_health);
        symptomLayout = findView(R.id.id_fl_symptom);
        photoGrid = findView(R.id.id_grid_sign);
        editLayout = findView(R.id.id_ll_edit);
        submitButton = findView(R.id.id_btn_ok);
        descEdit = findView(R.id.id_common_et);
        countText = findView(R.id.tv_num);
        maxNumText = (TextView) findView(R.id.id_tv_max_num);
        scrollView = findView(R.id.id_sv_sign);
        bottomView = findView(R.id.id_view3);

    }

    /**
     * Starts in the jkwt step, with empty label and photo lists inside report so that submitReport
     * can clear and refill them. The intent extras are only logged here and forwarded later.
     */
    private void initData() {
        healthItems = new ArrayList<>();
        symptomItems = new ArrayList<>();
        report = new ReportInfo();
        report.labels1 = new ArrayList<>();
        report.labels2 = new ArrayList<>();
        report.labels1ID = new ArrayList<>();
        report.labels2ID = new ArrayList<>();
        report.photos = new ArrayList<>();
        signType = "jkwt";
        signPrice = getIntent().getStringExtra("signPrice");
        tid = getIntent().getStringExtra("tid");
        sourcePage = getIntent().getStringExtra("from");
        uuid = getIntent().getStringExtra("uuid");
        fromClassName = getIntent().getStringExtra("fromClass");
        LogUtils.debug("类名", "fromClass==" + fromClassName);
        LogUtils.debug("签约价格", signPrice);
        LogUtils.debug("tid", tid);
        LogUtils.debug("from", sourcePage);
        LogUtils.debug("uuid", uuid);
        loadMeteList();
    }

    /**
     * Shows the loading dialog and picks the endpoint from signType: jkwt sends type=jkwt, and
     * bszz sends the pid filter only when it is non-empty. Both callbacks dismiss the dialog. A
     * response that fails to parse is only logged, which leaves the previous tags on screen.
     */
    private void loadMeteList() {
        loadingDialog.show();
        String url = "https://api.example/json/meteDateListByType.htm";
        Map<String, Object> map = new HashMap<>();
        if ("jkwt".equals(signType)) {
            url = "https://api.example/json/meteDateListByType.htm";
            map.put("type", signType);

        } else if ("bszz".equals(signType)) {
            url = "https://api.example/json/meteDateListByPid.htm";
            if (!TextUtils.isEmpty(pidFilter)) {
                map.put("pid", pidFilter);
            }
        }
        LogUtils.debug("申请签约选标签url", url);
        HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("申请签约选标签info", result);
                SignMeteInfo info = JsonUtils.parseJsonToBean(result, SignMeteInfo.class);
                if (info == null) {
                    LogUtils.debug("申请签约选标签", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    renderMeteInfo(info);
                } else {
                    ToastUtils.show(SignApplyActivity.this, info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtils.debug("申请签约选标签error", e + "");
                ToastUtils.show(SignApplyActivity.this, result);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only body[0] is used. signType decides which layout receives the tags, so it must already be
     * bszz when the symptom response arrives; showSymptomStep sets it before calling loadMeteList.
     * A missing body or metes list clears that step's items and binds an empty adapter.
     */
    private void renderMeteInfo(SignMeteInfo info) {
        SignMeteInfo.BodyBean body = info.body.get(0);
        if (body != null && body.metes != null) {
            if ("jkwt".equals(signType)) {
                // submitReport indexes into this list with the selection positions, so it must be
                // the same list that was bound to healthLayout.
                healthItems = body.metes;
                bindTagLayout(healthLayout, healthItems);
            } else if ("bszz".equals(signType)) {
                symptomItems.clear();
                symptomItems.addAll(body.metes);
                bindTagLayout(symptomLayout, symptomItems);
            }
        } else {
            if ("jkwt".equals(signType)) {
                healthItems.clear();
                bindTagLayout(healthLayout, healthItems);
            } else if ("bszz".equals(signType)) {
                symptomItems.clear();
                bindTagLayout(symptomLayout, symptomItems);
            }
        }
    }

    /**
     * Each call builds a new TagAdapter over items and inflates report_reason_item as a TextView
     * showing mName. Positions from getSelectedList therefore index straight into items.
     */
    private void bindTagLayout(TagFlowLayout layout, List<SignMeteInfo.MetesBean> items) {
        layout.setAdapter(new TagAdapter<SignMeteInfo.MetesBean>(items) {
            @Override
            public View getView(FlowLayout parent, int position, SignMeteInfo.MetesBean o) {
                TextView tv = (TextView) View.inflate(SignApplyActivity.this, R.layout.report_reason_item, null);
                tv.setText(o.mName);
                return tv;
            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        // The submit button advances only when the current step has at least one tag selected; on
        // the photo step it submits.
        submitButton.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                //判断步骤
                String step = titleText.getText().toString();
                // The step 1 title contains 健康, the step 2 title contains 症状, and the photo title
                // contains 报告 and 化验单. The show methods must keep these keywords in their titles.
                if (step.contains("健康")) {
                    Set<Integer> selectedList = healthLayout.getSelectedList();
                    if (selectedList.size() <= 0) {
                        ToastUtils.show(SignApplyActivity.this, "至少选择一个健康问题");
                    } else {
                        showSymptomStep();
                    }

                } else if (step.contains("症状")) {
                    // The note field on this step can hold focus, so the keyboard is hidden before
                    // moving on.
                    KeyboardUtils.hideSoftInput(SignApplyActivity.this);
                    Set<Integer> selectedList = symptomLayout.getSelectedList();
                    if (selectedList.size() <= 0) {
                        ToastUtils.show(SignApplyActivity.this, "至少选择一个关心的健康问题");
                    } else {
                        showPhotoStep();
                    }
                } else if (step.contains("报告") || step.contains("化验单")) {
                    submitReport();
                }
            }
        });
    }


    /**
     * Switches to step 3, leaving the photo grid as the only visible tag or input area.
     */
    private void showPhotoStep() {
        bottomView.setVisibility(View.VISIBLE);
        submitButton.setText("提交");
        titleText.setText("上传体检报告或化验单");
        tipText.setText("请拍照上传或同步最近一次的体检报告/化验单");
        setVisibilityAll(View.VISIBLE, photoGrid);
        setVisibilityAll(View.GONE, healthLayout, symptomLayout, editLayout);
        stepImage.setImageResource(R.drawable.san);
        //添加第一照片
        if (needAdapterInit) {
            // The Integer entry is the trailing slot; submitReport skips it because only String
            // entries are treated as photo paths.
            int first = 0x1;
            photoList.add(first);
            photoAdapter = new PhotoGridAdapter(this, photoList);
            photoGrid.setAdapter(photoAdapter);
            needAdapterInit = false;
        }
    }


    /**
     * Moves to step 2, rebuilds the pid filter from the health selection, and refetches symptom
     * tags only when that filter changed.
     */
    private void showSymptomStep() {
        bottomView.setVisibility(View.GONE);
        submitButton.setText("下一步");
        final View root = findViewById(R.id.id_ll_root);
        // The listener runs on every layout pass of the root and scrolls only in the branch where
        // the keyboard is judged open.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)

                int rootInvisibleHeight = root.getRootView().getHeight() - root.getHeight();
                LogUtils.debug("initListener", "" + rootInvisibleHeight);
                //若不可视区域高度大于200，则键盘显示其他View被遮挡了

                if (rootInvisibleHeight > DensityUtils.dp2px(SignApplyActivity.this, 200)) {

                    LogUtils.debug("initListener", "键盘打开了");
                    scrollView.smoothScrollTo(0, DensityUtils.dp2px(SignApplyActivity.this, rootInvisibleHeight));

                } else {

                    //键盘隐藏

                    LogUtils.debug("initListener", "键盘关闭了");

                }

            }

        });
        // Set before loadMeteList so that both the request and renderMeteInfo take the bszz
        // branch.
        signType = "bszz";

        pidFilter = "";
        savedBszzPid = SpUtils.getString("bszz_pid", "", this);
        Set<Integer> selectedList = healthLayout.getSelectedList();
        // Mids are collected only when fewer tags are selected than exist. For example, with 4
        // tags and mids 7 and 9 chosen, pidFilter becomes "7,9,". Selecting all 4 tags leaves it
        // empty.
        if (healthItems != null && healthItems.size()>selectedList.size()){
            for (int index : selectedList) {
                SignMeteInfo.MetesBean metesBean = healthItems.get(index);
                pidFilter += metesBean.mid + ",";
            }
        }
        // Drops the trailing comma, so "7,9," becomes "7,9".
        if (pidFilter.length() > 0) {
            pidFilter = pidFilter.substring(0,pidFilter.length()-1);
        }

        // Stored so that the next visit, or SignInstructionActivity clearing it to empty, decides
        // whether symptoms reload.
        SpUtils.putString("bszz_pid", pidFilter, SignApplyActivity.this);

        // Reloads only when the filter differs from the stored one. Returning with the same health
        // tags keeps the current symptom tags and their selection.
        if (!pidFilter.equals(savedBszzPid)){
            loadMeteList();
        }

        setVisibilityAll(View.VISIBLE, symptomLayout, editLayout);
        setVisibilityAll(View.GONE, photoGrid, healthLayout);


        descEdit.setFocusable(true);
        descEdit.setFocusableInTouchMode(true);
        descEdit.requestFocus();
        descEdit.setHintColorRes(this, R.color.char_coloraeaeae);
        // The limit of 140 matches the "/140" label that countText is shown against.
        maxNumText.setMaxEms(140);
        maxNumText.setText("/140");
        descEdit.setHint("请补充说明");
        titleText.setText("最困扰的不适症状");
        tipText.setText("请选择目前最符合您实际情况的不适症状");
        stepImage.setImageResource(R.drawable.er);

        descEdit.setOnTextChaged(new CommonEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Shows the current note length next to the /140 label.
                countText.setText("" + text.length());
            }
        });

    }

    /**
     * Clears and refills every report list on each call, so going back and submitting again does
     * not duplicate labels. The positions from each TagFlowLayout index into the matching item
     * list.
     */
    private void submitReport() {
        String text = descEdit.getText().toString();
        report.bz = text;
        Set<Integer> selectedList = healthLayout.getSelectedList();
        Set<Integer> selectedList2 = symptomLayout.getSelectedList();
        report.labels1.clear();
        report.labels2.clear();
        report.labels1ID.clear();
        report.labels2ID.clear();
        report.photos.clear();
        for (int index : selectedList) {
            LogUtils.debug("lanel1==", index + "");
            report.labels1.add(healthItems.get(index).mName);
            report.labels1ID.add(healthItems.get(index).mid + "");
        }

        for (int index : selectedList2) {
            LogUtils.debug("lanel2==", index + "");
            report.labels2.add(symptomItems.get(index).mName);
            report.labels2ID.add(symptomItems.get(index).mid + "");
        }

        // Only String entries are photo paths; the Integer placeholder is skipped.
        for (Object path : photoList) {
            if (path instanceof String) {
                LogUtils.debug("图片==", path.toString());
                report.photos.add(path.toString());
            }
        }
        // Each extra read in initData is passed on along with the report.
        Intent intent = new Intent(SignApplyActivity.this, SignSubmitActivity.class);
        intent.putExtra("reportInfo", report);
        intent.putExtra("signPrice", signPrice);
        intent.putExtra("tid", tid);
        intent.putExtra("from", sourcePage);
        intent.putExtra("uuid", uuid);
        intent.putExtra("fromClass", fromClassName);
        startActivityForResult(intent, REQUEST_SIGN_SUBMIT);
    }

    /**
     * Applies one visibility to every view given. When a view appears in two calls, the later call
     * decides its visibility.
     */
    public void setVisibilityAll(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Results under request codes 233 or 666 carry SELECTED_PHOTOS. The list is reset to
            // just the placeholder, then the paths are inserted before it; for example, two paths
            // give [p1, p2, placeholder]. With no data, the grid keeps only the placeholder.
            if (requestCode == 233 || requestCode == 666) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                resetPhotos(photos == null ? 0 : photos.size());
                if (photos != null) {
                    photoList.addAll(photoList.size() - 1, photos);
                    report.photos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }

        }

        // When SignSubmitActivity returns sign_apply as true, the user goes back to the first
        // step; any other result leaves the current step shown.
        if (requestCode == REQUEST_SIGN_SUBMIT && resultCode == RESULT_OK) {
            if (data != null) {
                signApplyEdited = data.getBooleanExtra("sign_apply", false);
                LogUtils.debug("编辑修改", "" + signApplyEdited);
                if (signApplyEdited) {
                    //将UI恢复到第一个页面
                    showEditStep();
                }
            }
        }
    }

    /**
     * Returns to step 1. The second setVisibilityAll call hides symptomLayout and editLayout
     * again, so only healthLayout stays visible. The title contains 健康, so the submit button and
     * back() treat this as step 1.
     */
    private void showEditStep() {
        submitButton.setText("下一步");
        bottomView.setVisibility(View.GONE);
        titleText.setText("最关心的健康问题");
        tipText.setText("请最多选择两项您最希望获得指导的健康问题");
        stepImage.setImageResource(R.drawable.yi);
        setVisibilityAll(View.VISIBLE, healthLayout, symptomLayout, editLayout);
        setVisibilityAll(View.GONE, photoGrid, symptomLayout, editLayout);
    }


    public List<Object> getPhotoList() {
        return photoList;
    }

    /**
     * Removes the same index from photoList and report.photos, so the index must be valid in both
     * lists.
     */
    public void removePhoto(int index) {
        photoList.remove(index);
        report.photos.remove(index);
    }

    /**
     * @param photoNum 返回上个界面选择照片的数量
     */
    public void resetPhotos(int photoNum) {
        // photoNum is only logged; the list always ends up holding just the placeholder.
        LogUtils.debug("返回有几张照片", photoNum + "");
        photoList.clear();
        int first = 0x1;
        photoList.add(first);

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it hides the keyboard before stepping back.
        switch (v.getId()) {
            case R.id.im_fanhui: {
                KeyboardUtils.hideSoftInput(this);
                back();
            }

        }
    }

    /**
     * The system back key steps back through the stages instead of always finishing.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Goes one step back based on the title. Step 1 finishes the activity, step 2 returns to step
     * 1, and step 3 restores the step 2 views without reloading tags, so earlier selections
     * remain.
     */
    public void back() {
        String str = titleText.getText().toString();
        if (str.contains("健康")) {
            finish();
        } else if (str.contains("症状")) {
            showEditStep();
        } else if (str.contains("报告") || str.contains("化验单")) {
            //显示不适症状step
            submitButton.setText("下一步");
            bottomView.setVisibility(View.GONE);
            titleText.setText("最困扰的不适症状");
            tipText.setText("请选择目前最符合您实际情况的不适症状");
            stepImage.setImageResource(R.drawable.er);
            setVisibilityAll(View.VISIBLE, symptomLayout, editLayout);
            setVisibilityAll(View.GONE, photoGrid, healthLayout);

        }
    }
}
