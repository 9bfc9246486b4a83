/*
 * Base class for chat screens that adds back(View). Its signature fits a layout onClick handler,
 * and it simply finishes the activity.
 */
package com.torlelio.yydj.ui.im.ui;

import android.view.View;

/**
 * 聊天相关页面的基类
 */
public class BaseActivity extends com.torlelio.yydj.ui.base.BaseActivity {

    /**
     * 标题栏返回
     */
    public void back(View view) {
        finish();
    }
}
