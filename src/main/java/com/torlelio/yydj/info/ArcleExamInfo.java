/*
 * JSON response model for an exam result: status, message and version fields plus body entries
 * with msg, isPass, score, passScore, match and uuid. Entries are Parcelable and are written and
 * read in one fixed field order; score and passScore are held as strings.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArcleExamInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean implements Parcelable {

        public String msg;
        public int isPass;
        public String score;
        public String passScore;
        public String match;
        public String uuid;

        /**
         * Order must match writeToParcel (msg, isPass, score, passScore, match, uuid); reading
         * isPass in the wrong position would shift every field after it.
         */
        protected BodyBean(Parcel in) {
            msg = in.readString();
            isPass = in.readInt();
            score = in.readString();
            passScore = in.readString();
            match = in.readString();
            uuid = in.readString();
        }

        /**
         * Parcelable factory used to recreate entries and arrays of them.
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
            parcel.writeString(msg);
            parcel.writeInt(isPass);
            parcel.writeString(score);
            parcel.writeString(passScore);
            parcel.writeString(match);
            parcel.writeString(uuid);
        }
    }
}
