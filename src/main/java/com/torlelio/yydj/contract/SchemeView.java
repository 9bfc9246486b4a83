/*
 * View contract called with banner data, home data with optional extra strings, or a load error.
 */
package com.torlelio.yydj.contract;

import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.SchemeHomeInfo;

/**
 * 方案首页界面：显示轮播图、首页数据，加载失败
 */
public interface SchemeView {
    void showBanner(DakaWenInfo info);

    void showHome(SchemeHomeInfo info, String... s);

    void onLoadError();
}
