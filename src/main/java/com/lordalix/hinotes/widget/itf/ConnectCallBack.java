/*
 * Callback interface whose single method receives an integer code.
 */
package com.lordalix.hinotes.widget.itf;

public interface ConnectCallBack {
    void callback(int code);
}
