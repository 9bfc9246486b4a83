/*
 * Holds a paged list of records, each with a card id, number, name, status and two accessory
 * strings, and lets Android pass it between components as a Parcelable. writeToParcel writes
 * status, the two version strings, msg and body in that order, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order. body goes through Parcel.writeList, and
 * since BodyEntity is Serializable but not Parcelable, each page travels by Java serialization,
 * carrying its ObjsEntity records with it.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserIDInfo implements Parcelable {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyEntity> body;
    @Override
    public String toString() {
        return "UserIDInfo{" +
                "status='" + status + '\'' +
                ", ANDROID_VERSION_CODE='" + ANDROID_VERSION_CODE + '\'' +
                ", ANDROID_VERSION='" + ANDROID_VERSION + '\'' +
                ", msg='" + msg + '\'' +
                ", body=" + body +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order exactly; adding a
        // field means adding it at the same position in both places.
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        dest.writeList(this.body);
    }

    /**
     * Declaring the private Parcel constructor removes the default one, so this empty constructor
     * keeps new UserIDInfo() available.
     */
    public UserIDInfo() {
    }

    /**
     * Reads the four strings and then body in the order they were written.
     */
    private UserIDInfo(Parcel in) {
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // readArrayList resolves classes with BodyEntity's loader and returns an ArrayList of
        // deserialized pages; a null list written by writeList reads back as null.
        this.body = in.readArrayList(BodyEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public static final and keep this name.
     */
    public static final Creator<UserIDInfo> CREATOR = new Creator<UserIDInfo>() {
        @Override
        public UserIDInfo createFromParcel(Parcel source) {
            return new UserIDInfo(source);
        }

        @Override
        public UserIDInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new UserIDInfo[size];
        }
    };

    public static class BodyEntity implements Serializable {

        public int pageSize;
        public int currentPage;
        public int totalPage;
        public int rows;
        public List<ObjsEntity> objs;

        @Override
        public String toString() {
            return "BodyEntity{" +
                    "pageSize=" + pageSize +
                    ", currentPage=" + currentPage +
                    ", totalPage=" + totalPage +
                    ", rows=" + rows +
                    ", objs=" + objs +
                    '}';
        }

        public static class ObjsEntity implements Parcelable, Serializable {

            public ObjsEntity(int cardId, int status, String name, String cardNum, String accessory1, String accessory2) {
                this.cardId = cardId;
                this.status = status;
                this.name = name;
                this.cardNum = cardNum;
                this.accessory1 = accessory1;
                this.accessory2 = accessory2;
            }

            /**
             * Leaves cardId at its default of 0; otherwise it matches the six-argument
             * constructor.
             */
            public ObjsEntity(int status, String name, String cardNum, String accessory1, String accessory2) {
                this.status = status;
                this.name = name;
                this.cardNum = cardNum;
                this.accessory1 = accessory1;
                this.accessory2 = accessory2;
            }

            @Override
            public String toString() {
                return "ObjsEntity{" +
                        "cardId=" + cardId +
                        ", status=" + status +
                        ", name='" + name + '\'' +
                        ", cardNum='" + cardNum + '\'' +
                        ", accessory1='" + accessory1 + '\'' +
                        ", accessory2='" + accessory2 + '\'' +
                        '}';
            }

            public int cardId;
            public int status;
            public String name;
            public String cardNum;
            public String accessory1;
            public String accessory2;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Ints first, then the four strings; the Parcel constructor below reads in this
                // same order, and any change must be made in both.
                dest.writeInt(this.cardId);
                dest.writeInt(this.status);
                dest.writeString(this.name);
                dest.writeString(this.cardNum);
                dest.writeString(this.accessory1);
                dest.writeString(this.accessory2);
            }

            private ObjsEntity(Parcel in) {
                this.cardId = in.readInt();
                this.status = in.readInt();
                this.name = in.readString();
                this.cardNum = in.readString();
                this.accessory1 = in.readString();
                this.accessory2 = in.readString();
            }

            public static final Creator<ObjsEntity> CREATOR = new Creator<ObjsEntity>() {
                @Override
                public ObjsEntity createFromParcel(Parcel source) {
                    return new ObjsEntity(source);
                }

                @Override
                public ObjsEntity[] newArray(int size) {
                    return new ObjsEntity[size];
                }
            };
        }
    }
}
