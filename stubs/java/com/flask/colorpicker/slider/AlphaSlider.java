// Stand-in for a colour-picker dialog library: its alpha slider.
package com.flask.colorpicker.slider;

import android.content.Context;

import com.flask.colorpicker.Slider;

public class AlphaSlider extends Slider {
    public AlphaSlider(Context context) { super(context, true); }
}
