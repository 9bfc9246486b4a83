/*
 * Trampoline screen: it forwards the fid extra as pId to CommentDetailsActivity and finishes at
 * once, so back navigation skips it.
 */
package com.torlelio.yydj.ui.classes;

import android.content.Intent;
import android.os.Bundle;

import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;

/**
 * 亲友动态详情（参数 fid）：打开帖子详情与评论页
 */
public class PostDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CommentDetailsActivity.class);
        intent.putExtra("pId", getIntent().getStringExtra("fid"));
        startActivity(intent);
        finish();
    }
}
