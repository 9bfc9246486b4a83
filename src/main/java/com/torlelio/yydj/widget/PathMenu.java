/*
 * Draws a centre button at the bottom of the layout that toggles a fan of up to five icon
 * containers above it. Opening tints the background, shows the icons and notifies the listener.
 * Picking an icon closes the menu first, then calls the listener method matching the icon's
 * position. setImages rebuilds the icons and places them by translation from the same
 * bottom-centre anchor as the button.
 */
package com.torlelio.yydj.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部放射状任务菜单：中心按钮展开最多五个任务图标（资源 id 或图片地址），点击图标回调对应的 onMenuN
 */
public class PathMenu extends RelativeLayout {

	/**
	 * setImages ignores any images beyond this count.
	 */
	private static final int MAX_ITEMS = 5;
	private final List<FrameLayout> containers = new ArrayList<FrameLayout>();
	private ImageView centerButton;
	private PathListener pathListener;
	/**
	 * The toggle, setImages and open/close all read this flag, so new icons start in the menu's
	 * current state.
	 */
	private boolean isOpen;

	public PathMenu(Context context) {
		this(context, null);
	}

	public PathMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		centerButton = new ImageView(context);
		centerButton.setImageResource(R.drawable.xiangqing_fengche_3x);
		int size = DensityUtils.dp2px(context, 48);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(centerButton, params);
		centerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen) close(); else open();
			}
		});
	}

	public void setPathListener(PathListener pathListener) {
		this.pathListener = pathListener;
	}

	/** 设置菜单图标：Integer 为资源 id，其余按图片地址加载 */
	public void setImages(List<Object> images) {
		// Old containers are removed first, so calling setImages again replaces the icons rather
		// than adding more.
		for (FrameLayout c : containers) removeView(c);
		containers.clear();
		int size = DensityUtils.dp2px(getContext(), 36);
		int radius = DensityUtils.dp2px(getContext(), 120);
		for (int i = 0; i < images.size() && i < MAX_ITEMS; i++) {
			ImageView iv = new ImageView(getContext());
			Object image = images.get(i);
			if (image instanceof Integer) {
				iv.setImageResource((Integer) image);
			} else {
				Glide.with(getContext()).load(String.valueOf(image)).into(iv);
			}
			FrameLayout container = new FrameLayout(getContext());
			container.addView(iv);
			// 30° 到 150° 之间均匀排列在中心按钮上方
			double rad = (30 + i * 30) * Math.PI / 180;
			LayoutParams params = new LayoutParams(size, size);
			params.addRule(CENTER_HORIZONTAL);
			params.addRule(ALIGN_PARENT_BOTTOM);
			// With radius 120dp, icon 0 (30°) sits about 104dp left of and 60dp above the button.
			// Icon 2 (90°) sits straight above it at 120dp, and icon 4 (150°) sits 104dp to the
			// right; a negative Y moves up.
			container.setTranslationX((float) (-Math.cos(rad) * radius));
			container.setTranslationY((float) (-Math.sin(rad) * radius));
			container.setVisibility(isOpen ? VISIBLE : GONE);
			final int index = i;
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing before dispatch means the listener sees onClose before the onMenuN
					// call.
					close();
					onMenu(index, v);
				}
			});
			containers.add(container);
			addView(container, params);
		}
	}

	private void onMenu(int index, View v) {
		if (pathListener == null) return;
		switch (index) {
			case 0: pathListener.onMenu1(v); break;
			case 1: pathListener.onMenu2(v); break;
			case 2: pathListener.onMenu3(v); break;
			case 3: pathListener.onMenu4(v); break;
			// Index 4 falls through to the default, so onMenu5 serves the fifth icon.
			default: pathListener.onMenu5(v); break;
		}
	}

	public void open() {
		isOpen = true;
		// The tinted colour shades what lies behind the open menu. close resets it to transparent.
		setBackgroundColor(Color.parseColor("#66000000"));
		for (FrameLayout c : containers) c.setVisibility(VISIBLE);
		if (pathListener != null) pathListener.onOpen();
	}

	public void close() {
		isOpen = false;
		setBackgroundResource(android.R.color.transparent);
		for (FrameLayout c : containers) c.setVisibility(GONE);
		if (pathListener != null) pathListener.onClose();
	}

	public interface PathListener {
		void onOpen();

		void onClose();

		void onMenu1(View view);

		void onMenu2(View view);

		void onMenu3(View view);

		void onMenu4(View view);

		void onMenu5(View view);
	}
}
