/*
 * Fetches the photos submitted for a plan task and opens the photo picker's preview on the tapped
 * one, showing each photo's text and time with it. The three lists are filled in the same loop, so
 * index i in each list describes the same reply.
 */
package com.torlelio.yydj.ui.datahealth.present;

import android.content.Context;

import com.torlelio.yydj.info.PhotoInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 计划的图片：取该计划提交过的图片，从点击的那张开始预览（带文字和时间）
 */
public class PhotoPresenter {

    private static final String URL_TASK_REPLY = "https://api.example/json/getTaskReply.htm";

    private final Context context;

    public PhotoPresenter(Context context) {
        this.context = context;
    }

    public void showPhotos(int tid, final int position) {
        Map<String, Object> params = new HashMap<>();
        // The task id is the only request parameter.
        params.put("tid", tid);
        LogUtils.log("计划列表图片详情接口url", URL_TASK_REPLY);
        HttpUtils.request(context, URL_TASK_REPLY, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("计划列表图片详情info", result);
                PhotoInfo info = JsonUtils.parseJsonToBean(result, PhotoInfo.class);
                if (info == null) {
                    LogUtils.log("计划列表图片详情", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    List<String> urls = new ArrayList<>(), contents = new ArrayList<>(), times = new ArrayList<>();
                    for (PhotoInfo.BodyBean bean : info.body) {
                        urls.add(bean.img);
                        contents.add(bean.context);
                        times.add(bean.addTime);
                    }
                    // The start index is capped at the last photo, e.g. position 5 with 3 photos
                    // opens index 2.
                    PhotoPreview.builder().setPhotos(urls).setContents(contents).setTimes(times)
                            .setCurrentItem(Math.min(position, urls.size() - 1)).setShowDeleteButton(false)
                            .start(context);
                } else {
                    // Reached when the status is not "1" or the body is empty; the server's
                    // message is shown.
                    ToastUtils.show(context, info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtils.show(context, error);
            }
        });
    }
}
