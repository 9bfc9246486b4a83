/*
 * Shows a course preview built from three intent extras: an optional image loaded by Glide, a
 * title, and HTML content in a WebView.
 */
package com.torlelio.yydj.ui.courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;

/**
 * 课程预告详情：图片、标题和图文内容（参数 imageUrl、title、content）
 */
public class CourseTrailerDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_trailer_detail);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("课程预告");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String imageUrl = getIntent().getStringExtra("imageUrl");
        String title = getIntent().getStringExtra("title");
        // A null title or content is shown as empty text or an empty page rather than "null".
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_trailer_title)).setText(title == null ? "" : title);
        ImageView image = (ImageView) findViewById(R.id.iv_trailer);
        // The literal string "null" is handled like a missing URL. In both cases the image view is
        // hidden rather than left as a blank gap.
        if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
            Glide.with(this).load(imageUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        ((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
    }
}
