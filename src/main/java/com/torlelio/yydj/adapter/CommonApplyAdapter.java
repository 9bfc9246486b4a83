/*
 * Binds TryoutPlanInfo.ObjBean entries from CommonAdapter's mDatas to common_list_item rows
 * through CommonViewHolder. Each row shows the goods name, an apply-status text, the quantity and
 * the main photo.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.TryoutPlanInfo;

import java.util.List;

public class CommonApplyAdapter extends CommonAdapter<TryoutPlanInfo.ObjBean> {
    /**
     * Kept as a field, not a local, so a status other than 1, 2 or 3 shows whatever text the
     * previously bound row set, or null before any row set one.
     */
    private String apply_status;


    public CommonApplyAdapter(Activity context, List<TryoutPlanInfo.ObjBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            TryoutPlanInfo.ObjBean bodyBean = null;
        // With an empty list, or a null entry at this position, the method returns null instead of
        // a row.
        if (mDatas.size() > 0) {
            bodyBean = mDatas.get(position);
        }
        if (bodyBean == null) {
            return null;
        }
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent,
                R.layout.common_list_item, position);
        // 产品名称
        holder.setText(R.id.tv_good_name, "" + bodyBean.goodsName);
        // 申请结果
        int status = bodyBean.status;
        // Status codes map as 1 to applying (申请中), 2 to success (申请成功) and 3 to failure (申请失败).
        if (status == 1) {
            apply_status = "申请中";
        } else if (status == 2) {
            apply_status = "申请成功";
        } else if (status == 3) {
            apply_status = "申请失败";
        }
        holder.setText(R.id.tv_apply_result, apply_status);
        // 申请数量
        holder.setText(R.id.tv_apply_num, "" + bodyBean.num);
            // 产品图片
            holder.showImage(R.id.shops_image, bodyBean.goods_main_photo);
        return holder.getConvertView();
    }

}
