/*
 * Carries a user id, name, card number and two accessory ids across Android Parcel boundaries.
 * writeToParcel writes the five fields, and the private Parcel constructor reads them back in the
 * same order; CREATOR exposes that constructor to the platform.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardInfo implements Parcelable {
    public long uid;
    public String name;
    public String cardNum;
    public long accessoryId1;
    public long accessoryId2;

    public IDCardInfo(long uid, String name, String cardNum, long accessoryId1, long accessoryId2) {
        this.uid = uid;
        this.name = name;
        this.cardNum = cardNum;
        this.accessoryId1 = accessoryId1;
        this.accessoryId2 = accessoryId2;
    }

    /**
     * For uid 7, name "A", cardNum "B" and ids 1 and 2 it returns IDCardInfo{uid=7, name='A',
     * cardNum='B', accessoryId1=1, accessoryId2=2}.
     */
    @Override
    public String toString() {
        return "IDCardInfo{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", accessoryId1=" + accessoryId1 +
                ", accessoryId2=" + accessoryId2 +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order long, string, string, long, long must match the reading constructor exactly;
        // swapping two writes would shift every later read.
        dest.writeLong(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.cardNum);
        dest.writeLong(this.accessoryId1);
        dest.writeLong(this.accessoryId2);
    }

    private IDCardInfo(Parcel in) {
        this.uid = in.readLong();
        this.name = in.readString();
        this.cardNum = in.readString();
        this.accessoryId1 = in.readLong();
        this.accessoryId2 = in.readLong();
    }

    public static final Creator<IDCardInfo> CREATOR = new Creator<IDCardInfo>() {
        @Override
        public IDCardInfo createFromParcel(Parcel source) {
            return new IDCardInfo(source);
        }

        @Override
        public IDCardInfo[] newArray(int size) {
            return new IDCardInfo[size];
        }
    };
}
