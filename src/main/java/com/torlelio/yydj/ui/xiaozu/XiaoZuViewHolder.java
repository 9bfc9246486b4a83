/*
 * Binds one group to a media row without its icon: the name as title, the intro as description,
 * and a join status in the extra field.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.XiaoZuInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 全部小组一行：小组名、简介，已加入 / 凭邀请码加入 / 申请加入
 */
public class XiaoZuViewHolder extends BaseViewHolder<XiaoZuInfo.BodyBean> {

    public XiaoZuViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_media_row);
    }

    @Override
    public void setData(final XiaoZuInfo.BodyBean item) {
        // The icon is hidden on every bind, so group rows never show it.
        $(R.id.iv_item_icon).setVisibility(View.GONE);
        text(R.id.tv_item_title, item.name);
        text(R.id.tv_item_desc, item.intro);
        // Membership wins: isMember 1 shows 已加入 whatever isInvitation holds. Otherwise
        // isInvitation 1 shows 凭邀请码加入, and any other values fall through to 申请加入.
        text(R.id.tv_item_extra, item.isMember == 1 ? "已加入" : item.isInvitation == 1 ? "凭邀请码加入" : "申请加入");
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }
}
