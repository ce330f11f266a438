// Stand-in for a colour-picker dialog library: its colour wheel (hue round, saturation outward, in density rings).
package com.b.a;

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

import java.util.ArrayList;
import java.util.List;

public class c_2 extends View {
    public enum a_2 { a }

    public Integer[] a;
    public int b_3;
    public final List<Object> c_3 = new ArrayList<>();
    private com.b.a.b.c renderer = new com.b.a.b.c();
    private int density = 10, alpha = 255;
    private final float[] hsv = {0, 0, 1};
    private float[] points;
    private float radius, dot;
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Slider lightness, alphaSlider;
    private EditText edit;
    private LinearLayout preview;

    public c_2(Context context) {
        super(context);
        mark.setStyle(Paint.Style.STROKE);
        mark.setStrokeWidth(3);
    }

    public void setRenderer(com.b.a.b.c r) { renderer = r; invalidate(); }

    public void setDensity(int d) { density = Math.max(2, d); points = null; invalidate(); }

    public int getSelectedColor() { return Color.HSVToColor(alpha, hsv); }

    public void a(int color, boolean updateEdit) {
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

    public void a(LinearLayout previewLayout, Integer index) {
        preview = previewLayout;
        b_3 = index;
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
        if (updateEdit && edit != null) edit.setText(e.a(color, alphaSlider != null));
        if (a != null && b_3 < a.length) a[b_3] = color;
        if (preview != null) {
            while (preview.getChildCount() <= b_3) preview.addView(inflate(getContext(), d.c.color_selector, null));
            ((ImageView) preview.getChildAt(b_3).findViewById(d.b.image_preview)).setImageDrawable(new ColorDrawable(color));
        }
        for (Object o : c_3) if (o instanceof com.b.a.a.a_2) ((com.b.a.a.a_2) o).a(color);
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
