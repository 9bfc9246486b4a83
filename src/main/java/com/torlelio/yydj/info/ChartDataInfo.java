/*
 * Holds one parsed chart response: status, message, code and an error flag, plus body, a list of
 * BodyBean entries that each carry a name, an English name, a unit and a series of date/value
 * points held as DatalistBean. Both nested beans are Parcelable, so a BodyBean and all its points
 * can be passed between Android components; the outer class is not Parcelable. BodyBean writes its
 * points with writeTypedList and reads them back through DatalistBean.CREATOR, so the two classes
 * must stay in step.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 一年的健康数据（折线图），body 每项是一种指标
 */
public class ChartDataInfo {
    public String status;
    public String msg;
    public int code;
    public boolean errorCode;
    public ArrayList<BodyBean> body;

    public static class BodyBean implements Parcelable {
        public String name;
        public String enName;
        public String unit;
        public ArrayList<DatalistBean> datalist;

        public BodyBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: name, enName, unit, then
         * datalist. Adding or reordering a field in only one of the two places shifts every later
         * read. A null datalist written by writeTypedList comes back as null, not as an empty
         * list.
         */
        protected BodyBean(Parcel in) {
            name = in.readString();
            enName = in.readString();
            unit = in.readString();
            datalist = in.createTypedArrayList(DatalistBean.CREATOR);
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(enName);
            dest.writeString(unit);
            // Each point is flattened through DatalistBean.writeToParcel, and the matching read in
            // the Parcel constructor uses DatalistBean.CREATOR.
            dest.writeTypedList(datalist);
        }
    }

    public static class DatalistBean implements Parcelable {
        public String date;
        /**
         * value is a string, so any numeric use of it needs parsing by the caller.
         */
        public String value;

        public DatalistBean() {
        }

        /**
         * Mirrors writeToParcel's order: date first, then value.
         */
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
