/*
 * Shows the values of one specification group as check boxes on the goods detail screen; wave is
 * that group's index. At most one value in the group stays selected. The first row is selected
 * automatically when nothing is chosen yet. A new check records that value's id in the static
 * specID map under wave, redraws the list and calls setKC. setKC joins the ids chosen across all
 * groups into a key, looks up the matching SpecificationInfo, and writes its price, stock and the
 * confirm button state into GoodsDetailActivity.
 */
package com.torlelio.yydj.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.commodity.SpecificationInfo;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 选择规格的ListView的adapter
 */
public class NormsAdapter extends BaseAdapter {
    /**
     * Maps each group index to its chosen value id. It is static, so the selections from every
     * group's adapter meet here and setKC can combine them. Nothing in this class removes entries.
     */
    public static TreeMap<Integer, Integer> specID = new TreeMap<Integer, Integer>();
    /**
     * This class never assigns it. When it equals a row's position, getView checks that row after
     * attaching the listener, so an unchecked row fires the listener and becomes the selection.
     */
    public static int temp = -1;
    private LayoutInflater mInflater;
    private GoodsDetailActivity context;
    /**
     * Label of the selected value, empty until row 0 is auto-selected. The row matching it is
     * checked and made non-clickable, so tapping it again cannot clear the selection.
     */
    private String selectedLabel;
    TreeMap<Integer, Boolean> isSelect = new TreeMap<Integer, Boolean>();// 存放选中的规格
    ArrayList<String> labels = new ArrayList<String>();// 规格的种类的名称
    /**
     * The constructor's map reversed, from value name to id, used to turn a checked label into the
     * id stored in specID. If two ids share a name, the one later in key order wins, while labels
     * lists the name twice.
     */
    private TreeMap<String, Integer> mySpecVal = new TreeMap<String, Integer>();// 所有规格的名称和ID
    List<SpecificationInfo> specInfos;
    /**
     * Fallback stock written to the activity before matching. It stays in place when no
     * SpecificationInfo matches the key.
     */
    int kc;
    int wave;

    public NormsAdapter(
            GoodsDetailActivity context,
            TreeMap<Integer, String> selectedSpecVal,
            int wave, List<SpecificationInfo> list, int kc) {
        this.specInfos = list;
        this.kc = kc;
        this.wave = wave;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // A TreeMap iterates keys in ascending order, so rows appear sorted by value id, not by
        // name.
        Iterator<Integer> it = selectedSpecVal.keySet().iterator();
        while (it.hasNext()) {
            Integer key = it.next();
            String val = selectedSpecVal.get(key);
            mySpecVal.put(val, key);
            labels.add(val);
        }
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public String getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String label = labels.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.norms_item, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // The listener is cleared before the setChecked calls, so binding a recycled row does not
        // fire the previous row's listener and change the selection.
        viewHolder.tv_label.setOnCheckedChangeListener(null);
        viewHolder.tv_label.setText(label);
        // Runs only while nothing is selected, on the bind of row 0. That value becomes the
        // selection, its id goes into specID, and price and stock are refreshed.
        if (position == 0 && TextUtils.isEmpty(selectedLabel)) {// 默认
            viewHolder.tv_label.setChecked(true);
            /******************* 默认自动选中这个规格以及这个ID *************************/
            selectedLabel = label;
            specID.put(wave, mySpecVal.get(label));
            setKC(wave);
        }
        if (label.equals(selectedLabel)) {
            viewHolder.tv_label.setChecked(true);
            viewHolder.tv_label.setClickable(false);
        } else {
            viewHolder.tv_label.setChecked(false);
            viewHolder.tv_label.setClickable(true);
        }
        viewHolder.tv_label
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        isSelect.put(position, isChecked);
                        if (buttonView.isChecked()) {
                            // The body runs once for each other row, each time with this row's
                            // label, so the resulting selection and specID entry match a single
                            // pass. A single-row list never enters the body, but its only row is
                            // already selected and not clickable.
                            for (int i = 0; i < labels.size(); i++) {
                                if (i != position) {
                                    isSelect.put(i, false);
                                    /******************* ID记录以及刷新 *************************/
                                    notifyDataSetChanged(label);

                                    LogUtils.e(wave + "种规格的", label);
                                    LogUtils.e("ID", mySpecVal.get(label)
                                            + "");
                                    specID.put(wave, mySpecVal.get(label));// 记录每种规格的ID

                                    /******************* 更换库存和商品价格的操作 *************************/
                                    setKC(wave);
                                }
                            }

                        }
                    }
                });
        // Checked last, with the listener already attached, so a forced check goes through the
        // same selection path as a tap.
        if (temp == position) {
            viewHolder.tv_label.setChecked(true);
        }
        return convertView;
    }

    /**
     * The label is stored before the redraw is requested, so getView already sees the new
     * selection when it rebinds.
     */
    public void notifyDataSetChanged(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        notifyDataSetChanged();
    }

    private void setKC(int wave) {
        // Builds the lookup key from every group's chosen id, sorted in descending order, each
        // followed by an underscore. For example, {0:12, 1:7} gives "12_7_". SpecificationInfo ids
        // must use that same form to match.
        Iterator<Integer> it = specID.keySet().iterator();
        String specIdKey = "";
        ArrayList<Integer> chosenIds = new ArrayList<Integer>();
        while (it.hasNext()) {
            chosenIds.add(0, specID.get(it.next()));
        }
        Collections.sort(chosenIds);
        Collections.reverse(chosenIds);
        for (int i = 0; i < chosenIds.size(); i++) {
            specIdKey += chosenIds.get(i) + "_";
        }
        LogUtils.e("specIdKey拼的规格是", specIdKey);
        // Resets stock to the default first, so an unmatched key leaves the default and not a
        // previous combination's stock.
        context.kcCount = kc;
        for (int i = 0; i < specInfos.size(); i++) {
            SpecificationInfo specificationInfo = specInfos.get(i);
            // Every entry is compared. If several share the key, the last one's values are what
            // remain on screen.
            if (specificationInfo.getId().equals(specIdKey)) {
                context.mSpecPrice.setText(MoneyUtil
                        .formatPriceByString(specificationInfo.getPrice()));
                String count = specificationInfo.getCount();
                // A non-numeric count makes parseInt throw. Zero or a negative count shows 库存0个.
                if (Integer.parseInt(count) <= 0) {
                    context.mSpecInventory.setText("(库存0个)");

                } else {
                    String specInventory = "(库存" + count + "个" + ")";
                    context.mSpecInventory.setText(specInventory);
                }
                // The int cast drops any fraction the price has.
                context.goodsSpecPrice = (int) specificationInfo.getPrice();
                context.kcCount = Integer.parseInt(count);
                // Confirm is shown in the main colour and takes clicks only when stock is positive
                // and the chosen quantity fits it. Otherwise it turns grey and is made
                // non-clickable.
                if (context.kcCount > 0 && (context.goodsNum <= context.kcCount)) {
                    context.mConfirm.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                    context.mConfirm.setEnabled(true);
                    context.mConfirm.setClickable(true);
                } else {
                    context.mConfirm.setBackgroundColor(Color.GRAY);
                    context.mConfirm.setEnabled(true);
                    context.mConfirm.setClickable(false);
                }

            }
        }


    }

    public static class ViewHolder {
        CheckBox tv_label;

        /**
         * 视图的布局
         *
         * @param convertView
         */
        private ViewHolder(View convertView) {
            // The only view per row is the check box that carries the value's label.
            tv_label = (CheckBox) convertView.findViewById(R.id.label);
        }

        /**
         * 获取指定的ViewHolder.设置getTag() holder局部的.
         *
         * @param convertView
         * @return
         */
        public static ViewHolder getViewHolder(View convertView) {
            // Builds the holder only for an untagged row and caches it with setTag.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
