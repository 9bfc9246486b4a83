/*
 * Base for activities that reports each resume and pause to the analytics agent, plus a generic
 * findViewById shortcut.
 */
package com.torlelio.yydj.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * activity基类：页面统计
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause report below, so a subclass overriding either
        // must still call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * findViewById 的简写
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }
}
