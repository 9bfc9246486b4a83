/*
 * Shows two groups of labels in one list. Position 0 is the header for my labels, positions 1..m
 * are myLabels, m+1 is the header for the other labels, and the rest are otherLabels, so every
 * list index subtracts 1 or m+2. A long press on one of my labels hands its holder to the
 * ItemTouchHelper, whose callback calls onItemMove to reorder myLabels. A tap on another label
 * moves it to the end of myLabels. Both lists belong to the caller and are changed in place.
 */
package com.torlelio.yydj.ui.label;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.R;

import java.util.Collections;
import java.util.List;

/**
 * 选择指标：第 0 行“我的指标”标题，然后是我的指标格子（长按拖动排序，点击回调），
 * 再一行“其他指标”标题，然后是其他指标格子（点击加入我的指标）
 */
public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps on my labels only; a tap on another label is handled inside the adapter by
     * moving that label.
     */
    public interface OnLabelClickListener {
        /** position 为在我的指标里的序号 */
        void onLabelClick(View view, int position);
    }

    /**
     * View types listed in top-to-bottom order; LabelTouchCallback reads TYPE_MY to decide which
     * rows can be dragged.
     */
    static final int TYPE_MY_HEAD = 0, TYPE_MY = 1, TYPE_OTHER_HEAD = 2, TYPE_OTHER = 3;

    private final Context context;
    /**
     * Used only to start a drag from a long press.
     */
    private final ItemTouchHelper helper;
    private final List<LabelItem> myLabels;
    private final List<LabelItem> otherLabels;
    private OnLabelClickListener listener;

    public LabelAdapter(Context context, ItemTouchHelper helper, List<LabelItem> myLabels, List<LabelItem> otherLabels) {
        this.context = context;
        this.helper = helper;
        this.myLabels = myLabels;
        this.otherLabels = otherLabels;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    /** 拖动时交换我的指标里两项（参数为适配器位置） */
    public void onItemMove(int from, int to) {
        // Adapter positions are one past list indexes because of the header at 0. Dragging from
        // position 2 to position 3 swaps myLabels items 1 and 2.
        Collections.swap(myLabels, from - 1, to - 1);
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        // The 2 counts the two header rows, so with both lists empty the list still shows both
        // headers.
        return myLabels.size() + otherLabels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int m = myLabels.size();
        if (position == 0) return TYPE_MY_HEAD;
        // With m of my labels, positions 1 to m are mine. For m=3 the other header sits at 4 and
        // the first other label at 5.
        if (position <= m) return TYPE_MY;
        if (position == m + 1) return TYPE_OTHER_HEAD;
        return TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
        // Headers keep the layout's default look; only label cells are centred and given a
        // background, each group its own colour.
        if (viewType == TYPE_MY || viewType == TYPE_OTHER) {
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(viewType == TYPE_MY ? Color.parseColor("#E8F6D2") : Color.parseColor("#EEEEEE"));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        int type = getItemViewType(position);
        // A recycled view may still carry listeners from another row type, so both are cleared
        // before binding.
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        if (type == TYPE_MY_HEAD) {
            view.setText("我的指标（长按拖动排序）");
        } else if (type == TYPE_OTHER_HEAD) {
            view.setText("其他指标（点击添加）");
        } else if (type == TYPE_MY) {
            view.setText(myLabels.get(position - 1).getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, since a drag may have moved the
                    // row after it was bound.
                    int pos = holder.getAdapterPosition();
                    // pos - 1 turns the adapter position into an index in myLabels. A position
                    // below 1, such as -1 for a holder that is no longer bound, is ignored.
                    if (listener != null && pos >= 1) listener.onLabelClick(v, pos - 1);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    helper.startDrag(holder);
                    return true;
                }
            });
        } else {
            // Other labels start after the m labels and the two headers. For m=3, position 5 maps
            // to otherLabels index 0.
            view.setText(otherLabels.get(position - myLabels.size() - 2).getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same offset is computed when the click happens; the range check drops
                    // clicks whose position is stale or unbound.
                    int pos = holder.getAdapterPosition() - myLabels.size() - 2;
                    if (pos >= 0 && pos < otherLabels.size()) {
                        // The label is removed from the other list and appended to my labels.
                        // Every later position shifts, so the whole list is redrawn.
                        myLabels.add(otherLabels.remove(pos));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
