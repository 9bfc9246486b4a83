/*
 * Click handler on the dietitian home that opens FamilyListActivity through the fragment's
 * startActivityOf.
 */
package com.torlelio.yydj.fragment;

import android.view.View;

import com.torlelio.yydj.ui.datahealth.FamilyListActivity;

/**
 * 营养师首页的家庭按钮：打开家庭成员列表
 */
class FamilyClickListener implements View.OnClickListener {
    private final MavinOneFragment fragment;

    FamilyClickListener(MavinOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityOf(FamilyListActivity.class);
    }
}
