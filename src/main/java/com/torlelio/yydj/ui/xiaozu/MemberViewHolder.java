package com.torlelio.yydj.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.XiaoZuPersonInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 小组成员一格：头像
 */
public class MemberViewHolder extends BaseViewHolder<XiaoZuPersonInfo.MemberListBean> {

    public MemberViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_image);
    }

    @Override
    public void setData(final XiaoZuPersonInfo.MemberListBean item) {
        showImage(R.id.iv_item_image, item.images);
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
