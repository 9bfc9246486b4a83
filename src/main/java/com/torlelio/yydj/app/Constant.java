/*
 * Holds mutable app-wide static values that any class can read or write without synchronization.
 * Each field stays 0, false or null until some code assigns it.
 */
package com.torlelio.yydj.app;

import com.torlelio.yydj.info.article.list.Obj;

/**
 * 全局常量：屏幕尺寸、视频/列表项高度（启动页算好），当前文章
 */
public class Constant {
    public static int screenWidth;
    public static int screenHeight;
    public static int videoHeight;
    public static int itemHeight;
    public static int overviewHeight;
    /** 当前文章是否带视频 */
    public static boolean isHaveVideo;
    public static boolean isAlreadyUpdate;
    /** 收藏列表里点开的文章 */
    public static Obj obj;
}
