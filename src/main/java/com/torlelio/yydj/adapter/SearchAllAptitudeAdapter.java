/*
 * Shows a list of strings, coloring the first occurrence of the search text in each one with the
 * app's main color. Rows are recycled through convertView, and ViewHolder.getViewHolder caches the
 * looked-up TextView in the row's tag, so findViewById runs once per row.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;

/**
 * 全搜索的历史记录
 * 
 */
public class SearchAllAptitudeAdapter extends BaseAdapter {
	ArrayList<String> aptitudeList;
	
	String search = "";
	
	public SearchAllAptitudeAdapter(ArrayList<String> aptitudeList,String search,Context context) {
		super();
		this.aptitudeList = aptitudeList;
		this.search = search;
		this.context = context;
	}

	Context context;

	@Override
	public int getCount() {
		return aptitudeList.size();
	}

	@Override
	public Object getItem(int position) {
		return aptitudeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.e("关键字列表", "" + aptitudeList.size());
		String word = aptitudeList.get(position);
		if (convertView == null) {
			convertView = View.inflate(App.gainContext(),
					R.layout.item_search_all_history, null);
		}
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);

		// 高亮显示搜索关键字
		ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
		SpannableStringBuilder builder = new SpannableStringBuilder(word);
		// indexOf finds only the first match; for example, the word "old book" with search "book"
		// gives start 4 and colors indices 4 to 8, while a word without the text is set as plain
		// text.
		int start	= word.indexOf(search);
		if(start!=-1){
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of the
			// color.
			builder.setSpan(fcs, start, start+search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_word.setText(builder);
		}else{
			viewHolder.tv_word.setText(word);
		}
		return convertView;
	}

	public static class ViewHolder {
		private TextView tv_word;

		private ViewHolder(View convertView) {
			tv_word = (TextView) convertView.findViewById(R.id.tv_word);
		}

		public static ViewHolder getViewHolder(View convertView) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// The first call on a fresh row finds no tag, so it builds the holder and stores it;
			// later calls on the same view reuse that holder.
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}
	}
}
