/*
 * Static holders for screen sizes, the rotation flag and the current article. Other code writes
 * them, and they stay 0, false or null until then.
 */
package com.torlelio.yydj;

import com.torlelio.yydj.info.article.list.Obj;

/**
 * 文章页的全局尺寸与当前文章
 */
public class AppConfig {
    /** 横竖屏是否随传感器旋转 */
    public static boolean autoRotate;
    public static int screenWidth;
    public static int screenHeight;
    /** 屏幕高减去标题栏与概要区 */
    public static int contentHeight;
    public static int overlayHeight;
    public static Obj currentArticle;
}
