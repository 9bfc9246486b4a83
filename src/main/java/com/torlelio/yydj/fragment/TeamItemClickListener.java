package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.ui.group.AllGroupActivity;

/**
 * 营养师的团队：点击打开该团队的小组
 */
class TeamItemClickListener implements AdapterView.OnItemClickListener {
    private final MavinOneFragment fragment;

    TeamItemClickListener(MavinOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.teamData == null || position < 0 || position >= fragment.teamData.size()) return;
        MavinHomeInfo.TeamBean teamBean = fragment.teamData.get(position);
        Intent intent = new Intent(fragment.getActivity(), AllGroupActivity.class);
        intent.putExtra("tid", "" + teamBean.tId);
        intent.putExtra("from", "mavin");
        intent.putExtra("teamName", teamBean.tName);
        fragment.startActivity(intent);
    }
}
