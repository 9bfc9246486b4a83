/*
 * Loads and shows the introduction of one class. Each time the fragment becomes visible while
 * needsLoad is still true, loadIntro shows the loader and sends a GET for the "cid" argument,
 * adding the stored uid when there is one. On status "1" it clears needsLoad, fills the header,
 * teacher list and advantage list from the first body element, and reveals the scroll view. Any
 * failure leaves needsLoad set, so the next visit tries again.
 */
package com.torlelio.yydj.ui.classes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ClassIntroInfo;
import com.torlelio.yydj.ui.adapter.TeacherAdapter;
import com.torlelio.yydj.ui.adapter.ImageAdapter;
import com.torlelio.yydj.ui.adapter.AdvantageAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;

import java.util.List;

/**
 * 课程介绍页
 */

public class IntroduceFragment extends BaseFragment {
    /**
     * 时间
     */
    private TextView timeText;
    private TextView videoText;
    /**
     * 人数
     */
    private TextView studentNumText;
    private ListViewForScrollView teacherList;
    private ListViewForScrollView advantageList;
    private TeacherAdapter teacherAdapter;
    private AdvantageAdapter advantageAdapter;
    private LoadingDialog loader;
    private LoadingDialog pageLoader;
    private long userId;
    private TextView priceText;
    private TextView signStatusText;
    private ScrollView scrollView;
    /**
     * Stays true until a response with status "1" arrives, so failed or rejected loads repeat on
     * later visits.
     */
    private boolean needsLoad = true;
    private TextView courseNameText;
    private RecyclerView imageRecycler;
    private ImageAdapter imageAdapter;
    private LinearLayout headLayout;

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.fragment_introduce,null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        timeText = (TextView) view.findViewById(R.id.tv_class_time);
        videoText = (TextView) view.findViewById(R.id.tv_class_video);
        studentNumText = (TextView) view.findViewById(R.id.tv_class_num);
        priceText = (TextView) view.findViewById(R.id.id_tv_price);
        signStatusText = (TextView) view.findViewById(R.id.id_tv_sign_status);
        teacherList = (ListViewForScrollView) view.findViewById(R.id.list_daoshi);
        advantageList = (ListViewForScrollView) view.findViewById(R.id.list_course_adv);
        scrollView = (MyScrollView) view.findViewById(R.id.id_intro_sv);
        courseNameText = (TextView) view.findViewById(R.id.tv_course_name);
        imageRecycler= (RecyclerView) view.findViewById(R.id.id_recycle_classintro);
        headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
    }

    @Override
    protected void initData() {

    }

    /**
     * Expects loader to be created already (done in onFragmentVisible) and the arguments to carry
     * "cid".
     */
    private void loadIntro() {
        loader.show();
        Bundle arguments = getArguments();
        userId = SpUtils.getLong("uid", 0, context);
        String cid = arguments.getString("cid");
        LogUtils.log("介绍页面 cid",cid);
        String url = null;
        // With no stored uid (0), only cid is sent; otherwise for cid 5 and uid 42 the query
        // becomes cid=5&uid=42.
        if (userId == 0) {
            url = "https://api.school.example/json/getClassIntroduce.htm?cid=" + cid;
        } else {
            url = "https://api.school.example/json/getClassIntroduce.htm?cid=" + cid + "&uid=" + userId;
        }
        LogUtils.log("班级介绍url ", url);
        HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("班级介绍info", result);
                ClassIntroInfo info = JsonUtils.parseJsonToBean(result, ClassIntroInfo.class);
                if (info != null && info.body != null) {
                    if (info.status.equals("1")) {
                        // Cleared before binding, so later visits do not reload even if binding
                        // fails partway through.
                        needsLoad = false;
                        bindInfo(info);
                        // The scroll view becomes visible only after a successful bind.
                        scrollView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.show(context, info.msg);
                    }
                } else {
                    LogUtils.log("班级介绍", "JSON解析失败");
                }
                loader.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtils.log("班级介绍", e.getMessage());
                ToastUtils.show(context, errorMsg);
                loader.dismiss();
            }
        });
    }

    /**
     * Header, then teachers, then advantages; each binder reads body.get(0) again on its own.
     */
    private void bindInfo(ClassIntroInfo info) {
        bindHeader(info);
        bindTeachers(info);
        bindAdvantages(info);

    }

    private void bindAdvantages(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bean = info.body.get(0);
        if (bean != null) {
            advantageAdapter = new AdvantageAdapter(context, bean.advantage);
            advantageList.setAdapter(advantageAdapter);
        }
    }

    private void bindTeachers(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bean = info.body.get(0);
        if (bean != null && bean.teachers != null) {
            teacherAdapter = new TeacherAdapter(context, bean.teachers);
            teacherList.setAdapter(teacherAdapter);
        }
    }

    /**
     * A ttype of "0" hides the whole header and skips the images. Any other value fills the time,
     * a fixed live-lesson label, the student count with 人 appended (30 becomes "30人") and the
     * course name, then binds the images.
     */
    private void bindHeader(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bean = info.body.get(0);
        if (bean != null) {
            if(bean.ttype.equals("0")){
                headLayout.setVisibility(View.GONE);
            }else {
                timeText.setText("" + bean.addTime);
                videoText.setText("直播课");
                studentNumText.setText(bean.studentNum + "人");
                courseNameText.setText(bean.name+"");
                bindImages(info);
            }
        }
    }

    /**
     * Images scroll horizontally; a new layout manager and adapter replace the old ones on every
     * bind.
     */
    private void bindImages(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bean = info.body.get(0);
        if (bean != null && bean.images != null) {
            List<String> images = bean.images;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecycler.setLayoutManager(layoutManager);
            imageAdapter = new ImageAdapter(context,images);
            imageRecycler.setAdapter(imageAdapter);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    /**
     * The loader is created lazily on the first visit; the network load runs only while needsLoad
     * is true.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        if (loader == null) {
            loader = LoadingDialog.getLoading(context);
        }

        if (needsLoad) {
            loadIntro();
        }
    }
}
