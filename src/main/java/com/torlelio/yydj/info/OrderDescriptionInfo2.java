/*
 * Holds a flatter form of order details: each Body carries order number, status, the price
 * breakdown and an Address directly, and lists its packages as PackageList entries that each hold
 * GoodsList items.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class OrderDescriptionInfo2 {
	public String status;
	public String msg;
	public ArrayList<Body> body;

	public class Body {
		public String order_no;
		public String addTime;
		public String order_status_info;
		public long order_status_no;
		public long opid;
		public String order_status;
		/**
		 * Each package entry carries its own shipCode and shipStatus next to its goods.
		 */
		public ArrayList<PackageList> packageList;
		public double coupon_price;
		
		public double yun_price;
		public Address address;
		public double tax_price;
		public double goods_price;
		public double totalprice;
		public double credit_price;
		public long credit_fee;
	}
	
	public class Address {
		public String idCard;
		public String mobile;
		public String address;
		public String zip;
		public String name;
	}
	
	public class PackageList {

		public String goods_from; //商品来自哪里

		public String shipCode; //物流编号

		public long shipStatus;

		public ArrayList<GoodsList> goodsList;
	}



	public class GoodsList {
		
		/**
		 * goodId is a long here, unlike the String goodId in OrderDescriptionInfo.PackageInfo.
		 */
		public long goodId;
		public String good_img;
		public double goods_price;
		public long count;
		public String goodName;
		public String spec_info;
	}

}
