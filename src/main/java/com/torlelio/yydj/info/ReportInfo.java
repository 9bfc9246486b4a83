/*
 * Report state being edited: a bz note, a sheet_scale string, two pairs of parallel label lists
 * (names and ids) and photo paths. It implements Parcelable by hand, so the Parcel constructor and
 * writeToParcel must handle the same fields in the same order.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 正在填写的报告：备注、选中的标签（名字和id）、照片；经 Intent 传给提交页
 */
public class ReportInfo implements Parcelable {
    public String bz;
    public String sheet_scale;
    /**
     * labels1 and labels1ID are parallel lists: the name at index i goes with the id at index i,
     * so add to and remove from both together. Nothing in this class enforces equal sizes; the
     * same holds for labels2 and labels2ID.
     */
    public List<String> labels1;
    public List<String> labels1ID;
    public List<String> labels2;
    public List<String> labels2ID;
    public List<String> photos;

    public ReportInfo() {
    }

    /**
     * Reads back in writeToParcel's order: two strings, then five string lists. For example, a
     * report with bz set, labels1 ["a"], labels1ID ["1"] and the other lists null comes back with
     * the same bz, the same one-item lists and the remaining lists null, since a null list written
     * by writeStringList reads back as null.
     */
    protected ReportInfo(Parcel in) {
        bz = in.readString();
        sheet_scale = in.readString();
        labels1 = in.createStringArrayList();
        labels1ID = in.createStringArrayList();
        labels2 = in.createStringArrayList();
        labels2ID = in.createStringArrayList();
        photos = in.createStringArrayList();
    }

    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added here and in the Parcel constructor at the same position; a
     * mismatch silently misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bz);
        dest.writeString(sheet_scale);
        dest.writeStringList(labels1);
        dest.writeStringList(labels1ID);
        dest.writeStringList(labels2);
        dest.writeStringList(labels2ID);
        dest.writeStringList(photos);
    }
}
