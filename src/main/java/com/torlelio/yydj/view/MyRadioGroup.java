/*
 * A radio group that finds RadioButtons at any nesting depth instead of only among its direct
 * children. bindButtons walks the view tree and gives every button the shared mChildListener; when
 * a button becomes checked, that listener calls check, and check walks the tree again to set
 * exactly the matching id checked. mCheckedId holds the current choice, and the outer listener is
 * told after each change.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在任意层级的子布局里，组内同时只选中一个
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private int mCheckedId = -1;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking is ignored, and so are the checks made by check itself while the guard
            // flag is set, which keeps check from calling itself again through setChecked.
            if (mProtectFromCheckedChange || !isChecked) return;
            check(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation the whole tree is walked once more, so buttons nested inside child
        // layouts are bound and an initially checked one becomes mCheckedId.
        bindButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Children added later from code are bound as soon as they are added, together with any
        // buttons inside them.
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
            // Buttons without an id are still bound but never recorded as the checked one.
            if (((RadioButton) view).isChecked() && view.getId() != View.NO_ID) mCheckedId = view.getId();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) bindButtons(group.getChildAt(i));
        }
    }

    private void setCheckedStates(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setCheckedStates(group.getChildAt(i), id);
        }
    }

    public void check(int id) {
        // Checking the id that is already checked does nothing and sends no callback; -1 always
        // goes through.
        if (id != -1 && id == mCheckedId) return;
        // For example, with A checked and B tapped, B's listener calls check(B); this walk sets A
        // unchecked and B checked without re-entering, then mCheckedId becomes B and the outer
        // listener receives B.
        mProtectFromCheckedChange = true;
        setCheckedStates(this, id);
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
    }

    public void clearCheck() {
        check(-1);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
