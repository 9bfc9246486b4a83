/*
 * Renders account transaction entries through CommonAdapter and CommonViewHolder, turning each
 * entry's numeric type into a text label and showing its description, time and amount.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.JiaoyiDetailInfo;

import java.util.List;

public class JiaoyiDetailAdapter extends CommonAdapter<JiaoyiDetailInfo.BodyBean.ObjsBean> {

    public JiaoyiDetailAdapter(Activity context, List<JiaoyiDetailInfo.BodyBean.ObjsBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_jiaoyi_detail_item, position);
        JiaoyiDetailInfo.BodyBean.ObjsBean objsBean = mDatas.get(position);
        // type arrives as a String; Integer.valueOf throws NumberFormatException if it is not
        // numeric, and a number outside 1 to 6 matches no case and sets no label.
        int type = Integer.valueOf(objsBean.type);
        switch (type) {
            case 1:
                viewHolder.setText(R.id.tv_type, "回答收益");
                break;
            case 2:
                viewHolder.setText(R.id.tv_type, "偷听收益");
                break;
            case 3:
                viewHolder.setText(R.id.tv_type, "退款信息");
                break;
            case 4:
                viewHolder.setText(R.id.tv_type, "提现信息");
                break;
            case 5:
                viewHolder.setText(R.id.tv_type, "提现手续费");
                break;
            case 6:
                viewHolder.setText(R.id.tv_type, "撤销提现");
                break;
        }

        viewHolder.setText(R.id.tv_shenqing, objsBean.info);
        viewHolder.setText(R.id.tv_time, objsBean.time);
        // The price is shown after a fullwidth yuan sign exactly as received, with no number
        // formatting.
        viewHolder.setText(R.id.tv_money,"￥"+ objsBean.price);


        return viewHolder.getConvertView();
    }
}
