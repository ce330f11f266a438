// Stand-in for a colour-picker dialog library: the builder of its dialog (wheel, sliders, hex edit, preview).
package com.b.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.b.a.c_2;

public class b {
    public final Builder a;
    public final LinearLayout b;
    public final c_2 c;
    public com.b.a.c.c d_3;
    public com.b.a.c.b e;
    public EditText f;
    public LinearLayout g;
    public boolean h = true, i, j, k;
    public int l = 5;
    public Integer[] m = new Integer[5];

    public b(Context context) {
        a = new Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, 0);
        c = new c_2(context);
        b.addView(c, new LinearLayout.LayoutParams(-1, -2));
        a.dialog.setView(b);
    }

    /** Index of the selected colour: the last one set before the first empty slot. */
    public static int a(Integer[] colors) {
        int i = 0;
        while (i + 1 < colors.length && colors[i + 1] != null) i++;
        return i;
    }

    public static int b(Integer[] colors) {
        Integer color = colors.length == 0 ? null : colors[a(colors)];
        return color == null ? -1 : color;
    }

    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static class Builder {
        public final Params a = new Params();
        private final AlertDialog.Builder dialog;

        Builder(Context context) {
            a.a = context;
            dialog = new AlertDialog.Builder(context);
        }

        public Builder a(String title) { dialog.setTitle(title); return this; }

        public Builder a(String text, DialogInterface.OnClickListener l) { dialog.setPositiveButton(text, l); return this; }

        public Builder b(String text, DialogInterface.OnClickListener l) { dialog.setNegativeButton(text, l); return this; }

        public AlertDialog b() { return dialog.create(); }
    }

    public static class Params {
        public Context a;
    }
}
