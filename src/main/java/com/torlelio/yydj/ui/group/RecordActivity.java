/*
 * Shows a health record as two tabs, the profile form and the report, in a ViewPager.
 * initFragments reads the gid and uid extras, gives both fragments the same arguments, and hands
 * the fragments and titles to the pager adapter in matching order.
 */
package com.torlelio.yydj.ui.group;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.InformationFragment;
import com.torlelio.yydj.fragment.RecordFragment;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案页面
 */
public class RecordActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;
    private TextView titleView;

    private List<Fragment> fragments;
    /**
     * Index 0 titles the InformationFragment and index 1 the RecordFragment, matching the order in
     * which they are added to fragments.
     */
    private String[] titles = new String[]{"完善资料", "档案报告"};
    private InformationFragment infoFragment;
    private RecordFragment recordFragment;
    private RecordPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helath_record);

        initViews();
        initFragments();
        initListeners();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.id_tab_health);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager_health);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("健康档案");
    }

    private void initFragments() {
        String gid = getIntent().getStringExtra("gid");
        // Both extras are read as strings; either one is null when absent and is passed on as
        // null.
        String uid = getIntent().getStringExtra("uid");

        fragments = new ArrayList<>();
        // The same Bundle instance is set as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("uid", uid);
        infoFragment = new InformationFragment();
        recordFragment = new RecordFragment();
        infoFragment.setArguments(bundle);
        recordFragment.setArguments(bundle);

        fragments.add(infoFragment);
        fragments.add(recordFragment);

        viewPager.setAdapter(pagerAdapter = new RecordPagerAdapter(
                getSupportFragmentManager(), fragments, titles));
        // Called after setAdapter so the tabs can be built from the pager's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
