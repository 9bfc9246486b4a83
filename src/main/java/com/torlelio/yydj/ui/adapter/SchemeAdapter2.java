/*
 * Builds one mixed RecyclerView list from two bean lists: a title row at 0, one FanganViewHolder
 * row per scheme, then a spacer row, a title row, and finally one EnlishViewHolder row per plan.
 * getItemCount, getItemViewType and onBindViewHolder all place rows using fanganCount(), so they
 * must agree on the offsets 1 and n + 3. Every bound row sends its clicks to the listener set
 * through setOnItemClickListener.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SchemeHomeInfo;
import com.torlelio.yydj.viewholder.EnlishViewHolder;
import com.torlelio.yydj.viewholder.FanganViewHolder;

import java.util.List;

/**
 * 方案首页的方案与计划列表：第 0 行“方案”标题，然后每个方案一行，
 * 再两行（间隔、“轻计划”标题），最后每个报名计划一行
 */
public class SchemeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SchemeItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View v, int position);
    }

    /**
     * TYPE_TITLE covers three rows: the "方案" title, the blank spacer and the "轻计划" title. All
     * three share one plain text-row holder.
     */
    private static final int TYPE_TITLE = 0, TYPE_FANGAN = 1, TYPE_ENLISH = 2;
    private final Context context;
    private final List<SchemeHomeInfo.FanganBean> fanganList;
    private final List<SchemeHomeInfo.EnlishBean> enlishList;
    private SchemeItemClickListener listener;

    public SchemeAdapter2(Context context, List<SchemeHomeInfo.FanganBean> fanganList, List<SchemeHomeInfo.EnlishBean> enlishList) {
        this.context = context;
        this.fanganList = fanganList;
        this.enlishList = enlishList;
    }

    public void setOnItemClickListener(SchemeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null scheme list counts as zero, so the three fixed rows still appear.
     */
    private int fanganCount() {
        return fanganList == null ? 0 : fanganList.size();
    }

    @Override
    public int getItemCount() {
        // Counts the three fixed rows plus both lists. With 2 schemes and 4 plans the count is 3 +
        // 2 + 4 = 9, and a null plan list adds nothing.
        return 3 + fanganCount() + (enlishList == null ? 0 : enlishList.size());
    }

    @Override
    public int getItemViewType(int position) {
        int n = fanganCount();
        // With n = 2: positions 1–2 are schemes, 3 is the spacer, 4 is the "轻计划" title, and 5
        // onward are plans. With n = 0, position 1 is the spacer, 2 is the title and 3 is the
        // first plan.
        if (position >= 1 && position <= n) return TYPE_FANGAN;
        if (position >= n + 3) return TYPE_ENLISH;
        return TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FANGAN) return new FanganViewHolder(parent);
        if (viewType == TYPE_ENLISH) return new EnlishViewHolder(parent);
        // Fixed rows use an anonymous holder around item_text_row. onBindViewHolder casts its
        // itemView to TextView, so the root of that layout must be a TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Schemes bind index position - 1 and plans bind position - 3 - n. With n = 2, position 5
        // binds plan 0. Position n + 1, the spacer, gets empty text.
        int n = fanganCount();
        if (holder instanceof FanganViewHolder) {
            ((FanganViewHolder) holder).bind(fanganList.get(position - 1));
        } else if (holder instanceof EnlishViewHolder) {
            ((EnlishViewHolder) holder).bind(enlishList.get(position - 3 - n));
        } else {
            ((TextView) holder.itemView).setText(position == 0 ? "方案" : position == n + 2 ? "轻计划" : "");
        }
        // The click listener is reattached on every bind, so a recycled holder never reports its
        // old row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports getAdapterPosition() at click time rather than the bound position, so
                // the index stays current after inserts. Taps made before a listener is set are
                // dropped.
                if (listener != null) listener.onItemClick(holder, v, holder.getAdapterPosition());
            }
        });
    }
}
