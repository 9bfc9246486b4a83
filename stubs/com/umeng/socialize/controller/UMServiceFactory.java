// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: hands out the share service.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService s = SERVICES.get(descriptor);
        if (s == null) SERVICES.put(descriptor, s = new UMSocialService());
        return s;
    }
}
