/*
 * Lists group-buy goods taken from the first entry of a list response, one row per item in that
 * entry's objs, showing name, image, prices, units sold and a bar of sold against inventory. One
 * button opens the goods detail screen. The other sends a user with no stored uid to login;
 * otherwise it opens the group-buy details screen when enter is 1, or posts a join request first.
 * After a parsed join response, the adapter-wide loading dialog is dismissed and an EventTuan is
 * posted on the default EventBus. Rows reuse their views through a ViewHolder cached in the view
 * tag.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.android.volley.toolbox.ImageLoader;
import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.BitmapCache;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.VolleyHttpHelper;
import com.torlelio.yydj.info.EventTuan;
import com.torlelio.yydj.info.JoinPingTuanInfo;
import com.torlelio.yydj.info.PintuanListInfo;
import com.torlelio.yydj.ui.goodsdetail.CommodityDetailActivity;
import com.torlelio.yydj.ui.shopping.PinTuanDetailsActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EventAdapter extends BaseAdapter {
	/**
	 * Only element 0 is ever read; its objs list supplies every row.
	 */
	private List<PintuanListInfo.BodyEntity> mList;
	/**
	 * One dialog per adapter, shared by all rows: shown before a join request and dismissed in the
	 * request callback.
	 */
	LoadingDialog loading;
	private Activity mContext;
	private ImageLoader mLoader;
    public EventAdapter(Activity currentActivity,
                        List<PintuanListInfo.BodyEntity> mList) {
        loading = LoadingDialog.getLoading(currentActivity);
        this.mContext = currentActivity;
        this.mList = mList;
        // Built once per adapter, so every row loads images through the same request queue and
        // BitmapCache.
        mLoader = new ImageLoader(App.getQueues(), new BitmapCache());
    }

    @Override
    public int getCount() {
        // mList must hold at least one entry with a non-null objs list, or this throws.
        return mList.get(0).objs.size();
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_list_event, null);
        }
        // Returns the holder already stored in a recycled view's tag, so findViewById runs only
        // once per view.
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);

       final PintuanListInfo.BodyEntity.ObjsEntity objsEntity = mList.get(0).objs.get(position);
       // Integer.valueOf throws NumberFormatException if goods_inventory or goods_salenum is not a
       // plain integer string.
       int  goods_inventory=Integer.valueOf(objsEntity.goods_inventory);
       int  goods_salenum=Integer.valueOf(objsEntity.goods_salenum);
        holder.title.setText(objsEntity.goods_name);
        // goodImg is a path relative to the shop host, so the host is prefixed here.
        VolleyHttpHelper.imageLoaderLoadNetImage(mLoader, holder.shop_image, "http://shop.example/" + objsEntity.goodImg);
        holder.new_price.setText("￥"+objsEntity.current_price);
        holder.old_price.setText("￥"+objsEntity.goods_price);
        holder.tv_result.setText("已拼"+goods_salenum+"件");
        progressChange(holder, objsEntity);
        // A new listener is set on every bind, so a recycled row's button acts on the entity now
        // shown, not the earlier one.
        holder.btn_pin_tuan.setOnClickListener(new MyPinTuanListener(objsEntity));
        // enter equal to 1 leads to the existing group's details; any other value starts a join
        // request.
        if(objsEntity.enter==1){
            holder.btn_pin_tuan2.setText("拼团详情");
        }else{
            holder.btn_pin_tuan2.setText("马上去拼");
        }
        holder.btn_pin_tuan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored uid of 0, which is also the default, is treated as not logged in.
                long uid=SpUtils.getLong("uid",0,mContext);
                if(uid==0){
                    Intent intent=new Intent(mContext,LoginActivity.class);
                    mContext.startActivity(intent);
                }else{
                    if(objsEntity.enter==1){
                        Intent intent =new Intent();
                        // Both ids are sent as strings built by concatenation with an empty
                        // string.
                        intent.putExtra("gbId",""+objsEntity.gbId);
                        intent.putExtra("gid",""+objsEntity.gid);
                        intent.setClass(mContext, PinTuanDetailsActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        loading.show();
                        String url="http://shop.example/json/joinPinTuan.htm?uid="+uid+"&gId="+objsEntity.gid;
                        LogUtils.e("我来开团",url);
                        HttpHelperPost.post(url, mContext, new HttpHelperPost.OnResultListener() {
                            @Override
                            public void getResult(String result) {
                                LogUtils.e("我来开团result",result);
                                // parseJsonToBean gives null when the response cannot be parsed;
                                // then only the dialog is dismissed and no refresh event is
                                // posted.
                                JoinPingTuanInfo info= JsonUtils.parseJsonToBean(result, JoinPingTuanInfo.class);
                                if(info==null){
                                    LogUtils.e("我来开团Json","Json封装失败");
                                    loading.dismiss();
                                }else{
                                    // Status "1" means the join succeeded; the gbId shown next
                                    // comes from the first element of the response body, not from
                                    // the row.
                                    if(info.status.equals("1")){
                                        Intent intent =new Intent();
                                        intent.putExtra("gbId",""+info.body.get(0).gbId);
                                        intent.putExtra("gid",""+objsEntity.gid);
                                        intent.setClass(mContext, PinTuanDetailsActivity.class);
                                        mContext.startActivity(intent);
                                    }else{
                                        ToastUtils.show(mContext, info.msg);
                                    }
                                    // Dismissal and the refresh event happen for both success and
                                    // failure statuses, so subscribers to EventTuan reload the
                                    // list either way.
                                    loading.dismiss();
                                    EventBus.getDefault().post(new EventTuan("刷新团购"));
                                }
                            }
                        });
                    }
                }
            }
        });

        return convertView;
    }

	/**
	 * Inventory sets the maximum and units sold set the progress: inventory "50" and salenum "20"
	 * give a bar 20/50, 40% full. Float.valueOf throws on text that is not a number.
	 */
	private void progressChange(ViewHolder holder,PintuanListInfo.BodyEntity.ObjsEntity objsEntity) {
		float mMax =Float.valueOf(objsEntity.goods_inventory);

		holder.progress.setMax(mMax);
        holder.progress.setProgress(Float.valueOf(objsEntity.goods_salenum));
	}

	/**
	 * Opens the goods detail screen for one entity, passing its gid as the "goodsId" extra.
	 */
	class MyPinTuanListener implements View.OnClickListener {

       private PintuanListInfo.BodyEntity.ObjsEntity objsEntity;
        public MyPinTuanListener(PintuanListInfo.BodyEntity.ObjsEntity objsEntity) {
            this.objsEntity=objsEntity;
        }

        @Override
		public void onClick(View v) {
            String goodsId=objsEntity.gid;
            Intent intent =new Intent();
            LogUtils.e("我的goodsId==",goodsId);
            intent.putExtra("goodsId",goodsId);
            intent.setClass(mContext, CommodityDetailActivity.class);
            mContext.startActivity(intent);
		}


	}


	/**
	 * Holds the row's child views so each is looked up once per inflated layout.
	 */
	static class ViewHolder {
		TextView title;
		ImageView shop_image;
		TextView tuan_num;
		RoundCornerProgressBar progress;
		TextView tv_result;
		TextView new_price;
		TextView old_price;
		Button btn_pin_tuan;
        Button btn_pin_tuan2;
        View view_line;

		/**
		 * Creates the holder and stores it in the tag the first time a view is seen; later calls
		 * return the stored one.
		 */
		public static ViewHolder getViewHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}

		public ViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.tv_title);
			shop_image = (ImageView) convertView.findViewById(R.id.iv_tuan_photo);
			tuan_num = (TextView) convertView.findViewById(R.id.tv_tuan_num);
			progress= (RoundCornerProgressBar) convertView.findViewById(R.id.pb_progress);
            tv_result= (TextView) convertView.findViewById(R.id.tv_tuan_result);
            new_price= (TextView) convertView.findViewById(R.id.tv_new_price);
            old_price= (TextView) convertView.findViewById(R.id.tv_old_price);
            btn_pin_tuan= (Button) convertView.findViewById(R.id.btn_pin_tuan);
            btn_pin_tuan2= (Button) convertView.findViewById(R.id.btn_pin_tuan2);
            view_line=convertView.findViewById(R.id.id_view_line);
		}
	}
}
