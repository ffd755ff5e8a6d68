/*
 * Routes clicks from many views through one listener class. Each instance pairs a target object
 * with an integer type, and onClick casts the target to the class that type stands for. Most types
 * forward the View to that object's own onClick, while types 9 and 11 handle the click here by
 * reading and writing the pen width popup's or swipe popup's public fields. Callers such as
 * LanguageDialog pass their own instance and their type code, so the type and the target's class
 * must agree.
 */
package app.ui;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Branch selector read on every click: 0, 3, 4, 6, 8, 9, 10 and 11 each pick a specific class,
     * and any other value falls to the default branch.
     */
    public final int type;
    /**
     * Object the click is applied to; its runtime class must match the cast in the type's branch,
     * otherwise onClick throws ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                ((DrawingToolbar) target).onClick(v);
                break;
            case 3:
                ((EraserWidthPopup) target).onClick(v);
                break;
            case 4:
                ((LanguageDialog) target).onClick(v);
                break;
            case 6:
                ((PageManageDialog) target).onClick(v);
                break;
            case 8:
                ((PenToolController) target).onClick(v);
                break;
            case 9:
                PenWidthPopup popup = (PenWidthPopup) target;
                // A new formatter is made on each click, using the default locale, and shows
                // widths with at most one decimal digit, so 1.5 prints as 1.5 and 1.0 prints as 1.
                NumberFormat instance = NumberFormat.getNumberInstance();
                instance.setMaximumFractionDigits(1);
                switch (v.getId()) {
                    // Each of the three preset buttons selects itself, deselects the other two,
                    // and loads its stored width into the label and the slider.
                    case R.id.slider_one:
                        popup.sliderOne.setSelect(true);
                        popup.sliderTwo.setSelect(false);
                        popup.sliderThree.setSelect(false);
                        // Marker widths are shown multiplied by four, while the slider still gets
                        // the raw value times 50: a marker width of 0.375 shows "1.5MM" and sets
                        // progress 18.75, whereas a pen width of 0.5 shows "0.5MM" and progress
                        // 25.
                        if (PenWidthPopup.isMarkerMode()) {
                            popup.valueText.setText(instance.format(popup.penWidthConfig.mPenWidth1 * 4) + "MM");
                            popup.widthSlider.setProgress(50.0f * popup.penWidthConfig.mPenWidth1);
                        } else {
                            popup.valueText.setText(instance.format(popup.penWidthConfig.penWidth1) + "MM");
                            popup.widthSlider.setProgress(50.0f * popup.penWidthConfig.penWidth1);
                        }
                        break;
                    case R.id.slider_two:
                        popup.sliderOne.setSelect(false);
                        popup.sliderTwo.setSelect(true);
                        popup.sliderThree.setSelect(false);
                        if (PenWidthPopup.isMarkerMode()) {
                            popup.valueText.setText(instance.format(popup.penWidthConfig.mPenWidth2 * 4) + "MM");
                            popup.widthSlider.setProgress(50.0f * popup.penWidthConfig.mPenWidth2);
                        } else {
                            popup.valueText.setText(instance.format(popup.penWidthConfig.penWidth2) + "MM");
                            popup.widthSlider.setProgress(50.0f * popup.penWidthConfig.penWidth2);
                        }
                        break;
                    case R.id.slider_three:
                        popup.sliderOne.setSelect(false);
                        popup.sliderTwo.setSelect(false);
                        popup.sliderThree.setSelect(true);
                        if (PenWidthPopup.isMarkerMode()) {
                            popup.valueText.setText(instance.format(popup.penWidthConfig.mPenWidth3 * 4) + "MM");
                            popup.widthSlider.setProgress(50.0f * popup.penWidthConfig.mPenWidth3);
                        } else {
                            popup.valueText.setText(instance.format(popup.penWidthConfig.penWidth3) + "MM");
                            popup.widthSlider.setProgress(50.0f * popup.penWidthConfig.penWidth3);
                        }
                        break;
                    case R.id.width_reset:
                        // The saved width configuration is overwritten with an empty string before
                        // refreshViews runs, so the refresh comes after the stored value has
                        // changed.
                        SPUtil.putString(SPKey.PEN_WIDTH_CONFIG, "");
                        popup.refreshViews();
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                ((RecycleBinActivity) target).onClick(v);
                break;
            case 11:
                SwipeHelperPopup sp = (SwipeHelperPopup) target;
                NoteRecordAdapter ada = sp.adapter;
                sp.activity.getResources().getString(R.string.v2_recycle_delete_info);
                switch (v.getId()) {
                    // Toggles the list on swipeEnabled. From off, it sets adapter mode 2, hides
                    // the delete button and title, and ends with every record selected. From on,
                    // it sets mode 1, shows the buttons and title, and leaves every record
                    // cleared.
                    case R.id.module_back:
                        if (!sp.swipeEnabled) {
                            ada.mode = 2;
                            for (RecordBeen b : (List<RecordBeen>) ada.records) {
                                b.setSelect(false);
                            }

                            ada.recoverSwipe();
                            ada.recoverSwipe();

                            sp.cancelButton.setBackgroundResource(R.drawable.svg_rec_cancel);
                            sp.deleteButton.setVisibility(View.GONE);
                            sp.titleView.setVisibility(View.GONE);

                            // Only after the buttons change are all records marked selected and
                            // the adapter refreshed once more, so this mode starts with everything
                            // selected.
                            for (RecordBeen b : (List<RecordBeen>) ada.records) {
                                b.setSelect(true);
                            }

                            ada.recoverSwipe();

                            sp.swipeEnabled = true;
                        } else {
                            ada.mode = 1;
                            for (RecordBeen b : (List<RecordBeen>) ada.records) {
                                b.setSelect(false);
                            }

                            ada.recoverSwipe();
                            ada.recoverSwipe();

                            sp.cancelButton.setBackgroundResource(R.drawable.svg_rec_back);
                            sp.deleteButton.setBackgroundResource(R.drawable.svg_rec_delete);
                            sp.deleteButton.setVisibility(View.VISIBLE);
                            sp.cancelButton.setVisibility(View.VISIBLE);
                            sp.titleView.setVisibility(View.VISIBLE);

                            sp.swipeEnabled = false;
                        }
                        break;
                    case R.id.record_manage_title:
                        // Collects the adapter's selected records and hands them to the touch
                        // helper for removal; with no helper set, the click has no effect.
                        ArrayList<RecordBeen> selected = ada.getSelectedRecords();
                        NoteEditCallbacks callbacks = sp.touchHelper;
                        if (callbacks != null) {
                            callbacks.removeRecords(selected);
                        }
                        break;
                    case R.id.record_delete:
                        // longPressEnabled flips on each click. When it is true, every record is
                        // selected and the button gets the normal background; when it is false,
                        // every record is cleared and the delete icon returns.
                        if (sp.longPressEnabled) {
                            for (RecordBeen b : (List<RecordBeen>) ada.records) {
                                b.setSelect(true);
                            }
                            ada.recoverSwipe();
                            sp.deleteButton.setBackgroundResource(R.drawable.bg_delete_normal);
                            sp.longPressEnabled = false;
                        } else {
                            for (RecordBeen b : (List<RecordBeen>) ada.records) {
                                b.setSelect(false);
                            }
                            ada.recoverSwipe();
                            sp.deleteButton.setBackgroundResource(R.drawable.svg_rec_delete);
                            sp.longPressEnabled = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Any other type, including 1, 2, 5 and 7, treats the target as a ToolbarButtonsPanel.
            default:
                ((ToolbarButtonsPanel) target).onClick(v);
        }
    }
}
