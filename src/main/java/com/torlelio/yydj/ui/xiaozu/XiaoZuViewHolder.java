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
 * 全部小组一行：小组号、是否已加入、是否需要邀请码
 */
public class XiaoZuViewHolder extends BaseViewHolder<XiaoZuInfo.BodyBean> {

    public XiaoZuViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_media_row);
    }

    @Override
    public void setData(final XiaoZuInfo.BodyBean item) {
        $(R.id.iv_item_icon).setVisibility(View.GONE);
        text(R.id.tv_item_title, "小组 " + item.sid);
        text(R.id.tv_item_desc, "1".equals(item.isInvitation) ? "需要邀请码" : "");
        text(R.id.tv_item_extra, "1".equals(item.isMember) ? "已加入" : "申请加入");
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }

    private void showCircle(int id, String url) {
        ImageLoader.loadCircle((ImageView) $(id), url);
    }
}
