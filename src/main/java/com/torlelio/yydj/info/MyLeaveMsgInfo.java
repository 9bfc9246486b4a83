/*
 * Holds a list of Body pages whose Objs entries each carry message text, counters, an Author and a
 * SendUser. Every class implements Serializable, so the whole tree can be written by Java
 * serialization.
 */
package com.torlelio.yydj.info;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLeaveMsgInfo implements Serializable {
	public String status;
	public String msg;
	public String iOS_VERSION;
	public String aNDROID_VERSION;
	public ArrayList<Body> body;
	/**
	 * Non-static inner classes also serialize their hidden reference to the enclosing
	 * MyLeaveMsgInfo, so that outer class must stay Serializable for these to serialize.
	 */
	public class Body implements Serializable
	{
		public int pageSize;
		public ArrayList<Objs> objs;
		public int totalPage;
		public int rows;
	}
	public class Objs implements Serializable
	{
		public String time;
		public Author author;
		public long unread;
		public long nid;
		public int dsprice;
		public String msg;
		public SendUser sendUser;
	}
	public class Author implements Serializable
	{
		public long uid;
		public String userName;
		public String user_img;
	}
	public class SendUser implements Serializable{
		public long uid;
		public String userName;
		public String user_img;
	}
}
