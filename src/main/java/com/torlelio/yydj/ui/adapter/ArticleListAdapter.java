/*
 * Backs a ListView of article rows over the page's own list, drawing a date heading above a row
 * whenever its push time differs from the row before. currentDate and formatDate turn the
 * yyyy-MM-dd push time into the heading text, and ViewHolder caches each row's views on the
 * recycled view's tag.
 */
package com.torlelio.yydj.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 营养文章列表：推送日期变化的那一行上方显示日期标题（今天显示 Today）
 */
public class ArticleListAdapter extends BaseAdapter {

    /** 0 为 Today，1-12 为月份缩写 */
    public static String[] dateLabels = {"Today", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private final Activity context;
    private final List<Obj> articles;

    /**
     * Requires a body with at least one page, since get(0) throws on an empty body.
     */
    public ArticleListAdapter(Activity context, ArticleList articleList) {
        this.context = context;
        // 与页面共用第一页的列表，页面往里追加后 notifyDataSetChanged
        this.articles = articleList.getBody().get(0).getObjs();
    }

    /** 今天的日期，格式与 pushTime 相同（yyyy-MM-dd） */
    public static String currentDate() {
        // A new formatter is built on each call, so the result always reflects the day at the
        // moment a row is bound.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** 2014-06-16 转成 Jun.16 */
    public static String formatDate(String date) {
        // Null or shorter strings are returned unchanged, so the substrings below always find the
        // month at 5 to 7 and the day from 8 on.
        if (date == null || date.length() < 10) return date;
        // The month digits index dateLabels directly: 06 parses to 6 and selects Jun, leaving
        // index 0 for Today.
        return dateLabels[Integer.parseInt(date.substring(5, 7))] + "." + date.substring(8);
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Obj getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use inflates the row and stores its ViewHolder as the tag; a recycled view reuses
        // the stored holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home1_list_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Obj obj = articles.get(position);
        String pushTime = obj.getPushTime();
        // 第一行或推送日期与上一行不同时显示日期标题
        holder.showTime = !TextUtils.isEmpty(pushTime)
                && (position == 0 || !pushTime.equals(articles.get(position - 1).getPushTime()));
        // Visibility is set on every bind, because a recycled view may still carry the heading of
        // the row it showed before.
        holder.time.setVisibility(holder.showTime ? View.VISIBLE : View.GONE);
        if (holder.showTime) {
            // A push time equal to today's date gives the Today label; any other date goes through
            // formatDate.
            holder.time.setText("- " + (pushTime.equals(currentDate()) ? dateLabels[0] : formatDate(pushTime)) + " -");
        }
        ImageLoader.load(holder.image, obj.getImg());
        holder.title.setText(obj.getTitle());
        if (obj.getVideoExist() != null) {
            // A video flag of 1 picks the video icon; any other non-null value picks the article
            // icon.
            holder.type.setImageResource(obj.getVideoExist() == 1 ? R.drawable.shipin_14_02 : R.drawable.wenzhang);
        }
        holder.metadata.setText(obj.getMeteDatas());
        holder.column.setText(obj.column);
        return convertView;
    }

    public static class ViewHolder {
        ImageView image, type;
        TextView title, metadata, column, time;
        /** 这一行上方是否显示了日期标题 */
        public boolean showTime;

        ViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.home1_list_item_image);
            type = (ImageView) itemView.findViewById(R.id.home2_article_type);
            title = (TextView) itemView.findViewById(R.id.home1_list_item_title);
            metadata = (TextView) itemView.findViewById(R.id.list_metadata);
            column = (TextView) itemView.findViewById(R.id.list_column);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
