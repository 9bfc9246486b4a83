/*
 * Read-only article record with getters for its private fields; author_info, artcle_from, hot,
 * shareNum and column are public fields with no getters.
 */
package com.torlelio.yydj.info.article.list;

/**
 * 一篇文章
 */
public class Obj {

    /**
     * Numeric fields are boxed Integer, so each stays null when no value was assigned. Unboxing a
     * null, as in int n = getReadNum(), throws NullPointerException, so check for null before use.
     */
    private Integer artcleId;
    private Integer cid;
    private String title;
    private String img;
    private String zy;
    private String userName;
    private String time;
    private String pushTime;
    /**
     * meteDatas is kept as a raw string; nothing here parses it.
     */
    private String meteDatas;
    private Integer readNum;
    private Integer hfNum;
    private Integer zanNum;
    private Integer videoExist;
    public String author_info;
    public String artcle_from;
    public String hot;
    public Integer shareNum;
    public String column;

    public Integer getArtcleId() {
        return artcleId;
    }

    public Integer getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getZy() {
        return zy;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getMeteDatas() {
        return meteDatas;
    }

    public Integer getReadNum() {
        return readNum;
    }

    public Integer getHfNum() {
        return hfNum;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    public Integer getVideoExist() {
        return videoExist;
    }
}
