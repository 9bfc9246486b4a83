package com.torlelio.yydj.homeview;

import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.MakeHomeInfo;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.info.TodayPlanListInfo;

/**
 * 定制首页界面：用户检测结果、首页（管理者、目标）、营养师首页、计划列表
 */
public interface CustMakeView {
    void onCheckInfo(CheckInfoV2 info, String json);

    /** 只刷新未完成任务的红点 */
    void onCheckUnfinished(CheckInfoV2 info, String json);

    void onMakeHomeInfo(MakeHomeInfo info);

    void showGoal(MakeHomeInfo.BodyBean body);

    void onMavinHomeInfo(MavinHomeInfo info);

    /** page 为加载的页码 */
    void setPlanInfo(TodayPlanListInfo.BodyBean bean, int page, String... extras);

    /** position 小于 0 时为第 1 页整体刷新，否则只刷新该位置 */
    void onPlanRefreshed(TodayPlanListInfo.BodyBean bean, int position);
}
