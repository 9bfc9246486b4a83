/*
 * Process-wide flag that tells whether an update check was started automatically.
 */
package com.torlelio.yydj;

/** 检查更新：是否为自动检查（手动检查前清掉） */
public class AppConfig2 {
    public static boolean isAutoCheck = true;
}
