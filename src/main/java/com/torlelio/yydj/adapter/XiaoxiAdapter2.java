/*
 * Binds one message row per ObjsBean from the inherited data list, and each getView call fills the
 * recycled row through a CommonViewHolder. The logType code picks the sender label and avatar.
 * Types 1 and 2 load a remote avatar through loadImage, which crops it into a circle. Every other
 * type uses a bundled drawable. The read flag shows or hides the unread dot. The readed and holder
 * fields are overwritten on every getView call, so they only describe the row bound most recently.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MyMessageInfo;

import java.util.List;

public class XiaoxiAdapter2<T> extends CommonAdapter<MyMessageInfo.BodyBean.ObjsBean>{

    /**
     * Read flag of the row bound most recently; getView replaces it for each position before
     * testing it.
     */
    private Integer readed;
    /**
     * Holder of the row bound most recently; it is shared across calls and has no meaning outside
     * a single getView run.
     */
    private CommonViewHolder holder;

    public XiaoxiAdapter2(Activity mContext, List<MyMessageInfo.BodyBean.ObjsBean> mDatas) {
        super(mContext,mDatas);
        this.mDatas = mDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getHolder receives convertView, so a recycled row keeps its cached child views. For that
        // reason each branch below must set both the label and the avatar, or values from the
        // previous row would remain.
        holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_xiaoxi_item, position);
        final MyMessageInfo.BodyBean.ObjsBean objs = mDatas.get(position);
        LinearLayout xiaoxi_point= (LinearLayout) holder.getView(R.id.xiaoxi_point);
        ImageView xiaoxi_photo = (ImageView) holder.getView(R.id.xiaoxi_photo);   //头像
        // A value that Integer.valueOf cannot parse stops binding with a NumberFormatException.
        readed = Integer.valueOf(objs.read);
        // Codes 0, 3, 4 and 5 use fixed labels and local icons. Code 1 uses a fixed label with a
        // remote avatar. Code 2 shows the sender's trueName with a remote avatar. Any other code
        // falls through to the else branch with the default avatar.
        int logType = Integer.valueOf(objs.logType);
        if (logType == 0) {
            xiaoxi_photo.setImageResource(R.drawable.xitongtongzhi);
            holder.setText(R.id.tv_name,"系统通知");
        }else if (logType == 1) {
            holder.setText(R.id.tv_name,"用户提问");
            loadImage(mContext,objs.extra.user_img,xiaoxi_photo);
        }else if (logType == 2) {
            // Prefixing "" turns a null trueName into the text "null" instead of throwing.
            holder.setText(R.id.tv_name,""+objs.extra.trueName);
            loadImage(mContext, objs.extra.user_img,xiaoxi_photo);
        } else if (logType == 3) {
            holder.setText(R.id.tv_name,"结算通知");
            xiaoxi_photo.setImageResource(R.drawable.jisuantongzhi);
        }else if (logType == 4) {
            holder.setText(R.id.tv_name,"退款通知");
            xiaoxi_photo.setImageResource(R.drawable.tuikuantongzhi);
        }else if (logType == 5) {
            holder.setText(R.id.tv_name,"客服消息");
            xiaoxi_photo.setImageResource(R.drawable.kefuxiaoxi);
        }
        else{
                holder.setText(R.id.tv_name, "非法消息");
                xiaoxi_photo.setImageResource(R.drawable.touxiang);
        }

        holder.setText(R.id.tv_huida, objs.msg);
        holder.setText(R.id.tv_time, objs.addTime);

        // readed is an Integer compared with int literals, so it is unboxed. A value other than 0
        // or 1 changes nothing, and a recycled row then keeps whatever dot visibility it had
        // before.
        if (readed==0){
            xiaoxi_point.setVisibility(View.VISIBLE);
        }else
            if (readed==1){
                xiaoxi_point.setVisibility(View.GONE);
            }

        return holder.getConvertView();
    }

    /**
     * Glide decodes the URL as a bitmap, center-crops it and shows the placeholder avatar while
     * loading. When the bitmap arrives, setResource wraps it in a circular RoundedBitmapDrawable,
     * so the remote avatar appears round.
     */
    private void loadImage(final Context context, String url,final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.touxiang)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Resources come from the captured context, so the rounded drawable is
                        // built against the same context Glide was started with.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

}
