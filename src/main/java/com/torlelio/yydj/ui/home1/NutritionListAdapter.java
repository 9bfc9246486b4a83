package com.torlelio.yydj.ui.home1;

import android.app.Activity;

import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.ui.adapter.ArticleListAdapter;

/**
 * 营养文章列表（与 ArticleListAdapter 同样的行：推送日期变化处显示日期标题）
 */
public class NutritionListAdapter extends ArticleListAdapter {

    public NutritionListAdapter(Activity context, ArticleList articleList) {
        super(context, articleList);
    }
}
