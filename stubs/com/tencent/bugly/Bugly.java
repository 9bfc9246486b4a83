// Stands in for the Tencent Bugly crash-reporting SDK, a service that cannot be had here: only its switch field,
// which the app also uses to keep a scroll state.
package com.tencent.bugly;

public class Bugly {
    public static boolean enable = true;
}
