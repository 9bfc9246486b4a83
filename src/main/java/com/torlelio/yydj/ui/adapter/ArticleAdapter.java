/*
 * Feeds a RecyclerView whose row 0 is a fixed header and whose other rows map one-to-one onto the
 * list, shifted by one. getItemViewType picks the row kind from the item's type field,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder hands the item at position -
 * 1 to that holder. Every row, the header included, gets a click handler that reports its current
 * adapter position.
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
import com.torlelio.yydj.viewholder.DarenViewHolder;
import com.torlelio.yydj.viewholder.YysdViewHolder;

import java.util.List;

/**
 * 方案首页的“营养速递”列表：第 0 行是标题，之后每行一条：达人故事（type "daren"，排在前面）或速递文章
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ArticleItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View v, int position);
    }

    private static final int TYPE_HEAD = 0, TYPE_YYSD = 1, TYPE_DAREN = 2;
    private final Context context;
    private final List<SchemeHomeInfo.YysdBean> yysdList;
    private ArticleItemClickListener listener;

    public ArticleAdapter(Context context, List<SchemeHomeInfo.YysdBean> yysdList) {
        this.context = context;
        this.yysdList = yysdList;
    }

    public void setOnItemClickListener(ArticleItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEAD;
        // Only the exact string daren selects the story layout; any other type, null included,
        // falls back to the article layout.
        return "daren".equals(yysdList.get(position - 1).type) ? TYPE_DAREN : TYPE_YYSD;
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives no rows at all, so the header appears only with at least one
        // item; otherwise a list of 3 gives 4 rows.
        return yysdList == null || yysdList.isEmpty() ? 0 : yysdList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View head = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
            ((TextView) head.findViewById(R.id.tv_item_text)).setText("营养速递");
            // The header holder is an anonymous subclass because RecyclerView.ViewHolder is
            // abstract; it is neither item holder, so onBindViewHolder binds nothing into it.
            return new RecyclerView.ViewHolder(head) {
            };
        }
        if (viewType == TYPE_DAREN) return new DarenViewHolder(parent);
        return new YysdViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof YysdViewHolder) {
            ((YysdViewHolder) holder).bind(yysdList.get(position - 1));
        } else if (holder instanceof DarenViewHolder) {
            ((DarenViewHolder) holder).bind(yysdList.get(position - 1));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the listener gets the row's current
                // position (header 0, first item 1), not the one captured at bind.
                if (listener != null) listener.onItemClick(holder, v, holder.getAdapterPosition());
            }
        });
    }
}
