/*
 * Holds one public label string and has no behavior.
 */
package com.car.photoeditorframes.model;

public final class Label {
    public String label;
}
