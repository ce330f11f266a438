/*
 * Turns touches on a colour strip into an HSV colour and hands it to the listener. The main strip
 * sets hue and saturation, copies them into its linked brightness strip and takes that strip's
 * value, so each report combines the hue, saturation and value picked so far. The brightness strip
 * changes only the value. Link the two with setBrightnessGradientView before any touches arrive.
 */
package com.car.photoeditorframes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker strip. By default hue runs left to right and saturation falls from top to bottom;
 * the view named by setBrightnessGradientView instead runs from black to the picked colour.
 */
public class GradientView extends View {
    /**
     * Hue in degrees from 0 to 360, with saturation and value from 0 to 1; it starts at fully
     * saturated, fully bright red.
     */
    private final float[] hsv = {0, 1, 1};
    private final Paint paint = new Paint();
    private GradientView brightnessView;
    private boolean brightness;
    private OnColorChangedListener listener;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessGradientView(GradientView view) {
        brightnessView = view;
        // Switches the other instance into the black-to-colour role and redraws it in that role.
        view.brightness = true;
        view.invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (brightness) {
            // Value is forced to 1 so the right end shows the picked hue and saturation at full
            // brightness, whatever brightness is set.
            int full = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1});
            paint.setShader(new LinearGradient(0, 0, w, 0, Color.BLACK, full, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            return;
        }
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) {
            // Stops fall at 0, 60, ... 360 degrees; the last stop is red again, so both ends of
            // the strip match.
            hues[i] = Color.HSVToColor(new float[]{i * 60, 1, 1});
        }
        paint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        // Laid over the hues, this fades from clear at the top to white at the bottom, which draws
        // saturation falling downwards.
        paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touch position as a fraction of the view, clamped to 0..1 so a drag past an edge picks
        // that edge's colour.
        float x = Math.max(0, Math.min(1, e.getX() / getWidth()));
        float y = Math.max(0, Math.min(1, e.getY() / getHeight()));
        if (brightness) {
            hsv[2] = x;
        } else {
            // Example: a touch a quarter across and a quarter down gives hue 90 and saturation
            // 0.75.
            hsv[0] = x * 360;
            hsv[1] = 1 - y;
            if (brightnessView != null) {
                brightnessView.hsv[0] = hsv[0];
                brightnessView.hsv[1] = hsv[1];
                hsv[2] = brightnessView.hsv[2];
                brightnessView.invalidate();
            }
        }
        if (listener != null) listener.onColorChanged(Color.HSVToColor(hsv));
        return true;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
