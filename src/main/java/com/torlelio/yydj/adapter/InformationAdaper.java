/*
 * Lists the Objs of a CommonInfo's first body entry as cards with a wide image, a title and a
 * summary text, sizing each image to 16:9 before ImageUtil loads it. Rows are inflated once, and
 * their child views are cached through ViewHolder.getViewHolder, which stores the holder in the
 * view tag.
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
import com.torlelio.yydj.info.CommonInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.List;

public class InformationAdaper extends BaseAdapter{
    CommonInfo commonInfo;
    List<CommonInfo.Objs>objs;
    Activity mActivity;
    public InformationAdaper(CommonInfo commonInfo, Activity activity) {
        this.commonInfo=commonInfo;
        this.mActivity=activity;
        // The item list is read once at construction, so commonInfo.body must already hold at
        // least one element by then.
        this.objs=commonInfo.body.get(0).objs;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public CommonInfo.Objs getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonInfo.Objs objs=this.objs.get(position);
        if(convertView==null){
            convertView=View.inflate(App.gainContext(), R.layout.item_subject2,null);
        }
        ViewHolder holder=ViewHolder.getViewHolder(convertView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the value from OtherUtils minus 16dp on each side, and height is 9/16 of it:
        // 1080px at density 3 gives 1080 - 96 = 984 wide by 984 * 9 / 16 = 553 high.
        int wandh = OtherUtils.getShieldingWidth(mActivity) -  DensityUtils.dp2px(mActivity,16) * 2;
        params.width = wandh;
        params.height = wandh * 9 / 16;
        holder.sub_im.setLayoutParams(params);
        ImageUtil.show8_big(holder.sub_im,objs.img);
        holder.sub_title.setText(objs.title);
        holder.sub_intro.setText(objs.zy);
        return convertView;
    }
    public static class ViewHolder {
        ImageView sub_im;
        TextView sub_title;
        TextView sub_intro;
        private ViewHolder(View view) {
            sub_im = (ImageView) view.findViewById(R.id.sub_im);
            sub_title = (TextView)view.findViewById(R.id.sub_title);
            sub_intro = (TextView)view.findViewById(R.id.sub_intro);
        }
        /**
         * Creates a holder only when the view has no tag yet, so each inflated view looks up its
         * children once.
         */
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
