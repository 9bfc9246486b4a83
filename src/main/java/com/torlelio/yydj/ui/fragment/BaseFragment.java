/*
 * Base class for fragments. Subclasses supply their root view through initView; initData and
 * initListener, both optional, run once the host activity is created, and onVisible is called when
 * the page becomes visible. Visibility is reported from two places: setUserVisibleHint once the
 * view exists, and onActivityCreated for a page already marked visible. Because of this, a page
 * that is shown before its view is built is still notified.
 */
package com.torlelio.yydj.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment基类：initView 给出根布局，initData、initListener 随后调用；页面对用户可见时调用 onVisible
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected FragmentActivity mActivity;
    protected View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View v = initView();
        // A reused root view may still be attached to an earlier parent, and adding a view that
        // already has a parent throws, so it is detached first.
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 视图建好之后才通知可见，未建好时由 onActivityCreated 补调
        if (isVisibleToUser && getView() != null) {
            onVisible();
        }
    }

    protected abstract View initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    /** 页面对用户可见时 */
    protected void onVisible() {
    }

    @Override
    public void onClick(View v) {
    }
}
