/*
 * Commits a lasso edit in one close click. The image's transform is applied to the selection in
 * the given graffiti view, and then the selection is removed through the same LassoUtil.
 */
package app.ui;

import com.lordalix.hinotes.widget.BaseImageView;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.itf.OnCloseClickListener;

/**
 * Close button of the lasso image: the image's move, scale and rotation are applied to the
 * selected elements first, then the selection is deleted.
 */
public final class Cache implements OnCloseClickListener {
    public final LassoUtil lassoUtil;
    public final BaseImageView image;
    public final GraffitiView graffitiView;

    public Cache(LassoUtil lassoUtil, BaseImageView image, GraffitiView graffitiView) {
        this.lassoUtil = lassoUtil;
        this.image = image;
        this.graffitiView = graffitiView;
    }

    @Override
    public void onCloseClick() {
        // Runs before removeSelected, so the transform is applied while the selected elements are
        // still there to receive it.
        lassoUtil.applyTransform(image, graffitiView);
        lassoUtil.removeSelected();
    }
}
