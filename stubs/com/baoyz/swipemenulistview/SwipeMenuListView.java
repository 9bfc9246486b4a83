// Stands in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): a ListView whose rows,
// when swiped to the left, show the buttons the menu creator made; a tap on one is reported with the row position
// and button index, and closes the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX;
    private int downPosition = INVALID_POSITION;
    private View openMenu;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
        closeMenu();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void closeMenu() {
        if (openMenu != null) openMenu.setVisibility(GONE);
        openMenu = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
                // The menu opens only on release, with no drag or slide animation, unlike the
                // library, which moves the menu with the finger.
                if (menuCreator != null && pos == downPosition && pos != INVALID_POSITION && Math.abs(dx) > getWidth() / 5f) {
                    View row = getChildAt(pos - getFirstVisiblePosition());
                    closeMenu();
                    if (dx < 0 && row != null && row.getTag() instanceof View) {
                        openMenu = (View) row.getTag();
                        openMenu.setVisibility(VISIBLE);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the given adapter together with its (hidden) menu. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View content = inner.getView(position, convertView instanceof LinearLayout && convertView.getTag() instanceof View
                    ? ((LinearLayout) convertView).getChildAt(0) : convertView, parent);
            if (menuCreator == null) return content;
            LinearLayout row = new LinearLayout(getContext());
            if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            final SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(inner.getItemViewType(position));
            menuCreator.create(menu);
            LinearLayout menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                // Only the title is shown and the item's icon is ignored, unlike the library,
                // which also shows the icon.
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(item.getTitleSize());
                button.setGravity(android.view.Gravity.CENTER);
                if (item.getBackground() != null) button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu always closes before the listener runs and its return value is
                        // ignored, unlike the library, which keeps the menu open when the listener
                        // returns true.
                        closeMenu();
                        if (onMenuItemClickListener != null) onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            row.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.setTag(menuView);
            return row;
        }

        public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }

        public boolean isEnabled(int position) { return inner.isEnabled(position); }

        public void registerDataSetObserver(DataSetObserver observer) { inner.registerDataSetObserver(observer); }

        public void unregisterDataSetObserver(DataSetObserver observer) { inner.unregisterDataSetObserver(observer); }

        public int getCount() { return inner.getCount(); }

        public Object getItem(int position) { return inner.getItem(position); }

        public long getItemId(int position) { return inner.getItemId(position); }

        public boolean hasStableIds() { return inner.hasStableIds(); }

        public int getItemViewType(int position) { return inner.getItemViewType(position); }

        public int getViewTypeCount() { return inner.getViewTypeCount(); }

        public boolean isEmpty() { return inner.isEmpty(); }
    }
}
