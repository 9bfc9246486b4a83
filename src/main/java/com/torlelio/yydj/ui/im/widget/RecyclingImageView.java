package com.torlelio.yydj.ui.im.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlelio.yydj.ui.im.util.RecycleBitmapDrawable;

/**
 * Implementation of ImageView that uses the dettachFromWindow method to set the
 * drawable to null. Only works with {@link com.torlelio.yydj.ui.im.util.RecycleBitmapDrawable}
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the drawable here runs the override below, so the displayed drawable is told it
        // is no longer shown.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    /**
     * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(drawable);

        // Notify new Drawable that it is being displayed
        setDrawableRecycled(drawable, true);

        // Notify old Drawable so it is no longer being displayed
        setDrawableRecycled(previousDrawable, false);
    }

    /**
     * Notifies the drawable that it's displayed state has changed.
     * 
     * @param drawable
     * @param isRecycled
     */
    private static void setDrawableRecycled(Drawable drawable, boolean isRecycled) {
        // Other drawable types are ignored; only RecycleBitmapDrawable carries a displayed flag,
        // and layers are searched recursively so that nested ones are reached too.
        if (drawable instanceof RecycleBitmapDrawable) {
            ((RecycleBitmapDrawable)drawable).setIsDisplayed(isRecycled);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            // The layer count is read once; a null drawable matches neither instanceof branch and
            // is skipped.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                setDrawableRecycled(layerDrawable.getDrawable(i), isRecycled);
            }
        }
    }
}
