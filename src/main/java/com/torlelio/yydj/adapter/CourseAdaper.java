/*
 * Lists course entries from the first body element of a CourseInfo. Each row shows an image in a
 * full-width 16:9 box, plus the title and the endReport text. Rows are recycled, and their child
 * views are cached in ViewHolder through the view tag.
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
import com.torlelio.yydj.info.CourseInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.OtherUtils;

import java.util.List;

public class CourseAdaper extends BaseAdapter {
    CourseInfo courseInfo;
    Activity mActivity;
    List<CourseInfo.BodyBean.ObjsBean> objs;


    public CourseAdaper(CourseInfo courseInfo, Activity mActivity) {
        this.courseInfo = courseInfo;
        this.mActivity = mActivity;
        // Only body index 0 is read: an empty body list throws here, and objs must be non-null
        // because the log and getCount call size without a check.
        objs = courseInfo.getBody().get(0).getObjs();
        LogUtils.e("objs_size==",objs.size()+"");
    }


    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public CourseInfo.BodyBean.ObjsBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseInfo.BodyBean.ObjsBean obj = objs.get(position);
        if(convertView == null){
            // Inflated with the application context from App.gainContext and no parent, so the
            // layout's root params are not applied from a parent.
            convertView = View.inflate(App.gainContext(), R.layout.item_course,null);;
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // Rebuilt on every bind: the width comes from OtherUtils.getShieldingWidth and the height
        // is 9/16 of it, e.g. 1080 gives 607 after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int wandh = OtherUtils.getShieldingWidth(mActivity);
        params.width = wandh;

        params.height = wandh * 9 / 16;
        // CENTER_IN_PARENT is a RelativeLayout rule, so it takes effect only when img_cou sits in
        // a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img_cou.setLayoutParams(params);
        //课程图片
        ImageUtil.show4("http://images.example/"+obj.getImg(), holder.img_cou);
        //课程名称
        holder.tv_name.setText(obj.getTitle());
        //上课时间
        holder.tv_time.setText(obj.getEndReport());
        return convertView;
    }


    public static class ViewHolder {
        ImageView img_cou;
        TextView tv_name;
        TextView tv_time;

        private ViewHolder(View convertView) {
            img_cou = (ImageView) convertView.findViewById(R.id.img_cou);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        }

        /**
         * Returns the holder kept in the view's tag, and creates and stores one on the first call
         * for a newly inflated row.
         */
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
