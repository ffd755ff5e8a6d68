/*
 * Joins Closeable and ResponseHolder into one type without adding members.
 */
package app.ui;

import java.io.Closeable;

public interface ClosableStream extends Closeable, ResponseHolder {
}
