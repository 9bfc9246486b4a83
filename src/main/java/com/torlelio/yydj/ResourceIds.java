package com.torlelio.yydj;

/** 自定义控件的属性集合 */
public class ResourceIds {
    public static final class styleable {
        /** 0 边角 1 激光 2 边框 3 阴影 4 结果点 5 结果阴影 6 文字颜色 7 提示标题 8 标题大小 */
        public static final int[] ViewfinderView = R.styleable.ViewfinderView;
    }
}
