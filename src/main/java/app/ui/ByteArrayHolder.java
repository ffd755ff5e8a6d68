/*
 * Mutable holder for one byte array, reassignable through its public field.
 */
package app.ui;

public final class ByteArrayHolder {
    public byte[] bytes;
}
