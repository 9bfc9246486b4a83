package com.torlelio.yydj;

/** 自定义控件的属性集合 */
public class AppResources {
    public static final class StyleableAttrs {
        /** 0 图标 1 名称 2 文字颜色 */
        public static final int[] ContactItemView = R.styleable.ContactItemView;
    }
}
