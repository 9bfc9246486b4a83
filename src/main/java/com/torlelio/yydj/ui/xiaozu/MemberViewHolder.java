/*
 * Binds one member cell on the delete-members screen. It shows the photo and ties the checkbox to
 * the activity's selectedMembers list of uids, which is the one record of what is checked while
 * cells are rebound.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.XiaoZuPersonInfo;
import com.torlelio.yydj.utils.ImageLoader;

import java.util.List;

/**
 * 小组成员一格：头像，勾选的成员记入删除成员页的 selectedMembers
 */
public class MemberViewHolder extends BaseViewHolder<XiaoZuPersonInfo.MemberListBean> {

    public MemberViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_member_del);
    }

    @Override
    public void setData(final XiaoZuPersonInfo.MemberListBean item) {
        showImage(R.id.iv_item_image, item.images);
        // getContext must be a XiaoZuDleActivity; the cast fails in any other host.
        final List<String> selected = ((XiaoZuDleActivity) getContext()).selectedMembers;
        CheckBox box = $(R.id.cb_member);
        // The old listener is removed before setChecked. Otherwise restoring the state of a reused
        // cell would fire the previous member's listener and add or remove the wrong uid.
        box.setOnCheckedChangeListener(null);
        box.setChecked(selected.contains(item.uid));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) selected.add(item.uid);
                else selected.remove(item.uid);
            }
        });
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }
}
