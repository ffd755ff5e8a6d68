/*
 * Inflates the split-preview layout at 423 by 378 dp and sizes the two page panels once, from the
 * page's type. It fills the images each time show() runs. The cancel text's click goes through
 * ClickActionListener with code 18, while the caller wires the confirm text itself.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalix.hinotes.been.PageInfo;

/**
 * Preview of a page split: the two new pages side by side, each a page background under its
 * content bitmap. The cancel text closes the dialog; the caller sets the click of pageNumberText
 * (the confirm text).
 */
public class PagePreviewDialog extends ProgressDialog {
    public final PageInfo pageInfo;
    public final TextView cancelText;
    public final TextView pageNumberText;
    public final ImageView leftPage;
    public final ImageView leftContent;
    public final ImageView rightPage;
    public final ImageView rightContent;
    /** Content of the two panels; set before show(), which reads them. */
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;

    public PagePreviewDialog(BaseActivity activity, PageInfo pageInfo) {
        super(activity);
        setContentView(R.layout.dialog_split_pre);
        setSizeDp(423.0f, 378.0f);
        this.pageInfo = pageInfo;
        this.cancelText = findViewById(R.id.left_text);
        this.pageNumberText = findViewById(R.id.right_text);
        this.leftPage = findViewById(R.id.page_1);
        this.leftContent = findViewById(R.id.content_1);
        this.rightPage = findViewById(R.id.page_2);
        this.rightContent = findViewById(R.id.content_2);
        this.cancelText.setOnClickListener(new ClickActionListener(this, 18));
        // Sizing comes after the views are found because it edits the layout params the inflated
        // layout gave each panel.
        sizePanel(findViewById(R.id.fl_left));
        sizePanel(findViewById(R.id.fl_right));
    }

    /**
     * Both panels are 141 dp wide. A landscape page (negative code) gets a fixed-ratio height,
     * a portrait page fills the dialog's height.
     */
    private void sizePanel(View panel) {
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        // A panel without layout params keeps whatever size the layout gives it.
        if (params == null) {
            return;
        }
        params.width = DensityUtil.dpToPx(141);
        if (this.pageInfo.getPage() < 0) {
            // Example: if 141 dp is 423 px, a landscape panel is 318 px high (423 × 0.75372607 =
            // 318.8, cut to 318).
            params.height = (int) (params.width * 0.75372607f);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        panel.setLayoutParams(params);
    }

    /**
     * A null bitmap leaves that panel's content as it was; both page layers use the page's
     * background resource and colour.
     */
    @Override
    public void show() {
        // The images are set after the dialog is shown; bitmaps assigned after this call appear
        // only on the next show().
        super.show();
        if (this.leftBitmap != null) {
            this.leftContent.setImageBitmap(this.leftBitmap);
        }
        if (this.rightBitmap != null) {
            this.rightContent.setImageBitmap(this.rightBitmap);
        }
        // Both panels show the small template and background colour of the one page passed in, so
        // the two halves look alike under their content.
        this.leftPage.setImageResource(this.pageInfo.takePageSmallResources());
        this.leftPage.setBackgroundColor(this.pageInfo.getPageBgColor());
        this.rightPage.setImageResource(this.pageInfo.takePageSmallResources());
        this.rightPage.setBackgroundColor(this.pageInfo.getPageBgColor());
    }
}
