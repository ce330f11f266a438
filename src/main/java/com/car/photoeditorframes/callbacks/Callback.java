/*
 * Declares a single callback, onFinished, that code calls to report that a task has completed.
 */
package com.car.photoeditorframes.callbacks;

public interface Callback
{
    public void onFinished();
}
