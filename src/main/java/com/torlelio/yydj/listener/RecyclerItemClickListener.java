/*
 * Watches touches without consuming them: events over a child go to a GestureDetector, and a
 * recognized tap reports that child and its position.
 */
package com.torlelio.yydj.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目单击：以手势识别单击，回调被点条目的 View 和位置
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final OnItemClickListener mListener;
	private final GestureDetector mGestureDetector;

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		mListener = listener;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true makes the detector's onTouchEvent return true on the up event
				// that ends a single tap.
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		View child = view.findChildViewUnder(e.getX(), e.getY());
		if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
			// The position may be NO_POSITION (-1) for a child that is being removed.
			mListener.onItemClick(child, view.getChildAdapterPosition(child));
		}
		// Always false, so the RecyclerView never takes the gesture, and scrolling and child
		// clicks keep working.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
