// Stand-in for a colour-picker dialog library: its alpha slider.
package com.b.a.c;

import android.content.Context;

import com.b.a.Slider;

public class b extends Slider {
    public b(Context context) { super(context, true); }
}
