/*
 * Builds a scrollable vertical page in code, fetches one report by the "id" extra, and then adds a
 * text row for each field and an image for each attachment. The heading goes in at once. fill runs
 * only from the success callback, using the first body entry, and appends below the heading into
 * the same content container that addText uses.
 */
package com.torlelio.yydj.ui.report;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.info.ReportReviewAdminInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;

/**
 * 报告简要详情：体检人、体检编号、指标和报告图片（id = 报告ID）
 */
public class SimpleiReportDetailsActivity extends BaseActivity {
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // 15 dp is turned into pixels, so the padding scales with screen density.
        int pad = DensityUtils.dp2px(this, 15);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content);
        setContentView(scrollView);
        // Added synchronously, before the request, so the heading always sits above the rows that
        // fill appends later.
        addText("报告详情");
        String url = "https://api.report-service.example/json/libSheet.htm?id=" + getIntent().getStringExtra("id");
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ReportReviewAdminInfo info = JsonUtils.parseJsonToBean(result, ReportReviewAdminInfo.class);
                // An unparsable response or an empty body leaves the page with only the heading.
                if (info != null && info.body != null && info.body.size() > 0) {
                    fill(info.body.get(0));
                }
            }

            @Override
            public void onError(Exception e, String error) {
            }
        });
    }

    /**
     * Appends rows in a fixed order: name, exam number, one line per indicator name, then one
     * image per attachment. A null indicator or attachment list is skipped.
     */
    private void fill(ReportReviewAdminInfo.BodyBean body) {
        addText("姓名：" + body.trueName);
        addText("体检编号：" + body.tjCode);
        if (body.userMete != null) {
            for (ReportReviewAdminInfo.UserMeteBean mete : body.userMete) {
                addText(mete.name);
            }
        }
        if (body.accessory != null) {
            for (ReportReviewAdminInfo.AccessoryBean accessory : body.accessory) {
                ImageView imageView = new ImageView(this);
                // Together with MATCH_PARENT width and WRAP_CONTENT height, this lets each image
                // fill the width while keeping its aspect ratio.
                imageView.setAdjustViewBounds(true);
                content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.load(imageView, accessory.url);
            }
        }
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        content.addView(textView);
    }
}
