// Stand-in for a colour-picker dialog library: its ok button, handing the picked colour to the listener.
package com.b.a.a;

import android.content.DialogInterface;

public class b$1 implements DialogInterface.OnClickListener {
    private final b picker;
    private final a_2 listener;

    public b$1(b picker, a_2 listener) {
        this.picker = picker;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.a(picker.c.getSelectedColor());
    }
}
