/*
 * Lists the items of a SubjectInfo's first body entry, showing an image, a title, an optional
 * summary and an optional second image in each row. Each row has two click targets that open
 * different detail screens: the whole row opens SubjectDetailActivity3 and the summary text opens
 * SubjectDetailActivity2, both fed from the bound item's fields. Views are recycled, and
 * getViewHolder creates the ViewHolder lazily and stores it in the view's tag.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.SubjectInfo;
import com.torlelio.yydj.ui.home2.SubjectDetailActivity2;
import com.torlelio.yydj.ui.home2.SubjectDetailActivity3;
import com.torlelio.yydj.utils.ImageUtil;

import java.util.ArrayList;

public class SubjectAdaper extends BaseAdapter {

    SubjectInfo subjectInfo;
    ArrayList<SubjectInfo.Objs> objs;
    Activity mActivity;

    public SubjectAdaper(Activity mActivity, SubjectInfo subjectInfo) {
        this.mActivity = mActivity;
        this.subjectInfo = subjectInfo;
        // Only body.get(0) is read, and its list is held by reference.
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

        // Final so the click listeners below capture the item for this bind.
        final SubjectInfo.Objs obj = objs.get(position);
        if (convertView == null) {
            // Inflated with the application context; the activity is used only to start screens.
            convertView = View.inflate(App.gainContext(), R.layout.item_subject, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);

        ImageUtil.show8_big(holder.im_subject, obj.img);
        holder.tv_title.setText(obj.title);

        //有无推荐
        if (TextUtils.isEmpty(obj.zy)) {
            holder.tv_synopsis.setVisibility(View.GONE);
        } else {
            holder.tv_synopsis.setVisibility(View.VISIBLE);
            holder.tv_synopsis.setText(obj.zy);
        }

        // With no img1 the recycled img_goods is cleared so the previous row's image is not shown.
        if (!TextUtils.isEmpty(obj.img1)) {
            ImageUtil.show4(obj.img1,holder.img_goods);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(holder.img_goods);
            holder.img_goods.setImageDrawable(null);
        }
        // Listeners are replaced on every bind so a recycled row opens the current item, not the
        // one it first showed.
        holder.ll_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the extras imageUrl, Zy, mid and video.
                Intent intent = new Intent(mActivity, SubjectDetailActivity3.class);
                intent.putExtra("imageUrl",obj.img);
                intent.putExtra("Zy",obj.zy);
                intent.putExtra("mid",obj.mid);
                intent.putExtra("video",obj.video);
                mActivity.startActivity(intent);
            }
        });
        holder.tv_synopsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same extras as the row click, except video.
                Intent intent = new Intent(mActivity, SubjectDetailActivity2.class);
                intent.putExtra("imageUrl",obj.img);
                intent.putExtra("Zy",obj.zy);
                intent.putExtra("mid",obj.mid);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        ImageView im_subject;
        TextView tv_title;
        TextView tv_synopsis;
        LinearLayout ll_sub;
        ImageView img_goods;

        private ViewHolder(View convertView) {
            im_subject = (ImageView) convertView.findViewById(R.id.im_subject);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_synopsis = (TextView) convertView.findViewById(R.id.tv_synopsis);
            ll_sub = (LinearLayout) convertView.findViewById(R.id.ll_sub);
            img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
        }

        /**
         * Returns the holder cached in the tag, building and caching one on the first call for a
         * fresh view, so the view's tag must hold nothing but this holder.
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
