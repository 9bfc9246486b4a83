/*
 * JSON response model whose body entries carry data, type, the hasMessage, unfinished and
 * unReadNum counters, tId, tjCode and a meteStr list. MeteStrBean is Parcelable and has a public
 * no-argument constructor, so entries can be built in code as well as from JSON or a parcel.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckInfoV2 {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String data;
        public String type;
        public int hasMessage;
        public int unfinished;
        public int unReadNum;
        public int tId;
        public String tjCode;
        /**
         * Declared as an ArrayList of Parcelable items, which is the type
         * Bundle.putParcelableArrayList accepts.
         */
        public ArrayList<MeteStrBean> meteStr;
    }

    public static class MeteStrBean implements Parcelable {

        public String unit;
        public String enName;
        public String name;
        public int bid;

        /**
         * Debug text listing all four fields; unit u, enName e, name n and bid 3 give
         * MeteStrBean{unit='u', enName='e', name='n', bid=3}.
         */
        @Override
        public String toString() {
            return "MeteStrBean{" +
                    "unit='" + unit + '\'' +
                    ", enName='" + enName + '\'' +
                    ", name='" + name + '\'' +
                    ", bid=" + bid +
                    '}';
        }

        public MeteStrBean() {
        }

        /**
         * Reads unit, enName, name and bid in the order writeToParcel writes them, so the two
         * methods must change together.
         */
        protected MeteStrBean(Parcel in) {
            unit = in.readString();
            enName = in.readString();
            name = in.readString();
            bid = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(unit);
            parcel.writeString(enName);
            parcel.writeString(name);
            parcel.writeInt(bid);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable factory that rebuilds entries through the protected parcel constructor.
         */
        public static final Creator<MeteStrBean> CREATOR = new Creator<MeteStrBean>() {
            @Override
            public MeteStrBean createFromParcel(Parcel parcel) {
                return new MeteStrBean(parcel);
            }

            @Override
            public MeteStrBean[] newArray(int size) {
                return new MeteStrBean[size];
            }
        };
    }
}
