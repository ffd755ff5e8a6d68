/*
 * Shows a popup for choosing the drawing pen width, with three preset slots (one selected at a
 * time) and a slider that resizes the selected slot. One PenWidthConfig holds two separate sets of
 * widths and selections: one for marker mode and one for the other modes, picked by isMarker at
 * each call. Slider changes go through the progress listener to the selected slot, the static
 * GraffitiView.PEM_WIDTH, the stored JSON config and any outside listener. initConfig loads the
 * stored config back into the views when the popup is built, each time it is shown and on reset.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.been.PenWidthConfig;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.BaseballProgressView;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.PenWidthView;

import java.text.NumberFormat;

public class PenWidthMenu extends BasePopupWindow {


    BaseballProgressView mPenWidthProgress;

    PenWidthView mPenWidthView1;
    PenWidthView mPenWidthView2;
    PenWidthView mPenWidthView3;

    TextView mPenText;

    /**
     * Optional outside listener; it receives the width derived from the slider progress, not the
     * raw progress.
     */
    BaseballProgressView.OnProgressListener onProgressListener;

    /**
     * In-memory copy of the stored config. onClick and getCurrentPenWidth read widths from here
     * rather than from the views, so saveConfig must keep it in step with them.
     */
    PenWidthConfig mConfig;

    /**
     * Looks the views up in the content view, so it works only after setContentView. All four
     * click targets share onClick, which dispatches on the view id.
     */
    private void bindView() {
        mPenWidthView1 = getContentView().findViewById(R.id.pen_width_view_1);
        mPenWidthView2 = getContentView().findViewById(R.id.pen_width_view_2);
        mPenWidthView3 = getContentView().findViewById(R.id.pen_width_view_3);
        mPenWidthProgress = getContentView().findViewById(R.id.pen_progress);
        mPenText = getContentView().findViewById(R.id.pen_text);

        getContentView().findViewById(R.id.pen_width_view_1).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_width_view_2).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_width_view_3).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.reset_btn).setOnClickListener(this::onClick);
    }

    public PenWidthMenu(BaseActivity activity) {
        super(activity);
        // With a null activity the popup gets no content, the view fields stay null and no
        // listeners are installed.
        if (activity==null)return;
        setContentView(R.layout.popup_pen_width);
        setScreen(DimeUtil.getDpSize(activity, 280), ViewGroup.LayoutParams.WRAP_CONTENT);

        bindView();

        mPenWidthView1.setBgColor(Color.parseColor("#F9F9FA"));
        mPenWidthView2.setBgColor(Color.parseColor("#F9F9FA"));
        mPenWidthView3.setBgColor(Color.parseColor("#F9F9FA"));

        // Value for normal mode; initConfig sets it again for the current mode, 12.5 for marker
        // and 5 otherwise.
        mPenWidthProgress.setMix(5);
        mPenWidthProgress.setOnProgressListener(new BaseballProgressView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                // Turns progress into a width by dividing by 50, the inverse of the width * 50
                // used in initConfig and onClick. For example, progress 30 gives 0.6, and any
                // progress below 5 would give less than 0.1, so it is raised to 0.1.
                float lastProgress = progress / 100 * 2;
                if (lastProgress < 0.1f) {
                    lastProgress = 0.1f;
                }
                // Only the selected slot changes. If no slot is selected, the width still reaches
                // the label, GraffitiView and the listener.
                if (mPenWidthView1.isSelect()) {
                    mPenWidthView1.setPenWidth(lastProgress);
                }
                if (mPenWidthView2.isSelect()) {
                    mPenWidthView2.setPenWidth(lastProgress);
                }
                if (mPenWidthView3.isSelect()) {
                    mPenWidthView3.setPenWidth(lastProgress);
                }

                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumFractionDigits(1);
                // Marker widths are shown four times larger: width 0.6 shows as 2.4MM in marker
                // mode and 0.6MM otherwise, with at most one decimal in the default locale's
                // format.
                int penWidth = 1;
                if (isMarker()) {
                    penWidth = 4;
                }
                mPenText.setText(numberFormat.format(lastProgress * penWidth) + "MM");
                GraffitiView.PEM_WIDTH = lastProgress;

                // Saving on every progress event keeps mConfig equal to the slot views, which
                // onClick relies on when it restores a slot's width.
                saveConfig();

                if (onProgressListener != null) {
                    onProgressListener.onProgress(lastProgress);
                }

            }
        });

        initConfig();

        // On dismissal the config is saved once more, then the mode and the shown width text are
        // reported through HiUMEvent.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                saveConfig();

                HiUMEvent.event(HiUMEvent.KEY_PEN_WIDTH,(isMarker()?"荧光笔_":"非荧光笔_")+mPenText.getText().toString());
            }
        });
    }

    /**
     * Copies the three slot widths into the marker or normal fields of mConfig, whichever matches
     * the current mode, and leaves the other mode's fields as they were. It records the selected
     * slot, keeping the old index if none is selected, then stores the whole config as JSON under
     * PEN_WIDTH_CONFIG. It needs mConfig already loaded by initConfig.
     */
    public void saveConfig() {
        if (isMarker()) {
            mConfig.mPenWidth1 = mPenWidthView1.getPenWidth();
            mConfig.mPenWidth2 = mPenWidthView2.getPenWidth();
            mConfig.mPenWidth3 = mPenWidthView3.getPenWidth();

            if (mPenWidthView1.isSelect()) {
                mConfig.currentMarkerSelect = 0;
            } else if (mPenWidthView2.isSelect()) {
                mConfig.currentMarkerSelect = 1;
            } else if (mPenWidthView3.isSelect()) {
                mConfig.currentMarkerSelect = 2;
            }
        } else {
            mConfig.penWidth1 = mPenWidthView1.getPenWidth();
            mConfig.penWidth2 = mPenWidthView2.getPenWidth();
            mConfig.penWidth3 = mPenWidthView3.getPenWidth();

            if (mPenWidthView1.isSelect()) {
                mConfig.currentSelect = 0;
            } else if (mPenWidthView2.isSelect()) {
                mConfig.currentSelect = 1;
            } else if (mPenWidthView3.isSelect()) {
                mConfig.currentSelect = 2;
            }
        }

        SPUtil.putString(SPKey.PEN_WIDTH_CONFIG, new Gson().toJson(mConfig));
    }

    //每次调用这个方法会 直接初始化设置的config
    public void initConfig() {



        // The default is the JSON of a fresh PenWidthConfig, used when nothing is stored under the
        // key.
        String json = SPUtil.getString(SPKey.PEN_WIDTH_CONFIG, new Gson().toJson(new PenWidthConfig()));
        mConfig = new Gson().fromJson(json, PenWidthConfig.class);

        // Gson returns null for an empty string, which is what the reset button stores, so after a
        // reset this falls back to a fresh default config.
        if (mConfig==null){
            mConfig = new PenWidthConfig();
        }


        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);

        // The slider is set to width * 50, so a stored width of 0.6 puts it at 30. A selection
        // index outside 0 to 2 leaves the slot selection, slider and label unchanged, while the
        // widths below are still applied.
        if (isMarker()) {
            mPenWidthProgress.setMix(12.5f);
            switch (mConfig.currentMarkerSelect) {
                case 0:
                    mPenWidthView1.setSelect(true);
                    mPenWidthView2.setSelect(false);
                    mPenWidthView3.setSelect(false);
                    mPenWidthProgress.setProgress(mConfig.mPenWidth1 * 50);
                    mPenText.setText(numberFormat.format(mConfig.mPenWidth1 * 4) + "MM");
                    break;
                case 1:
                    mPenWidthView1.setSelect(false);
                    mPenWidthView2.setSelect(true);
                    mPenWidthView3.setSelect(false);
                    mPenWidthProgress.setProgress(mConfig.mPenWidth2 * 50);
                    mPenText.setText(numberFormat.format(mConfig.mPenWidth2 * 4) + "MM");
                    break;
                case 2:
                    mPenWidthView1.setSelect(false);
                    mPenWidthView2.setSelect(false);
                    mPenWidthView3.setSelect(true);
                    mPenWidthProgress.setProgress(mConfig.mPenWidth3 * 50);
                    mPenText.setText(numberFormat.format(mConfig.mPenWidth3 * 4) + "MM");
                    break;
            }
            // Each slot's preview gets its own stored width, not only the selected slot.
            mPenWidthView1.setPenWidth(mConfig.mPenWidth1);
            mPenWidthView2.setPenWidth(mConfig.mPenWidth2);
            mPenWidthView3.setPenWidth(mConfig.mPenWidth3);
        } else {
            mPenWidthProgress.setMix(5);
            switch (mConfig.currentSelect) {
                case 0:
                    mPenWidthView1.setSelect(true);
                    mPenWidthView2.setSelect(false);
                    mPenWidthView3.setSelect(false);
                    mPenWidthProgress.setProgress(mConfig.penWidth1 * 50);
                    mPenText.setText(numberFormat.format(mConfig.penWidth1) + "MM");
                    break;
                case 1:
                    mPenWidthView1.setSelect(false);
                    mPenWidthView2.setSelect(true);
                    mPenWidthView3.setSelect(false);
                    mPenWidthProgress.setProgress(mConfig.penWidth2 * 50);
                    mPenText.setText(numberFormat.format(mConfig.penWidth2) + "MM");
                    break;
                case 2:
                    mPenWidthView1.setSelect(false);
                    mPenWidthView2.setSelect(false);
                    mPenWidthView3.setSelect(true);
                    mPenWidthProgress.setProgress(mConfig.penWidth3 * 50);
                    mPenText.setText(numberFormat.format(mConfig.penWidth3) + "MM");
                    break;
            }
            mPenWidthView1.setPenWidth(mConfig.penWidth1);
            mPenWidthView2.setPenWidth(mConfig.penWidth2);
            mPenWidthView3.setPenWidth(mConfig.penWidth3);
        }
    }

    /**
     * Returns the live config object itself, so a caller's changes are part of what saveConfig
     * stores next.
     */
    public PenWidthConfig getConfig() {
        return mConfig;
    }

    /**
     * Reads mConfig, so the result reflects the last saveConfig or initConfig rather than the
     * views directly. An index outside 0 to 2 yields 0.1.
     */
    public float getCurrentPenWidth() {
        if (isMarker()) {
            switch (mConfig.currentMarkerSelect) {
                case 0:
                    return mConfig.mPenWidth1;
                case 1:
                    return mConfig.mPenWidth2;
                case 2:
                    return mConfig.mPenWidth3;
                default:
                    return 0.1f;
            }
        } else {
            switch (mConfig.currentSelect) {
                case 0:
                    return mConfig.penWidth1;
                case 1:
                    return mConfig.penWidth2;
                case 2:
                    return mConfig.penWidth3;
                default:
                    return 0.1f;
            }
        }
    }

    /**
     * A slot click selects that slot alone and moves the slider and label to the slot's width from
     * mConfig, using the same width * 50 and four-times marker display as initConfig.
     */
    public void onClick(View view) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        switch (view.getId()) {
            case R.id.reset_btn:
                // Storing an empty string rather than removing the key makes initConfig read ""
                // instead of its default JSON; its null fallback then produces a fresh config.
                SPUtil.putString(SPKey.PEN_WIDTH_CONFIG, "");

                initConfig();
                break;
            case R.id.pen_width_view_1:
                mPenWidthView1.setSelect(true);
                mPenWidthView2.setSelect(false);
                mPenWidthView3.setSelect(false);
                if (isMarker()) {
                    mPenText.setText(numberFormat.format(mConfig.mPenWidth1 * 4) + "MM");
                    mPenWidthProgress.setProgress(mConfig.mPenWidth1 * 50);
                } else {
                    mPenText.setText(numberFormat.format(mConfig.penWidth1) + "MM");
                    mPenWidthProgress.setProgress(mConfig.penWidth1 * 50);
                }

                break;
            case R.id.pen_width_view_2:
                mPenWidthView1.setSelect(false);
                mPenWidthView2.setSelect(true);
                mPenWidthView3.setSelect(false);
                if (isMarker()) {
                    mPenText.setText(numberFormat.format(mConfig.mPenWidth2 * 4) + "MM");
                    mPenWidthProgress.setProgress(mConfig.mPenWidth2 * 50);
                } else {
                    mPenText.setText(numberFormat.format(mConfig.penWidth2) + "MM");
                    mPenWidthProgress.setProgress(mConfig.penWidth2 * 50);
                }

                break;
            case R.id.pen_width_view_3:
                mPenWidthView1.setSelect(false);
                mPenWidthView2.setSelect(false);
                mPenWidthView3.setSelect(true);
                if (isMarker()) {
                    mPenText.setText(numberFormat.format(mConfig.mPenWidth3 * 4) + "MM");
                    mPenWidthProgress.setProgress(mConfig.mPenWidth3 * 50);
                } else {
                    mPenText.setText(numberFormat.format(mConfig.penWidth3) + "MM");
                    mPenWidthProgress.setProgress(mConfig.penWidth3 * 50);
                }

                break;
            default:
                break;
        }
    }

    public void setOnProgressListener(BaseballProgressView.OnProgressListener onProgressListener) {this.onProgressListener = onProgressListener;}

    /**
     * Placed 238dp left of and 3dp above the anchor's bottom-left corner. initConfig runs after
     * showing so the slots match the mode current at this moment, which may differ from the mode
     * at construction.
     */
    public void show(View view) {
        showAsDropDown(view, -DimeUtil.getDpSize(activity, 238), -DimeUtil.getDpSize(activity, 3));

        initConfig();
    }

    /**
     * Reads the static GraffitiView.GRAFFITI_MODE on every call, so the answer can change between
     * calls.
     */
    public boolean isMarker() {
        return GraffitiView.GRAFFITI_MODE == 5;
    }
}
