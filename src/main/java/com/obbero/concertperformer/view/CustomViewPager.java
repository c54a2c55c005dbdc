package com.obbero.concertperformer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager for use inside a ScrollView: it is as tall as the page it shows (its pages measure
 * their full height), and it measures again when it settles on another page.
 */
public class CustomViewPager extends ViewPager {
    /**
     * The page whose height the last measure took; null when it took the tallest page.
     */
    private View measuredFor;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the pager add its pages and fixes the width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        View page = currentPage();
        measuredFor = page;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            child.measure(childWidthSpec, unspecified);
            if (page == null || child == page) {
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        fitCurrentPage();
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (offset == 0) {
            fitCurrentPage();
        }
    }

    /**
     * The page laid out where the current item sits; null before the first layout.
     */
    private View currentPage() {
        if (getWidth() == 0) {
            return null;
        }
        int left = getPaddingLeft() + getCurrentItem() * (getWidth() + getPageMargin());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() == left) {
                return child;
            }
        }
        return null;
    }

    private void fitCurrentPage() {
        View page = currentPage();
        if (page != null && page != measuredFor) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
