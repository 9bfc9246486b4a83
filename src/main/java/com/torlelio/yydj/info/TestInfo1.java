package com.torlelio.yydj.info;

/**
 * 考试中选中的一个答案；提交时按 TestInfo 读取，所以沿用它的字段
 */
public class TestInfo1 extends TestInfo {
}
