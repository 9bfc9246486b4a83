/*
 * Shows a page in a WebView, using the URL from the "loadUrl" extra when one is given and a
 * bundled HTML asset otherwise. The back arrow and the system back key both close the screen with
 * the back transition.
 */
package com.torlelio.yydj.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.ui.base.BaseActivity;

public class ProtocolActivity extends BaseActivity {

    private WebView webview;
    private ImageView iv_rback;

    String loadUrl;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
        variousClick();
    }

    private void initView() {
        loadUrl = getIntent().getStringExtra("loadUrl");
        iv_rback= (ImageView) findViewById(R.id.iv_rback);
        webview= (WebView) findViewById(R.id.webview);
        title = (TextView) findViewById(R.id.title);
        // The title is changed only for an external URL; a missing or empty extra loads the asset
        // and keeps the layout's title.
        if(!TextUtils.isEmpty(loadUrl)){
            webview.loadUrl(loadUrl);
            title.setText("购买需知");
        }else {
            webview.loadUrl("file:///android_asset/UserAgreeent.html");
        }
    }

    private void variousClick() {
        iv_rback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.this.finish();
                AnimUtil.back(ProtocolActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Default back handling followed by finish and the back transition, the same exit as the
        // back arrow.
        super.onBackPressed();
        finish();
        AnimUtil.back(this);
    }
}
