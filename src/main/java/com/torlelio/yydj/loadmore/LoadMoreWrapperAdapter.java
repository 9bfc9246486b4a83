/*
 * Sends every position below the inner adapter's count to that adapter and adds one footer at the
 * end, so getItemCount is always the inner count plus one and an empty inner list shows just the
 * footer. The footer is a FrameLayout whose contents are rebuilt on each bind from complete and
 * loadingLayout; the two show methods flip complete and call notifyDataSetChanged.
 */
package com.torlelio.yydj.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlelio.yydj.ui.adapter.PlanListAdapter;

/**
 * 给列表加一个脚部：加载更多时显示 setLoadingView 的布局，加载完显示“没有更多了”。
 * 条目的位置与内层适配器相同，脚部在最后。
 */
public class LoadMoreWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter's view types must not equal this value, or its items would be bound as
     * footers.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;
    private final Context context;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private int loadingLayout;
    private boolean complete;

    public LoadMoreWrapperAdapter(Context context, RecyclerView.Adapter<?> inner) {
        this.context = context;
        this.inner = inner;
    }

    public LoadMoreWrapperAdapter(Context context, PlanListAdapter planListAdapter) {
        this(context, planListAdapter.recyclerAdapter());
    }

    public void setLoadingView(int layoutId) {
        this.loadingLayout = layoutId;
    }

    /** 脚部显示“加载中” */
    public void showLoadingMore() {
        complete = false;
        notifyDataSetChanged();
    }

    /** 脚部显示“没有更多了” */
    public void showLoadComplete() {
        complete = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 inner items, positions 0-4 go to the inner adapter and position 5 is
        // the footer.
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return inner.onCreateViewHolder(parent, viewType);
        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position);
            return;
        }
        FrameLayout footer = (FrameLayout) holder.itemView;
        // Holders are recycled, so the old footer content is cleared before the new content is
        // added.
        footer.removeAllViews();
        // If complete is false and no loading layout is set, the footer stays empty.
        if (!complete && loadingLayout != 0) {
            LayoutInflater.from(context).inflate(loadingLayout, footer, true);
        } else if (complete) {
            TextView end = new TextView(context);
            end.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            end.setPadding(0, 24, 0, 24);
            end.setText("没有更多了");
            footer.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
