// Stand-in for a colour-picker dialog library: its resource ids, kept in the app's R.
package com.b.a;

import com.car.photoeditorframes.R;

public final class d {
    public static final class a_2 {
        public static final int default_slider_height = R.dimen.default_slider_height;
    }

    public static final class b {
        public static final int image_preview = R.id.image_preview;
    }

    public static final class c {
        public static final int picker_edit = R.layout.picker_edit;
        public static final int color_preview = R.layout.color_preview;
        public static final int color_selector = R.layout.color_selector;
    }
}
