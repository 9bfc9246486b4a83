/*
 * Binds today's tasks on the home page into media rows whose right-hand label also works as an
 * action button. bind works out one action word per task from finish and type, puts a matching
 * label on the button, and on a tap hands the word to the OnTaskItemClickListener. Whole-row taps
 * take a separate path: BaseRecyclerAdapter calls onItemClicked, which forwards them to the
 * ItemClickCallback. The isFriend flag, fixed at construction, makes unfinished tasks read-only.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.listener.RecyclerItemListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页的今日任务列表：任务名、说明、截止时间；完成的看照片，未完成的拍照或记录（看好友时不能操作）
 */
public class HomeTaskAdapter extends BaseRecyclerAdapter<HomeInfo.TaskBean> {

    /** 任务行里按钮的点击：view 为 "look"（看照片）、"photo"（拍照）或 "record"（记录） */
    public interface OnTaskItemClickListener {
        void onClick(View root, int currentPos, int position, String view, View iv);
    }

    /**
     * Fixed for the adapter's lifetime. When true, unfinished tasks show 未完成 and taps on their
     * buttons are ignored.
     */
    private final boolean isFriend;
    private OnTaskItemClickListener taskClickListener;
    private RecyclerItemListener.ItemClickCallback itemClickCallback;

    public void setOnTaskClickListener(OnTaskItemClickListener listener) {
        this.taskClickListener = listener;
    }

    public void setOnItemClickListener(RecyclerItemListener.ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // Row taps are forwarded only once setOnItemClickListener has supplied a callback.
        if (itemClickCallback != null) itemClickCallback.onItemClick(view, position);
    }

    public HomeTaskAdapter(Context context, List<HomeInfo.TaskBean> tasks, Boolean isFriend) {
        super(context, tasks);
        // A null Boolean is treated as false rather than unboxed, which would throw.
        this.isFriend = isFriend != null && isFriend;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_media_row;
    }

    @Override
    protected void bind(final Holder holder, final HomeInfo.TaskBean item, final int position) {
        holder.showImage(R.id.iv_item_icon, item.iconUrl);
        holder.setText(R.id.tv_item_title, item.name == null ? "" : item.name);
        holder.setText(R.id.tv_item_desc, item.context == null ? "" : item.context);
        // finish 1 always wins. Otherwise, type 1 means photo and any other type means record; for
        // example, finish 0 with type 2 gives record.
        final String action = item.finish == 1 ? "look" : item.type == 1 ? "photo" : "record";
        final android.widget.TextView button = holder.getView(R.id.tv_item_extra);
        // The label follows the same order, with one exception. For a friend, an unfinished task
        // reads 未完成 whatever its type, while a finished one still reads 查看.
        button.setText(item.finish == 1 ? "查看" : isFriend ? "未完成" : item.type == 1 ? "拍照" : "记录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finished tasks can always be opened. Unfinished ones can be opened only when not
                // viewing a friend, which matches the labels set above.
                if (taskClickListener != null && (item.finish == 1 || !isFriend)) {
                    // The position is read from the holder when the tap happens, not taken from
                    // the bound position, so it follows moves made after binding. The second
                    // argument is always 0.
                    taskClickListener.onClick(holder.itemView, 0, holder.getAdapterPosition(), action, button);
                }
            }
        });
    }
}
