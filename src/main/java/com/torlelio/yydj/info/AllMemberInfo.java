/*
 * JSON response model for a member list: status, message and version fields plus body entries with
 * name, honor, images, uid and unreadMessages. Entries are Parcelable so they can be put in a
 * Bundle or Intent, and the parcel constructor and writeToParcel handle the fields in one shared
 * order.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AllMemberInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public ArrayList<BodyBean> body;

    public static class BodyBean implements Parcelable{

        public String name;
        public String honor;
        public String images;
        public String uid;
        public int unreadMessages;
        /**
         * Reads the fields in exactly the order writeToParcel writes them; a new field has to be
         * added at the same position in both, or every later field is misread.
         */
        protected BodyBean(Parcel in) {
            name = in.readString();
            honor = in.readString();
            images = in.readString();
            uid = in.readString();
            unreadMessages = in.readInt();
        }

        /**
         * Factory required by the Parcelable contract to rebuild entries and typed arrays from a
         * parcel.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                return new BodyBean(in);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };



        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(honor);
            parcel.writeString(images);
            parcel.writeString(uid);
            parcel.writeInt(unreadMessages);
        }
    }
}
