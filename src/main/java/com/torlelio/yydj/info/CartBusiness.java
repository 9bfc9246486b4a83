package com.torlelio.yydj.info;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Url;

/**
 * 购物车业务：把选好的商品提交到购物车
 */
public class CartBusiness {

    private static CartBusiness instance;

    public static synchronized CartBusiness getInstance() {
        if (instance == null) {
            instance = new CartBusiness();
        }
        return instance;
    }

    /** 要加入购物车的一项商品 */
    public class CartItem {
        private String uid;
        private int count;
        private int goodsId;
        private double price;
        private String gsp;
        public String buyType;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setGsp(String gsp) {
            this.gsp = gsp;
        }
    }

    /** 加入购物车的回调，在主线程调用 */
    public class CallBack {
        public void addCartSuccess(String result) {
        }
    }

    public void addGoodsToCart(CartItem item, final CallBack callBack) {
        String url = Url.ADDGOODS + "?uid=" + item.uid + "&goodsId=" + item.goodsId + "&count=" + item.count
                + "&price=" + item.price + "&gsp=" + (item.gsp == null ? "" : item.gsp)
                + "&buyType=" + (item.buyType == null ? "" : item.buyType);
        HttpHelperPost.post(url, new RequestParams(), App.gainContext(), new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(final String result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.addCartSuccess(result);
                    }
                });
            }
        });
    }
}
