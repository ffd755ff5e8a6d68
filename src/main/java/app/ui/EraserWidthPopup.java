/*
 * Popup for choosing one of three eraser width presets, shown as selectable circle buttons next to
 * a slider. When the popup is built, the presets are read from shared preferences as Gson JSON,
 * with a default EraserWidthConfig used when nothing is stored. Clicking a preset makes it the
 * only selected button, sends its width times 100 to the slider and writes the config back at
 * once. getSelectedWidth reads the same button selection to report the current width.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.EraserWidthConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

//橡皮粗细PopupWindow
public class EraserWidthPopup extends ActivityPopupWindow implements View.OnClickListener {

    public final TextView valueText;
    public final SliderView mixSlider;
    public WidthChangeListener hostListener;
    /**
     * Holds the three preset widths and the selected index; it is loaded once in the constructor
     * and changed in place by saveConfig.
     */
    public final EraserWidthConfig config;
    public final BitmapCircleView thinButton;
    public final BitmapCircleView mediumButton;
    public final BitmapCircleView thickButton;

    public EraserWidthPopup(BaseActivity activity) {
        super(activity);
        setContentLayout(R.layout.layout_eraser_popup);
        // The width is 280 dp in pixels; the height of -2 has the same value as
        // LayoutParams.WRAP_CONTENT.
        setSizePx(DensityUtil.dp2px(280), -2.0F);

        mixSlider = getContentView().findViewById(R.id.sb);

        thinButton = getContentView().findViewById(R.id.thin);
        mediumButton = getContentView().findViewById(R.id.medium);
        thickButton = getContentView().findViewById(R.id.thick);
        valueText = getContentView().findViewById(R.id.tv_size);
        getContentView().findViewById(R.id.thin).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.medium).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.thick).setOnClickListener(this::onClick);

        // Passes 10 (0.1 scaled by 100) to setMix, on the same scale used when widths are sent to
        // setProgress.
        mixSlider.setMix(0.1F * 100);
        mixSlider.setOnProgressListener(new DragCallback(this, 3));
        Gson gson = new Gson();
        // The default argument is the JSON of a new EraserWidthConfig, so a first run parses into
        // default values and not an empty config.
        config = gson.fromJson(SPUtil.getString(SPKey.ERASER_WIDTH_CONFIG, gson.toJson(new EraserWidthConfig())), EraserWidthConfig.class);
        // currentSelect decides which button starts selected; a value outside 0 to 2 leaves all
        // three unselected and the slider unchanged, and getSelectedWidth then falls back to 0.1.
        switch (config.currentSelect) {
            case 0:
                thinButton.setSelect(true);
                mediumButton.setSelect(false);
                thickButton.setSelect(false);
                // Stored widths are scaled by 100 for the slider, so a width of 0.25 shows as 25.
                mixSlider.setProgress(config.eWidth1*100);
                break;
            case 1:
                thinButton.setSelect(false);
                mediumButton.setSelect(true);
                thickButton.setSelect(false);
                mixSlider.setProgress(config.eWidth2*100);
                break;
            case 2:
                thinButton.setSelect(false);
                mediumButton.setSelect(false);
                thickButton.setSelect(true);
                mixSlider.setProgress(config.eWidth3*100);
                break;
        }
        // Each button shows its own preset width, whichever one is selected.
        thinButton.setProgress(config.eWidth1);
        mediumButton.setProgress(config.eWidth2);
        thickButton.setProgress(config.eWidth3);
    }
    /**
     * Copies the selected index and each button's progress into config, then stores the config as
     * JSON under ERASER_WIDTH_CONFIG; when no button is selected, currentSelect keeps its previous
     * value.
     */
    public final void saveConfig() {
        if (thinButton.isSelect()) {
            config.currentSelect = 0;
        }else if (mediumButton.isSelect()) {
            config.currentSelect = 1;
        } else if (thickButton.isSelect()) {
            config.currentSelect = 2;
        }
        // Widths are read from each button's progress, not from the slider.
        config.eWidth1 = thinButton.getProgress();
        config.eWidth2 = mediumButton.getProgress();
        config.eWidth3 = thickButton.getProgress();
        SPUtil.putString(SPKey.ERASER_WIDTH_CONFIG,new Gson().toJson(config));
    }

    /**
     * Checks thin, then medium, then thick, and returns the stored width of the first one
     * selected; with none selected it returns 0.1.
     */
    public final float getSelectedWidth() {
        if (thinButton.isSelect()) {
            return config.eWidth1;
        } else if (mediumButton.isSelect()) {
            return config.eWidth2;
        } else if (thickButton.isSelect()) {
            return config.eWidth3;
        }
        return 0.1F;
    }

    @Override
    public final void onClick(View v) {
        // An id that matches none of the three cases skips the switch but still reaches
        // saveConfig.
        switch (v.getId()) {
            case R.id.thin:
                thinButton.setSelect(true);
                mediumButton.setSelect(false);
                thickButton.setSelect(false);
                mixSlider.setProgress(config.eWidth1 * 100);
                break;
            case R.id.medium:
                thinButton.setSelect(false);
                mediumButton.setSelect(true);
                thickButton.setSelect(false);
                mixSlider.setProgress(config.eWidth2 * 100);
                break;
            case R.id.thick:
                thinButton.setSelect(false);
                mediumButton.setSelect(false);
                thickButton.setSelect(true);
                mixSlider.setProgress(config.eWidth3 * 100);
                break;
        }
        // Saving after every click keeps the stored selection in step with the buttons.
        saveConfig();
    }
}
