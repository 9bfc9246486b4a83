/*
 * Read-only spec group: guige names the group and option lists its choices, each an int
 * goodsSpecsId with a string goodsSpecsValue. The option list starts empty.
 */
package com.torlelio.yydj.info.commodity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种规格（guige）和它的可选值
 */
public class GoodsSpecssMapVal {

    private String guige;
    private List<Option> option = new ArrayList<Option>();

    public String getGuige() {
        return guige;
    }

    public List<Option> getOption() {
        return option;
    }

    public static class Option {
        private int goodsSpecsId;
        private String goodsSpecsValue;

        public int getGoodsSpecsId() {
            return goodsSpecsId;
        }

        public String getGoodsSpecsValue() {
            return goodsSpecsValue;
        }
    }
}
