/*
 * Shows the signed-in user's learning progress for one course whose "img", "chance" and "cid"
 * arrive as launch extras. onCreate runs initViews, initData and bindListeners in that order.
 * initData stores imgUrl and chance, then posts uid and cid to the learning-info endpoint. A
 * successful reply fills the progress bar, the coloured percentage line and the list of learned
 * items. Tapping a list row takes the ttid from that row, fetches its record-video details, and
 * opens CourseDetailActivity with them when at least one body entry comes back.
 */
package com.torlelio.yydj.ui.classes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.LearningInfo;
import com.torlelio.yydj.info.RecordVideoInfo;
import com.torlelio.yydj.ui.adapter.ClassAdapter;
import com.torlelio.yydj.ui.adapter.CourseListAdapter2;
import com.torlelio.yydj.ui.courses.CourseDetailActivity;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLearnActivity extends BaseActivity {

    private TextView tvAcademicProgress;
    private ImageView ivAcademic;
    private ListView listView;
    private ClassAdapter classAdapter;
    private ListView listAcademic;
    private CourseListAdapter2 learningListAdapter;
    private RoundCornerProgressBar progressBar;
    /**
     * Rows returned by the learning-info request, in the same order they were handed to the list
     * adapter, so a clicked position indexes straight into this list.
     */
    private List<LearningInfo.BodyBean> learningBodies;
    private CourseListAdapter2 learningAdapter;
    private int currentStep = 2;
    private boolean loaded = false;
    /**
     * Percentage from 0 to 100 taken from the "chance" extra (0 when absent); drives both the bar
     * fill and the text.
     */
    private float chance;
    /**
     * Created in initData; shared by both requests, each of which shows it before sending and
     * dismisses it on every success or error path.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout llLearn;
    private String imgUrl;
    private LinearLayout llAcademic;
    private RelativeLayout rlContent;
    private RelativeLayout rlContainer;
    private ImageView ivBack;
    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);

        initViews();
        // initData must run after initViews because the success callback writes into views looked
        // up there.
        initData();
        bindListeners();
    }

    private void initViews() {

        ivAcademic = (ImageView) findViewById(R.id.id_iv_academic);
        llAcademic = (LinearLayout) findViewById(R.id.id_ll_academic);
        tvAcademicProgress = (TextView) findViewById(R.id.tv_academic_progress);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.pb_progress);
        listAcademic = (ListView) findViewById(R.id.id_list_academic);
        ivBack = (ImageView) findViewById(R.id.im_fanhui);
        tvTitle = (TextView) findViewById(R.id.tv_Overall_title);
        tvTitle.setText("我的学业");
        llLearn = (LinearLayout) findViewById(R.id.id_ll_learn);
        rlContent = (RelativeLayout) findViewById(R.id.id_rl);


    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);

        Intent intent = getIntent();
         // Kept in a field because updateProgress, which runs later inside the network callback,
         // reads it.
         imgUrl = intent.getStringExtra("img");
        chance = intent.getFloatExtra("chance", 0);
        loadLearningInfo();

    }



    /** 加载学习详细信息 */
    private void loadLearningInfo() {
        loadingDialog.show();
        // uid comes from shared preferences and falls back to 0 when nothing is stored; cid is
        // sent as the text "null" when the extra is missing.
        long uid = SpUtils.getLong("uid", 0, this);
        String cid = getIntent().getStringExtra("cid");

        String url = "https://api.example/json/learningInfo.htm";
        LogUtils.debug("我的学业url", url);

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid + "");
        map.put("cid", cid + "");
        HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("我的学业页面info", result);
                LearningInfo info = JsonUtils.parseJsonToBean(result, LearningInfo.class);

                // A parse failure only logs; a reply whose status is not "1" shows the server's
                // msg instead of the content.
                if (info != null && info.body != null) {
                    if (info.status.equals("1")) {
                        showLearningInfo(info);
                        // The learning section stays hidden until a successful reply has been
                        // rendered.
                        llLearn.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.show(MyLearnActivity.this, info.msg + "");
                    }
                } else {
                    LogUtils.debug("我的学业页面", "JSON解析失败");
                }

                //无论成功失败都隐藏正在加载
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtils.debug("我的学业", "" + ex.getMessage());
                ToastUtils.show(MyLearnActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }

    private void showLearningInfo(LearningInfo info) {
        // Progress is drawn from the launch extras, not from the reply, so it shows whenever the
        // reply succeeds.
        updateProgress();
        learningBodies = info.body;

        if (learningBodies != null) {
            learningListAdapter = new CourseListAdapter2(this, learningBodies);
            listAcademic.setAdapter(learningListAdapter);
        }
    }

    private void updateProgress() {
        ImageLoader.load(this.ivAcademic, imgUrl + "");

        // The bar's maximum is 255dp expressed in pixels. Progress is that maximum scaled by
        // chance/100: where 255dp is 510px and chance is 40, progress = 510 × 0.4 = 204.
        int max = DensityUtils.dp2px(this, 255.0F);

        float progress = (float) (max * (chance / 100.0));
        progressBar.setMax(max);
        progressBar.setProgress(progress);

        LogUtils.debug("当前进度==", progress + " ;总进度==" + max);


        // chance is a float, so 40 renders as "40.0%". indexOf then finds it at 4, and end = 4 + 5
        // = 9, which colours exactly that percentage.
        String s = "成功攻破" + chance + "%的学习进度";

        int start = s.indexOf(chance + "%");
        int end = start + (chance + "%").length();

        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#85c942"));
        // EXCLUSIVE_INCLUSIVE makes text inserted right after the percentage take the same colour.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAcademicProgress.setText(builder);


    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listAcademic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // learningBodies is set only by a successful reply, and the list has no rows
                // before then.
                LearningInfo.BodyBean bodyBean = learningBodies.get(position);
                int ttid = bodyBean.ttid;
                loadVideoDetail(ttid);
            }
        });


    }


    /**
     * 获取视频的详细信息
     */
    private void loadVideoDetail(int tid) {
        long uid = SpUtils.getLong("uid", 0, MyLearnActivity.this);

        // Recreated if null so this request can run on its own without relying on initData.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(this);
        }
        loadingDialog.show();


        // Unlike the POST in loadLearningInfo, uid and tid go in the query string of a GET.
        String url = "https://api.example/json/recordCourseLive.htm?uid=" + uid + "&tid=" + tid;
        LogUtils.debug("学业详情url", url);

        HttpUtils.get(MyLearnActivity.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("学业详情", result);
                RecordVideoInfo info = JsonUtils.parseJsonToBean(result, RecordVideoInfo.class);

                if (info == null) {
                    LogUtils.debug("学业详情", "JSON解析失败");
                } else {
                    // A body-less reply or a non-"1" status shows the server message; a successful
                    // reply with an empty body closes the dialog and does nothing else.
                    if (info.body == null || !info.status.equals("1")) {
                        ToastUtils.show(MyLearnActivity.this, info.msg);
                    } else {
                        if (info.body.size() > 0) {
                            openCourseDetail(info);
                        }
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtils.debug("学业", "" + ex.getMessage());
                ToastUtils.show(MyLearnActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }


    /** 跳转到课程详情页面 */
    private void openCourseDetail(RecordVideoInfo info) {
        Intent intent = new Intent(MyLearnActivity.this, CourseDetailActivity.class);
        // The whole parsed reply is passed on; "isLearn" tells the detail screen it was opened
        // from this progress page.
        intent.putExtra("videoInfo", info);
        intent.putExtra("isLearn", true);
        startActivity(intent);
    }
}
