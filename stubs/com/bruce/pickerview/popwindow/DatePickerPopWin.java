// Stands in for DatePickerPopWin (brucetoo pickview, not served by Maven Central): a pop-up at the bottom with year,
// month and day wheels; "confirm" reports the picked date (and as "yyyy-MM-dd"), "cancel" closes it.
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerPopWin extends PopupWindow {
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private final NumberPicker yearPicker, monthPicker, dayPicker;

    private DatePickerPopWin(final Builder b) {
        super(b.context);
        Context context = b.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context), confirm = new Button(context);
        cancel.setText(b.textCancel);
        cancel.setTextColor(b.colorCancel);
        cancel.setTextSize(b.btnTextSize);
        confirm.setText(b.textConfirm);
        confirm.setTextColor(b.colorConfirm);
        confirm.setTextSize(b.btnTextSize);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(context);
        yearPicker = wheel(context, wheels, b.minYear, b.maxYear);
        monthPicker = wheel(context, wheels, 1, 12);
        dayPicker = wheel(context, wheels, 1, 31);
        root.addView(wheels);
        int[] chosen = parse(b.dateChose);
        yearPicker.setValue(Math.max(b.minYear, Math.min(b.maxYear, chosen[0])));
        monthPicker.setValue(chosen[1]);
        fitDays();
        dayPicker.setValue(Math.min(chosen[2], dayPicker.getMaxValue()));
        NumberPicker.OnValueChangeListener refit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        yearPicker.setOnValueChangedListener(refit);
        monthPicker.setOnValueChangedListener(refit);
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
                if (b.listener != null) b.listener.onDatePickCompleted(y, m, d, String.format(Locale.US, "%d-%02d-%02d", y, m, d));
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, int min, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static int[] parse(String date) {
        Calendar now = Calendar.getInstance();
        int[] r = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        if (date != null) {
            String[] parts = date.split("-");
            try {
                for (int i = 0; i < 3 && i < parts.length; i++) r[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return r;
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "CONFIRM", textCancel = "CANCEL", dateChose;
        private int btnTextSize = 16, viewTextSize = 25, colorCancel = Color.GRAY, colorConfirm = Color.BLUE;
        private int minYear = 1900, maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String text) { textConfirm = text; return this; }

        public Builder textCancel(String text) { textCancel = text; return this; }

        public Builder btnTextSize(int size) { btnTextSize = size; return this; }

        /**
         * The wheel text size is stored here but never applied in this stub; in the library it
         * sets the size of the text on the wheels.
         */
        public Builder viewTextSize(int size) { viewTextSize = size; return this; }

        public Builder colorCancel(int color) { colorCancel = color; return this; }

        public Builder colorConfirm(int color) { colorConfirm = color; return this; }

        public Builder minYear(int year) { minYear = year; return this; }

        public Builder maxYear(int year) { maxYear = year; return this; }

        public Builder dateChose(String date) { dateChose = date; return this; }

        public DatePickerPopWin build() {
            if (minYear > maxYear) throw new IllegalArgumentException("minYear > maxYear");
            return new DatePickerPopWin(this);
        }
    }
}
