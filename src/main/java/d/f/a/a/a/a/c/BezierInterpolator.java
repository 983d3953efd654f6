package d.f.a.a.a.a.c;

import android.view.animation.PathInterpolator;

/**
 * Cubic bezier easing through (0,0), (x1,y1), (x2,y2), (1,1).
 */
public class BezierInterpolator extends PathInterpolator {

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
