/*
 * Lets the user write a text review and a star rating for one purchased item, and posts it to the
 * comment endpoint. The goods image and spec come from intent extras and are shown when the screen
 * opens. submit trims the text, rejects empty input, and sends the user id, order id, goods id,
 * text, rating and spec in one request. On a status "1" reply the screen returns RESULT_OK and
 * closes; otherwise it stays open and shows the server message or a network message.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.UrlUserInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 评价订单里的一件商品（ofid 订单、goodsId 商品、imageUrl 商品图、evaluatesGoodsSpec 规格）
 */
public class CommentEditActivity extends BaseActivity {
    private EditText etContent;
    private RatingBar ratingBar;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
        loadingDialog = LoadingDialog.getLoading(this);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("评价");
        etContent = (EditText) findViewById(R.id.et_content);
        ratingBar = (RatingBar) findViewById(R.id.rb_star);
        // A missing spec is shown as empty text.
        String spec = getIntent().getStringExtra("evaluatesGoodsSpec");
        ((TextView) findViewById(R.id.tv_spec)).setText(spec == null ? "" : spec);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // Skips loading when the URL is empty or is the literal text "null", so no image load is
        // attempted for a missing address.
        if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
            Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.iv_goods));
        }
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(CommentEditActivity.this);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed, so input made only of whitespace counts as empty and is rejected
        // below.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请写下评价内容");
            return;
        }
        RequestParams params = new RequestParams();
        // Reads the stored uid with 0 as the default, so with no saved uid the value "0" is sent.
        params.addBodyParameter("uid", "" + SpUtils.getLong("uid", 0, App.gainContext()));
        // Each extra is concatenated with "", so an extra that is missing is sent as the text
        // "null".
        params.addBodyParameter("ofid", "" + getIntent().getStringExtra("ofid"));
        params.addBodyParameter("goodsId", "" + getIntent().getStringExtra("goodsId"));
        params.addBodyParameter("evaluatesInfo", content);
        // The rating is cut down to whole stars, e.g. 3.5 becomes 3.
        params.addBodyParameter("evaluatesDescription", "" + (int) ratingBar.getRating());
        params.addBodyParameter("evaluatesGoodsSpec", "" + getIntent().getStringExtra("evaluatesGoodsSpec"));
        loadingDialog.show();
        HttpHelperPost.post(UrlUserInfo.comment, params, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                loadingDialog.dismiss();
                LogUtils.e("商品评价result", "" + result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                // Success requires a parsed reply with status "1"; RESULT_OK tells the caller that
                // the review was accepted.
                if (info != null && "1".equals(info.status)) {
                    ToastUtils.show(CommentEditActivity.this, "评价成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A reply that can't be parsed is reported as a network problem; otherwise the
                    // server's msg is shown and the page stays open so the user can try again.
                    ToastUtils.show(CommentEditActivity.this, info == null ? "网络不给力" : info.msg);
                }
            }
        });
    }
}
