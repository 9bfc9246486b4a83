/*
 * Runs a single-choice survey or exam. loadQuestions fetches the questions for the id resolved
 * from the intent, showQuestions builds one RadioGroup per question, and submit collects one
 * answer per question and posts them. questions and answerGroups are parallel lists in the same
 * order, which submit relies on. After a successful submission, onSubmitted records the outcome,
 * posts an EventExam, may open the payment screen, and then leaves through onBackPressed, which
 * always returns RESULT_OK with isAnswer, isSign and isExam.
 */
package com.torlelio.yydj.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ArcleExamInfo;
import com.torlelio.yydj.info.EventExam;
import com.torlelio.yydj.info.QuestionInfo;
import com.torlelio.yydj.ui.signing.SignApplyActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 答题/考试：问卷（from=data、question，题目 id 为 hqid/oid）、签约与报名前的考试（from=sign、enlist、
 * fangan、home，id 为 eid/examId）。逐题单选后提交；返回 isAnswer（同值的 isExam 供管理笔记刷新），签约/报名考试通过时 isSign 并去支付。
 */
public class ExamActivity1 extends BaseActivity {
    /** 取题接口 */
    private static final String URL_QUESTIONS = "https://app.example/json/examQuestion.htm";
    /** 交卷接口，返回 ArcleExamInfo */
    private static final String URL_SUBMIT = "https://app.example/json/examSubmit.htm";
    /**
     * The caller's "from" extra. It decides the title, is sent with both requests, and limits
     * payment to sign and enlist.
     */
    private String from;
    /**
     * Resolved once from the intent and sent as "id" with both requests.
     */
    private String examId;
    private LinearLayout questionLayout;
    private TextView submitText;
    private LoadingDialog loadingDialog;
    private final List<QuestionInfo.Question> questions = new ArrayList<>();
    /**
     * One group per question, at the same index as in questions.
     */
    private final List<RadioGroup> answerGroups = new ArrayList<>();
    /**
     * Set only by a successful submission. It is returned as isAnswer and isExam.
     */
    private boolean answered;
    /**
     * True only when the server reports isPass == 1. It is returned as isSign.
     */
    private boolean passed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        loadingDialog = LoadingDialog.getLoading(this);
        from = getIntent().getStringExtra("from");
        // Keys are tried in order, e.g. an empty eid and an examId of "7" give "7". If no key is
        // set, the id is empty.
        examId = firstExtra("eid", "examId", "hqid", "oid");
        // Only these origins count as an exam. Any other value, including none, is titled as a
        // survey.
        boolean isExam = "sign".equals(from) || "enlist".equals(from) || "fangan".equals(from) || "home".equals(from);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText(isExam ? "考试" : "问卷");
        questionLayout = (LinearLayout) findViewById(R.id.ll_questions);
        submitText = (TextView) findViewById(R.id.tv_submit);
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through onBackPressed so the result extras are always set.
                onBackPressed();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadQuestions();
    }

    private String firstExtra(String... keys) {
        for (String key : keys) {
            String value = getIntent().getStringExtra(key);
            // An empty value is skipped like a missing one, so the next key gets a chance.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        // Uses 0 when no uid is stored.
        params.put("uid", SpUtils.getLong("uid", 0, this));
        params.put("id", examId);
        // A null origin is sent as an empty string.
        params.put("from", from == null ? "" : from);
        return params;
    }

    private void loadQuestions() {
        loadingDialog.show();
        HttpUtils.request(this, URL_QUESTIONS, baseParams(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtils.log("题目", result);
                QuestionInfo info = JsonUtils.parseJsonToBean(result, QuestionInfo.class);
                // Cleared before parsing, so a failed load leaves an empty list and showQuestions
                // shows the empty state.
                questions.clear();
                if (info != null && "1".equals(info.status) && info.body != null) {
                    for (QuestionInfo.Body body : info.body) {
                        // Body entries without a question are skipped, so the numbering stays
                        // continuous.
                        if (body.question != null) {
                            questions.add(body.question);
                        }
                    }
                } else if (info != null) {
                    ToastUtils.show(ExamActivity1.this, "" + info.msg);
                }
                // Runs even on a failure status, so the empty hint appears and the submit button
                // hides.
                showQuestions();
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(ExamActivity1.this, "" + msg);
            }
        });
    }

    private void showQuestions() {
        // The layout and the groups are rebuilt from scratch, so a repeated load cannot leave
        // duplicate questions.
        questionLayout.removeAllViews();
        answerGroups.clear();
        for (int i = 0; i < questions.size(); i++) {
            QuestionInfo.Question question = questions.get(i);
            TextView title = new TextView(this);
            title.setPadding(0, 24, 0, 8);
            title.setTextColor(0xFF333333);
            title.setText((i + 1) + "、" + question.title);
            questionLayout.addView(title);
            RadioGroup group = new RadioGroup(this);
            if (question.answer != null) {
                for (int j = 0; j < question.answer.size(); j++) {
                    QuestionInfo.Answer answer = question.answer.get(j);
                    RadioButton button = new RadioButton(this);
                    // Each button needs its own id, so the RadioGroup can track the checked button
                    // and submit can find it by id.
                    button.setId(View.generateViewId());
                    // The tag carries the option id that submit puts into the answer string.
                    button.setTag(answer.aId);
                    // With a label, e.g. anum "A" and name "Yes", the text is "A. Yes". Without a
                    // label, only the name is shown.
                    button.setText((TextUtils.isEmpty(answer.anum) ? "" : answer.anum + ". ") + answer.name);
                    group.addView(button);
                }
            }
            questionLayout.addView(group);
            answerGroups.add(group);
        }
        submitText.setVisibility(questions.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_empty).setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 交卷：答案为 “题目id:选项id”，逗号分隔
     */
    private void submit() {
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < questions.size(); i++) {
            RadioGroup group = answerGroups.get(i);
            // With nothing checked the group reports -1, findViewById finds no view, and checked
            // is null.
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            if (checked == null) {
                // Stops at the first unanswered question, so nothing is sent until every question
                // has an answer.
                ToastUtils.show(this, "第" + (i + 1) + "题还没有作答");
                return;
            }
            if (answers.length() > 0) {
                answers.append(',');
            }
            // For example, question 3 answered with option 12 and question 4 with option 15 give
            // "3:12,4:15".
            answers.append(questions.get(i).qId).append(':').append(checked.getTag());
        }
        Map<String, Object> params = baseParams();
        params.put("answers", answers.toString());
        loadingDialog.show();
        HttpUtils.request(this, URL_SUBMIT, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtils.log("交卷", result);
                ArcleExamInfo info = JsonUtils.parseJsonToBean(result, ArcleExamInfo.class);
                // Any response that is unparseable, has a non-"1" status or has an empty body ends
                // here without changing answered or passed.
                if (info == null || !"1".equals(info.status) || info.body == null || info.body.isEmpty()) {
                    // An unparseable response shows a generic network message. Otherwise the
                    // server's message is shown.
                    ToastUtils.show(ExamActivity1.this, info == null ? "网络不给力" : "" + info.msg);
                    return;
                }
                onSubmitted(info.body.get(0));
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(ExamActivity1.this, "" + msg);
            }
        });
    }

    private void onSubmitted(ArcleExamInfo.BodyBean result) {
        answered = true;
        // Only an isPass of exactly 1 counts as passed.
        passed = result.isPass == 1;
        // The event is posted whether or not the user passed, and carries the outcome.
        EventBus.getDefault().post(new EventExam(passed));
        // The server's message is preferred; the fixed pass or fail text is used only when it is
        // empty.
        String text = TextUtils.isEmpty(result.msg) ? (passed ? "恭喜通过" : "没有通过") : result.msg;
        if (!TextUtils.isEmpty(result.score)) {
            // For example, score 80 and passScore 60 append "（得分 80，及格 60）". Without passScore,
            // only the score is shown.
            text += "（得分 " + result.score + (TextUtils.isEmpty(result.passScore) ? "" : "，及格 " + result.passScore) + "）";
        }
        ToastUtils.show(this, text);
        // Payment opens only after a pass, when from is sign or enlist, and when the caller
        // supplied a non-empty price.
        boolean needPay = passed && ("sign".equals(from) || "enlist".equals(from))
                && !TextUtils.isEmpty(getIntent().getStringExtra("price"));
        if (needPay) {
            Intent intent = new Intent(this, SignApplyActivity.class);
            intent.putExtra("signPrice", getIntent().getStringExtra("price"));
            // The uuid from the exam result is handed to the payment screen together with the
            // price, origin and tid.
            intent.putExtra("uuid", result.uuid);
            intent.putExtra("from", from);
            intent.putExtra("tid", getIntent().getStringExtra("tid"));
            startActivity(intent);
        }
        // The exam always closes after submission. When payment was started, that screen takes its
        // place.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A back press before any submission returns false for all three flags.
        Intent data = new Intent();
        data.putExtra("isAnswer", answered);
        data.putExtra("isSign", passed);
        // isExam always equals isAnswer.
        data.putExtra("isExam", answered);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
