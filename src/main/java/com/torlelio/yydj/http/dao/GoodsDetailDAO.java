/*
 * Fetches the detail JSON for one goods id and hands the parsed result to a caller-supplied
 * callback. The constructor only stores the id and context, and no request is sent until
 * setCallBack stores the callback and then calls requestData. The network listener parses the
 * response into mainPage and posts message 1 to handler. handleMessage then passes mainPage to
 * onMainPageDataReturn on the handler's thread, so mainPage is the only state the listener and the
 * handler share.
 */
package com.torlelio.yydj.http.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.goodsdetail.GoodsDetailBean;
import com.torlelio.yydj.info.goodsdetail.goodsparam.GoodsParamBean;
import com.torlelio.yydj.info.goodsdetail.imageword.GoodsImageWordBean;
import com.torlelio.yydj.utils.JsonUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 商品详情页的DAO
 */
public class GoodsDetailDAO {

    private Context context;
    private String goodsId;
    private CallBack callBack;
    /**
     * 子界面
     */
    private int subPage = 0;
    /**
     * Both methods have empty bodies, so a caller overrides only what it needs. Being an inner,
     * non-static class, an instance has to be created from a GoodsDetailDAO instance, e.g. dao.new
     * CallBack() { ... }.
     */
    public class CallBack{
        /**
         * 加载主界面信息
         * @param bean
         */
        public void onMainPageDataReturn(GoodsDetailBean bean){

        }

        /**
         * 加载附属界面信息
         * @param page1
         * @param page2
         */
        public void onSubPageDataReturn(GoodsImageWordBean page1,GoodsParamBean page2){

        }
    }

    public GoodsDetailDAO(String goodsId, Context context){
        this.goodsId = goodsId;
        this.context = context;
    }

    /**
     * 设置回调，并且开始获取数据
     */
    public void setCallBack(CallBack callBack) {
        // The callback is assigned before the request starts because handleMessage dereferences
        // callBack as soon as message 1 arrives.
        this.callBack = callBack;
        //开始获取数据
        requestData(goodsId);
    }

    /**
     * 从网络获取数据
     * @param goodsId
     */
    public void requestData(String goodsId){
        String url = "http://shop.example/json/goods.htm";
        //拼接URL
        url += "?goodsId="+goodsId;
        // The id travels in the URL, so the RequestParams passed is empty.
        HttpHelperPost.post(url, new RequestParams(), context, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String response) {
                //解析数据
                mainPage = JsonUtils.parseJsonToBean(response,GoodsDetailBean.class);
                //主线程加载数据
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 更新主线程数据
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on; any other message is ignored.
            switch (msg.what){
                case 1://主界面
                    callBack.onMainPageDataReturn(mainPage);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Written by the network listener just before message 1 is sent and read in handleMessage; it
     * stays null until the first response is parsed.
     */
    private GoodsDetailBean mainPage;
    private GoodsParamBean subPage2;
    private GoodsImageWordBean subPage1;



}
