/*
 * Response holder for a member's profile and metrics, whose nested beans form a tree: BodyBean
 * holds name, image, tjCode and a MetaListBean list, and each MetaListBean holds names, a unit and
 * a DatalistBean list of date/value strings. All three implement Parcelable so the whole tree can
 * travel in a Bundle: BodyBean.writeToParcel writes its strings, then writeTypedList writes each
 * MetaListBean through its own writeToParcel, and so on down. Reading runs the same path through
 * the CREATOR fields and the Parcel constructors.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 成员的基本信息和各项健康指标；BodyBean 经 Bundle 交给走势图
 */
public class UserDataInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean implements Parcelable {
        public String trueName;
        public String userImg;
        public String tjCode;
        public List<MetaListBean> metaList;

        public BodyBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: trueName, userImg, tjCode,
         * then metaList. Parcel data carries no field names, so reordering either side shifts
         * every value into the wrong field.
         */
        protected BodyBean(Parcel in) {
            trueName = in.readString();
            userImg = in.readString();
            tjCode = in.readString();
            // A list written as null by writeTypedList comes back as null here, not as an empty
            // list.
            metaList = in.createTypedArrayList(MetaListBean.CREATOR);
        }

        /**
         * Android finds the creator by the exact field name CREATOR; renaming it breaks reading a
         * BodyBean back out of a Bundle.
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

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(trueName);
            dest.writeString(userImg);
            dest.writeString(tjCode);
            dest.writeTypedList(metaList);
        }
    }

    public static class MetaListBean implements Parcelable {
        public String name;
        public String enName;
        public String unit;
        public List<DatalistBean> datalist;

        public MetaListBean() {
        }

        protected MetaListBean(Parcel in) {
            name = in.readString();
            enName = in.readString();
            unit = in.readString();
            datalist = in.createTypedArrayList(DatalistBean.CREATOR);
        }

        public static final Creator<MetaListBean> CREATOR = new Creator<MetaListBean>() {
            @Override
            public MetaListBean createFromParcel(Parcel in) {
                return new MetaListBean(in);
            }

            @Override
            public MetaListBean[] newArray(int size) {
                return new MetaListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(enName);
            dest.writeString(unit);
            dest.writeTypedList(datalist);
        }
    }

    public static class DatalistBean implements Parcelable {
        public String date;
        public String value;

        public DatalistBean() {
        }

        protected DatalistBean(Parcel in) {
            date = in.readString();
            value = in.readString();
        }

        public static final Creator<DatalistBean> CREATOR = new Creator<DatalistBean>() {
            @Override
            public DatalistBean createFromParcel(Parcel in) {
                return new DatalistBean(in);
            }

            @Override
            public DatalistBean[] newArray(int size) {
                return new DatalistBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeString(value);
        }
    }
}
