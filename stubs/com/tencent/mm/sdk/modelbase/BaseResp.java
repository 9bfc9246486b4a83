// Stands in for the WeChat open SDK (com.tencent.mm.sdk), a service that cannot be had here: WeChat's answer (errCode 0 ok, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr, transaction, openId;

    public abstract int getType();
}
