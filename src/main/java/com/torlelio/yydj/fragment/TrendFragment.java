/*
 * Shows one series of dated values as a horizontally scrolling line chart and reports the selected
 * point to a listener. Data arrives as a list of BodyBean items, either from the fragment
 * arguments in createView or later through setBodyBeans or refreshData. loadBody picks the item
 * whose enName matches, and showDatalist fills the chart in reverse list order. setupScroll turns
 * the scroll offset into a point index while scrolling and draws the dot at that index once
 * scrolling stops, while tapping a dot scrolls the chart to it. Delayed Handler posts let the
 * chart lay out before it is scrolled or shown.
 */
package com.torlelio.yydj.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ChartDataInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.LineView;
import com.torlelio.yydj.view.ObservableScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends com.torlelio.yydj.ui.base.BaseFragment {

    OnDataSelectListener listener;
    LineView lineView;
    ObservableScrollView scrollView;
    private ArrayList<ChartDataInfo.BodyBean> bodyBeans;
    private Handler handler = new Handler();
    String enName = "";
    long timestamp;
    /**
     * These start at -8. setupScroll overwrites screenWidth, distance and visibleCount, and the
     * scroll listener overwrites currentIndex before the idle handler reads it.
     */
    int screenWidth = -8;
    int currentIndex = 3;
    int distance = -8;
    int visibleCount = -8;
    DecimalFormat decimalFormat;
    /**
     * values and dates are parallel lists reused across loads. showDatalist clears both and
     * refills them together, so index i in each refers to the same chart point.
     */
    ArrayList<Float> values = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();

    public void setListener(OnDataSelectListener listener) {
        this.listener = listener;

    }

    /**
     * Receives the date and value of the selected point. showDatalist sends "-" and 0 when the
     * chosen series has no entries.
     */
    public interface OnDataSelectListener {

        public void onDataSelected(String date, Float value);

    }


    @Override
    protected View createView() {

        View mTrend = View.inflate(App.getAppContext(), R.layout.fragment_trend, null);
        //图表
        initViews(mTrend);
        // The arguments must be set before the view is created, because a null getArguments()
        // would throw here.
        bodyBeans = getArguments().getParcelableArrayList("BodyBean");
        enName = getArguments().getString("enName");
        if (bodyBeans == null) {
            LogUtils.log("传过来bodyBean", "bodyBean没东西");
        } else {
            LogUtils.log("传过来bodyBean", "bodyBean有东西 集合大小" + bodyBeans.size());
        }
        if (bodyBeans != null) {
            loadBody(enName);//加载数据
            setupScroll();
        }

        return mTrend;
    }

    public void setBodyBeans(ArrayList<ChartDataInfo.BodyBean> bodyBeans) {
        this.bodyBeans = bodyBeans;
        // The first item's enName picks the series, so an empty list throws
        // IndexOutOfBoundsException.
        enName = bodyBeans.get(0).enName;
        loadBody(enName);
        setupScroll();
    }

    public ArrayList<ChartDataInfo.BodyBean> getBodyBeans() {
        return bodyBeans;
    }

    private void initViews(View mTrend) {
        lineView = (LineView) mTrend.findViewById(R.id.line_view);
        scrollView = (ObservableScrollView) mTrend.findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each side margin is half the screen width minus 30dp. This lets the first and last
        // points be scrolled close to the screen centre instead of stopping at the edges.
        layoutParams.setMargins(DensityUtils.getScreenWidth(context) / 2 - DensityUtils.dp2px(context, 30.0F), 0, DensityUtils.getScreenWidth(context) / 2 - DensityUtils.dp2px(context, 30.0F), 0);
        lineView.setLayoutParams(layoutParams);
    }

    private void showDatalist(final List<ChartDataInfo.DatalistBean> datalistBeans) {

        if (scrollView == null) {
            LogUtils.log("scrollView==", "null");
            return;
        }
        // The view stays hidden while the new data is applied and becomes visible 150 ms later,
        // after the 50 ms scroll below has run.
        scrollView.setVisibility(View.INVISIBLE);
        values.clear();
        dates.clear();
        // On empty data the listener gets "-" and 0 and the view stays hidden. The chart is not
        // given the cleared lists, so it still holds its previous points.
        if (datalistBeans == null || datalistBeans.size() == 0) {
            scrollView.setVisibility(View.INVISIBLE);
            LogUtils.log("msg==", "chartInfo没数据");
            if (listener != null) {

                listener.onDataSelected("-", 0.0f);
            }
            return;
        }
        LogUtils.log("有几条数据", datalistBeans.size() + "");
        // With one point the view scrolls to the start. Otherwise it scrolls to the child's full
        // measured width, which the scroll view limits to its right end. Both scrolls are posted
        // 50 ms later, after the current layout pass.
        if (datalistBeans.size()==1){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    scrollView.scrollTo(0, 0);
                }
            }, 50);
        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    scrollView.scrollTo(scrollView.getChildAt(0).getMeasuredWidth(), 0);
                }
            }, 50);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.VISIBLE);
            }
        }, 150);
        //显示点
        for (int i = datalistBeans.size() - 1; i >= 0; --i) {
            ChartDataInfo.DatalistBean datalistBean = datalistBeans.get(i);
            values.add(Float.valueOf(datalistBean.value));
            dates.add(datalistBean.date);
        }
        if (values != null && values.size() > 0) {


            //给折线图设置监听,选中点的时候触发
            lineView.setDataListening(new LineView.OnDotSelectedListener() {
                @Override
                public void onDotSelected(String str, Float value, final int index) {
                    if (listener != null) {
                        listener.onDataSelected(str, value);
                    }
                    LogUtils.log("选中的是第几个==", index + "");
                    //滚动机制
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("前distance===", distance + "");
                            distance = lineView.getDistance();
                            // The target offset is distance times the index. With the half-screen
                            // left margin, this puts the selected dot near the middle of the
                            // screen. For example, with distance 100 and index 4, the view
                            // smooth-scrolls to x = 400. distance is read again when the post
                            // runs.
                            int left = distance * index - 0;
                            LogUtils.log("后distance===", distance + "");
                            LogUtils.log("index===", index + "");
                            LogUtils.log("www===", scrollView.getChildAt(0).getMeasuredWidth()+"");
                            scrollView.smoothScrollTo(left, 0);
                        }
                    }, 50);
                }

            });
            lineView.setBottomTextList(dates);
            lineView.setDataList(values);
            lineView.drawDot(values.size() - 1);
        } else {
            LogUtils.log("msg==", "没有数据");
        }
    }

    @Override
    protected void initData() {


    }

    /**
     * A new scroll listener is installed on each call. distance must be nonzero, or the integer
     * division below throws ArithmeticException. For example, screen 1080 and distance 100 give
     * visibleCount 1080 / 100 + 1 = 11.
     */
    protected void setupScroll() {
        decimalFormat = new DecimalFormat("#.00");
        distance = lineView.getDistance();
        //通过ScrollView 算出当前点
        screenWidth = DensityUtils.getScreenWidth(context);
        visibleCount = screenWidth / distance + 1;
        scrollView.setOnScrollListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                // The offset from half a screen is divided by the point spacing, then rounded half
                // away from zero, because the int cast truncates toward zero. Half of visibleCount
                // is added to that. For example, with x = 940, screen 1080 and distance 100: (940
                // - 540) / 100 = 4.0, then 4.5, then 4, plus 5 gives 9. With x = 0: -5.4, then
                // -5.9, then -5, plus 5 gives 0.
                double preciseIndex = ((double) (x - DensityUtils.getScreenWidth(context) / 2) / distance);
                double adjustedIndex = preciseIndex > 0 ? preciseIndex + 0.5 : preciseIndex - 0.5;
                int roundIndex = (int) adjustedIndex;

                currentIndex = roundIndex + visibleCount / 2;

            }

            @Override
            public void onScrollStateChanged(ObservableScrollView.ScrollType scrollState) {
                // Only the idle state acts. After 50 ms currentIndex is clamped to the dot list's
                // range and that dot is drawn.
                if (scrollState == ObservableScrollView.ScrollType.IDLE) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("开始画点啦", currentIndex + "");
                            if (currentIndex >= lineView.getDrawDotList().size()) {
                                currentIndex = lineView.getDrawDotList().size() - 1;
                            } else if (currentIndex < 0) {
                                currentIndex = 0;
                            }
                            LogUtils.log("真正画点啦", currentIndex + "");
                            lineView.drawDot(currentIndex);
                        }
                    }, 50);

                } else if (scrollState == ObservableScrollView.ScrollType.TOUCH_SCROLL) {

                } else if (scrollState == ObservableScrollView.ScrollType.FLING) {

                }
            }
        });
    }

    /**
     * The data reloads only when the name changes. setupScroll is not rerun, so the current scroll
     * listener is kept.
     */
    public void refreshEnName(String enName) {
        LogUtils.log("要刷新的数",enName);
        if (!this.enName.equals(enName)){
            loadBody(enName);
        }
    }
    /**
     * The list and the name are stored even when the list is empty, but the chart reloads only for
     * a non-empty list.
     */
    public void refreshData(ArrayList<ChartDataInfo.BodyBean> bodyBeans,String enName) {
        this.bodyBeans = bodyBeans;
        this.enName = enName;
        if (bodyBeans!=null&&bodyBeans.size()>0){
            LogUtils.log("msg","新号刷新数据");
            loadBody(enName);//加载数据
            setupScroll();
        }else {
            LogUtils.log("msg","新号没东西刷");
        }
    }

    /**
     * enName is stored before the search, even if no item matches. The first item with an equal
     * enName is shown, and later duplicates are ignored. With no match the chart is left
     * unchanged.
     */
    private void loadBody(String enName) {
        this.enName = enName;
        if (bodyBeans!=null&&bodyBeans.size()>0){
            LogUtils.log("msg","列表有东西");
            LogUtils.log("列表大小",bodyBeans.size()+"");
            for (int i=0;i<bodyBeans.size();i++){
                ChartDataInfo.BodyBean bodyBeanTemp = bodyBeans.get(i);
                LogUtils.log("111列表的bean.enName",bodyBeanTemp.enName+"");
                LogUtils.log("222要刷的enName",enName+"");
                if (bodyBeanTemp.enName.equals(enName)){
                    //找到要刷新的数据 调用显示方法
                    LogUtils.log("msg","找到要刷新的那项");
                   showDatalist(bodyBeanTemp.datalist);
                    return;
                }
            }
        }else {
            LogUtils.log("msg","列表没东西");
        }
    }
}
