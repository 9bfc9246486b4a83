/*
 * Same screen as PlanDetailActivity, except every path that calls finish, including the default
 * back press, returns RESULT_OK with plan_detail set to true, so the caller can refresh the task.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;

/**
 * 计划（任务）详情，参数 tid（及 type、taskStatus、from）；与 PlanDetailActivity 同一页面，
 * 关闭时带 plan_detail 让计划列表刷新该任务
 */
public class PlanDetailActivity2 extends PlanDetailActivity {

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("plan_detail", true);
        // The result must be set before super.finish, or the caller would not receive it.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
