/*
 * Paged list of posts whose wrapper adds an int code, a boolean errorCode and a head of type
 * HomeInfo.HeadBean to the usual version, msg and status fields. SendUserBean and ObjsBean sit
 * inside BodyBean, so other code names them as FamilyInfo.BodyBean.ObjsBean.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

public class FamilyInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;
    public int code;
    public boolean errorCode;
    public HomeInfo.HeadBean head;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;

        public static class SendUserBean {

            public String trueName;
            public String userImg;

        }

        public static class ObjsBean {

            public int accessoryStatus;
            public String addTime;
            public int commentNum;
            public String context;
            public int pId;
            public SendUserBean sendUser;
            public String title;
            public int zanNum;
            public int zanStatus;
            public ArrayList<String> accessorys;
            public int purposeStatus;
            public String fid;

            /**
             * The only constructor takes purposeStatus, so each ObjsBean built in code starts with
             * that value set and every other field at its default.
             */
            public ObjsBean(int purposeStatus) {
                this.purposeStatus = purposeStatus;
            }

        }
    }
}
