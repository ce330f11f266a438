// Stand-in for a colour-picker dialog library: colour to hex text.
package com.flask.colorpicker;

public final class Utils {
    public static String getHexString(int color, boolean showAlpha) {
        return showAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
