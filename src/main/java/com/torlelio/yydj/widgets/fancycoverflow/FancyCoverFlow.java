/*
 * A Gallery that transforms each child on every frame according to its horizontal distance from
 * the gallery centre. Static transformations fade, rotate about the Y axis and shrink children as
 * they move off centre. A custom drawing order paints the selected child last, so it overlaps its
 * neighbours. The setters only store values, which are read on the next transformation pass.
 */
package com.torlelio.yydj.widgets.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流画廊：离中心越远的图片越小、越透明，可绕 Y 轴旋转
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0.0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    /**
     * MAX_VALUE means half the gallery width is used as the distance at which the full effect
     * applies.
     */
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera transformationCamera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this flag, ViewGroup would not call getChildStaticTransformation. The next flag
        // is likewise needed for getChildDrawingOrder to be used.
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        // The value is also passed to Gallery, which applies its own alpha to unselected children.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    /** 未选中图片的饱和度（0 为灰度）；只记录该值 */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Converts the adapter position into an index among the visible children.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        // If the selected item is not among the visible children, the natural order is kept.
        if (selected < 0 || selected >= childCount) return i;
        if (i == childCount - 1) return selected;
        // The selected child is moved to the end and the others shift down past it. With 5
        // children and selected 2, the order becomes 0, 1, 3, 4, 2.
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int coverFlowCenter = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(1, getWidth() / 2) : actionDistance;
        // effect runs from -1 to 1 and is positive for children left of centre. With width 1000
        // and a child centred at 250, it is (500 - 250) / 500 = 0.5.
        float effect = Math.max(-1f, Math.min(1f, (coverFlowCenter - childCenter) / (float) distance));
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        if (unselectedAlpha != 1) {
            // Alpha is 1 at the centre and falls to unselectedAlpha at the full distance. With 0.3
            // and effect 0.5, it is 1 - 0.5 × 0.7 = 0.65.
            t.setAlpha(1 - Math.abs(effect) * (1 - unselectedAlpha));
        }
        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            transformationCamera.save();
            // With effect 0.5 and maxRotation 75, the child turns 37.5°. The pre/post translations
            // move the pivot from the top-left to the child's centre.
            transformationCamera.rotateY(effect * maxRotation);
            transformationCamera.getMatrix(matrix);
            transformationCamera.restore();
            matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
            matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        }
        if (unselectedScale != 1) {
            // With scale 0.75 and effect 0.5, zoom is 0.875. The pivot is the child's horizontal
            // centre, at a scaleDownGravity fraction of its height: 0.5 is the middle and 1 is the
            // bottom edge.
            float zoom = 1 - Math.abs(effect) * (1 - unselectedScale);
            matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() * scaleDownGravity);
            matrix.postScale(zoom, zoom);
            matrix.postTranslate(child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        }
        // Returning true makes ViewGroup apply t when drawing this child.
        return true;
    }
}
