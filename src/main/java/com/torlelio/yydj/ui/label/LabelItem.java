/*
 * Holds one label name, which LabelAdapter shows as the cell text.
 */
package com.torlelio.yydj.ui.label;

/**
 * 选择指标页的一个指标
 */
public class LabelItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
