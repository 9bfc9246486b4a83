/*
 * Lists messages taken from the first body entry of a MyMessageInfo. Each row shows a title chosen
 * by message type, the content and its time. Tapping a row's detail layout opens
 * MyMessageInfoActivity with the message's pid as a string extra. Rows are recycled through a
 * ViewHolder kept in the tag, and a new click listener is attached on every bind so it points at
 * the entry shown now.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.MyMessageInfo;
import com.torlelio.yydj.ui.home.MyMessageInfoActivity;

import java.util.List;

/**
 * 类描述：消息adapter
 */
public class MyMessageAdapter extends BaseAdapter {
    private Activity mActivity;
    private MyMessageInfo messageInfo;
    private List<MyMessageInfo.BodyBean.ObjsBean> msgs;

    public MyMessageAdapter(Activity mActivity, MyMessageInfo messageInfo) {
        this.mActivity = mActivity;
        this.messageInfo = messageInfo;
        // Only body index 0 is read, so body must hold at least one entry. A null objs list just
        // gives zero rows.
        msgs = messageInfo.body.get(0).objs;
    }

    @Override
    public int getCount() {
        return msgs == null ? 0 : msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is final so the anonymous click listener below can capture it for this
        // position.
        final MyMessageInfo.BodyBean.ObjsBean obj = msgs.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.gainContext(), R.layout.list_xiaoxi_item, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // 回答的内容
        holder.tv_huida.setText("" + obj.msg);
        //回答的时间
        holder.tv_time.setText("" + obj.addTime);
        // 进入消息详情点击的事件
        holder.ll_message_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity, not the application context, starts the detail screen, so it opens
                // in the same task stack.
                Intent intent = new Intent(mActivity, MyMessageInfoActivity.class);
                // Concatenating with an empty string makes the extra a String, so it has to be
                // read back as a string rather than a number.
                intent.putExtra("pid", obj.pid + "");
                mActivity.startActivity(intent);
            }
        });
        // type 1系统消息 2个人消息
        if (Integer.valueOf(obj.type) == 1) {// 系统消息
            // type is parsed as an integer: "1" shows 系统消息 and "2" shows 个人消息. A non-numeric type
            // makes Integer.valueOf throw NumberFormatException.
            holder.tv_msg.setText("系统消息");
        } else if (Integer.valueOf(obj.type) == 2) {// 个人消息
            holder.tv_msg.setText("个人消息");
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView xiaoxi_photo;
        TextView tv_msg;
        TextView tv_huida;
        TextView tv_time;
        RelativeLayout ll_message_detail;

        /**
         * 视图的布局
         *
         * @param convertView
         */
        private ViewHolder(View convertView) {
            xiaoxi_photo = (ImageView) convertView.findViewById(R.id.xiaoxi_photo);// 图片
            tv_msg = (TextView) convertView.findViewById(R.id.tv_name);// 消息标题
            tv_huida = (TextView) convertView.findViewById(R.id.tv_huida);// 回答的内容
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 时间
            ll_message_detail = (RelativeLayout) convertView.findViewById(R.id.ll_message_detail);// 整体的布局（点击事件）
        }

        /**
         * 获取指定的ViewHolder.设置getTag() holder局部的.
         *
         * @param convertView
         * @return
         */
        public static ViewHolder getViewHolder(View convertView) {
            // Looks up the holder cached on the row and builds one only the first time.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
