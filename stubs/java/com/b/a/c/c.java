// Stand-in for a colour-picker dialog library: its lightness slider.
package com.b.a.c;

import android.content.Context;

import com.b.a.Slider;

public class c extends Slider {
    public c(Context context) { super(context, false); }
}
