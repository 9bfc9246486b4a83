/*
 * Holds order details as status, message and a list of Body records, where each Body pairs a
 * Receiver and an OrderForm with grouped PackageInfo lines; plain public fields with no behaviour.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class OrderDescriptionInfo {
	public String status;
	public String msg;
	public ArrayList<Body> body;
	
	public class Body {
		public Receiver receiver;
		public OrderForm orderForm;

		/**
		 * Nested lists: the outer list holds one inner list per group, and each inner list holds
		 * that group's PackageInfo lines, e.g. packages.get(1).get(0) is the first line of the
		 * second group.
		 */
		public ArrayList<ArrayList<PackageInfo>> packages;
	}
	
	public class PackageInfo{
		
		public String goodId;
		public String good_img;
		public String goodName;
		public double goods_price;
		public String spec_info;
		public long count;
		public String yun_no;
	}
	
	public class OrderForm {
		public double coupon_price;
		public double tax_price;
		public double totalprice;
		public double yun_price;
		public long oid;
		public long order_status_no;
		public String order_status_info;
		public String order_no;
		public double goods_price;
		public String order_status;
		public String addTime;
	}
	
	public class Receiver {
		public String address;
		public String zip;// 邮编
		public String name;
		public String mobile;
	}
	
}
