/*
 * Shows a popup with three linked pickers for province, city and district, built from bundled area
 * data. Changing the province refills the city picker, which in turn refills the district picker,
 * and each refill returns its picker to the first entry. OK writes the chosen names into the
 * district text view and then calls itemsOnClick. Cancel only calls itemsOnClick.
 */
package com.torlelio.yydj.widgets.Date;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlelio.yydj.info.QuInfo;
import com.torlelio.yydj.info.ShengInfo;
import com.torlelio.yydj.info.ShiInfo;
import com.torlelio.yydj.utils.ReadingText;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择弹窗：数据取自 assets/json.json，“确定”把“省 市 区”写进地区框，再回调 itemsOnClick
 */
public class SelectPicPopupWindow extends PopupWindow {

    private final NumberPicker shengPicker, shiPicker, quPicker;
    /**
     * Starts empty, so a missing asset or a null parse result leaves every picker empty.
     */
    private List<ShengInfo> shengList = new ArrayList<ShengInfo>();

    public SelectPicPopupWindow(Activity context, final TextView district, TextView postcode,
                                final View.OnClickListener itemsOnClick) {
        super(context);
        String json = ReadingText.getFromAssets("json.json", context);
        List<ShengInfo> parsed = json == null ? null : new Gson().<List<ShengInfo>>fromJson(json,
                new TypeToken<ArrayList<ShengInfo>>() {
                }.getType());
        if (parsed != null) shengList = parsed;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = makeButton(context, "取消");
        TextView ok = makeButton(context, "确定");
        View space = new View(context);
        bar.addView(cancel);
        // The zero-width weighted spacer pushes cancel and OK to opposite ends of the bar.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout pickers = new LinearLayout(context);
        shengPicker = new NumberPicker(context);
        shiPicker = new NumberPicker(context);
        quPicker = new NumberPicker(context);
        for (NumberPicker p : new NumberPicker[]{shengPicker, shiPicker, quPicker}) {
            // Blocking descendant focus keeps the pickers' text field from taking focus, so values
            // are chosen by scrolling only.
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(pickers);

        List<String> names = new ArrayList<String>();
        for (ShengInfo s : shengList) names.add(s.areaName);
        setValues(shengPicker, names);
        // The city and district pickers are filled only after the province values are set, since
        // they read the province picker's current value.
        fillShi();
        shengPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillShi();
            }
        });
        shiPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillQu();
            }
        });
        cancel.setOnClickListener(itemsOnClick);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = selected();
                // An empty selection leaves the existing text alone. itemsOnClick runs either way,
                // so the caller can close the popup.
                if (text.length() > 0) district.setText(text);
                itemsOnClick.onClick(v);
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private static TextView makeButton(Activity context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#4ebb7f"));
        // 12dp is converted to pixels through the screen density, so it becomes 36 pixels at
        // density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static void setValues(NumberPicker picker, List<String> values) {
        // Clearing the old names first keeps the new range from being matched against an array of
        // another length, for example when 3 cities give way to 10.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still leaves a range of 0 to 0, with no names set.
        picker.setMaxValue(Math.max(0, values.size() - 1));
        if (values.size() > 0) picker.setDisplayedValues(values.toArray(new String[values.size()]));
        picker.setValue(0);
    }

    private List<ShiInfo> currentShi() {
        // Returns a fresh empty list when there are no provinces or the chosen one has no cities.
        // Callers can then loop and test isEmpty without null checks.
        if (shengList.isEmpty() || shengList.get(shengPicker.getValue()).childs == null) return new ArrayList<ShiInfo>();
        return shengList.get(shengPicker.getValue()).childs;
    }

    private List<QuInfo> currentQu() {
        List<ShiInfo> shi = currentShi();
        if (shi.isEmpty() || shi.get(shiPicker.getValue()).childs == null) return new ArrayList<QuInfo>();
        return shi.get(shiPicker.getValue()).childs;
    }

    private void fillShi() {
        List<String> names = new ArrayList<String>();
        for (ShiInfo s : currentShi()) names.add(s.areaName);
        setValues(shiPicker, names);
        // Refilling cities always refills districts too, so the districts shown always belong to
        // the current city.
        fillQu();
    }

    private void fillQu() {
        List<String> names = new ArrayList<String>();
        for (QuInfo q : currentQu()) names.add(q.areaName);
        setValues(quPicker, names);
    }

    /** 形如“省 市 区”，没有区时为“省 市” */
    private String selected() {
        if (shengList.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(shengList.get(shengPicker.getValue()).areaName);
        List<ShiInfo> shi = currentShi();
        if (!shi.isEmpty()) sb.append(" ").append(shi.get(shiPicker.getValue()).areaName);
        List<QuInfo> qu = currentQu();
        if (!qu.isEmpty()) sb.append(" ").append(qu.get(quPicker.getValue()).areaName);
        return sb.toString();
    }
}
