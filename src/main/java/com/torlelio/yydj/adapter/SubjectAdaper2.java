/*
 * Lists the items of a SubjectInfo's first body entry as cards with an image, a title and a
 * summary, with no click handling. On every bind the image is sized to the width from
 * OtherUtils.getShieldingWidth less 16dp on each side, at a 16:9 ratio, and then loaded through
 * ImageUtil. The ViewHolder is cached in the view's tag, built on first use.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.SubjectInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.ArrayList;

public class SubjectAdaper2 extends BaseAdapter {
    SubjectInfo subjectInfo;
    ArrayList<SubjectInfo.Objs> objs;
    Activity mActivity;

    public SubjectAdaper2(SubjectInfo subjectInfo, Activity mActivity) {
        super();
        this.subjectInfo = subjectInfo;
        this.mActivity = mActivity;
        // Only the first body entry is read, and its list is held by reference.
        objs = subjectInfo.body.get(0).objs;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public SubjectInfo.Objs getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SubjectInfo.Objs obj = objs.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.gainContext(), R.layout.item_subject2, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // E.g. a width of 1080px at density 3 gives 1080 - 48*2 = 984px wide and 9*984/16 = 553px
        // high; multiplying before dividing keeps integer precision.
        int wandh = OtherUtils.getShieldingWidth(mActivity) - DensityUtils.dp2px(mActivity, 16) * 2;
        lp.width = wandh;
        lp.height = 9 * wandh / 16;
        holder.sub_im.setLayoutParams(lp);
        ImageUtil.show8_big(holder.sub_im, obj.img);
        holder.sub_title.setText(obj.title);
        // zy is shown as it is, and the summary view stays visible even when zy is empty.
        holder.sub_intro.setText(obj.zy);
        return convertView;
    }

    public static class ViewHolder {
        ImageView sub_im;
        TextView sub_title;
        TextView sub_intro;

        private ViewHolder(View convertView) {
            sub_im = (ImageView) convertView.findViewById(R.id.sub_im);
            sub_title = (TextView) convertView.findViewById(R.id.sub_title);
            sub_intro = (TextView) convertView.findViewById(R.id.sub_intro);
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
