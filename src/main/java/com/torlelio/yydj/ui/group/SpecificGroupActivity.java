/*
 * Hosts the profile and activity-feed fragments for a single group and switches between them with
 * two tabs. The "gid" extra is parsed to an int and passed to both fragments, and the "gname"
 * extra is read and only logged. Both fragments are placed in one container, and each tab hides
 * one and shows the other without replacing them.
 */
package com.torlelio.yydj.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.GroupDynamicFragment;
import com.torlelio.yydj.fragment.MemberDataFragment;
import com.torlelio.yydj.utils.LogUtils;

/**
 * （资料，动态）的父类界面
 */
public class SpecificGroupActivity extends BaseActivity implements View.OnClickListener {

    private TextView dataTab;
    private TextView dynamicTab;
    private MemberDataFragment memberDataFragment;
    private GroupDynamicFragment groupDynamicFragment;
    private ImageView communicateButton;
    private String groupName;
    private String gid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_group);
        initViews();
        // Must run after initViews, which reads groupName, and showFragments relies on the gid
        // read here.
        readIntentExtras();
    }

    private void readIntentExtras() {
        gid = getIntent().getStringExtra("gid");
        LogUtils.log("gname", "" + groupName);
        LogUtils.log("列表收", "" + gid);
        showFragments();
    }


    private void initViews() {
        dataTab = findView(R.id.id_tv_data);
        dynamicTab = findView(R.id.id_tv_dynamic);
        communicateButton = findView(R.id.id_iv_communicate);
        // The communicate button is hidden from the start, so its click handler does not fire
        // while it stays hidden.
        communicateButton.setVisibility(View.GONE);

        groupName = getIntent().getStringExtra("gname");
        communicateButton.setOnClickListener(this);
        dataTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_tv_data:
                selectDataTab();
                break;
            case R.id.id_tv_dynamic:
                selectDynamicTab();
                break;
            default:
                break;
        }
    }

    /**
     * Both fragments are added to the same container and the dynamic fragment is hidden, so the
     * tab switches only toggle visibility and each fragment keeps its state. Fragments already in
     * the manager are reused instead of being added again.
     */
    public void showFragments() {
        Bundle bundle = new Bundle();
        if (memberDataFragment == null) {
            // After the activity is recreated, the fragment manager has already restored the
            // tagged fragments, so they are picked up by tag instead of being built again.
            memberDataFragment = (MemberDataFragment) getSupportFragmentManager().findFragmentByTag("memberData");
        }
        if (groupDynamicFragment == null) {
            groupDynamicFragment = (GroupDynamicFragment) getSupportFragmentManager().findFragmentByTag("groupDynamic");
        }
        // True only when both fragments were found, which means the transaction must show and hide
        // them rather than add them a second time.
        boolean alreadyAdded = memberDataFragment != null && groupDynamicFragment != null;
        if (memberDataFragment == null) {
            memberDataFragment = new MemberDataFragment();
            bundle.putString("userType", "expert");
            // The gid extra must be present and hold a decimal int, or Integer.valueOf throws
            // before any fragment is added.
            bundle.putInt("gid", Integer.valueOf(gid));
            memberDataFragment.setArguments(bundle);
        }
        if (groupDynamicFragment == null) {
            groupDynamicFragment = new GroupDynamicFragment();
            Bundle bundleNew = new Bundle();
            bundleNew.putInt("gid", Integer.valueOf(gid));
            groupDynamicFragment.setArguments(bundleNew);
        }
        // Called on every pass, so a fragment restored by the manager gets this value again as
        // well.
        memberDataFragment.setFrom("mavin");
        if (alreadyAdded) {
            getSupportFragmentManager().beginTransaction()
                    .hide(groupDynamicFragment)
                    .show(memberDataFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_fl_data3, groupDynamicFragment, "groupDynamic")
                    .add(R.id.id_fl_data3, memberDataFragment, "memberData")
                    .hide(groupDynamicFragment)
                    .show(memberDataFragment)
                    .commit();
        }
    }

    private void selectDynamicTab() {
        dataTab.setTextColor(getResources().getColor(R.color.white0_5f));
        dynamicTab.setTextColor(getResources().getColor(R.color.main_color));
        dataTab.setBackgroundResource(R.drawable.communicate_bg3);
        dynamicTab.setBackgroundResource(R.drawable.communicate_bg4);
        // The transaction toggles visibility only, so the feed fragment keeps its loaded state
        // between switches.
        getSupportFragmentManager().beginTransaction()
                .hide(memberDataFragment)
                .show(groupDynamicFragment)
                .commit();

    }

    private void selectDataTab() {
        dataTab.setTextColor(getResources().getColor(R.color.main_color));
        dynamicTab.setTextColor(getResources().getColor(R.color.white0_5f));
        dataTab.setBackgroundResource(R.drawable.communicate_bg1);
        dynamicTab.setBackgroundResource(R.drawable.communicate_bg2);
        // Mirrors selectDynamicTab with the colors and backgrounds swapped, bringing back the same
        // state that showFragments sets at start.
        getSupportFragmentManager().beginTransaction()
                .hide(groupDynamicFragment)
                .show(memberDataFragment)
                .commit();

    }
}
