package com.torlelio.yydj.utils;

/** 与 NetworkUtil 同一个网络状态工具，取实例叫 instance() */
public class NetworkStateUtil extends NetworkUtil {

    private static final NetworkStateUtil INSTANCE = new NetworkStateUtil();

    public static NetworkStateUtil instance() {
        return INSTANCE;
    }
}
