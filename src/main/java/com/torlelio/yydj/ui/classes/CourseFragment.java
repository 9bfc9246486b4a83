/*
 * Shows a class's lessons in a list: initData reads the "myclass" and "cid" arguments, then
 * loadCourses posts cid (with uid when logged in) and, when the response status is "1", shows the
 * body list through CourseListAdapter2, passing isMyClass.
 */
package com.torlelio.yydj.ui.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.LearningInfo;
import com.torlelio.yydj.ui.adapter.CourseListAdapter2;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//课程
public class CourseFragment extends BaseFragment {

    private ListView listView;
    private CourseListAdapter2 adapter;
    private boolean signupFlag;   //报名
    private String classId;   //班级的ID
    private boolean firstLoad = true;  //是否第一次加载
    private boolean isMyClass;

    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_course,null);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.id_list_course);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Without arguments, isMyClass stays false and classId stays null before the request is
        // made.
        if(args != null){
            isMyClass = args.getBoolean("myclass");
            classId = args.getString("cid");
            LogUtils.log("signup==",signupFlag+" ;cid=="+classId);
        }
        loadCourses();
    }

    //加载课程
    private void loadCourses() {
        //请求网络，显示课程
        long uid = SpUtils.getLong("uid", 0, getActivity());
        LogUtils.log("班级课程页面url","https://api.example/json/learningInfo.htm");

        Map<String,String> params = new HashMap<String, String>();
        // A stored uid of 0 means no login, so the uid parameter is left out and only cid is
        // posted.
        if(uid !=0) {
            params.put("uid", uid + "");
        }
        params.put("cid", classId + "");

        HttpUtils.request(getActivity(), "https://api.example/json/learningInfo.htm",
                params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.log("班级课程页面info", json);
                    LearningInfo info = JsonUtils.parseJsonToBean(json,LearningInfo.class);
                    // A parse failure is only logged, and a status other than "1" shows the
                    // server's msg; in both cases the list keeps whatever it showed before.
                    if(info != null && info.body != null){
                        if (info.status.equals("1")) {
                            firstLoad = false;
                            showCourses(info);
                        } else {
                            ToastUtils.show(getActivity(), "" + info.msg);
                        }
                    }else{
                        LogUtils.log("班级课程页面", "JSON解析失败");
                    }
                }

                @Override
                public void onError(Exception ex, String msg) {
                    LogUtils.log("班级课程页面", ex.getMessage());
                    ToastUtils.show(getActivity(), msg);
                }
        });
    }

    private void showCourses(LearningInfo info) {
        List<LearningInfo.BodyBean> body = info.body;
        if(body != null){
            // Each successful load builds a new adapter that replaces the previous one; isMyClass
            // is passed so the adapter can vary its rows.
            adapter = new CourseListAdapter2(getActivity(),body, isMyClass);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
