/*
 * Routes text-change callbacks from many screens through one TextWatcher: the class id picks a
 * screen, and target is cast to that screen's type before its fields are read. Most branches run
 * in afterTextChanged, where they toggle clear buttons, keep length counters, cap input length,
 * start searches or apply a typed hex color. Only id 9 acts in onTextChanged, deleting newly typed
 * characters that match a symbol pattern, and beforeTextChanged does nothing.
 */
package app.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.ColorBeen;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class TagTextWatcher implements TextWatcher{
    /**
     * The screen or dialog this watcher updates; its runtime type must match the one its class id
     * casts to, or the cast throws ClassCastException.
     */
    public final Object target;
    // Selects which screen this watcher serves and how it reacts to edits.
    public final int classId;

    /**
     * Pairs a target with the id that decides how it is cast and handled; both stay fixed for the
     * watcher's life.
     */
    public TagTextWatcher(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    private final void onTextUpdated(Editable s) {
    }

    private final void onTextEdited(int start, int before, int count, CharSequence s) {
    }

    private final void onTextReplaced(int start, int before, int count, CharSequence s) {
    }

    private final void onTextInserted(int start, int before, int count, CharSequence s) {
    }

    private final void onTextDeleted(int start, int before, int count, CharSequence s) {
    }

    private final void onTextCommitted(int start, int before, int count, CharSequence s) {
    }

    private final void onTextComposed(int start, int before, int count, CharSequence s) {
    }

    private final void onTextCleared(int start, int before, int count, CharSequence s) {
    }

    private final void onTextTrimmed(int start, int before, int count, CharSequence s) {
    }

    private final void onTextPasted(int start, int before, int count, CharSequence s) {
    }

    private final void onTextFormatted(int start, int before, int count, CharSequence s) {
    }

    private final void onTextSelected(int start, int before, int count, CharSequence s) {
    }

    private final void onTextRestored(int start, int before, int count, CharSequence s) {
    }

    private final void onTextValidated(int start, int before, int count, CharSequence s) {
    }

    private final void onTextScrolled(int start, int before, int count, CharSequence s) {
    }

    private final void onTextMeasured(int start, int before, int count, CharSequence s) {
    }

    private final void onTextLaidOut(int start, int before, int count, CharSequence s) {
    }

    private final void onTextDrawn(int start, int before, int count, CharSequence s) {
    }

    private final void onTextPrepared(int start, int before, int count, CharSequence s) {
    }

    private final void onTextSaved(int start, int before, int count, CharSequence s) {
    }

    private final void onTextLoaded(int start, int before, int count, CharSequence s) {
    }

    private final void onTextFiltered(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.classId) {
            case 0:
                // Id 0: the phone clear button is visible exactly while the field holds text.
                ChangeBondPhoneActivity baseActivity2 = (ChangeBondPhoneActivity) this.target;
                if (editable.length() > 0) {
                    baseActivity2.mClearPhoneBtn.setVisibility(View.VISIBLE);
                    return;
                } else {
                    baseActivity2.mClearPhoneBtn.setVisibility(View.GONE);
                    return;
                }
            case 1:
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                // Id 1 caps feedback at 500 characters. Within the limit the counter shows
                // length/500; a 503-character edit is cut to its first 500, the cursor moves to
                // the end, the counter reads 500/500 and a toast reports the invalid input.
                if (editable.length() <= 500) {
                    feedbackActivity.mContentCountText.setText(editable.length() + "/500");
                    return;
                }
                try {
                    String substring = editable.toString().substring(0, 500);
                    feedbackActivity.mContentEd.setText(substring);
                    feedbackActivity.mContentEd.setSelection(substring.length());
                    feedbackActivity.mContentCountText.setText("500/500");
                    feedbackActivity.showToast(feedbackActivity.getResources().getString(R.string.feedback_input_invalid));
                    return;
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    feedbackActivity.showToast(feedbackActivity.getResources().getString(R.string.feedback_input_invalid));
                    return;
                }
            case 2:
                ForgetPwdActivity presetsDialog = (ForgetPwdActivity) this.target;
                if (editable.length() > 0) {
                    // Id 2 sets visibility only when it would change, so repeated edits leave an
                    // already correct button alone.
                    if (presetsDialog.mClearBtn.getVisibility() == View.GONE) {
                        presetsDialog.mClearBtn.setVisibility(View.VISIBLE);
                    }
                } else if (presetsDialog.mClearBtn.getVisibility() == View.VISIBLE) {
                    presetsDialog.mClearBtn.setVisibility(View.GONE);
                }
                return;
            case 3:
                // Id 3 mirrors id 0 for the registration screen's phone field.
                PhoneRegisterActivity phoneRegisterActivity = (PhoneRegisterActivity) this.target;
                if (editable.length() > 0) {
                    phoneRegisterActivity.mClearPhoneBtn.setVisibility(View.VISIBLE);
                    return;
                } else {
                    phoneRegisterActivity.mClearPhoneBtn.setVisibility(View.GONE);
                    return;
                }
            case 4:
                // Id 4 resizes the current-page field after each edit.
                NoteEditActivity2 noteEditActivity = (NoteEditActivity2) this.target;
                // An empty page field keeps a fixed 10 dp width. Otherwise WRAP_CONTENT sizes
                // the field to its digits.
                if (editable.toString().equals("")) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noteEditActivity.mCurrentPageEd.getLayoutParams();
                    layoutParams.width = DensityUtil.dpToPx(10);
                    noteEditActivity.mCurrentPageEd.setLayoutParams(layoutParams);
                    return;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noteEditActivity.mCurrentPageEd.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                noteEditActivity.mCurrentPageEd.setLayoutParams(layoutParams);
                return;
            case 5:
                // Id 5: every edit greys the OK text and shows the search layout in place of the
                // list.
                NoteSelectActivity noteSelectActivity = (NoteSelectActivity) this.target;
                noteSelectActivity.mOkText.setTextColor(Color.parseColor("#CBCBCB"));
                if (noteSelectActivity.mReplaceSearchLayout.getVisibility() == View.GONE) {
                    noteSelectActivity.mReplaceSearchLayout.setVisibility(View.VISIBLE);
                    noteSelectActivity.mReplaceListLayout.setVisibility(View.GONE);
                }
                // An empty query restores the list and, when a helper exists and its current
                // directory id is not 0, navigates to directory 0; a non-empty one searches the
                // text read from mSearchEd.
                if (editable.toString().equals("")) {
                    noteSelectActivity.mReplaceSearchLayout.setVisibility(View.GONE);
                    noteSelectActivity.mReplaceListLayout.setVisibility(View.VISIBLE);
                    NoteListFragment2 noteListFragment2 = noteSelectActivity.mNoteSearchFragment;
                    NoteListFragment noteListPresenter = noteListFragment2.dragHelper;
                    if (noteListPresenter == null || noteListPresenter.currentDir.getId() == 0) {
                        return;
                    }
                    noteListFragment2.dragHelper.navigateTo(new DirInfo(0));
                    return;
                }
                noteSelectActivity.mNoteSearchFragment.search(noteSelectActivity.mSearchEd.getText().toString());
                return;
            case 6:
                SearchActivity searchActivity = (SearchActivity) this.target;
                // Id 6: clearing the query gives the adapter, when one exists, an empty list; any
                // other text runs a search with mSearchEd's contents.
                if (editable.toString().equals("")) {
                    NoteListFragment2 searchFragment = searchActivity.mNoteSearchFragment;
                    ArrayList arrayList = new ArrayList();
                    if (searchFragment.listAdapter != null) {
                        if (searchFragment.sortMode != -1) {
                            Iterator it = arrayList.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                NDInfo info = (NDInfo) it.next();
                                if ((info instanceof NoteInfo) && ((NoteInfo) info).getId() == searchFragment.sortMode) {
                                    arrayList.remove(info);
                                    break;
                                }
                            }
                        }
                        NoteListAdapter noteListAdapter = searchFragment.listAdapter;
                        // The adapter's items reference is swapped, then notifyDataSetChanged
                        // redraws every row.
                        noteListAdapter.items = arrayList;
                        noteListAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                searchActivity.mNoteSearchFragment.search(searchActivity.mSearchEd.getText().toString());
                return;
            case 7:
                NicknameEditor nicknameEditor = (NicknameEditor) this.target;
                // Id 7 caps the nickname at 15 characters and shows how many remain: a
                // 17-character edit is cut to 15, the cursor goes to the end and the counter reads
                // 0, while 9 characters give 6.
                if (editable.toString().length() > 15) {
                    nicknameEditor.mNickNameEd.setText(editable.toString().substring(0, 15));
                    EditText editText = nicknameEditor.mNickNameEd;
                    // The selection is moved to the end of the shortened text so typing continues
                    // after it.
                    editText.setSelection(editText.getText().toString().length());
                    nicknameEditor.mCountText.setText("" + (15 - nicknameEditor.mNickNameEd.getText().toString().length()));
                } else {
                    nicknameEditor.mCountText.setText("" + (15 - nicknameEditor.mNickNameEd.getText().toString().length()));
                }
                // The clear button follows the edited text's length and is hidden only when it is
                // empty.
                if (editable.length() == 0) {
                    nicknameEditor.mClearBtn.setVisibility(View.GONE);
                    return;
                } else {
                    nicknameEditor.mClearBtn.setVisibility(View.VISIBLE);
                    return;
                }
            case 8:
                ColorPickerPanel popupDialogHolder = (ColorPickerPanel) this.target;
                ColorAdapter colorAdapter = popupDialogHolder.adapter;
                // Id 8: a set textChanged flag swallows exactly one callback and is then cleared,
                // so one edit is ignored each time the flag is set.
                if (popupDialogHolder.textChanged) {
                    popupDialogHolder.textChanged = false;
                    return;
                } else if (popupDialogHolder.hexInput.hasFocus() && editable.toString().length() == 6 && popupDialogHolder.hexInput.hasFocus()) {
                    try {
                        LogUtil.d("afterTextChanged", editable.toString());
                        int parseColor = Color.parseColor("#" + editable.toString());
                        // The cursor is kept after the sixth character once the text parses.
                        popupDialogHolder.hexInput.setSelection(editable.toString().length());
                        // applyColor runs only when the value differs, which avoids redundant
                        // updates for the same color.
                        if (parseColor != popupDialogHolder.defaultColor) {
                            popupDialogHolder.applyColor(parseColor);
                        }
                        // With a selected swatch, its color is replaced, the adapter redraws and
                        // the callbacks, if set, receive onColorChange with the parsed value.
                        ColorBeen selectedColor = colorAdapter.getSelectedColor();
                        if (selectedColor != null) {
                            selectedColor.setColor(parseColor);
                            colorAdapter.notifyDataSetChanged();
                            NoteEditCallbacks noteEditCallbacks = popupDialogHolder.callbacks;
                            if (noteEditCallbacks != null) {
                                noteEditCallbacks.onColorChange(parseColor);
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 9:
                // Id 9 has no after-change work; its filtering runs in onTextChanged.
                return;
            default:
                // Any other id, including negatives and ids above 9, is handled as the search
                // dialog: text over 100 characters is cut to 100 with the cursor at the end, the
                // tip shows length/100, and the cancel view shows only for non-empty text.
                SearchDialog searchDialog = (SearchDialog) this.target;
                if (editable.toString().length() > 100) {
                    searchDialog.editText.setText(editable.toString().substring(0, 100));
                    EditText inputField = searchDialog.editText;
                    inputField.setSelection(inputField.getText().toString().length());
                    searchDialog.tipsView.setText(searchDialog.editText.getText().toString().length() + "/100");
                } else {
                    searchDialog.tipsView.setText(searchDialog.editText.getText().toString().length() + "/100");
                }
                if (editable.length() == 0) {
                    searchDialog.cancelView.setVisibility(View.GONE);
                    return;
                } else {
                    searchDialog.cancelView.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Reads the id and does nothing else; every id ignores this callback.
        int i = classId;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ids 0 to 8 and any unlisted id return at once; only 9 inspects the change.
        switch (classId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return;
            case 9:
                // Only edits that grow the text are checked. The new run is start+before to
                // start+count: typing 2 characters at 3 over nothing checks 3..5, and replacing 1
                // character at 3 with 3 checks 4..6.
                if (count - before >= 1) {
                    int from = start + before;
                    int to = start + count;
                    CharSequence subSequence = s.subSequence(from, to);
                    CreateDirDialog createDirDialog = (CreateDirDialog) this.target;
                    // find() matches anywhere, so one matching character deletes the whole checked
                    // run; s must be a SpannableStringBuilder or the cast throws
                    // ClassCastException.
                    String charSequence = subSequence.toString();
                    int maxLength = CreateDirDialog.maxLength;
                    // Drop newly typed emoji and symbol characters.
                    if (Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u2bff]|[\u3030\u303d\u3297\u3299]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]").matcher(charSequence).find()) {
                        ((SpannableStringBuilder) s).delete(from, to);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
