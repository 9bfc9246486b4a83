/*
 * Fills a grid with goods images and shows a marker on one selected cell. clickTemp holds the
 * selected position, and each bind shows the marker only for that position. setSeclection changes
 * it without refreshing, so the caller must call notifyDataSetChanged for the grid to repaint.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SubjectDetailInfo4;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;

import java.util.List;

public class ShopGridViewAdapter extends BaseAdapter {

	Activity context;
	List<SubjectDetailInfo4.Goods> mDatas;
	/**
	 * Defaults to 0, so the first cell is marked before any selection is made.
	 */
	int clickTemp = 0;


	public ShopGridViewAdapter(Activity context, List<SubjectDetailInfo4.Goods> mDatas) {
		super();
		this.mDatas = mDatas;
		LogUtils.e("Goods大小", "" + mDatas.size());
		this.context = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectDetailInfo4.Goods goods = mDatas.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context.getApplicationContext())
					.inflate(R.layout.grid_item, null);
		}
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
		
        // 只有选中项显示选中标记
        if (clickTemp == position) {    
         	// Both branches set the visibility, so a recycled cell never keeps a marker from its
         	// old position.
         	viewHolder.img.setVisibility (View.VISIBLE );
            } else { 
            	viewHolder.img.setVisibility (View.GONE );
            }  
        LogUtils.e("getView goodsMainPhoto", goods.goodsMainPhoto+"");
        // The stored photo value is appended to a fixed host prefix to form the URL handed to
        // ImageUtil.show4.
        ImageUtil.show4("http://img.example/"+goods.goodsMainPhoto, viewHolder.shop_image);
		return convertView;
	}

	public void setSeclection(int position) {
        clickTemp = position;
    }
	
	public static class ViewHolder {
		ImageView shop_image;

		ImageView img;
		

		private ViewHolder(View convertView) {
			shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
			img = (ImageView) convertView.findViewById(R.id.img);

		}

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
