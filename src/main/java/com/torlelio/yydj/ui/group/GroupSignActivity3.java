/*
 * Loads a questionnaire for either the nutrition survey or group recruitment path, shows it in a
 * list with every group expanded, and uploads the answers, after which the no-pay or payment
 * sign-up steps can follow. The "from" extra chooses the fetch endpoint, the id parameter and the
 * upload type. Answers are counted through TestEvent, which sets allAnswered, the only check on
 * submitting. Payment results arrive as FirstEvent through the EventBus registration made in
 * initViews and released in onDestroy.
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 营养问卷+小组招募
 *
 */
public class GroupSignActivity3 extends BaseActivity implements View.OnClickListener,SelectionPopup.OnSelectListener{
	
	private EditText popupEditText;
	private TextView popupTextView;
	LoadingDialog loader;
	private List<QuestionInfos.QuestionBean> allQuestions;
	private List<QuestionInfos.QuestionBean> questions;
	private List<TestInfo> answers;
	/**
	 * Written only by the TestEvent handler; onSubmitClicked and updateSubmitState read it.
	 */
	private boolean allAnswered;
	/**
	 * Set to true by a successful payment event; onResume then finishes the activity if it is
	 * shown again.
	 */
	private boolean paid;
	private boolean submittable;
	private QuestionAdapter adapter;
	private int answeredCount;
	String fromSource;
	/**
	 * Attached to popupEditText each time showInputPopup runs.
	 */
	private TextWatcher textWatcher = new AnswerTextWatcher(this);	
	/*答案弹窗文字框Helper*/
	TextHighlightHelper inputPopup;
	
	private ImageView backButton;
	private TextView titleView;
	private ExpandableListView questionList;
	private Button submitButton;
	int payFlag;
	
	/**
	 * Starts as the "oid" extra and is replaced by the server's oid in showQuestions; it is sent
	 * as "oid" on upload and as "aid" for sign-up and payment.
	 */
	private String orderId;
	private String title;
	/**
	 * Read from SpUtils under "uid", with 0 when nothing is stored.
	 */
	private long userId;
	QuestionInfos questionInfo;
	private static String tag;

	
	private Map answerMap = new HashMap<>();;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_group_sign2);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		// Registering here lets both onEventMainThread handlers receive events until onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	
		backButton = (ImageView)findViewById(R.id.im_fanhui);
		titleView = (TextView)findViewById(R.id.tv_Overall_title);
		questionList = (ExpandableListView)findViewById(R.id.id_list_test);
		
		// The submit button lives in a separately inflated footer, so it is looked up on that view
		// and sits after the last question.
		View view = View.inflate(this, R.layout.question_foot, null);
		submitButton = (Button)view.findViewById(R.id.id_btn_sign_submit);
		questionList.addFooterView(view);

	}

	private void initData() {
		 fromSource = getIntent().getStringExtra("from");
		if("question".equals(fromSource)){
			titleView.setText("营养问卷");
		}else if("group".equals(fromSource)){
			titleView.setText("小组招募");
		}
		 // Defaults to -1 when the "ifpay" extra is absent.
		 payFlag = getIntent().getIntExtra("ifpay", -1);
		LogUtils.log("是否需要支付==", paid+"");
		loader = LoadingDialog.getLoading(this);
		answers = new ArrayList<TestInfo>();
		questions = new ArrayList<QuestionInfos.QuestionBean>();
		requestQuestions();
		
	}
	
	/**
	 * 请求问卷题目
	 */
	private void requestQuestions(){
		
		loader.show();
		
		String rId = getIntent().getStringExtra("rid");
		orderId = getIntent().getStringExtra("oid");
		userId = SpUtils.getInt("uid", 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		String url="";
		 // If "from" matches neither value, no endpoint or id is set and only uid is added.
		 if("question".equals(fromSource)){
			 url = "https://app-server.example/json/getHqExamobjInfoV2.htm";
			 params.put("oid", orderId);
		 }else if("group".equals(fromSource)){
			 url = "https://app-server.example/json/getExamobjInfoV2.htm";
			 params.put("rid", rId);
		 }
		
		params.put("uid", userId);
		LogUtils.log("小组招募报名url===", url);
		HttpClient.post(this, url, params, new QuestionsCallback(this));	
		
	}

	void showQuestions(QuestionInfos questionInfos) {
		questions.clear();
		// Only the first body element is used; its question list, oid and price drive the whole
		// screen.
		if(questionInfos.body.get(0)!=null){
			if(questionInfos.body.get(0).question!=null){
				
				if(questionInfos.body.get(0).question.size()>0){
					// The submit button is made visible only when at least one question arrived.
					submitButton.setVisibility(View.VISIBLE);
					allQuestions = questionInfos.body.get(0).question;
					orderId = questionInfos.body.get(0).oid;
					questions.addAll(allQuestions);

					adapter = new QuestionAdapter(this, questions);
					questionList.setAdapter(adapter);
					// Every group is expanded so each question's options show at once.
					for(int i = 0;i<questions.size();i++){
						/*展开每组*/
						questionList.expandGroup(i);				
					}
					questionList.setOnGroupClickListener(new GroupClickListener(this));
					adapter.setOnSelectListener(new AnswerSelectListener(this));
				}
			
			}
			
		}
	}
	
	private void initPopupViews(View view) {
		popupTextView = (TextView)view.findViewById(R.id.mTv);
		popupEditText = (EditText)view.findViewById(R.id.mEt);
	}

	private void showInputPopup(String s,int resultKey){
		inputPopup = new TextHighlightHelper();
		inputPopup.bind(this, popupTextView, s);
		
		// The length filter caps input at the helper's content length, so content of 6 characters
		// allows at most 6 typed characters.
		popupEditText.addTextChangedListener(textWatcher);
		InputFilter[] filterArray = {new InputFilter.LengthFilter(inputPopup.content.length())};
		popupEditText.setFilters(filterArray);
	}
	
	@Override
	public void onSelect(TextView view, int keyId, SelectionPopup popup) {
		// The previous option is restored with the old currentId before the id is switched;
		// reversing these two lines would restore against the wrong id.
		inputPopup.restoreOption(popupEditText.getText().toString(), null, inputPopup.currentId);
		inputPopup.currentId = popupEditText.getId();
		String s = popup.selectedText;
		// TextUtils.isEmpty is true for null as well, so a null selection becomes "" before
		// setText.
		s = TextUtils.isEmpty(s)?"":s;
		popupEditText.setText(s);
		// The option's rectangle is computed first so the edit text can be placed over the chosen
		// option.
		RectF rect = inputPopup.getOptionRect(view, popup);
		inputPopup.placeEditText(view, popupEditText, rect);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_fanhui:
			finish();
			break;
		case R.id.id_btn_sign_submit:
			onSubmitClicked();
			break;
		default:
			break;
		}
	}

	private void onSubmitClicked() {
		if(!allAnswered){
			ToastUtils.show(this,"考试题目还没有完成");
		}else{
			uploadAnswers();
		} 
		
	}
	
	private void placeholder(){
	
	}
	
	public void onEventMainThread(TestEvent event){
		answeredCount = event.getMapSize();
		LogUtils.log("问题集合的大小-=====", answeredCount+"");
		// With 10 questions, 9 answers gives false and 10 gives true; any other count also gives
		// false.
		if(answeredCount==allQuestions.size()){
			allAnswered = true;
		}else{
			allAnswered = false;
		}
	}

	/**
	 * 上传答案
	 */
	private void uploadAnswers() {
		loader.show();
		answers.clear();
		adapter.notifyDataSetChanged();
		// TreeMap iterates by ascending key, so answers inserted under keys 2, 0, 1 are uploaded
		// in the order 0, 1, 2.
		TreeMap<Integer, TestInfo> testInfoMap = adapter.getAnswers();
		LogUtils.log("考试集合大小 size ===", testInfoMap.size()+"");
		for(Map.Entry<Integer, TestInfo> entry:testInfoMap.entrySet()){
			int key = entry.getKey();
			TestInfo testInfo = entry.getValue();
			LogUtils.log("考试集合内容====", "key="+key+" value="+testInfo.toString()+"...."+testInfo.hashCode());
			answers.add(testInfo);
		}
		// Gson turns the list into a JSON array sent as the "json" parameter.
		String json = new Gson().toJson(answers);
		String url = "https://app-server.example/json/answeredV4.htm";
		LogUtils.log("上传答题接口", url);
		LogUtils.log("拼装成的字符串===", json);
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		 // Type "4" marks the nutrition survey and "2" group recruitment; any other source sends
		 // no type.
		 if("question".equals(fromSource)){
			 params.put("type", "4");
		 }else if("group".equals(fromSource)){
			 params.put("type", "2");
		 }
		
		 // uid and oid are sent as strings here, unlike the numeric uid in requestQuestions.
		 params.put("uid", userId+"");
		 params.put("json", json);
		 params.put("oid", orderId+"");
		
		HttpClient.post(this, url, params , new SubmitCallback(this));
	}
	
	/**
	 * 无支付信息，不需要跳转到支付页面
	 */
	final void signUpWithoutPay() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", orderId);
		params.put("uid", userId);
		String url = "https://app-server.example/json/nopay_Recruit.htm";
		LogUtils.log("小组报名不需要支付接口", url);
		HttpClient.post(this, url, params , new NoPayCallback(this));
	}
	
	/**
	 * 确认支付
	 */
	final void confirmPay() {
		// The price shown comes from the first body element of questionInfo, the same value
		// payForSignUp posts.
		final ConfirmDialog2 d = new ConfirmDialog2(this, "您是否要确认支付"+questionInfo.body.get(0).price+"元？");
		d.show();
		d.confirmButton.setOnClickListener(new ConfirmPayOkListener(this,d));
		d.cancelButton.setOnClickListener(new ConfirmPayCancelListener(this,d));	
	}
	
	/**
	 * 判断微信是否安装
	 */
	final boolean isWeixinInstalled() {
		return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
	}
	
	/**
	 * 支付
	 */
	final void payForSignUp() {
		
		// The uid is read again so the payment uses the currently stored user.
		userId = SpUtils.getInt("uid", 0, this);
		
		loader.show();
		String url = "https://app-server.example/json/pay_recruit.htm";
		LogUtils.log("小组报名支付 url===", url);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", orderId+"");
		params.put("uid", ""+userId);
		params.put("price", questionInfo.body.get(0).price);
		params.put("payType", "1");
		HttpClient.post(this, url, params , new PayCallback(this));
		
	}
	
	void startWeixinPay(CoureWeixinInfo weixinInfo) {
	
		// Registers with WxPayManager before launching the payment so the result has a receiver.
		WxPayManager.getInstance().init(this);
		/*拉起支付*/
		WxPayManager.getInstance().pay(weixinInfo.body.get(0).prepay_id);
		
		// Closes the loader that payForSignUp showed, once the payment has been launched.
		loader.dismiss();
		
	}
	
	/**
	 * 接收支付结果事件
	 */
	public void onEventMainThread(FirstEvent event) {
		if(!TextUtils.isEmpty(event.getMsg())){
			// Only this exact message counts as success; any other message is ignored.
			if("支付成功".equals(event.getMsg())){
				paid = true;
				finishWithPaySuccess();
				MainActivity.payTag = "";
			}
           
		}
      
    }

	private void finishWithPaySuccess() {
		Intent intent = new Intent();
		// Callers get RESULT_OK with isPay set to true.
		intent.putExtra("isPay", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	 @Override
		protected void onResume() {
		 // Covers returning from the payment app after paid was set; finish runs before
		 // super.onResume.
		 if(paid){
			 finish();
		 }
		super.onResume();
	}

	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
	}

	public void confirmGiveUp() {
		final ConfirmDialog2 d = new ConfirmDialog2(this, "您是否要放弃报名？");
		d.show();
		d.confirmButton.setOnClickListener(new GiveUpOkListener(this, d));
		d.cancelButton.setOnClickListener(new GiveUpCancelListener(this,d));
	}

	/**
	 * Mirrors allAnswered into submittable and returns it.
	 */
	public boolean updateSubmitState() {
		if (allAnswered) {
			submittable = true;
		} else {
			submittable = false;
		}
		return submittable;
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}

}
