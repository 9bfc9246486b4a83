/*
 * Starts an Alipay payment for one order and hands the result code back on the main thread. The
 * singleton keeps the activity from init and the callback from setPayCallback. pay builds the
 * quoted key=value order string from the Body and runs the blocking PayTask on a new thread. It
 * then extracts resultStatus from the reply and posts it through the main-looper handler. init
 * must run before pay, because pay uses whatever activity is stored at that moment.
 */
package com.torlelio.yydj.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.torlelio.yydj.info.alipayResult.Body;

/**
 * 支付宝支付：按订单拼出支付参数交给支付宝，在主线程把结果码（9000 为成功）交给 PayCallback
 */
public class AlipayManager {

    public interface PayCallback {
        String onResult(String resultStatus);
    }

    private static final AlipayManager INSTANCE = new AlipayManager();
    /**
     * Bound to the main looper, so the callback always runs on the UI thread even though PayTask
     * runs on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private PayCallback payCallback;

    public static AlipayManager getInstance() {
        return INSTANCE;
    }

    /** from：发起支付的页面名 */
    public void init(Activity activity, String from) {
        this.activity = activity;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay(Body body) {
        final String orderInfo = "out_trade_no=\"" + body.getOrder_no() + "\""
                + "&subject=\"" + body.getGoodsName() + "\""
                + "&body=\"" + body.getInfo() + "\""
                + "&total_fee=\"" + body.getPrice() + "\""
                + "&notify_url=\"" + body.notify_url + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                + "&it_b_pay=\"" + body.getIt_b_pay() + "\"";
        // Copied into a final local so the worker thread keeps the activity that was current when
        // pay was called, even if init runs again meanwhile.
        final Activity payActivity = activity;
        // 支付宝的调用会阻塞，放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(payActivity).pay(orderInfo, true);
                final String status = resultStatus(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the result arrives, not when pay starts, so
                        // one set or cleared during the payment is the one used.
                        if (payCallback != null) {
                            payCallback.onResult(status);
                        }
                    }
                });
            }
        }).start();
    }

    /** 从 resultStatus={9000};memo={...};result={...} 里取出结果码 */
    private static String resultStatus(String result) {
        // For example, "resultStatus={9000};memo={};result={...}" splits on ';' and the first part
        // yields "9000"; with no resultStatus part the method returns "".
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
            }
        }
        return "";
    }
}
