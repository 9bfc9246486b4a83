/*
 * Tab fragment that only inflates activity_tab_report_all into its container without attaching it;
 * initData is empty, so it loads no data itself.
 */
package com.torlelio.yydj.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.BaseFragment;

public class ReadingFulfilFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_tab_report_all, container, false);
    }

    @Override
    protected void initData() {
    }
}
