/*
 * A form for a real name and an ID-card number. Extras prefill the fields, and a cardId extra
 * makes the save update that card. save checks both fields locally, then sends uid, name, number
 * and, when present, cardId. On any status other than "0" it returns result code 1 with the
 * original intent and closes. Validation failures and the server's message appear as toasts.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Url;
import com.torlelio.yydj.info.NewAddressInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ProvingUtil;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 添加/编辑身份证信息：带 cardId、username、IDCardNum 时为编辑；保存成功后 setResult(1) 让列表刷新
 */
public class IDCardInfoActivity extends BaseActivity {
    EditText mName, mIdNum;
    String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_info);
        mName = (EditText) findViewById(R.id.et_name);
        mIdNum = (EditText) findViewById(R.id.et_idnum);
        Intent intent = getIntent();
        // A null or empty cardId means a new card, and no cardId parameter is sent.
        cardId = intent.getStringExtra("cardId");
        // Only non-null extras overwrite the fields, so missing ones leave the layout defaults.
        if (intent.getStringExtra("username") != null) mName.setText(intent.getStringExtra("username"));
        if (intent.getStringExtra("IDCardNum") != null) mIdNum.setText(intent.getStringExtra("IDCardNum"));
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_hold)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Both values are trimmed before checking and sending, so surrounding spaces neither pass
        // nor fail validation.
        String name = mName.getText().toString().trim();
        String cardNum = mIdNum.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入真实姓名");
            return;
        }
        // The name is checked first, so only one problem is reported at a time.
        // ProvingUtil.isPersonId alone decides whether the number is valid.
        if (!ProvingUtil.isPersonId(cardNum)) {
            ToastUtils.show(this, "请输入正确的身份证号");
            return;
        }
        // Uri.encode percent-encodes the name, so spaces and Chinese characters stay valid in the
        // query.
        String url = Url.SAVEIDCARD + "?uid=" + LoginBusiness.getUid() + "&name=" + Uri.encode(name) + "&cardNum=" + cardNum;
        if (!TextUtils.isEmpty(cardId)) url += "&cardId=" + cardId;
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("保存身份证result", result);
                NewAddressInfo info = JsonUtils.parseJsonToBean(result, NewAddressInfo.class);
                // An unparsable response shows nothing and the form stays open.
                if (info == null) return;
                ToastUtils.show(IDCardInfoActivity.this, info.msg);
                // Every status except "0" counts as saved here, a missing status included.
                if (!"0".equals(info.status)) {
                    // Code 1 is not RESULT_OK (-1), so the caller has to check for 1 itself.
                    setResult(1, getIntent());
                    finish();
                }
            }
        });
    }
}
