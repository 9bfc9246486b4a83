// Stands in for StickyScrollView (com.likebamboo, not served by Maven Central): a ScrollView that tells its callbacks
// the scroll position.
package com.likebamboo.stickyscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StickyScrollView extends ScrollView {
    public interface Callbacks {
        void onScrollChanged(int scrollY);
    }

    private final List<Callbacks> callbacks = new ArrayList<>();

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addCallbacks(Callbacks c) {
        if (c != null && !callbacks.contains(c)) callbacks.add(c);
    }

    public void removeCallbacks(Callbacks c) {
        callbacks.remove(c);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (Callbacks c : callbacks) c.onScrollChanged(t);
    }
}
