/*
 * Handles responses that WeChat returns to the app's callback activity. The social SDK base class
 * processes each response first; then type-5 responses get a toast chosen by error code, and
 * authorization responses have their code logged.
 */
package com.torlelio.yydj.wxapi;

import android.util.Log;

import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        Log.d("apple", "onPayFinish,errCode=" + baseResp.errCode);
        if (baseResp.getType() == 5) {
            // Only codes 0, -1 and -2 show a toast; any other code on a type-5 response shows
            // nothing.
            switch (baseResp.errCode) {
                case 0: // 支付成功
                    ToastUtils.show(this, "支付成功了");
                    break;
                case -1: // 支付错误
                    ToastUtils.show(this, "支付错误了");
                    break;
                case -2: // 用户取消
                    ToastUtils.show(this, "用户取消了");
                    break;
                default:
                    break;
            }
        }

        // This check is separate from the type check above, so a response is tested against both
        // branches.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
            //获取微信传回的code
            String code = newResp.code;
            // The code is only logged here and is not passed on anywhere else.
            LogUtils.e("WXEntryActivity-weixin-code回调=",""+code);

        }
    }
}
