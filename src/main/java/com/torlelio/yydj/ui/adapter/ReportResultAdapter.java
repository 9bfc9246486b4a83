/*
 * Lists each report item: Chinese and English names as title, the reference range as description,
 * and the result with its unit and status in the extra slot.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.PYPDetailInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告结果列表：项目、参考范围、结果与状态
 */
public class ReportResultAdapter extends CommonAdapter<PYPDetailInfo.ReportResultsBean> {

    public ReportResultAdapter(Context context, List<PYPDetailInfo.ReportResultsBean> results) {
        super(context, results);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final PYPDetailInfo.ReportResultsBean item = mDatas.get(position);
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        // A null eng_name is left blank, while a null chi_name prints as "null".
        holder.setText(R.id.tv_item_title, "" + item.chi_name + " " + (item.eng_name == null ? "" : item.eng_name));
        // The range is concatenated as is, so a null range reads "参考范围 null".
        holder.setText(R.id.tv_item_desc, "" + "参考范围 " + item.range);
        // For example, result_data 5.6, unit "mmol/L" and status "偏高" give "5.6 mmol/L" over "偏高".
        holder.setText(R.id.tv_item_extra, "" + item.result_data + " " + (item.unit == null ? "" : item.unit) + "\n" + (item.status == null ? "" : item.status));
        return holder.getConvertView();
    }
}
