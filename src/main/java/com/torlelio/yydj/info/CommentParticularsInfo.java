package com.torlelio.yydj.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment detail with nested replies. Every type is Serializable.
 */
public class CommentParticularsInfo implements Serializable {

	public String status;
	public String msg;
	public ArrayList<Body> body;
	public String iOS_VERSION;
	public String aNDROID_VERSION;
/**
 * One top-level comment. Its replies are in commentSon.
 */
public class Body implements Serializable{
	public String  content;
	public String  time;
	public long  zanNum;
	public long  cid;
	public long  artcleId;
	public long  zanStatus;
	public SendUser sendUser;
	public ReplyUser replyUser;
	public ArrayList<CommentSon>commentSon;
	public ArrayList<PicDesc>picDesc;
}
/**
 * A reply under a comment, with the same user objects as its parent.
 */
public class CommentSon implements Serializable{
	public long csId;
	public String  content;
	public String  time;
	public ArrayList<PicDesc> picDesc;
	public SendUser sendUser;
	public ReplyUser replyUser;

}
/**
 * Serializable, like its siblings, so a Body or CommentSon that holds PicDesc
 * entries can be serialized.
 */
public class PicDesc implements Serializable{
	public String  accessory;
	public String  comtent;
}
	public class SendUser implements Serializable{
		public String userName;
		public String userImg;
		public long  uid;
	}
	public class ReplyUser implements Serializable{
		public String userName;
		public String userImg;
		public long  uid;
	}

}
