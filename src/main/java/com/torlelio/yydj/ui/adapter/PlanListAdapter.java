/*
 * Adapts one list of plans for both a ListView, through getView, and a RecyclerView, through
 * recyclerAdapter(). Both inflate the same row and fill it through a single bind routine. Each
 * path passes bind its own Clicks object, which sends taps to that path's listener set: getView
 * uses OnItemActionListener and OnItemChildListener, and the RecyclerView adapter uses
 * OnItemOperationListener, OnChildClickListener and OnItemChildClickListener. bind fills the
 * texts, the action, exec and delete buttons, and then the reply views through bindOptions. Both
 * adapters read the same plans list, so after changing it, call notify on whichever adapter is on
 * screen.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.holder.PlanHolder;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.TodayPlanListInfo;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.viewholder.PlanViewHolder;

import java.util.List;

/**
 * 计划列表：计划名、说明、截止时间、已回复的照片或记录值、去完成 / 执行 / 删除按钮。
 * 首页（ListView，"homePlan"）直接用；全部计划页（RecyclerView，"allPlan"）经 recyclerAdapter() 用，
 * 两边的点击分别回调各自的监听。
 */
public class PlanListAdapter extends BaseAdapter {

    /** 首页：点“去完成”（status 为 "onClick"）、点执行/未执行/删除 */
    public interface OnItemActionListener {
        void onClick(View view, int currentPos, int currentPosition, String status, PlanHolder holder);

        void onStatusClick(View view, PlanHolder holder, String status, int pos);
    }

    /** 首页：点回复里的照片（"photo"）或记录值（"record"） */
    public interface OnItemChildListener {
        void onOptionClick(View view, int groupPosition, int childPosition, String status);
    }

    /** 全部计划页：点“去完成”、点执行/删除 */
    public interface OnItemOperationListener {
        void onClick(View view, int grougPos, int position, String type, PlanViewHolder holder);

        void onItemButtonClick(View view, PlanViewHolder holder, String type);
    }

    /** 全部计划页：点回复里的照片或记录值 */
    public interface OnChildClickListener {
        void onChildClick(View view, int grougPos, int position, String type);
    }

    /** 全部计划页：点整行 */
    public interface OnItemChildClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caps only the record-value views in bindOptions; photos are not capped.
     */
    private static final int OPTION_LIMIT = 5;
    private final Context context;
    /**
     * Shared by both adapters. When it is null, getCount reports 0, so neither adapter asks for
     * rows.
     */
    private final List<TodayPlanListInfo.ObjsBean> plans;
    /**
     * bind reads this to decide whether the delete button is shown; only "homePlan" and "allPlan"
     * show it.
     */
    private final String from;
    private OnItemActionListener actionListener;
    private OnItemChildListener childListener;
    private OnItemOperationListener operationListener;
    private OnChildClickListener childClickListener;
    private OnItemChildClickListener itemChildClickListener;

    public PlanListAdapter(Context context, List<TodayPlanListInfo.ObjsBean> plans, String from) {
        this.context = context;
        this.plans = plans;
        this.from = from;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnItemChildListener(OnItemChildListener listener) {
        this.childListener = listener;
    }

    public void setOnItemOperationListener(OnItemOperationListener listener) {
        this.operationListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    @Override
    public int getCount() {
        return plans == null ? 0 : plans.size();
    }

    @Override
    public TodayPlanListInfo.ObjsBean getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * attachToRoot is false: the parent only supplies layout params, because ListView and
     * RecyclerView add the row themselves.
     */
    private View inflateRow(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_plan_row, parent, false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row stores its PlanHolder as the tag, and a recycled row reads that tag back.
        // convertView must therefore be a row this adapter created.
        if (convertView == null) {
            convertView = inflateRow(parent);
            convertView.setTag(new PlanHolder(convertView));
        }
        final PlanHolder holder = (PlanHolder) convertView.getTag();
        // A new Clicks is built on every bind so that its callbacks capture this call's position
        // and holder.
        bind(holder, position, new Clicks() {
            @Override
            public void action(View v) {
                // The first index is always 0 and the status is always "onClick"; the list
                // position goes in the fourth argument.
                if (actionListener != null) actionListener.onClick(v, 0, position, "onClick", holder);
            }

            @Override
            public void status(View v, String status) {
                // The status is "exec", "noexec" or "delete", as chosen in bind.
                if (actionListener != null) actionListener.onStatusClick(v, holder, status, position);
            }

            @Override
            public void option(View v, int index, String type) {
                if (childListener != null) childListener.onOptionClick(v, position, index, type);
            }
        });
        return convertView;
    }

    /** 给 RecyclerView 用的同一份数据的适配器（全部计划页包在 LoadMoreWrapperAdapter 里） */
    public RecyclerView.Adapter<PlanViewHolder> recyclerAdapter() {
        // Each call returns a new adapter over the same plans. Its item count comes from getCount,
        // so an empty or null list gives 0.
        return new RecyclerView.Adapter<PlanViewHolder>() {
            @Override
            public int getItemCount() {
                return getCount();
            }

            @Override
            public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The row is the same layout the ListView uses; bind fills it through
                // holder.views.
                return new PlanViewHolder(inflateRow(parent));
            }

            @Override
            public void onBindViewHolder(final PlanViewHolder holder, final int position) {
                // The bound position picks the data. Taps instead use getAdapterPosition() at tap
                // time, because a row can move without being rebound; during layout changes that
                // call can return -1, and the listeners get it unchanged.
                bind(holder.views, position, new Clicks() {
                    @Override
                    public void action(View v) {
                        if (operationListener != null) operationListener.onClick(v, 0, holder.getAdapterPosition(), "onClick", holder);
                    }

                    @Override
                    public void status(View v, String status) {
                        // No position is passed; the listener reads it from the holder. The status
                        // is "exec", "noexec" or "delete".
                        if (operationListener != null) operationListener.onItemButtonClick(v, holder, status);
                    }

                    @Override
                    public void option(View v, int index, String type) {
                        if (childClickListener != null) childClickListener.onChildClick(v, holder.getAdapterPosition(), index, type);
                    }
                });
                // Set on every bind so that a tap on the whole row reports the row's current
                // adapter position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemChildClickListener != null) itemChildClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                });
            }
        };
    }

    /**
     * Lets bind wire each button once while the caller decides which listener, and which position,
     * each tap reaches.
     */
    private interface Clicks {
        void action(View v);

        void status(View v, String status);

        void option(View v, int index, String type);
    }

    private void bind(PlanHolder holder, int position, final Clicks clicks) {
        TodayPlanListInfo.ObjsBean plan = plans.get(position);
        holder.nameView.setText(plan.name == null ? "" : plan.name);
        holder.contextView.setText(plan.context == null ? "" : plan.context);
        holder.timeView.setText(plan.endTime == null ? "" : plan.endTime);
        // Only finish == 1 shows the grey "已完成" label; any other value, 0 included, shows the
        // green "去完成" button. The action listener fires in both cases.
        holder.actionView.setText(plan.finish == 1 ? "已完成" : "去完成");
        holder.actionView.setBackgroundColor(plan.finish == 1 ? Color.parseColor("#CCCCCC") : Color.parseColor("#9FD94C"));
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.action(v);
            }
        });
        // 未执行的计划可点“执行”，执行过的可改回“未执行”
        final String execStatus = plan.carry == 0 ? "exec" : "noexec";
        holder.execView.setText(plan.carry == 0 ? "执行" : "未执行");
        holder.execView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.status(v, execStatus);
            }
        });
        // Any other from value, null included, hides the delete button. Its listener is still
        // attached.
        holder.deleteView.setVisibility("homePlan".equals(from) || "allPlan".equals(from) ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.status(v, "delete");
            }
        });
        bindOptions(holder.optionLayout, plan, clicks);
    }

    /** 回复里有照片时显示照片（"photo"），否则显示记录值（"record"，最多 5 个） */
    private void bindOptions(LinearLayout layout, BaseTask plan, final Clicks clicks) {
        // Recycled rows keep the views added for an earlier plan, so the layout is cleared before
        // any are added.
        layout.removeAllViews();
        // A null reply list leaves the area empty.
        if (plan.reply == null) return;
        int index = 0;
        for (BaseTask.ReplyBean reply : plan.reply) {
            // Photo pass: each reply with a non-empty img adds a 120×120 px view. index counts
            // photos only, so replies without an image use no slot.
            if (reply != null && reply.img != null && reply.img.length() > 0) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(iv, new LinearLayout.LayoutParams(120, 120));
                ImageLoader.load(iv, reply.img);
                addClick(iv, index++, "photo", clicks);
            }
        }
        // Once any photo is shown, record values are skipped entirely; for example, replies
        // [photo, record] show only the photo.
        if (index > 0) return;
        for (BaseTask.ReplyBean reply : plan.reply) {
            if (reply == null || reply.taskOption == null) continue;
            for (BaseTask.TaskOptionBean option : reply.taskOption) {
                // The return ends both loops. For example, replies with 3 and 4 options show all 3
                // plus the first 2 of the second, at indices 0 to 4.
                if (index >= OPTION_LIMIT) return;
                TextView tv = new TextView(context);
                tv.setText(option.val);
                tv.setPadding(12, 6, 12, 6);
                layout.addView(tv);
                addClick(tv, index++, "record", clicks);
            }
        }
    }

    /**
     * The index and type are captured per view, so the third photo reports index 2 with "photo".
     */
    private void addClick(View view, final int index, final String type, final Clicks clicks) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.option(v, index, type);
            }
        });
    }
}
