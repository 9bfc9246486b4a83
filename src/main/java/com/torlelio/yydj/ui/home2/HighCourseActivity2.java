/*
 * Android screen for enrolling in a course term. It loads the user's enrollment state for one
 * course and tracks three steps: a sign-up form opened in another screen, a question step whose
 * progress shows as five icons, and a test list answered in place. onCreate registers for
 * EventBus, builds the views, fetches state through getInfo and wires the clicks. The server reply
 * flows through setInfo into setQuestInfo, setSignupInfo and setTestListInfo. The shared flags
 * isSignup, isTiwen and isTested gate the final submit, while isOpen records whether the test list
 * has replaced the course panel.
 */
package com.torlelio.yydj.ui.home2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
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

import com.google.gson.Gson;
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
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HighCourseActivity2 extends BaseActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;
    private LinearLayout ll_sign_up, ll_test, ll_la, ll_forward, ll_question, ll_course;
    private Button btn_submit, btn_tiwen, btn_test_submit;
    /**
     * Backing list handed to TestAdapter; setTestListInfo appends to this same instance, so the
     * adapter sees new items after notifyDataSetChanged.
     */
    private List<HighCourseInfo.QuestionBean> mTestDatas = new ArrayList<>();

    /**
     * True while the test list is shown in place of the course panel; the back icon and the test
     * header both read it to decide between collapsing and other actions.
     */
    private boolean isOpen;

    private TextView tv_sign_status, tv_tiwen_status, tv_test_status;
    private ImageView iv_course;
    private ListView list_test;
    private HighCourseInfo courseInfo;


    private TestAdapter mAdapter;
    /**
     * Parsed with Color.parseColor each time a step label is switched to its completed look.
     */
    private String main_color = "#85c942";
    private long uid;
    private String lid;
    /**
     * Set by onEventMainThread once every question has an answer, or when the server reports the
     * test done; it is one of the three flags submit requires.
     */
    private boolean isTested;
    private boolean isSubmit;
    private boolean isCheck = true;
    private boolean isTiwen;
    private int fendaNum;
    private int eid;
    int pos = 5;
    private TestInfo testInfo;
    private String tid;
    private List<HighCourseInfo.QuestionBean> question;
    private boolean isSignup = false;
    private List<String> stringList = new ArrayList<>();
    /**
     * Reused between uploads; upload clears it before appending the new JSON, so answers from an
     * earlier attempt are not carried over.
     */
    private StringBuffer sb = new StringBuffer();
    private int answerCount = 0;
    /**
     * Request code for the sign-up screen; onActivityResult matches it to mark the sign-up step
     * done.
     */
    private static final int SIGNUP = 1;
    private ImageView im_fanhui, image_01, image_02, image_03, image_04, image_05;
    private LinearLayout ll_submit;
    private ImageView iv_submit_result;
    private TextView tv_submit_result;
    private LinearLayout ll;
    private TextView title;
    private ShareBusiness mShareBusiness;
    private ImageView im_fenxiang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life and paired with unregister in onDestroy;
        // onEventMainThread compares against question, so events are expected only after setInfo
        // has stored it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.acitivity_high_cources);
        // The order matters: getInfo's callback writes into views found by initView, and
        // initListener needs btn_test_submit, which only exists once initView has added the list
        // footer.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        //初始化分享到自定义UMConfig
        mShareBusiness = new ShareBusiness();
        // Set up before any share or login result can arrive, since onActivityResult forwards
        // results to this object's SSO handler.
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


        // The test submit button lives in a list footer, so it scrolls below the questions; the
        // footer is added before setTestListInfo sets the adapter.
        View footView = View.inflate(this, R.layout.test_foot, null);
        list_test.addFooterView(footView);
        btn_test_submit = (Button) footView.findViewById(R.id.btn_test_submit);


        ll_course = (LinearLayout) findViewById(R.id.ll_course);

        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);


        image_01 = (ImageView) findViewById(R.id.image_01);
        image_02 = (ImageView) findViewById(R.id.image_02);
        image_03 = (ImageView) findViewById(R.id.image_03);
        image_04 = (ImageView) findViewById(R.id.image_04);
        image_05 = (ImageView) findViewById(R.id.image_05);

        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        iv_submit_result = (ImageView) findViewById(R.id.iv_submit_result);
        tv_submit_result = (TextView) findViewById(R.id.tv_submit_result);

        ll = (LinearLayout) findViewById(R.id.ll);

        // The share icon starts visible; open hides it and close shows it again.
        im_fenxiang.setVisibility(View.VISIBLE);


        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("学期报名");


    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        // uid defaults to 0 when not stored, and tid stays null without a "TID" extra; string
        // concatenation then puts the text "null" into the query.
        uid = SpUtils.getLong("uid", 0, this);
        Intent intent = getIntent();
        if (intent != null) {
            tid = intent.getStringExtra("TID");
        }


        getInfo();

    }

    /**
     * 获取报名信息
     */
    private void getInfo() {
        loadingDialog.show();

        String url = "http://course.example/json/enrollInfo.htm?uid=" + uid + "&tid=" + tid;
        LogUtils.e("精品课程报名url===", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("精品课程报名 info===", result);
                // Three outcomes: a failed parse only logs, status "0" shows the server message,
                // and anything else goes to setInfo, which dismisses the loading dialog itself.
                courseInfo = JsonUtils.parseJsonToBean(result, HighCourseInfo.class);

                if (courseInfo == null) {
                    loadingDialog.dismiss();
                    LogUtils.e("JSON解析错误");
                } else if (courseInfo.status.equals("0")) {
                    loadingDialog.dismiss();
                    ToastUtils.show(HighCourseActivity2.this, courseInfo.msg);
                } else {
                    setInfo(courseInfo);
                }
            }
        });
    }

    private void setInfo(HighCourseInfo courseInfo) {
        // Only the first body element is used; with a null or empty body, the content layout is
        // still revealed and the loading dialog closed, leaving the layout's default state.
        if (null != courseInfo.body && courseInfo.body.size() > 0) {
            HighCourseInfo.BodyBean bodyBean = courseInfo.body.get(0);
            fendaNum = bodyBean.fendaNum;
            eid = bodyBean.eid;
            question = bodyBean.question;
            int skipStatus = bodyBean.skipStatus;

            // setQuestInfo runs first because at fendaNum 5 or more it calls tiwenComplete, which
            // sets isTiwen before setSignupInfo evaluates the combined flags.
            setQuestInfo(fendaNum);
            setSignupInfo(bodyBean);
            setTestListInfo(question);
        }
        ll.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();

    }

    /**
     * 设置报名信息
     *
     * @param bodyBean
     */
    private void setSignupInfo(HighCourseInfo.BodyBean bodyBean) {
        int infoStatus = bodyBean.infoStatus;
        int wendaStatus = bodyBean.wendaStatus;
        int status = bodyBean.status;
        int qaSatus = bodyBean.qaStatus;
        int eid = bodyBean.eid;
        //审核完毕而且审核成功，直接弹窗
        if (status == 10) {
            isSubmit = true;
            checkReult();
            showSuccessDialog();

        } else if (status == 20) {//审核完毕而且审核失败
            isSubmit = true;
            checkReult();
            ll_submit.setVisibility(View.VISIBLE);
            iv_submit_result.setImageResource(R.drawable.check_fail);
            tv_submit_result.setText("申请失败，请等待下次参加");
        } else if (status == 1) {//已报名，不能再报名
            isSubmit = true;
            checkReult();
            btn_submit.setVisibility(View.GONE);
            ll_submit.setVisibility(View.VISIBLE);
            isSubmit = true;
        } else {
            // Per-step flags each use 1 for done. Example: infoStatus 1, wendaStatus 0, qaStatus 1
            // marks sign-up and test complete but leaves the question step open, so the submit
            // button keeps its default layout.
            if (infoStatus == 1 && wendaStatus == 1 && qaSatus == 1) {
                iv_course.setVisibility(View.INVISIBLE);
                setButtonHeight();
                isSignup = true;
                isTiwen = true;
                isTested = true;
            }
            // signTableComplete calls setButtonHeight only if isTiwen and isTested are already
            // set; qaStatus is applied after it, so the all-done restyle depends on the first
            // block above.
            if (infoStatus == 1) {
                signTableComplete();
            }

            if (wendaStatus == 1) {
                tiwenComplete();
            }
            //qaStatus为1，表示提交完毕
            if (qaSatus == 1) {
                iv_course.setVisibility(View.INVISIBLE);
                isTested = true;
                tv_test_status.setText("已完成");
                tv_test_status.setTextColor(Color.parseColor(main_color));
            }
        }


    }

    /**
     * 提问完成状态显示
     */
    private void tiwenComplete() {
        // Besides the label, this hides the question area and its button, so no further questions
        // can be started from here.
        isTiwen = true;
        tv_tiwen_status.setVisibility(View.VISIBLE);
        tv_tiwen_status.setText("已完成");
        ll_question.setVisibility(View.INVISIBLE);
        btn_tiwen.setVisibility(View.GONE);
    }

    /**
     * 报名完成状态显示
     */
    private void signTableComplete() {
        // Also reached from onActivityResult after the sign-up screen returns; the button is
        // restyled only once the other two steps are also complete.
        isSignup = true;
        tv_sign_status.setText("已完成");
        tv_sign_status.setTextColor(Color.parseColor(main_color));
        ll_forward.setVisibility(View.INVISIBLE);
        if (isSignup && isTiwen && isTested) {
            setButtonHeight();
        }
    }

    /**
     * 根据fendaNum设置进度图标
     *
     * @param fendaNum
     */
    private void setQuestInfo(int fendaNum) {
        // Icon k is shown selected when fendaNum is at least k, and the first icon uses a
        // check-mark drawable. Example: fendaNum 3 selects icons 1 to 3 and leaves 4 and 5 normal.
        // Values of 0 or less leave the layout's default icons.
        if (fendaNum == 1) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.normal_tiwen);
            image_03.setImageResource(R.drawable.normal_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum == 2) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.normal_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum == 3) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum == 4) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.select_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum >= 5) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.select_tiwen);
            image_05.setImageResource(R.drawable.select_tiwen);
            tiwenComplete();
        }

    }

    /**
     * 设置问卷信息
     *
     * @param question
     */
    private void setTestListInfo(List<HighCourseInfo.QuestionBean> question) {
        // Items are appended without clearing, so a second call with the same questions would list
        // them twice; the adapter is created only on the first non-empty call.
        if (question.size() > 0) {
            mTestDatas.addAll(question);
            if (mAdapter == null) {
                mAdapter = new TestAdapter(this, mTestDatas);
                list_test.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 审核通过或失败后，各项都显示为已完成状态
     */
    private void checkReult() {

        // Used once the enrollment is already decided (status 10, 20 or 1): every step is forced
        // into its completed look and the submit button is hidden, so setButtonHeight is not
        // needed.
        isSignup = true;
        isTiwen = true;
        isTested = true;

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

    /**
     * 审核通过显示后弹出窗体
     */
    private void showSuccessDialog() {
        // The dialog window is stretched to the full display size through its layout attributes
        // after the content view is set.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.check_dialog, null);
        Button btn_know = (Button) view.findViewById(R.id.btn_know);
        dialog.setContentView(view);

//---------------得到屏幕的大小--------------------------------
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The 1.0 factor keeps the full size; for example, a 1080-pixel-wide display gives a
        // 1080-pixel-wide dialog.
        p.width = (int) (d.getWidth() * 1.0);    // 宽度设置为屏幕宽度
        p.height = (int) (d.getHeight() * 1.0);    // 高度设置为屏幕高度
        dialogWindow.setAttributes(p);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //跳转至在线听课界面
                Intent intent = new Intent(HighCourseActivity2.this, CourseDetailsActivity.class);
                intent.putExtra("tid", tid);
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

        // A successful return from the sign-up screen marks that step done without reloading the
        // server state.
        if (requestCode == SIGNUP && resultCode == RESULT_OK) {
            signTableComplete();
        }
        //分享添加
        if (null != mShareBusiness) {
            // Share logins return through onActivityResult; the handler is looked up by request
            // code, and results with no matching handler are skipped.
            UMSsoHandler handler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
            if (null != handler) {
                handler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sign_up:

                // The sign-up form opens only while isSignup is false, and eid is passed as text
                // under "EID".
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
                // Opened without a request code, so returning from the question screen does not
                // update this screen's progress.
                Intent intent1 = new Intent(this, QaskActivity.class);
                startActivity(intent1);
                break;

            case R.id.ll_test:
                // The header is blocked when the test is done and the list is closed; while the
                // list is open, a tap collapses it. Because isTested also turns true once every
                // question has an answer, closing the list afterwards keeps it closed.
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

                // Back collapses an open test list first; only a second press finishes the
                // activity.
                if (isOpen) {
                    close();
                } else {
                    finish();
                }
                break;
            case R.id.im_fenxiang:
                shareTo(courseInfo);
                break;

            case R.id.btn_test_submit:
                // The loading dialog shown here is dismissed in upload's callback.
                if (isTested) {
                    loadingDialog.show();
                    testComplete();
                } else {
                    ToastUtils.show(this, "您还未完成所有考试题目!");
                }

                break;

            default:
                break;
        }
    }

    /**
     * 精品课程分享
     *
     * @param courseInfo
     */
    private void shareTo(HighCourseInfo courseInfo) {
        // Sharing needs the first body element and a network connection; the image address is
        // built by prefixing the server host to the relative shareImage path.
        if (null != courseInfo && null != courseInfo.body && courseInfo.body.size() > 0) {
            HighCourseInfo.BodyBean bodyBean = courseInfo.body.get(0);

            if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
                ToastUtils.show(this, "网络不给力");
                LogUtils.e("msg", "分享没网");
            } else {
                mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                    @Override
                    public void complete() {
                        LogUtils.e("回调", "分享成功的回调");
                    }
                });
                //设置分享内容
                mShareBusiness.setContent(bodyBean.shareTile + "", bodyBean.shareZy, bodyBean.shareUrl, "http://course.example/" + bodyBean.shareImage);
                mShareBusiness.openSharePanel();
            }

        }
    }

    private void submit() {
        // All three step flags must be set; otherwise the tap does nothing and shows no message.
        if (isSignup && isTiwen && isTested) {
            loadingDialog.show();
            String url = "http://course.example/json/tjEnroll.htm?enrollId=" + eid;
            LogUtils.e("提交报名结果url===", url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("提交报名结果 info==", result);
                   loadingDialog.dismiss();
                }
            });
            // The button is hidden and the result panel shown right after the request is sent,
            // without waiting for the reply, which is only logged.
            btn_submit.setVisibility(View.GONE);
            ll_submit.setVisibility(View.VISIBLE);
            isSubmit = true;
        }

    }

    /**
     * 考试完成提交考卷，向服务器提交数据，
     */
    private void testComplete() {
        // close runs straight after the request is sent, so the list collapses before the server
        // answers.
        upload();
        close();
    }

    /**
     * 报名完成后设置提交按钮的位置、大小和背景
     */
    private void setButtonHeight() {
        // Fixed margins (122 dp top, 48 dp at each side) and a 44 dp height are converted to
        // pixels, placing the submit button in its all-steps-done position.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(this, 122);
        params.leftMargin = DensityUtils.dp2px(this, 48);
        params.rightMargin = DensityUtils.dp2px(this, 48);
        params.height = DensityUtils.dp2px(this, 44);
        btn_submit.setLayoutParams(params);
        btn_submit.setBackgroundResource(R.drawable.btn_select_background);
    }

    /**
     * 拼装考试结果，上传给服务器(字符串)
     */
    private void upload() {
        // The adapter's map holds one TestInfo per answered question under a string key; the loop
        // only logs each entry and counts them.
        Map<String, TestInfo> map = mAdapter.getDatas();
        LogUtils.e("考试集合大小 size ===", map.size() + "");
        Set<Map.Entry<String, TestInfo>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, TestInfo>> iterator = entrySet.iterator();
        answerCount = 0;
        sb.delete(0, sb.length());
        while (iterator.hasNext()) {
            Map.Entry<String, TestInfo> next = iterator.next();
            Object key = next.getKey();
            TestInfo value = next.getValue();
            LogUtils.e("考试集合内容====", "key=" + key + " value=" + value.toString());
            answerCount++;
        }
        // Gson turns the values collection into a JSON array. Example: three answered questions
        // give answerCount 3 and a three-element array.
        sb.append(new Gson().toJson(map.values()));

        String url = "http://course.example/json/answered.htm";
        // Sent as form body fields: uid, enrollId (the eid from setInfo) and the JSON answers.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid + "");
        params.addBodyParameter("enrollId", eid + "");
        params.addBodyParameter("json", sb.toString());

        LogUtils.e("拼装成的字符串===", sb.toString());

        HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("上传考试题目 info===", result);
                SignTabInfo info = JsonUtils.parseJsonToBean(result, SignTabInfo.class);
                loadingDialog.dismiss();
                if (info == null) {
                    LogUtils.e("JSON解析失败");
                } else if (null != info.status && info.status.equals("1")) {
                    iv_course.setVisibility(View.INVISIBLE);
                    tv_test_status.setTextColor(Color.parseColor(main_color));
                    tv_test_status.setText("已完成");

                    if (fendaNum >= 5 && isSignup) {
                        setButtonHeight();
                    }
                } else {
                    ToastUtils.show(HighCourseActivity2.this, info.msg);
                }
            }
        });
    }


    /**
     * 对课程和测试模块做展开收起操作
     */

    private void expand() {
        // Toggles between open and close based on isOpen.
        if (isOpen) {
            close();
        } else {
            open();
        }
    }

    /**
     * 展开操作
     */
    private void open() {

        im_fenxiang.setVisibility(View.GONE);
        // open calls setRotatelate before setting isOpen, so that method sees isOpen as false on
        // both open and close.
        setRotatelate(iv_course, 0, 180);
        btn_submit.setVisibility(View.GONE);
        isOpen = true;
        ll_course.setVisibility(View.GONE);
        list_test.setVisibility(View.VISIBLE);
    }

    /**
     * 收缩操作
     */
    private void close() {
        im_fenxiang.setVisibility(View.VISIBLE);
        isOpen = false;


        // Rotating from 180 to 360 ends at the same angle as the starting 0, bringing the arrow
        // back.
        setRotatelate(iv_course, 180, 360);
        ll_course.setVisibility(View.VISIBLE);
        list_test.setVisibility(View.GONE);

        btn_submit.setVisibility(View.VISIBLE);
    }


    /**
     * 旋转动画
     *
     * @param v
     * @param start 起始角度
     * @param end   结束角度
     */
    public void setRotatelate(View v, float start, float end) {
        // Rotates about the view's centre for 500 ms, and fillAfter keeps the end angle once the
        // animation finishes.
        RotateAnimation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        v.startAnimation(animation);


        //考试完成后的渐变动画
        if (isTested && !isOpen) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(100);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    /**
     * 弹窗，提示未完成课程部分模块
     */
    private void showDialog() {
        // Both buttons only dismiss the dialog.
        final MyDialog dialog = new MyDialog(this, "亲，请先完成课程信息！");
        dialog.show();

        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * 在主线程接收答题进度事件
     *
     * @param event
     */
    public void onEventMainThread(TestEvent event) {

        int mapSize = event.getMapSize();
        LogUtils.e("问题集合的大小-=====", mapSize + "");
        // The event carries how many questions have answers. Example: 5 questions with 4 answered
        // sets isTested false; the fifth answer sets it true and restyles the footer button, which
        // is not reset if the count later drops.
        if (mapSize == question.size()) {
            isTested = true;

            btn_test_submit.setTextColor(Color.parseColor("#ffffff"));
            btn_test_submit.setBackgroundResource(R.drawable.btn_select_background);

        } else {
            isTested = false;
        }
    }


    /**
     * 考试未完成弹窗
     */
    private void showTestDialog() {
        // Shows both a toast and a dialog with the same message; cancelling also collapses the
        // test list.
        ToastUtils.show(this, "您还未完成所有考试题目");
        final MyDialog dialog = new MyDialog(this, "您还未完成所有考试题目！");
        dialog.show();

        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                close();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Unregistering stops events reaching a destroyed activity; the share listener is removed
        // and the reference dropped.
        EventBus.getDefault().unregister(this);
        if (null != mShareBusiness) {
            //移除监听
            mShareBusiness.removeListener();
            mShareBusiness = null;
        }
        super.onDestroy();
    }


}
