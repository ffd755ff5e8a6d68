/*
 * Popup with three eraser switches whose state lives in an EraserConfig stored as JSON in
 * preferences. Construction reads the config, sets each switch from it, copies it into static
 * EraserEngine fields, and wires each switch and the delete button to a PopupClickListener with
 * its own code; saveConfig writes the config back as JSON.
 */
package app.ui;

import a.EraserEngine;

import android.view.ViewGroup;

import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.EraserConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class EraserSettingsPopup extends ActivityPopupWindow {
    public final SwitchView onlyMarkerSwitch;
    public final SwitchView onePenSwitch;
    public final SwitchView autoCancelSwitch;
    public ClickActionListener listener;
    public final EraserConfig config;

    public EraserSettingsPopup(BaseActivity activity) {
        super(activity);
        setContentLayout(R.layout.popup_eraser);
        // Width is fixed at 280dp converted to pixels, and height wraps the content.
        setSizePx(DensityUtil.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ids do not follow the field names: the one-pen switch is select_switch, only-marker
        // is move_switch and auto-cancel is edit_switch.
        onePenSwitch = getContentView().findViewById(R.id.select_switch);
        onlyMarkerSwitch = getContentView().findViewById(R.id.move_switch);
        autoCancelSwitch = getContentView().findViewById(R.id.edit_switch);
        getContentView().findViewById(R.id.btn_delete).setOnClickListener(new PopupClickListener(this, 0));
        Gson gson = new Gson();
        // When no value is stored yet, the fallback is the JSON of a fresh EraserConfig, so
        // parsing yields that class's default values.
        config = gson.fromJson(SPUtil.getString(SPKey.ERASER_CONFIG, gson.toJson(new EraserConfig())), EraserConfig.class);
        onePenSwitch.toggleSwitch(config.isOnePen);
        autoCancelSwitch.toggleSwitch(config.isAutoCancel);
        onlyMarkerSwitch.toggleSwitch(config.isOnlyMarker);
        // These EraserEngine fields are static, so building any popup overwrites the eraser mode for
        // every user of EraserEngine.
        if (config.isOnePen) {
            EraserEngine.strokeMode = 1;
        } else {
            EraserEngine.strokeMode = 2;
        }
        if (config.isOnlyMarker) {
            EraserEngine.pathMode = 1;
        } else {
            EraserEngine.pathMode = 2;
        }
        EraserEngine.eraserActive = config.isAutoCancel;

        onePenSwitch.setOnClickListener(new PopupClickListener(this, 1));
        onlyMarkerSwitch.setOnClickListener(new PopupClickListener(this, 2));
        autoCancelSwitch.setOnClickListener(new PopupClickListener(this, 3));
    }

    /**
     * Static and taking the popup as argument; it saves whatever the config object holds at the
     * moment of the call.
     */
    public static void saveConfig(EraserSettingsPopup eraserSettingsPopup) {
        SPUtil.putString(SPKey.ERASER_CONFIG, new Gson().toJson(eraserSettingsPopup.config));
    }
}
