/*
 * Receives a playback's lifecycle events (start, finish, close) along with its total duration and
 * current position, both given as long values.
 */
package app;

public interface PlaybackCallback {
   void onClose();

   void onFinish();

   void onStart();

   void setDuration(long duration);

   void setPosition(long position);
}
