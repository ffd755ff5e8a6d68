/*
 * Dispatches clicks from many unrelated views through one listener class. The constructor stores a
 * target object and an integer action code, and onClick switches on that code. Each branch casts
 * the target to the type that code expects and performs one UI effect, such as dismissing a
 * dialog, toggling a view, finishing an activity or pasting clipboard content. The code and the
 * target's runtime type must match, or the cast throws ClassCastException when the view is
 * clicked. Any code without its own case, including 4, falls to the default branch, which finishes
 * the target as a TutorActivity.
 */
package app.ui;

import com.lordalix.hinotes.activity.PrivacyPolicyActivity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Click listener shared by many views; {@code action} selects what a click does on {@code target}.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the switch branch onClick runs; it is fixed at construction.
     */
    public final int action;
    /**
     * The object a click acts on; its runtime type must be the one the chosen action casts to.
     */
    public final Object target;

    /**
     * Parameters come target first and action second, the reverse of the order in which the fields
     * are assigned below.
     */
    public ClickActionListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        String str;
        switch (this.action) {
            // Action 0: the BaseActivity held in TaskRunner2's target field closes its low-battery
            // reminder dialog.
            case 0:
                ((BaseActivity) ((TaskRunner2) this.target).target).mLowBatteryReminderDialog.dismiss();
                return;
            // Action 1 toggles the task text: VISIBLE becomes GONE, and any other state, including
            // INVISIBLE, becomes VISIBLE.
            case 1:
                TaskProgressView taskProgressView = (TaskProgressView) this.target;
                if (taskProgressView.mTaskText.getVisibility() == View.VISIBLE) {
                    taskProgressView.mTaskText.setVisibility(View.GONE);
                    return;
                } else {
                    taskProgressView.mTaskText.setVisibility(View.VISIBLE);
                    return;
                }
            // Action 2 ends the first-start guide. The flag is cleared first so later launches
            // skip the guide, then the main activity starts and the guide finishes.
            case 2:
                SPUtil.putBoolean(SPKey.IS_FIRST_START, false);
                GuiActivity guiActivity = (GuiActivity) this.target;
                MainActivity.startMainActivity(guiActivity.context);
                // Outside debug builds, the language resource value is mapped to a label and
                // logged as an analytics event; an unmatched code logs an empty string.
                if (!HiConfig.isDebug) {
                    String string = guiActivity.getString(R.string.language);
                    switch (string) {
                        case "de":
                            str = "德语";
                            break;
                        case "en":
                            str = "英语";
                            break;
                        case "es":
                            str = "西班牙语";
                            break;
                        case "fr":
                            str = "法语";
                            break;
                        case "it":
                            str = "意大利语";
                            break;
                        case "ja":
                            str = "日本语";
                            break;
                        case "ko":
                            str = "韩语";
                            break;
                        case "pl":
                            str = "波兰语";
                            break;
                        case "pt":
                            str = "葡萄牙语";
                            break;
                        case "ru":
                            str = "俄罗斯语";
                            break;
                        case "th":
                            str = "泰语";
                            break;
                        case "tr":
                            str = "土耳其语";
                            break;
                        case "zh-r":
                            str = "繁体中文";
                            break;
                        case "zh":
                            str = "简体中文";
                            break;
                        case "in":
                            str = "印度尼西亚语";
                            break;
                        default:
                            str = "";
                            break;
                    }
                    Analytics.logEvent("Language", str);
                }
                // The guide finishes after the main activity is started, so pressing back does not
                // return to it.
                guiActivity.finish();
                return;
            case 3:
                ((ActionBarController) this.target).hide();
                return;
            // Action 5 selects a device. The adapter's selected address is updated and the list
            // redrawn only when both the controller and the device exist, but connect and dismiss
            // run in every case.
            case 5:
                BlueDeviceDialog blueDeviceDialog = (BlueDeviceDialog) this.target;
                DeviceListAdapterHolder deviceListAdapterHolder = blueDeviceDialog.controller;
                if (deviceListAdapterHolder != null && blueDeviceDialog.device != null) {
                    deviceListAdapterHolder.adapter.selectedAddress = blueDeviceDialog.device.getAddress();
                    blueDeviceDialog.controller.adapter.notifyDataSetChanged();
                }
                ((MainActivity) blueDeviceDialog.activity).connect(blueDeviceDialog.device, false);
                blueDeviceDialog.dismiss();
                return;
            // Action 6: a click while the color adapter is in edit mode only leaves edit mode; a
            // click outside edit mode closes the panel.
            case 6:
                ColorPickerPanel colorPickerPanel = (ColorPickerPanel) this.target;
                ColorAdapter colorAdapter = colorPickerPanel.adapter;
                if (colorAdapter.editMode) {
                    colorAdapter.editMode = false;
                    colorAdapter.notifyDataSetChanged();
                    return;
                }
                colorPickerPanel.dismiss();
                return;
            // Action 7 hides the keyboard and drops focus before dismissing, but only when the
            // edit text has focus, so the keyboard does not stay up after the dialog closes.
            case 7:
                CreateDirDialog createDirDialog = (CreateDirDialog) this.target;
                if (createDirDialog.editText.hasFocus()) {
                    KeyboardUtil.setSoftInputShown(createDirDialog.activity, false, createDirDialog.editText);
                    createDirDialog.editText.clearFocus();
                }
                createDirDialog.dismiss();
                return;
            // Action 8 detaches the text box from its parent and resets the host status color with
            // -1; when the box is already detached the click does nothing.
            case 8:
                TextBoxView pageToolsView = (TextBoxView) this.target;
                ViewGroup viewGroup = (ViewGroup) pageToolsView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(pageToolsView);
                    pageToolsView.host.setStatusColor(-1, true);
                    return;
                }
                return;
            // Action 9 flips SCALE_ENABLE (read as true when unset) and swaps the icon. The
            // listener receives the previous enabled value: enabled, then a click, stores false
            // and calls onScaleSwitchChanged(true).
            case 9:
                app.ScalePopup scaleSwitchDialogHolder = (app.ScalePopup) this.target;
                if (SPUtil.getBoolean(SPKey.SCALE_ENABLE, true)) {
                    SPUtil.putBoolean(SPKey.SCALE_ENABLE, false);
                    scaleSwitchDialogHolder.imageView.setImageResource(R.drawable.icon_scale_switch_off);
                    ClockHost clockHost = scaleSwitchDialogHolder.listener;
                    if (clockHost != null) {
                        clockHost.onScaleSwitchChanged(true);
                        return;
                    }
                    return;
                }
                SPUtil.putBoolean(SPKey.SCALE_ENABLE, true);
                scaleSwitchDialogHolder.imageView.setImageResource(R.drawable.icon_scale_switch_on);
                ClockHost clockHost = scaleSwitchDialogHolder.listener;
                if (clockHost != null) {
                    clockHost.onScaleSwitchChanged(false);
                    return;
                }
                return;
            // Action 10 clears the note page layout of the page adapter's current layout.
            case 10:
                NoteEditActivity2.getPageAdapter((NoteEditActivity2) this.target).currentLayout.getNotePageLayout().clear();
                return;
            // Action 11 removes the note toolbar from its parent and stores IS_SHOW_NOTE_GUI as
            // false; with no parent, nothing is stored.
            case 11:
                NoteToolbar noteToolbar = (NoteToolbar) this.target;
                if (noteToolbar.getParent() != null) {
                    ((ViewGroup) noteToolbar.getParent()).removeView(noteToolbar);
                    SPUtil.putBoolean(SPKey.IS_SHOW_NOTE_GUI, false);
                    return;
                }
                return;
            // Action 12 asks the activity that owns the edit layout to open its photo chooser.
            case 12:
                ((com.lordalix.hinotes.widget.NoteEditLayout) this.target).getNoteEditActivity().choosePhoto();
                return;
            // Action 13 acts only when the activity implements KeyboardAwareView and reports a
            // keyboard height above zero; then it hides the keyboard and clears focus from the
            // search field.
            case 13:
                SearchDialog searchDialog = (SearchDialog) this.target;
                BaseActivity baseActivity = searchDialog.activity;
                if (baseActivity instanceof KeyboardAwareView) {
                    if (((KeyboardAwareView) baseActivity).getKeyHeight() > 0) {
                        KeyboardUtil.setSoftInputShown(searchDialog.activity, false, null);
                        searchDialog.editText.clearFocus();
                        return;
                    }
                    return;
                }
                return;
            // Action 14 collects the page infos of selected entries whose page info is non-null,
            // then routes by the clicked view's id. Each presenter call also receives the state of
            // the dialog's switch.
            case 14:
                PageManageDialog pageManageDialog = (PageManageDialog) this.target;
                BaseActivity activity = pageManageDialog.activity;
                PageManageModel pageManageAdapter = pageManageDialog.adapter;
                ArrayList arrayList = new ArrayList();
                Iterator it = pageManageAdapter.pageBeens.iterator();
                while (it.hasNext()) {
                    PageManageBeen pageManageBeen = (PageManageBeen) it.next();
                    if (pageManageBeen.isSelect() && pageManageBeen.getPageInfo() != null) {
                        arrayList.add(pageManageBeen.getPageInfo());
                    }
                }
                switch (view.getId()) {
                    case R.id.bt_cancel:
                        ((NoteEditActivity2) activity).getPresenter().showProgressAndRun(arrayList, pageManageDialog.dialog.switchView.isOpened());
                        return;
                    case R.id.iv_back:
                        ((NoteEditActivity2) activity).getPresenter().startThreadTask(arrayList, pageManageDialog.dialog.switchView.isOpened());
                        return;
                    // This branch passes the adapter's getSelectedPages list rather than the
                    // filtered list built above.
                    case R.id.bt_ok:
                        NoteEditPresenter presenter = ((NoteEditActivity2) activity).getPresenter();
                        List selectedPages = pageManageAdapter.getSelectedPages();
                        boolean isOpened = pageManageDialog.dialog.switchView.isOpened();
                        presenter.insertNoteCopy((ArrayList) selectedPages, isOpened);
                        return;
                    default:
                        return;
                }
            // Action 15 pastes the picture stored as JSON under CLIP_PICTURE. The bitmap is
            // dropped and the file is copied to a timestamped name in the note's preview cache, so
            // the pasted photo has its own file. The popup closes whether or not a picture was
            // stored.
            case 15:
                app.PhotoDialogHolder photoDialogHolder = (app.PhotoDialogHolder) this.target;
                PhotoBeen photoBeen = new Gson().fromJson(SPUtil.getString(SPKey.CLIP_PICTURE, ""), PhotoBeen.class);
                if (photoBeen != null) {
                    photoBeen.setBitmap(null);
                    String copyPath = CacheUtil.getCachePreview(photoDialogHolder.parentLayout.getContext(), photoDialogHolder.parentLayout.getNoteInfo().getId()) + System.currentTimeMillis() + ".png";
                    CacheUtil.copyFile(photoBeen.filePath, copyPath);
                    photoBeen.filePath = copyPath;
                    // Converts the tap from screen to canvas coordinates by removing the pan
                    // offset and dividing by the scale; for example, lastX 500, mDistanceX 100 and
                    // mScale 2 give centerX 200.
                    photoBeen.centerX = (photoDialogHolder.lastX - photoDialogHolder.graffiti.getConfig().mDistanceX)
                            / photoDialogHolder.graffiti.getConfig().mScale;
                    photoBeen.centerY = (photoDialogHolder.lastY - photoDialogHolder.graffiti.getConfig().mDistanceY)
                            / photoDialogHolder.graffiti.getConfig().mScale;
                    photoDialogHolder.parentLayout.addPhoto(photoBeen);
                }
                photoDialogHolder.popup.dismiss();
                return;
            case 16:
                ((PrivacyPolicyActivity) this.target).finish();
                return;
            case 17:
                ((ScanCodeActivity) this.target).finish();
                return;
            case 18:
                ((PagePreviewDialog) this.target).dismiss();
                return;
            // Action 19 pastes clipboard text at the touch-down point. Text from the first clip
            // item that parses as a TextBeen is pasted with its stored bounds; any other text
            // becomes a new plain box.
            case 19:
                TextBoxTouchHandler textBoxTouchHandler = (TextBoxTouchHandler) this.target;
                ClipboardManager clipboardManager = (ClipboardManager) textBoxTouchHandler.view.getActivity().getSystemService("clipboard");
                ClipData currentClip = clipboardManager.getPrimaryClip();
                if (currentClip != null && currentClip.getItemAt(0) != null && currentClip.getItemAt(0).getText() != null) {
                    str = currentClip.getItemAt(0).getText().toString();
                } else if (clipboardManager.hasPrimaryClip()) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
                    if (primaryClipDescription.getLabel() != null && primaryClipDescription.getLabel() != null) {
                        primaryClipDescription.getLabel().toString();
                        CharSequence text = primaryClip.getItemAt(0).getText();
                        str = (text == null ? "" : text).toString();
                    } else {
                        str = "";
                    }
                } else {
                    str = "";
                }
                // Empty clipboard text ends the click without dismissing the text box popup.
                if (str != null && !str.equals("")) {
                    TextBeen textBeen = null;
                    // Parse failures are printed and leave textBeen null, so the text falls
                    // through to the plain-text path.
                    try {
                        textBeen = new Gson().fromJson(str, TextBeen.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (textBeen == null) {
                        // Plain path: placeTextBox positions the new renderer at the touch-down
                        // point before the layout receives it.
                        TextBeen newTextBeen = new TextBeen();
                        newTextBeen.setTxt(str);
                        TextPictureRenderer textPictureRenderer = new TextPictureRenderer(newTextBeen);
                        textPictureRenderer.config = textBoxTouchHandler.view.getConfig();
                        textBoxTouchHandler.placeTextBox(textPictureRenderer, textBoxTouchHandler.downX, textBoxTouchHandler.downY);
                        textPictureRenderer.visible = false;
                        textBoxTouchHandler.view.getParentLayout().getTextBoxLayout().setTextBox(textPictureRenderer);
                    } else {
                        // Shifts the box so its horizontal centre and its top land on the canvas
                        // point under the touch; for example, left 10 and right 50 give a centre
                        // of 30, and a canvas x of 100 yields offsetX 70, moving left to 80 and
                        // right to 120.
                        float right = textBeen.getRight();
                        float centerX = (right + textBeen.getLeft()) / 2.0f;
                        float offsetX = (textBoxTouchHandler.downX - textBoxTouchHandler.view.getConfig().mDistanceX)
                                / textBoxTouchHandler.view.getConfig().mScale - centerX;
                        float offsetY = (textBoxTouchHandler.downY - textBoxTouchHandler.view.getConfig().mDistanceY)
                                / textBoxTouchHandler.view.getConfig().mScale - textBeen.getTop();
                        textBeen.setLeft(textBeen.getLeft() + offsetX);
                        textBeen.setRight(textBeen.getRight() + offsetX);
                        textBeen.setTop(textBeen.getTop() + offsetY);
                        textBeen.setBottom(textBeen.getBottom() + offsetY);
                        TextPictureRenderer textPictureRenderer = new TextPictureRenderer(textBeen.copy());
                        textPictureRenderer.config = textBoxTouchHandler.view.getConfig();
                        // visible is true only while setTextBox runs and is set back to false
                        // afterwards.
                        textPictureRenderer.visible = true;
                        textBoxTouchHandler.view.getParentLayout().getTextBoxLayout().setTextBox(textPictureRenderer);
                        textPictureRenderer.visible = false;
                    }
                    textBoxTouchHandler.textBox.dismiss();
                    return;
                }
                return;
            // Action 20 dismisses the seek bar popup.
            case 20:
                ((SeekBarPopupWindow) this.target).dismiss();
                return;
            // Reached by every code without its own case, including 4 and negative values.
            default:
                ((TutorActivity) this.target).finish();
                return;
        }
    }
}
