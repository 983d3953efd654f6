/*
 * Draws a pill split into two halves. The half for the current position is filled in the primary
 * colour, and both labels are centred on top. performClick flips the position between 0 and 1 and
 * redraws, so a tap toggles the switch before any click listener runs. The labels are read from
 * textOn and textOff when the view is built.
 */
package com.tellevik.water.remender.drink.toggleswitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tellevik.water.remender.drink.R;

import app.drink.util.ColorResolver;

/**
 * Two-position toggle (metric or imperial). Position 0 shows android:textOff highlighted and
 * position 1 android:textOn; a tap flips the position.
 */
public class SwitchView extends View {
    /**
     * Index 1 holds textOn and index 0 holds textOff, matching position.
     */
    public final String[] labels = new String[2];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    /**
     * Only 0 and 1 keep the highlight inside the view, since onDraw offsets it by position times
     * half the width.
     */
    public int position;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // obtainStyledAttributes needs the ids in ascending order: textOn before textOff.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn, android.R.attr.textOff});
        // Index 0 of the array is textOn, the first id requested.
        labels[1] = array.getString(0);
        labels[0] = array.getString(1);
        array.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ColorResolver.toPixels(14));
        // Makes touches reach performClick.
        setClickable(true);
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean performClick() {
        // 1 - position maps 0 to 1 and 1 to 0.
        setPosition(1 - position);
        // The super call runs the click listener after the flip, so the listener reads the new
        // position.
        return super.performClick();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(ColorResolver.getColor(R.color.switch_off));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Example: width 200, height 40 and position 1 give a highlight from x 100 to 200, with
        // corner radius 20.
        rect.set(position * half, 0, position * half + half, getHeight());
        paint.setColor(ColorResolver.getColor(R.color.colorPrimary));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Centres the text vertically: ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline below the midline.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < 2; i++) {
            paint.setColor(ColorResolver.getColor(i == position ? R.color.switch_text_on : R.color.switch_text_off));
            // Each label sits at the centre of its half: x = half * i + half / 2.
            canvas.drawText(labels[i] == null ? "" : labels[i], half * i + half / 2f, baseline, paint);
        }
    }
}
