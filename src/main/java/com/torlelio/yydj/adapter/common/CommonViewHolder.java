/*
 * Attaches itself to a row's root view as its tag, so a recycled convertView gives back the same
 * holder. The holder also remembers child views by id, so findViewById runs once per id per row.
 * The setters return the holder, so calls can be chained.
 */
package com.torlelio.yydj.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.utils.ImageLoader;

/**
 * 通用 ViewHolder：缓存条目里的控件，convertView 复用时直接取出
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    public int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static CommonViewHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not one of these holders is ignored and a fresh row is
        // inflated. On reuse, layoutId is not checked, so an adapter mixing layouts would get back
        // a row of the wrong layout.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // The position is updated on reuse, so it always names the row being bound now.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder showImage(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Passes the URL straight to ImageLoader on the cached view; circle images go through
        // loadCircle below.
        ImageLoader.load(iv, url);
        return this;
    }

    public CommonViewHolder showCircle(int viewId, String url) {
        ImageView iv = getView(viewId);
        ImageLoader.loadCircle(iv, url);
        return this;
    }
}
