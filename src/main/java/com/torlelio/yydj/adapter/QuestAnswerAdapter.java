/*
 * Binds the answer rows of a course question into a list and keeps a single choice among them.
 * Choices live in maps, keyed by the position written as a string. A row click clears every stored
 * choice, marks its own position, and asks the list to rebind, so each row repaints its badge from
 * the map.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.HighCourseInfo;

import java.util.HashMap;
import java.util.List;

public class QuestAnswerAdapter extends CommonAdapter<HighCourseInfo.AnswersBean> {

    /**
     * Holds at most one true value after any click; positions never clicked have no key, which the
     * bind treats as unselected.
     */
    private HashMap<String,Boolean> maps = new HashMap<>();
    public QuestAnswerAdapter(Activity context, List<HighCourseInfo.AnswersBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.answer_item, position);
        final HighCourseInfo.AnswersBean answersBean = mDatas.get(position);
        if (mDatas != null && mDatas.size()>0){
            holder.setText(R.id.tv_anum,answersBean.anum);
            holder.setText(R.id.tv_answer,answersBean.name);
        }
        LinearLayout ll_answer = (LinearLayout) holder.getView(R.id.ll_answer);
        final Button btn_anum = (Button) holder.getView(R.id.btn_anum);
        // Every bind shows the badge as this position's stored choice, so a recycled row never keeps
        // the look of another position.
        btn_anum.setBackgroundResource(Boolean.TRUE.equals(maps.get(position + "")) ? R.drawable.select_sex : R.drawable.no_select_sex);
        ll_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Earlier choices are set to false rather than removed, so clicking row 2 and then
                // row 0 leaves {"2"=false, "0"=true}.
                if (maps!=null && maps.size()>0){
                    for (String key:maps.keySet()){
                        maps.put(key,false);
                    }
                }
                maps.put(position+"",true);
                notifyDataSetChanged();
                // The key was just set to true, so the clicked badge turns selected at once, ahead
                // of the rebind queued by notifyDataSetChanged.
                if (maps.get(position + "")){
                    btn_anum.setBackgroundResource(R.drawable.select_sex);
                }else{
                    btn_anum.setBackgroundResource(R.drawable.no_select_sex);
                }
            }
        });
        return holder.getConvertView();
    }
}
