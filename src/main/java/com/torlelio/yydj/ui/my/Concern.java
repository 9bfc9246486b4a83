/*
 * Sends follow and unfollow requests for a uid/fid pair. Each method puts the ids in the query
 * string of a POST and shows the server's msg in a long toast when the reply parses.
 */
package com.torlelio.yydj.ui.my;

import android.app.Activity;

import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.ToastUtils;

public class Concern {

	/**
	 * Fire-and-forget: nothing is returned, and an unparsable reply is silently dropped.
	 */
	public void start(String uid, String fid, final Activity activity){
		String url = "http://app.example/json/addFollow.htm?uid="+uid+"&fid=" + fid;
		HttpHelperPost.post(url, activity, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
				if(info!=null){
					ToastUtils.showL(activity, info.msg);
				}
			}
		});		
	}
	
	/**
	 * Same flow as start against the cancel endpoint.
	 */
	public void stop(String uid, String fid, final Activity activity){
		String url = "http://app.example/json/cancelFollow.htm?uid="+uid+"&fid=" + fid;
		HttpHelperPost.post(url, activity, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
				if(info!=null){
					ToastUtils.showL(activity, info.msg);
				}
			}
		});		
	}
	
}
