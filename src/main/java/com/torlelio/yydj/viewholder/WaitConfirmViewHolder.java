/*
 * Binds an order awaiting receipt. The base class fills the shared order row, then each package
 * sub-row gets a confirm-receipt button, and the main button opens logistics. Confirming asks in a
 * dialog and posts the package id. On success it broadcasts an EventRefresh so the list and order
 * counts reload; a failure shows the server's message.
 */
package com.torlelio.yydj.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.holder.OrderViewHolder;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.EventRefresh;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.LogisticsActivity2;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 待收货订单一行：包裹图片、订单号、金额、查看物流；每个包裹一个确认收货
 */
public class WaitConfirmViewHolder extends OrderViewHolder {

    public WaitConfirmViewHolder(ViewGroup parent, Context context) {
        super(parent, context, "order_shipping");
    }

    @Override
    public void setData(WaitPayInfo.Objs obj) {
        super.setData(obj);
        LinearLayout container = $(R.id.waitpay2_sub_container);
        // Sub-rows and obj.packages are paired by index, so packages must hold at least as many
        // entries as the container has children.
        for (int i = 0; i < container.getChildCount(); i++) {
            final WaitPayInfo.Packages packages = obj.packages.get(i);
            //显示按钮
            container.getChildAt(i).findViewById(R.id.ll_show_bnt_sub).setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space in the sub-row.
            Button right = (Button) container.getChildAt(i).findViewById(R.id.right);
            //包裹状态为50时隐藏确认收货按钮
            right.setVisibility(packages.packageStatus == 50 ? View.INVISIBLE : View.VISIBLE);
            // Each listener captures its own package through the final local, so every button
            // confirms only its own gpId.
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiving(packages.gpId);
                }
            });
        }
    }

    /**
     * 确定收货；成功后待收货列表和订单数量刷新（EventRefresh "Refresh"）
     */
    public void receiving(String gpId) {
        final String url = "http://shop.example/json/receiving.htm?gpId=" + gpId;
        LogUtils.e("确认收货url", url);
        final MyDialog dialog = new MyDialog(context, "您确认收货吗？");
        dialog.show();
        // The request is sent only from the OK button. Cancelling closes the dialog and makes no
        // call.
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("确认收货result", result);
                        // A null bean means the reply could not be parsed; it is only logged and
                        // the user sees nothing. Status "1" counts as success; any other status
                        // shows info.msg as a long toast.
                        SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                        if (info == null) {
                            LogUtils.e("Json封装失败", "确认收货Json");
                        } else if (info.status.equals("1")) {
                            //刷新列表
                            EventBus.getDefault().post(new EventRefresh("Refresh"));
                        } else {
                            ToastUtils.showL(context, info.msg);
                        }
                    }
                });
                // The dialog closes as soon as the post starts, without waiting for getResult.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void bindButton(Button ok, final WaitPayInfo.Objs obj) {
        ok.setVisibility(View.VISIBLE);
        ok.setText("查看物流");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogisticsActivity2.class);
                // opId is turned into a String and sent as the ofId extra.
                intent.putExtra("ofId", obj.opId + "");
                context.startActivity(intent);
            }
        });
    }
}
