/*
 * Lists nutrition questionnaires from mDatas as media rows with an image, a title and content.
 * getView gets a holder from CommonViewHolder.getHolder on the shared layout and sets every slot
 * each time.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.NutritionQuesitionInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 营养问卷列表
 */
public class HealthQuestionAdapter extends CommonAdapter<NutritionQuesitionInfo.HealthQuestionBean> {

    public HealthQuestionAdapter(Context context, List<NutritionQuesitionInfo.HealthQuestionBean> questions) {
        super(context, questions);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final NutritionQuesitionInfo.HealthQuestionBean item = mDatas.get(position);
        // Uses showImage rather than the showCircle call the avatar lists use.
        holder.showImage(R.id.iv_item_icon, item.images);
        holder.setText(R.id.tv_item_title, "" + item.title);
        holder.setText(R.id.tv_item_desc, "" + item.content);
        // The extra slot is cleared so a reused row shows nothing on the right.
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
