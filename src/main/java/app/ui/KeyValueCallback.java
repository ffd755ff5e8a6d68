/*
 * Callback that receives a string key and an arbitrary value object.
 */
package app.ui;

/**
 * 功能函数回调
 */
public interface KeyValueCallback {
  void accept(String key, Object val);
}
