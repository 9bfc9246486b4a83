/*
 * Holds a list of BodyEntity entries, each a searchWord with MetesEntity items pairing an int mid
 * with mName. All nested classes are static.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LabelInfo {

    public String msg;
    public String status;
    public List<BodyEntity> body;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;

    public static class BodyEntity {
        public String searchWord;

        public List<MetesEntity> metes;

        public static class MetesEntity {
            public int mid;

            public String mName;
        }
    }
}
