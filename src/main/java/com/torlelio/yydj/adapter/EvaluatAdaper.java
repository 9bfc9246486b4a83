/*
 * Binds the objs list of the first CommonInfo body entry to reused rows that show a large 16:9
 * cover, title, summary, author avatar, author name and push time. The list reference is taken
 * once in the constructor. getView gets a tagged ViewHolder through ViewHolder.getViewHolder and
 * sizes the cover from the screen width on every bind.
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

public class EvaluatAdaper extends BaseAdapter {
    CommonInfo commonInfo;
    Activity mActivity;
    List<CommonInfo.Objs> objs;

    public EvaluatAdaper(CommonInfo commonInfo, Activity mActivity) {
        this.commonInfo = commonInfo;
        this.mActivity = mActivity;
        // Reads only body.get(0).objs; an empty body throws here, and a null objs makes getCount
        // throw.
        this.objs = commonInfo.body.get(0).objs;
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonInfo.Objs obj = objs.get(position);
        if (convertView == null) {
            // Rows are inflated with the application context from App.gainContext().
            convertView = View.inflate(App.gainContext(), R.layout.item_subject3, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // Width is the screen width from OtherUtils minus 16 dp on each side, and height is 9/16
        // of that by integer division; e.g. 1080 px with 16 dp = 48 px gives 984 by 553 (984*9/16
        // = 553.5, cut down). No centering rule is added to these params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int wandh = OtherUtils.getShieldingWidth(mActivity) - (DensityUtils.dp2px(mActivity, 16) * 2);
        lp.width = wandh;
        lp.height = wandh * 9 / 16;
        holder.sub_im.setLayoutParams(lp);
        // The cover is loaded through show8_big and the avatar through show4, each with the image
        // value as received and no base path prefix.
        ImageUtil.show8_big(holder.sub_im, obj.img);
        holder.sub_title.setText(obj.title);
        holder.sub_intro.setText(obj.zy);

        ImageUtil.show4(obj.user_img, holder.sub_head_img);
        holder.sub_name.setText(obj.userName);
        holder.sub_time.setText(obj.pushTime);

        return convertView;
    }

    public static class ViewHolder {
        ImageView sub_im;
        TextView sub_title;
        TextView sub_intro;
        TextView sub_time;
        ImageView sub_head_img;
        TextView sub_name;

        private ViewHolder(View convertView) {
            sub_im = (ImageView) convertView.findViewById(R.id.sub_im);
            sub_title = (TextView) convertView.findViewById(R.id.sub_title);
            sub_intro = (TextView) convertView.findViewById(R.id.sub_intro);
            sub_time = (TextView) convertView.findViewById(R.id.sub_time);
            sub_head_img = (ImageView) convertView.findViewById(R.id.sub_head_img);
            sub_name = (TextView) convertView.findViewById(R.id.sub_name);
        }

        /**
         * Returns the view's tagged holder, and creates and tags one when the row view is new.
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
