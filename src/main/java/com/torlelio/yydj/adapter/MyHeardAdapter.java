/*
 * Binds a list of question entries to rows showing the asker's photo, the question text, a name, a
 * title and the time it was added. getView takes the entry for the position and inflates a row
 * only when no recycled one is passed in. It then fills the views that a ViewHolder found once and
 * kept in the row's tag. The list is kept by reference, so the adapter reflects it as it stands
 * whenever the list view asks.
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
import com.torlelio.yydj.info.HelperInfo;
import com.torlelio.yydj.utils.ImageUtil;

import java.util.List;

public class MyHeardAdapter extends BaseAdapter {

    Activity mActivity;
    List<HelperInfo.BodyEntity.ObjsEntity> dataList;

    public MyHeardAdapter(Activity mActivity, List<HelperInfo.BodyEntity.ObjsEntity> dataList) {
        this.mActivity = mActivity;
        this.dataList = dataList;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of a failure.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public HelperInfo.BodyEntity.ObjsEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // dataList must be non-null here; getCount only guards against null for the count.
        HelperInfo.BodyEntity.ObjsEntity info = dataList.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.gainContext(), R.layout.item_my_heard, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // Each field is set on every bind, because a recycled row still holds the previous entry's
        // photo and texts. Photo loading goes through ImageUtil.show4 with the row's ImageView.
        ImageUtil.show4(info.getUserImg(),holder.im_photo);
        holder.tv_question.setText(info.getQuestion());
        holder.tv_name.setText(info.getA_trueName());
        holder.tv_label.setText(info.getA_title());
        holder.tv_time.setText(info.getAddTime());
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_question;
        TextView tv_name;
        TextView tv_label;
        TextView tv_time;
        ImageView im_photo;

        private ViewHolder(View convertView) {
            tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            im_photo = (ImageView) convertView.findViewById(R.id.im_photo);


        }

        /**
         * 获取指定的ViewHolder.设置getTag() holder局部的.
         *
         * @param convertView
         * @return
         */
        public static ViewHolder getViewHolder(View convertView) {
            // The holder is created and tagged once per row; later binds reuse it.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
