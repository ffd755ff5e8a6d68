/*
 * Callback with three no-argument hooks: start, stop and reset.
 */
package app.ui;

public interface StateListener2 {
      void onStart();
      void onStop();
      void onReset();
}
