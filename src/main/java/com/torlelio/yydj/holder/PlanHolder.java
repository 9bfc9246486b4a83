package com.torlelio.yydj.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;

/**
 * 计划列表一行的控件：计划名、去完成按钮、说明、截止时间、回复内容条、执行/删除按钮
 */
public class PlanHolder {

    public final View itemView;
    public final TextView nameView, actionView, contextView, timeView, execView, deleteView;
    public final LinearLayout optionLayout;

    public PlanHolder(View itemView) {
        this.itemView = itemView;
        nameView = (TextView) itemView.findViewById(R.id.tv_plan_row_name);
        actionView = (TextView) itemView.findViewById(R.id.tv_plan_row_action);
        contextView = (TextView) itemView.findViewById(R.id.tv_plan_row_context);
        timeView = (TextView) itemView.findViewById(R.id.tv_plan_row_time);
        execView = (TextView) itemView.findViewById(R.id.tv_plan_row_exec);
        deleteView = (TextView) itemView.findViewById(R.id.tv_plan_row_delete);
        optionLayout = (LinearLayout) itemView.findViewById(R.id.ll_plan_row_options);
    }
}
