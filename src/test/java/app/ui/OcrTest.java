/*
 * Checks handwriting recognition, opened from the editor's more menu, against a local OcrServer
 * that signIn points GeneralHandwritingOCR.OCR_URL at. Each test opens a new note through
 * NoteEditTest's helpers and writes on the page with stylus events sent straight to the surface.
 * ocr() then lists a pen, opens the recognition screen and waits for its progress dialog to close.
 * signIn and signOut set and clear the user, the device list and the server around every test, and
 * signOut destroys the editor that newNote opened.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.NetDevice;
import com.lordalix.hinotes.server.OcrServer;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.shell.ShellOcrActivity;
import com.lordalix.hinotes.util.GeneralHandwritingOCR;
import com.lordalix.hinotes.widget.GraffitiView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text recognition of a page, opened from the editor's "more" menu by a signed-in user with a bound pen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class, qualifiers = "+xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the page image is drawn for real, for the recognition to read it
public class OcrTest {

    /**
     * A new server for each test; signOut stops it.
     */
    OcrServer server;

    @Before
    public void signIn() throws Exception {
        server = new OcrServer(0);
        // The static URL is replaced, so recognition calls from the app reach this server.
        GeneralHandwritingOCR.OCR_URL = server.url();
        // A blank UserInfo is set as the current user.
        MyApplication.setUSERINFO(new UserInfo());
    }

    /**
     * Set by newNote and used by signOut, so every test must call newNote.
     */
    ActivityController<ShellNoteEditActivity> controller;

    /** Opens a new note in the editor, as the main screen does. */
    NoteEditActivity2 newNote() throws InterruptedException {
        // A fresh NoteEditTest builds the main screen and the editor; its static opened list also
        // records the controller.
        controller = new NoteEditTest().createAndOpen();
        return controller.get();
    }

    @After
    public void signOut() {
        // the editor is closed, so its drawing threads end with the test
        controller.pause().stop().destroy();
        // Clears the device ocr() listed, so the next test starts with no pen.
        MyApplication.getInstance().getDeviceManager().clearNetDevice();
        MyApplication.setUSERINFO(null);
        server.stop();
    }

    /** Opens the OCR screen on the editor's current page and waits for the recognition to end. */
    static OcrActivity ocr(NoteEditActivity2 editor) throws InterruptedException {
        // the account's pen, as the server's device list gives it once the main screen has started
        MyApplication.getInstance().getDeviceManager().refreshNetDevice(
                Collections.singletonList(new NetDevice("C0:FF:EE:00:00:01", false)));
        Touch.tap(editor.findViewById(R.id.btn_more));
        NoteEditTest.idle();
        Touch.tap(editor.mNoteMoreDialog.findViewById(R.id.ocr_btn));
        // the page is saved first, then the screen opens
        NoteEditTest.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShellOcrActivity.class.getName(), started.getComponent().getClassName());
        OcrActivity ocr = Robolectric.buildActivity(ShellOcrActivity.class, started).setup().get();
        // The progress dialog closes when recognition ends, whether or not it found text.
        NoteEditTest.await(() -> !ocr.getProgressDialog().isShowing());
        return ocr;
    }

    @Test
    public void handwrittenWordIsRecognised() throws Exception {
        NoteEditActivity2 editor = newNote();
        GraffitiView surface = NoteEditTest.surface(editor);
        // "TILE" in block capitals, one stroke a polyline (x, y in 480ths of the page's width)
        float[][] strokes = {
                {20, 40, 50, 40}, {35, 40, 35, 80},                                // T
                {65, 40, 65, 80},                                                  // I
                {80, 40, 80, 80, 105, 80},                                         // L
                {140, 40, 118, 40, 118, 80, 140, 80}, {118, 60, 135, 60},          // E
        };
        // letters a twelfth of the page's width high
        float scale = surface.getWidth() / 480f;
        for (float[] stroke : strokes) {
            for (int i = 0; i < stroke.length; i++) {
                // written in the middle of the page
                stroke[i] = stroke[i] * scale + (i % 2 == 0 ? surface.getWidth() * 0.2f : surface.getHeight() * 0.4f);
            }
            write(surface, stroke);
        }
        OcrActivity ocr = ocr(editor);
        // The shown text is expected with a trailing line break.
        assertEquals("TILE\n", ocr.mOcrText.getText().toString());
        // The copy button puts the same text on the clipboard.
        Touch.tap(ocr.findViewById(R.id.ivCopy));
        ClipboardManager clipboard = (ClipboardManager) ocr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TILE\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void blankPageGivesNoTextAndAnUnreachableServiceAMessage() throws Exception {
        NoteEditActivity2 editor = newNote();
        NoteEditTest.surface(editor);
        OcrActivity ocr = ocr(editor);
        // A blank page is expected to give empty text and no toast.
        assertEquals("", ocr.mOcrText.getText().toString());
        assertNull(ShadowToast.getLatestToast());

        // With the server stopped, tvTrans starts another request, which fails and shows
        // recognizing_fail.
        server.stop();
        Touch.tap(ocr.findViewById(R.id.tvTrans));
        NoteEditTest.await(() -> !ocr.getProgressDialog().isShowing());
        assertEquals(ocr.getString(R.string.recognizing_fail), MainScreenTest.toastText());
    }

    @Test
    public void withoutABoundPenAMessageSaysWhyAndItsButtonClosesIt() throws Exception {
        NoteEditActivity2 editor = newNote();
        Touch.tap(editor.findViewById(R.id.btn_more));
        NoteEditTest.idle();
        Touch.tap(editor.mNoteMoreDialog.findViewById(R.id.ocr_btn));
        // the message's button gets its listener after the dialog is shown
        NoteEditTest.await(() -> message() != null);
        PageActionDialog message = message();
        assertEquals(editor.getString(R.string.text_ocr_net_hint), message.subtitleText.getText().toString());
        // The action closes the message, and no screen is started.
        Touch.tap(message.actionText);
        assertFalse(message.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    static PageActionDialog message() {
        // The first dialog still showing is returned; null until the message appears, which await
        // polls on.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PageActionDialog && dialog.isShowing()) {
                return (PageActionDialog) dialog;
            }
        }
        return null;
    }

    /** One pen stroke through the given points (x, y pairs), moving in small steps. */
    static void write(GraffitiView surface, float... points) {
        // Unlike NoteEditTest.stroke, the events go straight to the surface in its own
        // coordinates, with no sleeps.
        long down = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(NoteEditTest.stylus(down, MotionEvent.ACTION_DOWN, points[0], points[1]));
        // Each segment between two points gets eight even moves: from (232, y) to (292, y) they
        // step 7.5 pixels each. An array of only two values makes just a down and an up.
        for (int p = 2; p < points.length; p += 2) {
            for (int i = 1; i <= 8; i++) {
                surface.dispatchTouchEvent(NoteEditTest.stylus(down, MotionEvent.ACTION_MOVE,
                        points[p - 2] + (points[p] - points[p - 2]) * i / 8, points[p - 1] + (points[p + 1] - points[p - 1]) * i / 8));
            }
        }
        surface.dispatchTouchEvent(NoteEditTest.stylus(down, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]));
        NoteEditTest.idle();
    }
}
