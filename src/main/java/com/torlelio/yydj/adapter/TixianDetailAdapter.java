/*
 * Shows each record as a row containing its info text with a bracketed status label, its price
 * after a ￥ sign and its time, with the type view hidden.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.TixianDetailInfo;

import java.util.List;

public class TixianDetailAdapter extends CommonAdapter<TixianDetailInfo.ObjsBean> {
    public TixianDetailAdapter(Activity context, List<TixianDetailInfo.ObjsBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_jiaoyi_detail_item, position);
        TixianDetailInfo.ObjsBean objsBean = mDatas.get(position);
        int status = objsBean.status;
        // Status 0, 1 and 2 each set the info text and their own label. Any other value sets
        // neither.
        switch (status) {
            case 0:
                holder.setText(R.id.tv_shenqing, objsBean.info);
                holder.setText(R.id.tv_state, "[待审核]");
                break;
            case 1:
                holder.setText(R.id.tv_shenqing, objsBean.info);
                holder.setText(R.id.tv_state, "[已通过]");
                break;
            case 2:
                holder.setText(R.id.tv_shenqing, objsBean.info);
                holder.setText(R.id.tv_state, "[未通过]");
                break;
        }
        holder.getView(R.id.tv_type).setVisibility(View.GONE);
        holder.setText(R.id.tv_money, "￥" + objsBean.price);
        // A null time leaves tv_time as it was. Any other value is turned into text with + "".
        if (objsBean.time != null) {
            holder.setText(R.id.tv_time, objsBean.time + "");
        }
        return holder.getConvertView();
    }
}
