/*
 * Forwards selection events from a SelectionPopup to GroupSignActivity2.onSelect. It passes the
 * tapped TextView, its index and the popup unchanged, so all of the handling lives in the
 * activity.
 */
package com.torlelio.yydj.ui.group;

import android.widget.TextView;

import com.torlelio.yydj.view.SelectionPopup;

/**
 * 填空题选中一个空：交给报名答题页放置输入框
 */
class OptionSelectListener implements SelectionPopup.OnSelectListener {
    private final GroupSignActivity2 activity;

    OptionSelectListener(GroupSignActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(TextView view, int index, SelectionPopup popup) {
        activity.onSelect(view, index, popup);
    }
}
