/*
 * Third tab of the main screen, titled "小组", which hosts AllXiaoZuFragment in its own child
 * container. The back icon is made INVISIBLE, so it keeps its space in the title bar.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.BaseFragment;

/**
 * 主界面第三个标签：小组，内容为所有小组列表
 */
public class NavTwoFragment3 extends BaseFragment {
    private AllXiaoZuFragment allXiaoZuFragment;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_two3, container, false);
    }

    @Override
    protected void initViews() {
        TextView titleText = findView(R.id.tv_Overall_title);
        titleText.setText("小组");
        findView(R.id.im_fanhui).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // Looking the child up first reuses the one the child manager restored after recreation,
        // so a second copy is not added on top.
        allXiaoZuFragment = (AllXiaoZuFragment) getChildFragmentManager().findFragmentById(R.id.xiaozu_container);
        if (allXiaoZuFragment == null) {
            allXiaoZuFragment = new AllXiaoZuFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.xiaozu_container, allXiaoZuFragment)
                    .commitAllowingStateLoss();
        }
    }
}
