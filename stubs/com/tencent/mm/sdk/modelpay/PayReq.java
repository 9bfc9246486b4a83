// Stands in for the WeChat open SDK (com.tencent.mm.sdk), a service that cannot be had here: the payment request (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;

    public int getType() { return 5; }
}
