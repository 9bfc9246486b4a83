/*
 * Keeps the question groups in GroupSignActivity3's expandable list from collapsing.
 */
package com.torlelio.yydj.ui.group;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 题目分组始终展开：点击分组不收起
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final GroupSignActivity3 activity;

    GroupClickListener(GroupSignActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView skips its default
        // expand or collapse toggle.
        return true;
    }
}
