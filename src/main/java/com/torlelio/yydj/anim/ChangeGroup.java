/*
 * Runs two independent animation modes on Handlers. start(View) pulses one view by scaling it to
 * 1.4 and fading it to 0.2, and fall reposts itself every 2000 ms until stop. The group mode
 * slides each container down, then on the slide's end scales it up from nothing and sets its
 * button text. stop needs start(View) to have run and stopAll the group start, since each uses
 * handlers those calls create.
 */
package com.torlelio.yydj.anim;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChangeGroup {
	private Handler mHandler;
	private Runnable runnable;

	private List<Button> buttons;
	private List<View> containers;
	private List<String> texts;
	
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
				fall(bgView);
			}
		};
		// The first pulse runs at once; fall then schedules the next one, giving a pulse every
		// 2000 ms.
		fall(bgView);
	}
	
	/** 一起启动 */
	public void start(final List<View> containers,final List<Button> buttons,final List<String> texts){
		this.containers=containers;
		this.buttons=buttons;
		this.texts=texts;
		handlers=new ArrayList<Handler>();
		runnables=new ArrayList<Runnable>();
		// buttons and texts are read at the same positions as containers, so each must be at least
		// as long as containers.
		for(int i=0;i<containers.size();i++){
			final int temp=i;
			Handler handler=new Handler();
			handlers.add(handler);
			Runnable runnable=new Runnable() {
				public void run() {
					fallAll(temp);
				}
			};
			runnables.add(runnable);
			// With zero delay each runnable runs once on the creating thread's message loop, and
			// nothing reposts it.
			handler.postDelayed(runnable, 0);
		}
	}
	public void fall(View bgView){
		mHandler.postDelayed(runnable, 2000);
		AlphaAnimation alphaAnimation=new AlphaAnimation(1, 0.2F);
		alphaAnimation.setDuration(1000);
		// A repeat count of 3 plays the fade four times, 4000 ms in all, but the next fall after
		// 2000 ms sets a new set on the view in its place.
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
	public void fallAll(int position){
		// Moves the container down by 1.1 times its parent's height, speeding up as it goes.
		TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 1.1F);
		translateAnimation.setDuration(1000);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		// Random offsets of 0 to 999 ms, here and in setGrow, keep the containers from moving in
		// step.
		translateAnimation.setStartOffset(new Random().nextInt(1000));
		containers.get(position).startAnimation(translateAnimation);
		final int temp=position;
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			int position=temp;
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				setGrow(containers.get(position),buttons.get(position),texts.get(position));
			}
		});
	}
	/**
	 * 一起回弹
	 * @param view 动画控件
	 * @param button 控件文字
	 * @param text 控件文字内容
	 */
	public void setGrow(final View view,final  Button button,String text){
		ScaleAnimation scaleAnimation=new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setStartOffset(new Random().nextInt(1000));
		view.startAnimation(scaleAnimation);
		button.setText(text);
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
