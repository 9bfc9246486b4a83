/*
 * Holds status, message, version strings and a list of rank entries, each giving userid, allRank,
 * rank and points as ints.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PointsRankInfo {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;

    public List<BodyEntity> body;

    public static class BodyEntity {
        public int userid;
        public int allRank;
        public int rank;
        public int points;
    }
}
