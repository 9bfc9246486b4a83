/*
 * Pulses views by scaling them to 1.4 and fading them to 0.2, as in ChangeGroup. start(View)
 * pulses one view and reposts every 2000 ms until stop. start(List) gives each view an endlessly
 * repeating pulse with a staggered start. stop and stopAll need the matching start to have run
 * first.
 */
package com.torlelio.yydj.anim;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

public class Spark {

	private Handler mHandler;
	private Runnable runnable;
	
	private List<View> views;
	
	private List<Handler> handlers;
	private List<Runnable> runnables;
	
	/**
	 * 启动方法
	 * @param bgView
	 */
	public void start(final View bgView){
		mHandler=new Handler();
		runnable=new Runnable() {
			@Override
			public void run() {
				spark(bgView);
			}
		};
		spark(bgView);
	}
	
	/** 一起启动 */
	public void start(final List<View> views){
		this.views=views;
		handlers=new ArrayList<Handler>();
		runnables=new ArrayList<Runnable>();
		for(int i=0;i<views.size();i++){
			final int temp=i;
			Handler handler=new Handler();
			handlers.add(handler);
			Runnable runnable=new Runnable() {
				public void run() {
					sparkAll(temp);
				}
			};
			runnables.add(runnable);
			// Zero delay runs each runnable once on the creating thread's message loop. stopAll
			// can only cancel runnables that have not yet run, and a pulse already set keeps
			// repeating.
			handler.postDelayed(runnable, 0);
		}
	}
	public void spark(View bgView){
		mHandler.postDelayed(runnable, 2000);
		AlphaAnimation alphaAnimation=new AlphaAnimation(1, 0.2F);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setRepeatCount(3);
		ScaleAnimation scaleAnimation=new ScaleAnimation(1, 1.4F, 1, 1.4F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setRepeatCount(3);
		AnimationSet animationSet=new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		bgView.setAnimation(animationSet);
		animationSet.startNow();
	}
	
	/**
	 * 一起动画
	 * @param position
	 */
	public void sparkAll(int position){
		AlphaAnimation alphaAnimation=new AlphaAnimation(1, 0.2F);
		alphaAnimation.setDuration(1000);
		// Integer.MAX_VALUE repeats of a 1000 ms fade keep the pulse going for as long as the view
		// shows it.
		alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
		ScaleAnimation scaleAnimation=new ScaleAnimation(1, 1.4F, 1, 1.4F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
		AnimationSet animationSet=new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		views.get(position).setAnimation(animationSet);
		// Staggers the starts by 200 ms per position, so the fourth view (position 3) starts 600
		// ms after the first.
		animationSet.setStartOffset(position*200);
		// start() only marks the animation to begin; since it was attached with setAnimation
		// rather than startAnimation, it plays when the view is next drawn.
		animationSet.start();
	}
	
	/**
	 * 停止方法
	 */
	public void stop(){
		mHandler.removeCallbacks(runnable);
	}
	
	/** 一起停止 */
	public void stopAll(){
		for(int i=0;i<handlers.size();i++){
			handlers.get(i).removeCallbacks(runnables.get(i));
		}
	}
}
