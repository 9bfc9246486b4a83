/*
 * Stores shopping-cart rows in the single pitch table of a local SQLite database and answers
 * queries about them. getInstance hands out one shared instance, created under the class lock with
 * the first Context passed in; later contexts are not used. Each method opens the writable
 * database from PitchOnOpenHelper, runs one statement, then closes any cursor and the database
 * before returning, so nothing stays open between calls. Most methods look rows up by gcsId, a few
 * by goodsId, and mode 1 marks a selected item, which several queries filter on.
 */
package com.torlelio.yydj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class PitchDao {
	private PitchOnOpenHelper mHelper;
	private PitchDao(Context ctx) {
		mHelper=new PitchOnOpenHelper(ctx);
	}
	private static PitchDao sInstance=null;
	/**
	 * The null check is repeated inside the lock so two threads that both saw null do not build
	 * two instances.
	 */
	public static PitchDao getInstance(Context ctx){
		if(sInstance==null){
			synchronized (PitchDao.class) {
				if(sInstance==null){
					sInstance=new PitchDao(ctx);
				}
			}
		}
		return sInstance;
	}
	/**
	 * Inserts a new row on every call without looking for an existing gcsId, so a caller wanting
	 * one row per item checks with find first.
	 */
	public void  add(String gcsId, String gcsPrice, int gcsCount, int mode,String goodsMainPhotoPath,String userId,String goodsId,String storeId,String gStatus,String buyType,String shangou_startTime,String shangou_nowTime,String shangou_endTime,int isAddTimer){//添加一个商品
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("gcsId", gcsId);//商品的id
		values.put("gcsPrice", gcsPrice);//商品的价格
		values.put("gcsCount", gcsCount);//商品的数量
		values.put("mode", mode);//商品的状态 1 代表选中 0代表未选中 默认未选中
		values.put("goodsMainPhotoPath", goodsMainPhotoPath);//商品的图片地址
		values.put("userId", userId);//添加该商品的userID 避免不同用户存入的商品混淆
		values.put("goodsId", goodsId);//商品在服务器数据表的ID
		values.put("storeId", storeId);
		values.put("gStatus", gStatus);//商品的状态  判断商品的类型比如qiu需要服务
		values.put("buyType", buyType);//购买商品的类型 拼团或者闪购的状态
		values.put("shangou_startTime", shangou_startTime);//闪购的活动开始时间 没有为0
		values.put("shangou_nowTime", shangou_nowTime);//闪购的当前服务器时间 没有为0
		values.put("shangou_endTime", shangou_endTime);//闪购的活动结束时间 没有为0
		values.put("isAddTimer", isAddTimer);//是否把该商品添加到计时 为了在订单列表控制只生成一个计时器
		db.insert("pitch", null, values);
		db.close();
	}
	public void delete(String gcsId) {//删除整条商品的信息
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.delete("pitch", "gcsId=?", new String[]{gcsId});
		db.close();
	}
	public void update(String gcsId, int mode) {//修改购物车关于该商品的选中状态
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mode", mode);
		// Changes every row with this gcsId; the logged number is how many rows matched.
		int updated=db.update("pitch", values, "gcsId=?", new String[]{gcsId});
		Log.e("有没选中更新状态", updated+"");
		db.close();
	}
	/**
	 * 判断购物车中该商品有没有被选中 0 是没选中 1是选中
	 * @param gcsId
	 * @return
	 */
	public int findMode(String gcsId) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"mode"}, "gcsId=?", new String[]{gcsId}, null, null, null);
		// -1 means no row has this gcsId, distinct from the 0 and 1 mode values.
		int mode=-1;
		if(cursor.moveToFirst()){
			mode=cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return mode;
	}
	public int findTimer(String gcsId) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"isAddTimer"}, "gcsId=?", new String[]{gcsId}, null, null, null);
		// -1 likewise means no row, not a timer flag.
		int isAddTimer=-1;
		if(cursor.moveToFirst()){
			isAddTimer=cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return isAddTimer;
	}
	/**
	 * 查询购物车里面购了几件商品
	 * @return
	 */
	public int findPitchCount() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Counts selected rows, not quantities: two selected rows with gcsCount 3 and 2 give 2.
		Cursor cursor = db.rawQuery("select count(mode) from pitch  where mode == 1 ", null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}
	/**
	 * 判断这件商品是否在数据库中购物车
	 * @param goodsId
	 * @return
	 */
	public boolean findGoodsId(String goodsId) {
		boolean result = false;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from pitch where goodsId == ?", new String[]{String.valueOf(goodsId)});
		// Any matching row makes the result true; the loop only walks through the rest.
		while (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 查询这个表中商品的总件数
	 * @return
	 */
	public int getGoodsTotalCount(){
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select gcsCount from pitch ", null);
		int all = 0;
		// Sums gcsCount over every row, selected or not; rows with 3 and 2 give 5.
		while (cursor.moveToNext()) {
			all=all+cursor.getInt(0);
		}
		cursor.close();
		db.close();
		System.out.println("查询数据库中总共有几件商品"+all);
		return all;
	}
	/**
	 * 查询有没有某一个商品
	 * @param gcsId
	 * @return
	 */
	public boolean find(String gcsId) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"gcsId","mode"}, "gcsId=?", new String[]{gcsId}, null, null, null);
		boolean result=false;
		if(cursor.moveToFirst()){
			result=true;
		}
		cursor.close();
		db.close();
		return result;
	}
	/**
	 * 根据商品的id查找价格
	 * @param gcsId
	 * @return
	 */
	public String findPrice(String gcsId) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"gcsPrice"}, "gcsId=?", new String[]{gcsId}, null, null, null);
		// gcsPrice is stored as text and read here as a string, so any decimal part is kept; -1 is
		// returned when no row exists.
		String price="-1";
		if(cursor.moveToFirst()){
			price=cursor.getString(0);
		}
		cursor.close();
		db.close();
		return price+"";
	}
	/**
	 * 根据商品的id查找数量
	 * @param gcsId
	 * @return
	 */
	public int findNum(String gcsId) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"gcsCount"}, "gcsId=?", new String[]{gcsId}, null, null, null);
		// -1 when the gcsId has no row.
		int count=-1;
		if(cursor.moveToFirst()){
			count=cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}
	/**
	 * 查找购物车中 准备用来提交订单的商品价格总数
	 * @return
	 */
	public double findTotal() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from pitch where mode == 1", null);
		double num = 0;
		while (cursor.moveToNext()) {
			// Indices 1 and 2 are gcsPrice and gcsCount only because of the column order in
			// PitchOnOpenHelper's create statement. The price text is parsed as a double: "12.5"
			// with count 2 adds 25.0; text that is not a number throws NumberFormatException.
			double temp=new Double(cursor.getString(1))*cursor.getInt(2);
			num+=temp;
		}
		cursor.close();
		db.close();
		return num;
	}
	/**
	 * 查找购物车中选中商品的GCSid集合
	 * @return
	 */
	public ArrayList<String> findGcsIdList() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select gcsId from pitch where mode == 1", null);
		ArrayList<String> gcsIdList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String gcsId=cursor.getString(0);
			gcsIdList.add(gcsId);
		}
		cursor.close();
		db.close();
		return gcsIdList;
	}
	/**
	 * 查找购物车中选中商品的商品id集合
	 * @return
	 */
	public ArrayList<String> findGoodsIdList() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select goodsId from pitch where mode == 1", null);
		ArrayList<String> gcsIdList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String gcsId=cursor.getString(0);
			gcsIdList.add(gcsId);
		}
		cursor.close();
		db.close();
		return gcsIdList;
	}
	/**
	 * 查找购物车中选中商品的userId
	 * @return
	 */
	public String findUserId() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select userId from pitch where mode == 1", null);
		String userId ="";
		// Takes the first selected row, with no ORDER BY, so its row order is up to SQLite; empty
		// string when nothing is selected.
		if (cursor.moveToFirst()) {
			userId = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return userId;
	}
	/**
	 * 查找购物车中选中商品的storeId
	 * @return
	 */
	public String findStoreId() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select storeId from pitch where mode == 1", null);
		String storeId ="";
		// Same rule as findUserId: first selected row, or empty string.
		if (cursor.moveToFirst()) {
			storeId = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return storeId;
	}
	/**
	 * 修改某件商品的数量
	 * @param gcsId
	 * @param gcsCount
	 */
	public void updateNum(String gcsId, int gcsCount) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("gcsCount", gcsCount);
		db.update("pitch", values, "gcsId=?", new String[]{gcsId});
		db.close();
	}
	/**
	 * 获取数据库中购物车中保存的总共有几条记录
	 * 
	 * @return
	 */
	public int getTotalCount() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Counts rows, not the quantities stored in gcsCount.
		Cursor cursor = db.rawQuery("select count(*) from pitch", null);
		int result = 0;
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return result;
	}
	/**
	 * 查询出购物车中保存的所有数据 存入Hashmap集合中
	 * @return
	 */
	public HashMap<String, Integer> findAll() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"gcsId","mode"}, null, null, null, null, null);
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		while (cursor.moveToNext()) {
			// Rows sharing a gcsId collapse into one key, the later row's mode replacing the
			// earlier one.
			map.put(cursor.getString(0), cursor.getInt(1));
		}

		// 释放游标和资源
		cursor.close();
		db.close();
		return map;
	}
	/**
	 * 根据购物车中的商品ID查询该商品的图标路径
	 * @param gcsid
	 * @return
	 */
	public String findGoodsMainPhotoPath(String gcsid) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[] { "goodsMainPhotoPath" },
				"gcsId=?", new String[] { gcsid }, null, null, null);
		// Stays null when no row has this gcsId.
		String goodsMainPhotoPath = null;
		if (cursor.moveToFirst()) {
			goodsMainPhotoPath = cursor.getString(0);
		}
		// 释放游标和资源
		cursor.close();
		db.close();
		return goodsMainPhotoPath;
	}
	/**
	 * 删除数据库中所有的历史记录
	 * 
	 * @return
	 */
	public int deleteAll() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("delete from pitch", null);
		int result = 0;
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return result;
	}
	public String findBuyType(String goodsId) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"buyType"}, "goodsId=?", new String[]{goodsId}, null, null, null);
		// Looked up by goodsId; empty string when absent.
		String buyType="";
		if(cursor.moveToFirst()){
			buyType=cursor.getString(0);
		}
		cursor.close();
		db.close();
		return buyType;
	}
	public int isGoodsAddTimer(String goodsId) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.query("pitch", new String[]{"isAddTimer"}, "goodsId=?", new String[]{goodsId}, null, null, null);
		// Defaults to 0 when absent, unlike findTimer, which returns -1.
		int isAddTimer=0;
		if(cursor.moveToFirst()){
			isAddTimer=cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return isAddTimer;
	}
	public void updateAddTimer(String goodsId, int isAddTimer) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isAddTimer", isAddTimer);
		// Updates every row with this goodsId and logs how many matched.
		int updated=db.update("pitch", values, "goodsId=?", new String[]{goodsId});
		Log.e("计时器更新状态", updated+"");
		db.close();
	}
	
	
	
}
