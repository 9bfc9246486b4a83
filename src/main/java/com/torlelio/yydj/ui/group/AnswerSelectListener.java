/*
 * Passes the popup's chosen blank, together with the tapped text view, its index and the popup
 * itself, unchanged to GroupSignActivity3.onSelect, so the activity can be registered as a
 * listener without implementing the interface.
 */
package com.torlelio.yydj.ui.group;

import android.widget.TextView;

import com.torlelio.yydj.view.SelectionPopup;

/**
 * 填空题选中一个空：交给问卷/招募答题页放置输入框
 */
class AnswerSelectListener implements SelectionPopup.OnSelectListener {
    private final GroupSignActivity3 activity;

    AnswerSelectListener(GroupSignActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(TextView view, int index, SelectionPopup popup) {
        activity.onSelect(view, index, popup);
    }
}
