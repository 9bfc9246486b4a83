/*
 * Animator listener for the add-to-cart animation. It shows the flying image when the animation
 * starts and hides it again when the animation ends. Cancel and repeat events are ignored.
 */
package com.torlelio.yydj.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;

public class AddCartAnimatorListener implements Animator.AnimatorListener {

	private ImageView mAddCartAnimImage;

	private Context context;

	public AddCartAnimatorListener(Context context,TextView reddot,ImageView mAddCartAnimImage) {
		super();
		this.mAddCartAnimImage=mAddCartAnimImage;
		this.context = context;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Hiding the image at the end keeps it from staying visible at the spot where the
		// animation stopped.
		mAddCartAnimImage.setVisibility(View.GONE);
		mAddCartAnimImage.clearAnimation();

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		mAddCartAnimImage.setVisibility(View.VISIBLE);

	}

}
