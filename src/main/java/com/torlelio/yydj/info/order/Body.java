/*
 * Order summary that Android can pass between components as a Parcel: writeToParcel writes the
 * fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence. Each nullable list and the boxed ofid is preceded by a flag byte, 0x01
 * meaning a value follows and 0x00 meaning null. Reads and writes must stay in lockstep; adding or
 * reordering a field in one method but not the other breaks decoding.
 */
package com.torlelio.yydj.info.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Body implements Parcelable {
	private String addTime;
	private List<String> goodImg = new ArrayList<String>();
	private List<String> goodName = new ArrayList<String>();
	private List<Integer> goodsIds = new ArrayList<Integer>();
	private Integer ofid;
	private String orderId;
	private List<String> specInfo = new ArrayList<String>();
	private double totalPrice;

	/**
	 * Starts the lists empty, then replaces each one with a fresh filled list or null according to
	 * its flag byte; strings are read directly because Parcel strings carry their own null marker.
	 */
	protected Body(Parcel in) {
		goodImg = new ArrayList<String>();
		goodName = new ArrayList<String>();
		goodsIds = new ArrayList<Integer>();
		specInfo = new ArrayList<String>();
		addTime = in.readString();
		if (in.readByte() == 0x01) {
			goodImg = new ArrayList<String>();
			in.readList(goodImg, String.class.getClassLoader());
		} else {
			goodImg = null;
		}
		if (in.readByte() == 0x01) {
			goodName = new ArrayList<String>();
			in.readList(goodName, String.class.getClassLoader());
		} else {
			goodName = null;
		}
		if (in.readByte() == 0x01) {
			goodsIds = new ArrayList<Integer>();
			in.readList(goodsIds, Integer.class.getClassLoader());
		} else {
			goodsIds = null;
		}
		// Example: a null ofid was written as 0x00 alone, so no int is read and ofid stays null;
		// ofid 42 was written as 0x01 followed by 42.
		ofid = in.readByte() == 0x00 ? null : in.readInt();
		orderId = in.readString();
		if (in.readByte() == 0x01) {
			specInfo = new ArrayList<String>();
			in.readList(specInfo, String.class.getClassLoader());
		} else {
			specInfo = null;
		}
		// Mirrors the writer's price rule: a 0x00 flag restores 0.0.
		totalPrice = in.readByte() == 0x00 ? 0.0 : in.readDouble();
	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild Body objects and arrays from
	 * a Parcel.
	 */
	public static final Creator<Body> CREATOR = new Creator<Body>() {
		@Override
		public Body createFromParcel(Parcel in) {
			return new Body(in);
		}

		@Override
		public Body[] newArray(int size) {
			return new Body[size];
		}
	};

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public List<String> getGoodImg() {
		return goodImg;
	}

	public void setGoodImg(List<String> goodImg) {
		this.goodImg = goodImg;
	}

	public List<String> getGoodName() {
		return goodName;
	}

	public void setGoodName(List<String> goodName) {
		this.goodName = goodName;
	}

	public List<Integer> getGoodsIds() {
		return goodsIds;
	}

	public void setGoodsIds(List<Integer> goodsIds) {
		this.goodsIds = goodsIds;
	}

	public Integer getOfid() {
		return ofid;
	}

	public void setOfid(Integer ofid) {
		this.ofid = ofid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<String> getSpecInfo() {
		return specInfo;
	}

	public void setSpecInfo(List<String> specInfo) {
		this.specInfo = specInfo;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	/**
	 * Unboxes the Double, so a null argument throws NullPointerException.
	 */
	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(addTime);
		if (goodImg == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(goodImg);
		}
		if (goodName == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(goodName);
		}
		if (goodsIds == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(goodsIds);
		}
		if (ofid == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeInt(ofid);
		}
		dest.writeString(orderId);
		if (specInfo == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(specInfo);
		}
		// A price of zero or below is sent as the 0x00 flag alone and arrives as 0.0; a price of
		// 12.5 is sent as 0x01 followed by 12.5.
		if (totalPrice <= 0) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeDouble(totalPrice);
		}
	}
}
