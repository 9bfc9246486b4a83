/*
 * Shows three ApplyingFragmet pages in a ViewPager with tabs, one for each title in mTitles.
 * initData gives each page a "status" argument of 1, 2 and 3 in order, so page i gets status i + 1
 * and matches the i-th title.
 */
package com.torlelio.yydj.ui.tryout;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;
import com.torlelio.yydj.ui.tryout.ApplyingFragmet;

import java.util.ArrayList;
import java.util.List;

public class TryoutPlanActivity extends AppCompatActivity {
    private TabLayout tabs_plan;
    private ViewPager viewpager_plan;
    private RecordPagerAdapter mAdapter;
    private String[] mTitles = {"申请中", "申请成功", "申请失败"};
    private List<Fragment> fragments =new ArrayList<>();
    /**
     * Starts at 1 and goes up once per page, ending at 4 after the loop.
     */
    private int fragmentIndex = 1;
    private ImageView im_fanhui;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tabs_plan = (TabLayout) findViewById(R.id.tabs_plan);
        viewpager_plan = (ViewPager) findViewById(R.id.viewpager_plan);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("试用计划");
    }

    private void initData() {

        for (int i=0;i<3;i++){
            ApplyingFragmet fragment = new ApplyingFragmet();
            Bundle args = new Bundle();
            args.putInt("status", fragmentIndex);
            fragment.setArguments(args);
            fragments.add(fragment);
            fragmentIndex++;
        }
        viewpager_plan.setAdapter(mAdapter = new RecordPagerAdapter(getSupportFragmentManager(),fragments,mTitles));
        // A limit of 3 is at least the page count minus one, so no page is destroyed when the user
        // swipes.
        viewpager_plan.setOffscreenPageLimit(3);
        tabs_plan.setupWithViewPager(viewpager_plan);
        tabs_plan.setTabsFromPagerAdapter(mAdapter);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
