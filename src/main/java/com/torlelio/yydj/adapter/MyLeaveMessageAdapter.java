/*
 * Lists received messages. Each row shows the sender's avatar and name, the message text, its time
 * and the tip amount. getView reads one Objs entry, reuses the recycled row when one is given, and
 * sets each view through a ViewHolder cached in the row's tag. Nothing is set up for clicks, so
 * rows only display data.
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
import com.torlelio.yydj.info.MyLeaveMsgInfo;
import com.torlelio.yydj.utils.ImageUtil;

import java.util.ArrayList;

public class MyLeaveMessageAdapter extends BaseAdapter {
    Activity mActivity;
    /**
     * Kept by reference from the caller. A null list shows as an empty list through getCount.
     */
    ArrayList<MyLeaveMsgInfo.Objs> objsList;

    public MyLeaveMessageAdapter(Activity mActivity, ArrayList<MyLeaveMsgInfo.Objs> objsList) {
        this.mActivity = mActivity;
        this.objsList = objsList;
    }

    @Override
    public int getCount() {
        return objsList == null ? 0 : objsList.size();
    }

    @Override
    public Object getItem(int position) {
        return objsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field below is rewritten on each bind so a recycled row never shows an older
        // entry.
        MyLeaveMsgInfo.Objs goodinfo = objsList.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.gainContext(), R.layout.item_my_leave_message, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);

        // sendUser must be non-null, because both the avatar address and the name are read from
        // it.
        ImageUtil.show4(goodinfo.sendUser.user_img, holder.im_touxiang);

        holder.tv_name.setText(goodinfo.sendUser.userName);// 姓名

        holder.tv_question.setText(goodinfo.msg);// 备注

        holder.time.setText(goodinfo.time);// 时间

        // Appending an empty string turns the amount into text whatever its type. A bare int
        // passed to setText would be treated as a string resource id.
        holder.dashang.setText(goodinfo.dsprice + "");// 打赏金额


        return convertView;
    }

    public static class ViewHolder {
        private ImageView im_touxiang;
        private TextView tv_name;
        private TextView tv_question;
        private TextView time;
        private TextView dashang;

        /**
         * 视图的布局
         *
         * @param convertView
         */
        private ViewHolder(View convertView) {
            im_touxiang = (ImageView) convertView.findViewById(R.id.im_touxiang);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            time = (TextView) convertView.findViewById(R.id.time);
            dashang = (TextView) convertView.findViewById(R.id.dashang);

        }

        /**
         * 获取指定的ViewHolder.设置getTag() holder局部的.
         *
         * @param convertView
         * @return
         */
        public static ViewHolder getViewHolder(View convertView) {
            // Creates the holder only for a row without a tag, then stores it so the findViewById
            // calls are not repeated.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
