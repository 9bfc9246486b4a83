/*
 * Shows expert cards on top of CommonAdapter, whose CommonViewHolder supplies and reuses the row
 * for the daka_item layout. Each bind loads the image from the server base path plus body_img and
 * sets the name and title text from the same bean.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.DaKaInfo;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.List;

public class DakaAdapter extends CommonAdapter<DaKaInfo.BodyBean> {
    public DakaAdapter(Activity context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.daka_item, position);
        View view = holder.getConvertView();
        // Only the first position gets new layout params, with width fixed at 104 dp and no left
        // margin; views for other positions keep the params they already have.
        if (position==0){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = DensityUtils.dp2px(mContext, 104);
            params.leftMargin=0;
            view.setLayoutParams(params);
        }
        // body_img is a relative path appended to the fixed server base.
        String imageUrl = "http://api.health-app.example/" + mDatas.get(position).body_img;
        holder.showImage(R.id.expert_photo, imageUrl);
        holder.setText(R.id.expert_name, mDatas.get(position).trueName);
        holder.setText(R.id.expert_desc, mDatas.get(position).title);
        return view;
    }

}
