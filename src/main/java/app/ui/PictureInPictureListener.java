/*
 * Pairs registering and unregistering a Consumer2 for picture-in-picture mode changes.
 */
package app.ui;

public interface PictureInPictureListener {
    void addOnPictureInPictureModeChangedListener(Consumer2 listener);

    void removeOnPictureInPictureModeChangedListener(Consumer2 listener);
}
