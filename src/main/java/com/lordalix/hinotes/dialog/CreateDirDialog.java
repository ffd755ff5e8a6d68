/*
 * Dialog for entering a new folder name or renaming an existing note or folder; callers wire the
 * confirm action through getOkBtn() and getNameEd(). show() fills the form from the current
 * NDInfo. A null item clears the name, a NoteInfo shows its cover and first-page preview, and a
 * DirInfo shows a folder icon. A text watcher removes inserted text that matches the emoji
 * pattern, and each close path hides the keyboard if the name field has focus. setNdInfo lets one
 * instance be reused for different items before each show().
 */
package com.lordalix.hinotes.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MoveNDActivity;
import com.lordalix.hinotes.activity.NoteSelectActivity;
import com.lordalix.hinotes.activity.RcyActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

import java.util.regex.Pattern;

public class CreateDirDialog extends BaseDialog {

    EditText mNameEd;
    TextView mTitleText, mOkBtn;
    NDInfo mNdInfo;
    ImageView mTypeImg, mPageImg;
    CardView mBgCard;
    SlideTopLayout mSlideTopLayout;
    View fl;

    public CreateDirDialog(BaseActivity activity, NDInfo ndInfo) {
        super(activity);
        this.mNdInfo = ndInfo;
        setContentView(R.layout.dialog_create_dir);
        // In these three host activities, back press and outside taps cannot close the dialog,
        // leaving only its buttons and the swipe.
        if (this.activity instanceof NoteSelectActivity || this.activity instanceof MoveNDActivity || this.activity instanceof RcyActivity) {
            setCancelable(false);
        }
        // Tablets use a fixed mm-based size with a rounded gray background, while phones use full
        // width, a 330 dp height and the bottom slide-out style.
        if (MyApplication.isPad()) {
            setScreenBaseOnMM(523, 330);
            getContentView().setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setScreen(WindowManager.LayoutParams.MATCH_PARENT, DimeUtil.getDpSize(330));
            setBottomOutStyle();
        }
        initView();
    }

    private void initView() {
        fl = findViewById(R.id.fl);
        mOkBtn = findViewById(R.id.ok_btn);
        mTitleText = findViewById(R.id.title_text);
        mTypeImg = findViewById(R.id.type_img);
        mPageImg = findViewById(R.id.page_img);
        mBgCard = findViewById(R.id.bg_card);
        mSlideTopLayout = findViewById(R.id.slide_layout);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and focus cleared before dismissing, so soft input does
                // not stay over the host activity.
                if (mNameEd.hasFocus()) {
                    InputUtil.showInputEnable(activity, false, mNameEd);
                    mNameEd.clearFocus();
                }
                dismiss();
            }
        });
        mNameEd = findViewById(R.id.name_ed);
        mNameEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A positive count − before means text was added. For example, typing one
                // character at index 5 gives start 5, before 0 and count 1, so subSequence(5, 6)
                // is checked.
                if (count - before >= 1) {
                    CharSequence emoji = s.subSequence(start + before, start + count);
                    if (isEmoji(emoji.toString())) {
                        // The cast relies on the field's text being a SpannableStringBuilder. The
                        // delete fires this watcher again with count 0, so count − before is
                        // negative and the nested call does nothing.
                        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) s;
                        spannableStringBuilder.delete(start + before, start + count);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mNameEd.hasFocus()) {
                    InputUtil.showInputEnable(activity, false, mNameEd);
                    mNameEd.clearFocus();
                }
                dismiss();
            }
        });

        // Covers dismissals that skip the two handlers above, such as a back press when the dialog
        // is cancelable.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mNameEd.hasFocus()) {
                    InputUtil.showInputEnable(activity, false, mNameEd);
                    mNameEd.clearFocus();
                }
            }
        });
    }

    public View getOkBtn() {
        return mOkBtn;
    }

    public EditText getNameEd() {
        return mNameEd;
    }

    @Override
    public void show() {
        // A null item means a new entry, so any text left from an earlier use is cleared. The
        // title and button keep their layout defaults.
        if (mNdInfo == null)
            mNameEd.setText("");

        if (mNdInfo != null) {
            mTitleText.setText(activity.getString(R.string.Rename));
            mOkBtn.setText(activity.getString(R.string.yes));
            if (mNdInfo instanceof NoteInfo) {
                NoteInfo noteInfo = (NoteInfo) mNdInfo;
                mBgCard.setVisibility(View.VISIBLE);
                // Without a cover, the first page, if there is one, becomes the preview. With a
                // cover, the page preview is cleared to transparent.
                if (noteInfo.getCoverPath() == null || noteInfo.getCoverPath().isEmpty()) {
                    if (!noteInfo.getNoteData().getPageInfos().isEmpty()) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl.getLayoutParams();
                        // A negative page number selects the shorter 85.92477 dp frame height; any
                        // other value gets 144 dp.
                        if (noteInfo.getNoteData().getPageInfos().get(0).getPage() < 0) {
                            layoutParams.height = DimeUtil.dip2px(getContext(), 85.92477f);
                        } else {
                            layoutParams.height = DimeUtil.dip2px(getContext(), 144);
                        }
                        Glide.with(activity).load(noteInfo.getNoteData().getPageInfos().get(0).takePageSmallResources()).into(mPageImg);
                        mPageImg.setBackgroundColor(noteInfo.getNoteData().getPageInfos().get(0).getPageBgColor());
                    }
                } else {
                    mPageImg.setImageResource(R.drawable.trans);
                    mPageImg.setBackgroundColor(Color.TRANSPARENT);
                }
                // The cover loads from its absolute path and falls back to the transparent image
                // on a load error or when there is no path.
                if (noteInfo.takeAbsoluteCoverPath() == null) {
                    mTypeImg.setImageResource(R.drawable.trans);
                } else {
                    String cover = noteInfo.takeAbsoluteCoverPath();
                    Glide.with(activity).load(cover).error(R.drawable.trans).into(mTypeImg);
                }
                mNameEd.setText(noteInfo.getDesc());
                mNameEd.setHint(activity.getString(R.string.enter_the_name));
            } else if (mNdInfo instanceof DirInfo) {
                mBgCard.setVisibility(View.GONE);
                mPageImg.setImageResource(R.drawable.trans);
                mPageImg.setBackgroundColor(Color.TRANSPARENT);
                Glide.with(activity).load(R.drawable.icon_big_dir).into(mTypeImg);
                mNameEd.setText(((DirInfo) mNdInfo).getName());
                mNameEd.setHint(activity.getString(R.string.enter_folder_name));
            }
        }
        super.show();
    }

    public void setNdInfo(NDInfo ndInfo) {
        mNdInfo = ndInfo;
    }

    private boolean isEmoji(String str) {
        // The pattern is compiled on each call, and find() matches anywhere in the string. A
        // single matching character therefore makes the whole inserted segment be removed.
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u2bff]|[\u3030\u303d\u3297\u3299]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]");
        return pattern.matcher(str).find();
    }
}
