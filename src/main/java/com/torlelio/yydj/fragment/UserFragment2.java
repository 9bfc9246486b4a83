/*
 * Hosts a MemberFragment1 in the id_fl_user container and passes it the Bundle given through
 * setBundle. initData reuses a MemberFragment1 already in that container or creates one. It then
 * either adds that fragment with the bundle as its arguments or, if it is already added, hands the
 * bundle to refreshWithBundle and shows it. forwardArguments sends a later bundle straight to the
 * child.
 */
package com.torlelio.yydj.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.LogUtils;

public class UserFragment2 extends com.torlelio.yydj.ui.base.BaseFragment {

    private MemberFragment1 memberFragment;
    private Bundle arguments;

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_user, null);
        return rootView;
    }

    @Override
    protected void initData() {


        // A MemberFragment1 the fragment manager already holds in the container is reused, so a
        // restored child is not added a second time.
        if (memberFragment == null) {
            FragmentManager manager = obtainFragmentManager();
            if (manager != null && manager.findFragmentById(R.id.id_fl_user) instanceof MemberFragment1) {
                memberFragment = (MemberFragment1) manager.findFragmentById(R.id.id_fl_user);
            } else {
                memberFragment = new MemberFragment1();
            }
        }

        FragmentManager fragmentTransaction = obtainFragmentManager();
        if (fragmentTransaction != null) {

            Bundle bundle = buildArguments();

            // commitAllowingStateLoss lets the transaction run even after the host's state was
            // saved, at the cost of the change possibly being lost on restore.
            if (!memberFragment.isAdded()) {
                // 此刻memberfragment未被add
                if (bundle != null) {
                    memberFragment.setArguments(bundle);
                }
                fragmentTransaction.beginTransaction().add(R.id.id_fl_user, memberFragment).show(memberFragment).commitAllowingStateLoss();
            } else {
                // 此刻memberfragment已经add
                memberFragment.refreshWithBundle(bundle);
                fragmentTransaction.beginTransaction().show(memberFragment).commitAllowingStateLoss();
            }

        }

    }

    @NonNull
    private Bundle buildArguments() {
        Bundle bundle = this.arguments;
        if (bundle != null) {
            LogUtils.log("tId===", bundle.getString("tId"));
            bundle.putString("from", "none");
            bundle.putString("tId", bundle.getString("tId"));
            bundle.putString("hasMessage", bundle.getString("hasMessage"));
            bundle.putString("unReadNum", bundle.getString("unReadNum"));
            bundle.putParcelableArrayList("meteStr", bundle.getParcelableArrayList("meteStr"));
            bundle.putString("data", bundle.getString("data"));
            bundle.putString("tjCode", bundle.getString("tjCode"));
        }
        return bundle;
    }

    public void setBundle(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * This does nothing until initData has created the child.
     */
    public void forwardArguments(Bundle arguments){
        if (memberFragment!=null){
            memberFragment.refreshWithBundle(arguments);
        }
    }
}
