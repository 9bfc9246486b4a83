/*
 * Read-only record mapping an id string to a double price and a stock count that is kept as a
 * String, not a number.
 */
package com.torlelio.yydj.info.commodity;

/**
 * goodsInventoryDetail 里的一项：规格id组合（如 "7_3_"）对应的价格和库存
 */
public class SpecificationInfo {

    private String id;
    private double price;
    private String count;

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }
}
