/*
 * Coupon entry holding accId and accPath plus a map of extra named properties that callers add one
 * at a time.
 */
package com.torlelio.yydj.info.coupon;

import java.util.HashMap;
import java.util.Map;

public class CouponAcc {

    private Integer accId;
    private String accPath;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The accId
     */
    public Integer getAccId() {
        return accId;
    }

    /**
     * 
     * @param accId
     *     The accId
     */
    public void setAccId(Integer accId) {
        this.accId = accId;
    }

    /**
     * 
     * @return
     *     The accPath
     */
    public String getAccPath() {
        return accPath;
    }

    /**
     * 
     * @param accPath
     *     The accPath
     */
    public void setAccPath(String accPath) {
        this.accPath = accPath;
    }

    /**
     * Returns the live map, not a copy, so edits by the caller change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * HashMap.put replaces any earlier value stored under the same name, so the last call for a
     * name wins.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
