/*
 * Loads the logged-in user's family members into a list that has an "add" footer. It also toggles
 * an edit mode through the header's right button. The uid from preferences drives loadFamily,
 * which clears and refills familyList in place for the adapter and updates the manage button. The
 * public editing flag records the mode and is passed to the adapter by repainting. When the public
 * isFamily flag is true, leaving the screen returns it as an activity result instead of finishing
 * plainly.
 */
package com.torlelio.yydj.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MyFamilyInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;

import java.util.ArrayList;

public class MyFamilyActivity extends BaseActivity {

    /**
     * Read from the "uid" preference with a default of 0. A value of 0 is still sent to the server
     * unchanged.
     */
    long userId = 0;
    TextView titleView,manageButton,addButton;
    ImageView backButton;
    MyFamilyAdapter adapter;
    ListView listView;
    public LoadingDialog loadingDialog;
    public boolean isFamily = false;
    ArrayList<MyFamilyInfo.FamilyBean> familyList = new ArrayList<>();

    /**
     * Survives reloads: loadFamily reads it to choose the button label, so a refresh during
     * editing keeps the "完成" label.
     */
    public boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family);
        // initViews must run first, because loadFamily needs the dialog, userId and adapter, and
        // setupListeners needs addButton from the footer.
        initViews();
        loadFamily();
        setupListeners();
    }

    private void initViews() {
        loadingDialog = LoadingDialog.getLoading(this);
        userId = SpUtils.getLong("uid", 0, App.getAppContext());
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        manageButton = (TextView) findView(R.id.tv_overall_right);
        listView = (ListView) findView(R.id.listView);
        titleView.setText("我的家人");
        manageButton.setText("解除");
        manageButton.setVisibility(View.VISIBLE);

        // addButton lives inside the inflated footer, so it scrolls as the last row of the list.
        View v = View.inflate(App.getAppContext(), R.layout.my_family_footer,null);
        addButton = (TextView) v.findViewById(R.id.tv_bd);
        // The footer is added before setAdapter, the order that older ListView versions require.
        listView.addFooterView(v);
        adapter = new MyFamilyAdapter(this,familyList);
        listView.setAdapter(adapter);
        // The list stays hidden until a load succeeds. If the request errors, it remains hidden.
        listView.setVisibility(View.INVISIBLE);
    }

    public void loadFamily(){
        String url = "https://api.example/json/getAllHomeMember.htm?uid=" + userId;
        loadingDialog.show();
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("我的家人result",result);
                // Cleared before parsing, so an unparseable reply or a null body ends with an
                // empty list.
                familyList.clear();
                MyFamilyInfo familyInfo = JsonUtils.parseJsonToBean(result, MyFamilyInfo.class);
                if(familyInfo != null && familyInfo.body != null){
                    // Only the first body element's family is used. An empty body, a null family
                    // or an empty family hides the manage button.
                    if(familyInfo.body.size() == 0 || familyInfo.body.get(0).family == null || familyInfo.body.get(0).family.size() == 0){
                        LogUtils.debug("msg","没有家人了");
                        manageButton.setVisibility(View.INVISIBLE);
                    }else{
                        LogUtils.debug("msg","还有家人");
                        if(editing){
                            manageButton.setText("完成");
                            manageButton.setVisibility(View.VISIBLE);
                        }else{
                            manageButton.setText("解除");
                            manageButton.setVisibility(View.VISIBLE);
                        }
                        familyList.addAll(familyInfo.body.get(0).family);
                    }

                }
                // Reached on every success path, including parse failures, so the list always
                // reflects the cleared or refilled data.
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception error, String content) {
                loadingDialog.dismiss();
            }
        });
    }

    private void setupListeners(){
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("msg","添加");
                startActivity(new Intent(MyFamilyActivity.this,AddFamilyActivity.class));
            }
        });

        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips editing and swaps the label between "解除" and "完成". The adapter is then
                // notified so its rows redraw with the new mode.
                if(editing){
                    editing = !editing;
                    manageButton.setText("解除");
                }else{
                    manageButton.setText("完成");
                    editing = !editing;
                }
                adapter.notifyDataSetChanged();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFamily)
                    returnResult();
                else
                    finish();
            }
        });
    }

    /**
     * Sends isFamily back under the "isFamily" extra with RESULT_OK, then finishes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("isFamily",isFamily);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the back image: a result is returned only when isFamily is
        // true.
        if(isFamily)
            returnResult();
        else
            super.onBackPressed();
    }

}
