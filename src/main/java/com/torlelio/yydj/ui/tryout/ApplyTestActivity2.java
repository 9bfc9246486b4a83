/*
 * Runs the trial-application quiz: it fetches the questions for the trial id passed in the intent,
 * shows each question as an always-expanded group with its answers as check boxes, and submits the
 * chosen answers. AnswerAdapter keeps the on-screen check state in answerChecked and the chosen
 * answers in its checkedInfos map. Each child render posts a TestEvent whose count lands in
 * answeredCount through EventBus. The submit button compares answeredCount with the question count
 * before it serializes checkedInfos to JSON and uploads it. A status of "1" returns the first body
 * string to the caller as the "uuid" extra.
 */
package com.torlelio.yydj.ui.tryout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.info.TestSubmitInfo;
import com.torlelio.yydj.info.TryoutAppInfo;
import com.torlelio.yydj.ui.adapter.tryout.TryoutFooterAdapter;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 申请试用的问题
 */

public class ApplyTestActivity2 extends BaseActivity {
    private ImageView backButton;
    private ExpandableListView expandList;
    private HashMap<String, Boolean> checkedMap;
    private TryoutAppInfo.BodyBean body;
    private List<TryoutAppInfo.QuestionBean> questions;

    private List<TryoutAppInfo.QuestionBean> displayedQuestions = new ArrayList<>();
    private Button submitButton;
    private AnswerAdapter adapter;
    private HashMap<String, Boolean> answerChecked;
    private TryoutFooterAdapter footerAdapter;
    private long uid;

    private String tid;

    private int answeredCount = 0;
    private List<TestInfo> submitList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_test2);
        initViews();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            // The submit gate relies on answeredCount, which only changes when the adapter posts a
            // TestEvent during child rendering.
            @Override
            public void onClick(View v) {
                if (answeredCount == questions.size()) {
                    loadingDialog.show();
                    submitAnswers();
                } else {
                    ToastUtils.show(ApplyTestActivity2.this, "您还未完成所有考试题目!");
                }
            }
        });
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        uploadAnswers();
    }

    /**
     * Builds the upload from the adapter's map rather than from answerChecked, so each question
     * contributes the TestInfo recorded when its checked row was last drawn.
     */
    private void uploadAnswers() {

        // getCheckedInfos refreshes the list before returning the map; the TreeMap's values come
        // back in string order of their "group+child" keys.
        TreeMap checkedInfos = adapter.getCheckedInfos();
        LogUtils.log("考试集合大小 size ===", checkedInfos.size() + "");
        submitList.clear();
        for (Map.Entry entry : (Set<Map.Entry>) checkedInfos.entrySet()) {
            Object key = entry.getKey();
            TestInfo info1 = (TestInfo) entry.getValue();
            LogUtils.log("考试集合内容====", "key=" + key + " value=" + info1.toString());
            submitList.add(info1);
        }

        Gson gson = new Gson();
        // Gson turns the list into a JSON array of TestInfo objects, which is sent as the single
        // "json" form field next to uid and tid.
        String json = gson.toJson(submitList);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("tid", tid);
        params.put("json", json);
        LogUtils.log("拼装成的字符串===", json);

        HttpUtils.request(ApplyTestActivity2.this, "https://api.trial.example/json/try_answered.htm"
                , params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {

                        LogUtils.log("上传考试题目 info===", result);
                        TestSubmitInfo submitInfo = JsonUtils.parseJsonToBean(result, TestSubmitInfo.class);
                        if (submitInfo == null || submitInfo.body == null) {
                            LogUtils.log("JSON解析失败");
                        } else {
                            // Status "0" only shows the server message and leaves the screen open,
                            // so the user can change answers and submit again.
                            if (submitInfo.status != null && submitInfo.status.equals("0")) {
                                ToastUtils.show(ApplyTestActivity2.this, submitInfo.msg);

                            } else if (submitInfo.status.equals("1")) {

                                Intent intent = new Intent();
                                // The caller gets RESULT_OK in every success case; the "uuid"
                                // extra is only present when the body has at least one entry.
                                if(submitInfo.body.size() > 0){
                                    intent.putExtra("uuid", submitInfo.body.get(0));
                                }

                                setResult(RESULT_OK, intent);
                                finish();

                            }

                        }

                        // The dialog is dismissed here after a response. The error path shows the
                        // toast and dismisses it too.
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onError(Exception e, String error) {

                        LogUtils.log("上传考试题目 error", "" + e);
                        ToastUtils.show(ApplyTestActivity2.this, error);
                        loadingDialog.dismiss();
                    }
                });

    }

    /**
     * Shows the loading dialog before the request starts; both request callbacks dismiss it.
     */
    private void initData() {
        checkedMap = new HashMap<>();

        loadingDialog = LoadingDialog.getLoading(this);
        // The dialog stays up until the question request returns, whether it succeeds or fails.
        loadingDialog.show();

        Intent intent = getIntent();
        if(intent != null){
            // tid stays null when the activity is started without an intent; it is then sent as is
            // in the query string and in the upload.
            tid = intent.getStringExtra("tid");
        }

        loadTryoutInfo();

    }

    private void loadTryoutInfo() {
        // The user id comes from shared preferences, with 0 when nothing is stored, and is kept
        // for the later upload.
        uid = SpUtils.getLong("uid", 0, this);
        String url = "https://api.trial.example/json/tryout_sq_info.htm?uid=" + uid + "&tid=" + tid;

        LogUtils.log("试用测试url===", url);
        HttpUtils.get(ApplyTestActivity2.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                LogUtils.log("试用测试 info===", result);
                TryoutAppInfo appInfo = JsonUtils.parseJsonToBean(result, TryoutAppInfo.class);

                // A null parse result and a "0" status both leave the list empty; only other
                // statuses go on to build the question list.
                if (appInfo == null) {
                    LogUtils.log("JSON解析错误");
                } else if (appInfo.status.equals("0")) {

                    ToastUtils.show(ApplyTestActivity2.this, appInfo.msg);

                } else {

                    showTryoutInfo(appInfo);
                }

                loadingDialog.dismiss();


            }

            @Override
            public void onError(Exception e, String error) {

                LogUtils.log("试用测试 error===", "" + e);
                ToastUtils.show(ApplyTestActivity2.this, error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only the first body entry is used; its question list becomes the questions field that the
     * submit check compares against.
     */
    private void showTryoutInfo(TryoutAppInfo appInfo) {
        if (appInfo.body != null && appInfo.body.size() > 0) {
            TryoutAppInfo.BodyBean bodyBean = appInfo.body.get(0);

            questions = bodyBean.questions;
            if (questions != null && questions.size() > 0) {
                LogUtils.log("question size==", "" + questions.size());

                showQuestions(questions);
            }
        }
    }

    private void showQuestions(List<TryoutAppInfo.QuestionBean> questions) {
        if (questions.size() > 0) {
            // Questions are appended to displayedQuestions, which the adapter reads directly for
            // every group and child lookup.
            displayedQuestions.addAll(questions);

            // With footerAdapter null, a new AnswerAdapter is built over displayedQuestions and
            // attached; otherwise the existing adapter is only told to redraw.
            if (footerAdapter == null) {

                adapter = new AnswerAdapter(ApplyTestActivity2.this, displayedQuestions);
                expandList.setAdapter(adapter);

            } else {

                adapter.notifyDataSetChanged();
            }

            // Every group is expanded up front, and returning true from the group click listener
            // swallows taps, so no question can be collapsed.
            for (int i = 0; i < displayedQuestions.size(); i++) {
                expandList.expandGroup(i);
            }

            expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });
            expandList.setOnChildClickListener(new ChildClickListener());
            expandList.setOnGroupCollapseListener(new GroupCollapseListener());
            expandList.setOnGroupExpandListener(new GroupExpandListener());
        }
    }


    private void initViews() {
        EventBus.getDefault().register(this);
        expandList = (ExpandableListView) findViewById(R.id.test_expand_list);
        backButton = (ImageView) findViewById(R.id.im_fanhui);

        TextView tv_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_title.setText("试用测试");

        // The submit button lives in a footer view added below all groups, so it is looked up in
        // that footer view and not in the activity layout.
        View view = View.inflate(this, R.layout.test_foot, null);
        expandList.setOnChildClickListener(new ChildClickListener());

        expandList.addFooterView(view);

        submitButton = (Button) view.findViewById(R.id.btn_test_submit);


    }

    /**
     * greenrobot EventBus delivers this on the main thread; the event carries the size of the
     * adapter's checked-answer map, which becomes the answered count.
     */
    public void onEventMainThread(TestEvent event) {
        answeredCount = event.getMapSize();
        LogUtils.log("问题集合的大小-=====", answeredCount + "");

        if (answeredCount == questions.size()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the register in initViews so the finished activity no
        // longer receives TestEvents.
        EventBus.getDefault().unregister(this);
    }

    private class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

        @Override
        public void onGroupExpand(int i) {
        }
    }

    private class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

        @Override
        public void onGroupCollapse(int i) {
        }
    }

    private class ChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
            return false;
        }
    }


    /**
     * Each question is a group and its answers are children. Checked state is held in
     * answerChecked, keyed by "group anum name", so answers with the same number and text in
     * different questions keep separate states.
     */
    private class AnswerAdapter extends BaseExpandableListAdapter {

        private Context context = null;

        private TextView titleText;

        private CheckBox checkBox;
        private TreeMap<String, TestInfo> checkedInfos;
        private TestInfo checkedInfo;


        /**
         * Seeds answerChecked with false for every answer. For example, the answer with anum "A"
         * and name "Red" in the first question gets the key "0 A Red", which is the same text
         * getChildView looks up later.
         */
        public AnswerAdapter(Context context, List<TryoutAppInfo.QuestionBean> questions) {

            this.context = context;
            answerChecked = new HashMap<>();
            checkedInfos = new TreeMap<>();

            for (int i = 0; i < questions.size(); i++) {
                TryoutAppInfo.QuestionBean questionBean = questions.get(i);

                List<TryoutAppInfo.AnswersBean> answers = questionBean.answers;

                for (int j = 0; j < answers.size(); j++) {

                    answerChecked.put(i + " " + answers.get(j).anum + " " + answers.get(j).name, false);
                }
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            TryoutAppInfo.QuestionBean questionBean = displayedQuestions.get(groupPosition);
            return questionBean.answers.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final View bodyView;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                bodyView = inflater.inflate(R.layout.child_list_item, null);
            } else {
                bodyView = convertView;
            }

            TryoutAppInfo.QuestionBean questionBean = displayedQuestions.get(groupPosition);
            List<TryoutAppInfo.AnswersBean> answers = questionBean.answers;

            TryoutAppInfo.AnswersBean answersBean = answers.get(childPosition);

            checkBox = (CheckBox) bodyView.findViewById(R.id.checkBox);
            checkBox.setText(answers.get(childPosition).anum + " " + answers.get(childPosition).name);

            // The key is rebuilt from group position, anum and name; the seeded map supplies a
            // value for every answer in the constructor's list, and the check box is set from it.
            Boolean value = answerChecked.get(groupPosition + " " + answers.get(childPosition).anum + " " + answers.get(childPosition).name);
            checkBox.setChecked(value);

            checkedInfo = new TestInfo();
            // A checked row records its answer under group and child positions joined with no
            // separator (group 1, child 2 gives "12"); an unchecked row removes that key, so the
            // map follows what was last drawn.
            if (value == true) {
                checkedInfo.aNo = answersBean.anum;
                checkedInfo.value = answersBean.name;
                checkedInfo.option = answersBean.aid + "";
                checkedInfo.qid = questionBean.qid + "";

                checkedInfos.put(groupPosition + "" + childPosition, checkedInfo);

            } else {

                checkedInfos.remove(groupPosition + "" + childPosition);

            }

            bodyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getChildrenCount returns the answer count of this row's question, so the
                    // loop below visits each answer of that question.
                    int groupCount = adapter.getChildrenCount(groupPosition);

                    // 只保留当前点击选项的状态，同组其他选项取消选中
                    for (int i = 0; i < groupCount; i++) {

                        // A throwaway row is built for each answer through getChildView with no
                        // convertView; this also refreshes that answer's entry in checkedInfos
                        // from its current stored state.
                        View mChildView = adapter.getChildView(groupPosition, i, i == groupCount - 1, null, null);
                        CheckBox checkBox1 = (CheckBox) mChildView.findViewById(R.id.checkBox);
                        // The throwaway box starts from the stored state, so toggling flips it.
                        // For the tapped row, unchecked becomes checked and checked becomes
                        // unchecked, which lets a second tap clear the choice.
                        checkBox1.toggle();
                        boolean checked1 = checkBox1.isChecked();
                        String gameName = checkBox1.getText().toString();

                        LogUtils.log("gameName ==", gameName);

                        if (i == childPosition) {
                            // The check box text is "anum name", so prefixing the group position
                            // rebuilds the same key the constructor seeded.
                            answerChecked.put(groupPosition + " " + gameName, checked1);
                        } else {
                            answerChecked.put(groupPosition + " " + gameName, false);
                        }

                        // Redrawing makes the visible check boxes pick up the new states, and the
                        // redraw also refreshes checkedInfos for the shown rows.
                        adapter.notifyDataSetChanged();

                    }

                }
            });


            LogUtils.log("getChildView size==", checkedInfos.size() + "");
            // Each render with at least one recorded answer posts the map size, which the activity
            // uses as the number of answered questions.
            if (checkedInfos.size() > 0) {
                EventBus.getDefault().post(new TestEvent(checkedInfos.size()));
            }

            return bodyView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {

            TryoutAppInfo.QuestionBean questionBean = displayedQuestions.get(groupPosition);
            return questionBean.answers.size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return displayedQuestions.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return displayedQuestions.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            TryoutAppInfo.QuestionBean questionBean = displayedQuestions.get(groupPosition);

            // A new group view is inflated on every call and convertView is ignored, so each title
            // gets fresh layout params.
            View view = View.inflate(context, R.layout.group_list_item, null);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Only the first question gets a 20dp top margin; every title gets a 20dp bottom
            // margin, converted to pixels for the screen density.
            if (groupPosition == 0) {

                params.topMargin = DensityUtils.dp2px(context, 20);

            } else {

                params.topMargin = DensityUtils.dp2px(context, 0);
            }

            params.bottomMargin = DensityUtils.dp2px(context, 20);

            tv_title.setLayoutParams(params);

            // Questions are numbered from 1, so group 0 shows as "1." followed by its title.
            tv_title.setText((groupPosition + 1) + "." + questionBean.title);

            return view;
        }


        @Override
        public boolean hasStableIds() {
            // Stable ids are reported, with the ids being the group and child positions
            // themselves.
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        /**
         * Calls notifyDataSetChanged before handing back the live map rather than a copy, so later
         * redraws keep changing what the caller holds.
         */
        public TreeMap<String, TestInfo> getCheckedInfos() {
            notifyDataSetChanged();
            return checkedInfos;

        }
    }

}
