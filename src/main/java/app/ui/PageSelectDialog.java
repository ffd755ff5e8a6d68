/*
 * The constructor builds the page-picker sheet: it sizes itself for tablet or phone, fills a grid
 * with a PageSelectAdapter for the given note and sends both button clicks to onClick. The
 * selection lives in the adapter, and onClick only reads getSelectPosition and passes it on. The
 * owner sets actionCallback after construction; while it is null, confirm does nothing.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.adapter.PageSelectAdapter;
import com.lordalix.hinotes.been.NoteInfo;

/**
 * Lets the user pick one page of a note (the last page starts selected). The confirm button
 * reports the chosen index to actionCallback.onItemClick; back closes the dialog.
 */
public class PageSelectDialog extends ProgressDialog implements View.OnClickListener {
    public final RecyclerView pageList;
    public final PageSelectAdapter adapter;
    public ActionCallback actionCallback;

    public PageSelectDialog(BaseActivity activity, NoteInfo noteInfo) {
        super(activity);
        setContentView(R.layout.dialog_page_select);
        if (BaseActivity.isPad()) {
            View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            root.setBackgroundResource(R.drawable.bg_gray_radius_i);
            // Tablets get a fixed 523 by 701 dp window, with the rounded grey background set on
            // the content root.
            setSizeDp(523.0f, 701.0f);
        } else {
            // On phones the sheet is full width and 80 dp shorter than the screen.
            setSizePx((int) Checks.screenWidth, (int) (Checks.screenHeight - DensityUtil.dpToPx(80)));
            applyBottomStyle();
        }
        this.pageList = findViewById(R.id.page_rcy);
        this.adapter = new PageSelectAdapter(activity, noteInfo);
        // Four columns on tablets, three on phones.
        this.pageList.setLayoutManager(new GridLayoutManager(getContext(), BaseActivity.isPad() ? 4 : 3));
        this.pageList.setAdapter(this.adapter);
        findViewById(R.id.imp_pdf_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            dismiss();
        } else if (id == R.id.imp_pdf_btn) {
            // -1 means no page is chosen, and then nothing happens. The dialog stays open until
            // the chosen page has been handled.
            int position = this.adapter.getSelectPosition();
            if (position != -1 && this.actionCallback != null) {
                // Only the index is passed; the item and extra arguments are always null here.
                this.actionCallback.onItemClick(position, null, null);
            }
        }
    }
}
