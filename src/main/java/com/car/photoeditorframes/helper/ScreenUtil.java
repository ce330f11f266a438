package com.car.photoeditorframes.helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen facts read from the system display metrics.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * This is read from the system resources, not from an activity's.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The density bucket of the display: "LDPI", "MDPI", "HDPI", "XHDPI", "XXHDPI" or "XXXHDPI".
     */
    public static String getDensityName() {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        // Each bucket takes dpi up to its own constant: 240 gives "HDPI", 260 gives "XHDPI", and
        // anything above 480 gives "XXXHDPI".
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "LDPI";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "MDPI";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "HDPI";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "XHDPI";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "XXHDPI";
        }
        return "XXXHDPI";
    }
}
