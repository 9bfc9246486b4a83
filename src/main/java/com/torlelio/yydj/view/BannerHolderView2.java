/*
 * Implements a ConvenientBanner page that shows one network image per DakaWenInfo.BodyEntity,
 * passing the fixed prefix plus img to ImageLoader.load.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.utils.ImageLoader;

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
        ImageLoader.load(imageView, "http://images.example/" + data.img);
    }
}
