/*
 * Packs files into zip archives, unpacks archives into a directory, and draws bitmaps into a PDF
 * file. The folder compressor walks the tree with getAllFile and names each entry with
 * getRelativePath, so the archive keeps the folder's layout. The list compressors store every file
 * flat under its own name. Both unzip methods check each entry with isInsideDir before writing and
 * build parent folders through createFile. Failures are printed rather than thrown, so callers get
 * either null or a path to a file that may not have been fully written.
 */
package com.lordalix.hinotes.util.cache;

import app.ui.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@SuppressWarnings("unused")
public class ZipUtil {

    /**
     * Chunk size in bytes for every copy loop here, so files are streamed 512 bytes at a time
     * instead of being read whole.
     */
    private static final int BUFFER = 512;
    /**
     * Default archive suffix for the list compressor and the one-argument folder compressor.
     */
    private static final String SUFFIX = ".ahn";

    /**
     * Zips the whole tree under sourcePath into outName plus the given suffix. The SUFFIX
     * parameter shadows the class constant, so the caller's suffix wins. Empty subfolders are
     * written as entries of their own.
     */
    public static String compress(String sourcePath, String outName, String SUFFIX) {
        String zipFileName = Utils.concat(outName, SUFFIX);
        // Holds only files and empty folders, because getAllFile recurses into non-empty folders
        // instead of listing them.
        List<File> fileList = getAllFile(new File(sourcePath));
        byte[] buffer = new byte[BUFFER];
        try {
            BufferedInputStream origin;
            CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFileName),
                    new CRC32());
            ZipOutputStream out = new ZipOutputStream(cos);
            for (File files : fileList) {
                if (files.isFile()) {
                    ZipEntry entry = new ZipEntry(getRelativePath(sourcePath, files));
                    // Records the uncompressed size and the file's modification time before any
                    // data is written.
                    entry.setSize(files.length());
                    entry.setTime(files.lastModified());
                    out.putNextEntry(entry);
                    origin = new BufferedInputStream(new FileInputStream(files));
                    int cache;
                    while ((cache = origin.read(buffer, 0, BUFFER)) != -1) {
                        out.write(buffer, 0, cache);
                    }
                    origin.close();
                } else {
                    out.putNextEntry(new ZipEntry(getRelativePath(sourcePath, files))); // zip
                    // empty
                    // folder
                }
            }
            // Closing the zip stream writes the archive's central directory and closes the wrapped
            // file stream, and it is reached only when nothing threw.
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The name is returned even when an exception was caught above.
        return zipFileName;
    }

    /**
     * 解压一个压缩文档 到指定位置
     *
     * @param zipFileString 压缩包的名字
     * @param outPathString 指定的路径
     */
    @SuppressWarnings("rawtypes")
    public static void decompress(String zipFileString, String outPathString) {
        // Try-with-resources closes the zip stream and the file stream beneath it on every exit
        // path.
        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry zipEntry;
            String szName;
            byte[] buffer = new byte[BUFFER];
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    //if it is folder
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPathString + "/" + szName);
                    // Entries whose canonical path falls outside outPathString, such as names
                    // containing "../", are skipped instead of extracted.
                    if (!isInsideDir(outPathString, folder)) {
                        continue;
                    }
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    if (!isInsideDir(outPathString, new File(outPathString, zipEntry.getName()))) {
                        continue;
                    }
                    // createFile makes any missing parent folders, so a file entry can be written
                    // even if no directory entry came before it.
                    File file = createFile(outPathString, zipEntry.getName());
                    OutputStream out = new FileOutputStream(file);
                    int len;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each loop copies exactly one entry.
                    while ((len = inZip.read(buffer, 0, BUFFER)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths are made canonical, so ".." segments are resolved before comparing. Appending a
     * separator to base stops a sibling such as /out2 from matching /out. Example: dir /out with
     * target /out/a/../../etc resolves to /etc, which is neither /out nor under /out/, so the
     * result is false.
     */
    private static boolean isInsideDir(String dir, File target) throws IOException {
        String base = new File(dir, ".").getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * 在date目录下创建文件名称。
     * date/xxxxxx : 直接创建在date目录下
     * date/xxx/xxxxx: 创建在date/xxx目录下
     */
    public static File createFile(String date, String name) {
        String[] names;
        File file;
        // Splits on "/" only. Example: "a/b/c.txt" under date builds the parent date/a/b, creates
        // it, and returns date/a/b/c.txt; the file itself is not created here.
        names = name.split("/");
        file = new File(date);
        if (names.length > 1) {
            for (int i = 0; i < names.length - 1; i++) {
                file = new File(file, names[i]);
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            return new File(file, names[names.length - 1]);
        } else {
            // A bare name still makes sure date exists, then returns date/name.
            if (!file.exists()) {
                file.mkdirs();
            }

            return new File(file, names[0]);
        }
    }

    /**
     * 返回sourcePath下得所有的文件路径
     */
    public static List<File> getAllFile(File sourcePath) {
        List<File> fileList = new ArrayList<>();
        // Example: a root holding a.txt, sub/b.txt and an empty folder e yields a.txt, b.txt and
        // e.
        File[] files = sourcePath.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                fileList.add(file);
            } else {
                if (file.listFiles().length != 0) {
                    fileList.addAll(getAllFile(file));
                } else {
                    fileList.add(file);
                }
            }
        }

        return fileList;
    }

    /**
     * Walks up from file, putting each parent's name in front, until it reaches a parent equal to
     * sourcePath by File.equals, which compares path strings. Example: source /s and file
     * /s/a/b.txt give "a/b.txt".
     */
    public static String getRelativePath(String sourcePath, File file) {
        File parentFile;
        File sourceFile;
        sourceFile = new File(sourcePath);
        parentFile = file;
        String name = file.getName();
        while (true) {
            parentFile = parentFile.getParentFile();
            if (parentFile == null || parentFile.equals(sourceFile)) {
                break;
            } else {
                name = parentFile.getName() + "/" + name;
            }
        }

        return name;
    }

    /**
     * The archive name is the last path segment appended to everything up to and including the
     * first "/". Example: "/data/notes" gives start 0, end 5, name "notes", path "/", zipName
     * "/notes", which is passed on with the .ahn suffix.
     */
    public static void compress(String folderString) {
        int start = folderString.indexOf("/");
        int end = folderString.lastIndexOf("/");
        String name = folderString.substring(end + 1);
        String path = folderString.substring(0, start + 1);
        String zipName = path + name;
        compress(folderString, zipName, SUFFIX);
    }

    /**
     * compress files
     *
     * @param fileList files that will be compressed
     * @param ppt_name the name of the archive, without suffix
     */
    public static File compress(List<File> fileList, String ppt_name) {
        String zipFileName = Utils.concat(ppt_name, SUFFIX);
        byte[] buffer = new byte[BUFFER];
        try {
            BufferedInputStream origin;
            CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFileName), new CRC32());
            ZipOutputStream out = new ZipOutputStream(cos);
            for (File files : fileList) {
                if (files.isFile()) {
                    ZipEntry entry = new ZipEntry(files.getName());
                    entry.setSize(files.length());
                    entry.setTime(files.lastModified());
                    out.putNextEntry(entry);
                    origin = new BufferedInputStream(new FileInputStream(files));
                    int cache;
                    while ((cache = origin.read(buffer, 0, BUFFER)) != -1) {
                        out.write(buffer, 0, cache);
                    }
                    origin.close();
                }
            }
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return new File(zipFileName);
    }

    /**
     * compress files
     *
     * @param fileList files that will be compressed
     * @param ppt_name the name of the archive, without suffix
     */
    public static File compressToGoogleDrive(List<File> fileList, String ppt_name) {
        String zipFileName = Utils.concat(ppt_name, ".notehot");
        byte[] buffer = new byte[BUFFER];
        try {
            BufferedInputStream origin;
            CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFileName), new CRC32());
            ZipOutputStream out = new ZipOutputStream(cos);
            for (File files : fileList) {
                if (files.isFile()) {
                    ZipEntry entry = new ZipEntry(files.getName());
                    entry.setSize(files.length());
                    entry.setTime(files.lastModified());
                    out.putNextEntry(entry);
                    origin = new BufferedInputStream(new FileInputStream(files));
                    int cache;
                    while ((cache = origin.read(buffer, 0, BUFFER)) != -1) {
                        out.write(buffer, 0, cache);
                    }
                    origin.close();
                }
            }
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return new File(zipFileName);
    }



    /**
     * 压缩文件解压到指定路径
     */
    public static void decompress(InputStream inputStream, String fileLocation) {
        try (ZipInputStream inZip = new ZipInputStream(inputStream)) {
            ZipEntry zipEntry;
            String szName;
            byte[] buffer = new byte[BUFFER];
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(fileLocation + "/" + szName);
                    if (!isInsideDir(fileLocation, folder)) {
                        continue;
                    }
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    if (!isInsideDir(fileLocation, new File(fileLocation, zipEntry.getName()))) {
                        continue;
                    }
                    File file = createFile(fileLocation, zipEntry.getName());
                    OutputStream out = new FileOutputStream(file);
                    int len;
                    while ((len = inZip.read(buffer, 0, BUFFER)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * save List<Bitmap> to pdf
     */
    public static File saveBitmapForPdf(List<Bitmap> bitmaps, String toDir, String toPdf){
        PdfDocument pdfDocument = new PdfDocument();
        // Converts the A4 width from thousandths of an inch to PDF points at 72 per inch.
        int width =  PrintAttributes.MediaSize.ISO_A4.getWidthMils()*72/1000;
        // Scale and page height come from the first bitmap only, so all pages share them and the
        // list must not be empty. Example: a 595-point page and a 1190×1684 bitmap give a scale of
        // 0.5 and a height of 842.
        float aFloat = (float) width / bitmaps.get(0).getWidth();
        int height = (int) (bitmaps.get(0).getHeight() * aFloat);


        Matrix matrix = new Matrix();
        matrix.postScale(aFloat, aFloat);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // draw page
        for (int i = 0;i<bitmaps.size();i++){

            // Page numbers start at 0, and each page must be finished before the next one is
            // started.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, i).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(bitmaps.get(i), matrix, paint);
            pdfDocument.finishPage(page);
        }

        File file = new File(toDir, toPdf);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(file);
            pdfDocument.writeTo(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Frees the document's resources whether or not the write worked; the file is returned
            // either way.
            pdfDocument.close();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

}
