/*
 * Holds a reply's status, message, version strings and a list of img and path pairs, the same
 * shape as ArtcleLoopImageInfo plus the version fields.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class DakaWenInfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public String img;
        public String path;
    }
}
