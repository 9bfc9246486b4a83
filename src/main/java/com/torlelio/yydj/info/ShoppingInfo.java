/*
 * Holds a list of BodyEntity entries, each with a search word and a list of MetesEntity items
 * giving image size, image link, name and id. The outer class and MetesEntity both supply toString
 * for printing.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ShoppingInfo {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public String ANDROID_VERSION;

    public List<BodyEntity> body;

    /**
     * body goes through List.toString, which calls BodyEntity.toString; BodyEntity declares none,
     * so its entries print as class name plus hash rather than field values.
     */
    @Override
    public String toString() {
        return "ShoppingInfo{" +
                "status='" + status + '\'' +
                ", ANDROID_VERSION_CODE='" + ANDROID_VERSION_CODE + '\'' +
                ", ANDROID_VERSION='" + ANDROID_VERSION + '\'' +
                ", msg='" + msg + '\'' +
                ", body=" + body +
                '}';
    }

    public static class BodyEntity {
        public String searchWord;

        public List<MetesEntity> metes;

        public static class MetesEntity {
            /**
             * Width and height are ints, so a ratio needs a cast, e.g. heigth 300 / width 400
             * gives 0 in int math but 0.75 once cast to double.
             */
            public int heigth;
            public int width;
            public String img;
            public String mName;
            public int mid;

            @Override
            public String toString() {
                return "MetesEntity{" +
                        "heigth=" + heigth +
                        ", width=" + width +
                        ", img='" + img + '\'' +
                        ", mName='" + mName + '\'' +
                        ", mid=" + mid +
                        '}';
            }
        }
    }
}
