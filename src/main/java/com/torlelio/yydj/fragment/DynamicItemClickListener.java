/*
 * Opens CommentDetailsActivity for the tapped post, passing its classPostId as the "oid" extra.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.yydj.info.GroupListInfo;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;

/**
 * 点击动态：打开动态详情
 */
class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    private final MavinGroupDynamicFragment fragment;

    DynamicItemClickListener(MavinGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null postList or a position outside it opens nothing.
        if (fragment.postList != null && position >= 0 && position < fragment.postList.size()) {
            GroupListInfo.ClassPostListBean bean = fragment.postList.get(position);
            Intent intent = new Intent(fragment.getActivity(), CommentDetailsActivity.class);
            intent.putExtra("oid", bean.classPostId);
            fragment.startActivity(intent);
        }
    }
}
