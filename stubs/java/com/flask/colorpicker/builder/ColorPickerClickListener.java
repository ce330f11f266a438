// Stand-in for a colour-picker dialog library: the listener of the picked colour.
package com.flask.colorpicker.builder;

/**
 * Gets only the colour; the library's listener also gets the dialog and all colours.
 */
public interface ColorPickerClickListener {
    void onClick(int lastSelectedColor);
}
