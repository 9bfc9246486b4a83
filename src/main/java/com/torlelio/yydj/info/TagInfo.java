/*
 * Plain data for one image tag: text in bname, a Left or Right facing and four margins;
 * Type.size() counts the Type constants, four.
 */
package com.torlelio.yydj.info;

/**
 * 图片上的一个标签：文字、朝向和相对图片的边距
 */
public class TagInfo {

    public String bname;
    public Direction direct;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;

    public enum Direction {
        Left, Right
    }

    public enum Type {
        Undefined, Exists, CustomPoint, OfficalPoint;

        public static int size() {
            return values().length;
        }
    }
}
