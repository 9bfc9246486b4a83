/*
 * Shows the current user's learning list. onCreate inflates the layout, initLoader shows the
 * loader and starts loadLearning, and setListeners wires the back button and the row taps. A reply
 * with status "1" goes to showLearn. Any other outcome, including a parse failure or a network
 * error, puts a placeholder adapter with a no-records message on the list. Tapping a real entry
 * opens MyLearnActivity with that entry's cid, img and chance, or opens login if no uid is stored.
 */
package com.torlelio.yydj.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.LearnInfo;
import com.torlelio.yydj.ui.adapter.ClassAdapter;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.adapter.CourseListAdapter2;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import java.util.List;

/**
 * 我的学业
 */
public class MyAcademicActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private ListView learnList;
    private LoadingDialog loader;
    private RoundCornerProgressBar progressBar;
    private CourseListAdapter2 adapter;
    private LinearLayout learnLayout;
    private TextView academicText;
    /**
     * The body of the last successful reply; it stays null when loading fails, which the click
     * handler checks.
     */
    private List<LearnInfo.BodyBean> learnItems;
    private RelativeLayout contentLayout;
    private RelativeLayout headerLayout;
    private int defaultType = 2;
    private ClassAdapter learnAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic);
        initViews();
        // Shows the loader and starts the request; the loader is dismissed in either callback.
        initLoader();
        setListeners();
    }

    private void initViews() {
        progressBar = (RoundCornerProgressBar) findViewById(R.id.pb_progress);
        learnList = (ListView) findViewById(R.id.id_listview_learn);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        academicText = (TextView) findViewById(R.id.tv_academic);
        learnLayout = (LinearLayout) findViewById(R.id.id_ll_learn);
        titleText.setText("我的学业");
        contentLayout = (RelativeLayout) findViewById(R.id.id_rl);
    }

    private void initLoader() {
        loader = LoadingDialog.getLoading(this);
        loader.show();
        loadLearning();
    }


    private void loadLearning() {
        // The stored uid is appended directly, so a user who is not logged in sends uid=0.
        String url = "https://api.school.example/json/myLearning.htm?uid=" + SpUtils.getLong("uid", 0, this);
        LogUtils.log("我的学业url", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("我的学业info", result);
                LearnInfo info = JsonUtils.parseJsonToBean(result, LearnInfo.class);
                if (info != null && info.body != null) {
                    if ("1".equals(info.status)) {
                       showLearn(info);
                    } else {
                        // Non-"1" status: the list gets the placeholder and the server's msg is
                        // shown.
                        learnList.setAdapter(new EmptyAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
                        ToastUtils.show(MyAcademicActivity.this, "" + info.msg);
                    }
                } else {
                    LogUtils.log("我的学业", "JSON解析失败");
                    learnList.setAdapter(new EmptyAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
                }
                loader.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("我的学业", ex.getMessage());
                learnList.setAdapter(new EmptyAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
                ToastUtils.show(MyAcademicActivity.this, errorMsg);
                loader.dismiss();
            }
        });
    }

    /**
     * A non-empty body gets a ClassAdapter and reveals the header text. A null or empty body shows
     * only the layout and the list with the placeholder, leaving academicText as it was.
     */
    private void showLearn(LearnInfo info) {
        learnItems = info.body;
        if (learnItems != null && learnItems.size()>0)
        {
            learnLayout.setVisibility(View.VISIBLE);
            academicText.setVisibility(View.VISIBLE);
            learnList.setVisibility(View.VISIBLE);
            learnAdapter = new ClassAdapter(this, learnItems);
            learnList.setAdapter(learnAdapter);
        }else{
            learnLayout.setVisibility(View.VISIBLE);
            learnList.setVisibility(View.VISIBLE);
            learnList.setAdapter(new EmptyAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        learnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when nothing has loaded or when the position is outside learnItems,
                // such as a placeholder row.
                if (learnItems == null || position < 0 || position >= learnItems.size()) {
                    return;
                }
                LearnInfo.BodyBean learnInfo = learnItems.get(position);
                // The uid is read again at tap time, so a logout after loading still leads to
                // login.
                long uid = SpUtils.getLong("uid", 0, MyAcademicActivity.this);
                if (uid == 0)
                {
                    startActivity(new Intent(MyAcademicActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(MyAcademicActivity.this, MyLearnActivity.class);
                    // cid and img are joined with "" so they travel as strings; a null value
                    // becomes the text "null".
                    intent.putExtra("cid", learnInfo.cid+"");
                    intent.putExtra("img", learnInfo.img+"");
                    // chance is passed as a Float extra.
                    intent.putExtra("chance", Float.valueOf(learnInfo.chance));
                    startActivity(intent);
                }
            }
        });
    }
}
