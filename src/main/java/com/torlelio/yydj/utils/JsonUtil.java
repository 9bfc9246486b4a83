package com.torlelio.yydj.utils;

/** 与 JsonUtils 同一个 JSON 工具 */
public class JsonUtil extends JsonUtils {
}
