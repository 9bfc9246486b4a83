/*
 * Lets the user enter one value for a health data item and saves it to the server, along with the
 * item's JSON and the user id passed in by the caller. onCreate runs its steps in a fixed order:
 * it builds the views, reads the intent extras and then wires the listeners. The save button and
 * the keyboard's Done action both go through submit, which turns away blank input before saveData
 * sends the request. When the server returns status "1", the activity opens CommonH5Activity with
 * the same extras and closes itself.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDataActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText etInput;
    private Button btnSave;
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * This is passed through as is: it is sent to the server as "data" and forwarded unchanged to
     * the next page.
     */
    private String dataJson;
    private String title;
    private String uid;
    private TextView tvDataName;
    private String unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddata);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        ivBack = (ImageView) findView(R.id.im_fanhui);
        tvTitle = (TextView) findView(R.id.tv_Overall_title);
        etInput = (EditText) findView(R.id.id_et_input);
        btnSave = (Button) findView(R.id.id_btn_save);
        tvDataName = (TextView) findView(R.id.id_tv_dataname);
        tvTitle.setText("添加数据");
        initFocus();
    }

    private void initFocus() {
        //得到焦点
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        // Limits the entry to 8 characters, so longer input is cut off as it is typed.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        // Waits 200 ms so the requested focus is in place before the keyboard is toggled;
        // toggleSoftInput flips the keyboard's current state instead of only showing it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            dataJson = intent.getStringExtra("dataJson");
            title = intent.getStringExtra("title");
            uid = intent.getStringExtra("uid");
            unit = intent.getStringExtra("unit");
        }
        // String concatenation turns a missing title or unit into the text "null", so without
        // extras this label reads "null(null)".
        tvDataName.setText(title + "(" + unit + ")");
    }

    private void initListeners() {
        btnSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etInput.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_save:
                submit();
                break;
            case R.id.im_fanhui:
                finish();
                break;

        }
    }

    private void submit() {
        // The value is trimmed first, so input made only of spaces counts as empty and is
        // rejected.
        String content = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "数据不能为空");
        } else {
            saveData(content);
        }
    }

    private void saveData(String content) {
        // The request carries three fields: the item JSON as "data", the user id as "uid" and the
        // typed text as "value".
        Map<String,Object> map=new HashMap<>();
        map.put("data",dataJson);
        map.put("uid",uid);
        map.put("value",content);
        String urlPath= "https://app.example/json/saveOneBodyMeta.htm";
        LogUtils.log("健康数据保存url",urlPath);
        HttpUtils.request(this, urlPath, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
//                成功的回调
                LogUtils.log("健康数据保存",json);
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(json);
                    // getString throws JSONException when "status" or "msg" is missing; the catch
                    // below only prints it, so no toast is shown.
                    String status=jsonObject.getString("status");
                    String msg=jsonObject.getString("msg");
                    // The server message is shown whether or not the status is "1"; only "1" moves
                    // on to the H5 page.
                    if("1".equals(status)){
                        Intent intent=new Intent(AddDataActivity.this,CommonH5Activity.class);
                        intent.putExtra("from","data");
                        intent.putExtra("dataJson",dataJson);
                        intent.putExtra("title",title);
                        // Concatenating with "" makes a null uid arrive as the text "null".
                        intent.putExtra("uid",""+uid);
                        intent.putExtra("unit",unit);
                        startActivity(intent);
                        finish();
                    }
                    ToastUtils.show(AddDataActivity.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Exception e, String result) {
                LogUtils.log("健康数据保存",result);
                // The toast shows the exception's toString, which is its class name followed by
                // its message.
                ToastUtils.show(AddDataActivity.this,e+"");
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits; other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        // Returning false leaves the action unconsumed, so the system's default handling for Done
        // still runs after submit.
        return false;
    }
}
