/*
 * Builds a rating dialog in code: for each name in ITEMS a label and a five-star bar, then a text
 * box and a submit button. The constructor creates the views once. show() attaches the submit
 * handler and opens the dialog. A tap dismisses it and passes the four whole-star ratings and the
 * trimmed text to the listener.
 */
package com.torlelio.yydj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 课堂评价：内容、讲师态度、助教帮助、视频流畅四项打星，加一段文字
 */
public class CommentDialog2 {

    public interface OnCommentListener {
        void onComment(int star1, int star2, int star3, int star4, String content);
    }

    /**
     * This order sets the order of the bars and of star1 to star4 in the callback.
     */
    private static final String[] ITEMS = {"课程内容", "讲师态度", "助教帮助", "视频流畅"};

    private final Dialog dialog;
    /**
     * bars[i] is the bar for ITEMS[i].
     */
    private final RatingBar[] bars = new RatingBar[ITEMS.length];
    private final EditText contentEdit;
    private final Button submitButton;

    public CommentDialog2(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView label = new TextView(context);
            label.setText(ITEMS[i]);
            layout.addView(label);
            bars[i] = new RatingBar(context);
            bars[i].setNumStars(5);
            // A step of 1 keeps ratings on whole stars, so the int cast loses nothing; values run
            // from 0 to 5.
            bars[i].setStepSize(1);
            layout.addView(bars[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        contentEdit = new EditText(context);
        contentEdit.setHint("说说你的感受");
        layout.addView(contentEdit);
        submitButton = new Button(context);
        submitButton.setText("提交");
        layout.addView(submitButton);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
    }

    public void show(final OnCommentListener listener) {
        // Each show() replaces the previous click handler, so only the latest listener is called.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. Ratings and text stay in the
                // views, so showing the same instance again keeps them.
                dialog.dismiss();
                // Indexes 0 to 3 match the four entries of ITEMS.
                listener.onComment((int) bars[0].getRating(), (int) bars[1].getRating(), (int) bars[2].getRating(),
                        (int) bars[3].getRating(), contentEdit.getText().toString().trim());
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
