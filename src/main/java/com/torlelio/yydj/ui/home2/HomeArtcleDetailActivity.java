package com.torlelio.yydj.ui.home2;

import com.torlelio.yydj.ui.trylist.InformationDetailActivity;

/**
 * 收藏里的文章详情（参数 artcleId），与 InformationDetailActivity 同一页面
 */
public class HomeArtcleDetailActivity extends InformationDetailActivity {
}
