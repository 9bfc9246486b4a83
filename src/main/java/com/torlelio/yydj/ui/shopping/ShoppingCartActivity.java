/*
 * Shows the user's shopping cart. Each time the screen resumes, it fetches the cart from the
 * server and copies every on-sale line item into the local PitchDao store, where each row also
 * carries a selection flag. It then builds the list adapter and shows the total price read back
 * from that store. The PitchDao store is the shared state: select-all, delete, checkout, the total
 * and the select-all icon all read or change it, and the adapter gets the total view and the icon.
 * findById must run first because it sets mActivity and pitchDao, which every later step uses.
 */
package com.torlelio.yydj.ui.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.ShoppingCarAdapter3;
import com.torlelio.yydj.adapter.ShoppingCarAdapterNull;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.db.PitchDao;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.GoodsCartBody;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** 
 * 类描述：购物车页面
 */
public class ShoppingCartActivity extends BaseActivity{

	private ListView mListView;//购物车listview
	
	private ImageView mclearCart;//删除选中商品
	private TextView mIvGoPay;//去结算
	private TextView mtTotal;//总价
	private LinearLayout mCheckAll;//全选
    private ImageView mSelect;//选中按钮
    private ImageButton mBack;//返回键
    private PtrFrameLayout mRefreshContainer;//下拉刷新  上拉加载更多的容器

	/**
	 * Set to the current instance in findById; the listeners, dialogs and adapters use it as their
	 * Context.
	 */
	public static ShoppingCartActivity mActivity;
	/**
	 * Local cart store keyed by gcsId as a string; rows are added with 0 in the selection slot,
	 * and select-all flips that slot to 1 or 0 through update.
	 */
	public PitchDao pitchDao;

	
	
	/**
	 * Only the first entry of the response body is used, for the user id, the store id and the
	 * line items in mGcsList.
	 */
	private ArrayList<GoodsCartBody.BodyInfo> mBodyList;
	private ArrayList<GoodsCartBody.GcsInfo> mGcsList;
	private ShoppingCarAdapter3 mAdapter;
	/**
	 * Set when a fetched item's g_status is not 1; cleared after the warning dialog is shown, so
	 * later refreshes warn only if this happens again.
	 */
	private boolean goodsHaveChangs = false;
	
	private double total;
	private LoadingDialog loading;



	NetworkUtil networkStateUtil = NetworkUtil.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the enter animation is set before the window is
		// created.
		AnimUtil.forward(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_car);
		
		// Must come before the steps below, since they use pitchDao and the views it looks up.
		findById();
		
		// Starts with an empty local store; onResume's initHttp refills it from the server.
		pitchDao.deleteAll();
		getData();
		
		//设置刷新的头和尾
		initHead();
				
		// Besides the click handlers, this also adds the list footer and the scroll listener.
		variousClick();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so the delayed runnables
	 * posted to it run where they may touch views.
	 */
	Handler mHandler = new Handler();
	private String comefrom;
	private void getData() {
		//默认从第一页开始
		currentPage = 1;
		comefrom = getIntent().getStringExtra("comefrom");
		System.out.println("详情页过来的comefrom"+comefrom);
	}
	
	/** 
	 * 加载购物车 未登录时提示去登录
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the cart on every resume, so coming back from login or order confirmation shows
		// the server's current cart.
		initHttp();
		changeFullselectImg();
	System.out.println("ShoppingCartActivity  的  onResume执行了");
	// A uid of 0 is the default when none is stored, and it is treated as not logged in; initHttp
	// above has already sent its request with that uid.
	long uid =SpUtils.getLong("uid", 0, App.gainContext());
	System.out.println("onResumer 的  uid=="+uid);
	
	NetworkUtil net = NetworkUtil.getInstance();
	if(net.isNetworkConnected(ShoppingCartActivity.this)){
		System.out.println("有网");
		
		if(uid == 0){
			//提示没登录 跳转登录页面
			System.out.println("没登录不加载购物车");
			// Not cancelable, so the user must pick one of the two buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("请选择")
			.setIcon(R.drawable.ic_launcher)
			.setCancelable(false)
			.setMessage("马上去登录？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(mActivity, LoginActivity.class);
					intent.putExtra("ActivitySkip", "com.torlelio.yydj.activity.ShoppingCartActivity");
					// Request code 0; when login returns, onResume runs again and reloads the cart
					// with the new uid.
					startActivityForResult(intent, 0);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
		
	}else{
		System.out.println("请打开您的网络");
		ToastUtils.show(ShoppingCartActivity.this, "请打开您的网络");
	}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("ShoppingCartActivity  的  onStop执行了");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ShoppingCartActivity  的  onDestroy执行了");
	}
	/**
	 *购物车 网络请求数据
	 */
	public void initHttp(){
		
		// Clearing the store before every fetch means every refresh, including pull-to-refresh and
		// reloads after a delete, resets all selections to none.
		pitchDao.deleteAll();
		//显示加载动画
		if (loading == null) {
			// The dialog is created once and reused by later calls.
			loading =LoadingDialog.getLoading(this);
		}
		loading.setCancelable(false);
		loading.show();  
		
		long uid = SpUtils.getLong("uid", 0, App.gainContext());
		String url = "http://shop.example/json/goods_cart1.htm?uid="+uid;
		LogUtils.e("购物车url", url);
		
		HttpHelperPost.post(url,
				ShoppingCartActivity.this,
				new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String result) {
				LogUtils.e("购物车里的result==", result);
				
				// If parsing fails, the result is only logged; the code then falls through to
				// dismiss the loading dialog and keeps the old adapter.
				GoodsCartBody jsonBody = JsonUtils.parseJsonToBean(result,
						GoodsCartBody.class);

				if (jsonBody == null) {
					LogUtils.e("Json解析出错", "购物车Json");
				} else {
					// An empty body or a null gcs list goes to the else branch, which shows the
					// empty-cart adapter and a total of 0.
					if (jsonBody.body.size() != 0 && jsonBody.body.get(0).gcs != null) {
					if (jsonBody != null) {
						mBodyList = jsonBody.body;
						mGcsList = mBodyList.get(0).gcs;
						if (mGcsList != null) {
							//只记录上架的商品 状态变化的商品做标记
							
							for (int i = 0; i < mGcsList.size(); i++) {
								GoodsCartBody.GcsInfo info = mGcsList.get(i);
								
								// Since the store was just cleared, this check only skips a gcsId
								// that appears twice in the same response.
								if (!pitchDao.find(""+info.gcsId)) {
									int isAddTimer = 0;
									// A buyType equal to "shangou" stores isAddTimer as 1; every
									// other buyType stores 0.
									if (info.goods.buyType.equals("shangou")) {
										isAddTimer = 1;
									}
									// Items whose g_status is not 1 are not stored, but they stay
									// in mGcsList, which goes to the adapter.
									if (info.goods.g_status != 1) {
										goodsHaveChangs = true;
									} else {
										pitchDao.add(""+info.gcsId, ""+info.gcsPrice,
												info.gcsCount, 0,
												info.goods.goodsMainPhotoPath,
												"" + mBodyList.get(0).user.userId,
												"" + info.goods.goodsId,
												"" + mBodyList.get(0).store.storeId,
												"" + info.goods.g_status,
												"" + info.goods.buyType,
												"" + info.goods.shangou_startTime,
												"" + info.goods.shangou_nowTime,
												"" + info.goods.shangou_endTime,
												isAddTimer
											);
									}
								}
							}
						}

						// The adapter gets the total view and the select-all icon, so it can
						// update both when rows change.
						mAdapter = new ShoppingCarAdapter3(mActivity,
								mtTotal, mGcsList,
								jsonBody,
								mSelect);
						mListView.setAdapter(mAdapter);
						
						//弹框提示
						if (goodsHaveChangs) {
							final MyDialog dialog = new MyDialog(ShoppingCartActivity.this, "部分商品状态发生变化，刷新系统将自动清理购物车！", 16);
							dialog.show();
							dialog.btnCancel.setVisibility(View.GONE);
							dialog.btnOK.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							goodsHaveChangs = false;
						}
						
						// Recomputes the shown total from the store one second later on the main
						// thread.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								total();
							}
						}, 1000);
						
					
					}
					}else{
						//购物车数据为空
						ShoppingCarAdapterNull smAdapter = new ShoppingCarAdapterNull(mActivity);
						mListView.setAdapter(smAdapter);
						LogUtils.e("购物车时没商品", jsonBody.msg);
						mtTotal.setText("￥ 0");
					}
				}
				//取消对话框
				loading.dismiss();
			}
		});
		
	}
	
	
	/** 
	 * 处理 所有 点击事件
	 */
	private void variousClick() {
		
		//返回按钮
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right2,
						R.anim.out_to_left2);
			}
		});
		
		//点击垃圾箱  删除选中的商品
		mclearCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//查询购物车数据是否有选中的选项 并 删除
				
				System.out.println("有几条选中的========"+pitchDao.findPitchCount());
				// Deleting needs at least one selected row in the store and a non-empty fetched
				// list.
				if (pitchDao.findPitchCount() > 0 && mGcsList.size() != 0) {
					final MyDialog dialog = new MyDialog(ShoppingCartActivity.this,"你确定要删除选中的商品吗？");
					dialog.show();
					dialog.btnCancel.setOnClickListener(new View.OnClickListener() {//取消
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
					});
					dialog.btnOK.setOnClickListener(new View.OnClickListener() {//确定
								@Override
								public void onClick(View v) {
									// deleteGoods runs before the dialog is dismissed; its network
									// callbacks finish later.
									deleteGoods();
									dialog.dismiss();
								}
					});
				
				}else{
					ToastUtils.show(mActivity,"请选择商品");
				}
				
			}
		});

		// 去结算
		mIvGoPay.setOnClickListener(new View.OnClickListener() {
			// Belongs to this listener only and debounces checkout: a click at 5000 ms sets it, a
			// click at 5600 ms is ignored (600 ≤ 1000), and one at 6100 ms goes through.
			long lastClick = 0;
			@Override
			public void onClick(View v) {
				if (!networkStateUtil.isNetworkConnected(ShoppingCartActivity.this)) {
					ToastUtils.show(ShoppingCartActivity.this, "网络不给力");
				}else{
					if(System.currentTimeMillis()-lastClick>1000){
					lastClick = System.currentTimeMillis();
					if (mGcsList == null || mGcsList.size() == 0|| pitchDao.getTotalCount() == 0) {
						ToastUtils.show(mActivity,"亲，购物车没有商品");
					
					} else {
						boolean isHaveData = false;
						// Looks for any fetched gcsId in the store; because only items with
						// g_status 1 were stored, a cart of only off-sale items leaves isHaveData
						// false.
						for (int i = 0; i < mGcsList.size(); i++) {
							GoodsCartBody.GcsInfo info = mGcsList.get(i);
							isHaveData = pitchDao.find(info.gcsId + "");
							if (isHaveData) {
								break;
							}
						}

						if (!isHaveData) {
							ToastUtils.show(mActivity,"亲，购物车没有商品");
							return;
						} else {
							// Even with items stored, checkout needs at least one of them
							// selected.
							if (pitchDao.findPitchCount() > 0) {
								System.out.println("去结算了===========");
								Intent intent = new Intent();
								intent.setClass(mActivity,OrderConfirmActivity.class);
								startActivity(intent);
							}else{
								ToastUtils.show(mActivity,"请选择要购物的商品");
							}
						}
					}
					}
				}
			}
		});
		// 点击全选
		mCheckAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				System.out.println("全选总数量 "+pitchDao.getTotalCount());
				
				// Needs stored rows and a loaded response; otherwise the click only logs.
				if (pitchDao.getTotalCount()!=0 && mBodyList != null) {
					if (!xuanzhong) {
						
						xuanzhong = true;
						mSelect.setImageResource(R.drawable.xuanzhong);
						// 存储是否全选的键 用于准确选中
						SpUtils.putBoolean("isVisible", false, mActivity);
						// Sets the selection flag of every stored key to 1, then redraws the rows
						// and recomputes the total.
						HashMap<String, Integer> map = pitchDao.findAll();
						Iterator<String> iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next(); 
							pitchDao.update(key, 1);
						}						
						mAdapter.notifyDataSetChanged();
						total();
						
					} else {
						xuanzhong = false;
						mSelect.setImageResource(R.drawable.weixuanzhong);
						// 存储是否全选的键 用于准确选中
						SpUtils.putBoolean("isVisible", true, mActivity);
						
						// Same loop as above, but it clears every flag to 0.
						HashMap<String, Integer> map = pitchDao.findAll();
						Iterator<String> iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next();
							pitchDao.update(key, 0);
						}						
						mAdapter.notifyDataSetChanged();
						total();
					}
				} else {
					LogUtils.e("购物车", "购物车没有商品");
				}
			}
		});
		
		
		//上拉加载更多
	    // 定义列表底部"正在加载"字样的View
		mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
		// Footer with two images: the loading GIF, loaded through Glide with its source cached on
		// disk, and the end marker.
		mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
		mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);
		Glide
				.with(getApplicationContext())
				.load(R.drawable.loading_more)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原始图片到本地
				.into(mLoadingMoreImage);

		mImg.setVisibility(View.INVISIBLE);
		mLoadingMoreImage.setVisibility(View.INVISIBLE);
		// 给listView添加底部"正在加载"样式的View
		mListView.addFooterView(mListFooter);
		// 刚开始该view不显示 让他隐藏
		mListFooter.setVisibility(View.GONE);
		// 给listView添加滚动事件监听器
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			/**
			 * 滚动状态改变的时候调用
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 没有数据或者用户还没有停止滚动 就不显示加载 已经显示的View隐藏
				if ((rows == 0) || (scrollState != SCROLL_STATE_IDLE)
						|| (mImg == null)
						|| (mLoadingMoreImage == null)) {
					// 隐藏"正在加载"View
					mImg.setVisibility(View.INVISIBLE);
					// Both images are hidden while there are no rows or the list is still moving.
					mLoadingMoreImage.setVisibility(View.INVISIBLE);
				} else if (!isLastRow) {
					// 还没滑到最后一行 显示 正在加载
					mImg.setVisibility(View.INVISIBLE);
					// Stopped but not at the last row: shows the loading image.
					mLoadingMoreImage.setVisibility(View.VISIBLE);
				} else {
					// Stopped at the last row: shows the end image instead.
					mImg.setVisibility(View.VISIBLE);
					mLoadingMoreImage.setVisibility(View.INVISIBLE);
				}
			}

			/**
			 * 当滚动的时候调用 判断用户滑动到了第几个item
			 * firstVisibleItem(第一个可见item),
			 * visibleItemCount(可见的item总数), totalItemCount(总的item数目)
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtils.e("totalItemCount", "总" + totalItemCount);
				LogUtils.e("rows", "总" + rows);
				// 滑到列表一半的时候加载下一页
				if ((rows != 0) && currentPage <= totalPage
						&& firstVisibleItem ==(totalItemCount / 2)) {

					LogUtils.e("msg", "加载更多"+currentPage+"次");
					currentPage++;
					isLastRow = false;
					// 加载更多
					initHttp() ;					
				} else if (totalItemCount >= rows) {
					// isLastRow is true once the adapter holds at least rows items.
					isLastRow = true;
				} else {
					isLastRow = false;
				}
			}
		});
	}

	// 标示当前加载是滑到了listView的最后一行
	private boolean isLastRow;
	// 标示当前的页数
	private long currentPage;

	private void findById() {
		mActivity = this;
		// pitchDao must be set here, before changeFullselectImg at the end of this method reads
		// it.
		pitchDao = PitchDao.getInstance(mActivity);
		
			
		mclearCart = (ImageView) findViewById(R.id.clear_cart);
		// 购物车列表
		mListView = (ListView) findViewById(R.id.list_view);//购物车商品显示的列表	
		mIvGoPay = (TextView) findViewById(R.id.iv_go_pay);//去结算
		mCheckAll = (LinearLayout) findViewById(R.id.ll_check_all);//全选
		mSelect = (ImageView) findViewById(R.id.iv_select);
		mtTotal = (TextView) findViewById(R.id.tv_total);//合计
		mBack = (ImageButton) findViewById(R.id.ib_back);//返回键
		mRefreshContainer = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);//整体跟容器

		//确定完全选中还是没有
		changeFullselectImg();
	}
	
	
	/** 
	 * 删除选中的商品
	 */
	private void deleteGoods() {
		// Sends one POST per selected gcsId; each one that completes calls refresh on its own, so
		// deleting n items causes n reloads.
		ArrayList<String> gList = pitchDao.findGcsIdList();
		for (int i = 0; i < gList.size(); i++) {
			// 提交删除命令
			long uid = SpUtils.getLong("uid", 0, App.gainContext());
			final String gicId = gList.get(i);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams parmas = new RequestParams();
			parmas.addBodyParameter("uid", "" + uid);//提交用户Id
			parmas.addBodyParameter("gcsId", gicId);//提交商品在购物车的id
			// Reads the store id from the first body entry, so a cart response must have loaded
			// first.
			parmas.addBodyParameter("store_id", "" + mBodyList.get(0).store.storeId);//提交店铺ID
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/json/remove_goods_cart.htm",
					parmas, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.e("msg","删除成功");
							// Removes the local row and redraws the total before the reload, which
							// clears and refills the store anyway.
							pitchDao.delete(gicId);
							total();
							refresh();
						}

						@Override
						public void onFailure(HttpException e, String s) {
							LogUtils.e("msg","删除失败");
							LogUtils.e("错误码",""+e.getExceptionCode());
							LogUtils.e("s", s);
							// A failed delete still reloads, so the list goes back to matching the
							// server.
							refresh();
						}
					});
		}
	}

	public void refresh() {
		initHttp();
	}
	
	//统计总计
	public void total() {
		// The total comes from the store's own sum, not from the list; the field is reset to 0
		// after it is shown.
		total = pitchDao.findTotal();

		String totalP = OtherUtils.formatPrice(total);
		mtTotal.setText("￥" + totalP);
		total = 0;
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mAdapter != null) {
				
			}
			// Back key closes the screen with the same transition as the back button; the method
			// returns false for every key.
			finish();
			overridePendingTransition(R.anim.in_from_right2,
					R.anim.out_to_left2);
		}
		return false;
	}
	
	//boolean 存储是否全选的键 用于准确选中
	private boolean xuanzhong = false;
	/** 
	 * 动态改变全选键
	 */
	public void changeFullselectImg() {
		int goodsTotalCount =  pitchDao.getGoodsTotalCount();
		int pitchCount= pitchDao.findPitchCount();
		System.out.println("goodsTotalCount===="+goodsTotalCount);
		System.out.println("pitchCount====" +pitchCount);
		
		// Shows all-selected only when the store is non-empty and every row is selected: 3 of 3
		// gives the selected icon, while 2 of 3 or 0 of 0 gives the unselected one. xuanzhong is
		// kept in step, so the next select-all click toggles correctly.
		if(goodsTotalCount!= 0&&goodsTotalCount== pitchCount){
			mSelect.setImageResource(R.drawable.xuanzhong);
			xuanzhong = true;	
		}else{
			mSelect.setImageResource(R.drawable.weixuanzhong);
			xuanzhong = false;
		}
	}
	
	//列表底部加载更多的View
	private View mListFooter;
	private ImageView mLoadingMoreImage;
	private ImageView mImg;
	
	/**
	 * Read only by the scroll listener; both start at 0, and while rows is 0 the listener neither
	 * loads more nor shows the footer images.
	 */
	private long totalPage;
	private long rows;

	private void initHead() {
		mRefreshContainer.setResistance(1.5f);//拖拽的阻力
		mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);//触发刷新的下拉高度比例
		mRefreshContainer.setDurationToClose(200);//回弹时间
		mRefreshContainer.setDurationToCloseHeader(500);//收回去的时间
		// Refresh starts only when the finger is released, not when the pull distance is reached.
		mRefreshContainer.setPullToRefresh(false);//松手才刷新
		mRefreshContainer.setKeepHeaderWhenRefresh(true);//刷新时保持头部显示
		
		mRefreshContainer.setPtrHandler(new PtrHandler() {
					@Override
					public void onRefreshBegin(PtrFrameLayout frame) {
						/*
						 * 下拉刷新 重新加载数据
						 */
						currentPage = 1;
						initHttp();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mRefreshContainer.refreshComplete();
								mListView.setEnabled(true);
							}
						}, 1000);
					}

					@Override
					public boolean checkCanDoRefresh(PtrFrameLayout frame,
							View content, View header) {
						// The library's default check allows the pull only when the list cannot
						// scroll further up.
						return PtrDefaultHandler.checkContentCanBePulledDown(
								frame, content, header);
					}
				});
		// The refresh header is a layout whose image shows an animated GIF through ImageUtil.
		View header = View.inflate(App.getContext(), R.layout.header_layout,
				null);
		ImageUtil.showGIF((ImageView) header.findViewById(R.id.imageView),
				R.drawable.refresh_gif);
		mRefreshContainer.setHeaderView(header);
	}
}
