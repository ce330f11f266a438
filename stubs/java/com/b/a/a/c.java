// Stand-in for a colour-picker dialog library: gives the renderer of a wheel type.
package com.b.a.a;

import com.b.a.c_2;

public final class c {
    public static com.b.a.b.c a(c_2.a_2 type) {
        return new com.b.a.b.c();
    }
}
