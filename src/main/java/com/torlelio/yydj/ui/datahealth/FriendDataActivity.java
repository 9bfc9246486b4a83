/*
 * Shows a friend's personal data by hosting FriendDataFragment in the id_fl_friend container,
 * under a fixed title with a back button that closes the screen. onCreate finds the views first,
 * then attaches the fragment with the intent's "userId" and a friend flag of true, then wires the
 * back button.
 */
package com.torlelio.yydj.ui.datahealth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.FriendDataFragment;
import com.torlelio.yydj.utils.LogUtils;

/**
 * 好友个人数据页面
 */
public class FriendDataActivity extends BaseActivity {

    private FriendDataFragment memberFragment;

    private ImageView backButton;
    private TextView titleText;

    private String dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_data);

        initViews();
        loadFragment();
        setListeners();
    }

    /**
     * The back button only finishes this screen; no result is set.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendDataActivity.this.finish();
            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        titleText.setText("个人数据");
    }

    /**
     * 加载MemberFragment
     */
    private void loadFragment() {
        dataType = getIntent().getStringExtra("type");
        // The null check reuses an existing fragment instance; after recreation the restored one
        // is found in the container.
        if (memberFragment == null) {
            memberFragment = (FriendDataFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.id_fl_friend);
        }
        // A new fragment is created only when none is held in the field and none sits in the
        // container.
        if (memberFragment == null) {
            memberFragment = new FriendDataFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            Bundle bundle = new Bundle();
            // userId is copied from the intent's "userId" extra and may be null; friend is always
            // true on this screen.
            bundle.putString("userId", getIntent().getStringExtra("userId"));
            bundle.putBoolean("friend", true);
            // Arguments are set before adding; an already-added fragment keeps the arguments it
            // was restored with.
            if (!memberFragment.isAdded()) {
                memberFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // was saved, at the price that it may be lost if the activity is later restored.
                fragmentManager.beginTransaction().add(R.id.id_fl_friend, memberFragment).show
                        (memberFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(memberFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @NonNull
    private Bundle extractBundleArgs() {
        Bundle bundle = null;
        Bundle bundleFromIntent = getIntent().getBundleExtra("bundle");
        if (bundleFromIntent != null) {
            bundle = new Bundle();// 将bundle里面的数据取出
            LogUtils.debug("tId===", bundleFromIntent.getString("tId"));
            bundle.putString("from", bundleFromIntent.getString("from"));
            bundle.putString("userId", bundleFromIntent.getString("userId"));
            bundle.putBoolean("friend", bundleFromIntent.getBoolean("friend", false));
            bundle.putString("tId", bundleFromIntent.getString("tId"));
            bundle.putString("hasMessage", bundleFromIntent.getString("hasMessage"));
            bundle.putString("unReadNum", bundleFromIntent.getString("unReadNum"));
            bundle.putParcelableArrayList("meteStr", bundleFromIntent.getParcelableArrayList
                    ("meteStr"));
            bundle.putString("data", bundleFromIntent.getString("data"));
            bundle.putString("tjCode", bundleFromIntent.getString("tjCode"));
        }
        return bundle;
    }
}
