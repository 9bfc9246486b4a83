/*
 * Base fragment that builds its view once and keeps it. The first onCreateView calls createView,
 * then initViews, initData and initListener in that order; later calls reuse rootView without
 * running them again. It also reports page start and end to MobclickAgent on resume and pause,
 * named after the concrete class.
 */
package com.torlelio.yydj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类：createView 给出根布局，随后依次 initViews、initData、initListener
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected FragmentActivity activity;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        // A reused root view is removed from its old parent first, since a view that still has a
        // parent cannot be attached to the new container.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
            initViews();
            initData();
            initListener();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast to the caller's expected type; valid only after createView has set
        // rootView.
        return (T) rootView.findViewById(id);
    }
}
