/*
 * Base activity adding helpers for typed view lookup, opening activities with string extras and
 * toggling fullscreen window flags.
 */
package com.torlelio.yydj;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

/**
 * 页面基类：页面统计（ui.base.BaseActivity），查找控件，带参数打开页面，全屏切换
 */
public class BaseActivity extends com.torlelio.yydj.ui.base.BaseActivity {

    /** 是否为从首页直接打开的顶层页面，须在 super.onCreate 之前设置 */
    private boolean top;

    /**
     * The cast is unchecked. A wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T findView(View parent, int id) {
        return findChildView(parent, id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findChildView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** keyValues 依次为键、值、键、值…… */
    protected void openActivity(Class<?> cls, String[] keyValues) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        startActivity(intent);
    }

    /** 全屏开关：FLAG_FULLSCREEN 与 FLAG_LAYOUT_NO_LIMITS 一起切换 */
    protected void setFullScreen(boolean full) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (full) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    protected void setIsTop(boolean top) {
        this.top = top;
    }
}
