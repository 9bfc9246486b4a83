/*
 * Shows a list of multiple-choice questions with four radio options per row and records each pick.
 * Questions with fewer than four answers get a fixed fourth option. infoList holds one TestInfo
 * per question, seeded empty by the constructor. getView restores the saved pick while no listener
 * is attached, then installs one that fills the row's TestInfo and puts it in testMaps under the
 * row position. Each pick posts a TestEvent with the number of answered questions on the default
 * EventBus, and getDatas returns the map.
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
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.info.TryoutAppInfo;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.MyRadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TryoutTestAdapter extends CommonAdapter<TryoutAppInfo.QuestionBean> {
    private List<TestInfo> infoList = new ArrayList<>();
    private List<TryoutAppInfo.AnswersBean> answersBeanList;
    private TestInfo info;
    private TestInfo info1;
    private boolean isChecked;
    /**
     * Holds one entry per answered row, keyed by position as a string. A second pick on the same
     * row replaces its entry, and string ordering puts "10" before "2".
     */
    private TreeMap<String, TestInfo> testMaps = new TreeMap<String, TestInfo>();
    private TryoutAppInfo.QuestionBean questionBean;
    private List<TryoutAppInfo.QuestionBean> datas;

    public TryoutTestAdapter(Activity context, List<TryoutAppInfo.QuestionBean> datas) {
        super(context, datas);
        this.datas = datas;
        // Each question starts with an all-empty TestInfo, which getView treats as unanswered and
        // shows with no option checked.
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
        answersBeanList = questionBean.answers;
        // Titles are numbered from 1, so row 2 with title "Q" reads "3. Q".
        holder.setText(R.id.tv_test_title, (position + 1) + ". " + (questionBean.title));
        // The row position doubles as the group's id. The listener reads it back with
        // group.getId() to find the row's TestInfo.
        rg_test.setId(position);

        // Both branches read indexes 0 to 2, so each question needs at least three answers. With
        // exactly three, the D button gets fixed text instead of a fourth answer.
        if (answersBeanList.size() < 4) {
            ((RadioButton) holder.getView(R.id.rb_a)).setText(answersBeanList.get(0).anum + ". " + answersBeanList.get(0).name);
            ((RadioButton) holder.getView(R.id.rb_b)).setText(answersBeanList.get(1).anum + ". " + answersBeanList.get(1).name);
            ((RadioButton) holder.getView(R.id.rb_c)).setText(answersBeanList.get(2).anum + ". " + answersBeanList.get(2).name);
            ((RadioButton) holder.getView(R.id.rb_d)).setText("D. 蛋白质");
        } else {
            ((RadioButton) holder.getView(R.id.rb_a)).setText(answersBeanList.get(0).anum + ". " + answersBeanList.get(0).name);
            ((RadioButton) holder.getView(R.id.rb_b)).setText(answersBeanList.get(1).anum + ". " + answersBeanList.get(1).name);
            ((RadioButton) holder.getView(R.id.rb_c)).setText(answersBeanList.get(2).anum + ". " + answersBeanList.get(2).name);
            ((RadioButton) holder.getView(R.id.rb_d)).setText(answersBeanList.get(3).anum + ". " + answersBeanList.get(3).name);
        }

        final List<TryoutAppInfo.AnswersBean> answers = questionBean.answers;
        TestInfo info = infoList.get(position);

        // The listener is detached during the restore, so check and clearCheck on a recycled row
        // cannot trigger a listener left by an earlier row and store a pick the user did not make.
        rg_test.setOnCheckedChangeListener(null);
        // Only aNo values "A" through "D" check a button, and empty or other values clear the
        // group. An answer whose anum is something else is stored but shows unchecked after a
        // scroll.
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
                LogUtils.e("考试=======", TryoutTestAdapter.this.info.toString());
                if (info1 != null) {
                    // A, B and C map to answer indexes 0, 1 and 2. Unknown ids fall to default and
                    // change nothing.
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
                            // With fewer than four answers, D records the fixed text it shows,
                            // with a blank option, and posts the count event like the others.
                            if (answers.size() < 4) {
                                info1.aNo = "D";
                                info1.value = "蛋白质";
                                info1.option = "";
                                info1.qid = datas.get(position).qid + "";
                                testMaps.put(position + "", info1);
                            } else {
                                checkD(3, position, answers);
                            }
                            break;
                        default:
                            break;
                    }
                    // Posts the count of distinct answered rows. For example, picks on rows 0, 1
                    // and 4 give 3, even if row 1 was picked twice.
                    if (testMaps.size() > 0) {
                        EventBus.getDefault().post(new TestEvent(testMaps.size()));
                    }
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Fills info1, the row's own TestInfo fetched by the listener, from the answer at pos (anum,
     * name, aid as text) and the question's qid. It then puts that same object in testMaps.
     * Because infoList and the map share it, getView later restores the pick from it. checkA to
     * checkC follow the same steps.
     */
    private void checkD(int pos, int position, List<TryoutAppInfo.AnswersBean> answers) {
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    private void checkC(int pos, int position, List<TryoutAppInfo.AnswersBean> answers) {
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    private void checkB(int pos, int position, List<TryoutAppInfo.AnswersBean> answers) {
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    /**
     * Identical to checkD apart from an extra log of the picked letter and the first answer's
     * name.
     */
    private void checkA(int pos, int position, List<TryoutAppInfo.AnswersBean> answers) {
        LogUtils.e("选项==", answers.get(pos).anum + " ;答案==" + answers.get(0).name);
        info1.aNo = answers.get(pos).anum;
        info1.value = answers.get(pos).name;
        info1.option = answers.get(pos).aid + "";
        info1.qid = datas.get(position).qid + "";
        testMaps.put(position + "", info1);
        LogUtils.e("info toString===", info1.toString());
    }

    /**
     * Calls notifyDataSetChanged so the rows are redrawn, then returns the live map itself, not a
     * copy.
     */
    public TreeMap<String, TestInfo> getDatas() {
        TryoutTestAdapter.this.notifyDataSetChanged();
        return testMaps;
    }
}
