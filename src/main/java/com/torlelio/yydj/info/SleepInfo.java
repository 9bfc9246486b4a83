/*
 * Holds five int fields and a list of Integers, and implements Parcelable: writeToParcel writes
 * the five ints, the Parcel constructor reads them back in the same order, and CREATOR calls that
 * constructor when a Parcel is unpacked.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SleepInfo implements Parcelable{
    public int startTime;
    public int endTime;
    public int color;
    public int start_sleep_time;
    public int end_sleep_time;
    public List<Integer> list;

    /**
     * Keeps the given list reference as is; startTime, endTime and color stay 0.
     */
    public SleepInfo(int start_sleep_time, int end_sleep_time, List<Integer> list) {
        this.start_sleep_time=start_sleep_time;
        this.end_sleep_time=end_sleep_time;
        this.list = list;
    }

    public SleepInfo() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; swapping two reads would put
     * values in the wrong fields. list is neither written nor read, so a rebuilt instance has list
     * == null.
     */
    protected SleepInfo(Parcel in) {
        startTime=in.readInt();
        endTime=in.readInt();
        color=in.readInt();
        start_sleep_time=in.readInt();
        end_sleep_time=in.readInt();
    }

    public static final Creator<SleepInfo> CREATOR = new Creator<SleepInfo>() {
        @Override
        public SleepInfo createFromParcel(Parcel in) {
            return new SleepInfo(in);
        }

        @Override
        public SleepInfo[] newArray(int size) {
            return new SleepInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the five int fields and ignores flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(color);
        dest.writeInt(start_sleep_time);
        dest.writeInt(end_sleep_time);
    }
}
