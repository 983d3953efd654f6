// Stand-in for the NumberPickerView library, which the registry does not serve.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A one-column picker: draws the current displayed value centred and its neighbours faintly.
 * A swipe up or a tap in the lower half steps forward; a swipe down or a tap in the upper half
 * steps back.
 */
public class NumberPickerView extends View {
    /**
     * Each gesture moves the value by one step and redraws at once, whereas the library scrolls
     * the wheel with fling and animation; only the current value and its two neighbours are ever
     * drawn.
     */
    private String[] displayedValues = {"0"};
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel;
    private OnValueChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downY;

    /** Told when the value changes. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f,
                getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int min) {
        minValue = min;
        value = Math.max(value, min);
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int max) {
        maxValue = max;
        value = Math.min(value, max);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Selects a value, kept in [min,max], and tells the listener when it changes. */
    public void setValue(int newValue) {
        int old = value;
        value = Math.max(minValue, Math.min(maxValue, newValue));
        invalidate();
        if (old != value && listener != null) {
            listener.onValueChange(this, old, value);
        }
    }

    public int getValue() {
        return value;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    public void setOnValueChangedListener(OnValueChangeListener l) {
        listener = l;
    }

    private String label(int v) {
        int i = v - minValue;
        return displayedValues != null && i >= 0 && i < displayedValues.length ? displayedValues[i] : "";
    }

    private void step(int delta) {
        int next = value + delta;
        if (wrapSelectorWheel && maxValue > minValue) {
            if (next > maxValue) next = minValue;
            if (next < minValue) next = maxValue;
        }
        setValue(next);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float row = paint.getFontSpacing() * 1.5f;
        int w = (int) paint.measureText("0000") + getPaddingLeft() + getPaddingRight();
        int h = (int) (row * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float row = getHeight() / 3f;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        paint.setColor(0xFF333333);
        canvas.drawText(label(value), x, baseline, paint);
        paint.setColor(0x55333333);
        int prev = value - 1, next = value + 1;
        if (wrapSelectorWheel && maxValue > minValue) {
            if (prev < minValue) prev = maxValue;
            if (next > maxValue) next = minValue;
        }
        if (prev >= minValue && prev != value) canvas.drawText(label(prev), x, baseline - row, paint);
        if (next <= maxValue && next != value) canvas.drawText(label(next), x, baseline + row, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) > touchSlop) {
                // A swipe moves exactly one step, however long it is, where the library scrolls by
                // the distance dragged.
                step(dy < 0 ? 1 : -1);
            } else {
                performClick();
                step(event.getY() > getHeight() / 2f ? 1 : -1);
            }
        }
        return true;
    }
}
