/*
 * Shows product reviews from the first body entry of a GoodsCommentInfo. Each row shows the
 * reviewer's name, avatar through ImageUtil.show4, review text, time and goods spec. There is no
 * holder, so every bind looks up the row's views again with findViewById.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.GoodsCommentInfo;
import com.torlelio.yydj.utils.ImageUtil;

public class GoodsCommentListAdapter extends BaseAdapter{

	private Activity context;
	private GoodsCommentInfo netData;

	public GoodsCommentListAdapter(Activity context, GoodsCommentInfo goodsParamBean) {
		super();
		this.context = context;
		this.netData = goodsParamBean;
	}

	@Override
	public int getCount() {
		// Only the first body entry is read; an empty body list counts as no items.
		if (netData != null && netData.getBody()!=null && !netData.getBody().isEmpty() && netData.getBody().get(0).getObjs() != null) {
			// Only body element 0 is read; any further body entries are not shown.
			return netData.getBody().get(0).getObjs().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers can't look up reviews or ids
		// through them.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// Inflated with no parent; recycled views are reused as they are.
			convertView = View.inflate(context, R.layout.goodsdetail_goodscomment_listview_item, null); 
		}
		// This index is safe only because the framework asks for positions below getCount, which
		// has already checked the same chain for null and emptiness.
		GoodsCommentInfo.BodyEntity.ObjsEntity goodsEvaluatesMap = netData.getBody().get(0).getObjs().get(position);
		
		//评论用户名
		String userName = goodsEvaluatesMap.getTrueName();
		TextView mUserName = (TextView)convertView.findViewById(R.id.goodsdetail_comment_username_tv);
		mUserName.setText(userName);
		
		//评论用户图像
		ImageView mUserImage = (ImageView) convertView.findViewById(R.id.goods_comment_userimage);
		ImageUtil.show4(goodsEvaluatesMap.getUser_img(), mUserImage);
		
		//评论内容
		TextView mCommentContent = (TextView)convertView.findViewById(R.id.goodsdetail_comment_content_tv);
		mCommentContent.setText(goodsEvaluatesMap.getEvaluatesInfo());
		
		//评论时间
		TextView mTime = (TextView) convertView.findViewById(R.id.goodsdetail_comment_time_tv);
		mTime.setText(goodsEvaluatesMap.getEvaluatesAddTime());
		
		//评论商品规格
		TextView mSpecification = (TextView) convertView.findViewById(R.id.goodsdetail_comment_specification_tv);
		mSpecification.setText(goodsEvaluatesMap.getEvaluatesGoodsSpec());
		
		return convertView;
	}

}
