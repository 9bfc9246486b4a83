/*
 * Carries one int, mapSize, set at construction and changeable later through its setter.
 */
package com.torlelio.yydj.info;

public class TestEvent {

    public TestEvent(int mapSize) {
        this.mapSize = mapSize;
    }

    public void setMapSize(int mapSize) {
        this.mapSize = mapSize;
    }
    public int getMapSize() {
        return mapSize;
    }
    private int mapSize;

}
