package com.torlelio.yydj.ui.im.runtimepermissions;

/**
 * Permission 状态
 */
enum Permissions {
    /**
     * NOT_FOUND is a separate state from DENIED, not a kind of denial.
     */
    GRANTED,           //已许可
    DENIED,            //权限被拒绝
    NOT_FOUND          //找不到权限
}
