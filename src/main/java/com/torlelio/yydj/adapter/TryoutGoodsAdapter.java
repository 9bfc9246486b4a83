/*
 * Lists items as rows with a wide cover image, a title and a summary line. Each row view is
 * inflated once and keeps a ViewHolder in its tag for reuse. On every bind, the image is resized
 * to the screen width less 16dp on each side at a 16:9 ratio before it is loaded.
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
import com.torlelio.yydj.info.TryoutListInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.List;

public class TryoutGoodsAdapter extends BaseAdapter {
    private Activity context;
    private List<TryoutListInfo.BodyBean> bodys;

    public TryoutGoodsAdapter(Activity context, List<TryoutListInfo.BodyBean> body) {
        this.context = context;
        this.bodys = body;
    }

    @Override
    public int getCount() {
        return bodys.size();
    }

    @Override
    public Object getItem(int position) {
        return bodys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TryoutListInfo.BodyBean bodyBean = bodys.get(position);
        if (convertView == null) {
            // The view is inflated with the application context from App rather than the activity,
            // and with no parent.
            convertView = View.inflate(App.gainContext(), R.layout.item_tryout_list, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // If getShieldingWidth returns 1080 and 16dp is 48 px, then i is 1080 - 96 = 984. The
        // height is 984 * 9 / 16 = 553.5, cast down to 553.
        int i = OtherUtils.getShieldingWidth(context) - DensityUtils.dp2px(context, 16) * 2;
        params.width = i;
        params.height = (int) (i * 9.0 / 16);
        holder.sub_im.setLayoutParams(params);
        ImageUtil.show8_big(holder.sub_im, bodyBean.list_img);

        // A null title or zy is skipped, so a reused row then keeps the text of the item it showed
        // before.
        if (bodyBean.title != null) {
            holder.sub_title.setText("" + bodyBean.title);
        }

        if (bodyBean.zy != null) {
            holder.sub_intro.setText(bodyBean.zy + "");
        }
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
            // The holder is built and stored in the tag only the first time a view is seen. Later
            // binds of that view reuse its looked-up children.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }

    }
}
