/*
 * Shows a questionnaire as an expandable list: each question is a group, and under it is one child
 * row with an answer box. Typing in a box writes to answerMap at once, so getAnswerMap always
 * reflects what is in the boxes. When a box is drawn again, its text is restored from that map.
 * When a box gains focus, the optional listener is told which question it belongs to.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.holder.QuestionViewHolder;
import com.torlelio.yydj.info.QuestionInfos.QuestionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名问卷：每题一组（题目），组下一行作答输入框。
 * 作答记在 answerMap 里，键为 "desc" + 题号，值为 "内容$题号"（与页面 parseDescAnswer 的格式一致）。
 */
public class QuestionExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Called when an answer box gains focus, with the 0-based group position, that row's holder
     * and its question.
     */
    public interface OnQuestionItemClickListener {
        void onQuestionItemClick(int position, QuestionViewHolder holder, QuestionBean bean);
    }

    private final Context context;
    private final List<QuestionBean> questions;
    /**
     * Keys use 1-based numbers, so the first question answered "abc" becomes "desc1" mapped to
     * "abc$1". Unanswered questions have no entry at all.
     */
    private final Map<String, String> answerMap = new HashMap<String, String>();
    private OnQuestionItemClickListener listener;

    public QuestionExpandableAdapter(Context context, List<QuestionBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setOnQuestionItemClickListener(OnQuestionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live field, not a copy, so later typing keeps changing the map the caller holds.
     */
    public Map<String, String> getAnswerMap() {
        return answerMap;
    }

    @Override
    public int getGroupCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every question has exactly one child, its answer row.
        return 1;
    }

    @Override
    public QuestionBean getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw stored value, still carrying its "$number" suffix, or null when the
        // question is unanswered.
        return answerMap.get("desc" + (groupPosition + 1));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the same item_text_row layout as the list adapters; the cast below requires its
            // root view to be a TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
        }
        ((TextView) convertView).setText((groupPosition + 1) + "." + questions.get(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 每题一个输入框，不复用，免得输入监听串到别的题
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_answer, parent, false);
        final QuestionViewHolder holder = new QuestionViewHolder(view);
        final QuestionBean bean = questions.get(groupPosition);
        // The 1-based question number shared by the key, the stored suffix and the watcher below.
        final String qid = String.valueOf(groupPosition + 1);
        holder.blankText.setText("答：");
        String saved = answerMap.get("desc" + qid);
        // Cuts at the last '$', so a '$' typed inside an answer survives: "a$b$2" restores as
        // "a$b". Every stored value ends in "$" plus qid, so a '$' is always found. The text is
        // set before the watcher is attached, so restoring does not write back to the map.
        if (saved != null) holder.blankEdit.setText(saved.substring(0, saved.lastIndexOf('$')));
        holder.blankEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box removes the entry rather than storing a bare "$3", keeping
                // unanswered questions out of the map.
                if (s.length() == 0) {
                    answerMap.remove("desc" + qid);
                } else {
                    answerMap.put("desc" + qid, s.toString() + "$" + qid);
                }
            }
        });
        holder.blankEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus fires the callback; losing focus, or having no listener set,
                // does nothing.
                if (hasFocus && listener != null) listener.onQuestionItemClick(groupPosition, holder, bean);
            }
        });
        return view;
    }
}
