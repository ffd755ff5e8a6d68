/*
 * Exports a list of notes and opens the system share flow, choosing the format from mode. Mode 0
 * renders each note to PDF and shares one zip, mode 1 packs each note and shares one archive of
 * the packs, and any other value renders every page to an image and sends all images in one
 * multi-item share intent. Each branch first clears the share temp folder and does its file work
 * inside try. Its finally then posts a UI-thread task through the presenter's activity, whether
 * the export succeeded, stopped early or threw.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;
import com.lordalix.hinotes.util.graffiti.PdfUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareExportTask implements Runnable {
    /**
     * Only 0 and 1 are matched by the switch in run(), so every other value produces images.
     */
    public final int mode;
    public final NoteHomePresenter host;
    public final ArrayList notes;
    /**
     * Passed unchanged to PdfUtils.makePdf and ShareUtil.packResourcesFile; in image export it
     * decides whether PageRenderer.drawBackground is applied to each page.
     */
    public final boolean keepSelector;

    public ShareExportTask(NoteHomePresenter noteHomePresenter, ArrayList noteList, boolean keep, int taskMode) {
        this.mode = taskMode;
        this.host = noteHomePresenter;
        this.notes = noteList;
        this.keepSelector = keep;
    }

    @Override
    public final void run() {
        int taskMode = this.mode;
        ArrayList noteList = this.notes;
        BasePresenter2 presenter = this.host;
        boolean keep = this.keepSelector;
        // Both cases either return inside their try or propagate an exception, so the image export
        // below is reached only when mode is neither 0 nor 1.
        switch (taskMode) {
            case 0: {
                // Export every note as PDF, then zip and share the folder
                try {
                    // Clearing the folder first keeps files from an earlier export out of the zip
                    // built below.
                    CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(presenter.activity)));
                    for (Object item : noteList) {
                        NoteInfo note = (NoteInfo) item;
                        String[] pdfFiles = PdfUtils.makePdf(presenter.activity, note, note.getNoteData().getPageInfos(), keep, false);
                        // A null or empty result for any note aborts the whole export: nothing is
                        // zipped or shared, DialogDismissTask 0 is posted, and the finally still
                        // posts DialogDismissTask 1 afterward.
                        if (pdfFiles != null && pdfFiles.length >= 1) continue;
                        presenter.activity.runOnUiThread(new DialogDismissTask(this, 0));
                        return;
                    }
                    // ZipUtil.compress receives the temp folder, a target path made of the temp
                    // folder plus "pdf", and the ".zip" extension; the path it returns is what
                    // gets shared.
                    String zipPath = ZipUtil.compress(new File(CacheUtil.getShareTempPath(presenter.activity)).getAbsolutePath(), new File(CacheUtil.getShareTempPath(presenter.activity) + "pdf").getAbsolutePath(), ".zip");
                    ShareUtil.share(presenter.activity, zipPath);
                    return;
                }
                finally {
                    // Runs on success, on early return and on exception alike.
                    presenter.activity.runOnUiThread(new DialogDismissTask(this, 1));
                }
            }
            case 1: {
                // Pack every note, collect the packages and share them as one archive
                try {
                    // The temp folder receives the final archive and the batch folder collects the
                    // packs; emptying both means only this run's files are included.
                    CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(presenter.activity)));
                    CacheUtil.delFiles(new File(CacheUtil.getShareBatchPath(presenter.activity)));
                    for (Object item : noteList) {
                        NoteInfo note = (NoteInfo) item;
                        // Each note is packed from note.copy(), with true as the third argument
                        // and keep as the fourth.
                        String packedPath = ShareUtil.packResourcesFile(presenter.activity, note.copy(), true, keep);
                        // The pack keeps its own file name inside the batch folder, so packs that
                        // share a name map to the same destination path.
                        CacheUtil.copyFile(packedPath, CacheUtil.getShareBatchPath(presenter.activity) + new File(packedPath).getName());
                    }
                    // The archive name is the note count followed by a fixed suffix and the
                    // ".ahns" extension; for 3 notes the target ends in "/3" plus that suffix.
                    String zipPath = ZipUtil.compress(CacheUtil.getShareBatchPath(presenter.activity), CacheUtil.getShareTempPath(presenter.activity) + "/" + noteList.size() + "\u4e2a\u6587\u6863", ".ahns");
                    ShareUtil.share(presenter.activity, zipPath);
                    return;
                }
                finally {
                    // Posts LayoutRunnable2 with code 4 on the UI thread however this branch ends.
                    presenter.activity.runOnUiThread(new LayoutRunnable2(this, 4));
                }
            }
        }
        // Render every page to an image and share all images at once
        try {
            Intent intent = new Intent();
            // Collects one content URI per exported page, in note order and then page order.
            ArrayList uris = new ArrayList();
            CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(presenter.activity)));
            for (Object item : noteList) {
                NoteInfo note = (NoteInfo) item;
                for (PageInfo pageInfo : note.getNoteData().getPageInfos()) {
                    Bitmap bitmap;
                    // A negative page number takes the height from the third entry of the
                    // dimension array instead of the second; the width is always the first entry.
                    boolean negativePage = pageInfo.getPage() < 0;
                    float[] dimensions = ShareUtil.getPageDimensions(note.getPagesizetype());
                    int width = (int)dimensions[0];
                    int height = (int)(negativePage ? dimensions[2] : dimensions[1]);
                    // Pages with a file path get their stored elements drawn; pages without one
                    // become either a background-only image or the bundled blank image.
                    if (pageInfo.getFilePath() != null) {
                        // The name joins note id, page id and the current time in milliseconds, so
                        // note 3, page 7 gives "3_7_<millis>.jpg".
                        String imagePath = CacheUtil.getShareTempPath(presenter.activity) + note.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".jpg";
                        if (keep) {
                            // With keep set, this canvas is not filled first; elements are drawn
                            // onto it and the bitmap is then passed to drawBackground, whose
                            // returned bitmap is the one saved.
                            Bitmap pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(pageBitmap);
                            // Elements are loaded from the database for this page and note; a null
                            // or empty list leaves the bitmap without elements.
                            List<Object> pageData = MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo, note);
                            if (pageData != null && !pageData.isEmpty()) {
                                ArrayList elements = new ArrayList();
                                // One GrConfig with unit scales and zero offsets is shared by
                                // every converted element and by drawElements.
                                GrConfig grConfig = new GrConfig();
                                grConfig.mScale = 1.0f;
                                grConfig.mDistanceX = 0.0f;
                                grConfig.mDistanceY = 0.0f;
                                grConfig.mWidthScale = 1.0f;
                                grConfig.mHeightScale = 1.0f;
                                int savedKind = StrokePath.KIND_NONE;
                                try {
                                    // PathData becomes a NotePath, TextBeen becomes a
                                    // TextPictureRenderer, and PhotoBeen is added as it is; any
                                    // other element type is skipped. The lasso or highlight flag
                                    // is cleared on each element before drawing.
                                    for (Object element : pageData) {
                                        if (element instanceof PathData) {
                                            NotePath notePath = new NotePath((PathData)element, grConfig);
                                            notePath.setLasso(false);
                                            elements.add(notePath);
                                            continue;
                                        }
                                        if (element instanceof TextBeen) {
                                            TextPictureRenderer textPictureRenderer = new TextPictureRenderer((TextBeen)element);
                                            textPictureRenderer.highlighted = false;
                                            textPictureRenderer.config = grConfig;
                                            elements.add(textPictureRenderer);
                                            continue;
                                        }
                                        if (!(element instanceof PhotoBeen)) continue;
                                        PhotoBeen photoBeen = (PhotoBeen)element;
                                        photoBeen.setLasso(false);
                                        elements.add(photoBeen);
                                    }
                                    PageRenderer.drawElements(elements, canvas, 0, grConfig);
                                }
                                finally {
                                    int currentKind = StrokePath.KIND_NONE;
                                }
                            }
                            bitmap = PageRenderer.drawBackground(presenter.activity, pageBitmap, pageInfo.getPageBgColor(), pageInfo.takePageResources());
                        } else {
                            // Without keep, the bitmap is filled white before the elements are
                            // drawn and is saved without drawBackground.
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE);
                            List<Object> pageData = MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo, note);
                            if (pageData != null && !pageData.isEmpty()) {
                                ArrayList elements = new ArrayList();
                                GrConfig grConfig = new GrConfig();
                                grConfig.mScale = 1.0f;
                                grConfig.mDistanceX = 0.0f;
                                grConfig.mDistanceY = 0.0f;
                                grConfig.mWidthScale = 1.0f;
                                grConfig.mHeightScale = 1.0f;
                                int savedKind = StrokePath.KIND_NONE;
                                try {
                                    for (Object element : pageData) {
                                        if (element instanceof PathData) {
                                            NotePath notePath = new NotePath((PathData)element, grConfig);
                                            notePath.setLasso(false);
                                            elements.add(notePath);
                                            continue;
                                        }
                                        if (element instanceof TextBeen) {
                                            TextPictureRenderer textPictureRenderer = new TextPictureRenderer((TextBeen)element);
                                            textPictureRenderer.highlighted = false;
                                            textPictureRenderer.config = grConfig;
                                            elements.add(textPictureRenderer);
                                            continue;
                                        }
                                        if (!(element instanceof PhotoBeen)) continue;
                                        PhotoBeen photoBeen = (PhotoBeen)element;
                                        photoBeen.setLasso(false);
                                        elements.add(photoBeen);
                                    }
                                    PageRenderer.drawElements(elements, canvas, 0, grConfig);
                                }
                                finally {
                                    int currentKind = StrokePath.KIND_NONE;
                                }
                            }
                        }
                        // Each page is written as a JPEG, and its file is turned into a content
                        // URI for the share intent.
                        CacheUtil.saveImgByBitmapToJpg(presenter.activity, imagePath, bitmap);
                        uris.add(ShareUtil.getImageContentUri(presenter.activity, new File(imagePath)));
                        continue;
                    }
                    // With keep, a page without a file path becomes a white bitmap passed through
                    // drawBackground with the page's background color and resources.
                    if (keep) {
                        Bitmap blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(blankBitmap);
                        canvas.drawColor(Color.WHITE);
                        Bitmap backgroundBitmap = PageRenderer.drawBackground(presenter.activity, blankBitmap, pageInfo.getPageBgColor(), pageInfo.takePageResources());
                        String imagePath = CacheUtil.getShareTempPath(presenter.activity) + note.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".jpg";
                        CacheUtil.saveImgByBitmapToJpg(presenter.activity, imagePath, backgroundBitmap);
                        uris.add(ShareUtil.getImageContentUri(presenter.activity, new File(imagePath)));
                        continue;
                    }
                    // Otherwise the bundled blank-page drawable is decoded and saved as PNG rather
                    // than JPEG, still named by note id, page id and time.
                    Bitmap placeholder = BitmapFactory.decodeResource(presenter.activity.getResources(), R.drawable.page_blank, new BitmapFactory.Options());
                    String imagePath = CacheUtil.getShareTempPath(presenter.activity) + note.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png";
                    CacheUtil.saveImgByBitmap(presenter.activity, imagePath, placeholder);
                    uris.add(ShareUtil.getImageContentUri(presenter.activity, new File(imagePath)));
                }
            }
            // All pages from all notes go out in one SEND_MULTIPLE intent through the STREAM
            // extra, shown in a chooser titled "Share".
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.setType("image/png");
            // Both URI grants are set, so the receiving app can open the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            presenter.activity.startActivity(Intent.createChooser(intent, "Share"));
            return;
        }
        finally {
            // Posts LayoutRunnable2 with code 5 on the UI thread however this branch ends.
            presenter.activity.runOnUiThread(new LayoutRunnable2(this, 5));
        }
    }
}
