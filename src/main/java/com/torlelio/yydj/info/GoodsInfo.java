/*
 * Holds goods detail data as public fields. Each BodyEntity record combines names, prices,
 * inventory and fee values with nested lists of photos, marker points, bz items and
 * GoodsSpecssMapVal specs. All nested classes are static.
 */
package com.torlelio.yydj.info;

import com.torlelio.yydj.info.commodity.GoodsSpecssMapVal;

import java.util.List;

public class GoodsInfo {
    public String status;
    public String msg;
	public String IOS_VERSION_CODE;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;

    public List<BodyEntity> body;

    public static class BodyEntity {
       public int g_status;
		public int goodsId;
        public String trueName;
		public String goodsName;
        public String buy_type;
        public String pp1;
        public String pp1_text1;
        public String pp2;
        public String pp2_text2;
        public String pp3;
        public String pp3_text3;
		public String goodsMainPhoto;
		public int goodsSalenum;
		/**
		 * GoodsSpecssMapVal is imported from the commodity package; it is the only project type
		 * used here that comes from outside this file.
		 */
		public List<GoodsSpecssMapVal> goodsSpecssMapVal;
		public String tjly;
		public String bsjd;
		public String zy;
		public String cxxx;
		public List<String> goodsSet;
		public String storeAreaName;
		public String user_img;
		public String goodsInventoryType;
		public int goodsTransfee;
		public int mailTransFee;
		public int expresstransFee;
		public int emsTransFee;
		public String goodsMainPoint;
		public int goodsInventory;
		public String goodsInventoryDetail;
		/**
		 * goodsCurrentPrice is a double while goods_price is a String, so the two prices are held
		 * in different forms and are not compared here.
		 */
		public double goodsCurrentPrice;
        public String shareUrl;
		public String goods_detail;
		public String goods_price;

		public List<PhotosMapEntity> photosMap;
		public List<BzListEntity> bzList;
		public List<String> buyUser;
		public List<String> user_mete;
		public String goodsAddTime;
		/**
		 * Typed as Object, so any value can be held and a reader must check its type before use.
		 */
		public Object goodsWeight;

		public static class BzListEntity {
			public String name;
			public String img;
		}

		public static class PhotosMapEntity {
			public String goodsImg;
			public List<GoodsPointEntity> goodsPoint;

			public static class GoodsPointEntity {
				public String txt_RorL;
				public String points_words;
				public double points_words_x;
				public double points_words_y;
			}
		}

	}
}
