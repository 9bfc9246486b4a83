// Stands in for the PLDroid (Qiniu) video player, which cannot play here: the player options, kept by name.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> ints = new HashMap<>();

    public void setInteger(String name, int value) {
        ints.put(name, value);
    }

    public int getInteger(String name, int defaultValue) {
        Integer v = ints.get(name);
        return v == null ? defaultValue : v;
    }
}
