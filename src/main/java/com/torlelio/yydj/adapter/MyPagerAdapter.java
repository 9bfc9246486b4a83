/*
 * Feeds a ViewPager with one page per image entry. Each page is a loop_image layout whose
 * ImageView is filled through the shared Universal Image Loader instance. instantiateItem adds the
 * inflated page to the container and returns the page itself as its key. isViewFromObject matches
 * that key by identity, and destroyItem removes it.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ArtcleLoopImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

	private Context context;
	private List<ArtcleLoopImageInfo.BodyEntity> imageUrls;
	private ImageLoader loader;

	public MyPagerAdapter(Context context,
			List<ArtcleLoopImageInfo.BodyEntity> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly. Each entry gives exactly one
		// page.
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(context, R.layout.loop_image, null);
		container.addView(view);
		ImageView imageView = (ImageView) view.findViewById(R.id.loop_image);
		// The entry's img is a relative path appended to a fixed host prefix.
		String img = "http://images.appserver.example/" + imageUrls.get(position).img;
		loadNetImage(img, imageView);
		return view;
	}

	/**
	 * 设置加载等待的图片
	 *
	 * @param imageUrl
	 * @param imageView
	 */
	private void loadNetImage(String imageUrl, ImageView imageView) {
		// The options are built on every call. The same default drawable shows while loading, for
		// an empty address and on failure, and loaded images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ease_default_image)
				.showImageForEmptyUri(R.drawable.ease_default_image)
				.showImageOnFail(
						R.drawable.ease_default_image)
				.cacheInMemory(true).cacheOnDisk(true).build();

		loader.displayImage(imageUrl, imageView, options);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view returned by instantiateItem, so casting and removing it undoes the
		// earlier addView.
		container.removeView((View) object);
	}

}
