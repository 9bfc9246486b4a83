/*
 * Shows one group's option names as a grid of labels. Whether a label is marked depends only on
 * whether its id, found through labelMap, is in the activity's yetLabel. A click adds or removes
 * that id; in a single-choice group (select 0) it first drops every other id of the group. It then
 * sets the activity's ListSelect entry for this group to 1 or 0 and refreshes this grid and the
 * activity's mAdapter, so sibling grids redraw as well.
 */
package com.torlelio.yydj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.LableInfo2;
import com.torlelio.yydj.ui.my.FeedbackActivity2;
import com.torlelio.yydj.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackAdapter extends BaseAdapter {

    
    private LayoutInflater mInflater;
    
    private FeedbackActivity2 context;

    List<String> labels;
    /**
     * Name-to-id map for the whole group, not only the names this grid shows, so selection checks
     * here also see picks made in the other grid.
     */
    HashMap<String, String> labelMap;
    LableInfo2.Body body;
    public FeedbackAdapter(FeedbackActivity2 context, List<String> labels, HashMap<String, String> labelMap, long select, int zuPosition) {
       mInflater = LayoutInflater.from(context);
       this.labels = labels;
       this.context = context;
       this.labelMap=labelMap;
       // Group index, used to write the group's flag in context.ListSelect.
       this.zuPosition=zuPosition;
       this.select=select;
    }
    int zuPosition;
    /**
     * Replaced by the constructor value; 0 selects single-choice handling, and any other value
     * multi-choice.
     */
    long select=-1;

    @Override
    public int getCount() {
        return labels == null?0:labels.size();
    }

    @Override
    public String getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String label = labels.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feedback_item, null);
        }
        final ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        viewHolder.tv_label.setText(label);
        // The marked style comes from yetLabel, not from the CheckBox's own checked state, so it
        // follows picks made anywhere in the activity.
        if(context.yetLabel.contains(labelMap.get(label))){
            viewHolder.tv_label.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.tv_label.setBackgroundResource(R.drawable.label_style_opt);
        }else{
            viewHolder.tv_label.setTextColor(context.getResources().getColor(R.color.char_color1));
            viewHolder.tv_label.setBackgroundResource(R.drawable.label_style);
        }
        viewHolder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an already marked label always unmarks it, in either mode.
                if(context.yetLabel.contains(labelMap.get(label))){
                    context.yetLabel.remove(labelMap.get(label));
                }else{
                    if(select==0){
                        //单类
                        for (Map.Entry<String, String> entry : labelMap.entrySet()) {
                            String lale = entry.getValue();
                            if (context.yetLabel.contains(lale)) {
                                context.yetLabel.remove(lale);
                                labels.remove(lale);
                            }
                        }
                        context.yetLabel.add(labelMap.get(label));
                        for(int i=0;i<context.yetLabel.size();i++){

                        }
                    }else{
                        //多类
                        if(!context.yetLabel.contains(labelMap.get(label))){
                            context.yetLabel.add(labelMap.get(label));
                            if(!labels.contains(label)){
                                labels.add(label);
                            }
                        }
                    }
                }
                LogUtils.e("哪一组",""+zuPosition);
                // Stops at the first id of this group found in yetLabel, so appLeb ends up as
                // either 0 or 1.
                int appLeb = 0;
                for (Map.Entry<String, String> entry : labelMap.entrySet()) {
                    String lale=entry.getValue();
                    LogUtils.e("lale",lale);
                    LogUtils.e("getKey",entry.getKey());
                    if(context.yetLabel.contains(lale)){
                        appLeb++;
                        break;
                    }
                }
                LogUtils.e("被选中的大小",""+appLeb);
                // For example, with group ids "3" and "4" and yetLabel holding "4",
                // ListSelect[zuPosition] becomes 1. Removing "4" sets it back to 0.
                if(appLeb>0){
                    context.ListSelect[zuPosition]=1;
                }else{
                    context.ListSelect[zuPosition]=0;
                }
                // Refreshes this grid and also the outer list, because the outer list rebuilds the
                // row and with it the row's other grid.
                notifyDataSetChanged();
                context.mAdapter.notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * The label view is a CheckBox, but its colour and background are set in code from yetLabel.
     */
    public static class ViewHolder {
        private CheckBox tv_label;

        private ViewHolder(View convertView) {
            tv_label= (CheckBox) convertView.findViewById(R.id.label);
        }

        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }



}
