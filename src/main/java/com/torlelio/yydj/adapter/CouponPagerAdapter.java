/*
 * Supplies a ViewPager with three coupon pages: 0 unused, 1 expired, 2 used. instantiateItem
 * builds a fresh ListView for the page and adds it to the container, and destroyItem removes it. A
 * category with no coupons gets NullAdapterCoupon. Otherwise it gets a CouponListAdapter labelled
 * with the category text that CouponListAdapter compares against. The list height is passed on so
 * each coupon row takes a third of it.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelio.yydj.info.coupon.CouponList;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页 优惠券 viewpagerAdapter
 */
public class CouponPagerAdapter extends PagerAdapter {

	private Activity context;
	private List<CouponList> noUseCouponList;
	private List<CouponList> useCouponList;
	private List<CouponList> pastdueCouponsList;
	private int listHeight;

	public CouponPagerAdapter(Activity context,
			List<CouponList> noUseCouponList, List<CouponList> useCouponList,
			List<CouponList> coupons_pastdue, int listheight) {
		this.context = context;
		// Null lists are swapped for empty ones so the size checks in the makeListView methods
		// need no null test.
		if (noUseCouponList == null) {
			this.noUseCouponList = new ArrayList<CouponList>();
		} else {
			this.noUseCouponList = noUseCouponList;
		}

		if (useCouponList == null) {
			this.useCouponList = new ArrayList<CouponList>();
		} else {
			this.useCouponList = useCouponList;
		}

		if (coupons_pastdue == null) {
			this.pastdueCouponsList = new ArrayList<CouponList>();
		} else {
			this.pastdueCouponsList = coupons_pastdue;
		}

		this.listHeight = listheight;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Always three pages, one for each case in instantiateItem.
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ListView listView = null;
		// Page order differs from the method numbering: position 1 builds makeListView3 (expired)
		// and position 2 builds makeListView2 (used).
		switch (position) {
		case 0:// 未使用
			listView = makeListView1();
			break;
		case 1:// 已过期
			listView = makeListView3();
			break;
		case 2:// 已使用
			listView = makeListView2();
			break;
		}
		// The ListView itself is returned as the page key, which isViewFromObject matches by
		// identity and destroyItem removes.
		container.addView(listView);
		return listView;
	}

	/*
	 * 已过期 优惠券列表
	 */
	private ListView makeListView3() {
		ListView listView;
		listView = new ListView(context);
		listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		if (pastdueCouponsList.size() <= 0) {
			listView.setAdapter(new NullAdapterCoupon(context));
		} else {
			// The label "已过期" must equal the string CouponListAdapter tests, so rows turn grey and
			// show the expired stamp.
			CouponListAdapter adapter2 = new CouponListAdapter(context,
					listHeight, pastdueCouponsList, "已过期");
			listView.setAdapter(adapter2);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					context.getIntent().getStringExtra("comefrom");
				}

			});

			// Divider removal and the light grey pressed selector apply only to non-empty lists;
			// the empty-state adapter keeps the ListView defaults.
			listView.setDivider(null);
			listView.setSelector(new ColorDrawable(Color.parseColor("#F8F8F8")));
		}
		return listView;
	}

	/*
	 * 已使用优惠券列表
	 */
	private ListView makeListView2() {
		ListView listView;
		listView = new ListView(context);
		listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		if (useCouponList.size() <= 0) {
			listView.setAdapter(new NullAdapterCoupon(context));
		} else {
			// "已使用" makes CouponListAdapter grey the rows and show the used-word stamp.
			CouponListAdapter adapter2 = new CouponListAdapter(context,
					listHeight, useCouponList, "已使用");
			listView.setAdapter(adapter2);

			listView.setDivider(null);
			listView.setSelector(new ColorDrawable(Color.parseColor("#F8F8F8")));
		}
		return listView;
	}

	/**
	 * 未使用 优惠券列表
	 */
	private ListView makeListView1() {
		ListView listView = new ListView(context);
		listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		if (noUseCouponList.size() <= 0) {
			listView.setAdapter(new NullAdapterCoupon(context));
		} else {
			// "未使用" matches neither grey case in CouponListAdapter, so these rows get the cycling
			// red, blue and yellow backgrounds.
			CouponListAdapter adapter = new CouponListAdapter(context,
					listHeight, noUseCouponList, "未使用");
			listView.setAdapter(adapter);

			listView.setDivider(null);
			listView.setSelector(new ColorDrawable(Color.parseColor("#F8F8F8")));
		}
		return listView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0 == arg1;
	}

}
