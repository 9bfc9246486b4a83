/*
 * Adds a second constructor and a simpler finish callback on top of CountDownButtonHelper; the
 * countdown itself is done by the parent class.
 */
package com.torlelio.yydj.utils;

import android.view.View;

/**
 * 验证码按钮倒计时（同 CountDownButtonHelper），结束时回调 CountDownCallback
 */
public class CountDownHelper extends CountDownButtonHelper {

    public interface CountDownCallback {
        void onFinish();
    }

    public CountDownHelper(View button, String defaultString, int max, int interval) {
        super(button, defaultString, max, interval);
    }

    /** disable：倒计时期间按钮不可点（本来就如此） */
    public CountDownHelper(View button, String defaultString, int max, int interval, boolean disable) {
        super(button, defaultString, max, interval);
    }

    public void setCallback(final CountDownCallback callback) {
        // Wraps the callback in the parent's OnFinishListener. The callback is called with no null
        // check when the parent invokes finish, so it must not be null.
        setOnFinishListener(new OnFinishListener() {
            @Override
            public void finish() {
                callback.onFinish();
            }
        });
    }
}
