/*
 * Popup for choosing pen width from three ColorCircleView2 presets and a SliderView, with a
 * millimetre label. The config is stored as JSON under SPKey.PEN_WIDTH_CONFIG and keeps two
 * independent sets of three widths, each with its own selected index: one set is used while
 * GraffitiView.drawMode is 5, the other otherwise. refreshViews loads the config into the views,
 * saveConfig reads the circles back and stores it, and currentPenWidth reports the selected width.
 * The click, drag and dismiss handling lives in separate classes that receive this popup.
 */
package app.ui;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.been.PenWidthConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.text.NumberFormat;

public class PenWidthPopup extends ActivityPopupWindow {

    /**
     * Replaced on every refreshViews and written back by saveConfig. It stays null until
     * refreshViews runs, so currentPenWidth and saveConfig depend on the constructor having
     * completed with an activity.
     */
    public PenWidthConfig penWidthConfig;

    public PenWidthPopup(BaseActivity activity) {
        super(activity);
        // With a null activity no layout is set and every view field stays null. A later call to
        // refreshViews, currentPenWidth or saveConfig would then throw.
        if (activity == null) {
            return;
        }
        setContentLayout(R.layout.view_pen_width_popup);
        // The width is 280 dp converted to pixels, and the height wraps the content.
        setSizePx(DensityUtil.dpToPx(280), LinearLayout.LayoutParams.WRAP_CONTENT);

        sliderOne = getContentView().findViewById(R.id.slider_one);
        sliderTwo = getContentView().findViewById(R.id.slider_two);
        sliderThree = getContentView().findViewById(R.id.slider_three);
        widthSlider = getContentView().findViewById(R.id.width_slider);
        valueText = getContentView().findViewById(R.id.value_text);

        // Each of the three circles and the reset control gets its own ClickDispatcher, built with
        // this popup and the value 9.
        getContentView().findViewById(R.id.slider_one).setOnClickListener(new ClickDispatcher(this, 9));
        getContentView().findViewById(R.id.slider_two).setOnClickListener(new ClickDispatcher(this, 9));
        getContentView().findViewById(R.id.slider_three).setOnClickListener(new ClickDispatcher(this, 9));
        getContentView().findViewById(R.id.width_reset).setOnClickListener(new ClickDispatcher(this, 9));

        sliderOne.setBgColor(Color.parseColor("#F9F9FA"));
        sliderTwo.setBgColor(Color.parseColor("#F9F9FA"));
        sliderThree.setBgColor(Color.parseColor("#F9F9FA"));

        // Initial value only: refreshViews sets it again to 12.5 or 5, depending on the draw mode.
        widthSlider.setMix(5f);
        widthSlider.setOnProgressListener(new DragCallback(this, 27));

        // The view fields must be found before this call, because refreshViews writes straight
        // into them.
        refreshViews();

        setOnDismissListener(new CloseHandler(this, 6));
    }

    public SliderView widthSlider;

    public TextView valueText;

    public ColorCircleView2 sliderOne;
    public ColorCircleView2 sliderTwo;
    public ColorCircleView2 sliderThree;

    public WidthChangeListener presenter;

    /**
     * Decides which width set and which selection index refreshViews, currentPenWidth and
     * saveConfig read and write.
     */
    public static boolean isMarkerMode() {
        return GraffitiView.drawMode == 5;
    }

    public final void refreshViews() {
        // The serialized defaults of a fresh PenWidthConfig are passed as SPUtil's default value.
        // A null parse result is also replaced by those defaults.
        penWidthConfig = new Gson().fromJson(SPUtil.getString(SPKey.PEN_WIDTH_CONFIG, new Gson().toJson(new PenWidthConfig())), PenWidthConfig.class);
        if (penWidthConfig == null) {
            penWidthConfig = new PenWidthConfig();
        }
        // Uses the default locale with at most one fraction digit, so the decimal separator
        // follows the device locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        if (isMarkerMode()) {
            // For marker widths, progress is the width times 50 and the label shows the width
            // times 4. For example, mPenWidth1 = 0.5 gives progress 25 and the label "2MM".
            widthSlider.setMix(12.5f);
            // An index outside 0 to 2 matches no case. The selection flags, progress and label are
            // then left unchanged, while the circle widths below are still refreshed.
            switch (penWidthConfig.currentMarkerSelect) {
                case 0:
                    sliderOne.setSelect(true);
                    sliderTwo.setSelect(false);
                    sliderThree.setSelect(false);
                    widthSlider.setProgress(penWidthConfig.mPenWidth1 * 50);
                    valueText.setText(format.format(penWidthConfig.mPenWidth1 * 4) + "MM");
                    break;
                case 1:
                    sliderOne.setSelect(false);
                    sliderTwo.setSelect(true);
                    sliderThree.setSelect(false);
                    widthSlider.setProgress(penWidthConfig.mPenWidth2 * 50);
                    valueText.setText(format.format(penWidthConfig.mPenWidth2 * 4) + "MM");
                    break;
                case 2:
                    sliderOne.setSelect(false);
                    sliderTwo.setSelect(false);
                    sliderThree.setSelect(true);
                    widthSlider.setProgress(penWidthConfig.mPenWidth3 * 50);
                    valueText.setText(format.format(penWidthConfig.mPenWidth3 * 4) + "MM");
                    break;
            }
            sliderOne.setPenWidth(penWidthConfig.mPenWidth1);
            sliderTwo.setPenWidth(penWidthConfig.mPenWidth2);
            sliderThree.setPenWidth(penWidthConfig.mPenWidth3);
        } else {
            // Pen widths use the same progress scale, but the label shows the width itself. For
            // example, penWidth2 = 1.5 gives progress 75 and the label "1.5MM".
            widthSlider.setMix(5f);
            switch (penWidthConfig.currentSelect) {
                case 0:
                    sliderOne.setSelect(true);
                    sliderTwo.setSelect(false);
                    sliderThree.setSelect(false);
                    widthSlider.setProgress(penWidthConfig.penWidth1 * 50);
                    valueText.setText(format.format(penWidthConfig.penWidth1) + "MM");
                    break;
                case 1:
                    sliderOne.setSelect(false);
                    sliderTwo.setSelect(true);
                    sliderThree.setSelect(false);
                    widthSlider.setProgress(penWidthConfig.penWidth2 * 50);
                    valueText.setText(format.format(penWidthConfig.penWidth2) + "MM");
                    break;
                case 2:
                    sliderOne.setSelect(false);
                    sliderTwo.setSelect(false);
                    sliderThree.setSelect(true);
                    widthSlider.setProgress(penWidthConfig.penWidth3 * 50);
                    valueText.setText(format.format(penWidthConfig.penWidth3) + "MM");
                    break;
            }
            sliderOne.setPenWidth(penWidthConfig.penWidth1);
            sliderTwo.setPenWidth(penWidthConfig.penWidth2);
            sliderThree.setPenWidth(penWidthConfig.penWidth3);
        }
    }

    /**
     * Reads the selected slot from the loaded config rather than from the circles, so it reflects
     * the last refreshViews or saveConfig. An index outside 0 to 2 yields 0.1.
     */
    public final float currentPenWidth() {
        float width = 0.1f;
        if (isMarkerMode()) {
            switch (penWidthConfig.currentMarkerSelect) {
                case 0:
                    width = penWidthConfig.mPenWidth1;
                    break;
                case 1:
                    width = penWidthConfig.mPenWidth2;
                    break;
                case 2:
                    width = penWidthConfig.mPenWidth3;
                    break;
                default:
                    break;
            }
        } else {
            switch (penWidthConfig.currentSelect) {
                case 0:
                    width = penWidthConfig.penWidth1;
                    break;
                case 1:
                    width = penWidthConfig.penWidth2;
                    break;
                case 2:
                    width = penWidthConfig.penWidth3;
                    break;
                default:
                    break;
            }
        }
        return width;
    }

    /**
     * The target set is chosen by drawMode at the time of this call, not when the views were
     * filled.
     */
    public final void saveConfig() {
        if (isMarkerMode()) {
            penWidthConfig.mPenWidth1 = sliderOne.getPenWidth();
            penWidthConfig.mPenWidth2 = sliderTwo.getPenWidth();
            penWidthConfig.mPenWidth3 = sliderThree.getPenWidth();

            // Circles are checked in order, and the first selected one wins. If none is selected,
            // the stored index keeps its previous value.
            if (sliderOne.isSelect()) {
                penWidthConfig.currentMarkerSelect = 0;
            } else if (sliderTwo.isSelect()) {
                penWidthConfig.currentMarkerSelect = 1;
            } else if (sliderThree.isSelect()) {
                penWidthConfig.currentMarkerSelect = 2;
            }
        } else {
            penWidthConfig.penWidth1 = sliderOne.getPenWidth();
            penWidthConfig.penWidth2 = sliderTwo.getPenWidth();
            penWidthConfig.penWidth3 = sliderThree.getPenWidth();

            if (sliderOne.isSelect()) {
                penWidthConfig.currentSelect = 0;
            } else if (sliderTwo.isSelect()) {
                penWidthConfig.currentSelect = 1;
            } else if (sliderThree.isSelect()) {
                penWidthConfig.currentSelect = 2;
            }
        }
        // The whole config is serialized, so the other mode's set is written back with the values
        // last loaded.
        SPUtil.putString(SPKey.PEN_WIDTH_CONFIG, new Gson().toJson(penWidthConfig));
    }
}
