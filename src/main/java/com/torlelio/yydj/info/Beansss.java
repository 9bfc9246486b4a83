/*
 * Holds a single list of strings and nothing else.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class Beansss {
    public List<String> stringList;
}
