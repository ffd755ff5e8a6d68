/*
 * Dismiss listener that runs one cleanup action chosen by actionType, casting target to the dialog
 * or activity that type expects. If the pairing of actionType and target does not match, the cast
 * throws ClassCastException at dismiss time. Any value other than 0–2 and 4–7 falls to the default
 * branch, which treats target as a LoadingDialog4 and cancels its animation.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lordalix.hinotes.service.BluetoothBinder;

public final class DismissAction implements DialogInterface.OnDismissListener {
    public final int actionType;
    public final View.OnCreateContextMenuListener target;

    public DismissAction(View.OnCreateContextMenuListener target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (actionType) {
            case 0:
                BannerDialog dialog2 = (BannerDialog) target;
                // The banner is stopped only if one was created.
                if (dialog2.banner != null) {
                    dialog2.banner.stop();
                }
                break;
            case 1:
                CreateDirDialog dialog3 = (CreateDirDialog) target;
                // The keyboard is hidden only while the text field still has focus, and focus is
                // then cleared.
                if (dialog3.editText.hasFocus()) {
                    KeyboardUtil.setKeyboardVisible(dialog3.activity, false, dialog3.editText);
                    dialog3.editText.clearFocus();
                }
                break;
            case 2:
                BluetoothBinder bluetoothBinder = ((DeviceListAdapterHolder) target).bluetoothBinder;
                // Both the binder and its scanner are checked for null before scanning is stopped.
                if (bluetoothBinder != null && bluetoothBinder.getBluetoothScanner() != null) {
                    bluetoothBinder.getBluetoothScanner().stopScan();
                }
                break;
            case 4:
                ((FeedbackActivity) target).finish();
                break;
            case 5:
                ((PageManageDialog2) target).notePageLayout.getNotePageLayout().getGraffitiView().dismissPageZoomPopup();
                break;
            case 6:
                SearchDialog dialog4 = (SearchDialog) target;
                BaseActivity baseActivity = dialog4.activity;
                if (baseActivity instanceof KeyboardAwareView) {
                    // A positive keyboard height is taken to mean the keyboard is showing, and
                    // only then is it hidden.
                    if (((KeyboardAwareView) baseActivity).getKeyHeight() > 0) {
                        KeyboardUtil.setKeyboardVisible(dialog4.activity, false, dialog4.editText);
                        dialog4.editText.clearFocus();
                    }
                }
                break;
            case 7:
                PageManageDialog dialog5 = (PageManageDialog) target;
                PageManageModel pageManageAdapter = dialog5.adapter;
                BaseActivity baseActivity2 = dialog5.activity;
                // Work happens only while animating is set, and it is cleared first, so a second
                // dismiss does nothing here. indexOf gives -1 for a page no longer in the list, so
                // the pager is moved only when 0 ≤ index < page count. The note is posted to the
                // presenter in either case.
                if (dialog5.animating) {
                    dialog5.animating = false;
                    ((NoteEditActivity2) baseActivity2).notifyPageChange();
                    int indexOf = pageManageAdapter.noteInfo.getNoteData().getPageInfos().indexOf(pageManageAdapter.currentPage);
                    if (indexOf < ((NoteEditActivity2) baseActivity2).getPageAdapter().getCount()) {
                        if (indexOf >= 0) {
                            ((NoteEditActivity2) baseActivity2).getViewPager().setCurrentItem(indexOf);
                        }
                    }
                    ((NoteEditActivity2) baseActivity2).getPresenter().postNoteTask(pageManageAdapter.noteInfo, false);
                }
                break;
            default:
                ((LoadingDialog4) target).animationView.cancelAnimation();
                break;
        }
    }
}
