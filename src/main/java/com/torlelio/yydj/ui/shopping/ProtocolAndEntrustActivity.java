/*
 * A static screen that shows the protocol layout with a back arrow that finishes it; it loads no
 * data and keeps no state.
 */
package com.torlelio.yydj.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;

public class ProtocolAndEntrustActivity extends BaseActivity {
    TextView tv_Overall_title;
    ImageView im_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_and_entrust);
        initView();
    }

    private void initView() {
        tv_Overall_title= (TextView) findViewById(R.id.tv_Overall_title);
        // The shared title bar is left blank instead of showing a heading.
        tv_Overall_title.setText("");
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
