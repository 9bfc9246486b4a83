/*
 * Gives support-library fragments a fixed setup sequence, lazy loading on first visibility,
 * analytics page tracking and helpers for finding views and starting activities. onCreateView
 * caches the subclass's createView result. onActivityCreated runs the init hooks, marks the view
 * ready and checks visibility, and setUserVisibleHint checks again, so lazyLoad fires on whichever
 * call comes second. Page start and end go to the analytics agent from onResume, onPause and,
 * while resumed, visibility changes. Extras for started activities are passed as alternating key
 * and value strings.
 */
package com.torlelio.yydj.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected FragmentActivity activity;
    protected Context context;
    private boolean viewReady;
    private boolean firstVisible = true;
    public boolean userVisible;
    /**
     * Class name of the concrete subclass, used as the analytics page name so each subclass is
     * tracked separately.
     */
    private String pageName = getClass().getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        View v = createView();
        // createView runs on every call, but only the first result is kept; later calls return the
        // cached rootView and drop the new view.
        if (rootView == null) {
            rootView = v;
        }
        return rootView;
    }

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run in this fixed order, all before viewReady is set, so lazyLoad and
        // onFragmentVisible find views and listeners already set up.
        initData(savedInstanceState);
        initData();
        initViews();
        initListeners();
        initListener();
        setListeners();
        viewReady = true;
        checkUserVisible();
    }

    abstract protected View createView();

    protected void initViews() {
    }

    /** 子类加载数据 */
    protected void initData() {
    }

    protected void initListener() {
    }

    protected void setListeners() {
    }

    /** 页面第一次对用户可见时加载 */
    protected void lazyLoad() {
    }

    /** 页面每次对用户可见时 */
    protected void onFragmentVisible() {
    }

    /** 页面回到前台时 */
    protected void onResumeLoad() {
    }

    /**
     * 可见性变化：first 为第一次可见
     */
    public void setUserVisible(boolean isVisible, boolean first) {
        if (isVisible) {
            if (first) {
                lazyLoad();
            }
            onFragmentVisible();
        }
    }

    private void checkUserVisible() {
        // Needs both a ready view and the visible hint. firstVisible is cleared here, so lazyLoad
        // runs once per fragment instance while onFragmentVisible runs on each check that passes.
        if (viewReady && getUserVisibleHint()) {
            boolean first = firstVisible;
            firstVisible = false;
            setUserVisible(true, first);
        }
    }

    @Nullable
    @Override
    public View getView() {
        // Returns the cached view, so callers get the same view even after onCreateView runs
        // again.
        return rootView;
    }

    public void onClick(View v) {
    }

    protected void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment with the visible hint records a page start and reloads, so hidden
        // fragments in a pager stay quiet.
        if (getUserVisibleHint()) {
            trackPageView(true, false);
            onResumeLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            trackPageView(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While not resumed, onResume and onPause do the tracking, so this covers only visibility
        // changes while already on screen.
        if (isResumed()) {
            trackPageView(isVisibleToUser, true);
        }

        // userVisible mirrors the hint after each call; onUserVisible runs on every visible hint,
        // before the lazy-load check.
        userVisible = false;
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
            checkUserVisible();
        }
    }

    /**
     * 展现或者消失页面
     *
     * @param isVisibleToUser
     */
    public void trackPageView(boolean isVisibleToUser, boolean flag) {
        if (isVisibleToUser) {
            if (pageName != null) {
                MobclickAgent.onPageStart(pageName);
            }

        } else {
            if (pageName != null) {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }

    /**
     * 用户可见时调用
     */
    protected void onUserVisible() {
    }

    protected FragmentManager obtainFragmentManager() {
        return getSafeFragmentManager();
    }

    public void openActivity(Class<?> clazz, String... params) {
        startActivityWithExtras(clazz, params);
    }

    public void openActivityForResult(Class<?> clazz, int requestCode, String... params) {
        startActivityForResultWithExtras(clazz, requestCode, params);
    }

    protected <T> T findView(int id) {
        // Unchecked cast: asking for the wrong type fails with ClassCastException where the result
        // is assigned. rootView must already be set.
        return (T) rootView.findViewById(id);
    }

    protected <T> T findView(View view, int id) {
        return findViewIn(view, id);
    }

    protected <T> T findViewIn(View view, int id) {
        return (T) view.findViewById(id);
    }

    protected FragmentManager getSafeFragmentManager() {
        // Refreshes the cached activity; null comes back while detached or when the manager or
        // activity is destroyed, so callers must check for null.
        activity = getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // The child manager is used only if the activity returns no manager.
            if (fm == null)
                fm = getChildFragmentManager();

            if (fm != null && !fm.isDestroyed() && !activity.isDestroyed())
                return fm;
            else
                return null;
        } else {
            return null;
        }
    }

    /**
     * 使用此方法进行带参数跳转
     *
     * @param clazz
     * @param params 传递参数，偶数为key，奇数为value
     */
    public void startActivityWithExtras(Class<?> clazz, String... params) {
        // Uses the activity stored by onCreateView or getSafeFragmentManager, so this must run
        // after the view is created.
        Intent intent = new Intent(activity, clazz);
        for (int i = 0; params != null && i < params.length; i++) {
            // Extras are added in key and value pairs at each odd index: ("id","7","tab","2") puts
            // id=7 and tab=2. An odd-length array drops the last key, and a null array adds
            // nothing.
            if (i % 2 == 1) {
                intent.putExtra(params[i - 1], params[i]);
                LogUtils.debug("key", params[i - 1]);
                LogUtils.debug("value", params[i]);
            }
        }
        startActivity(intent);
    }


    /**
     * 使用此方法进行带参数跳转
     *
     * @param clazz       要跳转的页面
     * @param requestCode 跳转的标记
     * @param params      传递参数，偶数为key，奇数为value
     */
    public void startActivityForResultWithExtras(Class<?> clazz, int requestCode, String... params) {
        Intent intent = new Intent(activity, clazz);
        // Same pairing as startActivityWithExtras; because the fragment starts the activity, the
        // result comes back to this fragment's onActivityResult with requestCode.
        for (int i = 0; params != null && i < params.length; i++) {
            if (i % 2 == 1) {
                intent.putExtra(params[i - 1], params[i]);
                LogUtils.debug("key", params[i - 1]);
                LogUtils.debug("value", params[i]);
            }
        }
        startActivityForResult(intent, requestCode);
    }

}
