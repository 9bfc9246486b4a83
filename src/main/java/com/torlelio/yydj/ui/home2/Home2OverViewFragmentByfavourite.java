package com.torlelio.yydj.ui.home2;

import com.torlelio.yydj.ui.artcle.Home2OverViewFragment;

/**
 * 收藏文章的简介页，与 Home2OverViewFragment 同一页面
 */
public class Home2OverViewFragmentByfavourite extends Home2OverViewFragment {
}
