package com.torlelio.yydj.ui.datahealth.input_data;

import com.torlelio.yydj.ui.datahealth.UpdateDataActivity;

/**
 * 录入数据：健康指标列表，选一项去录入（与 UpdateDataActivity 同一页面）
 */
public class InputDataActivity2 extends UpdateDataActivity {
}
