/*
 * Supplies the plan page: createView inflates the page layout and finds its list, and initData
 * attaches a PlanListAdapter2 with a null list, so initData relies on createView having set
 * planList first.
 */
package com.torlelio.yydj.ui.card;

import android.view.View;
import android.widget.ListView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.PlanListAdapter2;
import com.torlelio.yydj.ui.base.BaseFragment;

public class PlanFragment extends BaseFragment {

    private ListView planList;

    @Override
    protected View createView() {
        rootView=View.inflate(context, R.layout.fragment_plan,null);
        planList=findView(R.id.id_list_plan);
        return rootView;
    }

    @Override
    protected void initData() {
        planList.setAdapter(new PlanListAdapter2(context,null));
    }
}
