/*
 * Loads a questionnaire or a group-recruitment quiz from the server, shows it in an expandable
 * list, turns the adapter's answer map into a list of TestInfo objects and posts them as JSON. The
 * "from" intent extra picks the title, the load endpoint and the submit type, and decides what
 * happens after a successful submit: questionnaires return a result at once, while group sign-ups
 * either confirm a free sign-up or start a WeChat payment. The oid from the intent is replaced by
 * the server's oid once questions load, and that value is later sent on submit and payment.
 * EventBus delivers answer-count updates (TestEvent) and payment results (FirstEvent) on the main
 * thread; registration happens while the views are set up and ends in onDestroy.
 */
package com.torlelio.yydj.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.adapter.QuestionExpandableAdapter;
import com.torlelio.yydj.holder.QuestionViewHolder;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.CoureWeixinInfo;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.QuestionInfos;
import com.torlelio.yydj.info.QuestionInfos.QuestionBean;
import com.torlelio.yydj.info.SignTabInfo;
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.view.SelectionPopup;
import com.torlelio.yydj.view.TextHighlightHelper;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupSignActivity4 extends BaseActivity implements android.view.View.OnClickListener, SelectionPopup.OnSelectListener {

	private static String mTag;
	private ImageView backButton;
	private TextView titleView;
	private ExpandableListView questionList;
	private Button submitButton;
	private List<QuestionBean> questionBeans;
	private QuestionExpandableAdapter questionAdapter;
	/**
	 * Number of answered questions, taken from the latest TestEvent.
	 */
	private int testSize;
	private List<QuestionBean> questionList2;
	/**
	 * True when the latest TestEvent reported as many answers as there are loaded questions.
	 */
	private boolean allAnswered;
	/**
	 * Scratch buffers that parseCheckAnswer and parseFillAnswer rebuild while joining several
	 * parts of one answer with "$$".
	 */
	private StringBuffer valueBuffer, fillBuffer, aidBuffer, aNoBuffer;
	private List<TestInfo> answers;
	private long uid;
	private LoadingDialog loadingDialog;
	private QuestionInfos questionInfos;
	/**
	 * lastQid carries the qid of the previous fill-blank part between parseFillAnswer calls, so
	 * blanks of one question can be merged into one answer.
	 */
	private String lastQid, unusedText, fromType, oid;
	private boolean canSubmit, paid;
	/**
	 * Payment flag from the "ifpay" extra: 0 means free sign-up, 1 means WeChat payment, and the
	 * default -1 leads to neither branch in afterSubmit.
	 */
	private int ifPay;
	private TextView currentBlankView;
	private EditText currentBlankEdit;
	private TextHighlightHelper blankInputHelper;
	private TestInfo currentTest;
	/**
	 * 1-based position of the blank being parsed within the current fill question; it is reset
	 * whenever a new qid starts.
	 */
	private int blankIndex = 1;
	/**
	 * Attached to the blank EditText in setupBlankInput, which creates blankInputHelper first, so
	 * the helper exists whenever this watcher fires.
	 */
	private TextWatcher blankTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count)
		{


		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			// Every edit hands the full current text back to the helper for the active option id;
			// any exception is printed, so typing never crashes the screen.
			try
			{
				blankInputHelper.restoreOption(editable.toString(), null, blankInputHelper.currentId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	private Map unusedMap = new HashMap<String,String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_sign2);

		// initViews must run first because initData writes to titleView and the load callback
		// later shows submitButton; bindListeners also needs submitButton and questionList to
		// exist.
		initViews();
		initData();
		bindListeners();
	}

	private void initViews()
	{

		// Registered here and unregistered in onDestroy, so both onEventMainThread methods receive
		// events only while the activity exists.
		EventBus.getDefault().register(this);

		backButton = (ImageView) findViewById(R.id.im_fanhui);
		titleView = (TextView) findViewById(R.id.tv_Overall_title);
		questionList = (ExpandableListView) findViewById(R.id.id_list_test);

		// The submit button lives in a list footer, so it scrolls with the questions;
		// showQuestions makes it visible only once there are questions.
		View contentView = View.inflate(GroupSignActivity4.this, R.layout.question_foot, null);
		submitButton = (Button) contentView.findViewById(R.id.id_btn_sign_submit);
		questionList.addFooterView(contentView);
	}

	private void initData()
	{

		// "question" and "data" are handled the same way throughout; "group" is the other path,
		// and any other value sets no title and later builds no URL or submit type.
		fromType = getIntent().getStringExtra("from");
		if ("question".equals(fromType) || "data".equals(fromType))
		{
			titleView.setText("营养问卷");
		}
		else if ("group".equals(fromType))
		{
			titleView.setText("小组招募");
		}

		ifPay = getIntent().getIntExtra("ifpay", -1);

		LogUtils.log("是否需要支付==", paid + "");

		// Created before loadQuestions because that method shows the dialog at once.
		loadingDialog = LoadingDialog.getLoading(this);

		answers = new ArrayList<TestInfo>();
		questionBeans = new ArrayList<QuestionBean>();

		loadQuestions();
	}

	/**
	 * Requests the question set and shows the loading dialog; both callbacks dismiss it, so it
	 * never stays up after a reply or a failure.
	 */
	private void loadQuestions()
	{
		loadingDialog.show();

		String rid = getIntent().getStringExtra("rid");
		oid = getIntent().getStringExtra("oid");

		LogUtils.log("oid===", oid);

		uid = SpUtils.getLong("uid", 0, this);
		// Stays empty when fromType matches neither branch, and only one of oid or rid is sent,
		// depending on the branch.
		String url = "";
		Map<String,Object> map = new HashMap<String,Object>();
		if ("question".equals(fromType) || "data".equals(fromType))
		{
			url = "https://api.example/json/getHqExamobjInfoV2.htm";
			map.put("oid", oid);
		}
		else if ("group".equals(fromType))
		{
			url = "https://api.example/json/getExamobjInfoV2.htm";
			map.put("rid", rid);
		}

		map.put("uid", uid);
		LogUtils.log("小组招募报名url===", url);
		HttpUtils.request(this, url, map, new HttpUtils.HttpCallback()
		{
			@Override
			public void onSuccess(String info)
			{
				LogUtils.log("小组招募报名 info===", info);
				// A parse failure or a missing body is only logged; no toast is shown.
				questionInfos = JsonUtils.parseJsonToBean(info, QuestionInfos.class);
				if (questionInfos == null || questionInfos.body == null)
				{
					LogUtils.log("小组招募报名", "JSON解析错误");
				}
				else
				{
					// Status "0" means the server refused and its message is shown; any other
					// status is treated as success.
					if (questionInfos.status.equals("0"))
					{
						ToastUtils.show(GroupSignActivity4.this, questionInfos.msg);
					}
					else
					{
						showQuestions(questionInfos);
					}
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg)
			{
				loadingDialog.dismiss();
				LogUtils.log("小组申请加入页面", e.getMessage());
				ToastUtils.show(GroupSignActivity4.this, msg);
			}

		});
	}

	/**
	 * Only the first body entry is used; nothing is shown if it is missing or has no questions,
	 * and the submit button stays in its layout state.
	 */
	private void showQuestions(QuestionInfos questionInfos2)
	{
		questionBeans.clear();
		if (questionInfos2.body.size() > 0 && questionInfos2.body.get(0) != null && questionInfos2.body.get(0).question != null)
		{
			if (questionInfos2.body.get(0).question.size() > 0)
			{
				submitButton.setVisibility(View.VISIBLE);
				questionList2 = questionInfos2.body.get(0).question;
				// Replaces the oid from the intent with the server's oid, which collectAnswers,
				// submitNoPay and payWeixin later send.
				oid = questionInfos2.body.get(0).oid;
				questionBeans.addAll(questionList2);
				questionAdapter = new QuestionExpandableAdapter(this, questionBeans);
				questionList.setAdapter(questionAdapter);

				// Every group is expanded so each question shows its answer rows right away.
				for (int i = 0; i < questionBeans.size(); i++)
				{
					questionList.expandGroup(i);
				}
				// group headers are not collapsible
				questionList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
				{
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
					{
						return true;
					}
				});
				// A tapped question only records its blank views through bindHolder; the formatted
				// title is built but not stored.
				questionAdapter.setOnQuestionItemClickListener(new QuestionExpandableAdapter.OnQuestionItemClickListener()
				{
					@Override
					public void onQuestionItemClick(int position, QuestionViewHolder holder, QuestionBean bean)
					{
						String unused = (position + 1) + "." + bean.title;
						bindHolder(holder);
					}
				});
			}
		}
	}

	/**
	 * Keeps the tapped row's blank TextView and EditText, which setupBlankInput and onSelect then
	 * act on.
	 */
	private void bindHolder(QuestionViewHolder holder)
	{
		currentBlankView = holder.blankText;
		currentBlankEdit = holder.blankEdit;
	}

	/**
	 * Needs bindHolder to have run first, since it uses currentBlankView and currentBlankEdit.
	 */
	private void setupBlankInput(String content, int position)
	{
		blankInputHelper = new TextHighlightHelper();
		blankInputHelper.bind(this, currentBlankView, content);
		currentBlankEdit.addTextChangedListener(blankTextWatcher);
		// Limits typing to the length of the helper's content string, so the input can be no
		// longer than that text.
		currentBlankEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(blankInputHelper.content.length()) });
	}

	/**
	 * Called when an option is chosen in the selection popup; it moves the shared blank EditText
	 * onto that option.
	 */
	@Override
	public void onSelect(TextView textView, int index, SelectionPopup blankTextView)
	{
		// The old option gets its text back before currentId switches to the edit's id, so the
		// previous blank keeps what was typed into it.
		blankInputHelper.restoreOption(currentBlankEdit.getText().toString(), null, blankInputHelper.currentId);
		blankInputHelper.currentId = currentBlankEdit.getId();
		currentBlankEdit.setText(TextUtils.isEmpty(blankTextView.selectedText) ? "" : blankTextView.selectedText);

		RectF blankRect = blankInputHelper.getOptionRect(textView, blankTextView);
		blankInputHelper.placeEditText(textView, currentBlankEdit, blankRect);
	}

	private void bindListeners()
	{
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// A touch-driven scroll hides the keyboard and clears focus, so an EditText leaves focus
		// before its row scrolls away.
		questionList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case SCROLL_STATE_TOUCH_SCROLL:
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View focusView = getCurrentFocus();
					if (focusView != null)
					{
						imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						focusView.clearFocus();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}

		});
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.im_fanhui:
			finish();
			break;

		case R.id.id_btn_sign_submit:
			onSubmitClick();
			break;

		default:
			break;
		}
	}

	private void onSubmitClick()
	{
		collectAnswers();
	}

	/**
	 * Tracks the answer count for canSubmit; it reads questionList2, which showQuestions fills.
	 */
	public void onEventMainThread(TestEvent event)
	{

		testSize = event.getMapSize();
		LogUtils.log("问题集合的大小-=====", testSize + "");

		if (testSize == questionList2.size())
		{
			allAnswered = true;
		}
		else
		{
			allAnswered = false;
		}
	}

	/**
	 * Builds the answers list from the adapter's map, checks that it is complete, then posts it as
	 * JSON with type, uid and oid.
	 */
	private void collectAnswers()
	{

		// Both resets are needed on each tap: answers would otherwise grow with duplicates, and a
		// leftover lastQid would merge a new fill answer into the old one.
		answers.clear();
		lastQid = null;
		Map<String, String> testMap = questionAdapter.getAnswerMap();
		LogUtils.log("testMap==", testMap.size() + "");
		Set<String> keySet = testMap.keySet();
		for (String key : keySet)
		{
			String value = testMap.get(key);
			LogUtils.log("key==", key + "  value==" + value);

			// The key decides the parse format, and the tests run in this order, so a key
			// containing "fill" is always parsed as a fill blank.
			if (key.contains("fill"))// 填空题
			{
				parseFillAnswer(value);
			}
			else if (key.contains("desc"))// 问答题
			{
				parseDescAnswer(value);
			}
			else if (key.contains("radio"))// 单选题
			{
				parseRadioAnswer(value);
			}
			else if (key.contains("check"))// 多选题
			{
				parseCheckAnswer(value);
			}
		}

		// A fill question counts only once its last blank has been parsed, and any value with too
		// few "$" parts is skipped, so either case leaves fewer answers than questions and stops
		// the submit here.
		if (answers == null || answers.size() < questionList2.size())
		{
			ToastUtils.show(GroupSignActivity4.this, "考试题目还没有完成");
			return;
		}

		// 上传试题
		loadingDialog.show();

		// Serializes the collected TestInfo objects; each one keeps only the fields its question
		// type filled.
		String testInfoJson = new Gson().toJson(answers);
		String url = "https://api.example/json/answeredV4.htm";

		LogUtils.log("上传答题接口", url);
		LogUtils.log("拼装成的字符串===", testInfoJson);

		Map<String,Object> map = new HashMap<String,Object>();
		// Submit type is "4" for questionnaires and "2" for group sign-up; with any other fromType
		// no type is sent.
		if ("question".equals(fromType) || "data".equals(fromType))
		{
			map.put("type", "4");
		}
		else if ("group".equals(fromType))
		{
			map.put("type", "2");
		}

		uid = SpUtils.getLong("uid", 0, this);
		LogUtils.log("uid", uid + "");
		map.put("uid", uid);
		map.put("json", testInfoJson);
		map.put("oid", oid + "");
		HttpUtils.request(this, url, map, new HttpUtils.HttpCallback()
		{
			@Override
			public void onSuccess(String info)
			{
				LogUtils.log("上传考试题目 info===", info);
				SignTabInfo submitInfo = JsonUtils.parseJsonToBean(info, SignTabInfo.class);
				if (submitInfo == null || submitInfo.body == null)
				{
					LogUtils.log("上传考试题目", "JSON解析失败");
				}
				else
				{
					// Only status "1" moves on to afterSubmit; any other status shows the server
					// message and the user stays on this screen.
					if (submitInfo.status.equals("1"))
					{
						afterSubmit();
					}
					else
					{
						ToastUtils.show(GroupSignActivity4.this, submitInfo.msg + "");
					}

				}
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg)
			{
				LogUtils.log("上传考试题目", e.getMessage());
				ToastUtils.show(GroupSignActivity4.this, msg);
				loadingDialog.dismiss();
			}

		});
	}

	/**
	 * Questionnaires finish with isAnswer=true; group sign-up continues with the free-sign-up call
	 * or the payment dialog, depending on ifPay.
	 */
	private void afterSubmit()
	{
		if ("question".equals(fromType) || "data".equals(fromType))// 营养问卷,
																	// 不需要告知服务端和支付了
		{
			Intent data = new Intent();
			data.putExtra("isAnswer", true);
			setResult(RESULT_OK, data);
			finish();
		}
		else// 小组招募，需要告知服务端
		{
			// 答题完之后 通知服务端是否需要支付
			if (ifPay == 0) // 不需要支付
			{
				submitNoPay();
			}
			else if (ifPay == 1)
			// 需要支付
			{
				showPayDialog();
			}
		}
	}

	/**
	 * Multi-choice value: options joined by "and", each option "qid$aid$aNo$text". For
	 * "q3$a1$1$Red" and "q3$a2$2$Blue" this gives aid "a1$$a2", aNo "1$$2" and value "Red$$Blue".
	 */
	private void parseCheckAnswer(String value)
	{
		currentTest = new TestInfo();
		String[] array = value.split("and");// 用and 分割每一个多选按钮

		aidBuffer = new StringBuffer();
		aNoBuffer = new StringBuffer();
		valueBuffer = new StringBuffer();
		for (int i = 0; i < array.length; i++)
		{
			String item = array[i];
			String[] array2 = item.split("\\$");
			// If any one option has fewer than four parts, the method returns before adding, and
			// the whole question is left out.
			if (array2.length < 4)
				return;
			currentTest.qid = array2[0];
			// "$$" goes after every part except the last, so the joined strings have no trailing
			// separator.
			if ((i < array.length - 1))
			{
				aidBuffer.append(array2[1] + "$$");
				aNoBuffer.append(array2[2] + "$$");
				valueBuffer.append(array2[3] + "$$");
			}
			else
			{
				aidBuffer.append(array2[1]);
				aNoBuffer.append(array2[2]);
				valueBuffer.append(array2[3]);
			}
		}
		currentTest.aNo = aNoBuffer.toString();
		currentTest.aid = aidBuffer.toString();
		currentTest.value = valueBuffer.toString();
		LogUtils.log("多选题 Testinfo toString", currentTest.toString());
		answers.add(currentTest);
	}

	/**
	 * Single-choice value "qid$aid$aNo$text"; for example "q5$a9$3$Yes" gives qid q5, aid a9, aNo
	 * 3 and value Yes.
	 */
	private void parseRadioAnswer(String value)
	{
		currentTest = new TestInfo();
		String[] array = value.split("\\$");
		if (array.length < 4)
			return;
		currentTest.qid = array[0];
		currentTest.aid = array[1];
		currentTest.aNo = array[2];
		currentTest.value = array[3];
		LogUtils.log("单选题 Testinfo toString", currentTest.toString());
		answers.add(currentTest);
	}

	/**
	 * Free-text value "content$qid"; the content comes first here, which is the reverse of the
	 * radio order.
	 */
	private void parseDescAnswer(String value)
	{
		currentTest = new TestInfo();
		String[] array = value.split("\\$");
		if (array.length < 2)
			return;
		// Anything after the second "$" part is ignored, and a "$" inside the typed text cuts the
		// content at that point.
		currentTest.qid = array[1];
		currentTest.content = array[0];
		LogUtils.log("描述题 Testinfo toString", currentTest.toString());
		answers.add(currentTest);
	}

	/**
	 * Fill-blank value "text$qid$blankCount", one map entry per blank. Parts of one question are
	 * merged through the shared fields, so they are expected to arrive one after another in blank
	 * order.
	 */
	private void parseFillAnswer(String value)
	{
		String[] array = value.split("\\$");
		if (array.length < 2)
			return;
		// A qid different from the previous call starts a new answer and resets the blank counter
		// to 1; lastQid is cleared at the start of each submit.
		if (!array[1].equals(lastQid))
		{
			// 第一次进来
			fillBuffer = new StringBuffer();
			currentTest = new TestInfo();
			blankIndex = 1;
		}
		lastQid = array[1];
		currentTest.qid = lastQid;

		// Example with blankCount 2: "apple$q7$2" starts q7, 1 < 2 appends "apple$$"; then
		// "pear$q7$2" finds 2 < 2 false, appends "pear" and adds content "apple$$pear".
		if (blankIndex < Integer.valueOf(array[2]))
		{
			fillBuffer.append(array[0] + "$$");
		}
		else
		{
			fillBuffer.append(array[0]);
			currentTest.content = fillBuffer.toString();
			answers.add(currentTest);
			LogUtils.log("填空题 Testinfo toString", currentTest.toString());
		}
		blankIndex++;
	}

	/**
	 * Confirms a free sign-up; the oid is sent as "aid". No loading dialog is shown for this
	 * request.
	 */
	private void submitNoPay()
	{
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("aid", oid);
		map.put("uid", uid);
		String requestUrl = "https://api.example/json/nopay_Recruit.htm";

		LogUtils.log("小组报名不需要支付接口", requestUrl);
		HttpUtils.request(this, requestUrl, map, new HttpUtils.HttpCallback()
		{
			@Override
			public void onSuccess(String info)
			{
				LogUtils.log("小组不需要支付", info);
				SimpleInfo nopayInfo = JsonUtils.parseJsonToBean(info, SimpleInfo.class);
				if (nopayInfo == null)
				{
					LogUtils.log("小组报名不需要支付", "JSON解析失败");
				}
				else
				{
					// Only status "1" returns isPay=true and closes; a parse failure or any other
					// status leaves the activity open.
					if (nopayInfo.status.equals("1"))
					{
						Intent data = new Intent();
						data.putExtra("isPay", true);
						setResult(RESULT_OK, data);
						finish();
					}
					else
					{
						ToastUtils.show(GroupSignActivity4.this, nopayInfo.msg + "");
					}
				}
			}

			@Override
			public void onError(Exception e, String msg)
			{
				LogUtils.log("小组报名不需要支付 ", e.getMessage());
				ToastUtils.show(GroupSignActivity4.this, msg);
			}
		});

	}

	/**
	 * The price comes from the first body entry loaded by loadQuestions; confirming checks for
	 * WeChat and starts payWeixin, and the dialog closes either way.
	 */
	private void showPayDialog()
	{
		final ConfirmDialog2 dialog = new ConfirmDialog2(GroupSignActivity4.this, "您是否要确认支付" + questionInfos.body.get(0).price + "元？");
		dialog.show();
		dialog.confirmButton.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isWeixinInstalled())
				{
					ToastUtils.show(GroupSignActivity4.this, "请先安装微信");
				}
				else
				{
					payWeixin();
				}
				dialog.dismiss();
			}
		});
		dialog.cancelButton.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * Uses UMShareAPI to check whether WeChat is installed.
	 */
	private boolean isWeixinInstalled()
	{
		UMShareAPI umShareAPI = UMShareAPI.get(this);
		return umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
	}

	/**
	 * Asks the server for a WeChat prepay order with oid as aid, uid, the loaded price and payType
	 * "1".
	 */
	private void payWeixin()
	{
		uid = SpUtils.getLong("uid", 0, this);
		loadingDialog.show();
		String requestUrl = "https://api.example/json/pay_recruit.htm";

		LogUtils.log("小组报名支付 url===", requestUrl);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("aid", oid + "");
		map.put("uid", uid + "");
		map.put("price", questionInfos.body.get(0).price);
		map.put("payType", "1");// 支付方式 1:微信

		HttpUtils.request(this, requestUrl, map, new HttpUtils.HttpCallback()
		{
			@Override
			public void onSuccess(String info)
			{
				LogUtils.log("小组报名微信支付 info ===", info);

				CoureWeixinInfo wxInfo = JsonUtils.parseJsonToBean(info, CoureWeixinInfo.class);
				// Every failing branch dismisses the loading dialog itself; on success
				// startWeixinPay dismisses it after handing off to the SDK.
				if (wxInfo == null || wxInfo.body == null || wxInfo.body.size() <= 0)
				{
					LogUtils.log("小组报名", "Json解析失败");
					loadingDialog.dismiss();
					return;
				}
				else
				{
					if (wxInfo.status.equals("1"))
					{
						startWeixinPay(wxInfo);
					}
					else
					{// 意外情况
						ToastUtils.show(GroupSignActivity4.this, wxInfo.msg + "");
						loadingDialog.dismiss();
					}
				}
			}

			@Override
			public void onError(Exception e, String msg)
			{
				loadingDialog.dismiss();
				LogUtils.log("小组报名微信支付", e.getMessage());
				ToastUtils.show(GroupSignActivity4.this, msg);
			}
		});
	}

	/**
	 * 开启微信支付
	 */
	private void startWeixinPay(CoureWeixinInfo wxInfo)
	{
		// 启动微信支付SDK
		WxPayManager.getInstance().init(this);
		// Only the first body entry's prepay_id is used; the result arrives later as a FirstEvent
		// rather than as a return value.
		WxPayManager.getInstance().pay(wxInfo.body.get(0).prepay_id);
		loadingDialog.dismiss();
	}

	/**
	 * A FirstEvent whose message is exactly "支付成功" marks the sign-up as paid, returns isPay=true
	 * and clears MainActivity.lastValue; any other message is ignored.
	 */
	public void onEventMainThread(FirstEvent event)
	{
		if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg()))
		{
			paid = true;
			finishWithPaid();
			MainActivity.lastValue = "";
		}
	}

	private void finishWithPaid()
	{
		Intent data = new Intent();
		data.putExtra("isPay", true);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * If paid is already set when the activity comes back to the front, it finishes before the
	 * parent's onResume runs.
	 */
	@Override
	protected void onResume()
	{

		if (paid)// 支付了,返回
		{
			finish();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void showAbandonDialog()
	{
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, "您是否要放弃报名？");
		dialog.show();
		dialog.confirmButton.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				finish();
			}
		});
		dialog.cancelButton.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * Mirrors allAnswered as last set by the TestEvent handler and also stores it in canSubmit.
	 */
	public boolean canSubmit()
	{
		if (allAnswered == true)
		{
			canSubmit = true;
		}
		else
		{
			canSubmit = false;
		}
		return canSubmit;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

}
