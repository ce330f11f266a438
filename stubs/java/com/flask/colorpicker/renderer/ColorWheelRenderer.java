// Stand-in for a colour-picker dialog library: draws the wheel's points, bigger outward like a flower.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ColorWheelRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** points: x, y, hue, saturation per point. */
    public void draw(Canvas canvas, float[] points, float size, float lightness, int alpha) {
        float[] hsv = {0, 0, lightness};
        for (int i = 0; i < points.length; i += 4) {
            hsv[0] = points[i + 2];
            hsv[1] = points[i + 3];
            paint.setColor(Color.HSVToColor(alpha, hsv));
            canvas.drawCircle(points[i], points[i + 1], size * (0.5f + 0.5f * hsv[1]), paint);
        }
    }
}
