// Stand-in for a colour-picker dialog library: the listener of the picked colour.
package com.b.a.a;

public interface a_2 {
    void a(int color);
}
