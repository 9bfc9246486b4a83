/*
 * An InputDialog titled "驳回理由", shown as soon as it is built, like its parent.
 */
package com.torlelio.yydj.utils;

import android.content.Context;

/** 驳回理由输入弹窗 */
public class RejectReasonDialog extends InputDialog {

    public RejectReasonDialog(Context context) {
        super(context, "驳回理由");
    }
}
