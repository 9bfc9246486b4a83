/*
 * Lets a user change their password. Three fields take the old password, the new one and its
 * repeat, and the confirm button checks them locally before posting uid, old and new password to
 * the changePassword endpoint. intoView must run before variousClick, because the listeners are
 * attached to the views it looks up, and it also sets context and uid. Every outcome is reported
 * through showDialog, and only the success dialog closes the screen when its OK button is pressed.
 */
package com.torlelio.yydj.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.lidroid.xutils.http.RequestParams;

public class AlterPasswordActivity extends BaseActivity{

    private ImageView mRback;
    private EditText mOnePassword;
    private EditText mTwoPassword;
    public Activity context;
    private TextView tv_confirm;

    private String uid;
    private String oldPassword;
    private EditText et_quondam;
    ImageView im_shan_cu1, im_shan_cu2,im_shan_cu3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alter_password);

        intoView();

        variousClick();

    }

    private void variousClick() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String one = mOnePassword.getText().toString();
                String two = mTwoPassword.getText().toString();

                oldPassword = et_quondam.getText().toString();
                // Checks run in a fixed order: old password present, new password at least six
                // characters, then both new entries equal. The first check that fails shows its
                // dialog, and nothing is sent.
                if(!TextUtils.isEmpty(et_quondam.getText().toString())){
                    // Only the first new-password field is length-checked; the second just has to
                    // equal it. So "abc12" is rejected here, while "abc123" typed twice passes.
                    if(one.length()<6){
                        showDialog("新密码长度不够",false);
                    }else{
                        if(one.equals(two)){
                            String url = "https://api.service.example/json/changePassword.htm";
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("uid",uid);
                            params.addBodyParameter("oldPassword",oldPassword);
                            params.addBodyParameter("newPassword",one);



                            // The callback gets the raw response text. A null parse result is
                            // shown as a network message, status "1" counts as success, and any
                            // other status shows the server's msg text.
                            HttpHelperPost.post(url, params,context, new HttpHelperPost.OnResultListener() {
                                @Override
                                public void getResult(String result) {
                                    SimpleInfo info = JsonUtils.parseJsonToBean(result,SimpleInfo.class);
                                    if(info == null){
                                        showDialog("网络不给力",false);
                                    }else if(info.status.equals("1")){
                                        // On success the saved "password" entry is removed, and
                                        // the dialog opens with off true, so pressing OK finishes
                                        // the activity.
                                        SpUtils.remove("password",context);
                                        showDialog("修改成功",true);


                                    }else{
                                        showDialog(info.msg,false);
                                    }
                                }
                            });

                        }else{
                            showDialog("两次输入密码不一致",false);
                        }
                    }
                }else {
                    showDialog("请输入原密码", false);
                }
            }
        });

        // The back icon and the system back key both finish with AnimUtil.back for the exit
        // transition.
        mRback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlterPasswordActivity.this.finish();
                AnimUtil.back(context);
            }
        });

        // Each of the three clear icons empties one field: 1 the old password, 2 the new one, 3
        // the repeat.
        im_shan_cu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_quondam.setText("");
            }
        });

        im_shan_cu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnePassword.setText("");
            }
        });

        im_shan_cu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwoPassword.setText("");
            }
        });
    }

    /**
     * Binds views by id and caches context and uid. It must run after setContentView, or
     * findViewById finds nothing.
     */
    public void intoView(){
        im_shan_cu1= (ImageView) findViewById(R.id.im_shan_cu1);
        im_shan_cu2= (ImageView) findViewById(R.id.im_shan_cu2);
        im_shan_cu3= (ImageView) findViewById(R.id.im_shan_cu3);
        tv_confirm= (TextView) findViewById(R.id.tv_confirm);
        context=this;
        mRback= (ImageView) findViewById(R.id.iv_rback_forget);
        mOnePassword= (EditText) findViewById(R.id.et_one_password_forget);
        mTwoPassword= (EditText) findViewById(R.id.et_two_password_forget);
        et_quondam= (EditText) findViewById(R.id.et_quondam);
        // The stored uid is a long turned into text. With nothing stored, the default 0 gives "0",
        // which is still sent as the uid.
        uid = SpUtils.getLong("uid", 0,context)+"";
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AnimUtil.back(context);
    }

    /**
     * Shows a one-button dialog with the given message, hiding the cancel button. When off is
     * true, OK also finishes the activity with the back animation; otherwise it only dismisses the
     * dialog.
     */
    private void showDialog(String hint,final boolean off) {
        final MyDialog dialog = new MyDialog(this, hint);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(off)
                {
                    finish();
                    AnimUtil.back(context);
                }

            }
        });


    }
}
