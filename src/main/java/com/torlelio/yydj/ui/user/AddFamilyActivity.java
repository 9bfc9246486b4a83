/*
 * Searches for a family member by phone number and lists the matches. The keyboard's search action
 * calls search, which strips spaces and posts the number to the findFriend endpoint. On success
 * the reply fills the shared result list; if it fails to parse as a friend list, it is parsed as a
 * simple reply and its message is toasted. The loading dialog is shown before each request and
 * dismissed in both callbacks. It is also handed to the adapter.
 */
package com.torlelio.yydj.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.FindFriendInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddFamilyActivity extends BaseActivity {

    EditText phoneInput;
    TextView titleView;
    ImageView backButton;
    LinearLayout searchLayout;
    FindFriendAdapter adapter;
    ListView resultList;
    /**
     * Owned by this activity and passed by reference to FindFriendAdapter, so it must be changed
     * in place and never reassigned.
     */
    ArrayList<FindFriendInfo.BodyBean> foundFriends = new ArrayList<>();
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initViews();
        setupSearchListener();
    }

    private void setupSearchListener(){
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search and consumes the event. Other
                // actions return false, so the editor's default handling still applies.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    search(phoneInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        loadingDialog = LoadingDialog.getLoading(this);
        phoneInput = (EditText) findView(R.id.et_cac);
        phoneInput.setHint("搜索家人的手机号码");
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("绑定家人");
        backButton = (ImageView) findView(R.id.im_fanhui);
        resultList = (ListView) findView(R.id.lv_f);
        searchLayout = (LinearLayout) findView(R.id.ll_search);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the search row only logs. Searching happens solely through the keyboard action.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("msg", "搜索");
            }
        });
    }

    private void search(String text) {
        // Only spaces are removed, so "123 456" becomes "123456" but dashes would remain. An input
        // that is empty after stripping returns before the dialog or request.
        String phone = text.replace(" ", "");
        if(phone.isEmpty())return;
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtils.request(this, "https://api.example/json/findFriend.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("查找好友result", result);
                // A null result means the reply did not match FindFriendInfo. In that case it is
                // parsed again as SimpleInfo, and its msg is toasted with the application context
                // if present.
                FindFriendInfo friendInfo = JsonUtils.parseJsonToBean(result,FindFriendInfo.class);
                if(friendInfo!=null){
                    showFriends(friendInfo);
                }else{
                    LogUtils.debug("Json解析失败","查找好友Json");
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                    if(simpleInfo !=null){
                        ToastUtils.show(App.getInstance(),simpleInfo.msg);
                    }
                }
                // Runs after either branch, so the dialog closes even when neither parse succeeds.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String content) {
                // On a network error the dialog closes and no message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    private void showFriends(FindFriendInfo info){
        // Old results are cleared first, so a reply with a null body leaves the list empty.
        foundFriends.clear();
        if(info.body!=null){
            foundFriends.addAll(info.body);
        }
        // The adapter is created on the first result and reused afterwards. Later searches only
        // notify it, because it holds the same list instance.
        if(adapter==null){
            adapter = new FindFriendAdapter(this,foundFriends,loadingDialog);
            resultList.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

}
