/*
 * Holds the common version, msg and status strings with a body that is a bare list of strings
 * rather than beans.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CourseVideoInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<String> body;

}
