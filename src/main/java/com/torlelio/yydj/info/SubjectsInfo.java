/*
 * Holds a reply whose body lists BodyEntity posts; each post keeps string counters and ids plus a
 * DrActcle detail, an artcles list and a goods list of GoodsEntity. DrActcle in turn groups
 * recommended goods, MeteData tags and the users in zanUsers. All classes are plain field holders,
 * and BodyEntity.toString only builds debug text that pulls in each GoodsEntity through
 * List.toString.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SubjectsInfo {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;


    public List<BodyEntity> body;

    /**
     * Static nested, so it needs no SubjectsInfo instance, whereas its drActcle field has the
     * inner, non-static type DrActcle.
     */
    public static class BodyEntity {

        public String zanNum;
        public String remark;
        public String img;
        public String collection;
        public String shareCount;
        public String readNum;
        public String type1;
        public String user_img;
        public String hfNum;
        public String userId;
        public String title;
        public String type3;
        public String thumUrl;
        public String userName;
        public String type2;
        public String follow;
        public String meteDatas;
        public String publishTime;
        public String videoUrl;
        public String zanStatus;
        public String dashang;
        public String scNum;
        public String dsnum;
        public String context;
        public String artcleId;
        /**
         * DrActcle is an inner class of SubjectsInfo, so code that builds one with new must write
         * outerInstance.new DrActcle().
         */
        public DrActcle drActcle;
        public List<ArtclesInfo> artcles;
        public List<GoodsEntity> goods;

        public BodyEntity findByArtcleId(int artleId) {
            return this;
        }

        @Override
        public String toString() {
            // Only part of the fields go into this text: remark, drActcle and artcles are left
            // out, and goods is printed through the list's own toString, so a null list shows as
            // null.
            return "BodyEntity{" +
                    "zanNum='" + zanNum + '\'' +
                    ", img='" + img + '\'' +
                    ", collection='" + collection + '\'' +
                    ", shareCount='" + shareCount + '\'' +
                    ", title='" + title + '\'' +
                    ", readNum='" + readNum + '\'' +
                    ", type1='" + type1 + '\'' +
                    ", user_img='" + user_img + '\'' +
                    ", hfNum='" + hfNum + '\'' +
                    ", userId='" + userId + '\'' +
                    ", type3='" + type3 + '\'' +
                    ", thumUrl='" + thumUrl + '\'' +
                    ", userName='" + userName + '\'' +
                    ", type2='" + type2 + '\'' +
                    ", follow='" + follow + '\'' +
                    ", meteDatas='" + meteDatas + '\'' +
                    ", publishTime='" + publishTime + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", zanStatus='" + zanStatus + '\'' +
                    ", dashang='" + dashang + '\'' +
                    ", scNum='" + scNum + '\'' +
                    ", dsnum='" + dsnum + '\'' +
                    ", context='" + context + '\'' +
                    ", artcleId='" + artcleId + '\'' +
                    ", goods=" + goods +
                    '}';
        }

        /**
         * Prices come in three forms: goodsPrice as text, and goodsCurrentPrice and goods_price as
         * doubles; an unset double reads 0.0, the same as a real zero price.
         */
        public static class GoodsEntity {

            public String goodsId;
            public String goodsMainPhoto;
            public String goodsPrice;
            public String goodsAddTime;
            public String buyType;
            public String goodsWeight;
            public String goodsSalenum;
            public double goodsCurrentPrice;
            public String goodsName;
            public String zy;
            public double goods_price;

            @Override
            public String toString() {
                // The double goodsCurrentPrice is printed inside quotes like the string fields,
                // for example goodsCurrentPrice='12.5'.
                return "GoodsEntity{" +
                        "goodsId='" + goodsId + '\'' +
                        ", goodsMainPhoto='" + goodsMainPhoto + '\'' +
                        ", goodsPrice='" + goodsPrice + '\'' +
                        ", goodsAddTime='" + goodsAddTime + '\'' +
                        ", goodsWeight='" + goodsWeight + '\'' +
                        ", goodsSalenum='" + goodsSalenum + '\'' +
                        ", goodsCurrentPrice='" + goodsCurrentPrice + '\'' +
                        ", goodsName='" + goodsName + '\'' +
                        '}';
            }


        }
      }

    /**
     * Unlike BodyEntity, it keeps ids and counters as long, so each reads 0 rather than null when
     * unset.
     */
    public class DrActcle {

        public long drArtcleId;
        public long zanNum;
        public long drId;
        public long zanStatus;
        public String author;
        public String author_img;
        public String content;
        public List<TjGoods> tjGoods;
        public List<MeteData> meteData;
        public List<ZanUsers> zanUsers;

    }
    public class TjGoods {

        public long gid;
        public String goodsMainPhoto;
    }

    public class MeteData {
        /**
         * mid : 1005
         * meteName : 学习
         */

        public long mid;
        public String meteName;
    }

    public class ZanUsers {

        public long zanUserId;
        public String user_img;
    }
}
