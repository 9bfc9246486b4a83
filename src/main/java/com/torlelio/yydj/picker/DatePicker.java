/*
 * A bottom popup with year, month and day wheels, configured through a fluent Builder that checks
 * the year range in build() and passes itself to the private constructor. The constructor builds
 * the button bar and the three NumberPickers, picks a start date (today or the parsed default,
 * clamped to the allowed years), and wires year and month changes to updateDays, which keeps the
 * day wheel valid for the chosen month. Confirm reports the wheel values to the listener and
 * dismisses; cancel only dismisses. Call show(activity) after build().
 */
package com.torlelio.yydj.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的年月日选择器：“确定”回调所选年、月(1-12)、日和 "yyyy-MM-dd" 文字
 */
public class DatePicker extends PopupWindow {

    /**
     * Receives the confirmed date, with a month of 1-12 and the same date as zero-padded text.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, String dateDesc);
    }

    /**
     * Every setter returns the builder so calls can be chained. Any option left unset keeps the
     * default given in its field.
     */
    public static class Builder {
        private final Context context;
        private final OnDateSelectedListener listener;
        private String confirmText = "确定", cancelText = "取消";
        private int buttonTextSize = 16, viewTextSize = 25;
        private int cancelColor = Color.parseColor("#999999"), confirmColor = Color.parseColor("#303F9F");
        /**
         * By default the years run from 1900 up to one year past the current year. For example, in
         * 2024 the range is 1900-2025.
         */
        private int minYear = 1900, maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        /**
         * When this is null, the picker opens on today's date.
         */
        private String defaultDate;

        public Builder(Context context, OnDateSelectedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder confirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder cancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder buttonTextSize(int size) {
            buttonTextSize = size;
            return this;
        }

        public Builder viewTextSize(int size) {
            viewTextSize = size;
            return this;
        }

        public Builder cancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder confirmColor(int color) {
            confirmColor = color;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /** 初始选中的日期，格式 yyyy-MM-dd */
        public Builder defaultDate(String date) {
            defaultDate = date;
            return this;
        }

        public DatePicker build() {
            // Fails early so that the year wheel never gets a lower bound above its upper bound.
            // An equal minimum and maximum is allowed and gives a single year.
            if (minYear > maxYear) throw new IllegalArgumentException("minYear > maxYear");
            return new DatePicker(this);
        }
    }

    /**
     * These are fields because updateDays and the confirm click read them after the constructor
     * has returned.
     */
    private final NumberPicker yearPicker, monthPicker, dayPicker;

    private DatePicker(final Builder b) {
        super(b.context);
        Context context = b.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, b.cancelText, b.cancelColor, b.buttonTextSize);
        TextView confirm = button(context, b.confirmText, b.confirmColor, b.buttonTextSize);
        bar.addView(cancel);
        // The zero-width spacer with weight 1 pushes cancel to the left edge and confirm to the
        // right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout pickers = new LinearLayout(context);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // Blocking descendant focus stops the wheel's inner text field from taking focus, so
            // the wheels can only be scrolled and not typed into.
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Width 0 with weight 1 gives each of the three wheels an equal third of the row.
            pickers.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(pickers);

        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so 1 is added to keep every month in this class in the
        // range 1-12.
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1, day = c.get(Calendar.DAY_OF_MONTH);
        if (b.defaultDate != null) {
            String[] parts = b.defaultDate.split("-");
            // Only a value with exactly three dash-separated parts is used; anything else keeps
            // today's date.
            if (parts.length == 3) {
                try {
                    year = Integer.parseInt(parts[0].trim());
                    month = Integer.parseInt(parts[1].trim());
                    day = Integer.parseInt(parts[2].trim());
                } catch (NumberFormatException e) {
                    // A parse failure stops at the failing part, so parts that were already parsed
                    // are kept. For example, "2020-x-05" gives the year 2020 with today's month
                    // and day.
                    e.printStackTrace();
                }
            }
        }
        yearPicker.setMinValue(b.minYear);
        yearPicker.setMaxValue(b.maxYear);
        // The starting year is clamped into the allowed range. For example, a default of 1850 with
        // minYear 1900 starts at 1900.
        yearPicker.setValue(Math.max(b.minYear, Math.min(b.maxYear, year)));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);
        // This must run after the year and month are set and before the day is set, because the
        // day's upper bound depends on both of them.
        updateDays();
        // A day past the end of the month is pulled back. For example, "2023-02-30" opens on 28
        // February.
        dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
        // Only year and month changes can change the month's length, so the day wheel gets no
        // listener.
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y = yearPicker.getValue(), m = monthPicker.getValue(), d = dayPicker.getValue();
                if (b.listener != null) {
                    // Locale.CHINA keeps the digits ASCII. For example, 2024, 3 and 5 become
                    // "2024-03-05".
                    b.listener.onDateSelected(y, m, d, String.format(Locale.CHINA, "%d-%02d-%02d", y, m, d));
                }
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because on older Android versions a PopupWindow without one
        // does not react to outside touches.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static TextView button(Context context, String text, int color, int size) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(size);
        // Converts 12 dp to pixels. For example, a density of 2.0 gives 24 px of padding on every
        // side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Recomputes the day range for the selected year and month and keeps the current day when it
     * still fits.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Day 1 is used so that the date is always valid in every month. The month is converted
        // back to 0-based for Calendar.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cur = dayPicker.getValue();
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(max);
        // The day is clamped into 1..max. For example, going from 31 March to April gives 30, and
        // leap-year February keeps up to 29.
        dayPicker.setValue(Math.max(1, Math.min(cur, max)));
    }

    public void show(Activity activity) {
        // The popup is anchored to the window's root view, so it appears at the bottom of the
        // screen whatever view is focused.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
