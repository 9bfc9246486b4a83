/*
 * Shows recommended Q&A entries: the question text, the expert's name, title and avatar, listen
 * and like counts, and a voice bubble whose width grows with the clip length. getView reads each
 * row from CommonAdapter's mDatas, while getCount uses its own reference to the same list, so a
 * null list yields zero rows. voiceExtend computes the bubble width and applies it only for
 * positive lengths.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.RecommendInfo.BodyBean;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.RoundedImageView;

import java.util.List;

public class TJFenDaAdapter extends CommonAdapter<BodyBean> {

	private List<BodyBean> datas;

	public TJFenDaAdapter(Activity context, List<BodyBean> datas) {
		super(context, datas);
		// This is the same list as mDatas, kept so that getCount can check it for null.
		this.datas = datas;
	}
	@Override
	public int getCount() {

		if (datas != null) {

			return datas.size();
		}
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext,
				convertView, parent, R.layout.fenda_list_item, position);
		BodyBean bodyBean = mDatas.get(position);
		viewHolder.setText(R.id.tv_question, bodyBean.question);
		viewHolder.setText(R.id.tv_expert_name, bodyBean.aUser.userName);
		viewHolder.setText(R.id.tv_expert_dec, bodyBean.aUser.title);
		// The counts are joined with fixed suffixes meaning "people listened" and "people liked".
		viewHolder.setText(R.id.tv_listen_num, bodyBean.listen+"人听过");
		viewHolder.setText(R.id.tv_agree_num, bodyBean.zan+"人赞过");
		RoundedImageView iv_expert_touxiang = viewHolder.getView(R.id.iv_expert_touxiang);
		ImageLoader.load(iv_expert_touxiang,bodyBean.aUser.userImg);
		RelativeLayout ll_voice_kuang = viewHolder.getView(R.id.ll_voice_kuang);
		// A null videoTime leaves the bubble as it is, an empty one passes 0, which voiceExtend
		// also ignores, and any other value is parsed as seconds.
		if (bodyBean.videoTime != null) {
			if (TextUtils.isEmpty(bodyBean.videoTime)) {
				voiceExtend(0,ll_voice_kuang);
			}else{
				voiceExtend(Float.valueOf(bodyBean.videoTime),ll_voice_kuang);
			}
		}
		return viewHolder.getConvertView();
	}
	
	/**
	 * Widens the voice bubble in proportion to the clip length.
	 * @param voiceLength clip length in seconds
	 */
	private void voiceExtend(float voiceLength,RelativeLayout ll_voice_kuang){
		
		// The base bubble is 142dp by 36dp, built as LinearLayout params and centred vertically.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 142), DensityUtils.dp2px(mContext, 36));
		lp.gravity = Gravity.CENTER_VERTICAL;
			if (voiceLength >0) {
				// The extra width is length*100/120 dp, so 60 seconds adds 50dp for a 192dp
				// bubble; a zero or negative length leaves the view's params unchanged.
				int width = DensityUtils.dp2px(mContext,voiceLength*100/120f);
				LogUtils.e("width ==", width+"");
				int width1 = lp.width;
				lp.width+=width;
				LogUtils.e("width1 ==", width1+" params.width =="+lp.width);
				ll_voice_kuang.setLayoutParams(lp);
			}
	}
}
