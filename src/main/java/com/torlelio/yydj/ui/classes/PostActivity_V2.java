package com.torlelio.yydj.ui.classes;

/**
 * 发帖/回复页（计划打卡 plan、一对一回复 replyTask 等，参数 from、tid、planName），与 PostActivity 同一页面
 */
public class PostActivity_V2 extends PostActivity {
}
