/*
 * A flow layout of single-select CheckBox tags. bindData creates one CheckBox per data entry,
 * keyed 0 to size-1. onMeasure wraps the tags into rows, and onLayout widens each row's tags to
 * fill the width. The first tag starts checked and cannot be clicked. Clicking another tag checks
 * it, locks it, unchecks and unlocks the others, then reports the selection to OnSelectListener.
 * setData, setOtherInfo and both color setters have to be called before bindData, because
 * createChilds reads their values.
 */
package com.torlelio.yydj.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torlelio.yydj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecificationView extends LinearLayout
{
	/**
	 * Spacing is in raw pixels and is added directly in the measure and layout arithmetic.
	 */
	private int verticalSpacing = 24; // 垂直间距
	private int horizontalSpacing = 24; // 水平间距
	private List<Line> linelist;
	private Context context;
	/**
	 * Keys are used as positions 0 to size-1, so a missing key gives a null label.
	 */
	private Map<Integer, String> mData = new HashMap<Integer, String>();
	/**
	 * Must be set before bindData, since createChilds calls get on it for each position.
	 */
	private Map<Integer, ? extends Object> tagMaps;
	private int keyWordBgColorResId;
	private int keyWordTextColorResId;

	/**
	 * @param mSelectPosition
	 *            初始赋值为null，表示并没有选中这个值，默认选中第一个
	 */
	private Integer mSelectPosition;
	public OnSelectListener mOnSelectListener;

	public SpecificationView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;

	}

	public SpecificationView(Context context)
	{
		this(context, null);

	}

	public SpecificationView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * 设置标签内容并按照数据逐个显示
	 */
	public void setData(Map<Integer, String> data)
	{
		// A null or empty map is ignored, and the previous data is kept.
		if(data != null && data.size() != 0)
		{
			this.mData = data;
		}
	}

	/**
	 * 设置每个条目被选中时的回调
	 */
	public void setOnSelectListener(OnSelectListener listener)
	{
		this.mOnSelectListener = listener;
	}

	/**
	 * 设置tag对应的其它信息
	 * 
	 * @param maps
	 */
	public void setOtherInfo(Map<Integer, ? extends Object> maps)
	{
		this.tagMaps = maps;
	}

	/**
	 * 设置textvie的背景色
	 * 
	 * @param resId
	 */
	public void setKeyWordBgColor(int resId)
	{
		this.keyWordBgColorResId = resId;
	}

	/**
	 * 设置keyword的字体颜色
	 * 
	 * @param resId
	 */
	public void setKeyWordTextColor(int resId)
	{
		this.keyWordTextColorResId = resId;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		// LayoutParams here is LinearLayout.LayoutParams, so the view must be laid out with those
		// params. Its left margin is subtracted from the usable row width.
		int noPaddingWidth = width - this.getPaddingLeft()
				- this.getPaddingRight()
				- ((LayoutParams) getLayoutParams()).leftMargin;

		Line line = new Line();
		linelist = new ArrayList<Line>();
		for (int i = 0; i < this.getChildCount(); i++)
		{
			View childView = this.getChildAt(i);
			childView.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);

			// Starts a new row when adding the child plus spacing would exceed the usable width.
			// Example: with a usable width of 300, a row width of 200 and a child 80 wide,
			// 200+24+80=304>300, so the child wraps.
			if (line.getWidth() + horizontalSpacing + childView.getMeasuredWidth() > noPaddingWidth)
			{
				linelist.add(line);
				line = new Line();
			}
			line.addChild(childView);

			// The final row is added after the last child. With no children the list stays empty.
			if (i == this.getChildCount() - 1)
			{
				linelist.add(line);
			}
		}

		int height = this.getPaddingTop() + this.getPaddingBottom();
		for (int i = 0; i < linelist.size(); i++)
		{
			height += linelist.get(i).getHeight();
		}
		// Height is the padding plus the row heights plus the gaps between rows. Example: two 40
		// px rows and 10 px top and bottom padding give 20+80+24=124. A row's height is that of
		// the last child added to it.
		height += (linelist.size() - 1) * verticalSpacing;

		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		int paddingleft = this.getPaddingLeft();
		int paddingtop = this.getPaddingTop();

		for (int i = 0; i < linelist.size(); i++)
		{
			ArrayList<View> viewlist = linelist.get(i).getViewlist();
			if (i > 0)
				paddingtop += linelist.get(i - 1).getHeight() + verticalSpacing;

			float remainSpacing = getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight() - linelist.get(i).getWidth();
			// Leftover row width is split evenly among the row's children. Example: a measured
			// width of 320, no padding and a 272 px row of 3 tags give 48/3=16 extra px each.
			float perSpacing = remainSpacing / viewlist.size();

			for (int j = 0; j < viewlist.size(); j++)
			{
				View childView = viewlist.get(j);

				// 设置统一的Width,避免换行的出现
				int childwidth;
				// With only one row, tags keep their natural width and are not stretched.
				if (linelist.size() == 1)
				{
					childwidth = childView.getMeasuredWidth();
				} else
				{
					childwidth = (int) (childView.getMeasuredWidth() + perSpacing);
				}
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(childwidth,
						MeasureSpec.EXACTLY);
				// Each child is measured again at its final exact width before layout.
				childView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);

				if (j == 0)
				{
					childView.layout(paddingleft, paddingtop,
							paddingleft + childView.getMeasuredWidth(),
							paddingtop + childView.getMeasuredHeight());
				} else
				{
					// Each following child sits right of the previous one plus horizontalSpacing,
					// at the same top.
					View preChildView = viewlist.get(j - 1);
					int left = preChildView.getRight() + horizontalSpacing;
					int top = preChildView.getTop();
					int right = left + childView.getMeasuredWidth();
					int bottom = top + childView.getMeasuredHeight();
					childView.layout(left, top, right, bottom);
				}
			}
		}
	}

	/**
	 * 内部类Line表示一行View的排列
	 */
	class Line
	{
		public ArrayList<View> getViewlist()
		{
			return viewlist;
		}

		public void setViewlist(ArrayList<View> viewlist)
		{
			this.viewlist = viewlist;
		}

		private ArrayList<View> viewlist = new ArrayList<View>();

		private int width;
		private int height;

		public int getWidth()
		{
			return width;
		}

		public void setWidth(int width)
		{
			this.width = width;
		}

		public int getHeight()
		{
			return height;
		}

		public void setHeight(int height)
		{
			this.height = height;
		}

		/**
		 * The same view is never added twice. Width sums the children plus one spacing between
		 * each pair.
		 */
		public void addChild(View child)
		{
			if (!this.viewlist.contains(child))
			{
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec
						.UNSPECIFIED);
				if (viewlist.size() == 0)
				{
					width = child.getMeasuredWidth();
				} else
				{
					width += horizontalSpacing + child.getMeasuredWidth();
				}
				height = child.getMeasuredHeight();
				this.viewlist.add(child);
			}
		}
	}

	public void bindData()
	{
		// Rebuilds all tags from scratch, so earlier CheckBoxes and their listeners are discarded.
		removeAllViews();
		for (int i = 0; i < mData.size(); i++)
		{
			createChilds(i);
		}

	}

	public void createChilds(int i)
	{
		CheckBox chk = (CheckBox) View
				.inflate(context,R.layout.goodsdetail_addcart_specification_btn, null);
		chk.setOnClickListener(new OnCheckClickEvent());
		
		// 选中状态变化时回调onUnSelect
		MyCheckedListener checkedListener = new MyCheckedListener(tagMaps.get(i));
		chk.setOnCheckedChangeListener(checkedListener);
		
		
		chk.setBackgroundResource(keyWordBgColorResId);
		chk.setSingleLine();// 设置文本单行显示
		// Text colors come from a color-state XML resource. If parsing fails the exception is
		// swallowed and the default color stays.
		XmlResourceParser xrp = getResources().getXml(keyWordTextColorResId);
		try
		{
			ColorStateList csl = ColorStateList.createFromXml(getResources(),
					xrp);
			chk.setTextColor(csl);
		} catch (Exception e)
		{
		}
		chk.setText(mData.get(i));
		// With a single tag, that tag cannot be clicked at all.
		if(mData.size() == 1)
		{
			chk.setClickable(false);
		}
		chk.setTag(i);
		// 初始化条目默认选择第一个，点击以后设置不可点击，已达到避免重复点击的问题
		if (i == 0)
		{
			chk.setChecked(true);
			chk.setClickable(false);
		}

		addView(chk);
	}

	/**
	 * 点击条目时将其它条目状态置为可点击，以避免重复点击
	 * 
	 * @param selectPosition
	 */
	private void notifyAllItemView(int selectPosition)
	{
		for (int i = 0; i < this.getChildCount(); i++)
		{
			CheckBox checkBox = (CheckBox) this.getChildAt(i).findViewById(R.id.cb_goodsdetail_specification);
			// Unchecks and unlocks every tag except mSelectPosition, compared by unboxing the tag.
			// Each uncheck fires onUnSelect for that tag before onSelect is reported.
			if ((int) checkBox.getTag() != mSelectPosition)
			{
				checkBox.setChecked(false);
				checkBox.setClickable(true);
			}
		}
	}

	/**
	 * 需要给所有的tag添加的点击监听器
	 */
	class OnCheckClickEvent implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			CheckBox chk = (CheckBox) v;
			// A CheckBox toggles itself before onClick runs, so isChecked already holds the new
			// state. Since checked tags are locked, the else branch reports position -1, with
			// whatever both maps hold for key -1.
			if (chk.isChecked())
			{
				mSelectPosition =  (Integer) chk.getTag();
				chk.setClickable(false);
				notifyAllItemView(mSelectPosition);
			}else
			{
				mSelectPosition = -1;
			}
			
			
			if (null != mOnSelectListener)
			{
				mOnSelectListener.onSelect(mSelectPosition,mData.get(mSelectPosition),tagMaps.get(mSelectPosition));
			}
		}

	}

	class MyCheckedListener implements CompoundButton.OnCheckedChangeListener
	{
		private Object checkboxTag;
		
		public MyCheckedListener(Object tag)
		{
			this.checkboxTag = tag;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			if(mOnSelectListener != null)
			{
				mOnSelectListener.onUnSelect(this.checkboxTag);
			}
			
		}

	}

	/**
	 * 点击后被选中的事件
	 */
	public interface OnSelectListener
	{
		/**
		 * @param position
		 *            该tag的位置
		 * @param text
		 *            该位置tag对应的显示文字
		 * @param tagMap
		 *            该位置tag对应的其它信息
		 */
		public void onSelect(int position, String text, Object tagMap);
		
		/**
		 * @param tagMap
		 * 			  该tag对应的其它信息
		 */
		public void onUnSelect(Object tagMap);
	}

}
