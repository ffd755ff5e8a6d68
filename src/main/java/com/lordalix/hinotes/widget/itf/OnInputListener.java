/*
 * Subclasses must handle finished text; change notifications default to a no-op.
 */
package com.lordalix.hinotes.widget.itf;

public abstract class OnInputListener {
    public abstract void onInputFinished(String message);
    public void onInputChanged(String message){

    }
}
