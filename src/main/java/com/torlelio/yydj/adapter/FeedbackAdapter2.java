/*
 * Shows feedback labels as CheckBox chips. The constructor maps every entry of body.val from name
 * to id. getView colours each chip from the checked flag of its body.val entry. When body.select
 * is 0, the chip colours follow clickTemp, which setSeclection sets; the list must be redrawn
 * before the change shows. Otherwise each tap adds or removes the label's id in the activity's
 * shared yetLabel list and keeps the entry's checked flag in step.
 */
package com.torlelio.yydj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.LableInfo2;
import com.torlelio.yydj.ui.my.FeedbackActivity2;
import com.torlelio.yydj.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for feedback label chips: each label is shown as a CheckBox, and the row's checked state
 * is kept in body.val at offset plus the label's index, as a grid shows body.val from offset on.
 */
public class FeedbackAdapter2 extends BaseAdapter
{
	private LayoutInflater mInflater;

	/**
	 * Maps each label name to its id as a string. It is built from all of body.val, not only the
	 * entries from offset on. If two names repeat, the later id wins.
	 */
	HashMap<String, String> labelMap = new HashMap<String, String>();
	
	/**
	 * labels[i] is body.val[offset + i], so body.val must have at least offset plus as many
	 * entries as labels.
	 */
	public FeedbackAdapter2(FeedbackActivity2 context, List<String> labels,
			LableInfo2.Body body, int offset) {
		mInflater = LayoutInflater.from(context);
		// With an empty body.val the map stays empty, so every labelMap.get in the click handler
		// yields null.
		if(body.val.size()!=0){
			for (int i = 0; i < body.val.size(); i++) {
				labelMap.put(body.val.get(i).mName, body.val.get(i).mid+"");
			}
		}
		this.labels = labels;
		this.context = context;
		this.body = body;
		this.offset = offset;
	}

	private FeedbackActivity2 context;
	List<String> labels;
	LableInfo2.Body body;
	int offset;
	/**
	 * -1 matches no position, so in single-choice mode every chip draws unchecked until
	 * setSeclection is called.
	 */
	int clickTemp = -1;
	

	public int getCount() {
		return labels == null ? 0 : labels.size();
	}

	public String getItem(int i) {
		return labels.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final String label = labels.get(position);
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.feedback_item, null);
		}

		final ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
		viewHolder.tv_label.setText(label);
		// In single-choice mode the flag is rewritten on every draw. The chosen row becomes 1 and
		// every other drawn row becomes 0, so stored flags only matter in multi-choice mode.
		if(body.select==0){
			LogUtils.e("msg", "有单选了");
			//有单选
			if (clickTemp == position) {
				body.val.get(offset + position).checked = 1;
			} else {
				body.val.get(offset + position).checked = 0;
			}
		}
		
		// Both branches set a background because a recycled CheckBox would otherwise keep the
		// previous row's look.
		if(body.val.get(offset + position).checked==1){
			viewHolder.tv_label.setBackgroundResource(R.drawable.label_style_opt);
		}else{
			viewHolder.tv_label.setBackgroundResource(R.drawable.label_style);
		}
		
			
		// A new listener is set on each bind, so a recycled view always acts on the position and
		// label it now shows.
		viewHolder.tv_label.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(body.select!=0){
					//多选
					if(viewHolder.tv_label.isChecked()){
						viewHolder.tv_label.setBackgroundResource(R.drawable.label_style_opt);
						// The contains checks keep yetLabel free of duplicate ids. The flag and
						// background change only when the list actually changes.
						if (!context.yetLabel.contains(labelMap.get(label))) {
							context.yetLabel.add(labelMap.get(label));
							LogUtils.e("添加", labelMap.get(label));
							LogUtils.e("大小", context.yetLabel.size()+"");
							body.val.get(offset + position).checked = 1;
						}
					}else{
						if (context.yetLabel.contains(labelMap.get(label))) {
							LogUtils.e("删除", labelMap.get(label));
							LogUtils.e("大小", context.yetLabel.size()+"");
							context.yetLabel.remove(labelMap.get(label));
							viewHolder.tv_label.setBackgroundResource(R.drawable.label_style);
							body.val.get(offset + position).checked = 0;
						}
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Only stores the position; nothing is redrawn until getView runs again for the affected rows.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public static class ViewHolder
	{
		CheckBox tv_label;
		
		private ViewHolder(View convertView) {
			
			tv_label  = (CheckBox)convertView.findViewById(R.id.label);
		}
		
		/**
		 * Caches the holder in the view's tag, so findViewById runs once per inflated view.
		 */
		public static ViewHolder getViewHolder(View convertView)
		{
			ViewHolder holder = (ViewHolder)convertView.getTag();
			if(holder==null)
			{
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	
}
