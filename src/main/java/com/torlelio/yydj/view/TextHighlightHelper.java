/*
 * Turns each run of two or more underscores in question text into a clickable, underlined span. A
 * click builds a SelectionPopup for that blank and passes it to the hosting context if the context
 * implements SelectionPopup.OnSelectListener. The page can then call getOptionRect for the blank's
 * box and placeEditText to lay an input over it, and can save typed text with restoreOption. bind
 * must run first, since it sets the spans and the text.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填空题：题目文字中的下划线（___）是空，高亮可点；点中后回调 SelectionPopup.OnSelectListener，
 * 由页面把输入框放到该空的位置；各输入框的答案按输入框 id 保存
 */
public class TextHighlightHelper {

    /**
     * A single underscore is ordinary text, not a blank.
     */
    private static final Pattern BLANK = Pattern.compile("_{2,}");

    /** 题目文字 */
    public String content = "";
    /** 当前输入框的 id */
    public int currentId = -1;
    private final Map<Integer, String> answers = new HashMap<>();

    public void bind(Context context, final TextView textView, String content) {
        this.content = content == null ? "" : content;
        final SelectionPopup.OnSelectListener listener =
                context instanceof SelectionPopup.OnSelectListener ? (SelectionPopup.OnSelectListener) context : null;
        SpannableString text = new SpannableString(this.content);
        Matcher m = BLANK.matcher(this.content);
        int index = 0;
        while (m.find()) {
            // Example: "I ___ to school __." yields blank 0 at [2, 5) and blank 1 at [16, 18);
            // each span captures its own copies of these values.
            final int i = index++, start = m.start(), end = m.end();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        // The stored answer is looked up with the blank index as the key, so it is
                        // found only when restoreOption saved one under that same number into this
                        // object's map.
                        listener.onSelect(textView, i, new SelectionPopup(i, start, end, answers.get(i)));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4ebb7f"));
                    ds.setUnderlineText(true);
                }
            }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without a link movement method, the ClickableSpan never receives clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 保存答案
     *
     * @param answers 保存到的表，为 null 时存入本对象
     * @param id      输入框 id
     */
    public void restoreOption(String answer, Map<Integer, String> answers, int id) {
        (answers == null ? this.answers : answers).put(id, answer);
    }

    /** 该空在 TextView 中的位置（相对 TextView） */
    public RectF getOptionRect(TextView view, SelectionPopup popup) {
        Layout layout = view.getLayout();
        // The layout exists only after measuring; before that, an empty rect is returned.
        if (layout == null) return new RectF();
        int line = layout.getLineForOffset(popup.start);
        float left = layout.getPrimaryHorizontal(popup.start) + view.getTotalPaddingLeft();
        // If the blank wraps onto the next line, the box stops at the right end of the blank's
        // first line.
        float right = layout.getLineForOffset(popup.end) == line
                ? layout.getPrimaryHorizontal(popup.end) + view.getTotalPaddingLeft()
                : layout.getLineRight(line) + view.getTotalPaddingLeft();
        float top = layout.getLineTop(line) + view.getTotalPaddingTop();
        float bottom = layout.getLineBottom(line) + view.getTotalPaddingTop();
        return new RectF(left, top, right, bottom);
    }

    /** 把输入框放到 rect 处（与 TextView 同一父布局） */
    public void placeEditText(TextView view, EditText edit, RectF rect) {
        // Offsets by the TextView's own position, which is why the input must share the TextView's
        // parent.
        edit.setX(view.getX() + rect.left);
        edit.setY(view.getY() + rect.top);
        edit.setMinWidth((int) rect.width());
        edit.setVisibility(View.VISIBLE);
        edit.requestFocus();
        // Places the cursor after any text already in the input.
        edit.setSelection(edit.getText().length());
    }
}
