/*
 * Response envelope whose body is a plain list of strings rather than nested objects.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class VoiceUrlInfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<String> body;
}
