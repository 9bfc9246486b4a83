package com.torlelio.yydj.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.yydj.R;

/**
 * 问卷题目下的作答行：题目文字（blankText）和作答输入框（blankEdit）
 */
public class QuestionViewHolder {

    public final View itemView;
    public final TextView blankText;
    public final EditText blankEdit;

    public QuestionViewHolder(View itemView) {
        this.itemView = itemView;
        blankText = (TextView) itemView.findViewById(R.id.tv_question_blank);
        blankEdit = (EditText) itemView.findViewById(R.id.et_question_answer);
    }
}
