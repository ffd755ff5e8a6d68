/*
 * Shows a paste menu at a touch point on a GraffitiView. It acts only when the static draw mode is
 * 7, a lasso path exists and the point lies strictly inside the page rectangle. The menu is
 * created lazily and centred horizontally on the point, and a clipboard paste listener is attached
 * to its spinner view. The lasso path is then cleared and a throttled redraw is requested.
 */
package app.ui;

import com.lordalix.hinotes.widget.GraffitiView;

public final class PasteMenuRunnable implements Runnable {
	public final GraffitiView view;
	public final float x;
	public final float y;

	public PasteMenuRunnable(GraffitiView view, float x, float y) {
		this.view = view;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		GraffitiView paintView = this.view;
		float f = this.x;
		float f2 = this.y;
		if (GraffitiView.drawMode == 7 && paintView.vectorUtil.getLassoPath() != null && paintView.pageRect != null && f > paintView.pageRect.left && f < paintView.pageRect.right && f2 > paintView.pageRect.top && f2 < paintView.pageRect.bottom) {
			if (paintView.getPasteMenu() == null) {
				paintView.setPasteMenu(new LoadingDialog(paintView.getActivity()));
			}
			// Coordinates are truncated to ints, e.g. x 120.7 becomes 120, and with menu width 80
			// the horizontal offset is 80.
			int width = (int) f;
			int height = (int) f2;
			paintView.getPasteMenu().showAsDropDown(paintView, width - paintView.getPasteMenu().getWidth() / 2, height);
			paintView.getPasteMenu().getSpinnerView().setOnClickListener(new ClipboardPasteListener(paintView, width, height));
			paintView.vectorUtil.setLassoPath(null);
			paintView.invalidateThrottled();
		}
	}
}
