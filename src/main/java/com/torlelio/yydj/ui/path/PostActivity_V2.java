package com.torlelio.yydj.ui.path;

import com.torlelio.yydj.ui.classes.PostActivity;

/**
 * 通知进入的计划打卡发帖页（参数 from、tid、isTop、planName），与 PostActivity 同一页面
 */
public class PostActivity_V2 extends PostActivity {
}
