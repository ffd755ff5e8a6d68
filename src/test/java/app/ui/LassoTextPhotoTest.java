/*
 * Drives the note editor's lasso, text box and picture tools with stylus events, with real bitmaps
 * and regions from native graphics and a shadowed canvas surface. A shared NoteEditTest creates
 * and reopens notes, draws strokes and leaves the editor, which yields the saved page elements.
 * Every touch goes through the root view at window coordinates from at(), so the editor's own
 * dispatching and popups take part. Moves are spaced with sleeps so gesture code that reads time
 * sees a hand's pace. Each test acts through the UI, leaves, checks what was saved, and sometimes
 * reopens the note to check that it is shown again.
 */
package app.ui;

import static app.ui.NoteEditTest.await;
import static app.ui.NoteEditTest.idle;
import static app.ui.NoteEditTest.leave;
import static app.ui.NoteEditTest.stroke;
import static app.ui.NoteEditTest.stylus;
import static app.ui.NoteEditTest.surface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NoteEditLayout2;
import com.lordalix.hinotes.widget.path.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Lasso, text boxes and pictures in the note editor as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // lasso and photo hit tests use Region, pictures real bitmaps
public class LassoTextPhotoTest {

    /**
     * Reused for its editor helpers; the editors it opens are closed after each test.
     */
    final NoteEditTest editorTest = new NoteEditTest();

    @After
    public void closeEditors() {
        editorTest.closeEditors();
    }

    @Test
    public void lassoMovesTheCircledStroke() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        // Two horizontal strokes, at y 100 and y 350, so a lasso around the first leaves the
        // second outside.
        stroke(surface, 100, 100, 200, 100);
        stroke(surface, 100, 350, 200, 350);
        float y0 = firstY(surface.getElements().get(0));
        Touch.tap(editor.findViewById(R.id.btn_lasso));
        // The rectangle from 80,80 to 220,120 encloses only the first stroke, hence one selected
        // item.
        loop(surface, 80, 80, 220, 120);
        assertEquals(1, surface.getLassoUtil().selectedItems.size());
        // The drag must wait until the selection has been cut out of the page picture; a drag
        // sooner would not move it.
        awaitSplit(surface);
        drag(surface, 150, 100, 150, 250);
        // A tap on empty page far from the selection ends it, so the move is kept.
        tap(surface, 40, 370);

        List<Object> saved = leave(editor);
        // The 150 px drag in screen pixels becomes 150 / mScale in page units; with mScale 2, for
        // example, the stroke moves 75. The second stroke must be exactly where it was.
        assertEquals(y0 + 150 / surface.getConfig().mScale, ((PathData) saved.get(0)).getPoints().get(0).y, 2f);
        assertEquals(firstY(surface.getElements().get(1)), ((PathData) saved.get(1)).getPoints().get(0).y, 0f);
    }

    @Test
    public void lassoCopiesPastesAndDeletes() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        stroke(surface, 100, 100, 200, 100);
        Touch.tap(editor.findViewById(R.id.btn_lasso));
        loop(surface, 80, 80, 220, 120);
        // bluePick copies: the selection ends (getLassoUtil() is null) and the stroke stays, and
        // the paste below adds a second one.
        Touch.tap(lassoMenu(surface, 150, 100).findViewById(R.id.bluePick));
        assertEquals(null, surface.getLassoUtil());

        // a long press on the page opens the paste menu there
        pressLong(surface, 250, 300);
        assertTrue(surface.getPasteMenu().isShowing());
        Touch.tap(surface.getPasteMenu().getSpinnerView());
        idle();
        assertEquals(2, surface.getElements().size());
        float pastedY = firstY(surface.getElements().get(1));
        // The copy lands where the long press was, y 300 against the original's 100, so it must
        // lie more than 100 lower.
        assertTrue(pastedY > firstY(surface.getElements().get(0)) + 100);

        // the pasted stroke is selected; delete removes it again
        Touch.tap(lassoMenu(surface, 250, 300).findViewById(R.id.grayPick));
        idle();
        assertEquals(1, surface.getElements().size());
        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
    }

    @Test
    public void lassoCutsAndPastesElsewhere() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        stroke(surface, 100, 100, 200, 100);
        float y0 = firstY(surface.getElements().get(0));
        Touch.tap(editor.findViewById(R.id.btn_lasso));
        loop(surface, 80, 80, 220, 120);
        // orangePick cuts: the stroke leaves the page at once and comes back only through paste.
        Touch.tap(lassoMenu(surface, 150, 100).findViewById(R.id.orangePick));
        idle();
        assertTrue(surface.getElements().isEmpty());
        pressLong(surface, 250, 300);
        Touch.tap(surface.getPasteMenu().getSpinnerView());
        idle();
        // The tap away ends the pasted selection before leaving.
        tap(surface, 40, 370);

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        assertTrue(((PathData) saved.get(0)).getPoints().get(0).y > y0 + 100);
    }

    @Test
    public void lassoScalesAndRotatesTheSelection() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        stroke(surface, 100, 200, 200, 200);
        // Width in path units of a stroke drawn 100 px wide on screen, to compare against after
        // scaling.
        float width0 = width((NotePath) surface.getElements().get(0));
        Touch.tap(editor.findViewById(R.id.btn_lasso));
        loop(surface, 80, 180, 220, 220);
        awaitSplit(surface);
        // greenPick shows the selection as a separate BaseImageView on the editor layout, with the
        // transform handles.
        Touch.tap(lassoMenu(surface, 150, 200).findViewById(R.id.greenPick));
        idle();
        View image = surface.getParentLayout().getChildAt(indexOfImage(surface.getParentLayout()));
        assertEquals(View.VISIBLE, image.getVisibility());
        // the handle at the bottom right corner scales and turns the selection
        // moved out to 1.6 times its distance from the centre and 30 degrees round
        float cx = image.getWidth() / 2f;
        float cy = image.getHeight() / 2f;
        // The handle sits 10 px inside the bottom right corner; (hx, hy) is its offset from the
        // image centre.
        float hx = image.getWidth() - 10 - cx;
        float hy = image.getHeight() - 10 - cy;
        double turn = Math.toRadians(30);
        // The offset is turned 30 degrees by the usual rotation and stretched 1.6 times. For an
        // image of 200 by 100: hx = 90, hy = 40, the turned offset is (57.9, 79.6), stretched
        // (92.7, 127.4), so the drag ends at (192.7, 177.4).
        gesture(image, cx + hx, cy + hy, cx + 1.6f * (float) (hx * Math.cos(turn) - hy * Math.sin(turn)),
                cy + 1.6f * (float) (hx * Math.sin(turn) + hy * Math.cos(turn)));
        // a tap on the page beside the grown selection ends it
        tap(surface, 20, 795);

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        List<Point> points = ((PathData) saved.get(0)).getPoints();
        float dx = points.get(points.size() - 1).x - points.get(0).x;
        float dy = points.get(points.size() - 1).y - points.get(0).y;
        // Both widths come from stored path points, so they are in the same units. The check asks
        // for more than 1.3 rather than the full 1.6 to leave room for rounding, and a dy clearly
        // away from 0 shows the turn.
        assertTrue(Math.hypot(dx, dy) > width0 * 1.3);
        assertNotEquals(0f, dy, 5f);
    }

    @Test
    public void textBoxIsTypedStyledMovedSavedAndShownAgain() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        Touch.tap(editor.findViewById(R.id.iv_text));
        tap(surface, 150, 150);
        // The text tool and a tap on the page open the editor's single text box layout at that
        // point.
        DragEditText box = surface.getParentLayout().getTextBoxLayout();
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("Hello");
        int size = editor.getTextFunctionMenu().textConfig.getSize();
        // Each plus tap raises the size by one, so two taps give size + 2, as checked on the saved
        // text.
        Touch.tap(editor.getTextFunctionMenu().getContentView().findViewById(R.id.text_size_plus));
        Touch.tap(editor.getTextFunctionMenu().getContentView().findViewById(R.id.text_size_plus));
        pickSwatch(editor, 2);
        idle();
        // Read after styling and before the move, so the move alone explains the change checked
        // below.
        float left0 = box.getTextBox().text.getLeft();
        // the handle on its top edge moves the box
        frame(box);
        // From the top handle, 50 px right and 100 down; the saved left is checked against left0 +
        // 50 / mScale.
        gesture(box, box.getWidth() / 2f, 6, box.getWidth() / 2f + 50, 106);
        // A tap away closes the box (GONE), which turns the text into a page element.
        tap(surface, 40, 370);
        assertEquals(View.GONE, box.getVisibility());

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        TextBeen text = (TextBeen) saved.get(0);
        assertEquals("Hello", text.getTxt());
        assertEquals(size + 2, text.getSize(), 0f);
        // the third swatch of the text palette
        assertEquals(Color.parseColor("#999999"), text.getColor());
        assertEquals(left0 + 50 / surface.getConfig().mScale, text.getLeft(), 2f);

        // The reopened editor loads elements in the background, so the test waits until one is
        // there.
        NoteEditActivity2 again = editorTest.reopen(noteOf(editor)).get();
        List<Object> shown = surface(again).getElements();
        await(() -> shown.size() > 0);
        assertEquals("Hello", ((TextPictureRenderer) shown.get(0)).text.getTxt());
    }

    @Test
    public void textBoxIsDeletedFromItsMenu() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        Touch.tap(editor.findViewById(R.id.iv_text));
        tap(surface, 150, 150);
        DragEditText box = surface.getParentLayout().getTextBoxLayout();
        box.setText("Gone");
        tap(surface, 40, 370);
        assertEquals(1, surface.getElements().size());

        // a tap on the text opens it again; a tap on its top handle opens its menu
        tap(surface, 150, 150);
        assertEquals(View.VISIBLE, box.getVisibility());
        frame(box);
        tap(box, box.getWidth() / 2f, 6);
        assertTrue(box.getTextEditMenu().isShowing());
        // del_btn in the box's own menu removes the element from the page, and nothing is saved.
        Touch.tap(box.getTextEditMenu().getContentView().findViewById(R.id.del_btn));
        idle();
        assertTrue(surface.getElements().isEmpty());
        assertTrue(leave(editor).isEmpty());
    }

    @Test
    public void pictureFromTheGalleryIsCroppedMovedResizedSavedAndShownAgain() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        // Without the permission, the photo tool would not reach the pick.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Touch.tap(editor.findViewById(R.id.btn_photo));
        // After btn_photo, a second tap on it starts ACTION_PICK for a result; the camera test
        // takes btn_share instead.
        Touch.tap(editor.findViewById(R.id.btn_photo));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the gallery answers with a media URI; the picture behind it is in the pictures folder
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file is named after the last segment of the media URI passed back below.
        writePicture(new FileOutputStream(new File(mkdirs(pictures), "1001")));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1001")));
        PhotoStickerView sticker = sticker(surface);
        PhotoBeen photo = sticker.getPhotoBeen();
        float x0 = photo.centerX;
        // The starting centre and scale, to compare with after the move and resize.
        float scale0 = photo.scaleW;

        // crop: the menu over the picture opens the crop dialog, its rectangle is narrowed
        tap(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        Touch.tap(sticker.popupMenu.getContentView().findViewById(R.id.sep_scan));
        idle();
        CropView crop = sticker.dialog.cropView;
        frame(crop);
        // the corner handle, just inside the crop view's edge, drawn in to a quarter of the width (the
        // crop view shows the picture at the screen's width, wider than the picture itself)
        gesture(crop, crop.mRect.right - 2, crop.mRect.bottom - 2, crop.mRect.right - crop.mRect.width() * 3 / 4f, crop.mRect.bottom - 2);
        Touch.tap(sticker.dialog.findViewById(R.id.layout_confirm));
        idle();
        assertTrue(photo.w < 200);

        // move, then resize by the bottom right handle
        gesture(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f, sticker.getWidth() / 2f + 80, sticker.getHeight() / 2f);
        // A drag from 10 px inside the bottom right corner out by 50 each way enlarges it, which
        // raises scaleW.
        gesture(sticker, sticker.getWidth() - 10, sticker.getHeight() - 10, sticker.getWidth() + 40, sticker.getHeight() + 40);

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        PhotoBeen kept = (PhotoBeen) saved.get(0);
        // The crop must survive the save unchanged, and the saved picture file must exist on disk.
        assertEquals(photo.w, kept.w);
        assertTrue(kept.centerX > x0);
        assertTrue(kept.scaleW > scale0);
        assertTrue(new File(kept.filePath).exists());

        NoteEditActivity2 again = editorTest.reopen(noteOf(editor)).get();
        List<Object> shown = surface(again).getElements();
        await(() -> shown.size() > 0);
        assertEquals(kept.filePath, ((PhotoBeen) shown.get(0)).filePath);
    }

    @Test
    public void pictureFromTheCameraIsAddedAndDeleted() throws Exception {
        NoteEditActivity2 editor = editorTest.createAndOpen().get();
        GraffitiView surface = surface(editor);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Touch.tap(editor.findViewById(R.id.btn_photo));
        Touch.tap(editor.findViewById(R.id.btn_share));
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera writes its picture to the URI it was given
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(editor.getContentResolver().openOutputStream(output));
        // A camera answers with no data, since the picture is already at the output URI.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        PhotoStickerView sticker = sticker(surface);
        assertEquals(1, surface.getElements().size());

        // the close handle at the top left corner deletes the picture
        tap(sticker, 10, 10);
        assertTrue(surface.getElements().isEmpty());
        assertTrue(leave(editor).isEmpty());
    }

    // --- helpers ---

    static float firstY(Object element) {
        // The y of the first stored point; the tests compare it before and after a move.
        return ((NotePath) element).getNativePathData().getPoints().get(0).y;
    }

    static float width(NotePath path) {
        List<Point> points = path.getNativePathData().getPoints();
        // The horizontal extent from the first to the last point, positive for strokes drawn left
        // to right as here.
        return points.get(points.size() - 1).x - points.get(0).x;
    }

    static NoteInfo noteOf(NoteEditActivity2 editor) {
        return MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
    }

    /** Draws one frame of the view, as the display would (Robolectric draws none). */
    static void frame(View view) {
        // Bitmap.createBitmap throws on a width or height of 0, so a view not yet sized still gets
        // a 1 by 1 canvas.
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    static int indexOfImage(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // An exact class match, not instanceof, so subclasses of BaseImageView on the same
            // layout are passed over. -1 means none was found.
            if (layout.getChildAt(i).getClass() == com.lordalix.hinotes.widget.BaseImageView.class) {
                return i;
            }
        }
        return -1;
    }

    /** The sticker the editor shows for a picture being added. */
    static PhotoStickerView sticker(GraffitiView surface) throws InterruptedException {
        NoteEditLayout2 layout = surface.getParentLayout();
        // The sticker is added only once the layout has turned photo editing on, after the picture
        // is loaded.
        await(layout::isPhotoEditEnable);
        idle();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PhotoStickerView) {
                return (PhotoStickerView) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no sticker");
    }

    static File mkdirs(File dir) {
        // The result of mkdirs() is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    /** A 200 x 100 picture, left half red and right half blue. */
    static void writePicture(OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The whole picture is first filled red, then columns 100 to 199 are painted blue, which
        // leaves the left half red.
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // PNG is lossless and ignores the quality value. The stream is closed here, so callers
        // pass a stream they no longer need.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static void pickSwatch(NoteEditActivity2 editor, int index) {
        Touch.tap(editor.findViewById(R.id.btn_color_picker));
        idle();
        // getChildAt counts the swatches the RecyclerView has laid out, so index 2 is the third
        // one shown.
        RecyclerView swatches = NoteEditActivity2.getColorManageMenu(editor).getContentView()
                .findViewById(R.id.color_recycler);
        Touch.tap(swatches.getChildAt(index).findViewById(R.id.color_view));
        idle();
    }

    /** Taps the lasso selection and returns the lasso menu it opens. */
    static View lassoMenu(GraffitiView surface, float x, float y) throws InterruptedException {
        tap(surface, x, y);
        // The lasso's popup must be showing, or the caller would look up menu buttons in a hidden
        // view.
        LanguageDialog menu = surface.getLassoUtil().popup;
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    /**
     * Waits, as a person pauses between circling and the next touch, until the selection is cut out
     * of the page picture on the next frame; a redraw request inside 16 ms of the last one is
     * dropped, so the test asks again as the next touch would.
     */
    static void awaitSplit(GraffitiView surface) throws InterruptedException {
        await(() -> {
            // Each round asks for a redraw again, because requests within 16 ms of the last are
            // dropped; the wait ends once the split has begun.
            surface.invalidateThrottled();
            return surface.getLassoUtil().isSplitting;
        });
    }

    /** Holds the stylus down for over a second at (x, y) of the page, through its window. */
    static void pressLong(GraffitiView surface, float x, float y) {
        int[] at = at(surface);
        View window = surface.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y));
        // idleFor moves the looper's clock on 1100 ms while the stylus stays down, so timers
        // waiting for a long press fire before the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_UP, at[0] + x, at[1] + y));
        idle();
    }

    /** Where the view is in its window, once the window has laid it out. */
    static int[] at(View view) {
        // Idling first lets pending layout finish; the view must be shown, or its window position
        // would say nothing.
        idle();
        assertTrue("not shown: " + view, view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** Circles the rectangle (x0, y0, x1, y1) with the lasso. */
    static void loop(GraffitiView surface, float x0, float y0, float x1, float y1) throws InterruptedException {
        // For loop(80, 80, 220, 120) the points run (80,80), (220,80), (220,120), (80,120), then
        // (80,81), one pixel below the start.
        path(surface, new float[][]{{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}, {x0, y0 + 1}});
    }

    static void drag(GraffitiView surface, float x0, float y0, float x1, float y1) throws InterruptedException {
        path(surface, new float[][]{{x0, y0}, {x1, y1}});
    }

    /** A stylus tap at (x, y) of the view, through its window. */
    static void tap(View view, float x, float y) {
        int[] at = at(view);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point with no moves and no pause in between, which the
        // views take as a tap.
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y));
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_UP, at[0] + x, at[1] + y));
        idle();
    }

    /**
     * A drag from (x0, y0) to (x1, y1) of the view as it lies at the start, through its window:
     * the stylus moves over the screen, whether or not the view moves under it.
     */
    static void gesture(View view, float x0, float y0, float x1, float y1) throws InterruptedException {
        int[] at = at(view);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0));
        // Four moves 60 ms apart, each a quarter further along; from x 0 to 100 they land at 25,
        // 50, 75 and 100. The base position stays the one taken at the start.
        for (int k = 1; k <= 4; k++) {
            Thread.sleep(60);
            window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_MOVE,
                    at[0] + x0 + (x1 - x0) * k / 4, at[1] + y0 + (y1 - y0) * k / 4));
        }
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1));
        idle();
    }

    /** A stylus gesture on the page through the given points, at a hand's pace. */
    static void path(GraffitiView surface, float[][] points) throws InterruptedException {
        int[] at = at(surface);
        View window = surface.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_DOWN, at[0] + points[0][0], at[1] + points[0][1]));
        for (int i = 1; i < points.length; i++) {
            // Each segment gets four moves 30 ms apart, so the five-point lasso loop makes 16
            // moves over about half a second.
            for (int k = 1; k <= 4; k++) {
                Thread.sleep(30);
                float x = points[i - 1][0] + (points[i][0] - points[i - 1][0]) * k / 4;
                float y = points[i - 1][1] + (points[i][1] - points[i - 1][1]) * k / 4;
                window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + y));
            }
        }
        float[] last = points[points.length - 1];
        // The up comes at the last point, so a gesture ends where it stopped moving.
        window.dispatchTouchEvent(stylus(down, MotionEvent.ACTION_UP, at[0] + last[0], at[1] + last[1]));
        idle();
    }
}
