// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: SmsHandler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
    public SmsHandler() {
        super(10087);
    }
}
