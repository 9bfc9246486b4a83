/*
 * Plain model holding uid, dayTime, step, calore and distance, all as strings.
 */
package com.torlelio.yydj.info;

public class BleDataInfo {

    public String uid;
    public String dayTime;
    public String step;
    public String calore;
    public String distance;
}
