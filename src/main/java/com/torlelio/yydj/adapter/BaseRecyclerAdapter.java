/*
 * Base class for simple RecyclerView lists. Subclasses supply the layout per view type and fill
 * rows in bind. onBindViewHolder inflates nothing itself: it calls bind with the item at the
 * position, then attaches a row click listener. That listener reads the holder's live adapter
 * position and hands it to onItemClicked, which forwards it to the registered listener. Holder
 * caches child views by id and offers chained setText and image-loading helpers.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.utils.ImageLoader;

import java.util.List;

/**
 * RecyclerView 通用适配器：子类给出条目布局并在 bind 里绑定一条数据，条目点击回调 OnItemViewClickListener
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    public interface OnItemViewClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemViewClickListener itemViewClickListener;

    /**
     * The list is kept by reference, so later changes to it show after a notify call.
     */
    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.itemViewClickListener = listener;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void bind(Holder holder, T item, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The listener is set again on every bind. The position is read at click time, not
        // captured here, so it stays correct after inserts or removals.
        bind(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or re-laid out, so such a click is
                // ignored.
                if (pos != RecyclerView.NO_POSITION) onItemClicked(v, pos);
            }
        });
    }

    /** 条目被点击；默认交给 OnItemViewClickListener */
    protected void onItemClicked(View view, int position) {
        if (itemViewClickListener != null) itemViewClickListener.onItemClick(view, position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Per-holder cache from view id to the found child, so repeated binds skip findViewById.
         */
        private final SparseArray<View> views = new SparseArray<View>();

        public Holder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }

        public Holder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public Holder showImage(int id, String url) {
            ImageLoader.load((ImageView) getView(id), url);
            return this;
        }

        public Holder showCircle(int id, String url) {
            ImageLoader.loadCircle((ImageView) getView(id), url);
            return this;
        }
    }
}
