/*
 * Shows an "评价" AlertDialog with a comment field above a checkbox list of the given items. Toggles
 * are tracked in a set built fresh for each show call. Only the confirm button reports back,
 * passing the trimmed comment and the checked indexes; cancel reports nothing.
 */
package com.torlelio.yydj.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 多选标签并写一句评价，确定后把评价与选中的位置交给 MultiChoiceListener
 */
public class MultiChoiceDialog {

    /** 选完的回调 */
    public static abstract class MultiChoiceListener {
        /**
         * positions are zero-based indexes into the items list passed to the constructor.
         */
        public abstract void onSelected(String text, Set<Integer> positions);
    }

    private final Context context;
    private final List<String> items;

    public MultiChoiceDialog(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void show(final MultiChoiceListener listener) {
        // TreeSet keeps indexes in ascending order whatever order they were ticked in; ticking 3
        // and then 0 reports [0, 3].
        final Set<Integer> chosen = new TreeSet<Integer>();
        final EditText commentEdit = new EditText(context);
        commentEdit.setHint("说点什么吧");
        new AlertDialog.Builder(context)
                .setTitle("评价")
                .setView(commentEdit)
                .setMultiChoiceItems(items.toArray(new String[0]), null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Unticking removes the index, so the set always mirrors the boxes
                        // currently ticked.
                        if (isChecked) {
                            chosen.add(which);
                        } else {
                            chosen.remove(which);
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = commentEdit.getText().toString().trim();
                        // The listener gets the live set itself, not a copy.
                        listener.onSelected(text, chosen);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
