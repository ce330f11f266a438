// Stand-in for a colour-picker dialog library: its lightness slider.
package com.flask.colorpicker.slider;

import android.content.Context;

import com.flask.colorpicker.Slider;

public class LightnessSlider extends Slider {
    public LightnessSlider(Context context) { super(context, false); }
}
