/*
 * Binds course list body beans to reused rows, each with a cover image sized to the screen, a
 * name, a summary and a status badge. The body list is read once from courseInfo in the
 * constructor, and getCount, getItem and getView all index into that same list. getView gets the
 * row's ViewHolder through ViewHolder.getViewHolder, which caches it in the view tag.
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
import com.torlelio.yydj.info.CourseListInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.List;

public class CourseDetailsAdaper extends BaseAdapter {
    CourseListInfo courseInfo;
    Activity mActivity;
    List<CourseListInfo.BodyBean> objs;

    public CourseDetailsAdaper(CourseListInfo courseInfo, Activity mActivity) {
        this.courseInfo = courseInfo;
        this.mActivity = mActivity;
        // Keeps a reference to the body list itself; a null body fails on the size() call just
        // below.
        this.objs = courseInfo.getBody();
        LogUtils.e("objs_size==", objs.size() + "");
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public CourseListInfo.BodyBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseListInfo.BodyBean obj = objs.get(position);
        if (convertView == null) {
            // Rows are inflated with the application context from App.gainContext(), not with the
            // activity.
            convertView = View.inflate(App.gainContext(), R.layout.item_details_course, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // Cover width is the screen width from OtherUtils minus 17 dp on each side, and height
        // keeps a 16:9 ratio; e.g. 1080 px with 17 dp = 51 px gives 978 by 550 (978*9/16 =
        // 550.125, cut by integer division). New params are built on every bind and the image is
        // centered in its parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int wandh = OtherUtils.getShieldingWidth(mActivity) - DensityUtils.dp2px(mActivity, 17) * 2;
        lp.width = wandh;
        lp.height = wandh * 9 / 16;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img_cou.setLayoutParams(lp);

        ImageUtil.show4("http://api.health-app.example/" + obj.getImg(), holder.img_cou);
        holder.tv_name.setText(obj.getName());
        holder.tv_zy.setText(obj.getZy());

        // Status 0 shows a green badge with the start time plus "开课", status 1 a red badge with
        // "上课中......", and any other value hides the badge with GONE. VISIBLE is set in the first
        // two branches because a recycled row may have been hidden.
        if (obj.getLessonStatus() == 0) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setBackgroundResource(R.drawable.course_green);
            holder.tv_state.setText(obj.getStartTime() + "开课");
        } else if (obj.getLessonStatus() == 1) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setBackgroundResource(R.drawable.course_red);
            holder.tv_state.setText("上课中......");
        } else {
            holder.tv_state.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView img_cou;
        TextView tv_name;
        TextView tv_state;
        TextView tv_zy;

        private ViewHolder(View convertView) {
            img_cou = (ImageView) convertView.findViewById(R.id.img_cou);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            tv_zy = (TextView) convertView.findViewById(R.id.tv_zy);
        }

        /**
         * Returns the holder tagged on the view, and creates and tags one on first use, so each
         * row view does its id lookups only once.
         */
        public static ViewHolder getViewHolder(View convertView) {
            CourseDetailsAdaper.ViewHolder holder = (CourseDetailsAdaper.ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new CourseDetailsAdaper.ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
