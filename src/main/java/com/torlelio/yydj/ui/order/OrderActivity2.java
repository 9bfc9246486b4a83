/*
 * Builds a swipeable pager with four titled order-state tabs, each page a plain Fragment with no
 * content of its own. onCreate binds the TabLayout and ViewPager in initView. initData then fills
 * the fragment list and passes it with mTitles to RecordPagerAdapter. Finally it links the tabs to
 * the pager so that tapping and swiping stay in sync.
 */
package com.torlelio.yydj.ui.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity2 extends BaseActivity implements View.OnClickListener {
    private ViewPager exercise_viewpager;
    private TabLayout tabs_erercise;
    /**
     * The titles are matched by position to the four fragments added in initData.
     */
    private String[] mTitles = {"待付款", "已付款", "待收货","待评价"};
    RecordPagerAdapter mAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity2);
        initView();
        initData();
    }

    private void initData() {
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        mAdapter = new RecordPagerAdapter(getSupportFragmentManager(),fragments,mTitles);
        exercise_viewpager.setAdapter(mAdapter);
        // A limit of 4 pages on each side keeps every page alive once created, since only four
        // exist.
        exercise_viewpager.setOffscreenPageLimit(4);
        // Links the TabLayout to the pager, so the tabs follow the adapter's titles and track page
        // changes both ways.
        tabs_erercise.setupWithViewPager(exercise_viewpager);
        tabs_erercise.setTabsFromPagerAdapter(mAdapter);
    }

    private void initView() {
        tabs_erercise = (TabLayout) $(R.id.tabs_erercise);
        exercise_viewpager = (ViewPager) $(R.id.exercise_viewpager);
    }


    @Override
    public void onClick(View v) {

    }
}
