/*
 * Plain holder of an article id, type and title.
 */
package com.torlelio.yydj.info;

public class ArtclesInfo {
    public int aid;
    public String type;
    public String title;

    /**
     * Produces, for example, ArtclesInfo{aid=7, type='news', title='Hi'}, with type and title
     * quoted.
     */
    @Override
    public String toString() {
        return "ArtclesInfo{" +
                "aid=" + aid +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
