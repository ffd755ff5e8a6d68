/*
 * Writes each slider value to three places: the controller's pen config, the controller's level
 * field and a static GraffitiView field shared by every GraffitiView. The controller then saves
 * its config and rebuilds the preview path for the current pen mode.
 */
package app.ui;

import com.lordalix.hinotes.widget.GraffitiView;

/**
 * Slider listener of the pen menu. Kinds 0 (tilt), 1 (pressure) and 2 (nib) store the value in
 * the pen config at once, copy it to the drawing level GraffitiView uses and redraw the preview;
 * the nib value is also shown as a percentage. Kind 12 is the listener of a seek popup that
 * reports nothing back.
 */
public final class SeekBarProgressListener implements ProgressListener5, ProgressListener3 {
    public final PenToolController controller;
    public final int kind;

    public SeekBarProgressListener(PenToolController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    /**
     * With no controller, onProgress returns at once, which is how kind 12 reports nothing.
     */
    public SeekBarProgressListener(int kind) {
        this(null, kind);
    }

    @Override
    public void onProgress(float progress) {
        PenToolController controller = this.controller;
        if (controller == null || controller.penConfig == null) {
            return;
        }
        // The float progress is truncated to an int.
        int value = (int) progress;
        switch (this.kind) {
            case 0:
                controller.penConfig.tiltProgress = value;
                controller.tiltLevel = value;
                GraffitiView.penSpeedLimit = value;
                break;
            case 1:
                controller.penConfig.pressProgress = value;
                controller.pressLevel = value;
                GraffitiView.penPressLevel = value;
                break;
            case 2:
                controller.penConfig.nibProgress = value;
                controller.nibLevel = value;
                GraffitiView.nibLevel = value;
                // Example: 37.9 is stored as 37 and the label reads 37%.
                controller.nibText.setText(value + "%");
                break;
            // Unknown kinds return before saving, so nothing is written.
            default:
                return;
        }
        controller.saveConfig();
        controller.updatePenPath(controller.penMode);
    }

    /**
     * Seek-bar values are ignored; only the slider interface stores anything.
     */
    @Override
    public void onProgressChanged(float progress) {
    }
}
