/*
 * Clips ImageView drawing to an oval or a rounded rectangle over the padded content area. The path
 * is rebuilt on each draw, so changes to size, padding and radius take effect. The attributes are
 * read once in the constructor, and setCornerRadius changes the radius later and redraws.
 */
package com.obbero.concertperformer.view.rounded;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obbero.concertperformer.R;

/**
 * ImageView with rounded corners (riv_corner_radius, or setCornerRadius in px), or an oval
 * (riv_oval).
 */
public class RoundedImageView extends ImageView {
    private float cornerRadius;
    private boolean oval;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // The default is 0, which clips to a plain rectangle with square corners.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        a.recycle();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        path.reset();
        // The oval flag wins over any corner radius; the oval fills the whole content rectangle,
        // so a non-square view gives an ellipse.
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // restoreToCount drops the clip, so it does not affect later drawing on the canvas.
        canvas.restoreToCount(save);
    }
}
