/*
 * Serves two kinds of task through one Object-typed list. The data-page constructor stores
 * TaskInfo.TaskBean items and the program-page constructor stores ProgramInfo.TasksBean items.
 * getView checks each item's runtime type to choose how to fill the row, so a list must hold only
 * these two types. The from string decides whether the reply button shows, and two listener
 * interfaces report taps on the reply count and on the reply button together with the row
 * position.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ProgramInfo;
import com.torlelio.yydj.info.TaskInfo;

import java.util.List;

/**
 * 任务列表。数据页用 TaskInfo.TaskBean（任务名、说明、截止时间，“infomation”模式下只看不回复；
 * 点回复数看图片，点“回复”回复任务）；方案页用 ProgramInfo.TasksBean（任务号，已选的打勾）。
 */
public class TaskAdapter extends CommonAdapter<Object> {

    public interface OnPhotoClickListener {
        /**
         * This adapter always passes 0 as photoIndex and the row position as taskIndex.
         */
        void onPhotoClick(View v, int photoIndex, int taskIndex);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Is "program" for the program-page constructor. When it is "infomation", the reply button is
     * hidden.
     */
    private final String from;
    private OnPhotoClickListener photoClickListener;
    private OnItemClickListener itemClickListener;

    @SuppressWarnings("unchecked")
    public TaskAdapter(Context context, List<TaskInfo.TaskBean> tasks, String from) {
        // The raw List cast lets a typed list serve as CommonAdapter's Object list; the unchecked
        // warning is suppressed for it.
        super(context, (List) tasks);
        this.from = from;
    }

    @SuppressWarnings("unchecked")
    public TaskAdapter(List<ProgramInfo.TasksBean> tasks) {
        super(null, (List) tasks);
        this.from = "program";
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_plan_task, position);
        Object item = mDatas.get(position);
        // Program tasks show a "✔ " prefix when isGou == 1. The status and reply lines are blanked
        // and the reply button is hidden, because these beans carry no reply data.
        if (item instanceof ProgramInfo.TasksBean) {
            ProgramInfo.TasksBean bean = (ProgramInfo.TasksBean) item;
            holder.setText(R.id.tv_plan_name, (bean.isGou == 1 ? "✔ " : "") + bean.name);
            holder.setText(R.id.tv_plan_context, bean.context);
            holder.setText(R.id.tv_plan_status, "");
            holder.setText(R.id.tv_plan_replies, "");
            holder.getView(R.id.tv_plan_reply).setVisibility(View.GONE);
            return holder.getConvertView();
        }
        TaskInfo.TaskBean task = (TaskInfo.TaskBean) item;
        holder.setText(R.id.tv_plan_name, task.name == null ? "" : task.name);
        holder.setText(R.id.tv_plan_context, task.context == null ? "" : task.context);
        holder.setText(R.id.tv_plan_status, task.endTime == null ? "" : task.endTime);
        // A null reply list counts as zero. Three replies show "已回复 3 次", and zero shows an empty
        // line.
        int replies = task.reply == null ? 0 : task.reply.size();
        holder.setText(R.id.tv_plan_replies, replies == 0 ? "" : "已回复 " + replies + " 次");
        // Tapping the reply count reports photo index 0 and the position captured when this row
        // was bound.
        holder.getView(R.id.tv_plan_replies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoClickListener != null) photoClickListener.onPhotoClick(v, 0, position);
            }
        });
        View reply = holder.getView(R.id.tv_plan_reply);
        // Visibility is set on every bind so that a reused row never keeps the other page's
        // setting.
        reply.setVisibility("infomation".equals(from) ? View.GONE : View.VISIBLE);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position, and does nothing if no item listener has been set.
                if (itemClickListener != null) itemClickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }
}
