/*
 * Discover tab using the same simple layout, with the title "发现" and a fixed no-content text.
 */
package com.torlelio.yydj.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseFragment;

/**
 * 主界面标签页：发现
 */
public class NewFindFragment extends BaseFragment {

    @Override
    protected View createView() {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_nav_simple, null);
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.tv_Overall_title)).setText("发现");
        ((TextView) findView(R.id.tv_content)).setText("暂无内容");
    }
}
