package com.torlelio.yydj.ui.xiaozu;

import com.torlelio.yydj.ui.util.MyCropActivity;

/**
 * 小组图片裁剪：与 MyCropActivity 同一裁剪页面（传入图片 Uri，带回裁剪后的 bitmap）
 */
public class MyCutActivity extends MyCropActivity {
}
