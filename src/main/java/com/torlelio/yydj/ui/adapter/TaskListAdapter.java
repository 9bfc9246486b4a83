/*
 * Binds each plan task to an item_task_row: name, context and end time as text, plus a status
 * image whose background color comes from finish and task_status. Tapping that image calls the
 * TaskClickListener with the row position and the image view itself.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.PlanListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部任务列表：任务名、说明、截止时间，右侧状态图标（点它执行任务）
 */
public class TaskListAdapter extends CommonAdapter<PlanListInfo.ObjsBean> {

    public interface TaskClickListener {
        void onClick(View v, int position, ImageView newStatusImage);
    }

    private TaskClickListener taskClickListener;

    public void setTaskClickListener(TaskClickListener listener) {
        this.taskClickListener = listener;
    }

    public TaskListAdapter(Context context, List<PlanListInfo.ObjsBean> tasks) {
        super(context, tasks);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_task_row, position);
        final PlanListInfo.ObjsBean item = mDatas.get(position);
        // Null name, context or end time are shown as empty text.
        holder.setText(R.id.tv_task_name, item.name == null ? "" : item.name);
        holder.setText(R.id.tv_task_context, item.context == null ? "" : item.context);
        holder.setText(R.id.tv_task_time, item.endTime == null ? "" : item.endTime);
        final ImageView status = holder.getView(R.id.iv_task_status);
        // 完成的为绿色，过期（task_status 为 2）为灰色，其余为橙色
        status.setBackgroundColor(item.finish == 1 ? 0xFF9FD94C : item.task_status == 2 ? 0xFFCCCCCC : 0xFFFFA64D);
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status ImageView is handed over so the caller can change its look directly,
                // without rebinding the list.
                if (taskClickListener != null) taskClickListener.onClick(v, position, status);
            }
        });
        return holder.getConvertView();
    }
}
