/*
 * Shows suggested questions for a search, one text row each, with every occurrence of the search
 * word coloured green.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答搜索的联想问题列表，搜索词高亮
 */
public class AptitudeAdapter extends CommonAdapter<String> {

    /**
     * The search word is fixed for the adapter's lifetime; a new search needs a new adapter.
     */
    private final String word;

    public AptitudeAdapter(List<String> questions, String word, Context context) {
        super(context, questions);
        this.word = word;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final String item = mDatas.get(position);
        // 问题里与搜索词相同的文字标成主题色
        String text = item == null ? "" : item;
        SpannableString span = new SpannableString(text);
        // An empty or null word leaves the text uncoloured, which also avoids the endless loop an
        // empty word would cause.
        if (word != null && word.length() > 0) {
            int start = text.indexOf(word);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#9FD94C")), start, start + word.length(), 0);
                // The search resumes after the end of each match, so matches never overlap. For
                // example, "aaa" with the word "aa" colours only characters 0-1.
                start = text.indexOf(word, start + word.length());
            }
        }
        // The spanned text is passed to the holder, so the colour spans reach the row's text view.
        holder.setText(R.id.tv_item_text, span);
        return holder.getConvertView();
    }
}
