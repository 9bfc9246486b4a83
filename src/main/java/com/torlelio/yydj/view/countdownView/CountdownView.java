/*
 * Thin subclass of the library countdown view that adds an interval callback passing this subclass
 * type, and gives its pause-resume and all-zero operations their own names.
 */
package com.torlelio.yydj.view.countdownView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 倒计时控件（基于 cn.iwgang 的 CountdownView）：按间隔回调剩余毫秒，可全部显示为 0
 */
public class CountdownView extends cn.iwgang.countdownview.CountdownView {

    public interface CountdownListener {
        void onTick(CountdownView countdownView, long timeLong);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is invoked without a null check, so a non-null one must be passed. The wrapper
     * ignores the base view argument and passes this instance along with the remaining
     * milliseconds.
     */
    public void setIntervalListener(long interval, final CountdownListener listener) {
        setOnCountdownIntervalListener(interval, new OnCountdownIntervalListener() {
            @Override
            public void onInterval(cn.iwgang.countdownview.CountdownView cv, long remainTime) {
                listener.onTick(CountdownView.this, remainTime);
            }
        });
    }

    /** 暂停后继续 */
    public void resume() {
        // Delegates to the base class's restart.
        restart();
    }

    public void showAllZero() {
        allShowZero();
    }
}
