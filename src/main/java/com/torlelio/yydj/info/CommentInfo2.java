/*
 * Models a reply whose body list holds CommentBody records, each an article-like item with
 * counters, media URLs, nested niceComment entries and a goods list typed by
 * SubjectDetailInfo4.Goods. Every type here implements Serializable, but Java serialization
 * succeeds only if every object reachable from the instance is serializable. Because the nested
 * classes are inner, that includes the enclosing CommentInfo2 each one holds.
 */
package com.torlelio.yydj.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo2 implements Serializable{
    /**
     * Each CommentBody is an inner instance, so serializing the list also writes the CommentInfo2
     * that encloses each entry.
     */
    public ArrayList<CommentBody>body;
    public String status;
    public String msg;
    public class CommentBody implements Serializable{
        public String remark;
        public int collection;
        public String thumUrl;
        public String type1;
        public String type2;
        public String type3;
        public String userName;
        public String context;
        public long artcleId;
        public int dashang;//打赏数量
        public int dsnum;//打赏
        public long userId;
        public String img;
        public int follow;
        public long hfNum;
        public long readNum;
        public long zanNum;
        public int zanStatus;
        /**
         * Its entries are NiceComment objects, which in turn hold PicDesc, SendUser and ReplyUser,
         * all of which must stay Serializable for a CommentBody to serialize.
         */
        public ArrayList<NiceComment>niceComment;
        public String mName;
        public String meteDatas;
        public String publishTime;
        public String title;
        public String user_img;
        public int scNum;
        public String videoUrl;
        public String videoUrl2;
        public String thumUrl2;
        public String zy;
        public int favouriteNum;
        public int favouriteState;
        public int shareCount;//分享数量
        /**
         * Serializing a CommentBody also serializes these elements, so SubjectDetailInfo4.Goods
         * has to be Serializable as well.
         */
        public List<SubjectDetailInfo4.Goods> goods;
    }
        /**
         * One entry of CommentBody.niceComment, carrying picture descriptions, sender, reply
         * target, an int id, a type and like state.
         */
        public class NiceComment implements Serializable{
        public ArrayList<PicDesc> picDesc;
        public SendUser sendUser;
        public ReplyUser replyUser;
        public int cid;
        public int type;
        public int zanNum;
        public int zanStatus;
        public String time;
        public String content;
    }
        public class PicDesc implements Serializable{
        public String comtent;
        public String accessory;
    }
        public class SendUser implements Serializable{
        public long uid;
        public String userName;
        public String userImg;
    }
        public class ReplyUser implements Serializable{
        public long uid;
        public String userName;
        public String userImg;
    }
        public class GoodsInfo implements Serializable{
        public double goodsCurrentPrice;
        public int goodsId;
        public String goodsMainPhoto;
        public String goodsName;
        public int goodsSalenum;
        public String goodsAddTime;
        public double goodsWeight;
        public double goodsPrice;
    }
}
