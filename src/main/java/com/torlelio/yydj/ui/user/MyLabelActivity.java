/*
 * Lets the user pick a label from a server list and submit it, in two modes set by the "change"
 * extra. In mode 0 the label goes to the update endpoint, the screen finishes on success, and back
 * is allowed. In any other mode it goes to the setup endpoint, success sets meteStatus and opens
 * MainActivity, and back is blocked with a toast. The uid comes from the intent, falling back to
 * preferences. Submitting needs a non-empty selectedLabelId, which showLabels seeds from the
 * server's select flag.
 */
package com.torlelio.yydj.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.Lableinfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.MyGridView;

import java.util.ArrayList;

public class MyLabelActivity extends BaseActivity {

    ScrollView scrollView;
    /**
     * Holds one label mid as a string. Empty means nothing is chosen, and submitting then shows a
     * "choose a label" dialog instead of a request.
     */
    public String selectedLabelId = "";
    EditText contentInput;
    MyGridView gridView;
    ImageView backButton;
    TextView submitButton;
    Lableinfo labelInfo;
    LabelAdapter adapter;
    ArrayList<Lableinfo.Body> labels = new ArrayList<>();
    /**
     * Cleared on each label load but not otherwise read or filled in this file.
     */
    public ArrayList<String> selectedLabels = new ArrayList<>();
    LoadingDialog loadingDialog;
    long userId;
    int changeMode = 0;//0是后面进来的，1是第一次进来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.forward(this);
        setContentView(R.layout.activity_tickling);
        // initViews runs before loadLabels, which builds its URL from userId and uses
        // loadingDialog.
        initViews();
        loadLabels();
        setupListeners();
    }

    private void loadLabels() {
        String url = "https://api.example/json/meteDateList2.htm?uid=" + userId;
        loadingDialog.show();
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("标签result=",result);
                labelInfo = JsonUtils.parseJsonToBean(result, Lableinfo.class);
                // If parsing fails, only the dialog is dismissed and no labels are shown.
                if (labelInfo != null) {
                    showLabels();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String content) {
                loadingDialog.dismiss();
                ToastUtils.show(MyLabelActivity.this, "网络不给力");
            }
        });
    }

    private void showLabels() {
        labels.clear();
        selectedLabels.clear();
        labels.addAll(labelInfo.body);
        // The first item with select == 1 is preselected. For mids 5, 7 and 9 with select flags 0,
        // 1 and 1, selectedLabelId becomes "7". If no item is flagged, the previous value is kept.
        for (int i = 0; i < labelInfo.body.size(); i++) {
            if (labelInfo.body.get(i).select == 1) {
                selectedLabelId = "" + labelInfo.body.get(i).mid;
                break;
            }
        }
        // A fresh adapter is built on each load rather than notifying the old one.
        adapter = new LabelAdapter(this, labels);
        gridView.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(selectedLabelId)) {
                    loadingDialog.show();
                    String url;
                    // Mode 0 calls the update endpoint, and every other mode calls the first-time
                    // setup endpoint. Both send uid and the single selected mid as "mids".
                    if (changeMode == 0) {
                        url = "https://api.example/json/updateMeteV2.htm?uid=" + userId + "&mids=" + selectedLabelId;
                    } else {
                        url = "https://api.example/json/setupMeteDate3.htm?uid=" + userId + "&mids=" + selectedLabelId;
                    }
                    LogUtils.debug("打标签url", url);
                    HttpUtils.get(MyLabelActivity.this, url, new HttpUtils.HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.debug("打标签url", result);
                            SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                            // Only status "1" counts as success. Any other reply, or a null parse,
                            // is just logged and the user stays on the screen once the dialog is
                            // dismissed.
                            if (simpleInfo != null && simpleInfo.status.equals("1")) {
                                if (changeMode == 0) {
                                    finish();
                                } else {
                                    goToMain();
                                }
                            } else {
                                LogUtils.debug("json封装出错", "打标签");
                            }
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(Exception error, String content) {
                            loadingDialog.dismiss();
                            ToastUtils.show(MyLabelActivity.this, "网络不给力");
                        }
                    });
                } else {
                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(MyLabelActivity.this, "请选择一个标签");
                    confirmDialog.show();
                    // The message view is hidden after show, so only the dialog's main text
                    // appears. The confirm button simply dismisses it.
                    confirmDialog.messageView.setVisibility(View.GONE);
                    confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void initViews() {
        // A missing or zero "uid" extra falls back to the stored "uid" preference.
        userId = getIntent().getLongExtra("uid", 0);
        if (userId == 0) {
            userId = SpUtils.getLong("uid", 0, App.getAppContext());
        }
        // Defaults to 0 when the extra is absent. Any non-zero value takes the first-entry path
        // everywhere in this class.
        changeMode = getIntent().getIntExtra("change", 0);
        LogUtils.debug("getIntent_uid==", "" + userId);

        loadingDialog = LoadingDialog.getLoading(this);
        backButton = (ImageView) findView(R.id.im_fanhui);
        backButton.setVisibility(View.INVISIBLE);
        submitButton = (TextView) findView(R.id.tv_submit);
        contentInput = (EditText) findView(R.id.ed_Content);
        gridView = (MyGridView) findView(R.id.gridView);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        if (changeMode == 0) {
            submitButton.setText("确认");
            backButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setText("下一步");
            backButton.setVisibility(View.INVISIBLE);
        }
        ((TextView) findView(R.id.tv_Overall_title)).setText("选择标签");
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag 2 equals InputMethodManager.HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so super never receives key events here. Back finishes only
        // in mode 0 and otherwise shows "请完善信息".
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (changeMode == 0) {
                    finish();
                } else {
                    ToastUtils.show(App.getAppContext(), "请完善信息");
                }
                break;
            default:
                break;
        }
        return true;
    }
    
	public void goToMain(){
        // meteStatus is stored as 1 before MainActivity starts. finish then removes this screen,
        // so back from MainActivity does not return here.
        SpUtils.putLong("meteStatus",1,App.getAppContext());

		startActivity(new Intent(this,MainActivity.class));
		this.finish();
	}
}
