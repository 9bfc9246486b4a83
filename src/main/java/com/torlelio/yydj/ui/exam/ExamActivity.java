package com.torlelio.yydj.ui.exam;

/**
 * 问卷答题（参数 oid、from），与 ExamActivity1 同一答题页面
 */
public class ExamActivity extends ExamActivity1 {
}
