/*
 * Converts density-independent pixels to whole pixels, and adds up a view's top or left offsets
 * through its parent chain, stopping at the window's content view, whose own offset is included.
 */
package com.torlelio.yydj.widgets.material;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

@SuppressWarnings("ALL")
public class Utils {
    public static int dpToPx(float dp, Resources resources) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        // The cast truncates, so 2.5 dp at density 1.5 gives 3.75 px and returns 3.
        return (int) px;
    }

    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content) {
            return myView.getTop();
        } else {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content) {
            return myView.getLeft();
        } else {
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
        }
    }
}
