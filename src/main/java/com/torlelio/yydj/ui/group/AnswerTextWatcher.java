/*
 * On every edit of a blank's input box, rechecks whether the answers can be submitted, then stores
 * the trimmed text into the popup's current blank. Only afterTextChanged acts; the other two
 * callbacks are empty.
 */
package com.torlelio.yydj.ui.group;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 填空输入框的内容变化：保存到当前空，并刷新能否提交
 */
class AnswerTextWatcher implements TextWatcher {
    private final GroupSignActivity3 activity;

    AnswerTextWatcher(GroupSignActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitState();
        if (activity.inputPopup != null) {
            // Skipped when no input popup exists, so typing then only refreshes the submit state.
            activity.inputPopup.restoreOption(s.toString().trim(), null, activity.inputPopup.currentId);
        }
    }
}
