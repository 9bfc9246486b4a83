/*
 * Wraps a list of product reviews; the list starts empty, so the getter returns non-null unless
 * the setter is given null.
 */
package com.torlelio.yydj.info.goodscomment;

import java.util.ArrayList;
import java.util.List;

public class Body {

    private List<GoodsEvaluatesMap> goodsEvaluatesMap = new ArrayList<GoodsEvaluatesMap>();

    /**
     * 
     * @return
     *     The goodsEvaluatesMap
     */
    public List<GoodsEvaluatesMap> getGoodsEvaluatesMap() {
        return goodsEvaluatesMap;
    }

    /**
     * 
     * @param goodsEvaluatesMap
     *     The goodsEvaluatesMap
     */
    public void setGoodsEvaluatesMap(List<GoodsEvaluatesMap> goodsEvaluatesMap) {
        // Keeps the given list by reference without copying.
        this.goodsEvaluatesMap = goodsEvaluatesMap;
    }

}
