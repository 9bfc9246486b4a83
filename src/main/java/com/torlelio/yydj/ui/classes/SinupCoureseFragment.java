package com.torlelio.yydj.ui.classes;

/**
 * 报名页的课程安排：显示参数 context 里的图文内容
 */
public class SinupCoureseFragment extends SinupIntroFragment {
}
