/*
 * Contract a post page implements to check its input and return its result.
 */
package com.torlelio.yydj.callback;

/**
 * 发帖页：校验输入，提交成功后以 key（值为 true）返回上一页
 */
public interface PostCallback {
    boolean validateInput();

    void returnResult(String key);
}
