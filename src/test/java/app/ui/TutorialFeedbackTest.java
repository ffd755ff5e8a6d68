/*
 * Checks the tutorial notes, the tutorial screen and the feedback mail against local servers.
 * notes scans every note from getAllNote(0, 1) whose description matches a title. For each such
 * note it counts the pages whose only item is a picture, so a result of [2] means exactly one
 * note, with two such pages. openFromSettings opens the settings screen, taps one row and builds
 * the screen that row started. Both server tests stop their server in a finally block, so a failed
 * assertion does not leave it running.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.server.HiNoteServer;
import com.lordalix.hinotes.server.MailServer;
import com.lordalix.hinotes.shell.ShellFeedbackActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.shell.ShellTutorActivity;
import com.lordalix.hinotes.util.cache.DatabaseUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tutorial (the notes built from the owner server's zips, and the tutorial screen) and the
 * feedback mail.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialFeedbackTest {

    /** The notes titled title, with the number of pages of each that hold one picture. */
    static List<Integer> notes(String title) {
        DatabaseUtil db = MyApplication.getInstance().getDatabaseUtil();
        List<Integer> found = new ArrayList<>();
        for (NoteInfo note : db.getAllNote(0, 1)) {
            if (title.equals(note.getDesc())) {
                int pictures = 0;
                for (PageInfo page : note.getNoteData().getPageInfos()) {
                    List<Object> items = db.getPageData(page, note);
                    // A page counts only if it holds exactly one item and that item is a
                    // PhotoBeen. A page with a picture plus any other item adds 0.
                    pictures += items.size() == 1 && items.get(0) instanceof PhotoBeen ? 1 : 0;
                }
                found.add(pictures);
            }
        }
        return found;
    }

    static Activity openFromSettings(int row, Class<? extends Activity> type) throws InterruptedException {
        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        // The settings screen drops a click within a second of the last one.
        Thread.sleep(1000);
        Touch.tap(settings.findViewById(row));
        // Reads and removes the intent the tapped row started, then asserts it names the expected
        // screen.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    @Test
    public void theFirstStartBuildsTheTutorialAndOperationNotesOnceFromTheServersZips() throws Exception {
        HiNoteServer server = AccountTest.start();
        try {
            MainActivity home = MainScreenTest.openMain();
            // Waits for the operation-note flag, the later of the two. By then the tutor flag is
            // expected to be set already.
            AccountTest.waitFor(() -> SPUtil.getBoolean(SPKey.IS_CREATE_OPERATE, false));
            assertTrue(SPUtil.getBoolean(SPKey.IS_CREATE_TUTOR, false));
            // tutor_en.zip holds two pages, operate_en.zip one.
            assertEquals(List.of(2), notes(home.getString(R.string.tutor_note)));
            assertEquals(List.of(1), notes(home.getString(R.string.operate_note)));

            // Opens the main screen a second time, giving any repeated build a chance to run. The
            // same single notes afterwards show the notes are built only once.
            home = MainScreenTest.openMain();
            // Alternates short sleeps with looper idles for about a second, so work that
            // background threads post back to the main looper still runs.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of(2), notes(home.getString(R.string.tutor_note)));
            assertEquals(List.of(1), notes(home.getString(R.string.operate_note)));
        } finally {
            server.stop();
            AccountTest.freshBus();
        }
    }

    @Test
    public void theTutorialScreenListsTheTutorialPictures() throws Exception {
        TutorActivity tutor = (TutorActivity) openFromSettings(R.id.newbie_tutorial, ShellTutorActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, tutor.mTutorRcy.getAdapter().getItemCount());
        // The first item is the first English tutorial drawable, which shows that the English
        // picture set is listed.
        assertEquals(R.drawable.bg_tutorial_en_1, tutor.mAdapter.items.get(0));
    }

    @Test
    public void feedbackIsRefusedWhenShortAndOtherwiseMailedWithItsPictures() throws Exception {
        MailServer mail = new MailServer().start();
        try {
            FeedbackActivity feedback = (FeedbackActivity) openFromSettings(R.id.feedback, ShellFeedbackActivity.class);
            feedback.mContentEd.setText("Too short");
            Touch.tap(feedback.findViewById(R.id.tv_commit));
            // A text this short is refused with the content-error toast. The single mail counted
            // later shows that nothing was sent at this point.
            assertEquals(feedback.getString(R.string.v5_feedback_content_error), MainScreenTest.toastText());

            // Two pictures come back from the picker.
            ArrayList<LocalMedia> picked = new ArrayList<>();
            for (String name : new String[]{"a.png", "b.png"}) {
                File file = new File(feedback.getCacheDir(), name);
                Files.write(file.toPath(), new byte[]{1, 2, 3});
                LocalMedia media = new LocalMedia();
                media.setPath(file.getPath());
                media.setRealPath(file.getPath());
                picked.add(media);
            }
            // Calls the picker's result callback directly with the two files, as if they had been
            // chosen. The counter then reads 2 out of 4.
            new ActionListener2(feedback, 2).onResult(picked);
            assertEquals("2/4", feedback.mResCountText.getText().toString());

            // Picks the function-suggestion type, whose label the mail subject is later checked to
            // contain.
            Touch.tap(feedback.findViewById(R.id.tv_function));
            feedback.mPhoneEd.setText("ann@mail.example");
            feedback.mContentEd.setText("The pen skips strokes when I write fast.");
            Touch.tap(feedback.findViewById(R.id.tv_commit));
            // The mail is sent asynchronously, so waitFor polls until the screen finishes after
            // success.
            AccountTest.waitFor(feedback::isFinishing);
            assertEquals(feedback.getString(R.string.email_send_suc), MainScreenTest.toastText());

            assertEquals(1, mail.received().size());
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()),
                    new ByteArrayInputStream(mail.received().get(0).data));
            assertTrue(message.getSubject().contains(feedback.getString(R.string.feedback_function_suggestions)));
            Multipart parts = (Multipart) message.getContent();
            // Three parts: the text body first, then one attachment for each picked picture, in
            // the order they were picked.
            assertEquals(3, parts.getCount());
            String text = (String) parts.getBodyPart(0).getContent();
            assertTrue(text.startsWith("The pen skips strokes when I write fast."));
            assertTrue(text.contains("ann@mail.example"));
            assertEquals("a.png", parts.getBodyPart(1).getFileName());
            assertEquals("b.png", parts.getBodyPart(2).getFileName());
        } finally {
            mail.stop();
        }
    }
}
