/*
 * Models a paged comment reply. Each CommentReplyBody carries rows, pageSize, totalPage and an
 * objs list, and each Objs is one comment with a sender, a reply target, pictures, like state and
 * a commentSon list of child replies. Those child replies reuse SendUser, ReplyUser and PicDesc.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

/**
 * 评论以及回复的info
 */
public class  CommentReplyInfo {

    public String status;
    public String msg;
    public ArrayList<CommentReplyBody> body;

    public class CommentReplyBody{
        public long rows;
        public long pageSize;
        public long totalPage;
        public ArrayList<Objs> objs;
    }

    public class Objs{
        public long cid;
        public String time;
        public String content;
        public long zanNum;
        public int  zanStatus;
        public SendUser sendUser;
        public ReplyUser replyUser;
        public ArrayList<PicDesc> picDesc;
        public ArrayList<CommentSon> commentSon;
        public String type;
        /**
         * Returns a new, empty SendUser on every call. SendUser is inner to CommentReplyInfo, not
         * to Objs, so new SendUser() here takes the CommentReplyInfo that encloses this Objs as
         * its outer instance.
         */
        public SendUser getInstance() {
            return new SendUser();
        }
    }
    public class PicDesc{
        public String comtent;
        public String accessory;
    }

    /**
     * 评论的人的基本数据
     */
    public class SendUser{

        public long uid;
        public String userName;
        public String userImg;
    }

    public class ReplyUser {
        public long uid;
        public String userName;
        public String userImg;
    }

    public class CommentSon{
        public long csId;
        public String content;
        public ArrayList<PicDesc> picDesc;
        public SendUser sendUser;
        public ReplyUser replyUser;
    }


}
