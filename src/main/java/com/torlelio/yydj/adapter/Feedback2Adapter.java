/*
 * Builds one row per label group from LableInfo2. Each row shows the group title, an expandable
 * grid of all option names and a second grid of at most the first six. A per-group flag in intList
 * decides whether the full grid is visible; the arrow flips it and redraws the list. A group opens
 * on start when one of its checked options lies beyond the first six. Both grids use
 * FeedbackAdapter, which records picks in the activity's yetLabel.
 */
package com.torlelio.yydj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.LableInfo2;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.ui.my.FeedbackActivity2;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Feedback2Adapter extends BaseAdapter {
    private FeedbackActivity2 context;
    List<LableInfo2.Body> labels;
    /**
     * One flag per group, indexed like labels: 1 means the full grid is shown, 0 means it is
     * hidden.
     */
    int []intList;
    int ppp=0;
    public Feedback2Adapter(FeedbackActivity2 context,LableInfo2 lableInfo) {
        labels = lableInfo.body;
        intList=new int[labels.size()];
        ppp=labels.size();
        // Opens a group initially only if a checked option sits at index 6 or later, where it
        // would otherwise be hidden. A group with option 7 checked starts open; one with only
        // option 3 checked stays closed. The loop stops at the first such option.
        for(int i=0;i<labels.size();i++){
            LableInfo2.Body lablebody=labels.get(i);
            for(int j=0;j<lablebody.val.size();j++){
                if(lablebody.val.get(j).checked==1){
                    if(j>5){
                        LogUtils.e("默认选中打开",""+i);
                        intList[i]=1;
                        break;
                    }
                }
            }
        }
        this.context = context;
    }


    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public LableInfo2.Body getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Callers must not pass a position beyond labels, since it also indexes intList.
        final LableInfo2.Body body = labels.get(position);
        if (convertView == null) {
            convertView = View.inflate(context.getApplicationContext(), R.layout.activity_tickling_item, null);
        }
        final ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        List<String> labels1 = new ArrayList<String>();
        List<String> labels2 = new ArrayList<String>();
        // Maps each option name to its id as a string. If two options share a name, the later id
        // replaces the earlier one.
        final HashMap<String, String> labelMap = new HashMap<String, String>();
        for (int i = 0; i < body.val.size(); i++) {
            labelMap.put(body.val.get(i).mName, body.val.get(i).mid + "");
        }
        // Visibility is set on every bind from intList because a recycled row may still show
        // another group's state.
        if(intList[position]==1){
            //展开
            viewHolder.im_shrink.setImageResource(R.drawable.more_up);
            viewHolder.gridView.setVisibility(View.VISIBLE);
            LogUtils.e("展",""+position);
        }else{
            //关闭
            LogUtils.e("收",""+position);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.im_shrink.setImageResource(R.drawable.more_down);
        }
        // With six or fewer options nothing is hidden: the arrow is made INVISIBLE, which keeps
        // its layout space, and both lists hold every name.
        if (body.val.size() <= 6) {
            viewHolder.im_shrink.setVisibility(View.INVISIBLE);
            for (int i = 0; i < body.val.size(); i++) {
                labels1.add(body.val.get(i).mName);
                labels2.add(body.val.get(i).mName);
            }
        } else {
            viewHolder.im_shrink.setVisibility(View.VISIBLE);
            // With more than six options, labels2 takes the first six names and labels1 takes all
            // of them.
            for (int i = 0; i < 6; i++) {
                labels2.add(body.val.get(i).mName);
            }
            for (int i = 0; i < body.val.size(); i++) {
                labels1.add(body.val.get(i).mName);
            }

        }
        // Fresh grid adapters are built on every bind. They share labelMap and the group's select
        // mode, and receive the row position as the group index.
        final FeedbackAdapter adapter2 = new FeedbackAdapter(context, labels2, labelMap, body.select, position);
        viewHolder.gridView2.setAdapter(adapter2);

        final FeedbackAdapter adapter = new FeedbackAdapter(context, labels1, labelMap, body.select, position);
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.tv_group.setText(body.title + "：");
        viewHolder.im_shrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("msg", "关闭");
                // Only the flag changes here. The outer notifyDataSetChanged makes getView run
                // again, which applies the new visibility and arrow image.
                if (intList[position] == 1) {
                    intList[position]=0;
                    adapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                } else {
                    LogUtils.e("msg", "打开");
                    intList[position]=1;
                    adapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }


    static class ViewHolder {
        private TextView tv_group;
        private MyGridView gridView;
        private MyGridView gridView2;
        private ImageView im_shrink;

        private ViewHolder(View convertView) {
            tv_group= (TextView) convertView.findViewById(R.id.tv_group);
            im_shrink = (ImageView) convertView.findViewById(R.id.im_shrink);
                        gridView= (MyGridView)convertView.findViewById(R.id.gridView);
                        gridView2= (MyGridView)convertView.findViewById(R.id.gridView2);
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
