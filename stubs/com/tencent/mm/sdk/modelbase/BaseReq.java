// Stands in for the WeChat open SDK (com.tencent.mm.sdk), a service that cannot be had here: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction, openId;

    public abstract int getType();
}
