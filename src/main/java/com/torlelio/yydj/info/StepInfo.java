/*
 * Holds step data and implements Parcelable: writeToParcel writes four ints and two strings, the
 * Parcel constructor reads them back in the same order, and CREATOR calls that constructor when a
 * Parcel is unpacked. toString prints every field.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

public class StepInfo implements Parcelable {
    public int stepNum;
    public int stepTime;
    public String stepDistance;
    public String kaluli;
    public int start_time;
    public int end_time;


    public StepInfo(){

    }


    /**
     * Read order must match writeToParcel exactly, int, int, String, String, int, int; readString
     * gives null for a string written as null.
     */
    protected StepInfo(Parcel in) {
        stepNum = in.readInt();
        stepTime = in.readInt();
        stepDistance = in.readString();
        kaluli = in.readString();
        start_time = in.readInt();
        end_time = in.readInt();
    }

    public static final Creator<StepInfo> CREATOR = new Creator<StepInfo>() {
        @Override
        public StepInfo createFromParcel(Parcel in) {
            return new StepInfo(in);
        }

        @Override
        public StepInfo[] newArray(int size) {
            return new StepInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added later must be written here and read at the same position in the Parcel
     * constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stepNum);
        dest.writeInt(stepTime);
        dest.writeString(stepDistance);
        dest.writeString(kaluli);
        dest.writeInt(start_time);
        dest.writeInt(end_time);
    }

    @Override
    public String toString() {
        return "StepInfo{" +
                "stepNum=" + stepNum +
                ", stepTime=" + stepTime +
                ", stepDistance='" + stepDistance + '\'' +
                ", kaluli='" + kaluli + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
    }
}
