/*
 * Binds each task in the CommonAdapter list into an item_plan_task row, showing name, description
 * and status, with empty text for nulls, plus a reply-count label. It passes two taps out through
 * listeners the page sets: a tap on the reply count calls OnItemClickListener with image index 0
 * and the task's position, and a tap on the reply button calls OnClickListener with the position.
 * A listener left unset turns its tap into a no-op.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MoreTaskInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部任务列表：任务名、说明、状态、已回复次数，右侧“回复”
 */
public class PlanAdapter extends CommonAdapter<MoreTaskInfo.ObjsBean> {

    /** 点任务下的回复图片：position 为图片序号，position1 为任务序号 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int position1);
    }

    /** 点“回复” */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    private final String fromSource;
    private OnItemClickListener itemClickListener;
    private OnClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public PlanAdapter(Context context, List<MoreTaskInfo.ObjsBean> tasks, String fromSource) {
        super(context, tasks);
        this.fromSource = fromSource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView hands back recycled rows, so every value and click listener below is set again
        // on each bind; otherwise a reused row would show or report another task.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_plan_task, position);
        final MoreTaskInfo.ObjsBean item = mDatas.get(position);
        holder.setText(R.id.tv_plan_name, item.name == null ? "" : item.name);
        holder.setText(R.id.tv_plan_context, item.context == null ? "" : item.context);
        holder.setText(R.id.tv_plan_status, item.task_status == null ? "" : item.task_status);
        // 已回复的次数，点它看回复图片
        TextView replies = holder.getView(R.id.tv_plan_replies);
        // A null or empty reply list leaves the label blank, and three replies read "已回复 3 次". The
        // click listener below is attached in both cases.
        replies.setText(item.reply == null || item.reply.isEmpty() ? "" : "已回复 " + item.reply.size() + " 次");
        replies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image index is always 0 here. The position is captured at bind time, so the
                // receiver gets the task this row was last bound to.
                if (itemClickListener != null) itemClickListener.onItemClick(v, 0, position);
            }
        });
        holder.getView(R.id.tv_plan_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }
}
