// Stands in for the WeChat open SDK (com.tencent.mm.sdk), a service that cannot be had here: the sign-in request and its answer (type 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope, state;

        public int getType() { return 1; }
    }

    public static class Resp extends BaseResp {
        public String code, state;

        public int getType() { return 1; }
    }
}
