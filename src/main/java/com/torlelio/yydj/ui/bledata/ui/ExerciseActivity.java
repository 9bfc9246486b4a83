/*
 * Shows the exercise screen by inflating a layout with a container and placing one
 * ExerciseFragment into it when the activity is first created.
 */
package com.torlelio.yydj.ui.bledata.ui;

import android.os.Bundle;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;

/**
 * 运动（手环步数）页面，内容为 ExerciseFragment
 */
public class ExerciseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_exercise, new ExerciseFragment())
                    .commitAllowingStateLoss();
        }
    }
}
