/*
 * Drives a list of multiple-choice questions, each row showing a numbered title and four radio
 * options, and remembers the option picked for each question. The constructor seeds one blank
 * TestInfo per question. getView first restores the saved pick into a possibly recycled radio
 * group, then attaches a listener that copies the chosen answer into that question's TestInfo and
 * into a map keyed by row position. Each pick posts the number of answered questions on the
 * default EventBus, and getDatas hands the map to the caller.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.HighCourseInfo;
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.MyRadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 考试
 */
public class TestAdapter extends CommonAdapter<HighCourseInfo.QuestionBean> {
    private List<TestInfo> infoList = new ArrayList<>();
    private List<HighCourseInfo.AnswersBean> answersBeanList;
    private TestInfo info;
    private TestInfo info1;
    private boolean isChecked;
    /**
     * Keys are the row position as a string, so answering a question again replaces its entry
     * instead of adding one. String ordering puts "10" before "2".
     */
    private TreeMap<String, TestInfo> testMaps = new TreeMap<String, TestInfo>();
    private HighCourseInfo.QuestionBean questionBean;
    private List<HighCourseInfo.QuestionBean> datas;

    public TestAdapter(Activity context, List<HighCourseInfo.QuestionBean> datas) {
        super(context, datas);
        this.datas = datas;
        // Every field starts empty, so getView treats a question as unanswered and clears its
        // group until a pick is recorded.
        for (int i = 0; i < mDatas.size(); i++) {
            info = new TestInfo();
            info.aNo = "";
            info.value = "";
            info.option = "";
            info.qid = "";
            infoList.add(info);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.test_item, position);
        final MyRadioGroup rg_test = (MyRadioGroup) holder.getView(R.id.rg_test);
        questionBean = mDatas.get(position);
        // The options below are read at indexes 0 to 3 with no size check, so every question needs
        // at least four answers.
        answersBeanList = questionBean.answers;
        holder.setText(R.id.tv_test_title, ((position + 1) + ". " + (questionBean.title)));
        // The group's id is set to the row position so the listener can find this question's
        // TestInfo through group.getId().
        rg_test.setId(position);
        ((RadioButton) holder.getView(R.id.rb_a)).setText(answersBeanList.get(0).anum + ". " + answersBeanList.get(0).name);
        ((RadioButton) holder.getView(R.id.rb_b)).setText(answersBeanList.get(1).anum + ". " + answersBeanList.get(1).name);
        ((RadioButton) holder.getView(R.id.rb_c)).setText(answersBeanList.get(2).anum + ". " + answersBeanList.get(2).name);
        ((RadioButton) holder.getView(R.id.rb_d)).setText(answersBeanList.get(3).anum + ". " + answersBeanList.get(3).name);

        final List<HighCourseInfo.AnswersBean> answers = questionBean.answers;
        TestInfo info = infoList.get(position);

        // The listener is removed first, so the check and clearCheck calls below only restore
        // saved state on a recycled view and never record a pick.
        rg_test.setOnCheckedChangeListener(null);
        // Only an aNo of "A" to "D" checks a button, and an empty or other value clears the group.
        // An answer whose anum is not one of those letters is stored but shows unchecked.
        if (!TextUtils.isEmpty(info.aNo)) {
            if (info.aNo.equals("A")) {
                rg_test.check(R.id.rb_a);
            } else if (info.aNo.equals("B")) {
                rg_test.check(R.id.rb_b);
            } else if (info.aNo.equals("C")) {
                rg_test.check(R.id.rb_c);
            } else if (info.aNo.equals("D")) {
                rg_test.check(R.id.rb_d);
            } else {
                rg_test.clearCheck();
            }
        } else {
            rg_test.clearCheck();
        }
        rg_test.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                info1 = infoList.get(group.getId());
                LogUtils.e("考试=======", TestAdapter.this.info.toString());
                if (info1 != null) {
                    // Each button passes its fixed answer index, 0 for A through 3 for D. Any
                    // other id changes nothing.
                    switch (checkedId) {
                        case R.id.rb_a:
                            checkA(0, position, answers);
                            break;
                        case R.id.rb_b:
                            checkB(1, position, answers);
                            break;
                        case R.id.rb_c:
                            checkC(2, position, answers);
                            break;
                        case R.id.rb_d:
                            checkD(3, position, answers);
                            break;
                        default:
                            break;
                    }
                    // The count is the number of distinct rows answered. For example, picking on
                    // rows 0 and 3 and then changing row 0 still posts 2.
                    if (testMaps.size() > 0) {
                        EventBus.getDefault().post(new TestEvent(testMaps.size()));
                    }
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Overwrites info1, the row's own entry fetched by the listener, with the answer at pos (anum,
     * name, aid as text) plus the question's qid. It then stores that same object in testMaps, so
     * infoList and the map share it. checkA to checkC do the same.
     */
    private void checkD(int pos, int position, List<HighCourseInfo.AnswersBean> answers) {
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    private void checkC(int pos, int position, List<HighCourseInfo.AnswersBean> answers) {
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    private void checkB(int pos, int position, List<HighCourseInfo.AnswersBean> answers) {
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    private void checkA(int pos, int position, List<HighCourseInfo.AnswersBean> answers) {
        // Same as checkD, plus a log of the picked letter and the first answer's name.
        LogUtils.e("选项==", answers.get(pos).anum + " ;答案==" + answers.get(0).name);
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    /**
     * Redraws the list, then returns the adapter's own map rather than a copy.
     */
    public TreeMap<String, TestInfo> getDatas() {
        TestAdapter.this.notifyDataSetChanged();
        return testMaps;
    }
}
