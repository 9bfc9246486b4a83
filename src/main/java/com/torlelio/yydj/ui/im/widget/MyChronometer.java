/*
 * Chronometer subclass that always passes VISIBLE to the base class when the window's visibility
 * changes. The base class's visibility-dependent behavior therefore acts as if the window were
 * always shown.
 */
package com.torlelio.yydj.ui.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

/**
 * 用于处理onWindowVisibilityChanged回调时，始终视为可见
 * */
public class MyChronometer extends Chronometer{

    public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }
    
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(View.VISIBLE);
    }

}
