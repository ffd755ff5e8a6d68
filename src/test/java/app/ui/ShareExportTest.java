/*
 * Runs the app's share exports end to end under Robolectric, using the surface and PDF-writer
 * shadows named in the config. Each test drives the screens by taps. shared then polls until the
 * app starts the share chooser and unwraps the intent it carries, and open reads the file behind
 * its URI from the app's cache folder. The checks read the files themselves: dark pixels in a JPG,
 * page count and page size in a PDF's text, and entry names in a zip. The file provider's root
 * cache is cleared around each test, and the editor is shut after it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.widget.GraffitiView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Export from the editor's share sheet (more menu → share), the page manager and the main screen's
 * share sheet: pages as JPG images or a PDF, notes as zipped PDFs, handed to the share chooser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCanvasSurfaceView.class, ShadowPdfDocument.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the exported page is drawn for real
public class ShareExportTest {

    /**
     * The file provider keeps the roots it resolved in a static map, which outlives the test's app
     * folders (a new one each test) in the shared sandbox; a new start of the app resolves them anew.
     */
    @Before
    @After
    public void freshFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    // Set by the tests that open the editor, so closeEditor can shut it; the main-screen test
    // leaves it null.
    ActivityController<ShellNoteEditActivity> controller;

    /** The editor is closed, so its drawing threads end with the test. */
    @After
    public void closeEditor() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Draws a stroke on a new note, exports its page in the given mode (the sheet's row) and returns what is shared. */
    Intent export(int modeRow) throws Exception {
        // A new note is created and opened in the editor, and its drawing surface takes the
        // stroke.
        controller = new NoteEditTest().createAndOpen();
        NoteEditActivity2 editor = controller.get();
        GraffitiView surface = NoteEditTest.surface(editor);
        // across the middle of the page
        NoteEditTest.stroke(surface, surface.getWidth() * 0.2f, surface.getHeight() * 0.5f,
                surface.getWidth() * 0.6f, surface.getHeight() * 0.5f);
        Touch.tap(editor.findViewById(R.id.btn_more));
        NoteEditTest.idle();
        Touch.tap(editor.mNoteMoreDialog.findViewById(R.id.share_btn));
        // the page is saved first, then the sheet shows
        NoteEditTest.await(() -> editor.mShareDialogII.isShowing());
        Touch.tap(editor.mShareDialogII.findViewById(modeRow));
        Touch.tap(editor.mShareDialogII.findViewById(R.id.page_mode_confirm));
        // the page is rendered at its full size on a worker thread
        return shared(editor);
    }

    /** Waits while the pages are rendered on a worker thread, and returns what goes to the share chooser. */
    static Intent shared(Activity screen) throws Exception {
        // Polls for up to 60 seconds, running the main looper and sleeping 100 ms between looks.
        // peek leaves the started intent in place for the get below.
        for (long end = System.currentTimeMillis() + 60000; shadowOf(screen).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end; ) {
            NoteEditTest.idle();
            Thread.sleep(100);
        }
        // If nothing started in time this is null, and the next line fails with a
        // NullPointerException.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the intent the app built, which carries the action, the type and the
        // file URIs.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The shared file behind the file provider's URI (its "cache" root is the app's cache folder). */
    static InputStream open(Uri uri) throws Exception {
        assertEquals("com.lordalix.hinotes.fileprovider", uri.getAuthority());
        // The URI path is "/cache/" plus the file's path under the cache folder, so "/cache/a.jpg"
        // opens a.jpg in the cache folder.
        return new FileInputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getPath().substring("/cache/".length())));
    }

    @Test
    public void pageIsSharedAsAJpgImageWithItsStroke() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent send = export(R.id.page_mode_one);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        assertTrue(images.get(0).getPath().endsWith(".jpg"));
        Bitmap page;
        try (InputStream in = open(images.get(0))) {
            page = BitmapFactory.decodeStream(in);
        }
        // A pixel counts as dark when its three channels sum under 200. Black (0) counts; a mid
        // grey of 100 each (300) does not. More than 100 such pixels means a stroke of real length
        // was drawn.
        int dark = 0;
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        for (int pixel : pixels) {
            if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 200) {
                dark++;
            }
        }
        assertTrue("stroke pixels: " + dark, dark > 100);
    }

    @Test
    public void pageIsSharedAsAPdf() throws Exception {
        Intent send = export(R.id.page_mode_two);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String pdf;
        try (InputStream in = open(uri)) {
            // ISO-8859-1 maps every byte to one char, so the deflated image bytes cannot break the
            // text, and the dictionaries can be searched as strings.
            pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        assertTrue(pdf.startsWith("%PDF"));
        // The trailing space matches the page tree written as "/Count N >>", so 1 does not match
        // 10 or more.
        assertTrue(pdf.contains("/Count 1 "));
        // The media box is the page bitmap's size, so this checks the page was drawn at its full
        // pixel size.
        assertTrue(pdf.contains("/MediaBox [0 0 1409 1869]"));
    }

    @Test
    public void pagesSelectedInThePageManagerAreSharedAsAPdf() throws Exception {
        controller = new NoteEditTest().createAndOpen();
        NoteEditActivity2 editor = controller.get();
        // The first page gets a stroke, so it is not blank.
        NoteEditTest.stroke(NoteEditTest.surface(editor), 60, 60, 160, 60);
        PageManageDialog manager = PagesTest.openManager(editor);
        PagesTest.clickItem(manager, 1, R.id.page_empty);
        Touch.tap(manager.findViewById(R.id.cancelBtn));
        NoteEditTest.idle();
        PagesTest.clickItem(manager, 0, R.id.check_btn);
        PagesTest.clickItem(manager, 1, R.id.check_btn);
        Touch.tap(manager.findViewById(R.id.mergeBtn));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel));
        Intent send = shared(editor);
        assertEquals("application/pdf", send.getType());
        String pdf;
        try (InputStream in = open(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // Two pages in one file means both checked pages went into a single PDF.
        assertTrue(pdf.contains("/Count 2 "));
    }

    @Test
    public void notesChosenOnTheMainScreenAreSharedAsZippedPdfs() throws Exception {
        // a "/" in the name must not become a folder of the file's path
        DriveSyncTest.note("Trip 3/4", 1);
        MainActivity home = MainScreenTest.openMain();
        // A long press on the card's cover selects the note for the share.
        Touch.longPress(MainScreenTest.card(home, "Trip 3/4").findViewById(R.id.cover_img));
        MainScreenTest.idle(home);
        Touch.tap(home.findViewById(R.id.main_del_share));
        Touch.tap(home.mShareDialog.findViewById(R.id.tv_exportPdf));
        Intent send = shared(home);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".zip"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(open(send.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            // Every entry is listed, folders included, so the check sees exactly one entry in all.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        assertEquals(1, entries.size());
        assertTrue(entries.get(0), entries.get(0).endsWith(".pdf"));
        // the share's end closes the progress on the main screen
        NoteEditTest.await(() -> !home.getProgressDialog().isShowing());
    }
}
