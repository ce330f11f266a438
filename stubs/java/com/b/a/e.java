// Stand-in for a colour-picker dialog library: colour to hex text.
package com.b.a;

public final class e {
    public static String a(int color, boolean withAlpha) {
        return withAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
