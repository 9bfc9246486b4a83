/*
 * Holds a class-room listing (four version strings, msg, status and a list of BodyBean entries)
 * and lets the whole tree travel through an Android Parcel. Each Parcelable type writes its fields
 * in writeToParcel and reads them back in its protected Parcel constructor in the same order, and
 * its CREATOR calls that constructor. The outer list is written element by element, and each
 * BodyBean nests AliyunLiveBean, QiniuLiveBean and UserBean through writeParcelable. Because of
 * this chain, adding, removing or reordering a field means changing both the write and the read
 * side of that class.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomInfo implements Parcelable {
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;

    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * Returns 0 because none of the fields is a file descriptor, so no special marshalling flag
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel layout: the Parcel constructor reads the same six
     * strings and then the list. Inserting a write without the matching read shifts every later
     * value. Null strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.msg);
        dest.writeString(this.status);
        // writeList stores each BodyBean as its class name followed by its contents; a null body
        // is written as a count of -1.
        dest.writeList(this.body);
    }

    /**
     * Empty instance whose public fields are filled in directly by the caller.
     */
    public ClassRoomInfo() {
    }

    /**
     * Protected so that instances are rebuilt through CREATOR; reads each value in the order
     * writeToParcel wrote it.
     */
    protected ClassRoomInfo(Parcel in) {
        this.ANDROID_VERSION = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.IOS_VERSION_CODE = in.readString();
        this.msg = in.readString();
        this.status = in.readString();
        // body is always a fresh ArrayList here, so a null body that was written comes back as an
        // empty list, never null. readList appends into it and uses BodyBean's class loader to
        // resolve BodyBean.CREATOR.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * The Parcel machinery looks this static field up by name to rebuild instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<ClassRoomInfo> CREATOR = new Parcelable.Creator<ClassRoomInfo>() {
        @Override
        public ClassRoomInfo createFromParcel(Parcel source) {
            return new ClassRoomInfo(source);
        }

        @Override
        public ClassRoomInfo[] newArray(int size) {
            return new ClassRoomInfo[size];
        }
    };

    /**
     * One entry of the body list, mixing strings, ints and three nested Parcelable beans; any
     * nested bean may be null and comes back as null.
     */
    public static class BodyBean implements Parcelable {

        public AliyunLiveBean aliyunLive;
        public int cType;
        public String chatRoomId;
        public String endTime;
        public String img;
        public int liveStatus;
        public int memberNumber;
        public int identity;
        public QiniuLiveBean qiniuLive;
        public String signId;
        public int signStatus;
        public int source;
        public String startTime;
        public int status;
        public String timeTableId;
        public String title;
        public String visitorId;
        public String questionUrl;
        public String cid;
        public UserBean user;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 20 values and passes the caller's flags down to each nested writeParcelable. Ints
         * that were never set go out as 0, so a 0 read back cannot be told apart from a missing
         * value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.aliyunLive, flags);
            dest.writeInt(this.cType);
            dest.writeString(this.chatRoomId);
            dest.writeString(this.endTime);
            dest.writeString(this.img);
            dest.writeInt(this.liveStatus);
            dest.writeInt(this.memberNumber);
            dest.writeInt(this.identity);
            dest.writeParcelable(this.qiniuLive, flags);
            dest.writeString(this.signId);
            dest.writeInt(this.signStatus);
            dest.writeInt(this.source);
            dest.writeString(this.startTime);
            dest.writeInt(this.status);
            dest.writeString(this.timeTableId);
            dest.writeString(this.title);
            dest.writeString(this.visitorId);
            dest.writeString(this.questionUrl);
            dest.writeString(this.cid);
            dest.writeParcelable(this.user, flags);
        }

        public BodyBean() {
        }

        /**
         * Mirrors writeToParcel step by step. Each readParcelable gets the nested class's loader
         * so that it can resolve that class's CREATOR from the name written ahead of its fields.
         */
        protected BodyBean(Parcel in) {
            this.aliyunLive = in.readParcelable(AliyunLiveBean.class.getClassLoader());
            this.cType = in.readInt();
            this.chatRoomId = in.readString();
            this.endTime = in.readString();
            this.img = in.readString();
            this.liveStatus = in.readInt();
            this.memberNumber = in.readInt();
            this.identity = in.readInt();
            this.qiniuLive = in.readParcelable(QiniuLiveBean.class.getClassLoader());
            this.signId = in.readString();
            this.signStatus = in.readInt();
            this.source = in.readInt();
            this.startTime = in.readString();
            this.status = in.readInt();
            this.timeTableId = in.readString();
            this.title = in.readString();
            this.visitorId = in.readString();
            this.questionUrl = in.readString();
            this.cid = in.readString();
            this.user = in.readParcelable(UserBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<BodyBean> CREATOR = new Parcelable.Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };
    }

    /**
     * Three stream address strings, written and read in the order flvUrl, m3u8Url, rtmpUrl.
     */
    public static class AliyunLiveBean implements Parcelable {

        public String flvUrl;
        public String m3u8Url;
        public String rtmpUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.flvUrl);
            dest.writeString(this.m3u8Url);
            dest.writeString(this.rtmpUrl);
        }

        public AliyunLiveBean() {
        }

        protected AliyunLiveBean(Parcel in) {
            this.flvUrl = in.readString();
            this.m3u8Url = in.readString();
            this.rtmpUrl = in.readString();
        }

        public static final Parcelable.Creator<AliyunLiveBean> CREATOR = new Parcelable.Creator<AliyunLiveBean>() {
            @Override
            public AliyunLiveBean createFromParcel(Parcel source) {
                return new AliyunLiveBean(source);
            }

            @Override
            public AliyunLiveBean[] newArray(int size) {
                return new AliyunLiveBean[size];
            }
        };
    }

    /**
     * Same layout as AliyunLiveBean but with hlsUrl in the middle slot. The two are separate
     * types, so each readParcelable call in BodyBean must name the matching loader.
     */
    public static class QiniuLiveBean implements Parcelable {

        public String flvUrl;
        public String hlsUrl;
        public String rtmpUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.flvUrl);
            dest.writeString(this.hlsUrl);
            dest.writeString(this.rtmpUrl);
        }

        public QiniuLiveBean() {
        }

        protected QiniuLiveBean(Parcel in) {
            this.flvUrl = in.readString();
            this.hlsUrl = in.readString();
            this.rtmpUrl = in.readString();
        }

        public static final Parcelable.Creator<QiniuLiveBean> CREATOR = new Parcelable.Creator<QiniuLiveBean>() {
            @Override
            public QiniuLiveBean createFromParcel(Parcel source) {
                return new QiniuLiveBean(source);
            }

            @Override
            public QiniuLiveBean[] newArray(int size) {
                return new QiniuLiveBean[size];
            }
        };
    }

    /**
     * Interleaves strings and ints in the order img, teacherStatus, trueName, userId, userName;
     * swapping a readString with a readInt would read the wrong bytes for every later field.
     */
    public static class UserBean implements Parcelable {

        public String img;
        public int teacherStatus;
        public String trueName;
        public int userId;
        public String userName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.img);
            dest.writeInt(this.teacherStatus);
            dest.writeString(this.trueName);
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
        }

        public UserBean() {
        }

        protected UserBean(Parcel in) {
            this.img = in.readString();
            this.teacherStatus = in.readInt();
            this.trueName = in.readString();
            this.userId = in.readInt();
            this.userName = in.readString();
        }

        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }
}
