/*
 * Lists courses as media rows with the avatar from user_img, the course name, and trueName with
 * start and end time; the extra slot shows sign-in status only when isMyClass is true.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.LearningInfo;
import java.util.List;

/**
 * 课程列表（班级里的课程、我的学习里的课表）；自己的班级才显示签到状态
 */
public class CourseListAdapter2 extends CommonAdapter<LearningInfo.BodyBean> {
    /**
     * Fixed at construction; when false the extra slot is always blank.
     */
    private boolean isMyClass;

    /** 我的学习：都是自己的课，显示签到状态 */
    public CourseListAdapter2(Context context, List<LearningInfo.BodyBean> items) {
        this(context, items, true);
    }

    public CourseListAdapter2(Context context, List<LearningInfo.BodyBean> items, boolean isMyClass) {
        super(context, items);
        this.isMyClass = isMyClass;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final LearningInfo.BodyBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.user_img);
        holder.setText(R.id.tv_item_title, "" + item.name);
        // Joined as trueName, two spaces, start, tilde, end; e.g. start 9:00 and end 10:00 give
        // 9:00 ~ 10:00 after the name.
        holder.setText(R.id.tv_item_desc, "" + item.trueName + "  " + item.startTime + " ~ " + item.endTime);
        // Only the string 1 means signed in; any other value, null included, shows not signed in.
        holder.setText(R.id.tv_item_extra, !isMyClass ? "" : "1".equals(item.signStatus) ? "已签到" : "未签到");
        return holder.getConvertView();
    }
}
