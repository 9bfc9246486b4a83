/*
 * Shows an article list fragment whose rows can grow into an animated overlay. onCreateView
 * inflates the layout and runs setup, which starts a page loader, attaches an OverlayHelper, finds
 * the views, sets the item and back click listeners and requests the first page. updateList then
 * fills items from the first body entry and sets the adapter. showDetailOverlay places an overlay
 * over the chosen row, loads its image and defers the rest until layout. startOverlayAnimation
 * moves and enlarges that overlay, hideOverlay plays the same motion backwards from the saved
 * overlayTop and scaleRatio, and openDetail opens the detail screen for selectedPosition.
 */
package com.torlelio.yydj.ui.home2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.ui.home1.NutritionDetailActivity2;
import com.torlelio.yydj.ui.adapter.ArticleListAdapter;
import com.torlelio.yydj.widgets.MyTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.torlelio.yydj.annotation.Tracked;
import helper.OverlayHelper;
import com.torlelio.yydj.navigation.Navigator;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.PageLoader;

import java.util.List;
import java.util.Map;

public class Home2ListFragment extends Fragment {

	// 视图
	ImageView titleBarButton;
	MyTextView titleView;
	MyTextView descriptionView;
	ListView listView;
	View overlayView;
	RelativeLayout wrapper;
	RelativeLayout toolbar;
	RelativeLayout detailOverlay;
	private RelativeLayout backLayout;

	// 工具 ，动画
	int animDuration;
	PageLoader pageLoader;
	private float scaleRatio;
	/**
	 * Static, so all instances share one value, and each setup overwrites it with the current
	 * display width.
	 */
	static int screenWidth;

	/**
	 * The overlay's top before it moves, recorded when the forward animation is built so
	 * hideOverlay can move it back to the same place.
	 */
	private int overlayTop;
	private View rootView; // 缓存Fragment view

	// 状态
	boolean expanded = false;
	/**
	 * Stays -1 until showDetailOverlay picks a row; openDetail uses it to index items, so it needs
	 * a selection made first.
	 */
	int selectedPosition = -1;

	/**
	 * Null until updateList runs; showDetailOverlay and openDetail both index it.
	 */
	List<Obj> items;
	OverlayHelper overlayHelper;

	ArticleList articleList;

	@Tracked
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_home1, container, false);
		setup();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// overlayHelper is created in setup, which onCreateView calls, so it already exists by the
		// time onResume runs.
		overlayHelper.refresh();
	}

	private void setup() {

		pageLoader = new PageLoader(getActivity());
		pageLoader.start();

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		overlayHelper = new OverlayHelper(getActivity());
		overlayHelper.attach(rootView);

		// Views are found before the request goes out because updateList sets its adapter on
		// listView.
		initViews();
		loadData();
	}

	private void initViews() {
		findViews();
		setupListView();
		setupBackButton();
	}

	// --------- 控件相关 ----------
	private void findViews() {
		wrapper = (RelativeLayout) rootView.findViewById(R.id.home1_wrapper);
		toolbar = (RelativeLayout) rootView
				.findViewById(R.id.home1_toolbar_list);
		detailOverlay = (RelativeLayout) rootView
				.findViewById(R.id.home1_detail_overlay);
		backLayout = (RelativeLayout) rootView.findViewById(R.id.home1_back);
		titleView = (MyTextView) rootView.findViewById(R.id.home1_title);
		descriptionView = (MyTextView) rootView
				.findViewById(R.id.home1_description);
		titleBarButton = (ImageView) rootView
				.findViewById(R.id.home1_titlebar_btn2);
	}

	private void setupListView() {
		listView = (ListView) rootView.findViewById(R.id.home1_list_view);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	final void showOverlay(Map<String, Object> item, View view) {
		// One overlay view is inflated once and reused. A view that already has a parent cannot be
		// added again, so the old copy is detached first.
		if (overlayView == null) {
			overlayView = getActivity().getLayoutInflater().inflate(
					R.layout.home1_overlay_list_item, wrapper, false);
		} else {
			wrapper.removeView(overlayView);
		}

		// 生成布局参数
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This lines the overlay up with the row, offset by the toolbar height. For example, a row
		// top of 200 with a toolbar of 120 gives 320. A row bottom of 900 in a list 800 high gives
		// a bottomMargin of -100.
		layoutParams.topMargin = view.getTop() + toolbar.getHeight();
		layoutParams.bottomMargin = -(view.getBottom() - listView.getHeight());
		wrapper.addView(overlayView, layoutParams);
		// The overlay was just added last, so the toolbar is raised again to stay drawn above it.
		toolbar.bringToFront();
	}

	final void startOverlayAnimation(int duration) {
		// 放大倍数 = 最大图片高度 / 原始图片高度
		float originalHeight = getResources().getDimension(
				R.dimen.home1_image_height);
		float endHeight = getResources().getDimension(
				R.dimen.home1_image_max_height);
		// Kept in a field because hideOverlay scales back down from it. For example, dimens of 200
		// and 300 give 1.5.
		scaleRatio = endHeight / originalHeight;
		Animator translateAnimator = createTranslateAnimator(duration);
		Animator scaleXAnimator = createScaleXAnimator(duration);
		Animator scaleYAnimator = createScaleYAnimator(duration);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translateAnimator, scaleXAnimator,
				scaleYAnimator);
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	private Animator createTranslateAnimator(int duration) {
		// Read before any Y animation starts, so it holds the laid-out top that hideOverlay
		// returns to.
		overlayTop = overlayView.getTop();
		Animator animator = ObjectAnimator.ofFloat(overlayView, View.Y,
				overlayTop, toolbar.getBottom() * 2.5f);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new OverlayAnimatorListener(this));
		return animator;
	}

	// 脉冲动画
	protected void startPulseAnimation() {
		if (overlayView == null)
			return;
		final ImageView imageView = (ImageView) overlayView
				.findViewById(R.id.home1_image);
		if (imageView == null)
			return;
		// The first stage eases both scales from their current value to 1.05 over 5 s.
		float originVal = 1.05f;
		ObjectAnimator objectAnimatorX = ObjectAnimator
				.ofFloat(imageView, View.SCALE_X, originVal);
		ObjectAnimator objectAnimatorY = ObjectAnimator
				.ofFloat(imageView, View.SCALE_Y, originVal);
		AnimatorSet animatorSet1 = new AnimatorSet();
		animatorSet1.setInterpolator(new AccelerateInterpolator());
		animatorSet1.playTogether(objectAnimatorX, objectAnimatorY);
		animatorSet1.setDuration(5000);

		ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(imageView,
				View.SCALE_X, originVal, 1.1f);
		ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(imageView,
				View.SCALE_Y, originVal, 1.1f);

		AnimatorSet animatorSet2 = new AnimatorSet();
		animatorSet2.playTogether(objectAnimatorX1, objectAnimatorY1);
		// 10000 cycles over 200000000 ms gives one oscillation every 20000 ms. The interpolated
		// fraction swings between -1 and 1, so the scale moves between 1.0 and 1.1 around 1.05.
		animatorSet2.setInterpolator(new CycleInterpolator(10000));
		animatorSet2.setDuration(200000000);
		// Stored in a field so hideOverlay can cancel it.
		pulseAnimator = new AnimatorSet();
		pulseAnimator.playSequentially(animatorSet1, animatorSet2);
		pulseAnimator.start();
	}

	private Animator createScaleXAnimator(int duration) {
		Animator animator = ObjectAnimator.ofFloat(overlayView, View.SCALE_X,
				1, scaleRatio);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		return animator;
	}

	private Animator createScaleYAnimator(int duration) {
		Animator animator = ObjectAnimator.ofFloat(overlayView, View.SCALE_Y,
				1, scaleRatio);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		return animator;
	}

	private void loadData() {
		// Only page 1 is requested.
		String url = "http://api.example/json/list.htm" + "?currentPage=1";
		HttpClient.get(url, getActivity(), new ArticleCallback(this));
	}

	protected void updateList() {
		// Only the first body entry's objects are kept. Rows and items are indexed by the same
		// positions.
		items = articleList.getBody().get(0).getObjs();
		ArticleListAdapter listAdapter = new ArticleListAdapter(
				getActivity(), articleList);
		listView.setAdapter(listAdapter);
	}

	private void setupBackButton() {
		backLayout.setOnClickListener(new BackClickListener(this));
	}

	final void showDetailOverlay() {

		// The row under the first visible one is taken as the selection (or the first visible one
		// when it is the only row), so this position must line up with getChildAt(childIndex)
		// below; it also indexes items, which assumes list rows and items share positions.
		int childIndex = listView.getChildCount() > 1 ? 1 : 0;
		selectedPosition = listView.getFirstVisiblePosition() + childIndex;
		// The list is disabled so no other row can be chosen while the overlay is shown.
		listView.setEnabled(false);
		int duration = 300;
		// Stored so hideOverlay runs its reverse animation over the same 300 ms.
		animDuration = duration;
		showOverlay(
				(Map<String, Object>) listView
						.getItemAtPosition(selectedPosition),
				listView.getChildAt(childIndex));

		// 设置图片
		ImageView imageView = (ImageView) overlayView
				.findViewById(R.id.home1_image);
		// The image comes from items at selectedPosition, not from the adapter item passed to
		// showOverlay.
		ImageLoader.load((SimpleDraweeView) imageView, items.get(selectedPosition)
				.getImg());

		// 等view绘制完成后再执行
		overlayView.post(new PostRunnable(this));
	}

	private AnimatorSet pulseAnimator;

	// 收起动画
	protected void hideOverlay() {
		// The endless pulse is stopped first, so it does not keep scaling the image while the
		// overlay shrinks.
		pulseAnimator.cancel();
		detailOverlay.setVisibility(View.GONE);
		// 计算回复顶部到原始距离的动画
		Animator translateAnimator = ObjectAnimator.ofFloat(overlayView,
				View.Y, toolbar.getBottom() * 2.5f, overlayTop);
		translateAnimator.setDuration(animDuration);
		translateAnimator.setInterpolator(new DecelerateInterpolator());
		// 计算回复宽度的动画
		Animator animatorX = ObjectAnimator.ofFloat(overlayView, View.SCALE_X,
				scaleRatio, 1.0f);
		animatorX.setDuration(animDuration);
		animatorX.setInterpolator(new DecelerateInterpolator());
		// 计算回复高度的动画
		Animator animatorY = ObjectAnimator.ofFloat(overlayView, View.SCALE_Y,
				scaleRatio, 1.0f);
		animatorY.setDuration(animDuration);
		animatorY.setInterpolator(new DecelerateInterpolator());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translateAnimator, animatorX, animatorY);
		animatorSet.setDuration(animDuration);
		animatorSet.addListener(new HideAnimatorListener(this)); // 设置监听器
		animatorSet.start(); // 执行动画
	}

	public void openDetail() {
		Intent intent = new Intent(getActivity(), NutritionDetailActivity2.class);
		intent.putExtra("ArticleId",
				"" + items.get(selectedPosition).getArtcleId());
		startActivity(intent);
		// The open transition is applied right after the detail activity is started.
		Navigator.animateOpen(getActivity());
	}

	public boolean isExpanded() {
		return expanded;
	}

}
