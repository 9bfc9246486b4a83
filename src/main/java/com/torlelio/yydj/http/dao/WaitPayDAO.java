/*
 * Builds a query for orders in the submitted state for the user id kept in preferences, posts it,
 * and parses the reply into a WaitpayBean stored in object. The listener then sends message 0 to
 * handler, whose handleMessage body is empty.
 */
package com.torlelio.yydj.http.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.waitpay.WaitpayBean;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.lidroid.xutils.http.RequestParams;

public class WaitPayDAO {
    GoodsDetailDAO.CallBack callBack;

    /**
     * 获取数据的接口
     */
    public void getWaitPayData(Context context,GoodsDetailDAO.CallBack callBack){
        String url = "http://shop.example/json/buyer/order.htm";

        url+="?order_status=order_submit";

        /**
         * 用户ID
         */
        long uid = SpUtils.getLong("uid", 0, App.gainContext());
        url += "&uid="+uid;

        RequestParams params = new RequestParams();

        // The application context is passed instead of the caller's context.
        HttpHelperPost.post(url, params, context.getApplicationContext(), new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String response) {
                //使用Gson解析json
                object=JsonUtils.parseJsonToBean(response, WaitpayBean.class);
                handler.sendEmptyMessage(0);
            }
        });

    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Declared as Object, so a reader must cast it to WaitpayBean.
     */
    Object object;
}
