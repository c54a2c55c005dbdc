/*
 * Adds zoom and pan to an ImageView by changing the view's own scaleX/scaleY and translation.
 * onTouch maps each event into parent coordinates and feeds it to a ScaleGestureDetector and, when
 * no pinch is running, to a GestureDetector. Pinch and double tap go through setScale and drags go
 * through onScroll, and both end in clampTranslation so the scaled view keeps covering its box.
 * The scale stays between 1 and MAX_SCALE, and at 1 the translation is reset to zero; cleanup
 * detaches the listener and resets the view.
 */
package com.obbero.concertperformer.view.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击放大/还原、放大后拖动和单击回调。
 * 缩放和拖动作用在 ImageView 自身（scale/translation），所以图片异步加载完也不用重新计算。
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private ImageView imageView;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    /** 按下点在 ImageView 内的坐标，单击时按它算比例 */
    private float downX, downY;

    public interface OnPhotoTapListener {
        /** x、y 是点击位置占图片宽、高的比例（0~1） */
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by the factor of each event, so successive pinch
                // events compound; setScale clamps the result.
                setScale(getScale() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    View v = PhotoViewAttacher.this.imageView;
                    // downX and downY are view-local and taken at ACTION_DOWN, so the ratio refers
                    // to the unscaled view: a tap at 540 on a 1080-wide view gives x = 0.5.
                    photoTapListener.onPhotoTap(v, downX / v.getWidth(), downY / v.getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1; otherwise it jumps to 2x.
                setScale(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging pans only when zoomed; at scale 1 the clamp range would be zero anyway.
                if (getScale() > 1f) {
                    View v = PhotoViewAttacher.this.imageView;
                    // distanceX and distanceY are the previous position minus the new one, so
                    // subtracting them makes the view follow the finger.
                    v.setTranslationX(v.getTranslationX() - distanceX);
                    v.setTranslationY(v.getTranslationY() - distanceY);
                    clampTranslation();
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** 解除手势并还原 */
    public void cleanup() {
        imageView.setOnTouchListener(null);
        photoTapListener = null;
        setScale(1f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // 放大或双指操作时不让外层（如 ViewPager）抢走手势
        if (v.getParent() != null && (getScale() > 1f || ev.getPointerCount() > 1)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded from the original event, before the transform below, so single-tap ratios
            // use view-local coordinates.
            downX = ev.getX();
            downY = ev.getY();
        }
        // View 自身被缩放/平移，MotionEvent 是它的局部坐标；换成父布局坐标，手势才不跟着变形
        MotionEvent parentEvent = MotionEvent.obtain(ev);
        // Applied to a copy obtained from ev, so the original event is left unchanged; the copy is
        // recycled after both detectors have seen it.
        parentEvent.transform(v.getMatrix());
        scaleDetector.onTouchEvent(parentEvent);
        // While a pinch is running, the gesture detector is not fed, so two-finger movement is not
        // also taken as a scroll or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(parentEvent);
        }
        parentEvent.recycle();
        // Consuming every event keeps the whole gesture stream, from ACTION_DOWN on, coming to
        // this listener.
        return true;
    }

    private float getScale() {
        return imageView.getScaleX();
    }

    private void setScale(float scale) {
        // Clamped to the range 1 to MAX_SCALE: a pinch result of 0.8 becomes 1, and 4 becomes 3.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        if (scale == 1f) {
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        }
        clampTranslation();
    }

    /** 放大后的图片边缘不拖进视图以内 */
    private void clampTranslation() {
        float s = getScale();
        // With the default pivot at the view's center, scaling by s grows each side by
        // width*(s-1)/2. For example, width 1000 at scale 2 allows a translation from -500 to 500
        // before an edge would show.
        float maxX = imageView.getWidth() * (s - 1) / 2;
        float maxY = imageView.getHeight() * (s - 1) / 2;
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX())));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY())));
    }
}
