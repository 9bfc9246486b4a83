/*
 * Hosts two answer pages, pending and all, in a swipeable pager with tabs. The fragments are
 * created here in the same order as titles, and RecordPagerAdapter receives both lists, so the two
 * must stay aligned. setupWithViewPager builds the tabs from the pager's adapter, which is why it
 * runs after setAdapter.
 */
package com.torlelio.yydj.ui.fenda;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回答：待回答 + 全部回答
 */
public class MyAnswerActivity extends BaseActivity {
    /**
     * Tab titles by index: index 0 pairs with WaitAnswerFragment and index 1 with
     * AllAnswerFragment.
     */
    private String[] titles = new String[]{"待回答", "全部回答"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("我的回答");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WaitAnswerFragment());
        fragments.add(new AllAnswerFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tab);
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }
}
