/*
 * Supplies the scheme page: createView inflates the page layout and finds its list, and initData
 * attaches a SchemeAdapter with a null list, so initData relies on createView having set
 * schemeList first.
 */
package com.torlelio.yydj.ui.card;

import android.view.View;
import android.widget.ListView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.SchemeAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;

public class SchemeFragment extends BaseFragment {

    private ListView schemeList;

    @Override
    protected View createView() {
        rootView=View.inflate(context, R.layout.fragment_fangan,null);
        schemeList=findView(R.id.id_list_scheme);
        return rootView;
    }

    @Override
    protected void initData() {
        schemeList.setAdapter(new SchemeAdapter(context,null));
    }
}
