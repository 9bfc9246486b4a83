// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: SinaSsoHandler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5650);
    }
}
