package com.tellevik.water.remender.drink.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tellevik.water.remender.drink.R;

/**
 * Today's circle: water fills it from the bottom up to progress (0 to 1, the share of the target).
 */
public class DrinkProgress extends View {
    public ValueAnimator fillAnimator;
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path circle = new Path();

    public DrinkProgress(Context context) {
        this(context, null);
    }

    public DrinkProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A total over the target still shows a full circle.
     */
    public void setProgress(float progress) {
        // For example, 2600 ml against a 2000 ml target gives 1.3, which is drawn as 1.0.
        this.progress = Math.min(progress, 1.0f);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Taking the radius from the shorter side keeps the circle inside a non-square view,
        // centred on the view.
        float radius = Math.min(getWidth(), getHeight()) / 2.0f;
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        paint.setColor(0xFFE3F2FD);
        canvas.drawCircle(centerX, centerY, radius, paint);
        circle.reset();
        // The path is rebuilt on every draw because the view's size can change.
        circle.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.save();
        // The clip trims the square fill rectangle to the circle.
        canvas.clipPath(circle);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        // The top edge is the circle's bottom minus progress times the diameter. With radius 100,
        // centerY 100 and progress 0.25, it is 200 - 50 = 150.
        canvas.drawRect(centerX - radius, centerY + radius - 2 * radius * progress, centerX + radius, centerY + radius, paint);
        canvas.restore();
    }

    /**
     * Per frame of fillAnimator: the animated float becomes the fill and the circle is redrawn.
     */
    public static class FillUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final DrinkProgress view;

        public FillUpdateListener(DrinkProgress view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // This writes progress directly, skipping setProgress's clamp, so the animator's
            // values must already be 0 to 1. They must also be Floats, as from
            // ValueAnimator.ofFloat.
            view.progress = (Float) animation.getAnimatedValue();
            view.invalidate();
        }
    }
}
