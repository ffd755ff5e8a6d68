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

/**
 * Drawing and view state for one note view. Every accessor is synchronized on the instance, so
 * threads read and write these fields one at a time. lastLocation is static and is shared by all
 * instances.
 */
public final class NoteViewState {
	public GraffitiView noteView;
	public Point point;
	public PageRect pageRect;
	public static NoteLocation lastLocation;
	public boolean paused;
	public float zoom;
	public float dragStartX;
	public float dragStartY;
	public float lastX;
	public float lastY;
	public float offsetX;
	public float offsetY;
	public Bitmap cachedBitmap;
	public Bitmap bitmap;
	public Picture picture;
	public Canvas canvas;
	public RecordProgressEvent pendingProgressEvent;
	public Path path;
	public Bitmap drawBitmap;
	public Canvas drawCanvas;
	public boolean active;
	public RecordProgressEvent progressEvent;
	public boolean dismissed;
	public long dismissTime;
	public LassoUtil lassoUtil;
	public PagePicture pagePicture;
	public RecordingHolder recordingHolder;
	public DispatchRunnable2 dispatchRunnable;
	public Handler handler;
	public ScaleSwitchDialogHolder scaleSwitchDialogHolder;

	/**
	 * noteView must be set before this is called, because its config is read first. Zoom, offsets
	 * and last positions go back to their starting values. The picture and the cached bitmap are
	 * dropped, so the next createPicture call builds a new picture.
	 */
	public synchronized void reset() {
		float scale = noteView.getConfig().mScale;
		zoom = 1.0F;
		active = true;
		dragStartX = -1.0F;
		dragStartY = 0.0F;
		this.point = null;
		this.pageRect = null;
		this.lastX = 0.0F;
		this.lastY = 0.0F;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.picture = null;
		if (this.cachedBitmap != null) {
			this.cachedBitmap = null;
		}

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

	public synchronized RecordProgressEvent getProgressEvent() {
		return this.progressEvent;
	}

	public synchronized void setProgressEvent(RecordProgressEvent progressEvent) {
		this.progressEvent = progressEvent;
	}

	public synchronized void clearCache() {
	}

	public synchronized float getZoom() {
		return this.zoom;
	}

	public synchronized void setLassoUtil(LassoUtil lassoUtil) {
		this.lassoUtil = lassoUtil;
	}

	public synchronized LassoUtil getLassoUtil() {
		return this.lassoUtil;
	}

	public synchronized Bitmap getCachedBitmap() {
		return this.cachedBitmap;
	}

	public synchronized void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Builds the picture only once, until reset clears it. On that first call it also starts a new
	 * handler thread and asks PixelCopy to copy the view's current contents into a bitmap of the
	 * view's size. The listener receives this state, the bitmap and the thread. The view needs a
	 * width and height above zero, because Bitmap.createBitmap rejects a zero size.
	 */
	public synchronized Picture createPicture(RecordingHolder recording) {
		if (this.picture == null) {
			this.picture = new Picture(recording);
			HandlerThread copyThread = new HandlerThread(GraffitiView.class.getSimpleName());
			copyThread.start();
			Bitmap snapshot = Bitmap.createBitmap(this.noteView.getWidth(), this.noteView.getHeight(), Bitmap.Config.ARGB_8888);
			PixelCopy.request(this.noteView, snapshot, new PixelCopyListener(this, snapshot, copyThread), new Handler(copyThread.getLooper()));
		}

		return this.picture;
	}

	public synchronized Path getPath() {
		return this.path;
	}

	public synchronized void setPath(Path path) {
		this.path = path;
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

	public synchronized RecordingHolder getRecordingHolder() {
		return this.recordingHolder;
	}

	public synchronized void setRecordingHolder(RecordingHolder recordingHolder) {
		this.recordingHolder = recordingHolder;
	}

	public synchronized void clearPath() {
	}

	public synchronized RecordProgressEvent getPendingProgressEvent() {
		return null;
	}

	public synchronized void setPendingProgressEvent(RecordProgressEvent progressEvent) {
		this.pendingProgressEvent = progressEvent;
	}
}
