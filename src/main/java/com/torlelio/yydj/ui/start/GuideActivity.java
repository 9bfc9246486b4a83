/*
 * Shows a two-page swipeable introduction made of full-screen images, then leads to the main
 * screen. onCreate inflates the layout and runs init, which finds the pager and the enter button,
 * builds both image pages, and attaches the adapter and a page listener. The enter button is shown
 * only while the last page is selected. Pressing it opens MainActivity and closes this screen.
 */
package com.torlelio.yydj.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.ui.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

	private ViewPager mViewPager;
	private Button mEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		init();
	}

	private void init() {
		AnimUtil.forward(this);
		App.getInstance().addActivity(this);
		initView();
		initInfo();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		mEnter = (Button) findViewById(R.id.guide_enter);
		mEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,MainActivity.class);
				startActivity(intent);
				AnimUtil.fastOpen(GuideActivity.this);
				// Finishing right after starting MainActivity removes the guide from the back
				// stack, so pressing back on the main screen does not return here.
				GuideActivity.this.finish();

			}
		});
	}

	private void initInfo() {
		ArrayList<ImageView> images = new ArrayList<ImageView>();
		// Both images share one MATCH_PARENT params object, and with FIT_XY each picture is
		// stretched to fill the whole page whatever its aspect ratio.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		ImageView IV01 = new ImageView(this);
		IV01.setImageResource(R.drawable.guide_01);
		IV01.setLayoutParams(params);
		IV01.setScaleType(ImageView.ScaleType.FIT_XY);
		images.add(IV01);

		ImageView IV02 = new ImageView(this);
		IV02.setImageResource(R.drawable.guide_02);
		IV02.setLayoutParams(params);
		IV02.setScaleType(ImageView.ScaleType.FIT_XY);
		images.add(IV02);

		GuidePagerAdapter adapter = new GuidePagerAdapter(images);
		mViewPager.setAdapter(adapter);

		
		// 监听页面改变的事件
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 监听页面选中的方法
			@Override
			public void onPageSelected(int position) {
				// 最后一页才显示进入按钮
				if (position == 1) {
					// Position 1 is the index of the second and final image, so the button appears
					// only there; adding pages means changing this index.
					mEnter.setVisibility(View.VISIBLE);
				} else {
					// This listener runs only when the page changes, so the button's visibility on
					// the first page comes from the layout.
					mEnter.setVisibility(View.GONE);
				}
			}

			// 监听页面滑动的方法
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back calls App's exit before finishing, instead of returning to whatever screen was
		// below.
		App.getInstance().exit();
		finish();
	}

}
