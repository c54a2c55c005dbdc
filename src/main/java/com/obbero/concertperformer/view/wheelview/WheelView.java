/*
 * Draws a vertical picker of an ArrayWheelAdapter's texts and turns touch into changes of the
 * current item. Drags reach doScroll directly from a GestureDetector. Flings and the settling roll
 * run in a Scroller, which computeScroll drains one step per frame into the same doScroll.
 * doScroll keeps scrollingOffset under one row by turning each whole row into a moveTo call.
 * moveTo is the only place that changes currentItem and tells the listeners. justify,
 * computeScroll and the gesture callbacks share justifying and lastScrollY, so each start of the
 * scroller first resets lastScrollY to 0.
 */
package com.obbero.concertperformer.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows of its adapter, the current item in the
 * middle between two lines. Dragging or flinging rolls it (it settles on the nearest item), a
 * tap on a row makes that row current. Every change of the current item, by hand or by
 * setCurrentItem, is told to the changing listeners.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in px, 2.2 times the 18sp text size; it sets the row pitch for drawing,
     * measuring, tapping and scrolling.
     */
    private final int itemHeight;
    /**
     * How far (px) the rows are moved down from their resting place; always under one row.
     */
    private float scrollingOffset;
    private final Scroller scroller;
    /**
     * The scroller's y at the previous frame, so each frame gives doScroll only the distance added
     * since then.
     */
    private int lastScrollY;
    /**
     * True while the scroller settles the wheel on an item (after a drag or a fling).
     */
    private boolean justifying;
    private final GestureDetector gestureDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running roll lets a finger catch a spinning wheel, and disallowing
                // interception keeps a scrolling parent from taking the vertical drag.
                scroller.forceFinished(true);
                justifying = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the new y, so its negative moves the rows down
                // with a downward drag.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling's range is unbounded; doScroll is what stops the rows at the first and
                // last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the centre to the tap, allowing for the offset: with a 250 px
                // view, 50 px rows and no offset, a tap at y 230 gives round(2.1) = 2, two items
                // below the current one; moveTo drops an index off either end.
                setCurrentItem(currentItem
                        + Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / itemHeight));
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        // The layout is redone because the measured width depends on the adapter's texts.
        scroller.forceFinished(true);
        justifying = false;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index current (an index outside the items is ignored) and tells the changing
     * listeners when it differs from the current item.
     */
    public void setCurrentItem(int index) {
        // Stopping the scroller first keeps computeScroll from rolling the wheel away from the
        // item just set.
        scroller.forceFinished(true);
        justifying = false;
        scrollingOffset = 0;
        moveTo(index);
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void moveTo(int index) {
        // Listeners are called synchronously, in the order they were added, and never for an
        // unchanged index.
        if (index < 0 || index >= getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Moves the rows down by delta px; each whole row passed changes the current item. The wheel
     * does not roll past its first or last item.
     */
    private void doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return;
        }
        scrollingOffset += delta;
        // The cast truncates toward zero, so the item changes only once a whole row is passed:
        // with 50 px rows, current item 3 and offset 120, target is 3 - 2 = 1 and the offset
        // becomes 120 - 100 = 20.
        int target = Math.max(0, Math.min(count - 1, currentItem - (int) (scrollingOffset / itemHeight)));
        scrollingOffset -= (currentItem - target) * itemHeight;
        moveTo(target);
        // A positive offset at the first item would show empty rows above it, and a negative one
        // at the last item would show empty rows below it.
        if (currentItem == 0) {
            scrollingOffset = Math.min(scrollingOffset, 0);
        }
        if (currentItem == count - 1) {
            scrollingOffset = Math.max(scrollingOffset, 0);
        }
        invalidate();
    }

    /**
     * Rolls to the nearest item.
     */
    private void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        // Rolls back when under half a row, else on to the neighbour: with 50 px rows an offset of
        // 30 rolls 20 px on, which doScroll turns into the previous item with offset 0.
        float target = Math.abs(scrollingOffset) > itemHeight / 2f ? Math.signum(scrollingOffset) * itemHeight : 0;
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, Math.round(target - scrollingOffset), 300);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The detector runs first, so a fling started by this lift leaves the scroller running,
        // and computeScroll settles the wheel once the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        doScroll(y - lastScrollY);
        lastScrollY = y;
        if (scroller.isFinished()) {
            if (justifying) {
                justifying = false;
                // Drops any remainder left by rounding the distance in justify.
                scrollingOffset = 0;
            } else {
                // The fling stopped between rows, so the wheel now rolls to the nearest one.
                justify();
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxText = Math.max(maxText, paint.measureText(adapter.getItemText(i).toString()));
        }
        // Width is the widest text plus one row height of margin; resolveSize keeps both sizes
        // within the parent's limits.
        setMeasuredDimension(resolveSize((int) maxText + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so that the text's ascent and descent sit evenly about each row's
        // centre y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        int count = getItemsCount();
        // Counts the rows that fit in half the height plus one, so rows partly shown at the edges
        // while rolling are still drawn: a 250 px view with 50 px rows draws items current-3 to
        // current+3.
        int half = (int) (centerY / itemHeight) + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            paint.setColor(i == currentItem ? 0xFF333333 : 0xFF999999);
            float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            canvas.drawText(adapter.getItemText(i).toString(), x, y + baseline, paint);
        }
    }
}
