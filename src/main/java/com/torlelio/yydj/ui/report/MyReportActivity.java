/*
 * Builds a three-tab screen of report lists: all, unfinished and finished. After the title views
 * are bound, one fragment is created for each tab and handed to a pager adapter along with the
 * titles, and the tab bar is then linked to the pager. The back button closes the screen.
 */
package com.torlelio.yydj.ui.report;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyReportActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;

    private TextView titleView;

    private List<Fragment> fragments;


    private RecordPagerAdapter pagerAdapter;
    /**
     * The labels match the fragments list by index, so their order has to follow the order the
     * fragments are added.
     */
    private String[] titles = {"全部", "未完成","已完成"};
    ReportAllFragment allFragment;
    ReportUndoneFragment undoneFragment;
    ReadingFulfilFragment fulfilFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report);
        initViews();
        // Runs after initViews because it needs viewPager and tabLayout to be already bound.
        initFragments();
        bindListeners();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.id_tab_health);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager_health);

        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("我的解读报告");
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        allFragment = new ReportAllFragment();
        undoneFragment = new ReportUndoneFragment();
        fulfilFragment = new ReadingFulfilFragment();
        fragments.add(allFragment);
        fragments.add(undoneFragment);
        fragments.add(fulfilFragment);

        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Done after the adapter is set so the tab bar can read its tab labels from the pager
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
