/*
 * Glide listener for a File load that hands both outcomes to the UI thread of the host presenter's
 * activity.
 */
package app.ui;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * glide图片监听
 */
public final class GlideImageListener implements RequestListener<File> {

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<File> target,
                                      boolean isFirstResource) {
        this.host.activity.runOnUiThread(new LayoutRunnable2(this, 6));
        // Returning true marks the failure as handled, so Glide does not call the target's own
        // failure callback.
        return true;
    }

    @Override
    public final boolean onResourceReady(File file, Object model, Target<File> target,
                                         DataSource dataSource, boolean isFirstResource) {
        // The downloaded file travels to the UI thread inside the TaskRunnable.
        host.activity.runOnUiThread(new TaskRunnable(15, this, file));
        // Returning false lets Glide still deliver the file to the target.
        return false;
    }

    public GlideImageListener(NoteHomePresenter homePresenter, OtaUpdateListener callback) {
        this.host = homePresenter;
        this.callback = callback;
    }

    public final NoteHomePresenter host;
    /**
     * 回调
     */
    public final OtaUpdateListener callback;
}
