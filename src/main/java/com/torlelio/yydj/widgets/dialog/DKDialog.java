/*
 * Builds a dark dialog in code with an optional icon, a title, a message, a frame for a
 * caller-supplied view and one optional button. It is configured through chained methods that each
 * return this. Effect and duration are read only when the show listener fires, so they must be set
 * before show(). start() then runs a single ObjectAnimator on the content panel, chosen by the
 * Effectstype. With no effect set, nothing animates. getInstance returns a new dialog on every
 * call.
 */
package com.torlelio.yydj.widgets.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、图标、说明、自定义内容和一个按钮的对话框，链式设置，显示时按 Effectstype 做进场动画
 */
public class DKDialog extends Dialog {

    private final LinearLayout mParent;
    private final TextView mTitle;
    private final ImageView mIcon;
    private final TextView mMessage;
    private final FrameLayout mCustomView;
    private final Button mButton1;
    /**
     * Null means the dialog appears with no entrance animation.
     */
    private Effectstype type = null;
    /**
     * -1 marks the duration as unset; start() then uses 700 ms.
     */
    private int mDuration = -1;

    public static DKDialog getInstance(Context context) {
        return new DKDialog(context);
    }

    public DKDialog(Context context) {
        super(context);
        // This must run before setContentView, because features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Truncated to an int, so a density of 2.75 makes 16dp come out as 32 px.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        mParent = new LinearLayout(context);
        mParent.setOrientation(LinearLayout.VERTICAL);
        mParent.setPadding(16 * dp, 16 * dp, 16 * dp, 16 * dp);
        mParent.setBackgroundColor(Color.DKGRAY);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        // The icon stays hidden until withIcon supplies one.
        mIcon.setVisibility(View.GONE);
        top.addView(mIcon, new LinearLayout.LayoutParams(32 * dp, 32 * dp));
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(8 * dp, 0, 0, 0);
        top.addView(mTitle);
        mParent.addView(top);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setPadding(0, 8 * dp, 0, 8 * dp);
        mParent.addView(mMessage);
        mCustomView = new FrameLayout(context);
        mParent.addView(mCustomView);
        mButton1 = new Button(context);
        // The button stays hidden until withButton1Text gives it a label.
        mButton1.setVisibility(View.GONE);
        mParent.addView(mButton1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mParent);
        // A transparent window background makes only mParent's colour visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Starting the animation from onShow makes it run every time the dialog appears, after its
        // window exists.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                start();
            }
        });
    }

    public DKDialog withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public DKDialog withMessage(CharSequence msg) {
        mMessage.setText(msg);
        return this;
    }

    public DKDialog withDialogColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mParent.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public DKDialog withIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public DKDialog isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public DKDialog withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public DKDialog withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public DKDialog withButton1Text(CharSequence text) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    public DKDialog setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public DKDialog setCustomView(View view, Context context) {
        mCustomView.removeAllViews();
        // A view may have only one parent, so it is detached from any previous parent first;
        // otherwise addView throws IllegalStateException.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        mCustomView.addView(view);
        return this;
    }

    private void start() {
        if (type == null) return;
        long d = mDuration < 0 ? 700 : mDuration;
        // When onShow fires, the panel may not be laid out yet and can report 0. In that case 300
        // px is used as the slide distance.
        float w = mParent.getWidth() == 0 ? 300 : mParent.getWidth();
        float h = mParent.getHeight() == 0 ? 300 : mParent.getHeight();
        ObjectAnimator anim;
        switch (type) {
            case Slideleft:
                // Slides in from one panel width to the left back to its resting place. The other
                // slides mirror this from the right, top or bottom.
                anim = ObjectAnimator.ofFloat(mParent, "translationX", -w, 0);
                break;
            case Slideright:
                anim = ObjectAnimator.ofFloat(mParent, "translationX", w, 0);
                break;
            case Slidetop:
                anim = ObjectAnimator.ofFloat(mParent, "translationY", -h, 0);
                break;
            case SlideBottom:
                anim = ObjectAnimator.ofFloat(mParent, "translationY", h, 0);
                break;
            case Shake:
                // Shake keyframes are raw pixel offsets that alternate and decay (25, 15, 6) back
                // to 0, spread evenly over the duration.
                anim = ObjectAnimator.ofFloat(mParent, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
                break;
            default:
                // Fadein takes this branch, as does any value not listed above.
                anim = ObjectAnimator.ofFloat(mParent, "alpha", 0, 1);
                break;
        }
        anim.setDuration(d);
        anim.start();
    }
}
