/*
 * Shows one review's author photo, name, time and text, all taken from the intent extras that the
 * list page's openDetail sets. Nothing is fetched here, and the back button only closes the
 * screen.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * @description 点评详情页
 */

public class CommentListDetailActivity extends BaseActivity {

    private ImageView photoView,mBack;
    private TextView nameView,timeView,reviewView,contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);

        initViews();
        fillData();
        setListeners();
    }

    private void setListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mBack = (ImageView) findView(R.id.im_fanhui);
        photoView = (ImageView) findView(R.id.id_iv_comment_photo);
        nameView = (TextView) findView(R.id.id_tv_nutrition_name);
        timeView = (TextView) findView(R.id.id_tv_time);
        reviewView = (TextView) findView(R.id.id_tv_review);
        contentView = (TextView) findView(R.id.id_tv_comment_content);

        TextView mTitle = (TextView) findView(R.id.tv_Overall_title);
        mTitle.setText("营养师点评");
    }

    /**
     * Missing extras come back as null and are set as they are. The reviewer label is fixed text
     * and does not come from the intent.
     */
    private void fillData() {
        Intent intent = getIntent();
        if (intent != null) {
            String userImg = intent.getStringExtra("userImg");
            String userName = intent.getStringExtra("userName");
            String addTime = intent.getStringExtra("addTime");
            String context = intent.getStringExtra("context");
            ImageLoader.load(photoView, userImg);
            nameView.setText(userName);
            timeView.setText(addTime);
            contentView.setText(context);
            reviewView.setText("营养家");
        }
    }
}
