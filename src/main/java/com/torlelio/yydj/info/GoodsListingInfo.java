/*
 * Holds a paged goods list: each GoodsListBody carries long page counters, sort and keyword
 * strings, and GoodsListObjs entries with ids, sales, inventory and prices. The nested types are
 * non-static inner classes.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class GoodsListingInfo {
	public String status;
	public String msg;
	public ArrayList<GoodsListBody> body;
	
	public class GoodsListBody
	{
		public long currentPage;
		public long pageSize;
		public long rows;
		public long totalPage;
		public ArrayList<GoodsListObjs> objs;
		public String orderBy;
		public String orderType;
		public String keyword;
		/**
		 * Object-typed, so these price bounds may hold any type or null.
		 */
		public Object store_price_begin;
		public Object store_price_end;
		
		
	}
	public class GoodsListObjs
	{
		public long goodsId;
		public String goodsMainPhoto;
		public String goodsName;
		public long goodsSalenum;
		public long goodsInventory;
		public String goodsInventoryType;
		public double goodsWeight;
		public double goodsPrice;
		public double goodsCurrentPrice;
	}
}
