/*
 * Shows a placeholder page built in code: onCreateView returns a new TextView with fixed Chinese
 * text in red, without inflating a layout or reading savedInstanceState.
 */
package com.torlelio.yydj.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText("我是测试页面");
        textView.setTextColor(Color.RED);
        // setTextSize with one argument uses scaled pixel units.
        textView.setTextSize(20);
        return textView;
    }
}
