/*
 * Receives row taps from ActionSheetDialog with the same arguments as
 * AdapterView.OnItemClickListener; position indexes the dialog's items.
 */
package com.torlelio.yydj.widgets.animation;

import android.view.View;
import android.widget.AdapterView;

/**
 * ActionSheetDialog 选项点击回调
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
