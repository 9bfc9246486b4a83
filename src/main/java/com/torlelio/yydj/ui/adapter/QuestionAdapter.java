/*
 * Runs a question list as an expandable list: each question is a group and its options are the
 * children. A tap on an option stores a TestInfo under the group index in answers, replacing any
 * earlier choice for that question. It then redraws and posts a TestEvent carrying the number of
 * answered questions. A question without options is a fill-in: tapping its title goes to the
 * SelectionPopup listener along with the content saved earlier. getAnswers hands out the live map,
 * ordered by question index.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.QuestionInfos;
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.view.SelectionPopup;

import java.util.List;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

/**
 * 报名答题：每题一组，选项为子项；点选项记下答案（按题序存），并发 TestEvent 告知已答题数
 */
public class QuestionAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<QuestionInfos.QuestionBean> questions;
    /**
     * TreeMap keeps the keys in question order, with at most one entry per question.
     */
    private TreeMap<Integer, TestInfo> answers = new TreeMap<>();
    private SelectionPopup.OnSelectListener selectListener;

    public QuestionAdapter(Context context, List<QuestionInfos.QuestionBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    /** 填空题的选空监听 */
    public void setOnSelectListener(SelectionPopup.OnSelectListener listener) {
        this.selectListener = listener;
    }

    public TreeMap<Integer, TestInfo> getAnswers() {
        return answers;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<QuestionInfos.AnswersBean> options = questions.get(groupPosition).answers;
        // Null options count as zero children, which also makes getGroupView treat the question as
        // a fill-in.
        return options == null ? 0 : options.size();
    }

    @Override
    public QuestionInfos.QuestionBean getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public QuestionInfos.AnswersBean getChild(int groupPosition, int childPosition) {
        return questions.get(groupPosition).answers.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
        }
        final TextView titleView = (TextView) convertView;
        final QuestionInfos.QuestionBean question = questions.get(groupPosition);
        // For example, group 0 titled "X" shows "1.X".
        titleView.setText((groupPosition + 1) + "." + question.title);
        // Only an option-less question with a listener set gets a handler. Every other title gets
        // null, so a recycled view does not keep a fill-in question's handler.
        titleView.setOnClickListener(getChildrenCount(groupPosition) > 0 || selectListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestInfo saved = answers.get(groupPosition);
                // Passes the group index, 0, the title's text length and the content saved for
                // this question, or null if it has none.
                selectListener.onSelect(titleView, groupPosition, new SelectionPopup(groupPosition, 0,
                        titleView.getText().length(), saved == null ? null : saved.content));
            }
        });
        // setOnClickListener makes a view clickable even when passed null, so clickability is
        // reset here to match the handler.
        titleView.setClickable(getChildrenCount(groupPosition) == 0 && selectListener != null);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
        }
        final QuestionInfos.QuestionBean question = questions.get(groupPosition);
        final QuestionInfos.AnswersBean option = question.answers.get(childPosition);
        TextView optionView = (TextView) convertView;
        optionView.setText(option.anum + ". " + option.name);
        TestInfo chosen = answers.get(groupPosition);
        // The aid is compared as a string with the stored option; for example, aid 7 matches "7".
        boolean selected = chosen != null && String.valueOf(option.aid).equals(chosen.option);
        optionView.setTextColor(selected ? Color.parseColor("#2BB673") : Color.parseColor("#333333"));
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new answer with value always "1" and the option's name as
                // content.
                TestInfo info = new TestInfo();
                info.qid = String.valueOf(question.qid);
                info.aNo = option.anum;
                info.option = String.valueOf(option.aid);
                info.value = "1";
                info.content = option.name;
                answers.put(groupPosition, info);
                // Redrawing clears the highlight from the option chosen earlier in the same
                // question.
                notifyDataSetChanged();
                // The size counts answered questions, so choosing again in the same question
                // leaves it unchanged; answering Q1, Q3 and then Q1 again posts 1, 2, 2.
                EventBus.getDefault().post(new TestEvent(answers.size()));
            }
        });
        return convertView;
    }
}
