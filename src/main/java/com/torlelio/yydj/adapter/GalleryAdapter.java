/*
 * Fills a RecyclerView with cards for DaKaInfo.BodyBean entries, each showing a rounded photo,
 * trueName and title. onCreateViewHolder looks up the card's child views once per holder.
 * onBindViewHolder sizes each card from the screen width, loads the photo from a fixed host prefix
 * plus body_img, and attaches the item-click callback when one has been set.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DaKaInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.view.MyRoundImageView;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<DaKaInfo.BodyBean> mDatas;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The callback is only attached during binding, so rows bound before this call get no listener
     * until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public GalleryAdapter(Context context, List<DaKaInfo.BodyBean> datats) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null; it is used as given, with no copy.
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.daka_item, viewGroup,
                false);
        final   ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.rl_daka = (RelativeLayout) view.findViewById(R.id.rl_daka);
        viewHolder.mImg = (MyRoundImageView) view.findViewById(R.id.expert_photo);
        viewHolder.mName = (TextView) view.findViewById(R.id.expert_name);
        viewHolder.mDesc = (TextView) view.findViewById(R.id.expert_desc);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // The card width is screen width / 3 minus two 16dp gaps plus 11dp. If 16dp is 48px and
        // 11dp is 33px, a 1080px screen gives 360 - 96 + 33 = 297px.
        param.width = width/3-DensityUtils.dp2px(mContext,16)*2+ DensityUtils.dp2px(mContext,11);
        // Every card gets a 16dp left margin and only the last card adds a 16dp right one, so each
        // gap and both ends are 16dp. Fresh params on each bind stop a recycled card from keeping
        // the last card's right margin.
        if (position==mDatas.size()-1){
            param.rightMargin = DensityUtils.dp2px(mContext,16);
        }
        param.leftMargin = DensityUtils.dp2px(mContext,16);
        viewHolder.rl_daka.setLayoutParams(param);

        viewHolder.mImg.setRectAdius(DensityUtils.dp2px(mContext,4));

        final DaKaInfo.BodyBean objsEntity = mDatas.get(position);
        String url = "http://images.example/"+objsEntity.body_img;
        ImageLoader.load(viewHolder.mImg,url);
        viewHolder.mName.setText(objsEntity.trueName);
        viewHolder.mDesc.setText(objsEntity.title);
        // With no callback set, no listener is attached here, so a recycled holder keeps whatever
        // listener it had.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View arg0) {
            super(arg0);
        }
        MyRoundImageView mImg;
        TextView mName,mDesc;
        RelativeLayout rl_daka;
    }


}
