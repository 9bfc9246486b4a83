/*
 * Plain value holder for one clicked blank: its order among the blanks, its character range in the
 * text, and any answer already stored.
 */
package com.torlelio.yydj.view;

import android.widget.TextView;

/**
 * 题目中被点中的一个填空：序号、在文字中的起止位置和已填的内容
 */
public class SelectionPopup {

    public interface OnSelectListener {
        void onSelect(TextView view, int index, SelectionPopup popup);
    }

    public int index;
    public int start;
    /**
     * Exclusive end offset; start is inclusive, as taken from the regex match.
     */
    public int end;
    /** 该空已填的内容，没填过为 null */
    public String selectedText;

    public SelectionPopup(int index, int start, int end, String selectedText) {
        this.index = index;
        this.start = start;
        this.end = end;
        this.selectedText = selectedText;
    }
}
