// Stands in for EasyRecyclerView (com.jude:easyrecyclerview, not served by Maven Central): a RecyclerView inside a
// SwipeRefreshLayout, with a progress bar shown from setAdapterWithProgress until the adapter first reports data.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EasyRecyclerView extends FrameLayout {
    protected RecyclerView mRecycler;
    protected SwipeRefreshLayout mPtrLayout;
    protected ProgressBar mProgressView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mRecycler.setId(View.generateViewId());
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return mPtrLayout;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        // Every data change just shows the list here, even when the adapter holds no items;
        // EasyRecyclerView instead shows its empty view in that case, when one is set.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() { showRecycler(); }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) { showRecycler(); }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) { showRecycler(); }
        });
        showRecycler();
    }

    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        showProgress();
    }

    public void showProgress() {
        mProgressView.setVisibility(VISIBLE);
        mPtrLayout.setVisibility(INVISIBLE);
    }

    public void showRecycler() {
        mProgressView.setVisibility(GONE);
        mPtrLayout.setVisibility(VISIBLE);
        mPtrLayout.setRefreshing(false);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    public void setRefreshingColor(int... colors) {
        mPtrLayout.setColorSchemeColors(colors);
    }
}
