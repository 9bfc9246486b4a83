/*
 * Two-tab screen that shows one member's health record through InformationFragment and
 * RecordFragment. It reads tid and userId from the launching intent and falls back to the
 * logged-in user's stored uid when userId is empty. Both values go to each fragment under the keys
 * gid and uid. A ViewPager fed by RecordPagerAdapter is then linked to the TabLayout.
 */
package com.torlelio.yydj.ui.group;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.InformationFragment;
import com.torlelio.yydj.fragment.RecordFragment;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;
import com.torlelio.yydj.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案（成员）：完善资料 + 档案报告，参数 tid、userId；from 为 fangan 时先显示档案报告
 */
public class HealthRecordActivity extends BaseActivity {
    /**
     * Tab labels in the same order as the fragments list; RecordPagerAdapter receives both, so the
     * two must stay aligned.
     */
    private String[] titles = new String[]{"完善资料", "档案报告"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("健康档案");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String tid = getIntent().getStringExtra("tid");
        String userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            // When no uid is stored, SpUtils returns the default 0, so the fragments receive "0"
            // as uid.
            userId = "" + SpUtils.getLong("uid", 0, this);
        }
        // Both fragments are given this same Bundle as arguments, so they see identical gid and
        // uid values.
        Bundle bundle = new Bundle();
        bundle.putString("gid", tid);
        bundle.putString("uid", userId);
        InformationFragment infoFragment = new InformationFragment();
        RecordFragment recordFragment = new RecordFragment();
        infoFragment.setArguments(bundle);
        recordFragment.setArguments(bundle);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(infoFragment);
        fragments.add(recordFragment);

        ViewPager viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tab);
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 is RecordFragment, so opening with from equal to fangan lands on the second tab
        // instead of the first.
        if ("fangan".equals(getIntent().getStringExtra("from"))) {
            viewPager.setCurrentItem(1);
        }
    }
}
