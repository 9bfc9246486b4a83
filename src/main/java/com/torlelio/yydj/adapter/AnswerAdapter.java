/*
 * Builds each row of a list of asked questions. It sets the row card's margins, maps the item's
 * status code to a colored label, and fills in the asker's name and photo, the time, the price and
 * the question text. Row views come from CommonViewHolder, and the data and context come from the
 * CommonAdapter base fields mDatas and mContext.
 */
package com.torlelio.yydj.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.FendaListInfo;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.List;

public class AnswerAdapter extends CommonAdapter<FendaListInfo.BodyEntity.ObjsEntity> {

    public AnswerAdapter(Activity context, List<FendaListInfo.BodyEntity.ObjsEntity> datas) {
        super(context, datas);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_my_answer_item, position);
        RelativeLayout ll_answer = (RelativeLayout) holder.getView(R.id.ll_answer);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row gets an 18dp top margin and the others 12dp, so the list opens with a
        // larger gap; every row gets a 16dp left margin.
        if (position == 0) {
            params.topMargin = DensityUtils.dp2px(mContext, 18);
        } else {
            params.topMargin = DensityUtils.dp2px(mContext, 12);
        }

        params.leftMargin = DensityUtils.dp2px(mContext,16);
        ll_answer.setLayoutParams(params);

        FendaListInfo.BodyEntity.ObjsEntity objsEntity = mDatas.get(position);
        FendaListInfo.BodyEntity.QUserEntity qUser = objsEntity.qUser;
        /**
         * 设置回答的style
         */
        TextView tv_answer = (TextView) holder.getView(R.id.tv_answer_type);
        // Status "0" and "3" show expired in grey, "1" shows awaiting an answer in green and "2"
        // shows answered in grey; any other value sets no label here.
        if (objsEntity.status.equals("0") || objsEntity.status.equals("3")) {
            tv_answer.setText("已过期");
            tv_answer.setTextColor(Color.parseColor("#999999"));
        } else if (objsEntity.status.equals("1")) {
            tv_answer.setText("待回答");
            tv_answer.setTextColor(Color.parseColor("#9fd94c"));
        } else if (objsEntity.status.equals("2")) {
            tv_answer.setText("已回答");
            tv_answer.setTextColor(Color.parseColor("#999999"));
        }

        // Concatenating with "" makes null fields display as "null" instead of failing.
        holder.setText(R.id.tv_expert_name, "" + qUser.userName);
        holder.setText(R.id.tv_answer_time, "" + objsEntity.addTime);
        holder.setText(R.id.tv_price, "￥" + objsEntity.price);
        holder.setText(R.id.tv_question, "" + objsEntity.question);
        holder.showCircle(R.id.iv_expert_photo, "" + qUser.userImg);
        return holder.getConvertView();
    }
}
