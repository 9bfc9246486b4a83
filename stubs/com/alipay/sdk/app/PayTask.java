// Stands in for the Alipay client SDK (com.alipay.sdk), a payment service that cannot be had here: no Alipay app or
// server, so every payment answers "6001" (cancelled, unpaid) unless a test sets NEXT_RESULT itself.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String NEXT_RESULT = "resultStatus={6001};memo={操作已经取消。};result={}";
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns NEXT_RESULT at once, where Alipay's pay blocks until the payment ends.
        lastOrderInfo = orderInfo;
        return NEXT_RESULT;
    }
}
