/*
 * Builds the banner image views for the cycling view pager. Each call inflates the banner layout,
 * sizes its rounded image view to a fixed dp width with a proportional height, and starts loading
 * the given url into it.
 */
package com.torlelio.yydj.lib.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.view.RoundedImageView;

/**
 * 各种创建view的工厂方法
 *
 */
public class ViewFactory {

    /**
     * 获取ImageView视图的同时加载显示url
     *
     * @param con
     * @param url
     * @return
     */
    public static ImageView getImageView(Context con,
                                         String url) {
        View imageLayout = LayoutInflater.from(con).inflate(R.layout.view_banner, null);
        RoundedImageView imageView = (RoundedImageView) imageLayout.findViewById(R.id.image);
        //宽度固定为274dp，高度按宽度的0.375倍计算
        int bannerWidth = DensityUtils.dp2px(App.gainContext(), 274);
        // The MATCH_PARENT and WRAP_CONTENT values are overwritten by the explicit width and
        // height set just below.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.width = bannerWidth;
        // The cast truncates the height. For example, at 3x density 274dp becomes 822px, and 822 ×
        // 0.375 = 308.25, so the height is 308px.
        linearParams.height = (int) (bannerWidth * 0.375);
        imageView.setLayoutParams(linearParams);
        ImageLoader.load(imageView, url);
        return imageView;
    }


}
