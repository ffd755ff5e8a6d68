/*
 * Renders a note's pages into one or more PDF files in the share temp folder. makePdf picks the
 * file name and page height, then writes a single file for up to 100 pages or splits larger notes
 * into evenly sized batches. makePdfBatch draws each page's background and its stored elements
 * onto a PdfDocument page and writes the file. Both return null when no file could be made.
 */
package com.lordalix.hinotes.util.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.util.Log;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.widget.path.ActionPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfUtils {

    private static final String TAG = "PdfUtils";

    /**
     * 暂时的分享,清除文件
     *
     * @param context
     */
    public static String[] makePdf(Context context, NoteInfo noteInfo, List<PageInfo> pages, boolean save, boolean isClearTemp) {
        // Empties the share temp folder first when asked, so earlier exports are removed.
        if (isClearTemp) {
            File file = new File(CacheUtil.getShareTempPath(context));
            //遍历临时文件夹下所有文件/文件夹，有则删除
            CacheUtil.delFiles(file);
        }

        String rawNote = noteInfo.getDesc();
        // Takes up to 50 characters of the note's description, adding "..." when longer, and swaps
        // '/' for '_' because a slash would be read as a folder separator.
        String pdfName = (rawNote.length() > 50 ? rawNote.substring(0, 50) + "..." : rawNote).replace('/', '_');

        String filepath = CacheUtil.getShareTempPath(context) + pdfName + ".pdf";
        // Page height follows the first page's getPage value: 1062 when negative, else 1869; the
        // width passed below is always 1409.
        int pageHeight = pages.get(0).getPage() < 0 ? 1062 : 1869;

        int pageSize = pages.size();
        int maxPage = 100;
        if (pageSize <= maxPage) {
            String cpPath = makePdfBatch(context, noteInfo, pages, save, filepath, 1409, pageHeight, 0, pageSize);
            if (cpPath == null) {
                return null;
            } else {
                return new String[]{cpPath};
            }
        } else {
            // Splits into the fewest files of at most 100 pages, then spreads the pages evenly.
            // Example: 250 pages gives fileCount 3 and everyPage 84, so batches start at 0, 84 and
            // 168 with 84, 84 and 82 pages.
            int fileCount = pageSize / maxPage;
            if (pageSize % maxPage != 0) {
                fileCount++;
            }
            int everyPage = pageSize / fileCount;
            if (pageSize % fileCount != 0) {
                everyPage++;
            }
            String[] paths = new String[fileCount];
            int data_i = 0;
            for (int i = 0; i < pageSize; i += everyPage) {
                String batchPath = CacheUtil.getShareTempPath(context) + pdfName + "_" + (data_i + 1) + ".pdf";
                String path = makePdfBatch(context, noteInfo, pages, save, batchPath
                        , 1409, pageHeight, i,
                        i + everyPage > pageSize ? pageSize - i : everyPage);
                // A failed first batch fails the whole export; a later failure stops the loop and
                // leaves null in the remaining slots of the returned array.
                if (path == null) {
                    if (data_i == 0) {
                        return null;
                    } else {
                        break;
                    }
                }
                paths[data_i++] = path;
                Log.d("debug", "### 完成" + batchPath);
            }
            return paths;
        }
    }

    /**
     * @param context
     * @param filepath
     */
    public static String makePdfBatch(Context context, NoteInfo noteInfo, List<PageInfo> pages, boolean save, String filepath
            , int pdfWidth, int pdfHeight, int startPage, int pageSize) {
        try {
            // A start past the last page gives null, and a count running past the end is cut to
            // the pages left.
            if (startPage >= pages.size()) {
                return null;
            }
            File file;
            //计算pdf合并页数
            if (startPage + pageSize > pages.size()) {
                pageSize = pages.size() - startPage;
            }
            PdfDocument document = new PdfDocument();

            //创建第1页，startPage+1
            PdfDocument.PageInfo wprm = new PdfDocument.PageInfo.Builder(pdfWidth, pdfHeight, startPage + 1).create();


            // Every page in this batch is started from the one wprm PageInfo, built with size
            // pdfWidth by pdfHeight and number startPage + 1.
            for (int i = 0; i < pageSize; i++) {
                Log.d("debug", "### 开始生成第" + (startPage + i + 1) + "页");
                PageInfo pageInfo = pages.get(startPage + i);
                PdfDocument.Page page = document.startPage(wprm);
                // With save, the page gets its background colour and the page resource bitmap
                // stretched to fill the whole page; otherwise it is plain white.
                if (save) {
                    page.getCanvas().drawColor(pageInfo.getPageBgColor());
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), pageInfo.takePageResources());
                    //图片按比例拉伸
                    Matrix m = new Matrix();
                    m.setScale(pdfWidth / (float) bitmap.getWidth(), pdfHeight / (float) bitmap.getHeight());
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    page.getCanvas().drawBitmap(bitmap, m, paint);
                    // Recycled right after drawing to free the bitmap's memory before the next
                    // page.
                    bitmap.recycle();
                } else {
                    page.getCanvas().drawColor(Color.WHITE);
                }

                List<Object> pageData = MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo, noteInfo);
                GrConfig grConfig = new GrConfig();
                List<Object> list = new ArrayList<>();
                // Each element gets its list position as index; paths and text are wrapped in
                // ActionPath and TextBox objects sharing one fresh GrConfig, and lasso selection
                // is cleared so nothing is drawn as selected.
                for (int index = 0; index < pageData.size(); index++) {
                    Object data = pageData.get(index);
                    if (data instanceof PathData) {
                        ((PathData) data).setIndex(index);
                        ActionPath actionPath = new ActionPath((PathData) data);
                        actionPath.setLasso(false);
                        actionPath.setGrConfig(grConfig);
                        list.add(actionPath);
                    } else if (data instanceof PhotoBeen) {
                        ((PhotoBeen) data).setIndex(index);
                        ((PhotoBeen) data).setLasso(false);
                        list.add(data);
                    } else if (data instanceof TextBeen) {
                        ((TextBeen) data).setIndex(index);
                        TextBox textBox = new TextBox((TextBeen) data);
                        textBox.setGrConfig(grConfig);
                        list.add(textBox);
                    }
                }
                PathUtil.drawByPath(list, page.getCanvas(), 0, grConfig);
                document.finishPage(page);
                list.clear();
                pageData.clear();
            }

            file = new File(filepath);
            // The document is closed whether or not writing succeeds; a write error returns null.
            try {
                document.writeTo(new FileOutputStream(file));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                document.close();
            }
            return filepath;
        } catch (Exception e) {
            // Any other failure while building the pages also returns null.
            return null;
        }
    }

}
