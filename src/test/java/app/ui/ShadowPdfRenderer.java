/*
 * Replaces PdfRenderer's native parts with PDFBox for host tests. The constructor loads the whole
 * document into memory, and openPage builds a Page whose shadow takes this renderer's shadow to
 * reach the document. Each page reads its size from that document and draws with it. close
 * releases the document, so pages work only before it.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * The PDF reader's native part, which the host lacks: PDFBox opens the document, and each page is
 * drawn over the given bitmap's pixels, scaled to fill it (no clip and no transform, as the app
 * calls it).
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    PdfRenderer realRenderer;
    PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The auto-close stream closes the descriptor when reading ends, and all bytes are read at
        // once, so the file is not needed afterwards.
        try (ParcelFileDescriptor.AutoCloseInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(input)) {
            document = Loader.loadPDF(in.readAllBytes());
        }
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The Page constructor is called by reflection with the real renderer, which runs
        // ShadowPage's constructor below.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        ShadowPdfRenderer renderer;
        int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.renderer = Shadow.extract(renderer);
            this.index = index;
        }

        /** The page's size in points, as Android gives it. */
        PDRectangle box() {
            // The index is zero-based, as in PdfRenderer, and the crop box is the visible page
            // area.
            return renderer.document.getPage(index).getCropBox();
        }

        @Implementation
        protected int getWidth() {
            // The float size is truncated, so a 595.3-point width reports 595.
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            int w = destination.getWidth();
            int h = destination.getHeight();
            int[] pixels = new int[w * h];
            // The bitmap's current pixels are read first, so the page can be laid over them at the
            // end.
            destination.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = page.createGraphics();
            // PDFBox clears the page to the background first: a clear one, so the page draws over the pixels
            graphics.setBackground(new Color(0, true));
            try {
                // The scales map points to pixels on each axis. A 500-point-wide page in a
                // 1000-pixel bitmap is drawn at 2.0.
                new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics,
                        w / box().getWidth(), h / box().getHeight());
            } catch (IOException e) {
                // render declares no checked exceptions, so a PDFBox failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            } finally {
                graphics.dispose();
            }
            // The old pixels go into a second image, and the page is drawn over them with the
            // default source-over blend. Where the page is clear, the app's own background stays.
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            graphics = image.createGraphics();
            graphics.drawImage(page, 0, 0, null);
            graphics.dispose();
            // Android's and this image's int pixels are both ARGB, so they are copied back without
            // conversion.
            image.getRGB(0, 0, w, h, pixels, 0, w);
            destination.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        @Implementation
        protected void close() {
        }
    }
}
