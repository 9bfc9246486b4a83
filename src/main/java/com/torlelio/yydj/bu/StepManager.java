/*
 * The singleton parses band packets the same way StepDataManager does. "01" triggers a request for
 * "09". "09" updates the live totals and, on the first one for today, requests "43". Each "43 f0"
 * segment is summed through addSlot, and "43 ff" clears everything to an empty chart. Its static
 * helpers addSlot, le and drawSteps hold the segment decoding and chart drawing that
 * StepDataManager also uses.
 */
package com.torlelio.yydj.bu;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.StepDetailAdapter;
import com.torlelio.yydj.ble.BleController;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.view.CircleProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 手环步数数据（单例）：收下 BluetoothLeService 广播的数据包，
 * "09" 实时总数，"43" 每15分钟一段的步数/卡路里/距离（一天96段），累加当天总数、每小时的图表点和详情列表。
 */
public class StepManager {
    private static StepManager instance;
    private Context context;
    private CircleProgressBar progressBar;
    public LoadingDialog loadingDialog;
    public boolean hasCurrentData, dataShown, today = true, needRefresh, skipChart, cleared;
    /**
     * recordCount starts at 1 and counts segments, so only the first "43" packet of a run resets
     * dataShown.
     */
    public int recordCount = 1, totalSteps, currentSteps;
    public double totalCalories, totalDistance; // 千卡，米
    public String currentCalories = "0", currentDistance = "0";
    public List<StepInfo> stepInfos = new ArrayList<>();
    public List<Integer> chartXValues = new ArrayList<>(), chartYValues = new ArrayList<>();
    public ChartHelper chartHelper = new ChartHelper();
    /**
     * The running step count for the current hour; it must be replaced with addSlot's r[3] after
     * every segment, or hourly chart values lose steps.
     */
    private int hourSteps;

    public static synchronized StepManager getInstance(Context context) {
        if (instance == null) {
            instance = new StepManager();
            // The context from the first call is kept until release; showStepHistory casts it to
            // Activity.
            instance.context = context;
            instance.loadingDialog = new LoadingDialog(context);
            instance.loadingDialog.setCancelable(false);
        }
        return instance;
    }

    public void setProgressBar(CircleProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) progressBar.setMaxProgress(10000.0f);
    }

    /** 解析一个数据包，返回当天的步数详情 */
    public List<StepInfo> parseStepData(String data, LineChart chart) {
        if (data == null || data.length() < 4) return stepInfos;
        String cmd = data.substring(0, 2);
        if ("01".equals(cmd)) { // 校准时间完成，开始实时计步
            BleController.getInstance().sendCommand("09", "0");
        } else if ("09".equals(cmd) && data.length() >= 26) {
            // Reads the same hex layout as StepDataManager: the step count comes from characters 2
            // to 8, and calorie and distance are hex values divided by 100 and then formatted.
            currentSteps = Integer.parseInt(data.substring(2, 8), 16);
            currentCalories = new DecimalFormat("#.##").format(Integer.parseInt(data.substring(14, 20), 16) / 100.0);
            currentDistance = new DecimalFormat("#.#").format(Integer.parseInt(data.substring(20, 26), 16) / 100.0);
            SpUtils.putInt("STEPNUM", currentSteps, context);
            // Requests the segment data only on the first live packet while today is true;
            // hasCurrentData then follows today, so leaving today mode re-arms the request.
            if (today && !hasCurrentData) BleController.getInstance().sendCommand("43", "0"); // 再取今天的分段详情
            hasCurrentData = today;
        } else if ("43".equals(cmd)) {
            if (recordCount == 1) dataShown = false;
            if ("f0".equals(data.substring(2, 4)) && data.length() >= 26) {
                // Adds one 15-minute segment; the returned array supplies the deltas for the
                // totals and the new hourly count.
                double[] r = addSlot(data, hourSteps, today, stepInfos, chartXValues, chartYValues);
                totalSteps += (int) r[0];
                totalCalories += r[1];
                totalDistance += r[2];
                hourSteps = (int) r[3];
                recordCount++;
            } else if ("ff".equals(data.substring(2, 4))) { // 这天没有数据
                chartXValues.clear();
                chartYValues.clear();
                stepInfos.clear();
                // An empty day still redraws the chart, now with no points, and dismisses the
                // loading dialog so the screen does not wait for more segments.
                chartHelper.setChartData(context, chart, chartXValues, chartYValues);
                skipChart = true;
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        }
        return stepInfos;
    }

    public void showStepSummary(TextView stepView, TextView distanceView, TextView calorieView, CircleProgressBar progressBar, int steps, String calories, String distance) {
        stepView.setText(steps + "");
        // Parses the formatted strings back into doubles before adding the unit, so a non-numeric
        // value throws NumberFormatException.
        distanceView.setText(Double.valueOf(distance) + "公里");
        calorieView.setText(Double.valueOf(calories) + "千卡");
        if (progressBar != null) {
            progressBar.setMaxProgress(10000.0f);
            progressBar.setFirstProgress(steps);
        }
        dataShown = true;
    }

    public void showStepHistory(LineChart chart, ListView listView, List<StepInfo> list) {
        chartHelper.setChartData(context, chart, chartXValues, chartYValues);
        // Requires the stored context to be an Activity for StepDetailAdapter.
        listView.setAdapter(new StepDetailAdapter((Activity) context, list));
    }

    public void release() {
        if (loadingDialog != null) loadingDialog.dismiss();
        progressBar = null;
        instance = null;
    }

    /**
     * "43 f0" 分段包的一段（15分钟）：有步数时加进 records；每4段为1小时，把该小时步数加进图表点（今天只画到当前小时）。
     * 返回 {步数, 卡路里(千卡), 距离(米), 之后的本小时累计步数}。
     */
    public static double[] addSlot(String data, int hourSteps, boolean today, List<StepInfo> records, List<Integer> labels, List<Integer> values) {
        // The segment number is hex at characters 10 to 12; slot 5 covers minutes 75 to 90 of the
        // day.
        int slot = Integer.parseInt(data.substring(10, 12), 16);
        int steps = 0;
        double calorie = 0, distance = 0;
        // Only a "00" flag at characters 12 to 14 carries values; any other flag counts as zero
        // steps but still advances the hour below.
        if ("00".equals(data.substring(12, 14))) {
            steps = le(data.substring(18, 22));
            calorie = le(data.substring(14, 18)) / 100.0;
            distance = le(data.substring(22, 26)) * 10;
            // Segments with zero steps add nothing to records, so the detail list shows only
            // active periods.
            if (steps != 0) {
                StepInfo info = new StepInfo();
                info.start_time = slot * 15;
                info.end_time = slot * 15 + 15;
                info.stepNum = steps;
                info.kaluli = new DecimalFormat("#.##").format(calorie);
                info.stepDistance = new DecimalFormat("#.#").format(distance);
                records.add(info);
            }
        }
        hourSteps += steps;
        // The fourth segment of each hour (slots 3, 7, 11 and so on) closes that hour. Slot 7 adds
        // hour label 1 with the summed steps.
        if ((slot + 1) % 4 == 0) {
            // For today, hours after the current clock hour are not plotted. The count still
            // resets, so steps in skipped hours never reach the chart.
            if (!today || slot / 4 <= Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                labels.add(slot / 4);
                values.add(hourSteps);
            }
            hourSteps = 0;
        }
        // The caller must store the fourth element as its new hourSteps; the count is reset to 0
        // whenever an hour closes.
        return new double[]{steps, calorie, distance, hourSteps};
    }

    /** 两字节十六进制，低字节在前 */
    public static int le(String hex) {
        // Swaps the two bytes: "3412" becomes "1234", which is 4660. The input needs at least four
        // hex characters.
        return Integer.parseInt(hex.substring(2, 4) + hex.substring(0, 2), 16);
    }

    /** 按小时画步数折线：x 为 0..23 点，y 为该小时步数 */
    public static void drawSteps(Context context, LineChart chart, List<Integer> hours, List<Integer> steps) {
        if (chart == null) return;
        ArrayList<String> xVals = new ArrayList<>();
        // There are always 24 x labels, "0" to "23", so the axis stays the same however many hours
        // have points.
        for (int i = 0; i <= 23; i++) xVals.add(i + "");
        ArrayList<Entry> values = new ArrayList<>();
        // Pairs step counts with hour indexes, using the shorter of the two lists, in the
        // MPAndroidChart Entry(value, xIndex) form. Empty lists give an empty line.
        for (int i = 0; i < steps.size() && i < hours.size(); i++) values.add(new Entry(steps.get(i), hours.get(i)));
        LineDataSet set = new LineDataSet(values, "");
        set.setLineWidth(1.5f);
        set.setDrawValues(false);
        // Without a context, the line keeps the library's default colors.
        if (context != null) {
            set.setColor(ContextCompat.getColor(context, R.color.main_color));
            set.setCircleColor(ContextCompat.getColor(context, R.color.main_color));
        }
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set);
        chart.setDescription("");
        chart.setNoDataText("");
        // Touch is turned off, so the chart cannot be zoomed or dragged; invalidate redraws it
        // with the new data.
        chart.setTouchEnabled(false);
        chart.setData(new LineData(xVals, sets));
        chart.invalidate();
    }

    public static class ChartHelper {
        public void setChartData(Context context, LineChart chart, List<Integer> hours, List<Integer> steps) {
            // An instance wrapper around the static drawSteps, called by both managers through
            // their chartHelper fields.
            drawSteps(context, chart, hours, steps);
        }
    }
}
