/*
 * Shows the GIF layout together with a loading dialog that the user can cancel. It also reads the
 * window's visible display frame, whose top edge is taken as the status bar height.
 */
package com.torlelio.yydj.ui.my;

import android.graphics.Rect;
import android.os.Bundle;
import android.webkit.WebView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LoadingDialog;

public class GIFActivity extends BaseActivity{

    ImageUtil simpleDraweeView;

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

// 状态栏高度。
        int statusBarHeight = frame.top;

        LoadingDialog loading  = LoadingDialog.getLoading(this);
        loading.show();
        loading.setCancelable(true);
    }


}
