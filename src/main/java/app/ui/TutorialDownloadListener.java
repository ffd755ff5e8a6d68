/*
 * Glide request listener for a downloaded zip of tutorial pages. On success it empties the
 * tutorial's cache folder, unzips the file into it, collects the numbered PNG pages and passes
 * them to TutorCreator to build a note with the given title and callback. Both outcomes are logged
 * with the title and subtitle, and the failure log also gives the milliseconds elapsed since
 * startTime.
 */
package app.ui;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalix.hinotes.util.TutorCreator;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class TutorialDownloadListener implements RequestListener {
    public final TutorCreator creator;
    public final String title;
    public final String subtitle;
    public final long startTime;
    public final MainActivity tutorialType;
    public final ResultCallback4 callback;

    public TutorialDownloadListener(TutorCreator creator, String title, String subtitle, long startTime, MainActivity tutorialType, ResultCallback4 callback) {
        this.creator = creator;
        this.title = title;
        this.subtitle = subtitle;
        this.startTime = startTime;
        this.tutorialType = tutorialType;
        this.callback = callback;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
        // Elapsed time is measured from startTime, so a logged 1500 means the request ran 1.5
        // seconds before it failed.
        LogUtil.log("downloadResult", "下载失败  " + title + "   " + subtitle + "  " + e.getMessage() + "   " + (System.currentTimeMillis() - startTime));
        // Returning true tells Glide the failure is handled, so the target's own onLoadFailed is
        // not called.
        return true;
    }

    @Override
    public final boolean onResourceReady(Object o, Object o1, Target target, DataSource dataSource, boolean b) {
        LogUtil.log("downloadResult", "下载成功  " + title + "   " + subtitle);
        // The folder is emptied first so pages from an earlier tutorial cannot mix with this one.
        CacheUtil.delFiles(new File(CacheUtil.getTutorPath(tutorialType)));
        try {
            // o is cast to File, so the request has to load a File resource, and any other type
            // throws ClassCastException.
            ZipUtil.decompress(new FileInputStream(((File) o)), CacheUtil.getTutorPath(tutorialType));
            ArrayList<File> files = new ArrayList<>();
            // Scans names from 0.png up to one more than the folder's entry count, so 5 entries
            // means 0.png through 5.png are checked; the files that exist are kept in numeric
            // order.
            int count = new File(CacheUtil.getTutorPath(tutorialType)).listFiles().length + 1;
            for (int i = 0; i < count; i++) {
                if (new File(CacheUtil.getTutorPath(tutorialType) + i + ".png").exists()) {
                    files.add(new File(CacheUtil.getTutorPath(tutorialType) + i + ".png"));
                }
            }
            creator.createTutorialNote(tutorialType, files, title, callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Returning false lets Glide also deliver the resource to the target.
        return false;
    }
}
