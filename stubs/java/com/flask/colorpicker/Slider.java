// Stand-in for a colour-picker dialog library: a bar under the wheel setting its lightness or alpha.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class Slider extends View {
    private final boolean alpha;
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG), knob = new Paint(Paint.ANTI_ALIAS_FLAG);
    ColorPickerView picker;
    float value = 1;
    private int color = Color.WHITE;

    /**
     * No AttributeSet constructor here, unlike the library's sliders.
     */
    protected Slider(Context context, boolean alpha) {
        super(context);
        this.alpha = alpha;
        knob.setStyle(Paint.Style.STROKE);
        knob.setStrokeWidth(4);
    }

    public void setColor(int color) {
        this.color = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        value = alpha ? Color.alpha(color) / 255f : hsv[2];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), pad = h / 2, w = getWidth() - pad;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1;
        int from = alpha ? color & 0xFFFFFF : Color.BLACK, to = alpha ? color | 0xFF000000 : Color.HSVToColor(hsv);
        bar.setShader(new LinearGradient(pad, 0, w, 0, from, to, Shader.TileMode.CLAMP));
        canvas.drawRect(pad, h / 3, w, h * 2 / 3, bar);
        knob.setColor(value > 0.5f && !alpha ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(pad + value * (w - pad), pad, h / 3, knob);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f;
        value = Math.max(0, Math.min(1, (event.getX() - pad) / (getWidth() - 2 * pad)));
        if (picker != null) picker.slide(alpha, value);
        invalidate();
        return true;
    }
}
