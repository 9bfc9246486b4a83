/*
 * Shows a group activity list, with the header titled "活动页" and three tappable views. Setup runs
 * in a fixed order: views are looked up first, then the list adapter is attached, then one shared
 * click listener (the activity itself) is registered. Back closes the screen, the person icon
 * opens the all-groups screen, and the post button checks a stored user id to choose between the
 * login screen and the post screen.
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.DynamicAdapter;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.SpUtils;

public class DynamicActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText;
    private ImageView backImage;
    private ImageView renImage;
    private ListView listView;
    private DynamicAdapter adapter;
    private Button postButton;
    private long userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_dynamic);

        // initViews must run first, since initContent and setListeners dereference the fields it
        // assigns and would throw NullPointerException otherwise.
        initViews();
        initContent();
        setListeners();
    }
    private void initViews() {
        listView = (ListView) findViewById(R.id.id_list_group_dynamic);
        postButton=(Button) findViewById(R.id.id_btn_post);
        titleText=(TextView) findViewById(R.id.tv_Overall_title);
        renImage=(ImageView) findViewById(R.id.im_ren);
        backImage=(ImageView) findViewById(R.id.im_fanhui);
        titleText.setText("活动页");
    }
    private void initContent() {
        initList();
    }
    private void initList() {
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter is given null as its data argument, so any rows come from DynamicAdapter
        // itself, not from this activity.
        adapter = new DynamicAdapter(this, null);
        listView.setAdapter(adapter);
    }
    private void setListeners() {
        postButton.setOnClickListener(this);
        renImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * Puts a single boolean extra under the given key before starting the target screen.
     */
    private void startActivityWithExtra(Class<?> clazz, String tip, boolean isGroup){
        Intent intent = new Intent(this, clazz);
        intent.putExtra(tip,isGroup);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // Only the three ids registered in setListeners reach this switch, so the default branch
        // does nothing.
        switch (view.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_ren:
                openAllGroups();
                break;
            case R.id.id_btn_post:
                openPostOrLogin();
                break;
            default:
                break;
        }
    }
    private void openAllGroups() {
        Intent intent=new Intent(DynamicActivity.this, AllGroupActivity.class);
        startActivity(intent);
    }
    
    // Posting requires a logged-in user; otherwise send to the login screen
    private void openPostOrLogin(){
    	// The uid is reread on every tap with default 0, so a login finished after this screen
    	// opened is seen next time: a stored 42 opens the post screen with isGroup true, while no
    	// stored value gives 0 and opens login.
    	userId = SpUtils.getLong("uid", 0, DynamicActivity.this);
        if(userId==0){
            startActivityWithExtra(LoginActivity.class,"",false);
        }else{
            startActivityWithExtra(PostActivity1.class,"isGroup",true);
        }
    }
}
