package com.torlelio.yydj.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DakaWenInfo;

/**
 * 方案页轮播图页面：显示一张网络图片
 */
public class BannerHolderView2 implements Holder<DakaWenInfo.BodyEntity> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, DakaWenInfo.BodyEntity data) {
        Glide.with(context).load("http://images.example/" + data.img).placeholder(R.drawable.ph_photo).into(imageView);
    }
}
