/*
 * Clips the ImageView's normal drawing to a shape. onDraw builds a path over the padded content
 * area, clips the canvas to it, lets ImageView draw, and then restores the canvas. The type and
 * borderRadius attributes are read once, in the constructor.
 */
package com.obbero.concertperformer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.obbero.concertperformer.R;

/**
 * ImageView that shows its image inside a circle (attr type 0, the default) or, with type 1, a
 * rectangle with corners of borderRadius (default 10dp).
 */
public class RoundImageView extends ImageView {
    /**
     * Only type 1 draws the rounded rectangle; every other value, including the default 0, draws
     * the circle.
     */
    private static final int TYPE_ROUND = 1;

    private int type;
    private float borderRadius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp converted to pixels for this display's density, used when borderRadius is not set.
        float defRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        type = a.getInt(R.styleable.RoundImageView_type, 0);
        borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius, defRadius);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        path.reset();
        if (type == TYPE_ROUND) {
            path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        } else {
            // The radius is half the shorter side, centered on the content area: 200 by 100 gives
            // a circle of radius 50 at its middle.
            path.addCircle(rect.centerX(), rect.centerY(),
                    Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // Restoring removes the clip, so drawing that follows on the canvas is not clipped.
        canvas.restoreToCount(save);
    }
}
