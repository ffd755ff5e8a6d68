package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Picture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;

import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.PageRect;
import com.lordalix.hinotes.widget.path.Point;

import app.ScalePopup;

/**
 * Drawing and view state for one note view. Every accessor is synchronized on the instance, so
 * threads read and write these fields one at a time. currentLocation is static and is shared by all
 * instances.
 */
public final class NoteViewState {
	public GraffitiView noteView;
	/** Midpoint of the two fingers when the pinch reference was taken. */
	public Point focusPoint;
	/** Copy of the page rect when the pinch reference was taken. */
	public PageRect startPageRect;
	/** Zoom location kept while SCALE_ENABLE is off; restored when a page rect is rebuilt. */
	public static NoteLocation currentLocation;
	/** True while a two-finger gesture has not passed the zoom threshold yet. */
	public boolean scaleBlocked;
	/** Pinch factor of the gesture in progress, 1 at its start. */
	public float scale;
	/** Finger distance at the pinch reference, -1 while there is none. */
	public float startDistance;
	/** config.mScale at the pinch reference. */
	public float startConfigScale;
	/** Page rect zoom at the pinch reference. */
	public float startPageScale;
	/** Extra factor applied on top of scale; 1 once a reference is taken. */
	public float baseScale;
	/** Set when a second finger starts the zoom mode. */
	public boolean multiTouch;
	/** True once the stroke in currentPath has been added to the elements (or before the first stroke). */
	public boolean pathCommitted;
	public float lastX;
	public float lastY;
	public float offsetX;
	public float offsetY;
	/** Cache bitmap (or pixel copy of the view) shown scaled during a pinch. */
	public Bitmap scaleSnapshot;
	public Bitmap bitmap;
	public Picture picture;
	public Canvas canvas;
	/** Predicted continuation of the live stroke, drawn as a highlight. */
	public NotePath previewPath;
	public Path lassoPath;
	public Bitmap drawBitmap;
	public Canvas drawCanvas;
	/** Zoom mode: set by startScale, cleared by the next single touch. */
	public boolean scaling;
	/** Stroke being drawn (or replayed) live on top of the caches. */
	public NotePath currentPath;
	public boolean dismissed;
	public long dismissTime;
	public LassoUtil lassoUtil;
	public PagePicture pagePicture;
	/** Recording of every committed element, replayed when no cache bitmap exists. */
	public RecordingPicture cachePicture;
	/** Hides zoomPopup; posted 1.5 s after the fingers lift. */
	public DispatchRunnable2 hideZoomRunnable;
	public Handler handler;
	/** Popup showing the zoom percentage during a pinch. */
	public ScalePopup zoomPopup;

	/**
	 * Enters zoom mode for a new two-finger gesture. Scale, offsets and the pinch reference go back
	 * to their starting values (startDistance -1 means no reference yet). The picture and the scale
	 * snapshot are dropped, so the next createPicture call builds a new picture.
	 */
	public synchronized void startScale() {
		scale = 1.0F;
		scaling = true;
		startDistance = -1.0F;
		startConfigScale = 0.0F;
		startPageScale = 0.0F;
		baseScale = 0.0F;
		this.focusPoint = null;
		this.startPageRect = null;
		this.lastX = 0.0F;
		this.lastY = 0.0F;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.picture = null;
		this.scaleSnapshot = null;
	}

	public synchronized boolean isScaling() {
		return this.scaling;
	}

	/**
	 * A single touch after a pinch leaves zoom mode: the next gesture needs a new reference and
	 * must pass the threshold again, and the scaled picture and snapshot are released.
	 */
	public synchronized void onScaleTouchDown() {
		scaling = false;
		multiTouch = false;
		scaleBlocked = true;
		startDistance = -1.0F;
		scale = 1.0F;
		this.picture = null;
		this.scaleSnapshot = null;
	}

	public synchronized float getScale() {
		return this.scale;
	}

	/** The bitmap drawn scaled during a pinch; null until the snapshot or the pixel copy exists. */
	public synchronized Bitmap getScaleBitmap() {
		return this.scaleSnapshot;
	}

	public synchronized boolean isDismissed() {
		return this.dismissed;
	}

	public synchronized PagePicture getPagePicture() {
		return this.pagePicture;
	}

	public synchronized void setPagePicture(PagePicture pagePicture) {
		this.pagePicture = pagePicture;
	}

	public synchronized NotePath getCurrentPath() {
		return this.currentPath;
	}

	public synchronized void setCurrentPath(NotePath currentPath) {
		this.currentPath = currentPath;
	}

	public synchronized void clearCache() {
	}

	public synchronized void setLassoUtil(LassoUtil lassoUtil) {
		this.lassoUtil = lassoUtil;
	}

	public synchronized LassoUtil getLassoUtil() {
		return this.lassoUtil;
	}

	public synchronized void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Builds the picture only once, until startScale clears it. On that first call it also starts a new
	 * handler thread and asks PixelCopy to copy the view's current contents into a bitmap of the
	 * view's size. The listener receives this state, the bitmap and the thread. The view needs a
	 * width and height above zero, because Bitmap.createBitmap rejects a zero size.
	 */
	public synchronized Picture scalePicture(RecordingPicture recording) {
		if (this.picture == null) {
			this.picture = new Picture(recording);
			HandlerThread copyThread = new HandlerThread(GraffitiView.class.getSimpleName());
			copyThread.start();
			Bitmap snapshot = Bitmap.createBitmap(this.noteView.getWidth(), this.noteView.getHeight(), Bitmap.Config.ARGB_8888);
			PixelCopy.request(this.noteView, snapshot, new PixelCopyListener(this, snapshot, copyThread), new Handler(copyThread.getLooper()));
		}

		return this.picture;
	}

	public synchronized Path getLassoPath() {
		return this.lassoPath;
	}

	public synchronized void setLassoPath(Path path) {
		this.lassoPath = path;
	}

	public synchronized Bitmap getDrawBitmap() {
		return this.drawBitmap;
	}

	public synchronized Bitmap getBitmap() {
		return this.bitmap;
	}

	public synchronized Canvas getDrawCanvas() {
		return this.drawCanvas;
	}

	public synchronized void setDrawCanvas(Canvas canvas) {
		this.drawCanvas = canvas;
	}

	public synchronized void setDrawBitmap(Bitmap bitmap) {
		this.drawBitmap = bitmap;
	}

	public synchronized void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public synchronized RecordingPicture getCachePicture() {
		return this.cachePicture;
	}

	public synchronized void setCachePicture(RecordingPicture cachePicture) {
		this.cachePicture = cachePicture;
	}

	public synchronized void clearPath() {
	}

	public synchronized NotePath getPreviewPath() {
		return this.previewPath;
	}

	public synchronized void setPreviewPath(NotePath previewPath) {
		this.previewPath = previewPath;
	}

	/** The stroke has ended, so its predicted continuation is no longer shown. */
	public synchronized void finishStroke() {
		this.previewPath = null;
	}

	/** Frame hook called by drawSurface after the live stroke; the state keeps nothing per frame. */
	public synchronized void onFrameDrawn() {
	}

	/** Replay canvas, drawn into by playback (see setCanvas). */
	public synchronized Canvas getCanvas() {
		return this.canvas;
	}

	public synchronized Bitmap getReplayBitmap() {
		return this.bitmap;
	}

	public synchronized void setReplayBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public synchronized void setReplayCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/** The rendered page with its elements at view size (PageRenderTask calls it the draw bitmap). */
	public synchronized Bitmap getCacheBitmap() {
		return this.drawBitmap;
	}

	public synchronized void setCacheBitmap(Bitmap bitmap) {
		this.drawBitmap = bitmap;
	}

	public synchronized Canvas getCacheCanvas() {
		return this.drawCanvas;
	}

	public synchronized void setCacheCanvas(Canvas canvas) {
		this.drawCanvas = canvas;
	}

	/** Page background picture (same as getPagePicture). */
	public synchronized PagePicture getPage() {
		return this.pagePicture;
	}

	public synchronized void setPage(PagePicture pagePicture) {
		this.pagePicture = pagePicture;
	}
}
