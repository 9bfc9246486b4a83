/*
 * Lists the recordings on a question detail page as numbered text rows. Each row shows only its
 * position, so the labels follow list order rather than any field of the recording.
 */
package com.torlelio.yydj.ui.fenda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.RecordVoiceInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情的录音列表
 */
public class VoiceListAdapter extends CommonAdapter<RecordVoiceInfo> {

    public VoiceListAdapter(Context context, List<RecordVoiceInfo> voices) {
        super(context, voices);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final RecordVoiceInfo item = mDatas.get(position);
        // position is zero-based, so the first row is labelled "语音 1".
        holder.setText(R.id.tv_item_text, "语音 " + (position + 1));
        return holder.getConvertView();
    }
}
