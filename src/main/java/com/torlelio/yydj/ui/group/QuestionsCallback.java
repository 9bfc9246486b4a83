/*
 * Loads the question set for GroupSignActivity3. It closes the loader and parses the reply into
 * QuestionInfos. When status is "1" and the list is not empty, it saves the result in questionInfo
 * before calling showQuestions. The flow is the same as ExamInfoCallback, but for the other
 * activity.
 */
package com.torlelio.yydj.ui.group;

import com.torlelio.yydj.info.QuestionInfos;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 题目返回：解析后显示题目列表
 */
class QuestionsCallback implements HttpClient.Callback {
    private final GroupSignActivity3 activity;

    QuestionsCallback(GroupSignActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("小组招募报名info", response);
        activity.loader.dismiss();
        QuestionInfos info = JsonUtils.parseJsonToBean(response, QuestionInfos.class);
        // A parse failure or a null body is only logged; because status is checked after this, a
        // null body also hides any server msg.
        if (info == null || info.body == null) {
            LogUtils.log("小组招募报名", "JSON解析失败");
        } else if (!"1".equals(info.status)) {
            ToastUtils.show(activity, info.msg);
        } else if (info.body.size() > 0) {
            activity.questionInfo = info;
            activity.showQuestions(info);
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.loader.dismiss();
        ToastUtils.show(activity, msg);
    }

    @Override
    public void onIOException(String msg) {
        activity.loader.dismiss();
        ToastUtils.show(activity, "网络不给力");
    }
}
