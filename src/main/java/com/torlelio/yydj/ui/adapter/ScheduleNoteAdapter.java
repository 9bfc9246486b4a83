/*
 * Shows each diary schedule entry with a round avatar, the message and a joined time, plus a voice
 * icon when the entry has audio. Taps go to one ItemClickListener, told apart by the flag: "voice"
 * for the icon and "skip" for the whole row.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ManagerNoteInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理日记的日程列表：头像、内容、时间；有语音的显示语音键
 */
public class ScheduleNoteAdapter extends CommonAdapter<ManagerNoteInfo.ScheduleListBean> {

    /** flag 为 "voice"（点语音，imageViews 为语音图标）或 "skip"（点整行） */
    public interface ItemClickListener {
        void onClick(View view, String flag, int position, ImageView... imageViews);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ScheduleNoteAdapter(Context context, List<ManagerNoteInfo.ScheduleListBean> notes) {
        super(context, notes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_schedule_note, position);
        final ManagerNoteInfo.ScheduleListBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_note_user, item.userImg);
        holder.setText(R.id.tv_note_msg, item.msg == null ? "" : item.msg);
        // For example, "08:00" and "早餐" give "08:00 早餐"; with a null time1 the text begins with a
        // space.
        holder.setText(R.id.tv_note_time, (item.time1 == null ? "" : item.time1) + (item.time2 == null ? "" : " " + item.time2));
        final ImageView voice = holder.getView(R.id.iv_note_voice);
        // The icon is shown only when audio is non-empty. Its listener is still attached, but a
        // GONE view receives no taps.
        voice.setVisibility(item.audio != null && item.audio.length() > 0 ? View.VISIBLE : View.GONE);
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is passed as the single varargs element.
                if (itemClickListener != null) itemClickListener.onClick(v, "voice", position, voice);
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No icon is passed, so the listener receives an empty array.
                if (itemClickListener != null) itemClickListener.onClick(v, "skip", position);
            }
        });
        return holder.getConvertView();
    }
}
