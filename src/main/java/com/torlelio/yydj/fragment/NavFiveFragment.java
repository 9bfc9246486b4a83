/*
 * Messages tab that counts EventNewMsg events arriving while it is hidden or paused, and shows
 * that count. visibleToUser follows onHiddenChanged, onResume and onPause. Only becoming visible
 * through onHiddenChanged resets the count to 0. It registers with EventBus in initViews and
 * unregisters in onDestroy.
 */
package com.torlelio.yydj.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventNewMsg;
import com.torlelio.yydj.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 主界面标签页：消息，收到新消息事件时计数，页面可见时清零
 */
public class NavFiveFragment extends BaseFragment {
    /** 是否对用户可见，MainActivity 收到消息时读取 */
    public boolean visibleToUser;
    private TextView contentText;
    private int newCount;

    @Override
    protected View createView() {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_nav_simple, null);
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.tv_Overall_title)).setText("消息");
        contentText = findView(R.id.tv_content);
        EventBus.getDefault().register(this);
        showCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleToUser = !hidden;
        if (visibleToUser) {
            newCount = 0;
            showCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming updates visibility but does not reset newCount.
        visibleToUser = !isHidden();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleToUser = false;
    }

    public void onEventMainThread(EventNewMsg event) {
        // Three events while hidden show "新消息 3 条"; events while visible leave the count unchanged
        // and only redraw it.
        if (!visibleToUser) {
            newCount++;
        }
        showCount();
    }

    private void showCount() {
        if (contentText != null) {
            contentText.setText(newCount == 0 ? "暂无新消息" : "新消息 " + newCount + " 条");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
