/*
 * Implements a ConvenientBanner page for DakaWenInfo.BodyEntity items: createView builds one
 * ImageView per page, and UpdateUI then has Glide load the item's img appended to a fixed URL
 * prefix into that view.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.torlelio.yydj.info.DakaWenInfo;

/**
 * 轮播图页面：显示一张网络图片（img 拼在图片域名后）
 */
public class BannerHolderView implements Holder<DakaWenInfo.BodyEntity> {
    private ImageView imageView;
    /** 轮播类型，如 "nutrition" 为营养资讯轮播 */
    private String type;

    public BannerHolderView() {
    }

    public BannerHolderView(String type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, DakaWenInfo.BodyEntity data) {
        Glide.with(context).load("http://images.example/" + data.img).into(imageView);
    }
}
