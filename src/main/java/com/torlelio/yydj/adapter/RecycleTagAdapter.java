/*
 * Feeds a row of tag cells to a RecyclerView. The list supplies the item count and decides which
 * cells are first and last, while every cell shows the same fixed image and label. Each bind sizes
 * the cell to 52×70 dp and sets its edge margins. If a listener was registered beforehand, the
 * bind routes the cell's clicks to it with the bound position.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.List;

/**
 *         <br>类说明：打卡页面的标签列表适配器
 * 
 *         RecycleView 使用步骤：
 * 
 *         1.自定义 ViewHolder 2.实现 onCreateViewHolder
 *         3.onBindViewHolder 4.getItemCount
 * 
 *         增加点击监听事件步骤：
 * 
 *         5.定义接口,对外公布
 *         6.定义设置监听方法,mOnItemClickLitener，设置为成员变量
 *         7.在 onBindViewHolder 方法中，设置监听 itemView.setOnClickListener
 */
public class RecycleTagAdapter extends RecyclerView.Adapter<RecycleTagAdapter.ViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mDatas;
	
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
	/**
	 * Set through setOnItemClickLitener. A bind attaches a click handler only while this is
	 * non-null, so rows bound before it is set stay unclickable until they are bound again.
	 */
	private OnItemClickLitener mOnItemClickLitener;
	
	/*
	 * 5.定义接口,对外公布
	 * */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}
	
	public RecycleTagAdapter(Context context, List<String> data) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = data;
	}
	
	
	


	// 1.自定义 ViewHolder
	public static class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * 容器线性布局
		 */
		LinearLayout ll_daka_tag;
		ImageView iv_daka_tag;
		TextView tv_daka_tag;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	// 3.onBindViewHolder
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		
		// New params are made on every bind, so a recycled cell never keeps the margins of the
		// position it last held.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// 设置宽度
		// 像素--dp
		params.width = DensityUtils.dp2px(mContext, 52);
		params.height = DensityUtils.dp2px(mContext, 70);
		// The first cell gets 16 dp on the left and later cells 40 dp; the last cell gets 16 dp on
		// the right and the others 0. With three items that gives left margins 16/40/40 and right
		// margins 0/0/16, and a single item gets 16 on both sides.
		if (position==0){
			params.leftMargin = DensityUtils.dp2px(mContext, 16);
		}else{
			params.leftMargin = DensityUtils.dp2px(mContext, 40);
		}

		if (position==mDatas.size()-1){
			params.rightMargin = DensityUtils.dp2px(mContext, 16);
		}else{
			params.rightMargin = DensityUtils.dp2px(mContext, 0);
		}


		viewHolder.ll_daka_tag.setLayoutParams(params);

		// 设置标签顶部图片
		viewHolder.iv_daka_tag.setImageResource(R.drawable.jinghuatuijian);

		// 设置标签名字
		viewHolder.tv_daka_tag.setText("精华推荐");

		/*
		 * 7.在 onBindViewHolder 方法中，设置监听 itemView.setOnClickListener
		 * */
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the position captured at bind time, together with the whole item
					// view.
					mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
				}
			});
		}

	}

	// 2.实现 onCreateViewHolder
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent but not attached to it, so the parent's layout params apply
		// and the RecyclerView adds the view itself.
		View view = mInflater.inflate(R.layout.daka_grid_item, parent, false);

		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.ll_daka_tag = (LinearLayout) view
				.findViewById(R.id.ll_daka_tag);
		viewHolder.iv_daka_tag = (ImageView) view
				.findViewById(R.id.iv_daka_tag);
		viewHolder.tv_daka_tag = (TextView) view.findViewById(R.id.tv_daka_tag);

		return viewHolder;
	}

	// 4.getItemCount
	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	
	

}
