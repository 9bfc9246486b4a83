/*
 * Shows a question sheet for two flows chosen by the "from" intent extra: "question" loads and
 * submits a nutrition questionnaire by order id, and "group" does the same for a group signup by
 * recruit id. onCreate builds the views, requests the questions and wires the back and submit
 * buttons. Callback objects built with this activity receive the server replies and lead on to
 * showQuestions and the later signup or Weixin payment steps. Answer progress arrives as EventBus
 * TestEvent posts and a payment result as a FirstEvent, both handled on the main thread while the
 * activity is registered between initViews and onDestroy.
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.CoureWeixinInfo;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.QuestionInfos;
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.ui.adapter.QuestionAdapter;
import com.torlelio.yydj.view.SelectionPopup;
import com.torlelio.yydj.view.TextHighlightHelper;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 小组招募报名
 */
public class GroupSignActivity2 extends BaseActivity implements View.OnClickListener, SelectionPopup.OnSelectListener {
    private ImageView backButton;// 顶部返回按钮
    private TextView titleView; // 顶部标题
    private Button submitButton; //提交按钮

    private ExpandableListView listView;//ExpandableListView 的Adapter为QuestionAdapter
    private List<QuestionInfos.QuestionBean> questionBeans; // 考试或答题的问题集合
    /**
     * Set only by the TestEvent handler: true when the reported answer count equals the number of
     * questions.
     */
    private boolean allAnswered; // 是否把所有的题目都回答了，默认为false
    int payType; // 是否需要支付
    LoadingDialog loadingDialog; // 锁屏加载对话框
    String from; // 接收判断，是“question” 还是 “group”
    private List<TestInfo> testInfos; // 测试集合，需要网络上传
    private List<QuestionInfos.QuestionBean> questionList; //问题集合

    private int answeredCount; // 已经回答了多少题
    private QuestionAdapter questionAdapter; // 适配器
    private long userId; // 用户id
    private TextView popupTitle;
    private EditText popupInput;
    TextHighlightHelper answerPopup;
    QuestionInfos questionInfos; // 请求接口获取到的数据bean类
    private boolean paid;
    private boolean submittable; //提交标志
    /**
     * Starts as the "oid" extra and is replaced by the server's oid in showQuestions; sent as oid
     * on submit and as aid for signup and payment.
     */
    private String orderId; // 订单标志
    private String signupNote;


    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //s是输入的全部内容
        }

        @Override
        public void afterTextChanged(Editable s) {
            //获取popup_input的id和输入的内容，放入到answerMap
            String answer=s.toString().trim();
            submittable=isSubmittable();
            int key=popupInput.getId();
            answerMap.put(key,answer);

        }
    };
    /**
     * Declared after the watcher, which only reads it when text changes, long after field
     * initialisation has finished.
     */
    private Map answerMap=new HashMap();



    /**
     * 初始化布局
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData sets the title and starts the request that needs the list built
        // in initViews, and bindListeners needs submitButton from the footer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_sign2);
        initViews();// 1.初始化布局
        initData();// 2.初始化数据
        bindListeners();//3.按钮添加监听事件
    }


    /**
     * 初始化布局
     */
    private void initViews() {
        EventBus.getDefault().register(this);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        listView = (ExpandableListView) findViewById(R.id.id_list_test);
        // The submit button lives in a footer inflated on its own, so it is looked up in that view
        // rather than in the activity layout.
        View view = View.inflate(this, R.layout.question_foot, null);
        submitButton = (Button) view.findViewById(R.id.id_btn_sign_submit);// 提交按钮
        listView.addFooterView(view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
       from = getIntent().getStringExtra("from"); //判断是哪个页面跳过来的
        //设置页面顶部标题
        if ("question".equals(from)) {
            titleView.setText("营养问卷");
        } else if ("group".equals(from)) {
            titleView.setText("小组招募");
        }

        //判断是否需要支付
        payType = getIntent().getIntExtra("ifpay", -1);
        LogUtils.debug("是否需要支付==", paid + "");

        //锁屏对话框
        loadingDialog = LoadingDialog.getLoading(this);

        //考试或问题集合
        testInfos = new ArrayList<>();
        questionList = new ArrayList<>();

        //请求数据
        requestExamData();
    }

    /**
     * 请求数据
     */
    private void requestExamData() {
        loadingDialog.show();
        //得到从上一个activity中传过来的值
        String rid = getIntent().getStringExtra("rid");
        orderId = getIntent().getStringExtra("oid");
        // 0 when no uid is stored in preferences.
        userId = SpUtils.getLong("uid", 0, this);
        // If from matches neither value, the URL stays empty and the map carries only uid.
        String url = "";
        Map<String, Object> maps = new HashMap<String, Object>();
        //营养问卷
        if ("question".equals(from)) {
            url = "https://api.example/json/getHqExamobjInfoV2.htm";
            maps.put("oid", orderId);
        }
        //报名
        else if ("group".equals(from)) {
            url = "https://api.example/json/getExamobjInfoV2.htm";
            maps.put("rid", rid);
        }

        maps.put("uid", userId);//用户id
        LogUtils.debug("小组招募报名url===", url);

        HttpClient.request(this, url, maps, new ExamInfoCallback(this));

    }

    // 显示问题列表
    void showQuestions(QuestionInfos  infos) {
        questionList.clear();
        // Only the first body entry is used, and the list is built only when it has at least one
        // question; otherwise the submit button keeps its layout visibility.
        if (infos.body.get(0) != null && infos.body.get(0).question != null && infos.body.get(0).question.size() > 0) {
            submitButton.setVisibility(View.VISIBLE);
            questionBeans = infos.body.get(0).question;// 获取问题集合
            // Overwrites the order id from the intent; later submit, signup and payment requests
            // send this value.
            orderId = infos.body.get(0).oid;  //获取报名id，用于参加活动接口的参数

            questionList.addAll(questionBeans);
            questionAdapter = new QuestionAdapter(this, questionList);

            listView.setAdapter(questionAdapter);
            // Every group is expanded so all options show at once.
            for (int i = 0; i < questionList.size(); i++) {
                listView.expandGroup(i);
            }
            //阻止group点击收起
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the click, so a group can never be collapsed.
                    return true;
                }
            });
            //添加选择监听事件
            questionAdapter.setOnSelectListener(new OptionSelectListener(this));
        }
    }

    //标题对话框绑定
    private void bindPopupViews(View view) {
        popupTitle = (TextView) view.findViewById(R.id.mTv);
        popupInput = (EditText) view.findViewById(R.id.mEt);
    }

    // index  下标
    private void showAnswerPopup(String content, int index) {
        answerPopup = new TextHighlightHelper();
        answerPopup.bind(this, GroupSignActivity2.this.popupTitle, content);
        //popupInput 绑定了一个TextWatcher的监听,主要是对输入答案进行监听 字符变化
        // 和内容变化,提供给数据源

        popupInput.addTextChangedListener(textWatcher);

        // Input is capped at the bound content's length; content of 12 characters allows 12 typed
        // characters.
        popupInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(answerPopup.content.length())});

    }

    @Override
    public void onSelect(TextView view, int index, SelectionPopup popup) {
        //恢复被选择的选项
        answerPopup.restoreOption(this.popupInput.getText().toString(), null, answerPopup.currentId);
        //一定要换成编辑框 的id，因为此id后面用来获取编辑框里面设定的
        answerPopup.currentId = this.popupInput.getId();
        //编辑框的内容相应改变
        this.popupInput.setText(TextUtils.isEmpty(popup.selectedText) ? "" : popup.selectedText);
        //设置标题中选中的内容
        RectF rect = answerPopup.getOptionRect(view, popup);
        // Moves the edit box over the rectangle of the chosen option in the title text.
        answerPopup.placeEditText(view, this.popupInput, rect);
    }

    /**
     * 顶部按钮点击事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui: // 顶部返回按钮
                finish();
                break;
            case R.id.id_btn_sign_submit: // 问题提交按钮
                onSubmitClicked();// 判断是否选择都已选择 对的话就提交接口
                break;
            default:
                break;
        }
    }

    // 提交按钮点击方法
    private void onSubmitClicked() {
        //满足跳转条件
        submitExam();
    }

    private void placeholder() {
    }

    // 注册后接收答题数量事件
    public void onEventMainThread(TestEvent testEvent){
        answeredCount = testEvent.getMapSize();

        LogUtils.debug("问题集合的大小-=====", answeredCount + "");
        // The counts must match exactly; a count above the question total also gives false.
        if (answeredCount ==questionBeans.size()) {
            allAnswered = true;
        } else {
            allAnswered = false;
        }

    }


    /**
     * 提交数据
     */
    private void submitExam() {
        testInfos.clear();
        // Refreshes the list so its visible state is in step before the answers are read from the
        // adapter.
        questionAdapter.notifyDataSetChanged();//需要主动调用更新UI命令
        // 获取 adapter里的 TestInfo集合
        TreeMap treeMap = questionAdapter.getAnswers();

        //满足跳转条件
        if (treeMap == null|| !(treeMap.size() >= questionBeans.size() || questionBeans.size() >= 20)) {
            ToastUtils.show(this, "考试题目还没有完成");
            return;
        }

        loadingDialog.show();
        LogUtils.debug("考试集合大小 size ===", treeMap.size() + "");

       // TreeMap iteration follows key order, so the uploaded JSON array lists answers sorted by
       // key.
       for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()){
           Object key = entry.getKey();
           TestInfo value = (TestInfo) entry.getValue();
           LogUtils.debug("考试集合内容====", "key=" + key + " value=" + value.toString() + "...." + value.hashCode());
           testInfos.add(value);
       }

        String json = new Gson().toJson(testInfos);
        LogUtils.debug("上传答题接口", "https://api.example/json/answeredV4.htm");
        LogUtils.debug("拼装成的字符串===", json);

        // 标志，问题类型 2-小组招募，4-营养问卷
        int type;
        Map map = new HashMap<>();
        if ("question".equals(from)) {
            type = 4;//营养问卷
            map.put("type", type + "");
        } else if ("group".equals(from)) {
            type = 2;//小组报名
            map.put("type", type + "");
        }

        map.put("uid", userId + "");
        map.put("json", json);
        map.put("oid", orderId + "");
        HttpClient.request(this, "https://api.example/json/answeredV4.htm", map, new AnswerSubmitCallback(this));



    }

    // 报名接口(不需要支付)
    final void submitWithoutPay() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // The order id is sent as aid here, not as oid.
        maps.put("aid", orderId);
        maps.put("uid", userId);
        LogUtils.debug("小组报名不需要支付接口", "https://api.example/json/nopay_Recruit.htm");
        HttpClient.request(GroupSignActivity2.this, "https://api.example/json/nopay_Recruit.htm"
                , maps, new NoPayRecruitCallback(this));
    }

    //确认支付对话框
    final void showPayConfirm() {
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this,
                "您是否要确认支付" + questionInfos.body.get(0).price + "元？");
        confirmDialog.show();
        confirmDialog.confirmButton.setOnClickListener(new PayConfirmClickListener(this, confirmDialog));
        confirmDialog.cancelButton.setOnClickListener(new PayCancelClickListener(this, confirmDialog));
    }

    // 检测是否安装微信
    final boolean isWeixinInstalled() {
        // Asks the UMeng share SDK whether the Weixin app is installed.
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    // 微信支付
    final void payRecruit() {
        // The uid is reloaded from preferences before payment; 0 if none is stored.
        userId = SpUtils.getLong("uid", 0, this);
        loadingDialog.show();
        LogUtils.debug("小组报名支付 url===", "https://api.example/json/pay_recruit.htm");
        Map maps = new HashMap<>();
        maps.put("aid", orderId + "");
        maps.put("uid", userId + "");
        maps.put("price", questionInfos.body.get(0).price);
        // The payment type is fixed at "1", alongside the first body entry's price.
        maps.put("payType", "1");
        HttpClient.request(GroupSignActivity2.this, "https://api.example/json/pay_recruit.htm"
                , maps, new PayRecruitCallback(this));
    }

    //开始微信支付
    void startWeixinPay(CoureWeixinInfo coureWeixinInfo2) {
        WxPayManager.getInstance().init(GroupSignActivity2.this);
        // Starts payment with the prepay_id of the first body entry, then drops the loading
        // dialog.
        WxPayManager.getInstance().pay(coureWeixinInfo2.body.get(0).prepay_id);
        loadingDialog.dismiss();
    }

    // 支付成功通知
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            // Only an exact "支付成功" message counts; any other text is ignored.
            if ("支付成功".equals(msg)) {
                paid = true;
                finishWithPaid();
                MainActivity.payTag = "";
            }
        }
    }


    /**
     * Hands RESULT_OK with isPay=true back to the calling activity before closing.
     */
    private void finishWithPaid() {
        Intent intent = new Intent();
        intent.putExtra("isPay", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        // If payment finished while the activity was in the background, it closes as soon as it
        // resumes.
        if (paid) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 弹出对话框确认是否放弃报名
    public void showAbandonDialog() {
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, "您是否要放弃报名？");
        confirmDialog.show();

        // Each button gets a listener holding this activity and the dialog, so it can act and then
        // dismiss it.
        confirmDialog.confirmButton.setOnClickListener(new AbandonConfirmClickListener(this, confirmDialog));
        confirmDialog.cancelButton.setOnClickListener(new AbandonCancelClickListener(this, confirmDialog));
    }

    // 获取题目提交标志
    public boolean isSubmittable() {
        // Mirrors allAnswered, so it is only as current as the last TestEvent.
        if (allAnswered){
            submittable=true;
        }else {
            submittable=false;
        }
        return submittable;
    }

    @Override
    public void onBackPressed() {
        // Behaves as the default back action, finishing the activity without the abandon dialog.
        super.onBackPressed();
    }
}
