/*
 * Binds article Obj items to rows of home1_list_item for a list. Each row shows the image, title,
 * a video icon, metadata and column. Rows are recycled through a view holder kept in the view's
 * tag, so each bind must overwrite every field it sets.
 */
package com.torlelio.yydj.ui.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.utils.ImageUtil;

import java.util.ArrayList;

public class FavouriteListAdapter extends ArrayAdapter<Obj> {

	public FavouriteListAdapter(Context context, ArrayList<Obj> articles) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// adapter's default one.
		super(context, 0, articles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// A new row is inflated and its views looked up once, then the holder is stored as the
		// tag; recycled rows reuse it and skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.home1_list_item, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		Obj obj = getItem(position);
		// A null item leaves a recycled row showing its previous content.
		if (obj != null) {
			// One params instance is shared by the image and the overlay, so both get the full
			// width and the same fixed height.
			int w = FrameLayout.LayoutParams.MATCH_PARENT;
			int h = Constant.itemHeight;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
			holder.image.setLayoutParams(params);
			ImageUtil.show8_big(holder.image,obj.getImg()); // 图片
			holder.title.setText(obj.getTitle()); // 标题
			holder.overlay.setLayoutParams(params);
			// The video icon is set for video articles and cleared otherwise, so a recycled row
			// that showed a video does not keep the icon.
			if(obj.getVideoExist().intValue() == 1){
				holder.type.setImageResource(R.drawable.shipin_14_02);// 类型
			} else {
				holder.type.setImageDrawable(null);
			}
			holder.metadata.setText(obj.getMeteDatas());  //标签
			holder.column.setText(obj.column);
		}
		return convertView;
	}

	
	
	/**
	 * Caches the row's child views; the type icon comes from the home2 id set while the other
	 * views use home1 and list ids.
	 */
	class MyViewHolder {
		ImageView image,type;
		TextView title,metadata,column;
		RelativeLayout overlay;
		public MyViewHolder(View itemView) {
			image = (ImageView) itemView.findViewById(R.id.home1_list_item_image);
			title = (TextView) itemView.findViewById(R.id.home1_list_item_title);
			type = (ImageView) itemView.findViewById(R.id.home2_article_type);
			metadata = (TextView) itemView.findViewById(R.id.list_metadata);
			column = (TextView) itemView.findViewById(R.id.list_column);
			overlay = (RelativeLayout) itemView.findViewById(R.id.home2_list_item_overlay);
		}
	}

}
