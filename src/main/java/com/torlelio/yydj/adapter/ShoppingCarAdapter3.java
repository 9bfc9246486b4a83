/*
 * Binds shopping-cart line items to list rows with per-row selection and quantity controls, and
 * keeps a cart total and a select-all icon in sync. Each row's quantity and selected flag are read
 * from and written to PitchDao under the cart id, so after a rebind the DAO, not the row's
 * widgets, decides what is shown. The quantity controls post the new count to the server and
 * commit it locally only when the reply has status "1". Every successful change and every
 * selection toggle then calls setAllImg and total to refresh the views the activity passed in.
 */
package com.torlelio.yydj.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.db.PitchDao;
import com.torlelio.yydj.info.AddGoodsinfo;
import com.torlelio.yydj.info.GoodsCartBody;
import com.torlelio.yydj.info.GoodsCartBody.BodyInfo;
import com.torlelio.yydj.info.GoodsCartBody.GcsInfo;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity;
import com.torlelio.yydj.ui.shopping.ShoppingCartActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.widgets.MyTextView;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShoppingCarAdapter3 extends BaseAdapter {
    public static boolean send = true;
    public static boolean isPlay = false;
    public ShoppingCartActivity context;
    public PitchDao pitchDao;
    ImageView mSelect;
    /**
     * Scratch value used only inside total(); it is set from PitchDao, shown, and reset to 0 on
     * each call.
     */
    double total;
    /**
     * Read once at construction from preferences, 0 when absent, and sent with every count change.
     */
    long uid = 0;
    LoadingDialog loadingDialog;
    private SimpleDateFormat sd;
    private ArrayList<GcsInfo> mGcsInfo;
    private TextView mTotalPrice;
    /**
     * Only the first entry is used, as the store id for requests that increase a quantity.
     */
    ArrayList<BodyInfo> mBodyList;

    /**
     * The caller keeps ownership of totalPrice and isSelect; the adapter only writes text and
     * images into them. goodsCartBody is dereferenced at once, so it must be non-null.
     */
    public ShoppingCarAdapter3(ShoppingCartActivity context, TextView totalPrice, ArrayList<GcsInfo> arrayGcsInfo, GoodsCartBody goodsCartBody, ImageView isSelect) {
        loadingDialog = LoadingDialog.getLoading(context);
        uid = SpUtils.getLong("uid",0, App.gainContext());
        mGcsInfo = arrayGcsInfo;
        this.context = context;
        mTotalPrice = totalPrice;
        this.mBodyList = goodsCartBody.body;
        this.mSelect = isSelect;
        pitchDao = PitchDao.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty list instead of throwing.
        return mGcsInfo == null ? 0 : mGcsInfo.size();
    }

    @Override
    public GcsInfo getItem(int position) {
        return mGcsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GcsInfo info = mGcsInfo.get(position);

        System.out.println("商品属性==="+info.goods.buyType);

        if (null == convertView)
            convertView = View.inflate(context, R.layout.item_shopping_cart, null);
        // The holder is cached in the view's tag and rows are recycled, so every branch below must
        // reset any visibility or clickability a previous item may have left on the view.
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // Statuses -2, -3 and -1 all show the unavailable overlay with their own label, hide the
        // selection icon and quantity row, and disable selection. Any other status restores these
        // views.
        if (info.goods.g_status == -2) {
            holder.tv_nosell.setText("已下架");
            holder.ivIsPitch.setVisibility(View.INVISIBLE);
            holder.ll_is_pitch.setClickable(false);
            holder.rl_nosell.setVisibility(View.VISIBLE);
            holder.llNum.setVisibility(View.GONE);
            holder.addbt.setClickable(false);
            holder.subbt.setClickable(false);
        } else if (info.goods.g_status == -3) {
            holder.tv_nosell.setText("已售罄");
            holder.ivIsPitch.setVisibility(View.INVISIBLE);
            holder.ll_is_pitch.setClickable(false);
            holder.rl_nosell.setVisibility(View.VISIBLE);
            holder.llNum.setVisibility(View.GONE);
            holder.addbt.setClickable(false);
            holder.subbt.setClickable(false);
        } else if (info.goods.g_status == -1) {//已失效
            holder.tv_nosell.setText("已失效");
            holder.ivIsPitch.setVisibility(View.INVISIBLE);
            holder.ll_is_pitch.setClickable(false);
            holder.rl_nosell.setVisibility(View.VISIBLE);
            holder.llNum.setVisibility(View.GONE);
            holder.addbt.setClickable(false);
            holder.subbt.setClickable(false);
        } else {
            holder.ivIsPitch.setVisibility(View.VISIBLE);
            holder.ll_is_pitch.setClickable(true);
            holder.rl_nosell.setVisibility(View.GONE);
            holder.llNum.setVisibility(View.VISIBLE);
        }

        // When the model count differs from the field, the model count is written into the field
        // and into PitchDao. The field is overwritten again below from PitchDao, so the row
        // finally shows the stored count.
        if (info.gcsCount != new Integer(holder.edt.getText().toString())) {

            holder.edt.setText(info.gcsCount + "");
            pitchDao.updateNum(info.gcsId + "", info.gcsCount);
        }
        ImageUtil.show4("http://shop-api.example/" + info.goods.goodsMainPhotoPath, holder.ivgoodsPicture);

        String gcsPrice = OtherUtils.formatPrice(info.gcsPrice);
        holder.tvPrice.setText("￥" + gcsPrice);

        //拼团
        if (info.goods.buyType.equals("pinTuan")) {
            String title = "【拼团】" + info.goods.goodsName;
            holder.tvTitle.setSpecifiedTextsColor(title, "【拼团】",context.getResources().getColor(R.color.char_color14));
        } else {
            holder.tvTitle.setText(info.goods.goodsName);
        }
        holder.tv_norms.setText(info.specInfo + "");
        int num = pitchDao.findNum(info.gcsId + "");
        holder.edt.setText(num + "");

        // A stored mode of 1 shows the selected icon, and any other value shows the unselected
        // one.
        if (pitchDao.findMode(info.gcsId + "") == 1) {
            holder.ivIsPitch.setImageResource(R.drawable.xuanzhong);
        } else {
            holder.ivIsPitch.setImageResource(R.drawable.weixuanzhong);
        }
        holder.rl_addbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("msg", "rl加");
                loadingDialog.show();
                // The new count comes from the stored count, not the text field. For example,
                // stored 2 sends count 3. No upper limit is checked here, so the server decides
                // whether the count is allowed.
                final int edtNum = pitchDao.findNum(info.gcsId + "") + 1;

                HttpUtils httpUtils = new HttpUtils();
                RequestParams parmas = new RequestParams();
                parmas.addBodyParameter("uid", uid + "");
                parmas.addBodyParameter("cart_id", mGcsInfo.get(position).gcsId + "");
                // Uses the first store group's id, while the decrease handler takes the store id
                // from PitchDao instead.
                parmas.addBodyParameter("store_id", mBodyList.get(0).store.storeId + "");
                parmas.addBodyParameter("count", edtNum + "");
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop-api.example/json/goods_count_adjust.htm", parmas, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> infos) {
                        LogUtils.e("购物车添加result==", infos.result);
                        AddGoodsinfo addGoodsinfo = JsonUtils.parseJsonToBean(infos.result, AddGoodsinfo.class);
                        if (addGoodsinfo == null) {
                            System.out.println("Json封装失败");
                            LogUtils.e("Json封装失败", " 加入购物车Json");
                        } else if ("1".equals(addGoodsinfo.status)) {
                            info.gcsCount = edtNum;
                            pitchDao.update(info.gcsId + "", 1);
                            holder.edt.setText(edtNum+"");
                            pitchDao.updateNum(info.gcsId + "", edtNum);
                            holder.ivIsPitch.setImageResource(R.drawable.xuanzhong);
                            int mode = pitchDao.findMode(info.gcsId + "");
                            if (mode == 1) {
                                double total = pitchDao.findTotal();
                                String totalP = OtherUtils.formatPrice(total);
                                mTotalPrice.setText("￥" + totalP);
                            }
                            setAllImg();
                            total();
                        } else {
                            ToastUtils.show(context, addGoodsinfo.msg);
                        }
                        // The dialog is dismissed on every path of both callbacks, so it never
                        // stays open after a request ends.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Nothing was changed before the request, so total() only redraws the
                        // current total.
                        ToastUtils.show(context, "添加失败" + s);
                        LogUtils.e("e", e.getMessage());
                        total();
                        loadingDialog.dismiss();
                    }
                });
            }
        });
        holder.rl_subbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.e("msg", "rl减");
                loadingDialog.show();
                // For example, stored 3 sends count 2. Stored 1 gives 0, which fails the check
                // below, so no request is sent and a toast is shown instead.
                final int edtNum = pitchDao.findNum(info.gcsId + "") - 1;
                String storeId = pitchDao.findStoreId();
                if (edtNum > 0) {
                    // The model is decremented before the request, and oldCount is kept so that a
                    // parse failure, a non-"1" status or a network failure can each restore it.
                    // The item is also marked selected at once, and that mark is not undone when
                    // the request fails.
                    final int oldCount = info.gcsCount;
                    info.gcsCount = info.gcsCount - 1;
                    pitchDao.update(info.gcsId + "", 1);
                    holder.ivIsPitch.setImageResource(R.drawable.xuanzhong);
                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams parmas = new RequestParams();
                    parmas.addBodyParameter("uid", uid + "");
                    parmas.addBodyParameter("cart_id", mGcsInfo.get(position).gcsId + "");
                    parmas.addBodyParameter("count", edtNum + "");
                    parmas.addBodyParameter("store_id", storeId);
                    httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop-api.example/json/goods_count_adjust.htm", parmas, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> infos) {
                            String result = infos.result;
                            LogUtils.e("购物车减少result==", result);
                            AddGoodsinfo addGoodsinfo = JsonUtils.parseJsonToBean(infos.result, AddGoodsinfo.class);
                            if (addGoodsinfo == null) {
                                info.gcsCount = oldCount;
                                LogUtils.e("Json封装失败", "购物车减少");
                            } else if (addGoodsinfo.status.equals("1")) {
                                // On success the server's count becomes final in the model, the
                                // field and PitchDao, and the total and select-all icon are
                                // refreshed.
                                info.gcsCount = edtNum;
                                holder.edt.setText(edtNum + "");
                                pitchDao.updateNum(info.gcsId + "", edtNum);
                                int mode = pitchDao.findMode(info.gcsId + "");
                                System.out.println("---mode=====" + mode);
                                if (mode == 1) {
                                    double total = pitchDao.findTotal();
                                    String totalP = OtherUtils.formatPrice(total);
                                    mTotalPrice.setText("￥" + totalP);
                                }
                                setAllImg();
                                total();
                            } else {
                                info.gcsCount = oldCount;
                                ToastUtils.show(context, "减少失败");
                            }
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            info.gcsCount = oldCount;
                            LogUtils.e("减少失败", e.getExceptionCode() + "  "
                                    + e.getMessage());
                            total();
                            loadingDialog.dismiss();
                        }

                    });
                } else {
                    ToastUtils.show(context, "不能再减了");
                    loadingDialog.dismiss();
                }
            }
        });

        // Toggles the stored mode between 0 and 1 and swaps the icon to match. v is this row's
        // ll_is_pitch, so findViewById finds this row's icon. Because the selection set changed,
        // the select-all icon and the total are then recomputed.
        holder.ll_is_pitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GcsInfo item = getItem(position);
                int ifPitchOn = pitchDao.findMode(item.gcsId + "");
                ImageView ivIfPitchOn = (ImageView) v.findViewById(R.id.iv_is_pitch);
                if (ifPitchOn == 1) {
                    ivIfPitchOn.setImageResource(R.drawable.weixuanzhong);
                    pitchDao.update(item.gcsId + "", 0);
                    LogUtils.e("选中时数量", pitchDao.findPitchCount() + "");
                } else {
                    ivIfPitchOn.setImageResource(R.drawable.xuanzhong);
                    pitchDao.update(item.gcsId + "", 1);
                    LogUtils.e("没选中时数量", pitchDao.findPitchCount() + "");

                }
                setAllImg();
                total();

            }
        });
        // Setting a click listener makes a view clickable again, so unavailable rows are disabled
        // a second time after their listener is attached.
        if (info.goods.g_status == -1 || info.goods.g_status == -2 || info.goods.g_status == -3) {
            holder.ll_is_pitch.setClickable(false);
        }
        // Tapping the row body opens the goods detail page, passing goodsId as a string extra.
        holder.ll_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goodsId", (info.goods.goodsId)+"");
                context.startActivity(intent);
            }
        });

        // The Buttons are made non-clickable on every bind. Taps are handled by the enclosing
        // rl_addbt and rl_subbt layouts, which carry the listeners.
        holder.addbt.setClickable(false);
        holder.subbt.setClickable(false);
        return convertView;
    }

    /**
     * Reads the total from PitchDao, formats it with OtherUtils.formatPrice and shows it with a
     * currency prefix. It reads nothing from the rows themselves.
     */
    public void total() {
        total = pitchDao.findTotal();

        String totalP = OtherUtils.formatPrice(total);
        mTotalPrice.setText("￥" + totalP);
        total = 0;
    }


    /**
     * Shows the unselected icon and stops as soon as any stored mode is 0, so the selected icon
     * remains only when every entry is non-zero. For example, modes {a:1, b:0} give unselected. An
     * empty map leaves the icon as it was.
     */
    public void setAllImg() {
        HashMap<String, Integer> map = pitchDao.findAll();
        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (map.get(key)==0) {
                mSelect.setImageResource(R.drawable.weixuanzhong);
                return;
            } else {
                mSelect.setImageResource(R.drawable.xuanzhong);
            }
        }
    }

    /**
     * Holds one row's views. Its constructor is private, so instances are created only through
     * getViewHolder.
     */
    public static class ViewHolder {
        //加
        private LinearLayout rl_addbt;
        //减
        private LinearLayout rl_subbt;

        private Button addbt;
        private EditText edt;
        private Button subbt;
        private LinearLayout ll_is_pitch;
        private ImageView ivIsPitch;
        private ImageView ivgoodsPicture;
        private MyTextView tvTitle;
        private TextView tv_nosell;
        private TextView tvPrice;
        private TextView tv_norms;
        private RelativeLayout rl_nosell;
        private TextView tvTime;
        private LinearLayout ll_order;
        private LinearLayout llNum;


        private ViewHolder(View convertView) {
            ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
            rl_addbt = (LinearLayout) convertView.findViewById(R.id.rl_addbt);
            rl_subbt = (LinearLayout) convertView.findViewById(R.id.rl_subbt);

            ll_is_pitch = (LinearLayout) convertView.findViewById(R.id.ll_is_pitch);
            ivIsPitch = (ImageView) convertView.findViewById(R.id.iv_is_pitch);
            ivgoodsPicture = (ImageView) convertView.findViewById(R.id.iv_goods_picture);
            tvTitle = (MyTextView) convertView.findViewById(R.id.tv_item_title);
            tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            addbt = (Button) convertView.findViewById(R.id.addbt);
            subbt = (Button) convertView.findViewById(R.id.subbt);
            edt = (EditText) convertView.findViewById(R.id.edt);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            llNum = (LinearLayout) convertView.findViewById(R.id.ll_num);
            rl_nosell = (RelativeLayout) convertView.findViewById(R.id.rl_nosell);

            tv_nosell = (TextView) convertView.findViewById(R.id.tv_nosell);
            tv_norms = (TextView) convertView.findViewById(R.id.tv_norms);
        }

        /**
         * Returns the holder stored in the view's tag. The first call on a freshly inflated view
         * builds the holder and stores it, so the findViewById lookups run once per inflated view.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
