/*
 * Imports notes into the local database from shared files and turns PDFs into image-based notes,
 * using CacheUtil's share temp directory as scratch space that each import clears first. impNote
 * handles single .ahn files and zipped .ahns bundles through ShareUtil.importNote and gives
 * ImpView a list of MainNoteBeen. PDF import takes two steps that must run in order: impPdf
 * renders the pages to numbered PNGs, then createPdfNote builds one note from them with
 * TutorCreator.
 */
package com.lordalix.hinotes.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.TutorCreator;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;
import com.lordalix.hinotes.view.ImpView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImpPresenter extends BasePresenter<ImpView> {
    public ImpPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Sets status 1 on the note before writing it, then passes both flags to updateNote unchanged.
     */
    public void updateNoteInf(NoteInfo info) {
        info.setStatus(1);
        MyApplication.getInstance().getDatabaseUtil().updateNote(info, false, true);
    }

    public NoteInfo getNoteInfoById(int id) {
        return MyApplication.getInstance().getDatabaseUtil().selectNoteById(id);
    }

    public void updateNoteDesc(NoteInfo info) {
        MyApplication.getInstance().getDatabaseUtil().updateNote(info, false, true);
    }

    /**
     * Does its file work on the caller's thread and posts only the view callbacks to the UI
     * thread. Each callback checks view for null because the screen may be detached by then. The
     * format is chosen from the path suffix, the bytes are read from uri, and any other suffix is
     * reported as an import failure.
     */
    public void impNote(final String path, final Uri uri) {
        final BaseActivity baseActivity = context;
        if (baseActivity == null) return;
        // A path ending in .ahns does not end in .ahn, so a bundle never falls into this
        // single-note branch.
        if (path.endsWith(".ahn") || path.endsWith(".ahn.bin")) {
            try {
                // Clearing the temp directory first keeps leftovers from an earlier import out of
                // the result. The note is then copied to the fixed name temp.ahn before it is
                // imported, and the size shown is that of the copy.
                CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(baseActivity)));
                String p = CacheUtil.getShareTempPath(baseActivity) + "temp.ahn";
                InputStream inputStream = baseActivity.getContentResolver().openInputStream(uri);
                CacheUtil.copyFile(inputStream, p);
                final long size = new File(p).length();
                final NoteInfo noteInfo = ShareUtil.importNote(baseActivity, p, null, true);
                if (noteInfo != null) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainNoteBeen been = new MainNoteBeen(noteInfo);
                            been.setSelect(true);
                            been.setSize(size);
                            List<MainNoteBeen> data = new ArrayList<>();
                            data.add(been);
                            if (view != null) view.initNoteInfoUI(data);
                        }
                    });
                } else {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null)
                                view.impFail(baseActivity.getResources().getString(R.string.imort_fail));
                        }
                    });
                }
            } catch (FileNotFoundException e) {
                // A uri that cannot be opened is reported the same way as an import that returns
                // null.
                e.printStackTrace();
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.impFail(baseActivity.getResources().getString(R.string.imort_fail));
                    }
                });
            }
        } else if (path.endsWith(".ahns") || path.endsWith(".ahns.bin")) {
            try {
                CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(baseActivity)));
                InputStream is = baseActivity.getContentResolver().openInputStream(uri);
                // The bundle is unzipped into the cleared temp directory, and each entry ending in
                // .ahn or .ahn.bin is imported on its own. Other entries are ignored.
                ZipUtil.decompress(is, CacheUtil.getShareTempPath(baseActivity));
                File dir = new File(CacheUtil.getShareTempPath(baseActivity));
                File[] files = dir.listFiles();
                final List<MainNoteBeen> data = new ArrayList<>();
                for (File file : files) {
                    if (file.getName().endsWith(".ahn") || file.getName().endsWith(".ahn.bin")) {
                        long size = file.length();
                        NoteInfo noteInfo = ShareUtil.importNote(baseActivity, file.getAbsolutePath(), null, true);
                        // Notes that fail to import are skipped rather than failing the whole
                        // bundle, so a bundle of three notes with one failure still shows two.
                        // Only an empty list is reported as a failure.
                        if (noteInfo != null) {
                            MainNoteBeen been = new MainNoteBeen(noteInfo);
                            been.setSelect(true);
                            been.setSize(size);
                            data.add(been);
                        }
                    }
                }

                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.size() > 0) {
                            if (view != null) view.initNoteInfoUI(data);
                        } else {
                            if (view != null)
                                view.impFail(baseActivity.getResources().getString(R.string.imort_fail));
                        }
                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.impFail(baseActivity.getResources().getString(R.string.imort_fail));
                    }
                });
            }
        } else {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null)
                        view.impFail(baseActivity.getResources().getString(R.string.imort_fail));
                }
            });
        }
    }

    public void delNote(NoteInfo noteInfo) {
        MyApplication.getInstance().getDatabaseUtil().delNote(noteInfo);
    }


    public boolean isExitDesc(String desc) {
        return MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(desc);
    }

    /**
     * Rendering runs on a new thread. The activity is checked before the work starts and after
     * each page, so the loop stops once the screen is finishing. Pages are saved as 0.png, 1.png
     * and so on in the share temp directory, which createPdfNote later reads.
     */
    public void impPdf(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final BaseActivity baseActivity = context;
                    if (baseActivity == null || baseActivity.isFinishing()) return;
                    CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(baseActivity)));
                    // The uri is copied to temp.pdf because PdfRenderer needs a seekable file
                    // descriptor, which opening a real file provides.
                    String p = CacheUtil.getShareTempPath(baseActivity) + "temp.pdf";
                    InputStream inputStream = baseActivity.getContentResolver().openInputStream(uri);
                    CacheUtil.copyFile(inputStream, p);

                    // Create a new renderer to render the PDF document
                    PdfRenderer renderer =
                            new PdfRenderer(ParcelFileDescriptor.open(new File(p),
                                    ParcelFileDescriptor.MODE_READ_ONLY));

                    final int pageCount = renderer.getPageCount();
                    for (int i = 0; i < pageCount; i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        final int pst = i;
                        // The page size is multiplied by densityDpi and divided by 108 in integer
                        // arithmetic before the float assignment. For densityDpi 480 and a 612 by
                        // 792 page, this gives 2720 by 3520.
                        float ww = baseActivity.getResources().getDisplayMetrics()
                                .densityDpi * page.getWidth() / 108;
                        float hh = baseActivity.getResources().getDisplayMetrics()
                                .densityDpi * page.getHeight() / 108;
                        //超过2000则缩放到不大于2000
                        if (ww > 2000 || hh > 2000) {
                            // Taking the smaller ratio keeps the aspect ratio and brings the
                            // longer side to 2000. In the example, 2000/2720 ≈ 0.735 and 2000/3520
                            // ≈ 0.568, so 0.568 is used and the bitmap becomes about 1545 by 2000.
                            float www = 2000 / ww;
                            float hhh = 2000 / hh;
                            float scale = www > hhh ? hhh : www;
                            ww = ww * scale;
                            hh = hh * scale;
                        }
                        Bitmap bitmap = Bitmap.createBitmap((int) ww, (int) hh, Bitmap.Config.ARGB_8888);
                        new Canvas(bitmap).drawColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        LogUtil.e("impPdf", bitmap.getWidth() + "     " + bitmap.getHeight());
                        CacheUtil.saveImgByBitmap(baseActivity, CacheUtil.getShareTempPath(baseActivity) + i + ".png", bitmap);
                        page.close();
                        if (baseActivity == null || baseActivity.isFinishing()) break;
                        // Progress is the share of pages done, using pst captured for the
                        // runnable: after index 2 of 5 pages it reports 60.
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null)
                                    view.setPdfProgress((int) ((float) (pst + 1) / (float) pageCount * 100));
                            }
                        });
                    }
                    // Close the renderer
                    renderer.close();
                } catch (IOException e) {
                    // IO and security failures are only logged; the view gets no failure callback
                    // from this method.
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Expects impPdf to have finished writing the page images. The progress dialog is
     * non-cancelable while notes are created and becomes cancelable again on completion, or right
     * away when no images are found.
     */
    public void createPdfNote(String desc) {
        view.showProgressDialog(context.getString(R.string.importing));
        view.setProgressCancelable(false);
        TutorCreator creator = new TutorCreator();
        List<File> imgFiles = new ArrayList<>();
        int index = 0;
        // Files are gathered by consecutive index from 0, so the first missing number ends the
        // scan and any later images are left out.
        while (true) {
            File file = new File(CacheUtil.getShareTempPath(context) + index + ".png");
            if (file.exists()) {
                imgFiles.add(file);
                index++;
            } else {
                break;
            }
        }
        if (imgFiles.size() > 0) {
            // The target folder comes from the launching intent's dir_id extra, which defaults to
            // 0 when it is absent.
            creator.createBitmapNote(context, imgFiles, desc,
                    context.getIntent().getIntExtra("dir_id", 0), new TutorCreator.OnCreateProgressListener() {
                        @Override
                        public void onProgress(final NoteInfo noteInfo, int all, int position) {
                            if (view == null) return;
                            // position equal to all marks the last step. Only then are the temp
                            // images deleted and the finished note handed to showComplete;
                            // otherwise the dialog text shows position/all.
                            if (all == position) {
                                view.dismissProgressDialog();
                                view.setProgressCancelable(true);

                                CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(context)));
                                view.showComplete(noteInfo);
                            } else {
                                view.showProgressDialog(context.getString(R.string.importing)
                                        + position + "/" + all);
                            }
                        }
                    });
        } else {
            view.dismissProgressDialog();
            view.setProgressCancelable(true);
        }
    }

    public String getRandomNameText() {
        return MyApplication.getInstance().getDatabaseUtil().getRandomDesc();
    }

    /**
     * A null or empty text gets a fresh random description. A text already used as a note
     * description is passed to getRandomDesc to get an alternative, and an unused text is returned
     * unchanged.
     */
    public String getRandomNameText(String text) {
        if (text == null || text.equals("")) return getRandomNameText();
        if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(text)) {
            return MyApplication.getInstance().getDatabaseUtil().getRandomDesc(text);
        } else {
            return text;
        }
    }
}
