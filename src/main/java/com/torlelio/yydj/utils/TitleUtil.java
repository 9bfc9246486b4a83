/*
 * Wires up the common title bar of the current activity by view ID: title text, a back button that
 * finishes the page, and an optional right-hand button. Each method looks its view up in the
 * activity, so the activity's content view must already contain these IDs.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;

/**
 * 页面公共标题栏：标题、返回键、右侧按钮
 */
public class TitleUtil {

    public interface OnCustomButtonClick {
        void onclick();
    }

    /**
     * Every lookup uses this activity, so an instance works only for the page it was built with.
     */
    private final Activity activity;

    public TitleUtil(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        ((TextView) activity.findViewById(R.id.tv_Overall_title)).setText(title);
    }

    /** 返回键关闭页面 */
    public void enableReturn() {
        // The back view is made visible here because pages may hide it in their layout.
        View back = activity.findViewById(R.id.im_fanhui);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first and AnimUtil.back runs right after it.
                activity.finish();
                AnimUtil.back(activity);
            }
        });
    }

    public void enableCustomButton(String text, final OnCustomButtonClick click) {
        // The right-hand view is shown only when a custom button is enabled, and its text is set
        // each time.
        TextView button = (TextView) activity.findViewById(R.id.tv_overall_right);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onclick();
            }
        });
    }
}
