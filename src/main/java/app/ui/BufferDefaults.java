/*
 * Gives a fixed default buffer size of 512 to any caller.
 */
package app.ui;

public abstract class BufferDefaults {
    public static int getBufferSize() {
        return 512;
    }
}
