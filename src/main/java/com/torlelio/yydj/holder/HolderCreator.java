package com.torlelio.yydj.holder;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

/**
 * 轮播图页面的 Holder 生成器（ConvenientBanner.setPages 用）
 */
public interface HolderCreator extends CBViewHolderCreator {
}
