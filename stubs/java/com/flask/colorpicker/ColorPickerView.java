// Stand-in for a colour-picker dialog library: its colour wheel (hue round, saturation outward, in density rings).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.renderer.ColorWheelRenderer;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    /**
     * Only FLOWER exists in this stub; the library's wheel type also offers CIRCLE.
     */
    public enum WHEEL_TYPE { FLOWER }

    public Integer[] initialColors;
    public int colorSelection;
    public final List<Object> colorSelectedListeners = new ArrayList<>();
    private ColorWheelRenderer renderer = new ColorWheelRenderer();
    private int density = 10, alpha = 255;
    private final float[] hsv = {0, 0, 1};
    private float[] points;
    private float radius, dot;
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Slider lightness, alphaSlider;
    private EditText edit;
    private LinearLayout preview;

    public ColorPickerView(Context context) {
        super(context);
        mark.setStyle(Paint.Style.STROKE);
        mark.setStrokeWidth(3);
    }

    public void setRenderer(ColorWheelRenderer r) { renderer = r; invalidate(); }

    public void setDensity(int d) { density = Math.max(2, d); points = null; invalidate(); }

    public int getSelectedColor() { return Color.HSVToColor(alpha, hsv); }

    public void setColor(int color, boolean updateEdit) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        changed(updateEdit);
    }

    public void setLightnessSlider(Slider s) { lightness = s; s.picker = this; }

    public void setAlphaSlider(Slider s) { alphaSlider = s; s.picker = this; }

    public void setColorEdit(EditText et) {
        edit = et;
        et.setVisibility(VISIBLE);
        et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) {
                try {
                    int color = Color.parseColor(s.toString());
                    if (color != getSelectedColor()) {
                        Color.colorToHSV(color, hsv);
                        alpha = Color.alpha(color);
                        changed(false);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
    }

    public void setColorPreview(LinearLayout previewLayout, Integer index) {
        preview = previewLayout;
        colorSelection = index;
        changed(false);
    }

    void slide(boolean isAlpha, float value) {
        if (isAlpha) alpha = Math.round(value * 255); else hsv[2] = value;
        changed(true);
    }

    private void changed(boolean updateEdit) {
        int color = getSelectedColor();
        if (lightness != null) lightness.setColor(color);
        if (alphaSlider != null) alphaSlider.setColor(color);
        if (updateEdit && edit != null) edit.setText(Utils.getHexString(color, alphaSlider != null));
        if (initialColors != null && colorSelection < initialColors.length) initialColors[colorSelection] = color;
        if (preview != null) {
            while (preview.getChildCount() <= colorSelection) preview.addView(inflate(getContext(), R.layout.color_selector, null));
            ((ImageView) preview.getChildAt(colorSelection).findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(color));
        }
        for (Object o : colorSelectedListeners) if (o instanceof ColorPickerClickListener) ((ColorPickerClickListener) o).onClick(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        int size = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? w : w == 0 ? h : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { points = null; }

    private void layoutPoints() {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = Math.min(cx, cy) / (density - 0.5f);
        radius = step * (density - 1);
        dot = step * 0.45f;
        List<Float> p = new ArrayList<>();
        for (int r = 0; r < density; r++) {
            int n = r == 0 ? 1 : 6 * r;
            for (int i = 0; i < n; i++) {
                double angle = 2 * Math.PI * i / n;
                p.add(cx + (float) Math.cos(angle) * r * step);
                p.add(cy - (float) Math.sin(angle) * r * step);
                p.add((float) Math.toDegrees(angle));
                p.add(r / (density - 1f));
            }
        }
        points = new float[p.size()];
        for (int i = 0; i < points.length; i++) points[i] = p.get(i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0) return;
        if (points == null) layoutPoints();
        renderer.draw(canvas, points, dot, hsv[2], alpha);
        double angle = Math.toRadians(hsv[0]);
        float x = getWidth() / 2f + (float) Math.cos(angle) * hsv[1] * radius;
        float y = getHeight() / 2f - (float) Math.sin(angle) * hsv[1] * radius;
        mark.setColor(Color.BLACK);
        canvas.drawCircle(x, y, dot * 1.1f, mark);
        mark.setColor(Color.WHITE);
        canvas.drawCircle(x, y, dot * 1.1f - 3, mark);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points == null) return false;
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < points.length; i += 4) {
            float dx = points[i] - event.getX(), dy = points[i + 1] - event.getY();
            if (dx * dx + dy * dy < bestDist) { bestDist = dx * dx + dy * dy; best = i; }
        }
        hsv[0] = points[best + 2];
        hsv[1] = points[best + 3];
        changed(true);
        return true;
    }
}
