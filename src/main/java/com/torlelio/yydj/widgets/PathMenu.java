/*
 * Builds a radial menu of five image buttons stacked behind a centre button at the bottom of the
 * layout. Tapping the centre toggles it: open dims the background and fans the items out in an
 * arc, and close returns them to the shared start point. Tapping an item while open grows and
 * fades that item and shrinks the rest. When the chosen item's animation ends, the whole menu is
 * rebuilt from scratch and the matching listener callback fires. isOpen and the saved left/top
 * position are shared between open, close and the item handlers. open, close and the item handlers
 * call the listener without a null check, so setPathListener must be called first.
 */
package com.torlelio.yydj.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.DensityUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 放射状展开动画菜单(包含多个button)
 */
public class PathMenu extends RelativeLayout {

	/**
	 * 按钮总数
	 */
	private final int menuItemCount = 5;

	/**
	 * One position/scale animator per item container, in the same order as containerViews.
	 */
	private List<ViewPropertyAnimator> containerAnimators;
	/**
	 * One rotation animator per item image, in the same order as containerAnimators.
	 */
	private List<ViewPropertyAnimator> imageAnimators;
	
	/**
	 * Start position of the items, saved by open and reused by close as the point the items return
	 * to.
	 */
	private int left;
	private int top;

	/**
	 * 中心按钮
	 */
	private ImageView centerButton;

	/**
	 * 按钮容器
	 */
	private ArrayList<FrameLayout> containerViews;
	private ArrayList<FrameLayout> imageViewContainers;
	private final int sectorAngle=120;
	/**
	 * Icons by item index; menuItemCount indexes this array, so it needs at least that many
	 * entries.
	 */
	private final int[] imageRes = {R.drawable.jiahao_fenxiang_3x, R.drawable.shoucang_72_3x, R.drawable.xiangqingjiahao_dianzan72_3x,
			R.drawable.xiangqingjiahao_toupiao72_3x,R.drawable.jiahao_dashang_3x};
	/**
	 * The value set here is replaced in init with 120dp converted to pixels.
	 */
	private int radius = 180;
	public PathMenu(Context context) {
		this(context, null);
	}

	public PathMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The lists must exist before init, because init clears and fills them.
	 */
	public PathMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		containerViews = new ArrayList<FrameLayout>();
		imageViewContainers = new ArrayList<FrameLayout>();
		containerAnimators = new ArrayList<ViewPropertyAnimator>();
		imageAnimators = new ArrayList<ViewPropertyAnimator>();
		init();
	}

	private void init() {
		radius = DensityUtils.dp2px(getContext(), 120);
		// 初始化按钮
		initMenuItem();

		// 初始化中心按钮
		initCenterButton();

		// During construction no listener has been set yet, so this only attaches item handlers
		// when initMenu rebuilds a menu that already has a listener.
		if (pathListener != null) {
			initListener();
		}
	}

	/**
	 * 初始化按钮
	 */
	private void initMenuItem() {
		// One params object is shared by all items, so every item starts at the same bottom-centre
		// spot.
		RelativeLayout.LayoutParams layoutParams = getMenuParams();

		containerViews.clear();
		imageViewContainers.clear();
		for (int i = 0; i < menuItemCount; i++) {
			
	        ImageView iv = new ImageView(getContext());
	        iv.setImageResource(imageRes[i]);
			
	    	FrameLayout viewContainer = new FrameLayout(getContext());
	    	viewContainer.addView(iv);
			viewContainer.setLayoutParams(layoutParams);
			containerViews.add(viewContainer);
			imageViewContainers.add(viewContainer);
			// Items are added before the centre button, so children 0..4 are the item containers.
			addView(viewContainer);
		}
		containerAnimators.clear();
    	imageAnimators.clear();
		for (int i = 0; i < menuItemCount; i++) {
			// This relies on the add order above: after removeAllViews, the first five children
			// are the containers.
			ViewGroup viewContainer=(ViewGroup)getChildAt(i);
			ViewPropertyAnimator containerAnimator = ViewPropertyAnimator.animate(viewContainer);
			containerAnimator.setDuration(400);
			containerAnimators.add(containerAnimator);
			
			View childView=viewContainer.getChildAt(0);
			ViewPropertyAnimator imageAnimator = ViewPropertyAnimator.animate(childView);
			imageAnimator.setDuration(400);
			imageAnimators.add(imageAnimator);
		}
	}

	/**
	 * 初始化中心按钮
	 */
	private void initCenterButton() {
		RelativeLayout.LayoutParams params = getCenterButtonParams();

		// The centre button is added last, so it is drawn above the stacked items.
		centerButton = new ImageView(getContext());
		centerButton.setLayoutParams(params);
		centerButton.setImageResource(R.drawable.xiangqing_fengche_3x);
		centerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		addView(centerButton);
	}

	private LayoutParams getCenterButtonParams() {
		// Centre button is 45dp square with a 14dp bottom margin; items are 36dp with 13dp.
		int centerButtonSize=DensityUtils.dp2px(getContext(), 45);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(centerButtonSize, centerButtonSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = DensityUtils.dp2px(getContext(), 14);
		return params;
	}

	private PathListener pathListener;

	public PathListener getPathListener() {
		return pathListener;
	}

	/**
	 * Item click handlers are attached right away, as well as on every rebuild through init.
	 */
	public void setPathListener(PathListener pathListener) {
		this.pathListener = pathListener;

		initListener();
	}

	/**
	 * 给button设置监听
	 */
	private void initListener() {
		for (int i = 0; i < menuItemCount; i++) {
			switch (i) {
			case 0:
				containerViews.get(0).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (isOpen) {
							isOpen = false;
							// The chosen item grows 4x and fades out over 400 ms. When it ends,
							// initMenu replaces every view, which resets position, scale and
							// alpha, and only then is the callback run.
							v.animate().scaleX(4).scaleY(4).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									setBackgroundResource(android.R.color.transparent);
									initMenu();
									pathListener.menu1();
								}
							});

							// Every item other than the tapped one shrinks to nothing at the same
							// time.
							for (int j = 0; j < menuItemCount; j++) {
								ViewPropertyAnimator viewPropertyAnimator = containerAnimators.get(j);
								if (j != 0) {
									viewPropertyAnimator.scaleX(0).scaleY(0).setInterpolator(new LinearInterpolator()).setDuration(400);
								}
							}
						}
					}
				});
				break;
			case 1:
				containerViews.get(1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (isOpen) {
							isOpen = false;
							v.animate().scaleX(4).scaleY(4).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									setBackgroundResource(android.R.color.transparent);
									initMenu();
									pathListener.menu2();
								}
							});

							for (int j = 0; j < menuItemCount; j++) {
								ViewPropertyAnimator viewPropertyAnimator = containerAnimators.get(j);
								if (j != 1) {
									viewPropertyAnimator.scaleX(0).scaleY(0).setInterpolator(new LinearInterpolator()).setDuration(400);
								}
							}
						}
					}
				});
				break;
			case 2:
				containerViews.get(2).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (isOpen) {
							isOpen = false;
							v.animate().scaleX(4).scaleY(4).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									setBackgroundResource(android.R.color.transparent);
									initMenu();
									pathListener.menu3();
								}
							});

							for (int j = 0; j < menuItemCount; j++) {
								ViewPropertyAnimator viewPropertyAnimator = containerAnimators.get(j);
								if (j != 2) {
									viewPropertyAnimator.scaleX(0).scaleY(0).setInterpolator(new LinearInterpolator()).setDuration(400);
								}
							}
						}
					}
				});
				break;
			case 3:
				containerViews.get(3).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (isOpen) {
							isOpen = false;
							v.animate().scaleX(4).scaleY(4).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									setBackgroundResource(android.R.color.transparent);
									initMenu();
									pathListener.menu4();
								}
							});

							for (int j = 0; j < menuItemCount; j++) {
								ViewPropertyAnimator viewPropertyAnimator = containerAnimators.get(j);
								if (j != 3) {
									viewPropertyAnimator.scaleX(0).scaleY(0).setInterpolator(new LinearInterpolator()).setDuration(400);
								}
							}
						}
					}
				});
				break;
			case 4:
				containerViews.get(4).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (isOpen) {
							isOpen = false;
							v.animate().scaleX(4).scaleY(4).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									setBackgroundResource(android.R.color.transparent);
									initMenu();
									pathListener.menu5();
								}
							});

							for (int j = 0; j < menuItemCount; j++) {
								ViewPropertyAnimator viewPropertyAnimator = containerAnimators.get(j);
								if (j != 4) {
									viewPropertyAnimator.scaleX(0).scaleY(0).setInterpolator(new LinearInterpolator()).setDuration(400);
								}
							}
						}
					}
				});
				break;
			default:
				break;
			}
		}
		
		// 取消对按钮背景的监听
		setOnClickListener(null);
        setClickable(false);
	}

	/**
	 * Discards all children and animators and builds a fresh closed menu; listeners come back
	 * because pathListener is already set.
	 */
	public void initMenu() {
		removeAllViews();
		init();
	}
    
	/**
	 * Guards open and the item handlers against acting twice.
	 */
	private boolean isOpen = false;
	/**打开放射状选单*/
	public void open() {
		if (isOpen==false) {
			
			// While the menu is open, a tap on the dimmed background closes it.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isOpen) {
						// 取消监听
						close();
					}
				}
			});
			isOpen = true;
			pathListener.onOpen();
			
			// Dims everything behind the menu while it is open.
			setBackgroundColor(Color.parseColor("#66000000"));

			// The rotation starts from 0 each time and fillAfter holds the end angle, so open
			// leaves the centre turned -90 degrees and close leaves it turned +90.
			RotateAnimation rotateAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new OvershootInterpolator());
			rotateAnimation.setDuration(400);
			rotateAnimation.setFillAfter(true);
			centerButton.startAnimation(rotateAnimation);
			
			// Angles 30, 60, 90, 120 and 150 degrees place the five items on a 120-degree arc
			// above the start point.
			int startAngle=30;
			int distanceAngle=30;
			
			// All items share the same layout, so item 0's laid-out position is the common start
			// point; it is read before any item moves.
			left = containerViews.get(0).getLeft();
    		top = containerViews.get(0).getTop();
			for (int i = 0; i < menuItemCount; i++) {
				
				int angle = startAngle + i * distanceAngle;
				double rad=angle*Math.PI/180;
				// Screen y grows downward, so -sin lifts each item. With radius 120dp, item 0 at
				// 30 degrees lands about 104dp left and 60dp up, item 2 at 90 degrees lands
				// straight up, and item 4 mirrors item 0 on the right.
				double dx = -Math.cos(rad)* radius;
				double dy = -Math.sin(rad)* radius;
				
				ViewPropertyAnimator containerAnimator=containerAnimators.get(i);
				// x and y are absolute positions in the parent, not offsets from the current
				// position.
				containerAnimator.setInterpolator(new OvershootInterpolator()).x((float)(left+dx)).y((float)(top+dy));
				
				ViewPropertyAnimator imageAnimator=imageAnimators.get(i);
				// Spins each icon one full turn while its container flies out; close turns it back
				// to 0.
				imageAnimator.rotation(-360);
			}
		}
	}

	private LayoutParams getMenuParams() {
		int menuItemSize=DensityUtils.dp2px(getContext(), 36);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(menuItemSize,menuItemSize);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 13);
		return layoutParams;
	}
	
	/**
	 * Unlike open, close does not check isOpen, so it always runs the closing animation and calls
	 * onClose.
	 */
	public void close() {
		setOnClickListener(null);
        setClickable(false);
        
		isOpen = false;
		pathListener.onClose();
		
		setBackgroundResource(android.R.color.transparent);

		RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new OvershootInterpolator());
		rotateAnimation.setDuration(400);
		rotateAnimation.setFillAfter(true);
		centerButton.startAnimation(rotateAnimation);

		for (int i = 0; i < menuItemCount; i++) {
			ViewPropertyAnimator containerAnimator=containerAnimators.get(i);
			// AnticipateInterpolator pulls each item slightly outward before it returns to the
			// saved start point.
			containerAnimator.setInterpolator(new AnticipateInterpolator()).x(left).y(top);
			
			ViewPropertyAnimator imageAnimator=imageAnimators.get(i);
			imageAnimator.rotation(0);
		}
	}
	
	public void toggle(){
		if (isOpen) {
			close();
		} else {
			open();
		}
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	
	/**
	 * Changes only the flag, with no animation; toggle, the background tap and the item handlers
	 * then act on the new value.
	 */
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}


	/**
	 * onOpen and onClose fire from open and close. menu1 to menu5 fire for items 0 to 4, after the
	 * menu has been rebuilt.
	 */
	public interface PathListener {
		void onOpen();

		void onClose();

		void menu1();

		void menu2();

		void menu3();

		void menu4();

		void menu5();
	}

}
