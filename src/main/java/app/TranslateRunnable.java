package app;

import app.ui.DensityUtil;
import app.ui.LanguageDialog;
import app.ui.LassoUtil;

/**
 * Posted when the lasso selection is tapped (short press, little movement): opens the lasso edit
 * menu centred over the tap point and raised 20 dp above it.
 */
public final class TranslateRunnable implements Runnable {

    public final LassoUtil lasso;
    public final float x;
    public final float y;

    public TranslateRunnable(LassoUtil lasso, float x, float y) {
        this.lasso = lasso;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        LanguageDialog menu = lasso.popup;
        // The menu is not built when the activity was finishing; a shown menu stays where it is.
        if (menu == null || menu.getContentView() == null || menu.isShowing() || lasso.locusView == null) {
            return;
        }
        menu.showAsDropDown(lasso.locusView, (int) x - menu.getWidth() / 2,
                (int) y - DensityUtil.dpToPx(20));
    }
}
