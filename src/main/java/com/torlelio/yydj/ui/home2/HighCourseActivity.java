/*
 * Loads a user's enrollment state for one course tid from the server and shows it as three step
 * rows (sign-up, tiwen, test), a five-icon progress strip and an expandable exam list. onCreate
 * runs initView, initData and initListener in that order; initData reads uid and tid and starts
 * getInfo, whose response flows through setInfo into setQuestInfo, setSignupInfo and
 * setTestListInfo. The boolean fields isSignup, isTiwen, isTested and isOpen are shared by the UI
 * methods, click handling and the network callbacks, and they decide which actions onClick allows.
 * TestEvent posts from the exam list update mapSize and isTested, so the activity is registered on
 * EventBus for exactly the span between onCreate and onDestroy.
 */
package com.torlelio.yydj.ui.home2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.TestAdapter;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.HighCourseInfo;
import com.torlelio.yydj.info.SignTabInfo;
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.courese.CourseDetailsActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen for one term enrollment; also handles its own click events so that a single onClick
 * switch serves every clickable view wired in initListener.
 */
public class HighCourseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_sign_up;

    private LinearLayout ll_forward;
    private LinearLayout ll_test;
    private Button btn_submit;

    private TextView tv_sign_status;
    private TextView tv_tiwen_status;
    private LinearLayout ll_question;
    private TextView tv_test_status;
    private LinearLayout ll_la;
    private Button btn_tiwen;
    private LinearLayout ll_course;
    private ListView list_test;
    private ImageView iv_course;
    private Button btn_test_submit;
    private ImageView im_fanhui;
    private TextView title;
    private ImageView image_01;
    private ImageView image_02;
    private ImageView image_03;
    private ImageView image_04;
    private ImageView image_05;
    private TestAdapter mAdapter;
    private LinearLayout ll_submit;
    private ImageView iv_submit_result;
    private TextView tv_submit_result;
    private LinearLayout ll;
    private LoadingDialog loadingDialog;
    private HighCourseInfo courseInfo;
    /**
     * Backing list handed to TestAdapter; setTestListInfo appends to it and then notifies the
     * adapter, so it must stay the same instance the adapter was created with.
     */
    private List<HighCourseInfo.QuestionBean> mTestDatas = new ArrayList<>();
    /**
     * Request code for SignUpActivity; onActivityResult matches it to mark the sign-up step done.
     */
    private static final int SIGNUP = 1;
    private String tid;
    /**
     * Colour applied to every status label once it switches to the completed text.
     */
    private String main_color = "#85c942";
    private TestInfo testInfo;
    private ImageView im_fenxiang;
    private boolean isCheck = true;
    private ShareBusiness mShareBusiness;
    private List<HighCourseInfo.QuestionBean> question;
    int pos = 5;
    /**
     * Count from the server that drives how many of the five progress icons are lit; values of 5
     * or more also count the tiwen step as done.
     */
    private int fendaNum;
    /**
     * True when the test step counts as done, either from the server's qaStatus, from checkReult,
     * or when TestEvent reports every question answered; it gates reopening the exam list and the
     * final submit.
     */
    private boolean isTested;
    private long uid;
    /**
     * Enrollment id from the server body, sent with the sign-up screen, the final submit and the
     * answer upload.
     */
    private int eid;
    private boolean isSignup = false;
    private List<String> stringList = new ArrayList<>();
    private StringBuffer sb = new StringBuffer();
    private int answerCount = 0;
    /**
     * Rebuilt on each upload from the adapter's answers and serialized to JSON for the request.
     */
    private List<TestInfo> testInfoList = new ArrayList<>();
    private String lid;
    /**
     * True while the exam list replaces the course panel; the back icon and ll_test use it to
     * decide between closing the list and leaving.
     */
    private boolean isOpen = false;
    /**
     * Number of answered questions last reported through TestEvent; compared with question.size()
     * before answers are uploaded.
     */
    private int mapSize;
    private boolean isTiwen;
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists so TestEvent posts are received for the whole life of
        // the screen; onDestroy removes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.acitivity_high_cources);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        // The share helper is configured here, before any click can reach shareTo or
        // onActivityResult needs its SSO handler.
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);

        ll_sign_up = (LinearLayout) findViewById(R.id.ll_sign_up);
        ll_test = (LinearLayout) findViewById(R.id.ll_test);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        tv_sign_status = (TextView) findViewById(R.id.tv_sign_status);
        tv_tiwen_status = (TextView) findViewById(R.id.tv_tiwen_status);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        ll_la = (LinearLayout) findViewById(R.id.ll_la);
        ll_forward = (LinearLayout) findViewById(R.id.ll_forward);

        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        list_test = (ListView) findViewById(R.id.list_test);
        iv_course = (ImageView) findViewById(R.id.iv_course);
        btn_tiwen = (Button) findViewById(R.id.btn_tiwen);
        // The test submit button lives in a list footer, so it scrolls with the questions and is
        // only reachable while list_test is shown.
        View footView= View.inflate(this,R.layout.test_foot,null);

        list_test.addFooterView(footView);
        btn_test_submit = (Button) footView.findViewById(R.id.btn_test_submit);
        ll_course= (LinearLayout) findViewById(R.id.ll_course);

        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);
        image_01= (ImageView) findViewById(R.id.image_01);
        image_02= (ImageView) findViewById(R.id.image_02);
        image_03= (ImageView) findViewById(R.id.image_03);
        image_04= (ImageView) findViewById(R.id.image_04);
        image_05= (ImageView) findViewById(R.id.image_05);
        ll_submit= (LinearLayout) findViewById(R.id.ll_submit);
        iv_submit_result= (ImageView) findViewById(R.id.iv_submit_result);
        tv_submit_result= (TextView) findViewById(R.id.tv_submit_result);
        ll= (LinearLayout) findViewById(R.id.ll);
        im_fenxiang.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("学期报名");
    }

    private void initData() {

        loadingDialog= LoadingDialog.getLoading(this);
        // uid falls back to 0 when nothing was stored under "uid".
        uid = SpUtils.getLong("uid", 0, this);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read under the upper-case key "TID", while showSuccessDialog passes it
            // on to CourseDetailsActivity under "tid".
            tid = intent.getStringExtra("TID");
        }

        getInfo();
    }

    /**
     * 获取默认信息
     */
    private void getInfo() {
        // The loading dialog is dismissed in setInfo, or directly when the response does not parse
        // or its status is "0".
        loadingDialog.show();
        // uid and tid are appended as query parameters of the enrollment-info request.
        String url = "http://api.example/json/enrollInfo.htm?uid=" + uid + "&tid=" + tid;
        LogUtils.e("精品课程报名url===", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String getMsg) {
                LogUtils.e("精品课程报名 info===", getMsg);
                courseInfo = JsonUtils.parseJsonToBean(getMsg, HighCourseInfo.class);
                if (courseInfo == null) {
                    loadingDialog.dismiss();
                    LogUtils.e("JSON解析错误");
                } else {
                    // A status of "0" means the server refused; its msg is shown and the screen
                    // stays hidden, because ll is only made visible in setInfo.
                    if (courseInfo.status.equals("0")) {
                        loadingDialog.dismiss();
                        ToastUtils.show(HighCourseActivity.this, courseInfo.msg);
                    } else {
                        setInfo(courseInfo);
                    }
                }
            }
        });
    }

    private void setInfo(HighCourseInfo courseInfo) {
        // Only the first body entry is used; with a missing or empty body no step is filled in,
        // but the layout is still revealed and the dialog dismissed below.
        if (!(courseInfo.body==null) && courseInfo.body.size()>0) {
            HighCourseInfo.BodyBean body=courseInfo.body.get(0);
            fendaNum=body.fendaNum;
            eid=body.eid;
            question=body.question;
            int skip_status=body.skipStatus;
            // setQuestInfo runs first, so with fendaNum of 5 or more tiwenComplete has already set
            // isTiwen before setSignupInfo tests the combined flags in signTableComplete.
            setQuestInfo(fendaNum);
            setSignupInfo(body);
            setTestListInfo(question);
        }
        ll.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
    }

    private void setSignupInfo(HighCourseInfo.BodyBean body) {
        // infoStatus, wendaStatus and qaStatus are per-step flags where 1 means done; status is
        // the review state of the whole application.
        int status = body.infoStatus;
        int wendaStatus = body.wendaStatus;
        int examStatus = body.status;
        int qa_satus = body.qaStatus;
        int eid = body.eid;
        // Each review state (10, 20, 1) first forces every step to completed through checkReult,
        // then shows its own result: the success dialog, the failure banner, or the pending
        // banner.
        if(examStatus==10){//审核通过
            isSubmit = true;
            checkReult();
            showSuccessDialog();
        }else if(examStatus==20){//审核失败
            isSubmit = true;
            checkReult();
            ll_submit.setVisibility(View.VISIBLE);
            iv_submit_result.setImageResource(R.drawable.check_fail);
            tv_submit_result.setText("申请失败，请等待下次参加");
        }else if(examStatus==1){//审核中
            isSubmit = true;
            checkReult();
            btn_submit.setVisibility(View.GONE);
            ll_submit.setVisibility(View.VISIBLE);
            isSubmit = true;

        }else{

            // All three steps done but not yet submitted: the arrow is hidden, the submit button
            // gets its enlarged style, and all flags are set so submit() will accept the click.
            if (status == 1 && wendaStatus == 1 &&qa_satus == 1) {
                iv_course.setVisibility(View.INVISIBLE);
                setButtonHeight();
                isSignup = true;
                isTiwen=true;
                isTested=true;
            }
            // These checks run separately from the combined one above, so each finished step is
            // marked even when others are still open.
            if (status == 1) {
                signTableComplete();
            }
            if (wendaStatus == 1) {
                tiwenComplete();
            }
            if (qa_satus == 1) {
                iv_course.setVisibility(View.INVISIBLE);
                isTested = true;
                tv_test_status.setText("已完成");
                tv_test_status.setTextColor(Color.parseColor(main_color));

            }
        }
    }

    /**
     * Marks the tiwen step done and removes its ask button, so the QaskActivity entry can no
     * longer be clicked.
     */
    private void tiwenComplete() {
        isTiwen = true;
        tv_tiwen_status.setVisibility(View.VISIBLE);
        tv_tiwen_status.setText("已完成");
        ll_question.setVisibility(View.INVISIBLE);
        btn_tiwen.setVisibility(View.GONE);
    }

    /**
     * 变更报名信息
     */
    private void signTableComplete() {
        isSignup = true;
        tv_sign_status.setText("已完成");
        tv_sign_status.setTextColor(Color.parseColor(main_color));
        ll_forward.setVisibility(View.INVISIBLE);
        // The enlarged submit style appears only once the other two steps were already done when
        // sign-up finishes, for example on return from SignUpActivity.
        if(isSignup && isTiwen && isTested){
            setButtonHeight();
        }
    }

    /**
     * Lights the first fendaNum icons: for example 3 gives select_gou on icon 1, select_tiwen on
     * icons 2 and 3, and normal_tiwen on 4 and 5. Zero or negative values leave the icons as the
     * layout draws them.
     */
    private void setQuestInfo(int fendaNum) {
        if(fendaNum==1) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.normal_tiwen);
            image_03.setImageResource(R.drawable.normal_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        }else if(fendaNum==2){
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.normal_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        }else if(fendaNum==3){
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        }else if(fendaNum==4){
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.select_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        }else if(fendaNum>=5){
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.select_tiwen);
            image_05.setImageResource(R.drawable.select_tiwen);
            tiwenComplete();//当完成五分时，提问则已经通过
        }

    }

    /**
     * 设置试题信息
     *
     * @param list
     */
    private void setTestListInfo(List<HighCourseInfo.QuestionBean> list) {
        // Each call appends the whole list to mTestDatas; an empty list leaves the adapter
        // untouched.
        if (list.size() > 0) {
            mTestDatas.addAll(list);
            // The adapter is created once and attached to list_test; later calls only notify it of
            // the appended rows.
            if (mAdapter == null) {
                mAdapter = new TestAdapter(this, mTestDatas);
                list_test.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    //审核结果
    private void checkReult() {
        // Forces the completed look for every step and all five icons; setSignupInfo uses it once
        // the application has a review status, so none of the step actions stay open.
        isSignup=true;
        isTiwen=true;
        isTested=true;
        btn_submit.setVisibility(View.GONE);
        tv_sign_status.setText("已完成");
        tv_sign_status.setTextColor(Color.parseColor(main_color));
        ll_forward.setVisibility(View.INVISIBLE);
        iv_course.setVisibility(View.INVISIBLE);
        tv_test_status.setText("已完成");
        tv_test_status.setTextColor(Color.parseColor(main_color));
        tv_tiwen_status.setVisibility(View.VISIBLE);
        tv_tiwen_status.setText("已完成");
        tv_tiwen_status.setTextColor(Color.parseColor(main_color));
        ll_question.setVisibility(View.INVISIBLE);
        btn_tiwen.setVisibility(View.GONE);
        image_01.setImageResource(R.drawable.select_gou);
        image_02.setImageResource(R.drawable.select_tiwen);
        image_03.setImageResource(R.drawable.select_tiwen);
        image_04.setImageResource(R.drawable.select_tiwen);
        image_05.setImageResource(R.drawable.select_tiwen);
    }

    private void showSuccessDialog() {
        // Full-screen notice shown when the review passed; its button dismisses it and opens the
        // course details for the same tid.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.check_dialog, null);
        Button btn_know = (Button) view.findViewById(R.id.btn_know);
        dialog.setContentView(view);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Multiplying by 1.0 keeps the dialog exactly the display size in both dimensions.
        p.width = (int) (d.getWidth() * 1.0);    // 宽度设置为屏幕宽度
        p.height = (int) (d.getHeight() * 1.0);  // 高度设置为屏幕高度
        dialogWindow.setAttributes(p);     //设置生效
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        btn_know.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(HighCourseActivity.this,CourseDetailsActivity.class);
                intent.putExtra("tid",tid);
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        ll_sign_up.setOnClickListener(this);
        btn_tiwen.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        btn_test_submit.setOnClickListener(this);
        im_fenxiang.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from SignUpActivity marks the sign-up step done without reloading
        // from the server.
        if (requestCode == SIGNUP && resultCode == RESULT_OK) {
            signTableComplete();
        }
        if (null != mShareBusiness) {
            // Every result is also offered to the share SDK, which looks up an SSO handler by
            // request code so a login started from the share panel can finish.
            UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_up:
                // Sign-up opens only while isSignup is false; the eid is passed as a string extra.
                if (!isSignup) {
                    Intent intent = new Intent(this, SignUpActivity.class);
                    if (String.valueOf(eid) != null) {
                        intent.putExtra("EID", eid + "");
                    }
                    startActivityForResult(intent, SIGNUP);
                } else {
                    ToastUtils.show(this, "已经报名，无须再报！");
                }
                break;
            case R.id.btn_tiwen:
                Intent intent1 = new Intent(this, QaskActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_test:
                // A finished test blocks opening the list, but an already open list can always be
                // collapsed through expand().
                if (isTested && !isOpen) {
                    ToastUtils.show(this, "您已提交审核,不能继续考试!");
                } else {
                    expand();
                }
                break;
            case R.id.btn_submit:
                submit();

                break;
            case R.id.im_fanhui:
                // With the list open, back collapses it instead of leaving and clears isTested, so
                // ll_test can reopen the list afterwards.
                if(isOpen){
                    title.setText("学期报名");
                    isTested=false;
                    close();
                }else{
                    finish();
                }

                break;
            case R.id.im_fenxiang:
              shareTo(courseInfo);
                break;
            case R.id.btn_test_submit:
               // Upload proceeds when the test is already marked done or when every question has
               // an answer; for example 5 questions with mapSize 4 and isTested false shows the
               // warning.
               if(!isTested && mapSize != question.size()){
                   ToastUtils.show(this, "您还未完成所有考试题目!");
               }else{
                   loadingDialog.show();
                   testComplete();
               }

                break;
        }
    }

    /**
     * 分享
     *
     * @param info
     */
    private void shareTo(HighCourseInfo info) {
        // Sharing needs loaded course info with at least one body entry; otherwise the click does
        // nothing.
        if (!(info==null) && !(mShareBusiness==null) && info.body != null && info.body.size() > 0) {
            HighCourseInfo.BodyBean body=info.body.get(0);
            boolean networkConnected = NetworkUtil.getInstance().isNetworkConnected(HighCourseActivity.this);
            if (!networkConnected) {
                ToastUtils.show(this, "网络不给力");
                LogUtils.e("msg", "分享没网");
            } else {
                mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                    @Override
                    public void complete() {
                        LogUtils.e("回调", "分享成功的回调");
                    }
                });
                // The share image path from the server is prefixed with the API base address
                // before it is handed to the share panel.
                mShareBusiness.setContent(body.shareTile + "",body.shareZy,body.shareUrl,"http://api.example/"+body.shareImage);
                mShareBusiness.openSharePanel();
            }
        }
    }

    /**
     * 提交审核
     */
    private void submit() {
        // Submit only acts once all three steps are marked done; otherwise the click is silently
        // ignored.
        if(isSignup && isTiwen && isTested) {
            loadingDialog.show();
            String url = "http://api.example/json/tjEnroll.htm?enrollId=" + eid;
            LogUtils.e("提交报名结果url===", url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String getMsg) {
                    LogUtils.e("提交报名结果 info==", getMsg);
                    loadingDialog.dismiss();
                }
            });
            // The banner replaces the button right after the request is sent, without waiting for
            // the server reply.
            btn_submit.setVisibility(View.GONE);
            ll_submit.setVisibility(View.VISIBLE);
            isSubmit = true;
        }
    }

    /**
     * 提交试题答案，完成试题
     */
    private void testComplete() {
        // upload() only starts the request, so the list is collapsed before the server answers;
        // the status labels are updated later in the upload callback.
        upload();

        close();
    }



    /**
     * 变更按钮间距
     */
    private void setButtonHeight() {
        // Gives the submit button full width with 48 dp side margins, a 122 dp top margin and a 44
        // dp height, converted to pixels for the current density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(this, 122);
        layoutParams.leftMargin = DensityUtils.dp2px(this, 48);
        layoutParams.rightMargin = DensityUtils.dp2px(this, 48);
        layoutParams.height = DensityUtils.dp2px(this, 44);
        btn_submit.setLayoutParams(layoutParams);
        btn_submit.setBackgroundResource(R.drawable.btn_select_background);

    }

    /**
     * 上传试题答案
     */
    private void upload() {
        // The adapter keeps answers in a TreeMap with String keys, so they are sent in string
        // order: keys "1", "10", "2" come out in that order, not numerically.
        TreeMap<String, TestInfo> adapterDatas = mAdapter.getDatas();
        LogUtils.e("考试集合大小 size ===", adapterDatas.size() + "");
        Iterator iterator = adapterDatas.entrySet().iterator();
        answerCount = 0;
        // sb and answerCount are reset and testInfoList cleared, so repeated uploads do not carry
        // over answers from an earlier attempt.
        sb.delete(0, sb.length());//首先清空sb
        testInfoList.clear();
        while (iterator.hasNext()) {
            Map.Entry<String, TestInfo> entry = (Map.Entry<String, TestInfo>) iterator.next();
            Object key = entry.getKey();
            TestInfo value = entry.getValue();
            LogUtils.e("考试集合内容====", "key=" + key + " value=" + value.toString());
            testInfoList.add(value);
        }

        Gson gson = new Gson();
        // Gson turns the collected answers into one JSON array, which is sent as the "json" form
        // field together with uid and enrollId.
        String gsonString = gson.toJson(testInfoList);
        String url = "http://api.example/json/answeredV2.htm";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", "" + uid);
        params.addBodyParameter("enrollId", "" + eid);
        params.addBodyParameter("json", gsonString);
        LogUtils.e("拼装成的字符串===", gsonString);
        HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String getMsg) {
                LogUtils.e("上传考试题目 info===", getMsg);
                SignTabInfo info = JsonUtils.parseJsonToBean(getMsg, SignTabInfo.class);
                loadingDialog.dismiss();
                if (info == null) {
                    LogUtils.e("JSON解析失败");
                } else {
                    // Only status "1" counts as accepted; any other status, including a missing
                    // one, reopens the test step and shows the server message.
                    if (info.status != null && info.status.equals("1")) {
                        iv_course.setVisibility(View.INVISIBLE);
                        tv_test_status.setTextColor(Color.parseColor(main_color));
                        tv_test_status.setText("已完成");

                        // The enlarged submit style is applied only if the tiwen progress is
                        // complete and sign-up is done, matching the combined check in
                        // setSignupInfo.
                        if (fendaNum >= 5 && isSignup) {
                            setButtonHeight();
                        }
                    } else {
                        isTested=false;
                        iv_course.setVisibility(View.VISIBLE);
                        ToastUtils.show(HighCourseActivity.this, info.msg);
                    }
                    // The fade in setAlpha only runs when isTested is still true and the list is
                    // closed, so after a rejected upload the arrow stays visible.
                    setAlpha(iv_course);
                }

            }
        });

    }


    /**
     * 展开考试目录
     *
     */

    private void expand() {

        // Toggles between the course panel and the exam list, switching the title to match.
        if (isOpen) {
            title.setText("学期报名");
            close();
        } else {
            title.setText("预习考试");
            open();
        }

    }

    private void open() {
        // Share and submit are hidden while the exam list is open, so neither can act on a
        // half-answered test.
        im_fenxiang.setVisibility(View.GONE);
        setRotatelate(iv_course, 0, 180);
        btn_submit.setVisibility(View.GONE);
        isOpen = true;
        ll_course.setVisibility(View.GONE);
        list_test.setVisibility(View.VISIBLE);

    }

    private void close() {
        im_fenxiang.setVisibility(View.VISIBLE);
        isOpen = false;
        // Rotating from 180 to 360 brings the arrow back to its starting look after open() turned
        // it by 180.
        setRotatelate(iv_course, 180, 360);
        ll_course.setVisibility(View.VISIBLE);
        list_test.setVisibility(View.GONE);
        btn_submit.setVisibility(View.VISIBLE);

    }

    /**
     * @param v
     * @param start 开始角度
     * @param end   结束角度
     */
    public void setRotatelate(View v, float start, float end) {
        // Pivots at the view's centre (0.5 of its own width and height) and, with fillAfter, keeps
        // the final angle after the 500 ms run instead of snapping back.
        RotateAnimation animation = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);//以自身中心为旋转点
        animation.setDuration(500);//设置动画持续时间
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        v.startAnimation(animation);  //开始动画
    }

    /**
     * 设置图片透明
     *
     * @param v
     */
    public void setAlpha(View v) {
        if (isTested && !isOpen) {
            // A 100 ms fade from opaque to fully transparent; fillAfter keeps the view invisible
            // while it still takes up layout space.
            AlphaAnimation alphaAnimation = new AlphaAnimation((float) 1.0, (float) 0.0);
            alphaAnimation.setDuration(100);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    private void showDialog() {
        // Notice dialog where both buttons only close it.
        final MyDialog dialog = new MyDialog(this, "亲，请先完成课程信息！");
        dialog.show();
        dialog.btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, so views
     * and flags can be touched here directly.
     */
    public void onEventMainThread(TestEvent event) {
        mapSize = event.getMapSize();
        LogUtils.e("问题集合的大小-=====",mapSize+"");
        // The test counts as done only when the answered count equals the question count; for
        // example 5 questions with 5 answers sets isTested, 4 answers clears it.
        if (mapSize == question.size()) {
            isTested = true;
        } else {
            isTested = false;
        }
    }

    private void showTestDialog() {
        ToastUtils.show(this, "您还未完成所有考试题目");
        // Warning for unanswered questions, shown both as a toast and as a dialog; cancelling also
        // collapses the exam list.
        final MyDialog dialog = new MyDialog(this, "您还未完成所有考试题目！");
        dialog.show();
        dialog.btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering lets the bus drop its reference to this activity; the share helper's
        // listener is removed and the field cleared before the base class finishes.
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener();
            mShareBusiness = null;
        }
        super.onDestroy();
    }



}
