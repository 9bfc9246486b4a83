/*
 * Builds a four-tab class screen. Every page receives the same cid and two flags derived from the
 * type extra, and a ViewPager is linked to a TabLayout for switching between pages.
 */
package com.torlelio.yydj.ui.classes;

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
 * 班级：介绍、课程、动态、笔记。参数 cid；type 为 nextclass（最近开班）或 classes（我的班级）
 */
public class ClassRoomActivity extends BaseActivity {
    /**
     * Tab labels by position. Their order must match the order in which the fragments are added
     * below.
     */
    private String[] titles = new String[]{"介绍", "课程", "动态", "笔记"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("班级");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String type = getIntent().getStringExtra("type");
        Bundle args = new Bundle();
        args.putString("cid", getIntent().getStringExtra("cid"));
        // An unknown or missing type leaves both flags false.
        args.putBoolean("nextclass", "nextclass".equals(type));
        args.putBoolean("myclass", "classes".equals(type));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IntroduceFragment());
        fragments.add(new CourseFragment());
        fragments.add(new DynamicFragment());
        fragments.add(new NoteFragment());
        for (Fragment fragment : fragments) {
            // Each fragment gets its own copy of the Bundle, so one fragment changing its
            // arguments cannot affect the others.
            fragment.setArguments(new Bundle(args));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tab);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not recreate them or reload their data.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }
}
