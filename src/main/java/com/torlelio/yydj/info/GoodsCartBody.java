/*
 * Holds cart data as nested public fields. Each BodyInfo entry groups GcsInfo lines with a User, a
 * Store and a total price, and each line holds a Goods with its property list and GspsInfo specs.
 * The nested types are non-static inner classes, so each instance needs an enclosing
 * GoodsCartBody.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class GoodsCartBody {
	public String status;
	public String msg;
	public ArrayList<BodyInfo> body;
	
	public class BodyInfo
	{
		public int id;
		public ArrayList<GcsInfo> gcs;
		public String addTime;
		public User user;
		/**
		 * Stored as its own double, apart from the GcsInfo lines; nothing in this class recomputes
		 * it from gcsPrice and gcsCount.
		 */
		public double total_price;
		public Store store;
	}
	public class GcsInfo
	{
		public int gcsId;
		public String specInfo;
		public int gcsCount;
		public double gcsPrice;
		public Goods goods;
		public String addTime;
		public ArrayList<GspsInfo> gsps;
		
	}
	public class User
	{
		public String userName;
		public String userId;
		
	}
	public class Store
	{
		public int storeId;
		public String storeName;
		public String storeAddress;
		public String storeTelephone;
		public String storeOwer;
		public String storeAddTime;
		
	}
	public class Goods
	{
		public int goodsId;
		public String goodsName;
		public int g_status;//商品状态
		public String goodsMainPhotoPath;
		public double goodsPrice;
		public double storePrice;
		public String buyType;//购买类型
		public String shangou_startTime;//时间
		public String shangou_endTime;//时间
		public String shangou_nowTime;
		public ArrayList<goodsPropertyInfo> goodsProperty;
	}
	public class goodsPropertyInfo
	{
		public String id;
		public String val;
		public String  name;
	}
	public class GspsInfo
	{
		public int goodsSpecPropertyId;
		public String goodsSpecPropertyValue;
		public String goodsSpecPropertyAddTime;
		public int goodsSpecPropertySequence;
	}
}
