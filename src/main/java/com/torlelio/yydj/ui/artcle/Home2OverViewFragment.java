/*
 * Shows the title, author and summary of whatever article is stored in the shared
 * AppConfig.currentArticle, not one passed in as an argument. It refreshes on every resume and
 * whenever it becomes visible in a pager, so it always follows the article set most recently.
 */
package com.torlelio.yydj.ui.artcle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.AppConfig;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.article.list.Obj;

/**
 * 文章简介页（纵向翻页的第一页）：当前文章的标题、作者和摘要，上滑进入正文
 */
public class Home2OverViewFragment extends Fragment {
    private TextView titleText;
    private TextView authorText;
    private TextView summaryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home2_overview, container, false);
        titleText = (TextView) view.findViewById(R.id.tv_overview_title);
        authorText = (TextView) view.findViewById(R.id.tv_overview_author);
        summaryText = (TextView) view.findViewById(R.id.tv_overview_summary);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showArticle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call setUserVisibleHint before onCreateView, when titleText is still null.
        // Skipping that call is harmless because onResume fills the views later.
        if (isVisibleToUser && titleText != null) {
            showArticle();
        }
    }

    private void showArticle() {
        Obj article = AppConfig.currentArticle;
        // With no current article the views keep whatever text they had.
        if (article == null) {
            return;
        }
        titleText.setText(article.getTitle());
        // A null or empty user name shows as "匿名".
        authorText.setText(TextUtils.isEmpty(article.getUserName()) ? "匿名" : article.getUserName());
        summaryText.setText(article.getZy());
    }
}
