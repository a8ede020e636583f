/*
 * A FrameLayout whose measure pass follows the platform frame logic inside a try block. Children
 * are measured first, and the largest child plus margins, padding, minimum size and foreground
 * minimum sets this view's size. When needed, children that fill the parent are then measured
 * again at that size. Measured-state bits from the children are merged into the result through
 * getChildMeasuredState and combineMeasureSpecs. Any exception in either pass falls back to
 * FrameLayout's own onMeasure.
 */
package com.rendato.mobile.UIComponent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class FrameLayoutFixed extends FrameLayout {
    /**
     * Children with MATCH_PARENT in either dimension, collected in the first pass and reused by
     * the second; cleared at the start of every measure.
     */
    private final ArrayList<View> matchParentChildren;
    
    public FrameLayoutFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        matchParentChildren = new ArrayList<View>(1);
    }
    
    /**
     * <p>Utility to reconcile a desired size and state, with constraints imposed
     * by a MeasureSpec.  Will take the desired size, unless a different size
     * is imposed by the constraints.  The returned value is a compound integer,
     * with the resolved size in the {@link #MEASURED_SIZE_MASK} bits and
     * optionally the bit {@link #MEASURED_STATE_TOO_SMALL} set if the resulting
     * size is smaller than the size the view wants to be.
     * 
     * @param size How big the view wants to be
     * @param measureSpec Constraints imposed by the parent
     * @return Size information bit mask as defined by
     * {@link #MEASURED_SIZE_MASK} and {@link #MEASURED_STATE_TOO_SMALL}.
     */
     public static int combineMeasureSpecs(int size, int measureSpec, int childState) {
         // Examples: AT_MOST 100 with size 150 gives 100 plus the too-small flag, AT_MOST 100 with
         // size 80 gives 80, and EXACTLY 200 gives 200 whatever the size.
         int result = size;
         int specMode = MeasureSpec.getMode(measureSpec);
         int specSize = MeasureSpec.getSize(measureSpec);
         switch (specMode) {
         case MeasureSpec.UNSPECIFIED:
             result = size;
             break;
         case MeasureSpec.AT_MOST:
             if (specSize < size) {
                 result = specSize | MEASURED_STATE_TOO_SMALL;
             } else {
                 result = size;
             }
             break;
         case MeasureSpec.EXACTLY:
             result = specSize;
             break;
         }
         // Only the state bits of childState are kept, so any size bits in it cannot alter the
         // resolved size.
         return result | (childState&MEASURED_STATE_MASK);
     }

    public final int getChildMeasuredState(View child) {
        // Width state bits stay in the top byte, while height state bits are shifted down by
        // MEASURED_HEIGHT_STATE_SHIFT so both fit in one int; onMeasure shifts the value back up
        // for the height.
        return (child.getMeasuredWidthAndState() & MEASURED_STATE_MASK)
                | ((child.getMeasuredHeightAndState() >> MEASURED_HEIGHT_STATE_SHIFT)
                        & (MEASURED_STATE_MASK >> MEASURED_HEIGHT_STATE_SHIFT));
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int count = getChildCount();
            
            // When both specs are EXACTLY, this view's size is already fixed, so the first
            // measurement of fill-parent children is final and none are collected.
            boolean measureMatchParentChildren =
                    MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                    MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
            matchParentChildren.clear();
            
            int maxWidth = 0;
            int maxHeight = 0;
            int childState = 0;
            
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    // Zero used width and height let each child take the whole spec less padding
                    // and its own margins.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                    // ORs every child's state so any child that was too small marks this view too.
                    childState = getChildMeasuredState(child) | childState;
                    if (measureMatchParentChildren) {
                        if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                            matchParentChildren.add(child);
                        }
                    }
                }
            }
            
            // Account for padding too
            maxWidth += getPaddingLeft() + getPaddingRight();
            // Padding is added before the minimum checks, so the minimums apply to the padded
            // size.
            maxHeight += getPaddingBottom() + getPaddingTop();
            
            // Check against our minimum height and width
            maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
            maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
            
            final Drawable drawable = getForeground();
            if (drawable != null) {
                maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
                maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
            }
            
            // The height state is shifted left into the top byte, which also pushes the width bits
            // out of the int before masking.
            setMeasuredDimension(combineMeasureSpecs(maxWidth, widthMeasureSpec, childState),
                    combineMeasureSpecs(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
            
            count = matchParentChildren.size();
            // The second pass runs only for two or more collected children; a single one keeps its
            // first measurement.
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    final View child = matchParentChildren.get(i);
                    final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    final int childWidthMeasureSpec;
                    final int childHeightMeasureSpec;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        // Example: measured width 300, padding 10 and 10, margins 5 and 5 give an
                        // exact spec of 270.
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight() -
                                        lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                    } else {
                        // A dimension that does not fill the parent is measured against the
                        // original spec, as in the first pass.
                        childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() +
                                        lp.leftMargin + lp.rightMargin, lp.width);
                    }
                    
                    if (lp.height == LayoutParams.MATCH_PARENT) {
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() -
                                        getPaddingBottom() - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                    } else {
                        childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() +
                                        lp.topMargin + lp.bottomMargin, lp.height);
                    }
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }
        } catch (Exception e) {
            // Fall back to the default measurement
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
