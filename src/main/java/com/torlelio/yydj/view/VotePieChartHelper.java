/*
 * Keeps three vote counts and redraws a pie chart, one slice per count, whenever showChart sets
 * them or a mark method adds one. showChart must come first: before it, marks only change the
 * counts, which showChart then overwrites.
 */
package com.torlelio.yydj.view;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 投票饼图：赞成、反对、弃权三块；投票成功后对应票数加一并重画
 */
public class VotePieChartHelper {

    private PieChartView chartView;
    private int agree, disagree, pass;

    public void showChart(PieChartView chartView, int agree, int disagree, int pass) {
        this.chartView = chartView;
        this.agree = agree;
        this.disagree = disagree;
        this.pass = pass;
        draw();
    }

    public void markAgree() {
        agree++;
        draw();
    }

    public void markDisagree() {
        disagree++;
        draw();
    }

    public void markPass() {
        pass++;
        draw();
    }

    private void draw() {
        // Nothing is drawn until showChart has supplied a view.
        if (chartView == null) return;
        List<SliceValue> values = new ArrayList<>();
        values.add(new SliceValue(agree, Color.parseColor("#4ebb7f")).setLabel("赞成 " + agree));
        values.add(new SliceValue(disagree, Color.parseColor("#f26d5b")).setLabel("反对 " + disagree));
        values.add(new SliceValue(pass, Color.parseColor("#bbbbbb")).setLabel("弃权 " + pass));
        PieChartData data = new PieChartData(values);
        // Labels are shown only when at least one vote exists.
        data.setHasLabels(agree + disagree + pass > 0);
        chartView.setPieChartData(data);
    }
}
