/*
 * Fills a grid of expert cards, laid out as if two per row, from ExpertFeiLeiInfo objs. Each bind
 * makes the card a square from the screen width and picks its margins from its position. It then
 * loads the photo from a fixed host prefix plus body_img and sets the name and title. Only the
 * list constructor sets objs; getCount and getView both need it.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ExpertFeiLeiInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	private Context context;
	private List<ExpertFeiLeiInfo.BodyEntity.ObjsEntity> objs;
	private String imageUrl;

	public GridViewAdapter(Context context,String imageurl) {
		this.context = context;
		this.imageUrl = imageurl;
	}

	public GridViewAdapter(Context context,List<ExpertFeiLeiInfo.BodyEntity.ObjsEntity> objs) {
		super();
		this.context = context;
		this.objs = objs;
	}

	@Override
	public int getCount() {
		// objs must be non-null, so getCount depends on the list constructor having been used.
		return objs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.gridview_kuaiwen_item, null); 
			holder.expert_photo = (ImageView) convertView.findViewById(R.id.iv_expert_info);
			holder.expert_name = (TextView) convertView.findViewById(R.id.kuaiwen_expert_name);
			holder.expert_desc = (TextView) convertView.findViewById(R.id.kuaiwen_expert_work);
			holder.fl_expert = (RelativeLayout) convertView.findViewById(R.id.rl_expert);
			convertView.setTag(holder);
				

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		int width=wm.getDefaultDisplay().getWidth();  
		int height=wm.getDefaultDisplay().getHeight(); 

		// Fresh params on each bind stop margins from a recycled card carrying over to another
		// position.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The card is square: screen width minus 32dp, halved. If 32dp is 96px, a 1080px screen
		// gives 492px per side.
		param.width = (width-DensityUtils.dp2px(context,32))/2;
		param.height = (width-DensityUtils.dp2px(context,32))/2;
		param.rightMargin = DensityUtils.dp2px(context,8);
		// Positions 0 and 1 form the top row and get a 12dp top margin. The last two get 8dp top
		// and 12dp bottom. Others get 8dp top and no bottom. With three items, 0 and 1 take the
		// first branch and 2 takes the second. With two or fewer, the first branch wins, so no
		// card gets the bottom margin.
		if (position==0||position==1){
			param.topMargin = DensityUtils.dp2px(context,12);
		}else if (position==objs.size()-1 || position == objs.size()-2){
			param.bottomMargin = DensityUtils.dp2px(context,12);
			param.topMargin = DensityUtils.dp2px(context,8);
		}else {
			param.topMargin = DensityUtils.dp2px(context,8);
			param.bottomMargin = DensityUtils.dp2px(context,0);
		}

		holder.fl_expert.setLayoutParams(param);

		String url = "http://images.example/"+objs.get(position).body_img;
		
		ImageLoader.load(holder.expert_photo, url);
		
		holder.expert_name.setText(objs.get(position).trueName);
		holder.expert_desc.setText(objs.get(position).title);
		// Alpha is set on every bind, so the title always draws at 80% opacity whether the view is
		// new or recycled.
		holder.expert_desc.setAlpha(0.8f);

		return convertView;
	}
	static class ViewHolder {
		ImageView expert_photo;
		TextView expert_name,expert_desc;
		RelativeLayout fl_expert;
	}

}
