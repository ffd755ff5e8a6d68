/*
 * Imports a PDF end to end under Robolectric and checks what the app stores. Each test writes a
 * PDF with PDFBox, hands its FileProvider URI back as the picker's result, builds the import
 * screen from the intent the main screen then starts, and drives it by taps. Rendering goes
 * through ShadowPdfRenderer with native graphics, so the saved page images are real bitmaps whose
 * pixels can be sampled. The first test imports into a new note and follows Finish to the editor;
 * the second inserts the pages into an existing two-page note after a chosen page. Both wait with
 * await, because the import finishes off the main thread and posts its results back.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.dialog.CompleteImpPdfDialog;
import com.lordalix.hinotes.shell.ShellImpActivity;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.shell.ShellNoteSelectActivity;
import com.lordalix.hinotes.util.cache.DatabaseUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A PDF picked on the main screen becomes a note whose pages show the PDF's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pages are rendered, saved and read back for real
public class PdfImportTest {

    /** The file provider's roots are cached statically, past the test's app folders (and into later test classes). */
    @Before
    @After
    public void freshFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    // Polls every 50 ms for up to 60 s. After each sleep it idles the main looper, so that results
    // posted from background work are delivered before the next check.
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); ) {
            // The deadline is checked before each sleep, so a condition that never comes true
            // fails the test with "timed out" instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A letter-size PDF whose page i has a black square, on the left on page 0 and on the right on page 1. */
    static File twoPagePdf(File file) throws Exception {
        // try-with-resources closes the document only after save, so the file is complete before
        // the test gives out a URI for it.
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                pdf.addPage(page);
                try (PDPageContentStream draw = new PDPageContentStream(pdf, page)) {
                    // Letter is 612 by 792 points, with y counted up from the bottom. The square
                    // spans x 72 to 272 on page 0 (0.12 to 0.44 of the width) and 340 to 540 on
                    // page 1 (0.56 to 0.88). It spans y 400 to 600, which is 192 to 392 from the
                    // top (0.24 to 0.49 of the height).
                    draw.addRect(i == 0 ? 72 : 340, 400, 200, 200);
                    draw.fill();
                }
            }
            pdf.save(file);
        }
        return file;
    }

    /** Red of the page image at a share of its width and height: about 0 where the PDF drew, 255 elsewhere. */
    static int red(Bitmap page, float x, float y) {
        // Shares are truncated to pixels; on a 612-pixel-wide bitmap, x = 0.28 reads column 171.
        // Only red is read because the fill is black on white: black has red 0 and white has red
        // 255.
        return Color.red(page.getPixel((int) (x * page.getWidth()), (int) (y * page.getHeight())));
    }

    @Test
    public void pdfPickedOnTheMainScreenBecomesANoteOfItsPages() throws Exception {
        // The third action of the create menu must start a picker for a result. The test reads
        // that request and answers it, rather than launching a picker.
        MainActivity home = MainScreenTest.openMain();
        MainScreenTest.clickCreateMenu(home, R.id.banner_action_three);
        // The same intent object is passed back to receiveResult, so the result is matched to the
        // request that started it.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());

        // the picker answers with a content URI that another app's provider serves
        File pdf = twoPagePdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Plan.pdf"));
        // The authority must match a provider the app declares, or getUriForFile throws
        // IllegalArgumentException. freshFileProviderRoots clears the provider's cached roots so
        // that they are read again for this test's folders.
        Uri uri = FileProvider.getUriForFile(home, "com.lordalix.hinotes.fileprovider", pdf);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // The main screen answers the picked URI by starting the import screen. That intent is
        // built here into a real activity, because Robolectric does not launch it.
        Intent started = shadowOf(home).getNextStartedActivity();
        ImportLauncher imp = Robolectric.buildActivity(ShellImpActivity.class, started).setup().get();
        // The import buttons are tapped only after complete_layout is shown.
        await(() -> imp.findViewById(R.id.complete_layout).getVisibility() == View.VISIBLE);

        Touch.tap(imp.findViewById(R.id.create_note_btn));
        // The note name comes from the file name without its extension: "Plan.pdf" becomes "Plan".
        assertEquals("Plan", imp.mNameText.getText().toString());
        Touch.tap(imp.findViewById(R.id.imp_pdf_btn));
        // The completion dialog is the signal that the note has been written, so the database is
        // read only after it appears.
        await(() -> ShadowDialog.getLatestDialog() instanceof CompleteImpPdfDialog);

        DatabaseUtil db = MainScreenTest.db();
        // Exactly one match also proves that the import did not create the note twice.
        List<NoteInfo> found = db.searchNoteByKey("Plan");
        assertEquals(1, found.size());
        // The note is loaded again by id, so its page list comes from the database.
        NoteInfo note = db.selectNoteById(found.get(0).getId());
        List<PageInfo> pages = note.getNoteData().getPageInfos();
        assertEquals(2, pages.size());
        for (int i = 0; i < 2; i++) {
            // Each imported page holds exactly one item, a PhotoBeen whose filePath is the
            // rendered page image.
            List<Object> items = db.getPageData(pages.get(i), note);
            assertEquals(1, items.size());
            Bitmap page = BitmapFactory.decodeFile(((PhotoBeen) items.get(0)).filePath);
            // The thresholds of 64 and 192 allow for antialiasing and scaling. Page 0 must be dark
            // only on the left and page 1 only on the right, which shows that page order is kept.
            assertEquals(i == 0, red(page, 0.28f, 0.37f) < 64);
            assertEquals(i == 1, red(page, 0.72f, 0.37f) < 64);
            // The point (0.5, 0.8) lies below and between both squares, so it must stay white.
            // This rules out an image that is dark all over.
            assertTrue(red(page, 0.5f, 0.8f) > 192);
        }

        // Finish starts the editor for the new note. getIntExtra defaults to 0, so a missing
        // note_id fails the check.
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.finish));
        Intent editor = shadowOf(imp).getNextStartedActivity();
        assertEquals(ShellNoteEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(note.getId(), editor.getIntExtra("note_id", 0));
    }

    @Test
    public void pdfAddedToANoteGoesInAfterThePageChosen() throws Exception {
        DatabaseUtil db = MainScreenTest.db();
        // The note is given two empty pages and saved with updateNote, so the database holds a
        // note with two pages and no items.
        NoteInfo diary = db.createNote("Diary", "", 0, 1);
        diary.getNoteData().addPageInfo(0);
        diary.getNoteData().addPageInfo(1);
        db.updateNote(diary, false, false);
        MainActivity home = MainScreenTest.openMain();
        MainScreenTest.clickCreateMenu(home, R.id.banner_action_three);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        File pdf = twoPagePdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Plan.pdf"));
        Uri uri = FileProvider.getUriForFile(home, "com.lordalix.hinotes.fileprovider", pdf);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // Same pick and hand-off as the first test, this time into a note that already exists.
        ImportLauncher imp = Robolectric.buildActivity(ShellImpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> imp.findViewById(R.id.complete_layout).getVisibility() == View.VISIBLE);

        // add to a note: the note picker's confirm says Next and asks for the page the PDF follows
        Touch.tap(imp.findViewById(R.id.add_note_btn));
        // add_note_btn starts the note picker for a result; it is built from that request, because
        // Robolectric does not launch it.
        Intent select = shadowOf(imp).getNextStartedActivityForResult().intent;
        NoteSelectActivity picker = Robolectric.buildActivity(ShellNoteSelectActivity.class, select).setup().visible().get();
        // The picker loads its notes asynchronously, so the test waits for the Diary card before
        // tapping its cover.
        await(() -> PagesTest.card(picker, "Diary") != null);
        Touch.tap(PagesTest.card(picker, "Diary").findViewById(R.id.cover_img));
        assertEquals("Next", ((TextView) picker.findViewById(R.id.ok_text)).getText().toString());
        Touch.tap(picker.findViewById(R.id.ok_text));
        PageSelectDialog pages = (PageSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(pages.isShowing());
        // The dialog lists the note's two existing pages; select_btn on child 0 chooses the first
        // page.
        await(() -> pages.pageList.getChildCount() == 2);
        Touch.tap(pages.pageList.getChildAt(0).findViewById(R.id.select_btn));
        Touch.tap(pages.findViewById(R.id.imp_pdf_btn));

        // 2 existing pages plus 2 PDF pages make 4, and the wait ends once the insert is stored.
        await(() -> db.selectNoteById(diary.getId()).getNoteData().getPageInfos().size() == 4);
        NoteInfo note = db.selectNoteById(diary.getId());
        for (int i = 0; i < 4; i++) {
            // The expected order is [Diary page 0, PDF page 0, PDF page 1, Diary page 1]. Only
            // indexes 1 and 2 hold an image, which shows the pages went in after the chosen page
            // and not at the end.
            assertEquals(i == 1 || i == 2 ? 1 : 0, db.getPageData(note.getNoteData().getPageInfos().get(i), note).size());
        }
    }
}
