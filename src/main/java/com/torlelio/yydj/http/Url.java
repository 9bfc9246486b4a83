/*
 * Holds the app's server addresses as string constants, grouped loosely by feature: cart, address,
 * login, questions and answers, instalment repayment, payments, notes, comments and more.
 * Interface fields are implicitly public static final, so each value is a compile-time constant
 * that the compiler copies into every class using it, and changing a value means rebuilding those
 * callers. Most entries are full addresses under the /json path. A few start with a slash and have
 * no host, so they only form a usable address once joined to a base such as SERVER_CART. Several
 * names hold the same string, and editing one leaves the others unchanged.
 */
package com.torlelio.yydj.http;

public  interface Url {
	
	/** 购物车服务器地址*/
	String SERVER_CART = "http://api.shop.example/json";
	
	/** 服务器图片地址*/
	String SERVER_PICTURE = "http://api.shop.example/";
	
	/** 商品查看地址*/
	String CART1 = "/goods_cart1.htm";
	/** 商品加购*/
	String CART2 = "http://api.shop.example/json/goods_cart2_V2.htm";
	/** 商品增加数量*/
	String addNum = "/goods_count_adjust.htm";
	/** 商品减少数量*/
	String reduceNum = "/goods_count_adjust.htm";
	/** 购物车确认下单*/
	String CART4 = "http://api.shop.example/json/goods_cart4.htm";
	/**修改购买方式*/
	String CART6 = "http://api.shop.example/json/goods_cart6.htm";
	/** 账户获取地址：*/
	String getToken = "/getToken.htm";
	/** 删除指定的商品*/
	String removeGoods = "/remove_goods_cart.htm";
	/** 根据用户编号查询用户地址信息*/
	String address = "http://api.shop.example/json/buyer/address.htm";
	/**
	 * 更新用户默认地址
	 */
	String setDefaultAddress = "http://api.shop.example/json/buyer/setDefaultAddress.htm";

	/** 订单支付（新订单） */
	String ORDERV2 = "http://api.shop.example/json/buyer/orderV2.htm";
	
	/** 新增，更新用户地址*/
	String addressSave = "http://api.shop.example/json/buyer/address_save.htm";
	/** 删除用户地址*/
	String delAddress = "http://api.shop.example/json/buyer/address_del.htm";
	/** 获取账户余额*/
	String userInfo = "http://api.shop.example/json/userInfo.htm";
	/**
	 * 判断是否可以注册
	 */
	String checkPhone= "/isTelephoneExist.htm";
	String login = "/login.htm";
	/**
	 * 注册
	 */
	String register = "http://api.shop.example/json/register.htm";

	/**
	 * 重置密码
	 */
	String resetPassword = "/changePassword.htm";
	/**
	 * 忘记密码
	 */
	String forgetPassword = "/forgotPassword.htm";
	/**
	 * 更改手机号码
	 */
	String changeSMS = "http://api.shop.example/json/changeSMS.htm";
	/**
	 * 获取商品分类列表
	 */
	String goodsClass = "http://api.shop.example/json/goods_class.htm";
	/**
	 * 获取订单详情
	 */
	String getOrderView = "http://api.shop.example/json/getOrderView.htm";

	/**
	 * 上传头像
	 */
	String icon = "http://api.shop.example/json/uploadUserImg.htm";
	
	/**
	 * Full-address counterpart of checkPhone: checkPhone holds the relative path
	 * /isTelephoneExist.htm, while this one already includes the host and uses the V2 file name.
	 */
	String ISTELEPHONEEXISTV2= "http://api.shop.example/json/isTelephoneExistV2.htm";

	/**
	 *  获取答话期答案列表
	 */
	String FENDALIST = "http://api.shop.example/json/fenDaList.htm";

	/**
	 *  获取答话期问题
	 */
	String FENDAQUEST = "http://api.shop.example/json/fenDaInfo.htm";
	/**
	 *  提交答话期问题
	 */
	String ANSWERFENDA = "http://api.shop.example/json/answerFenDa.htm";

	/**
	 *  关于用户选择问题的流程
	 */
	String FINDFD = "http://api.shop.example/json/findFD.htm";

	/**
	 *初始化榜单
	 */
	String FINDFD_MAVIN = "http://api.shop.example/json/findFD_mavin.htm";

    /**
     *   首页轮播图
     */
    String LOOPIMAGE_HOME = "http://api.shop.example/json/gztHome.htm";

    /**
     *   获取分期订单列表
     */
    String TERMLIST = "http://api.shop.example/json/termList.htm";
    /**
     *   保存分期订单还款信息
     */
    String MYTERMLIST = "http://api.shop.example/json/myTermList.htm";


	/**
	 * 确认收货
	 */
	String RECEIVING = "http://api.shop.example/json/receiving.htm";
	
	/**
	 * 还款详情（余额支付）
	 */
	String CREDIT_FEE = "http://api.shop.example/json/credit_fee.htm";
	
	/**
	 * 还款详情（微信）
	 */
	String WEIXINPA = "http://api.shop.example/json/contribute/weixinpay.htm";
	
	/**
	 * 还款详情（支付宝）
	 */
	String ALIPAY = "http://api.shop.example/json/contribute/alipay.htm";
	
	/**
	 * 获取订单列表数量
	 */
	String GETCOUPONORDERCOUNT = "http://api.shop.example/json/getCouponOrderCount.htm";
	
	/**
	 * 课程支付（微信）
	 */
	String WEIXINPAY_COURSE = "http://api.shop.example/json/lesson/weixinpay.htm";
	
	/**
	 * 课程支付（支付宝）
	 */
	String ALIPAY_COURSE = "http://api.shop.example/json/lesson/alipay.htm";
	
	/**
	 * 正在还款中的分期
	 */
	String DSREPORT = "http://api.shop.example/json/contribute/dsReport.htm";
	/**
	 * 获取新的还款icon
	 */
	String BUYER_ORDER = "http://api.shop.example/json/buyer/order.htm";


	/**
	 * 更新用户报名信息
	 */
	String SIGNUP = "http://api.shop.example/json/updateUserEnroll.htm";


	/**
	 * 获取身份信息
	 */
	String IDCARDLIST = "http://api.shop.example/json/idCardList.htm";
	/**
	 * 保存身份证信息
	 */
	String SAVEIDCARD = "http://api.shop.example/json/saveIdCard.htm";
	/**
	 * 删除身份证信息
	 */
	String IDCARDDELETE = "http://api.shop.example/json/idCardDel.htm";


	/**
	 * 银行卡列表
	 */
	String BANKCARDLIST = "http://api.shop.example/json/bankCardList.htm";

	/**
	 * 绑定银行卡
	 */
	String BINGBANKCARD = "http://api.shop.example/json/bingBankCard.htm";

    /**
     * 获取图片上传凭证
     */
    String GETAPPIMAGESUPTOKEN = "http://api.shop.example/json/getAppImagesUpToken.htm";

    /**
     * 获取视频上传凭证
     */
    String GETAPPVIDEOSUPTOKEN = "http://api.shop.example/json/getAppVideoUpToken.htm";

	/**
	 * 提现
	 */
	String RAISECASH = "http://api.shop.example/json/raiseCash.htm";

	/**
	 * 判断是否绑定手机号
	 */
	String BINGTELNO = "http://api.shop.example/json/bingTelNo.htm";

	/**
	 * 提现
	 */
	String RAISECASHMSG = "http://api.shop.example/json/raiseCashMsg.htm";

	/**
	 * 提现列表
	 */
	String TIXAINDETAIL = "http://api.shop.example/json/raiseCashList.htm";

	/**
	 * 移除银行卡
	 */
	String REMOVEBANKCARD = "http://api.shop.example/json/removeBankCard.htm";

	/**保存粉大语音信息 */
	String SAVEFENDVOICE = "http://api.shop.example/json/saveFenDa.htm";
	/** 保存硬件信息*/
	String SAVEHARDDATA = "http://api.shop.example/json/savehardWare.htm";
	/** 答案跳过 */
	String FENDASKIP = "http://api.shop.example/json/fendaSkip.htm";
	/** 检测硬件信息*/
	String CHECKHARDWRAE = "http://api.shop.example/json/checkhardWare.htm";
	/**
	 * 新版快速提问接口
	 */
	String FASTFIND = "http://api.shop.example/json/fastFind.htm";


	/**
	 * 获取手机验证码
	 */
	String CHANGESMSV2 = "http://api.shop.example/json/changeSMSV2.htm";

	/**
	 * 第三方登陆
	 */
	String THIRDPARTYLOGIN = "http://api.shop.example/json/thirdPartyLogin.htm";

	/**
	 * 获取积分记录
	 */
	String POINTRANK = "http://api.shop.example/json/userPoints.htm";
	/**
	 * 指定积分记录
	 */
	String POINTRECORD = "http://api.shop.example/user/points_record.htm";


	/**
	 * 搜索接口:
	 */
	String SEARCH = "http://api.shop.example/json/search.htm";
	/**
	 * 营养定制
	 */
	String YINGYANG = "http://api.shop.example/json/yingyang.htm";
	/**
	 * 营养定制
	 */
	String YINGYANGV2 = "http://api.shop.example/json/yingyangV2.htm";
	/**
	 * Full address under the same /json base as YINGYANG and YINGYANGV2 just above it.
	 */
	String QUESTIONJF = "http://api.shop.example/json/questionJF.htm";
	/**
	 * 修改密码
	 */
	String CHANGEPASSWORD = "http://api.shop.example/json/changePassword.htm";
	/**
	 * 问答列表
	 */
	String WENDALIST = "http://api.shop.example/json/wendaList.htm";
	/**
	 * 问答提交
	 */
	String WENDASAVE = "http://api.shop.example/json/wendaSave.htm";
	/**
	 * 获取首页的广告数据
	 */
	String ET_ADVERT_INVOKE = "http://api.shop.example/json/etAdvertInvoke.htm";
	/**
	 * 最新提问过的专家
	 */
	String GETMYFACE = "http://api.shop.example/json/getMyFace.htm";
	/**
	 * 新版最新提问过的专家
	 */
	String GETMYFACEV2 = "http://api.shop.example/json/getMyFaceV2.htm";
	/**
	 * 获取推荐商品
	 */
	String GET_RECOMMEND_GOODS = "http://api.shop.example/json/getRecommendGoods.htm";
	/**
	 * 分期购取消订单
	 */
	String ORDERCANCEL = "http://api.shop.example/json/orderCancelV2.htm";
	/**
	 * 推荐的接口
	 */
	String TJFENDA = "http://api.shop.example/json/tjFenDa.htm";
	/**
	 * 人气答卡
	 */
	String RENQIDAKA  = "http://api.shop.example/json/tjMavin.htm";

	/**
	 * 猜你喜欢
	 */
	String GUESSLIST = "http://api.shop.example/json/guessList.htm ";
	/**
	 * 商品详情
	 */
	String NEW_SUBJECT_DETAIL = "http://api.shop.example/json/goods.htm";

	/**记住笔记上次点击的地方*/
	String SAVENOTELOG = "http://api.shop.example/json/saveNoteLog.htm";
	/**记住笔记上次点击的地方*/
	String NOTELOG = "http://api.shop.example/json/noteLog.htm";
	/** 保存笔记新接口*/
	String SAVENOTE = "http://api.shop.example/json/saveNote.htm";
	/** 笔记列表新接口*/
	String MYNOTE = "http://api.shop.example/json/MyNote.htm";

	/** 关注专家*/
	String ADDFOLLOW = "http://api.shop.example/json/addFollow.htm";
	/** 取消关注专家*/
	String CANCELFOLLOW = "http://api.shop.example/json/cancelFollow.htm";
	/** 加入购物车*/
	String ADDGOODS = "http://api.shop.example/json/add_goods_cart.htm";
	/** 获取用户积分*/
	String ADDGOODSCART = "http://api.shop.example/json/getuserintegral.htm";
	/**
	 * From here on the names run roughly alphabetically and most have no Javadoc. ANSWERED and
	 * ANSWERED2 differ only in the V2 suffix of the server path.
	 */
	String ANSWERED = "http://api.shop.example/json/answered.htm";
	String ANSWERED2 = "http://api.shop.example/json/answeredV2.htm";
	/**
	 * APPLY_TRYOUT points at tryout_sq_info.htm, a different path from TRYOUT and TRYOUTINFO
	 * further down, which both use tryoutInfo.htm.
	 */
	String APPLY_TRYOUT = "http://api.shop.example/json/tryout_sq_info.htm";
	/** 文章详情*/
	String ARTCLE_INFO = "http://api.shop.example/json/artcleInfo.htm";
	/**
	 * ARTCLE_INFO, ARTCLE_INFO2 and ARTCLE_INFO3 map to artcleInfo, artcleInfoV2 and artcleInfoV3.
	 * The "artcle" spelling is part of the server path, so changing it in the string changes the
	 * address requested.
	 */
	String ARTCLE_INFO2 = "http://api.shop.example/json/artcleInfoV2.htm";
	String ARTCLE_INFO3 = "http://api.shop.example/json/artcleInfoV3.htm";
	String CHECKQUESTION = "http://api.shop.example/json/checkQuestion.htm";
	String CHECKSMSCODE = "http://api.shop.example/json/checkSmsCode.htm";
	/**
	 * COMMENTINFO sits beside three list versions that map to commentList, commentListV2 and
	 * commentListV3. The constant suffixes "2" and "V3" correspond to path suffixes V2 and V3.
	 */
	String COMMENTINFO = "http://api.shop.example/json/commentInfo.htm";
	/** 获取评论列表*/
	String COMMENTLIST = "http://api.shop.example/json/commentList.htm";
	String COMMENTLIST2 = "http://api.shop.example/json/commentListV2.htm";
	String COMMENTLISTV3 = "http://api.shop.example/json/commentListV3.htm";
	/**
	 * COMMENTSAVE and COMMENTSAVEV2 follow the same scheme, with the V2 name mapping to the
	 * commentSaveV2 path.
	 */
	String COMMENTSAVE = "http://api.shop.example/json/commentSave.htm";
	String COMMENTSAVEV2 = "http://api.shop.example/json/commentSaveV2.htm";
	String CURRENTORDER = "http://api.shop.example/json/currentOrder.htm";
	/**
	 * DAYSIGN points at daysSign.htm, so the constant name and the path differ by one letter;
	 * search by the path when tracing it.
	 */
	String DAYSIGN = "http://api.shop.example/json/daysSign.htm";
	/**
	 * DETAIL_SHOW holds the same string as USERFUNDSINFO below (userFundsInfo.htm), whereas
	 * JIAOYIDETAIL points at userFunds.htm without the Info suffix.
	 */
	String DETAIL_SHOW = "http://api.shop.example/json/userFundsInfo.htm";
	/**
	 * EMSINFO and EMSINFOV3 map to emsInfo and emsInfoV3; no V2 variant is declared here.
	 */
	String EMSINFO = "http://api.shop.example/json/emsInfo.htm";
	String EMSINFOV3 = "http://api.shop.example/json/emsInfoV3.htm";
	String ENROLLINFO = "http://api.shop.example/json/enrollInfo.htm";
	/**
	 * EXPERTFEILEI maps to mavinList.htm while MAVINLIST maps to mavinListV2.htm, so these two
	 * names reach different versions of the list path.
	 */
	String EXPERTFEILEI = "http://api.shop.example/json/mavinList.htm";
	/**
	 * Same string as METEDATELISTBYTYPE; METEDATELIST and SUBJECT use meteDateList and
	 * meteDateListV2 instead.
	 */
	String EXPERTFENLEIBIAOQIAN = "http://api.shop.example/json/meteDateListByType.htm";
	/** 获取专家详情*/
	String EXPERTINFO = "http://api.shop.example/json/mavinInfo.htm";
	String GETFEIDAVOICEURL = "http://api.shop.example/json/getFD_video.htm";
	String GETJPUSHMSG = "http://api.shop.example/json/getJpushMsg.htm";
	/** 获取推送消息详情*/
	String GETJPUSHMSGINFO = "http://api.shop.example/json/getJpushMsgInfo.htm";
	/**
	 * Same address as UrlUserInfo.myUserInfo, which is built as domain + "/getMine.htm" and folds
	 * to an identical constant.
	 */
	String GETMINE = "http://api.shop.example/json/getMine.htm";
	String GOODSCARTNUM = "http://api.shop.example/json/goodsCartNum.htm";
	/**
	 * Same string as LOOPIMAGE_HOME above and UrlUserInfo.article, all ending in gztHome.htm.
	 */
	String GZTHOMEEIMAGE = "http://api.shop.example/json/gztHome.htm";
	String HOME_PAGE = "http://api.shop.example/json/homePage.htm";
	/** 首页搜索*/
	String HOT_SEARCH = "http://api.shop.example/json/hotSearch.htm";
	String JIAOYIDETAIL = "http://api.shop.example/json/userFunds.htm";
	/**
	 * JOINPINTUAN is a /json endpoint, while M_SHOPPINGJOINPINTUAN below is an .html page under
	 * h5_shopping.
	 */
	String JOINPINTUAN = "http://api.shop.example/json/joinPinTuan.htm";
	String JUBAOSAVE = "http://api.shop.example/json/jubaoSave.htm";
	String LESSONINFO = "http://api.shop.example/json/lessonInfo.htm";
	String LESSONLIST = "http://api.shop.example/json/lessonList.htm";
	String MAVINLIST = "http://api.shop.example/json/mavinListV2.htm";
	String METEDATELIST = "http://api.shop.example/json/meteDateList.htm";
	String METEDATELISTBYTYPE = "http://api.shop.example/json/meteDateListByType.htm";
	String MYASKED = "http://api.shop.example/json/myAsked.htm";
	String MYSELFLISTEN = "http://api.shop.example/json/myselfListen.htm";
	/**
	 * M_SHOPPINGGOODINFO, M_SHOPPINGJOINPINTUAN and WXUSERINVITEMAIN are .html pages in the
	 * h5_shopping directory, not under the /json path like most entries here.
	 */
	String M_SHOPPINGGOODINFO = "http://api.shop.example/h5_shopping/m_shoppingGoodInfo.html";
	String M_SHOPPINGJOINPINTUAN = "http://api.shop.example/h5_shopping/m_shoppingJoinPinTuan.html";
	String NEEDANSWERNUM = "http://api.shop.example/json/needAnswerNum.htm";
	String NOTEABOUT = "http://api.shop.example/json/noteAbout.htm";
	String ONEKEYFORSALE = "http://api.shop.example/json/oneKeyForSale.htm";
	String ORDERFORMINFO = "http://api.shop.example/json/orderFormInfo.htm";
	/**
	 * PAIYIPAI, PAIYIPAIUPLOAD and PAIYIPAI_DETAIL map to pypList, savePYPai and pYPAIcheck. The
	 * paths mix upper and lower case, so the exact letters matter if the server matches paths
	 * case-sensitively.
	 */
	String PAIYIPAI = "http://api.shop.example/json/pypList.htm";
	String PAIYIPAIUPLOAD = "http://api.shop.example/json/savePYPai.htm";
	String PAIYIPAI_DETAIL = "http://api.shop.example/json/pYPAIcheck.htm";
	String PAYACTION = "http://api.shop.example/json/payAction.htm";
	String PAY_LISTEN = "http://api.shop.example/json/pay_othen_listen.htm";
	String PERSONPAGES = "http://api.shop.example/json/personPages.htm";
	/**
	 * PINTUAN and SHANGOU both hold shanGou.htm, while PINTUANINFO and PINTUANLIST use the pinTuan
	 * paths.
	 */
	String PINTUAN = "http://api.shop.example/json/shanGou.htm";
	String PINTUANINFO = "http://api.shop.example/json/pinTuanInfo.htm";
	String PINTUANLIST = "http://api.shop.example/json/pinTuanList.htm";
	/**
	 * Same address as SAVEFENDVOICE declared earlier; both are saveFenDa.htm.
	 */
	String SAVEFENDA = "http://api.shop.example/json/saveFenDa.htm";
	String SAVE_APP_MSG_INFO = "http://api.shop.example/json/saveAppMsgInfo.htm";
	String SHANGOU = "http://api.shop.example/json/shanGou.htm";
	String STORE_GOODS_LIST = "http://api.shop.example/json/store_goods_list.htm";
	/**
	 * SUBJECT maps to meteDateListV2.htm, which is in the same path family as METEDATELIST.
	 * SUBJECTDETAIL maps to themInfo.htm.
	 */
	String SUBJECT = "http://api.shop.example/json/meteDateListV2.htm";
	String SUBJECTDETAIL = "http://api.shop.example/json/themInfo.htm";
	/**
	 * TIJIAOSIGNUP maps to tjEnroll.htm, separate from SIGNUP (updateUserEnroll.htm) and
	 * ENROLLINFO (enrollInfo.htm).
	 */
	String TIJIAOSIGNUP = "http://api.shop.example/json/tjEnroll.htm";
	/**
	 * TRYOUT and TRYOUTINFO are the same string.
	 */
	String TRYOUT = "http://api.shop.example/json/tryoutInfo.htm";
	String TRYOUTINFO = "http://api.shop.example/json/tryoutInfo.htm";
	String TRYOUTLIST = "http://api.shop.example/json/tryoutList.htm";
	/**
	 * TRYOUT_PAY maps to payWeixin_Tryout.htm, a different path from WEIXINPA and
	 * WEIXINPAY_COURSE.
	 */
	String TRYOUT_PAY = "http://api.shop.example/json/payWeixin_Tryout.htm";
	/**
	 * TRYPALNDETAIL and TRYPLAN map to tryLogInfo.htm and tryLogList.htm.
	 */
	String TRYPALNDETAIL = "http://api.shop.example/json/tryLogInfo.htm";
	String TRYPLAN = "http://api.shop.example/json/tryLogList.htm";
	String TRY_ANSWERED = "http://api.shop.example/json/try_answered.htm";
	/** 专家更新个人信息*/
	String UPDATEMAVININFO = "http://api.shop.example/json/updateMavinInfo.htm";
	/**
	 * Same string as UrlUserInfo.favouriteList, which is built as domain + "/userCollection.htm".
	 */
	String USERCOLLECTION = "http://api.shop.example/json/userCollection.htm";
	String USERFUNDSINFO = "http://api.shop.example/json/userFundsInfo.htm";
	String WXUSERINVITEMAIN = "http://api.shop.example/h5_shopping/m_weixinUserInvite.html";
	String YUNPRICE = "http://api.shop.example/json/yunPrice.htm";
	/**
	 * ZANCLICK (zanclick.htm) and ZANSTATUS (zanStatus.htm) capitalise their paths differently.
	 */
	String ZANCLICK = "http://api.shop.example/json/zanclick.htm";
	String ZANSTATUS = "http://api.shop.example/json/zanStatus.htm";
	/** 更新用户信息*/
	String updateUserInfo = "http://api.shop.example/json/updateUserInfo.htm";
}
