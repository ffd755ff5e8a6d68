/*
 * Replaces PdfDocument's drawing and writing for host tests. startPage gives the app a canvas over
 * a new bitmap of the page's size, finishPage records the page info, and writeTo turns the bitmaps
 * into a PDF with one full-page RGB image per page. The i-th finished page is written from the
 * i-th started bitmap, so pages must be finished in the order they were started. The file is built
 * in memory because the cross-reference table needs each object's byte offset.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The PDF writer's native part, which the host lacks: each page is drawn on a bitmap of the page's
 * size, and the document is written as a PDF with one image a page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    final List<Bitmap> bitmaps = new ArrayList<>();
    final List<PdfDocument.PageInfo> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        bitmaps.add(bitmap);
        // The Page is built by reflection around the bitmap's canvas, so whatever the app draws on
        // the page lands in the bitmap.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(page.getInfo());
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return pages;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        StringBuilder kids = new StringBuilder();
        // Object numbers follow the write order. 1 is the catalog, 2 is the page tree, then there
        // are three per page, so page i is object 3 + 3i. With two pages the kids are "3 0 R 6 0
        // R".
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        for (int i = 0; i < pages.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int first = 3 + 3 * i;
            // The page's content and image are the next two objects, first + 1 and first + 2. Its
            // box is the bitmap's size in points.
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (first + 2) + " 0 R >> >> /Contents " + (first + 1) + " 0 R >>", null);
            // The content scales the unit image square to w by h and draws it, so the image fills
            // the page.
            object(pdf, offsets, "<<", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(rgb)) {
                int[] row = new int[w];
                byte[] bytes = new byte[3 * w];
                // Rows go top to bottom, as a PDF image's first row is its top. Each pixel becomes
                // three bytes of red, green and blue, and alpha is dropped, so a 100-pixel row is
                // 300 bytes before deflating.
                for (int y = 0; y < h; y++) {
                    bitmap.getPixels(row, 0, w, 0, y, w, 1);
                    for (int x = 0; x < w; x++) {
                        bytes[3 * x] = (byte) Color.red(row[x]);
                        bytes[3 * x + 1] = (byte) Color.green(row[x]);
                        bytes[3 * x + 2] = (byte) Color.blue(row[x]);
                    }
                    deflater.write(bytes);
                }
            }
            // The try block closed the deflater before this line, so the stream is complete and
            // /Length is right.
            object(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray());
        }
        int xref = pdf.size();
        // Entry 0 is the free head of the list, so the table has one more entry than there are
        // objects. Each line is exactly 20 bytes, counting its space and newline.
        StringBuilder tail = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        pdf.write(tail.toString().getBytes(StandardCharsets.US_ASCII));
        pdf.writeTo(out);
    }

    /** Writes the next object: a dictionary, or a dictionary opened by head followed by a stream. */
    static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String head, byte[] stream) throws IOException {
        // The offset is taken before the write. The object's number is the count of offsets after
        // adding, so numbers start at 1 and match the order of calls.
        offsets.add(pdf.size());
        // For a stream, the head stays open and is closed after /Length, which counts the stream
        // bytes; this is why the content call passes "<<" alone.
        String text = (offsets.size()) + " 0 obj\n" + head + (stream == null ? "\nendobj\n" : " /Length " + stream.length + " >>\nstream\n");
        pdf.write(text.getBytes(StandardCharsets.US_ASCII));
        if (stream != null) {
            pdf.write(stream);
            pdf.write("\nendstream\nendobj\n".getBytes(StandardCharsets.US_ASCII));
        }
    }
}
