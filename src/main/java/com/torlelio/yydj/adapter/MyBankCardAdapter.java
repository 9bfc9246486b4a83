/*
 * Bank card list adapter. Each list entry is a group of cards, and only the group's first card is
 * shown as bank name, last four digits and owner. The delete control appears only while the
 * hosting MyBankCardActivity has isDel set. Pressing it posts an unbind request with the stored
 * uid and the card's bid. On success the group is removed from the list, and on any other reply a
 * toast is shown.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Url;
import com.torlelio.yydj.info.MyBandMunListInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.ui.my.MyBankCardActivity;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡列表；编辑状态下可解绑
 */
public class MyBankCardAdapter extends CommonAdapter<List<MyBandMunListInfo.BodyEntity>> {

    // 1：中国农业银行 2：中国建设银行 3：中国工商银行 4：中国银行 5: 招商银行
    private static final String[] BANKS = {"", "中国农业银行", "中国建设银行", "中国工商银行", "中国银行", "招商银行"};

    /**
     * Matches type against "1" to "5" and returns the name at that index. For example, "3" gives
     * BANKS[3]. Null, "0" or any other value gives an empty string.
     */
    private String bankName(String type) {
        for (int i = 1; i < BANKS.length; i++) {
            if (String.valueOf(i).equals(type)) return BANKS[i];
        }
        return "";
    }

    /** 解绑一张银行卡，成功后从列表里去掉 */
    private void removeCard(String bid, final int position) {
        // The group object is captured before the request. After the reply it is found again by
        // identity, because positions may have shifted while the request was pending.
        final List<MyBandMunListInfo.BodyEntity> target = mDatas.get(position);
        // Falls back to uid 0 when none is stored.
        long uid = SpUtils.getLong("uid", 0, mContext);
        String url = Url.REMOVEBANKCARD + "?uid=" + uid + "&bid=" + bid;
        HttpHelperPost.post(url, mContext, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("解绑银行卡result", result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                // Only status "1" counts as success. An unparsable reply, which gives null, shows
                // the failure toast.
                if (info != null && "1".equals(info.status)) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i) == target) {
                            mDatas.remove(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    ToastUtils.show(mContext, "删除失败");
                }
            }
        });
    }

    /**
     * Only this activity type is accepted, so the later casts of mContext to MyBankCardActivity
     * hold.
     */
    public MyBankCardAdapter(MyBankCardActivity activity, List<List<MyBandMunListInfo.BodyEntity>> cards) {
        super(activity, cards);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_bank_card, position);
        final List<MyBandMunListInfo.BodyEntity> item = mDatas.get(position);
        // 每组只显示第一张卡：银行名（卡号后四位）
        final MyBandMunListInfo.BodyEntity card = item.get(0);
        String no = card.getBankNo() == null ? "" : card.getBankNo();
        // Keeps the last four characters. For example, "6222001234" gives "1234", while a number
        // of four or fewer characters, or an empty one, is shown whole.
        String tail = no.length() > 4 ? no.substring(no.length() - 4) : no;
        holder.setText(R.id.tv_bank_name, bankName(card.getType()) + "(" + tail + ")");
        holder.setText(R.id.tv_bank_owner, card.getName() == null ? "" : card.getName());
        // 编辑状态下显示删除键
        View delete = holder.getView(R.id.tv_bank_delete);
        delete.setVisibility(((MyBankCardActivity) mContext).isDel ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCard(card.getBid(), position);
            }
        });
        return holder.getConvertView();
    }
}
