// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: EmailHandler.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
    public EmailHandler() {
        super(10086);
    }
}
