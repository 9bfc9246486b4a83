/*
 * Holds a home-screen reply as plain public fields: status and message text, four version strings,
 * a body list, and a numeric code, an error flag, a result code and a head block. The nested types
 * describe each body entry's user, manager, report, comments, tasks and purposes. Only HQBean and
 * TaskBean implement Parcelable, so those two alone can be put in an Android Parcel. Each writes
 * and reads its fields in one fixed order.
 */
package com.torlelio.yydj.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeInfo {

	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;
	public int code;
	public boolean errorCode;
	public String resultCode;
	public HeadBean head;

	public static class HeadBean {
		public int code;
		public String message;
	}

	public static class BodyBean {
		public String userImg;
		public ManagerBean manager;
		public String trueName;
		public String tjCode;
		public String teamName;
		public ReportBean report;
		public List<DianPinBean> dianPin;
		public ArrayList<HQBean> hq;
		public List<TaskBean> task;
		public List<String> family;
		public List<PuposeBean> purpose;
	}

	public static class ManagerBean {
		public String userImg;
		public String trueName;
		public String honor;
	}

	public static class ReportBean {
		public int rId;
		public String name;
	}

	public static class DianPinBean {
		public String addTime;
		public SendUserBean sendUser;
		public String context;
		public int pId;
	}

	public static class SendUserBean {
		public String userImg;
		public String trueName;
	}

	public static class HQBean implements Parcelable{
		public String hqid;
		public String eid;

		/**
		 * Reads the two strings in the same order writeToParcel writes them; swapping either side
		 * would put the hqid value into eid.
		 */
		protected HQBean(Parcel in) {
			hqid = in.readString();
			eid = in.readString();
		}

		/**
		 * Rebuilds beans through the Parcel constructor; newArray returns an array of the given
		 * size filled with nulls.
		 */
		public static final Creator<HQBean> CREATOR = new Creator<HQBean>() {
			@Override
			public HQBean createFromParcel(Parcel in) {
				return new HQBean(in);
			}

			@Override
			public HQBean[] newArray(int size) {
				return new HQBean[size];
			}
		};

		/**
		 * Returns 0 because no file descriptors are written into the parcel.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(hqid);
			dest.writeString(eid);
		}
	}

	public static class TaskBean extends BaseTask implements Parcelable{

		/**
		 * The fields set here are declared in BaseTask. The order must mirror writeToParcel: three
		 * strings, three ints, then iconUrl. Reading an int where a string was written misaligns
		 * every later field.
		 */
		protected TaskBean(Parcel in) {
			name = in.readString();
			context = in.readString();
			endTime = in.readString();
			tid = in.readInt();
			type = in.readInt();
			finish = in.readInt();
			iconUrl = in.readString();
		}

		public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
			@Override
			public TaskBean createFromParcel(Parcel in) {
				return new TaskBean(in);
			}

			@Override
			public TaskBean[] newArray(int size) {
				return new TaskBean[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(context);
			dest.writeString(endTime);
			dest.writeInt(tid);
			dest.writeInt(type);
			dest.writeInt(finish);
			dest.writeString(iconUrl);
		}
	}

	public static class PuposeBean {
		public String honor;
		public int zanNum;
		public String imageUrl;
		public String pId;
		public String content;
		public String time;
		public String sender;
		public String uImg;
		public String trueName;
		public List<String> zanImgs;

	}

	public static class TaskOptionBean {
		public String url;
		public String val;
	}

	/**
	 * A reply made of text, an image, a time and a list of option url and value pairs.
	 */
	public static class ReplyBean {
		public String context;
		public String img;
		public List<TaskOptionBean> taskOption;
		public String time;
	}
}
