/*
 * Builds a dialog that holds a name field and preview images, as a bottom sheet on phones and
 * centred on pads. The constructor inflates the layout, sizes it for the device, keeps the views
 * in final fields, and wires the cancel, swipe, text-filter and dismiss handlers. show() then
 * fills the views from ndInfo before it calls the base show, so ndInfo must be set, or nulled,
 * before each show. Wiring the confirm button and reading the entered name are left to the caller.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;

/**
 * One dialog for creating a folder (ndInfo null) and for renaming a note or a folder (ndInfo
 * set). The caller wires actionButton; the name is read from editText.
 */
public class CreateDirDialog extends ProgressDialog {
    /**
     * Longest name the name field accepts; 0 means the field sets no limit.
     */
    public static int maxLength;

    /**
     * Mutable on purpose: show() reads it on every call, so assigning null or another item before
     * showing switches between create and rename of that item.
     */
    public NDInfo ndInfo;
    public final EditText editText;
    public final TextView actionButton;
    public final TextView titleText;
    public final ImageView typeImage;
    public final ImageView pageImage;
    public final CardView bgCard;
    public final View pageFrame;

    public CreateDirDialog(BaseActivity activity, NDInfo ndInfo) {
        super(activity);
        this.ndInfo = ndInfo;
        setContentView(R.layout.dialog_create_dir);
        // In these screens the dialog closes only through its buttons or the swipe.
        if (activity instanceof NoteSelectActivity || activity instanceof MoveNoteActivity || activity instanceof RecycleBinActivity) {
            setCancelable(false);
        }
        SwipeDismissLayout swipeLayout = findViewById(R.id.slide_layout);
        // Pads get a fixed 523 by 330 dp window with a rounded background; phones get a 330 dp
        // high sheet styled by applyBottomStyle.
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 330.0f);
            swipeLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setSizePx(-1, DensityUtil.dpToPx(330));
            applyBottomStyle();
        }
        // These lookups must follow setContentView, otherwise findViewById returns null and the
        // final fields stay null.
        pageFrame = findViewById(R.id.fl);
        actionButton = findViewById(R.id.ok_btn);
        titleText = findViewById(R.id.title_text);
        typeImage = findViewById(R.id.type_img);
        pageImage = findViewById(R.id.page_img);
        bgCard = findViewById(R.id.bg_card);
        editText = findViewById(R.id.name_ed);
        // Cancel hides the keyboard before closing; the swipe does the same.
        findViewById(R.id.cancel_btn).setOnClickListener(new ClickActionListener(this, 7));
        swipeLayout.setOnDismissListener(new ActionCallback(this, 26));
        // Emoji and symbol characters typed into the name are dropped again.
        editText.addTextChangedListener(new TagTextWatcher(this, 9));
        // Every dismissal releases the keyboard.
        setOnDismissListener(new DismissAction(this, 1));
    }

    /**
     * Create mode always starts with an empty name. Rename mode fills the field from the item on
     * every show, so earlier edits are dropped.
     */
    @Override
    public void show() {
        // In create mode only the name is cleared; title, button text and images are left as they
        // are.
        if (ndInfo == null) {
            editText.setText("");
        } else {
            titleText.setText(activity.getString(R.string.Rename));
            actionButton.setText(activity.getString(R.string.yes));
            if (ndInfo instanceof NoteInfo) {
                NoteInfo noteInfo = (NoteInfo) ndInfo;
                // The card is shown for notes and hidden again for folders, so one instance can
                // alternate between both.
                bgCard.setVisibility(View.VISIBLE);
                // Without a cover the first page's thumbnail and colour are shown; a landscape
                // page (negative value) gets the lower frame.
                if (noteInfo.getCoverPath() == null || noteInfo.getCoverPath().isEmpty()) {
                    // A note with no pages keeps whatever pageImage and frame height it already
                    // had.
                    if (!noteInfo.getNoteData().getPageInfos().isEmpty()) {
                        // The frame's existing params object is changed in place rather than
                        // replaced.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pageFrame.getLayoutParams();
                        if (noteInfo.getNoteData().getPageInfos().get(0).getPage() < 0) {
                            // Heights go through dpToPx with the dialog's context; at density 2.0,
                            // 85.92477 dp gives 171.85 + 0.5, cast to 172 px, and 144 dp gives 288
                            // px.
                            layoutParams.height = DensityUtil.dpToPx(getContext(), 85.92477f);
                        } else {
                            layoutParams.height = DensityUtil.dpToPx(getContext(), 144.0f);
                        }
                        Glide.with(activity).load(noteInfo.getNoteData().getPageInfos().get(0).takePageSmallResources()).into(pageImage);
                        pageImage.setBackgroundColor(noteInfo.getNoteData().getPageInfos().get(0).getPageBgColor());
                    }
                } else {
                    // With a cover set, the page preview is cleared to transparent so only the
                    // cover in typeImage shows.
                    pageImage.setImageResource(R.drawable.trans);
                    pageImage.setBackgroundColor(Color.TRANSPARENT);
                }
                // A null absolute path shows the transparent drawable; a path that fails to load
                // falls back to the same drawable through error().
                if (noteInfo.takeAbsoluteCoverPath() == null) {
                    typeImage.setImageResource(R.drawable.trans);
                } else {
                    Glide.with(activity).load(noteInfo.takeAbsoluteCoverPath()).error(R.drawable.trans).into(typeImage);
                }
                editText.setText(noteInfo.getDesc());
                editText.setHint(activity.getString(R.string.enter_the_name));
            } else if (ndInfo instanceof DirInfo) {
                bgCard.setVisibility(View.GONE);
                pageImage.setImageResource(R.drawable.trans);
                pageImage.setBackgroundColor(Color.TRANSPARENT);
                Glide.with(activity).load(R.drawable.icon_big_dir).into(typeImage);
                editText.setText(((DirInfo) ndInfo).getName());
                editText.setHint(activity.getString(R.string.enter_folder_name));
            }
        }
        // The base show runs last so the dialog first appears with the filled-in views.
        super.show();
    }
}
