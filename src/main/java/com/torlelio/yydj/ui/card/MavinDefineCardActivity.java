/*
 * Shows a team guidance check-in screen: a header with group and expert details, a member grid,
 * and two tabs over a pager that holds a plan page and a scheme page. onCreate binds views, then
 * builds adapters, then attaches listeners, in that order because each step uses fields the one
 * before it filled. Tab taps and pager swipes both go through switchTab. switchTab keeps the
 * pager, the tab colors and the sliding indicator in step, and records the shown page in
 * currentPage.
 */
package com.torlelio.yydj.ui.card;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.adapter.MemberGridAdapter;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:团队指导打卡界面
 */

public class MavinDefineCardActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backButton;
    private ImageView shareButton;
    private TextView groupNameText;
    private ImageView mavinPhoto;
    private TextView mavinNameText;
    private TextView mavinHonorText;
    private TextView mavinDescText;
    private MyGridView memberGrid;
    private FrameLayout planLayout;
    private FrameLayout schemeLayout;
    private TextView planTab;
    private View planIndicator;
    private TextView schemeTab;
    private View schemeIndicator;
    private ViewPager viewPager;
    private Button addButton;
    private List<Fragment> fragments;
    private PlanFragment planFragment;
    private SchemeFragment schemeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mavin_card);
        initViews();
        setupAdapters();
        bindListeners();
    }

    private void initViews() {
        backButton = findView(R.id.im_fanhui);
        shareButton = findView(R.id.im_share);
        // The title bar's share image view gets a different icon here and is made visible on this
        // screen.
        shareButton.setImageResource(R.drawable.guanlijindu);
        shareButton.setVisibility(View.VISIBLE);
        TextView tvOverall_title = findView(R.id.tv_Overall_title);
        tvOverall_title.setText("团队指导打卡");
        groupNameText = findView(R.id.id_tv_group_name);
        mavinPhoto = findView(R.id.id_iv_mavin_photo);
        mavinNameText = findView(R.id.id_tv_mavin_name);
        mavinHonorText = findView(R.id.id_tv_mavin_honor);
        mavinDescText = findView(R.id.id_tv_mavin_desc);
        memberGrid = findView(R.id.id_grid_mavin);
        planLayout = findView(R.id.id_fl_plan);
        schemeLayout = findView(R.id.id_fl_scheme);
        planTab = findView(R.id.id_tv_define_plan);
        planIndicator = findView(R.id.id_view_plan);
        schemeTab = findView(R.id.id_tv_define_scheme);
        schemeIndicator = findView(R.id.id_view_scheme);
        viewPager = findView(R.id.id_viewpager_card);
        addButton = findView(R.id.id_btn_add);

    }

    private void setupAdapters() {
        // The member grid is given a null list here, so it has no data from this screen.
        memberGrid.setAdapter(new MemberGridAdapter(this, null));
        fragments = new ArrayList<>();
        // The order of this list fixes the page indices: the plan page is index 0 and the scheme
        // page is index 1. These are the same numbers that onClick passes to switchTab.
        fragments.add(planFragment = new PlanFragment());
        fragments.add(schemeFragment = new SchemeFragment());
        // The support FragmentManager is used because the pages are support-library fragments.
        viewPager.setAdapter(new HitCardAdapter(fragments, getSupportFragmentManager()));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        schemeLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // A swipe reports its new page through onPageSelected and reuses switchTab, so the tab
        // headers and the indicator follow a swipe the same way they follow a tap.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }
        });
    }

    /**
     * Jumps the pager without animation and recolors both tab labels and both indicator bars. Any
     * index other than 0 is treated as the scheme page.
     */
    private void showTab(int i) {
        if (i == 0) {
            viewPager.setCurrentItem(0, false);
            planTab.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            planIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
            schemeTab.setTextColor(ContextCompat.getColor(this, R.color.char_color16));
            schemeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.null_color));
        } else {
            viewPager.setCurrentItem(1, false);
            schemeTab.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            schemeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
            planTab.setTextColor(ContextCompat.getColor(this, R.color.char_color16));
            planIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.null_color));
        }
    }


    @Override
    public void onClick(View view) {
        // A click on a view not listed here reaches the default branch and does nothing.
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_fl_plan:
                switchTab(0);
                break;
            case R.id.id_fl_scheme:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the page now shown. It starts at 0 to match the pager's first page, the plan page.
     * switchTab reads it to skip repeat calls and to choose which way the indicator slides.
     */
    private int currentPage;

    /**
     * 切换到制定页面
     *
     * @param page 页下标
     */
    private void switchTab(int page) {
        // Skipping a page that is already shown stops the animation from restarting; for example,
        // tapping the plan tab while on page 0 changes nothing.
        if (currentPage != page) {
            // Passing false switches the page without a scroll animation.
            viewPager.setCurrentItem(page, false);
            ObjectAnimator animator;
            if (page == 1) {
                planTab.setTextColor(ContextCompat.getColor(this, R.color.char_color16));
                schemeTab.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                // Moving to page 1 slides the plan indicator from 0 to 180dp to the right, with
                // the distance converted to pixels by DensityUtils.
                animator = ObjectAnimator.ofFloat(planIndicator, "translationX", 0, DensityUtils.dp2px(this, 180.f));
            } else {
                planTab.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                schemeTab.setTextColor(ContextCompat.getColor(this, R.color.char_color16));
                // Returning to page 0 plays the reverse slide, from 180dp back to the indicator's
                // resting position.
                animator = ObjectAnimator.ofFloat(planIndicator, "translationX", DensityUtils.dp2px(this, 180.f), 0);
            }
            // Each slide runs for 300 ms at a constant speed.
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // The page is recorded only after the switch, so a second call with the same page
            // fails the check above.
            currentPage = page;
        }
    }

}
