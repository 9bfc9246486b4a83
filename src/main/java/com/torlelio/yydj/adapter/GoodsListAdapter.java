/*
 * Lists goods from a SubjectsInfo in a ListView. Each row shows a name, with a prefix for
 * group-buy goods, a price with a yuan sign and the main photo loaded through a Volley
 * ImageLoader. The buy button opens CommodityDetailActivity with goodsId passed as a string extra.
 * Screen width and height are read once in the constructor. px2dip is a static helper that turns a
 * pixel length into a whole dp value.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.BitmapCache;
import com.torlelio.yydj.http.VolleyHttpHelper;
import com.torlelio.yydj.info.SubjectsInfo;
import com.torlelio.yydj.ui.goodsdetail.CommodityDetailActivity;
import com.torlelio.yydj.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    public Context mContext;
    public List<SubjectsInfo.BodyEntity.GoodsEntity> mList;
    private ImageLoader mLoader;
    /**
     * Set once at construction from the default display, so a later rotation or size change is not
     * reflected.
     */
    private int width;
    private int height;

    public GoodsListAdapter(Context context, List<SubjectsInfo.BodyEntity.GoodsEntity> list) {
        mContext = context;
        mList = list;
        mLoader = new ImageLoader(App.getQueues(), new BitmapCache());
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.goods_detail_item, null);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.goodsname = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.goodsDesc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
            holder.btn_buy = (Button) convertView.findViewById(R.id.btn_goods_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubjectsInfo.BodyEntity.GoodsEntity goodsEntity = mList.get(position);
        // Calling equals on the literal keeps a null buyType from throwing; any other type shows
        // the plain name.
        if ("pinTuan".equals(goodsEntity.buyType)) {
            holder.goodsname.setText("[ 拼团 ]" + goodsEntity.goodsName);
        } else {
            holder.goodsname.setText(goodsEntity.goodsName);
        }
        // The price is joined as text, so 12.5 becomes "￥12.5" with no fixed decimals.
        holder.goodsPrice.setText("￥" + goodsEntity.goodsCurrentPrice + "");

        String imageUrl = "http://images.example/" + goodsEntity.goodsMainPhoto;
        LogUtils.e("imageUrl == ", imageUrl);

        // 36% of screen width, truncated to an int. A 1080px screen gives 388.8, stored as 388.
        int newWidth = (int) (width * 0.36);
        int newHeight = (int) (width * 0.36);
        VolleyHttpHelper.imageLoaderLoadNetImage(mLoader, holder.goodsImage, imageUrl);

        // A new listener per bind captures this row's entity, so a recycled button opens the goods
        // it now shows.
        holder.btn_buy.setOnClickListener(new BuyListener(goodsEntity));
        return convertView;
    }

    /**
     * 按尺寸缩放
     *
     * @param holder
     * @param goodsEntity
     * @param imageUrl
     */

    private void reduceImageByScale(final ViewHolder holder, final SubjectsInfo.BodyEntity.GoodsEntity goodsEntity, String imageUrl) {
        // Here imageUrl is used as a local file path. If it can't be opened, the stack trace is
        // printed and stream stays null.
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(new File(imageUrl));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.outWidth = px2dip((float) (width * 0.36), mContext);//设置要缩放的宽度
        opts.outHeight = px2dip((float) (width * 0.36), mContext);//设置要缩放的高度
        opts.inJustDecodeBounds = false;
        // The bitmap decoded from the path is the one put into the view below.
        bitmap = BitmapFactory.decodeFile(imageUrl, opts);

        BitmapFactory.decodeStream(stream, null, opts);
        holder.goodsImage.setImageBitmap(bitmap);
    }

    /**
     * px转dp
     *
     * @param dpVal
     * @param context
     * @return
     */
    public static int px2dip(float dpVal, Context context) {
        // Divides pixels by the density and adds 0.5 before truncating, to round to the nearest
        // value. For example, 301px at density 2 gives 150.5 + 0.5, which becomes 151.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal / scale + 0.5f);
    }

    static class ViewHolder {
        ImageView goodsImage;
        TextView goodsname;
        TextView goodsPrice;
        TextView goodsDesc;
        TextView good_status;
        Button btn_buy;
    }

    /**
     * 点击购买之后的事件
     *
     */
    private class BuyListener implements View.OnClickListener {
        private SubjectsInfo.BodyEntity.GoodsEntity goodsEntity;

        public BuyListener(SubjectsInfo.BodyEntity.GoodsEntity goodsEntity) {
            this.goodsEntity = goodsEntity;

        }

        @Override
        public void onClick(View v) {
            // The id is turned into a string, so the receiving activity must read it as a String
            // extra.
            String goodsId = goodsEntity.goodsId + "";
            Intent intent = new Intent();
            System.out.println("我的goodsId==" + goodsId);
            intent.putExtra("goodsId", goodsId);
            intent.setClass(mContext, CommodityDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

}
