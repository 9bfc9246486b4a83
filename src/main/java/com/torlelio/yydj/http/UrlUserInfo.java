package com.torlelio.yydj.http;

/**
 * domain has no trailing slash, so paths added to it start with "/". domain_image ends with one,
 * so shareContent appends "h5_shopping/..." without a leading slash. Joining a path to the other
 * base without adjusting it gives either "//" or no slash at all.
 */
public interface UrlUserInfo {
	/****服务器地址*************************************************************************************/
	/** Json 请求地址*/
	String domain = "http://api.shop.example/json";
	/** 图片地址*/
	String domain_image = "http://api.shop.example/";
	
	/****get请求*************************************************************************************/
	/** 商品详情*/
	String goodsDetail = domain+"/goods.htm";
	/**热搜词*/
	String hotWord = domain +"/hotSearch.htm";
	/**商品客服*/
	String goodsCustomer = domain +"/GoodsCustomInfo.htm";
	/**商品评价*/
	String goodsCommit = domain+"/getEvaluates.htm";
	/**商品参数*/
	String goodsParam = domain+"/goodsParam.htm";
	/**商品属性*/
	String goodsImageWord = domain+"/getPorperty.htm";
	/**检查更新*/
	String update = domain +"/version.htm";
	/**检查更新V2*/
	String update2 = domain +"/versionV2.htm";
	
	/****post请求*************************************************************************************/
	/** 加入购物车*/
	String addToCart = domain+"/add_goods_cart.htm";
	/** 加入收藏*/
	String favourite = domain +"/addCollection.htm";
	/**取消收藏*/
	String cancelFavourite = domain +"/removeCollection.htm";
	/**评价*/
	String comment = domain +"/saveEvaluates.htm";
	/**推荐商品*/
	String recommend = domain +"/saveRecommend.htm";
	/**个人中心-我的积分*/
	String myScore = "http://api.shop.example/user/points.htm";
    /** 待付款*/
	String waitPayString = domain +"/buyer/order.htm";
    /**获取用户优惠券*/
	String discountCouponString = domain+"/buyer/coupon.htm";
	/**立即购物*/
	String cart5 = domain+"/goods_cart5.htm";
	
	
	/**我的收藏*/
	String favouriteList = domain+"/userCollection.htm";

	/** 供营养定制获取图片*/
	String idCard = domain +"/user/uploadTempImg.htm";
	/**个人中心-我的信息*/
	String myUserInfo = domain +"/getMine.htm";
	/**提交营养定制*/
	String vote = domain +"/vote.htm";
	/**营养定制信息*/
	String voteInfo = domain +"/voteInfo.htm";
	/**
	 * 文章列表
	 */
	String articleList=domain+"/artcleList.htm";
	/**关注专家*/
	String attention = domain + "/addFollow.htm";
	/**取消关注专家*/
	String cancelAttention = domain + "/cancelFollow.htm";

	/**首页*/
	String nutritionHome = domain + "/yingyang.htm";;
	/**圈子首页*/
	String nutritionCycle = domain + "/yyHome.htm";
	/**圈子晒图模块*/
	String nutritionShare = "http://api.shop.example/user/share_article.htm";
	/**文章首页*/
	String article = domain + "/gztHome.htm";
	
	/******提问*********************************************************************************/
	/**
	 * 提问时钟动画消失
	 */
	String giveupAnswer=domain +"/questionqFail.htm";
	/**
	 * 回答后调用扣币接口
	 */
	String answer=domain +"/questionqSubmit.htm";
	/**
	 * 获取问题权限
	 */
	String articleQualification=domain +"/questionView.htm";
	String ask = domain +"/getQuestion.htm";
	
	/**
	 * Resolves to the same address as Url.METEDATELIST; submittag and getUserTag use setupMeteDate
	 * and findMeteByUser.
	 */
	String alltag = domain +"/meteDateList.htm";
	/**提交标签*/
	String submittag = domain +"/setupMeteDate.htm";
	/**
	 * 获取用户标签
	 */
	String getUserTag = domain + "/findMeteByUser.htm";
	/**
	 *  上传评论图片
	 */
	String articleImage = domain + "/uploadCommentImg.htm";
	/**
	 *  分享接口
	 */
	String shareContent = domain_image + "h5_shopping/m_shoppingSpecialSubjectPage.html";
	/**分享 获取分享次数*/
	String shareCount = domain + "/shareCount.htm";
	/**分享点击跳转地址*/
	String shareClickUrl = "http://www.shop.example";
}
