/*
 * Parses the band's packets as hex strings. An "01" packet triggers a request for "09". A "09"
 * packet gives live totals, and on the first one for today it triggers a single request for "43".
 * Each "43 f0" segment packet is added through StepManager.addSlot into the running totals, the
 * hourly chart points and the detail records. All of this state lives in one singleton that keeps
 * the context from its first getInstance call, so that context must be an Activity for showChart.
 */
package com.torlelio.yydj.ble;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.torlelio.yydj.adapter.StepDetailAdapter;
import com.torlelio.yydj.bu.StepManager;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.view.CircleProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 手环步数数据（单例，ExerciseFragment2 用）：收下手环的 "09" 实时总数和 "43" 分段数据包（每段15分钟），
 * 累加当天总数、每小时的图表点和详情列表。
 */
public class StepDataManager {
    private static StepDataManager instance;
    private Context context;
    private CircleProgressBar progressBar;
    public LoadingDialog loadingDialog;
    public boolean useCachedData, hasStepData, todayMode = true, needRefresh, skipChart, todaySelected;
    /**
     * packetCount starts at 1 and grows with each segment, so only the first "43" packet of a run
     * resets hasStepData.
     */
    public int packetCount = 1, totalSteps, cachedSteps;
    public double totalCalorie, totalDistance; // 千卡，米
    public String cachedCalorie = "0", cachedDistance = "0";
    public List<StepInfo> stepRecords = new ArrayList<>();
    public List<Integer> chartLabels = new ArrayList<>(), chartValues = new ArrayList<>();
    public ChartHelper chartHelper = new ChartHelper();
    /**
     * Steps counted so far in the current hour; it is handed to addSlot and replaced by its
     * returned value, so it carries over between packets.
     */
    private int hourSteps;

    public static synchronized StepDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new StepDataManager();
            // Later calls ignore their context argument; only release lets a new one be stored.
            instance.context = context;
            instance.loadingDialog = new LoadingDialog(context);
            instance.loadingDialog.setCancelable(false);
        }
        return instance;
    }

    public void updateProgressBar(CircleProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) progressBar.setMaxProgress(10000.0f);
    }

    /** 解析一个数据包，返回当天的步数详情 */
    public List<StepInfo> parseData(String data, LineChart chart) {
        if (data == null || data.length() < 4) return stepRecords;
        String cmd = data.substring(0, 2);
        if ("01".equals(cmd)) { // 校准时间完成，开始实时计步
            BleController.getInstance().sendCommand("09", "0");
        } else if ("09".equals(cmd) && data.length() >= 26) {
            // Fields are hex: characters 2 to 8 give the step count, and 14 to 20 and 20 to 26
            // give values divided by 100. For example, "0003e8" is 1000 steps and "000064" becomes
            // 1.0, which is formatted as "1".
            cachedSteps = Integer.parseInt(data.substring(2, 8), 16);
            cachedCalorie = new DecimalFormat("#.##").format(Integer.parseInt(data.substring(14, 20), 16) / 100.0);
            cachedDistance = new DecimalFormat("#.#").format(Integer.parseInt(data.substring(20, 26), 16) / 100.0);
            SpUtils.putInt("STEPNUM", cachedSteps, context);
            // The segment request is sent only while useCachedData is still false, and
            // useCachedData is set just after. Live "09" updates for today therefore request "43"
            // only once; outside todayMode the flag is cleared, so the next todayMode packet asks
            // again.
            if (todayMode && !useCachedData) BleController.getInstance().sendCommand("43", "0"); // 再取今天的分段详情
            useCachedData = todayMode;
        } else if ("43".equals(cmd)) {
            if (packetCount == 1) hasStepData = false;
            if ("f0".equals(data.substring(2, 4)) && data.length() >= 26) {
                // Each segment adds its steps, calorie and distance to the day's totals; r[3]
                // becomes the new hourly running count.
                double[] r = StepManager.addSlot(data, hourSteps, todayMode, stepRecords, chartLabels, chartValues);
                totalSteps += (int) r[0];
                totalCalorie += r[1];
                totalDistance += r[2];
                hourSteps = (int) r[3];
                packetCount++;
            } else if ("ff".equals(data.substring(2, 4))) { // 这天没有数据
                chartLabels.clear();
                chartValues.clear();
                stepRecords.clear();
                // A day with no data draws an empty chart at once and dismisses the loading
                // dialog; skipChart records that this was done.
                chartHelper.drawChart(context, chart, chartLabels, chartValues);
                skipChart = true;
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        }
        return stepRecords;
    }

    public void showStepInfo(TextView stepView, TextView distanceView, TextView calorieView, CircleProgressBar progressBar, int steps, String calorie, String distance) {
        stepView.setText(steps + "");
        // The formatted strings are parsed back into doubles, so "12" is shown as "12.0"; a string
        // that is not a number throws NumberFormatException.
        distanceView.setText(Double.valueOf(distance) + "公里");
        calorieView.setText(Double.valueOf(calorie) + "千卡");
        if (progressBar != null) {
            progressBar.setMaxProgress(10000.0f);
            progressBar.setFirstProgress(steps);
        }
        hasStepData = true;
    }

    public void showChart(LineChart chart, ListView listView, List<StepInfo> list) {
        chartHelper.drawChart(context, chart, chartLabels, chartValues);
        // Casts the stored context, so this fails unless the first getInstance call passed an
        // Activity.
        listView.setAdapter(new StepDetailAdapter((Activity) context, list));
    }

    public void release() {
        if (loadingDialog != null) loadingDialog.dismiss();
        progressBar = null;
        // Clearing the instance means the next getInstance builds a fresh manager with empty lists
        // and zero totals.
        instance = null;
    }

    public static class ChartHelper {
        public void drawChart(Context context, LineChart chart, List<Integer> hours, List<Integer> steps) {
            // Delegates drawing to StepManager.drawSteps, so both managers draw identical charts.
            StepManager.drawSteps(context, chart, hours, steps);
        }
    }
}
