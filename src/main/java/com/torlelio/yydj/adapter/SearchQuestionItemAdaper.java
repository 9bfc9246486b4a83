/*
 * Lists question search results, each row showing a user image loaded through ImageUtil.show4, a
 * name, the question, a title, and listen and like counts. Rows are reused via convertView and a
 * ViewHolder cached in the view's tag, so lookups by id happen once per inflated row.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.SearchResultInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;

import java.util.List;

public class SearchQuestionItemAdaper extends BaseAdapter {

	List<SearchResultInfo.Objs> objsList;
	Activity mActivity;

	public SearchQuestionItemAdaper(Activity mActivity,
			List<SearchResultInfo.Objs> objsList) {
		super();
		// objsList must be non-null, since its size is logged here before anything else.
		LogUtils.e("问题大小==", "" + objsList.size());
		this.mActivity =mActivity;
		this.objsList = objsList;
	}

	@Override
	public int getCount() {
		return objsList.size();
	}

	@Override
	public Object getItem(int position) {
		return objsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry is read before the row is set up, and every shown field is rebound on each
		// call, so a recycled row carries no text from its previous position.
		SearchResultInfo.Objs objs = objsList.get(position);
		if (convertView == null) {
			convertView = View.inflate(App.gainContext(),
					R.layout.activity_all_search_item_question, null);
		}
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
		
		ImageUtil.show4(objs.userImg, viewHolder.im_touxiang);
		viewHolder.tv_name.setText(objs.a_trueName);
		viewHolder.tv_question.setText(objs.question);

		viewHolder.tv_title.setText(objs.a_title);

		// Counts are joined to fixed suffixes; for example, listen 12 gives "12人听过" and zan 3
		// gives "3人赞过".
		viewHolder.tv_listen_num.setText(objs.listen+"人听过");
		viewHolder.tv_agree_num.setText(objs.zan+"人赞过");
		return convertView;
	}

	public static class ViewHolder {
		private TextView tv_name;
		private TextView tv_question;

		private TextView tv_title;

		private TextView tv_listen_num;
		private TextView tv_agree_num;
		private ImageView iv_agree;
		private ImageView im_touxiang;

		private ViewHolder(View convertView) {
			tv_question = (TextView) convertView
					.findViewById(R.id.tv_question);
			tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			im_touxiang = (ImageView) convertView
					.findViewById(R.id.iv_expert_touxiang);
			tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			tv_listen_num = (TextView) convertView
					.findViewById(R.id.tv_listen_num);

			tv_agree_num = (TextView) convertView
					.findViewById(R.id.tv_agree_num);
			iv_agree = (ImageView) convertView
					.findViewById(R.id.iv_agree);
		}

		/**
		 * A row with no tag gets a new holder stored on it, and later binds of that view fetch the
		 * same holder.
		 */
		public static ViewHolder getViewHolder(View convertView) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}
	}

}
