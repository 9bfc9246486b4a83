/*
 * Inflates the report tab layout without attaching it to the container; it adds no data loading
 * beyond the base class and sets no listeners.
 */
package com.torlelio.yydj.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.BaseFragment;

public class ReportUndoneFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_tab_report_all,container,false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {

    }


}
