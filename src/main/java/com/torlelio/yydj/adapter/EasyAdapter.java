/*
 * RecyclerView adapter that lays out headers, then items, then at most one footer chosen by the
 * status field. View types encode the role: header i is -1000 - i, the footer for status st is
 * -2000 - st, and items use getViewType. The data calls addAll, clear, pauseMore, resumeMore and
 * stopMore change status and loading and then refresh. Footer binds post the load-more, no-more or
 * error callbacks to the main looper. The loading flag keeps onLoadMore from firing again until
 * one of those calls resets it.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 数据适配器：头部、加载更多 / 没有更多 / 出错 脚部、条目点击。
 * 子类实现 onCreateItemViewHolder 生成条目的 BaseViewHolder。
 */
public abstract class EasyAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface NoMoreCallback {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface ErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface HeaderCallback {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /**
     * Item types from getViewType must stay above -1000. Otherwise onCreateViewHolder mistakes
     * them for headers or footers.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    /**
     * These values index footerRes and footerViews. NONE never has a footer.
     */
    private static final int NONE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    protected List<T> mObjects = new ArrayList<T>();
    private final Context context;
    private final List<HeaderCallback> headers = new ArrayList<HeaderCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only setMore, setNoMore and setError fill these. The MORE footer can only come from a layout
     * resource.
     */
    private final int[] footerRes = new int[4];
    private final View[] footerViews = new View[4];
    private OnLoadMoreListener loadMoreListener;
    private NoMoreCallback noMoreCallback;
    private ErrorListener errorListener;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private int status = NONE;
    /**
     * True from the moment onLoadMore is called until the next addAll, clear, pauseMore,
     * resumeMore or stopMore.
     */
    private boolean loading;
    // 脚部刚切换到“没有更多”/“出错”时的那次绑定不回调，只有滑出去再滑回来时才回调（否则回调里 resumeMore 会反复加载）
    private boolean skipNoMore, skipError;

    public EasyAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    public void setMore(int res, OnLoadMoreListener listener) {
        footerRes[MORE] = res;
        loadMoreListener = listener;
    }

    public void setNoMore(int res, NoMoreCallback callback) {
        footerRes[NO_MORE] = res;
        noMoreCallback = callback;
    }

    public void setNoMore(View view, NoMoreCallback callback) {
        footerViews[NO_MORE] = view;
        noMoreCallback = callback;
    }

    public void setError(int res, ErrorListener listener) {
        footerRes[ERROR] = res;
        errorListener = listener;
    }

    public void addHeader(HeaderCallback header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /** 加上一页数据；传入空集合表示没有更多了 */
    public void addAll(Collection<? extends T> collection) {
        // The call counts as the reply to a page request, so loading ends whatever the result.
        loading = false;
        if (collection == null || collection.isEmpty()) {
            status = NO_MORE;
            skipNoMore = true;
        } else {
            // A non-empty page moves the status to MORE, and the footer will ask for the next page
            // when it is bound.
            mObjects.addAll(collection);
            status = MORE;
        }
        notifyDataSetChanged();
    }

    public void add(T object) {
        // A single object is never empty, so this sets MORE even when it is a null element.
        addAll(java.util.Collections.singletonList(object));
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        loading = false;
        // 清空后不显示脚部，等下一页数据来了再显示
        status = NONE;
        notifyDataSetChanged();
    }

    /** 暂停加载更多，显示出错脚部 */
    public void pauseMore() {
        loading = false;
        status = ERROR;
        skipError = true;
        notifyDataSetChanged();
    }

    /** 恢复加载更多：脚部重新显示“加载中”并在显示时回调 onLoadMore */
    public void resumeMore() {
        loading = false;
        status = MORE;
        notifyDataSetChanged();
    }

    public void stopMore() {
        loading = false;
        status = NO_MORE;
        skipNoMore = true;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        // Returns a copy, so changing it does not touch the adapter.
        return new ArrayList<T>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    private boolean hasFooter(int st) {
        // A status gets a footer row only when a layout or view was registered for it. For
        // example, ERROR without setError shows nothing.
        return st != NONE && (footerRes[st] != 0 || footerViews[st] != null);
    }

    @Override
    public int getItemCount() {
        // For example, one header, ten items and status MORE with a resource give 12 rows, and the
        // footer is position 11.
        return headers.size() + mObjects.size() + (hasFooter(status) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Header 0 is -1000 and header 2 is -1002. The footer for NO_MORE is -2002.
        if (position < headers.size()) return TYPE_HEADER - position;
        if (position >= headers.size() + mObjects.size()) return TYPE_FOOTER - status;
        return getViewType(position - headers.size());
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the footer encoding, so -2003 gives st = ERROR.
        if (viewType <= TYPE_FOOTER) {
            final int st = TYPE_FOOTER - viewType;
            View footer = footerViews[st];
            if (footer == null) {
                footer = LayoutInflater.from(parent.getContext()).inflate(footerRes[st], parent, false);
            } else if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (st == NO_MORE && noMoreCallback != null) noMoreCallback.onNoMoreClick();
                    if (st == ERROR && errorListener != null) errorListener.onErrorClick();
                }
            });
            return new BaseViewHolder(footer);
        }
        // The header is wrapped in a FrameLayout with match-parent width. If the callback already
        // attached the view somewhere, the box stays empty.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View header = headers.get(TYPE_HEADER - viewType).onCreateView(box);
            if (header.getParent() == null) box.addView(header);
            return new BaseViewHolder(box);
        }
        final BaseViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts the header count so listeners get data indexes. Clicks that map below
                // 0 or to NO_POSITION are ignored.
                int pos = holder.getAdapterPosition() - headers.size();
                if (itemClickListener != null && pos >= 0) itemClickListener.onItemClick(pos);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition() - headers.size();
                return itemLongClickListener != null && pos >= 0 && itemLongClickListener.onItemLongClick(pos);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type <= TYPE_FOOTER) {
            final int st = TYPE_FOOTER - type;
            // The bind right after a switch to NO_MORE or ERROR uses up the flag without a
            // callback. Only a later re-bind, such as scrolling back, calls onNoMoreShow or
            // onErrorShow.
            final boolean skip = st == NO_MORE ? skipNoMore : st == ERROR && skipError;
            if (st == NO_MORE) skipNoMore = false;
            if (st == ERROR) skipError = false;
            if (skip) return;
            // 回调放到下一帧，避免在 RecyclerView 布局中刷新数据
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, status may have changed, for example through clear. A
                    // stale footer then does nothing.
                    if (st != status) return;
                    if (st == MORE && !loading && loadMoreListener != null) {
                        // Set before the call, so a bind that happens inside onLoadMore cannot
                        // start a second load.
                        loading = true;
                        loadMoreListener.onLoadMore();
                    } else if (st == NO_MORE && noMoreCallback != null) {
                        noMoreCallback.onNoMoreShow();
                    } else if (st == ERROR && errorListener != null) {
                        errorListener.onErrorShow();
                    }
                }
            });
            return;
        }
        if (type <= TYPE_HEADER) {
            ViewGroup box = (ViewGroup) holder.itemView;
            // Passes the wrapped header view, or the box itself when nothing was added to it.
            headers.get(TYPE_HEADER - type).onBindView(box.getChildCount() > 0 ? box.getChildAt(0) : box);
            return;
        }
        holder.setData(mObjects.get(position - headers.size()));
    }
}
