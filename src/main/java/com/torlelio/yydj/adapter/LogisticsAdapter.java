/*
 * Shows a shipment tracking timeline from the body list of a LogisticsInfo, one row per tracking
 * step with its text and time. The first row is styled as the current step, and the last row swaps
 * the connector views so the line ends there. Rows are cached through ViewHolder.getViewHolder in
 * the view tag.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.LogisticsInfo;

import java.util.ArrayList;

public class LogisticsAdapter  extends BaseAdapter{

    private ArrayList<LogisticsInfo.Body>infos;
    private Activity mActivity;
    public LogisticsAdapter(Activity mActivity, LogisticsInfo info){
        this.mActivity = mActivity;
        this.infos = info.body;
    }

    @Override
    public int getCount() {
        // A null body gives an empty list instead of failing.
        return infos == null ?0 : infos.size();
    }

    @Override
    public LogisticsInfo.Body getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsInfo.Body body = infos.get(position);
        if(convertView == null){
            convertView = View.inflate(App.gainContext(), R.layout.item_logistics,null);
        }
        ViewHolder holder=ViewHolder.getViewHolder(convertView);
        // Both branches set the colour and the icon, so a recycled row never keeps the highlight
        // of the row it showed before.
        if(position==0){
            holder.title.setTextColor(mActivity.getResources().getColor(R.color.char_color0));
            holder.image.setImageResource(R.drawable.car_select);
        }else{
            holder.title.setTextColor(mActivity.getResources().getColor(R.color.char_color16));
            holder.image.setImageResource(R.drawable.car);
        }
        // The last row makes view_2 INVISIBLE, which keeps its space, removes view_4 with GONE and
        // shows view_5, and every other row reverses this. With a single step, position 0 is both
        // first and last, so that row gets both the highlight and the end styling.
        if(position==infos.size()-1){
            holder.view_2.setVisibility(View.INVISIBLE);
            holder.view_4.setVisibility(View.GONE);
            holder.view_5.setVisibility(View.VISIBLE);
        }else{
            holder.view_2.setVisibility(View.VISIBLE);
            holder.view_4.setVisibility(View.VISIBLE);
            holder.view_5.setVisibility(View.GONE);

        }
        holder.title.setText(body.info);
        holder.time.setText(body.time);

        return convertView;
    }

    public static class ViewHolder {
        TextView title;
        TextView time;
        ImageView image;
        View view_2;
        View view_4;
        View view_5;
        private ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView)view.findViewById(R.id.time);
            image = (ImageView)view.findViewById(R.id.image);
            view_2 = view.findViewById(R.id.view_2);
            view_4= view.findViewById(R.id.view_4);
            view_5 = view.findViewById(R.id.view_5);
        }
        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            if(viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }

    }
}
