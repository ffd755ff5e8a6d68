/*
 * Drives the note editor end to end under Robolectric. home() starts the main screen as a later
 * start, and a main-screen action or startNoteEditActivity queues an editor intent. openStarted
 * builds that editor, makes it visible and taps away the first-use guide. Strokes go as stylus or
 * finger MotionEvents through the window root to the page's GraffitiView, once surface() has
 * settled the pager and shown the shadowed surface. idle and await run the paused main looper
 * while the editor's worker thread saves in real time, and leave reads back what the database
 * stored.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** The note editor as the main screen opens it: pages, strokes drawn and saved, undo and redo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class NoteEditTest {

    /**
     * Set by home() and read by reopen, so reopen needs createAndOpen to have run on this same
     * instance first.
     */
    MainActivity home;

    /** Editors opened by openStarted; closed after each test, which stops their minute autosave. */
    static final List<ActivityController<ShellNoteEditActivity>> opened = new ArrayList<>();

    /** The main screen as a later start opens it. */
    MainActivity home() throws InterruptedException {
        // The first-start flag is cleared before the splash runs; runSplash returns the intent
        // that the main screen is then built from.
        SPUtil.putBoolean(SPKey.IS_FIRST_START, false);
        Intent main = StartTest.runSplash();
        // The pen service is bound again before each activity is built, here and in openStarted.
        StartTest.bindPenService();
        home = Robolectric.buildActivity(ShellMainActivity.class, main).setup().get();
        idle();
        return home;
    }

    /** Opens the editor with the intent the main screen's start helper made. */
    ActivityController<ShellNoteEditActivity> openStarted() {
        // getNextStartedActivity consumes the queued intent, so each openStarted needs a fresh
        // start from the main screen; the assertion fails if that start was not the editor.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShellNoteEditActivity.class.getName(), intent.getComponent().getClassName());
        StartTest.bindPenService();
        ActivityController<ShellNoteEditActivity> controller =
                Robolectric.buildActivity(ShellNoteEditActivity.class, intent).setup().visible();
        // Registered before anything else runs, so closeEditors destroys this editor even if the
        // guide step fails.
        opened.add(controller);
        idle();
        // the first-use guide lies over the editor until a person taps its Done
        NoteEditActivity2 editor = controller.get();
        // The guide is tapped only when it exists and is still attached; otherwise the editor is
        // returned as it is.
        if (editor.mNoteGuiLayout != null && editor.mNoteGuiLayout.getParent() != null) {
            Touch.tap(editor.mNoteGuiLayout.findViewById(R.id.bottom_tab_done));
        }
        return controller;
    }

    @After
    public void closeEditors() {
        for (ActivityController<ShellNoteEditActivity> controller : opened) {
            // Editors a test has already destroyed, as penStrokesAreSavedOnLeavingAndShownAgain
            // does before reopening, are skipped, so each is destroyed only once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The list is static, so it is emptied to keep the next test from touching this test's
        // editors.
        opened.clear();
    }

    /** The main screen creates a note and opens it. */
    ActivityController<ShellNoteEditActivity> createAndOpen() throws InterruptedException {
        home().createNoteAndEdit();
        return openStarted();
    }

    /** The main screen opens an existing note again. */
    ActivityController<ShellNoteEditActivity> reopen(NoteInfo note) {
        // This only queues the start on home; openStarted then builds the editor, so home must be
        // the main screen that home() built.
        NoteEditActivity2.startNoteEditActivity(home, note);
        return openStarted();
    }

    /** Lets the editor's 100 ms guards pass and runs what the main thread has queued. */
    static void idle() {
        // In paused looper mode the clock moves only when told to. This moves main-looper time on
        // by 200 ms and runs every task due by then, which is past the editor's 100 ms guards, but
        // no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void noteOpensOnItsFirstPageAndPagesTurn() throws Exception {
        NoteEditActivity2 editor = createAndOpen().get();
        assertEquals(0, editor.getViewPager().getCurrentItem());
        // A new note starts with exactly one page.
        assertEquals(1, editor.getNoteData().getPageInfos().size());
        assertNotNull(editor.getPageAdapter().currentLayout);

        // Next page on the last page adds a page, so the count goes from 1 to 2 as the pager turns
        // to index 1.
        Touch.tap(editor.findViewById(R.id.btn_next_page));
        idle();
        assertEquals(1, editor.getViewPager().getCurrentItem());
        assertEquals(2, editor.getNoteData().getPageInfos().size());

        // pages turn only while the editor's worker has nothing left to save, and a click within
        // 100 ms of the last one is ignored
        await(editor.getPresenter().worker::isIdle);
        // 150 real milliseconds, more than the 100 ms guard, pass between the two taps.
        Thread.sleep(150);
        Touch.tap(editor.findViewById(R.id.btn_previous_page));
        idle();
        assertEquals(0, editor.getViewPager().getCurrentItem());
    }

    @Test
    public void penStrokesAreSavedOnLeavingAndShownAgain() throws Exception {
        ActivityController<ShellNoteEditActivity> controller = createAndOpen();
        NoteEditActivity2 editor = controller.get();
        GraffitiView surface = surface(editor);
        stroke(surface, 100, 100, 200, 180);
        // One stroke gives one element on the surface.
        assertEquals(1, surface.getElements().size());

        editor.onBackPressed();
        await(editor::isFinishing);
        // The first editor is destroyed before the database is read and the note reopened, so only
        // the reopened editor is live.
        controller.pause().stop().destroy();

        NoteInfo note = MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
        PageInfo page = note.getNoteData().getPageInfos().get(0);
        // Both the page's file on disk and its stored path data are checked.
        assertTrue(new File(page.getFilePath()).exists());
        List<Object> saved = MyApplication.getInstance().getDatabaseUtil().getPageData(page, note);
        assertEquals(1, saved.size());
        PathData path = (PathData) saved.get(0);

        NoteEditActivity2 again = reopen(note).get();
        List<Object> shown = surface(again).getElements();
        // shown is the surface's live element list, which is filled once the reopened page loads,
        // so it is polled rather than read once.
        await(() -> shown.size() > 0);
        assertEquals(1, shown.size());
        PathData reopened = ((NotePath) shown.get(0)).getNativePathData();
        // Point counts are compared, not the point values.
        assertEquals(path.getPoints().size(), reopened.getPoints().size());
    }

    @Test
    public void fingerStrokeAfterTheFingerSwitchIsDrawnAndSaved() throws Exception {
        NoteEditActivity2 editor = createAndOpen().get();
        GraffitiView surface = surface(editor);
        // a finger turns the pages until the finger switch lets it write
        Touch.tap(editor.findViewById(R.id.btn_switch_finger));
        // The same stroke helper with the finger event maker in place of the stylus.
        stroke(surface, NotePenTest::touch, 80, 150, 240, 190);
        assertEquals(1, surface.getElements().size());

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        // The saved path records the tool type of the events that drew it.
        assertEquals(MotionEvent.TOOL_TYPE_FINGER, ((PathData) saved.get(0)).getInputMode());
    }

    @Test
    public void undoAndRedoStepThroughTheStrokes() throws Exception {
        NoteEditActivity2 editor = createAndOpen().get();
        GraffitiView surface = surface(editor);
        stroke(surface, 60, 60, 160, 60);
        stroke(surface, 60, 120, 160, 120);
        List<Object> elements = surface.getElements();
        assertEquals(2, elements.size());
        // The first stroke's y is kept to tell, after redo, which stroke came back: the lines were
        // drawn at surface y 60 and 120.
        float firstY = ((NotePath) elements.get(0)).getNativePathData().getPoints().get(0).y;

        // btn_previous undoes and btn_next redoes; each step is awaited until the element list
        // shows its effect.
        Touch.tap(editor.findViewById(R.id.btn_previous));
        await(() -> elements.size() == 1);
        Touch.tap(editor.findViewById(R.id.btn_previous));
        await(elements::isEmpty);
        Touch.tap(editor.findViewById(R.id.btn_next));
        await(() -> elements.size() == 1);

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        // Only the first stroke is saved, with its y unchanged.
        assertEquals(firstY, ((PathData) saved.get(0)).getPoints().get(0).y, 0f);
    }

    @Test
    public void penKindPickedInThePenMenuIsUsedByTheNextStroke() throws Exception {
        NoteEditActivity2 editor = createAndOpen().get();
        GraffitiView surface = surface(editor);
        // a click on the pen tool while it is active opens the pen menu
        Touch.tap(editor.findViewById(R.id.btn_pen));
        idle();
        PenToolController menu = editor.getPenMenu();
        assertTrue(menu.isShowing());
        // After the ball pen item is picked, the next stroke's saved mode is expected to be 2.
        Touch.tap(menu.getContentView().findViewById(R.id.pen_ball_pen_layout));
        idle();
        stroke(surface, 60, 60, 160, 60);

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        assertEquals(2, ((PathData) saved.get(0)).getMode());
    }

    @Test
    public void colourPickedInTheMenuIsUsedByTheNextStroke() throws Exception {
        NoteEditActivity2 editor = createAndOpen().get();
        GraffitiView surface = surface(editor);
        Touch.tap(editor.findViewById(R.id.btn_color_picker));
        idle();
        RecyclerView swatches = NoteEditActivity2.getColorManageMenu(editor).getContentView()
                .findViewById(R.id.color_recycler);
        // getChildAt(2) is the third swatch laid out in the list; the test expects it to give the
        // colour parsed below.
        Touch.tap(swatches.getChildAt(2).findViewById(R.id.color_view));
        idle();
        int red = Color.parseColor("#D20000");
        stroke(surface, 60, 60, 160, 60);

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        assertEquals(red, ((PathData) saved.get(0)).getPoints().get(0).color);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the eraser hit-tests with Region, which needs real graphics
    public void eraserClearsThePartOfTheStrokeItPassesOver() throws Exception {
        NoteEditActivity2 editor = createAndOpen().get();
        GraffitiView surface = surface(editor);
        // The two lines at surface y 100 and 250, both from x 60 to 160.
        stroke(surface, 60, 100, 160, 100);
        stroke(surface, 60, 250, 160, 250);
        // The second stroke's first y, to check that it is saved unchanged.
        float kept = ((NotePath) surface.getElements().get(1)).getNativePathData().getPoints().get(0).y;
        Touch.tap(editor.findViewById(R.id.btn_eraser));
        // The eraser goes down x 110 from y 60 to 140, so it crosses the first line at y 100 in
        // its middle and stays well above the line at y 250.
        stroke(surface, 110, 60, 110, 140);

        // the part passed over is cleared (colour 0); the stroke below is left whole
        List<Object> saved = leave(editor);
        assertEquals(2, saved.size());
        // Some of the first stroke's points are cleared.
        assertTrue(cleared((PathData) saved.get(0)) > 0);
        assertEquals(kept, ((PathData) saved.get(1)).getPoints().get(0).y, 0f);
        assertEquals(0, cleared((PathData) saved.get(1)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undoBringsBackWhatTheEraserCleared() throws Exception {
        NoteEditActivity2 editor = createAndOpen().get();
        GraffitiView surface = surface(editor);
        stroke(surface, 60, 100, 160, 100);
        Touch.tap(editor.findViewById(R.id.btn_eraser));
        stroke(surface, 110, 60, 110, 140);
        List<Object> elements = surface.getElements();
        // Before the undo, the eraser has cleared some points of the only stroke; undo sets them
        // back, so the count falls to 0, which is polled.
        assertTrue(cleared(((NotePath) elements.get(0)).getNativePathData()) > 0);

        Touch.tap(editor.findViewById(R.id.btn_previous));
        await(() -> cleared(((NotePath) elements.get(0)).getNativePathData()) == 0);

        List<Object> saved = leave(editor);
        assertEquals(1, saved.size());
        assertEquals(0, cleared((PathData) saved.get(0)));
    }

    /** How many of the path's points the eraser cleared (colour 0). */
    static int cleared(PathData path) {
        // Example: three points with colours red, 0, 0 give 2.
        int n = 0;
        for (Point p : path.getPoints()) {
            if (p.color == 0) {
                n++;
            }
        }
        return n;
    }

    /** Leaves the editor with back and returns what the database holds for its first page. */
    static List<Object> leave(NoteEditActivity2 editor) throws InterruptedException {
        // The editor is not destroyed here; its controller stays open until closeEditors or the
        // caller's own cleanup.
        editor.onBackPressed();
        await(editor::isFinishing);
        NoteInfo note = MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
        // Only the first page's data is read; later pages are not looked at.
        return MyApplication.getInstance().getDatabaseUtil().getPageData(note.getNoteData().getPageInfos().get(0), note);
    }

    /** The current page's drawing surface, once Android has reported its surface. */
    static GraffitiView surface(NoteEditActivity2 editor) {
        // a person waits until a page turn has come to rest: the pager scrolls a step each frame
        // the screen draws (which here nothing draws, so the frames are stepped through)
        NoSwipeViewPager pager = editor.getViewPager();
        // Steps at most 60 frames of 16 ms, under a second of looper time, until the scroll lands
        // on the current page. For page 1 of a 1080-pixel-wide pager, scrollX must reach 1080. If
        // it never does, the loop simply ends.
        for (int i = 0; i < 60 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        idle();
        GraffitiView surface = editor.getPageAdapter().currentLayout.getNotePageLayout().getGraffitiView();
        ((ShadowCanvasSurfaceView) Shadow.extract(surface)).show();
        idle();
        return surface;
    }

    /** Draws a stylus stroke from (x0, y0) to (x1, y1) of the surface, sent to its window there. */
    static void stroke(GraffitiView surface, float x0, float y0, float x1, float y1) throws InterruptedException {
        // The default tool is the stylus.
        stroke(surface, NoteEditTest::stylus, x0, y0, x1, y1);
    }

    /** Makes one event of a stroke at a place of the window. */
    interface Pointer {
        /**
         * down is the gesture's start time, shared by every event of one stroke.
         */
        MotionEvent event(long down, int action, float x, float y);
    }

    /**
     * A stroke from (x0, y0) to (x1, y1) of the surface, as the window gets it from a stylus or a
     * finger: each event goes to the window's root view at the surface's place on the screen, so
     * whatever lies over the page takes it instead.
     */
    static void stroke(GraffitiView surface, Pointer pointer, float x0, float y0, float x1, float y1) throws InterruptedException {
        idle();
        // Fails early if the page is not shown, such as when it is off screen, since the events
        // would reach other views.
        assertTrue("the page is not shown", surface.isShown());
        int[] at = new int[2];
        // The surface's top left in window coordinates is added to every point, because events
        // enter at the root view: a surface at (0, 200) gets a (100, 100) down at (100, 300).
        surface.getLocationInWindow(at);
        View window = surface.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(pointer.event(down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0));
        // Five moves split the line evenly, each after a 40 ms real sleep, so a stroke takes at
        // least 200 ms. From (100, 100) to (200, 180) they fall at x 120, 140, 160, 180, 200 and y
        // 116, 132, 148, 164, 180, so the last move already reaches the end the up repeats.
        for (int i = 1; i <= 5; i++) {
            // at a hand's pace: the eraser hit-tests at most every 32 ms
            Thread.sleep(40);
            window.dispatchTouchEvent(pointer.event(down, MotionEvent.ACTION_MOVE,
                    at[0] + x0 + (x1 - x0) * i / 5, at[1] + y0 + (y1 - y0) * i / 5));
        }
        window.dispatchTouchEvent(pointer.event(down, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1));
        // Runs what the editor queued on handling the up.
        idle();
    }

    static MotionEvent stylus(long down, int action, float x, float y) {
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.id = 0;
        // One pointer with id 0 and stylus tool type; the source passed below is the stylus too.
        props.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        // Every event has the same pressure of 0.5 and size of 1.
        coords.pressure = 0.5f;
        coords.size = 1;
        // After the coords come meta state 0, button state 0, x and y precision 1, device id 0,
        // edge flags 0, the stylus source and flags 0. eventTime is now, and downTime is the
        // stroke's start.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 1,
                new MotionEvent.PointerProperties[]{props}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
    }

    /** Runs the main thread while the editor's background work goes on, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 200 ms looper time plus a 50 ms real sleep, about 5 s of real time
        // at most, so both the main thread and background threads get to run. The final assert
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
