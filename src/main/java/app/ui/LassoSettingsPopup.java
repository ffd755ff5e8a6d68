/*
 * Shows three switches whose states are loaded from, and saved back to, a LassoConfig stored as
 * JSON. The loaded object is also assigned to GraffitiView.lassoConfig, so saveConfig's updates
 * are seen through that same reference.
 */
package app.ui;

import android.view.ViewGroup;

import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.LassoConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;

public class LassoSettingsPopup extends ActivityPopupWindow {
    public final SwitchView graffitiSwitch;
    public final SwitchView pictureSwitch;
    public final SwitchView textSwitch;
    public final LassoConfig config;

    public LassoSettingsPopup(BaseActivity activity) {
        super(activity);
        setContentLayout(R.layout.popup_lasso_settings);
        setSizePx(DensityUtil.dpToPx(328), -2.0F);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        graffitiSwitch = getContentView().findViewById(R.id.graffitiSwitch);
        pictureSwitch = getContentView().findViewById(R.id.pictureSwitch);
        textSwitch = getContentView().findViewById(R.id.textSwitch);
        // The fallback passed in is a serialized new LassoConfig, so a missing stored value yields
        // the class's default field values.
        config = new Gson().fromJson(SPUtil.getString(SPKey.LASSO_CONFIG, new Gson().toJson(new LassoConfig())), LassoConfig.class);
        graffitiSwitch.setOpened(config.isGraffiti);
        pictureSwitch.setOpened(config.isPicture);
        textSwitch.setOpened(config.isText);
        GraffitiView.lassoConfig = config;
        // Every switch click rewrites all three flags and saves the whole config, not only the one
        // that changed.
        graffitiSwitch.setOnClickListener(v -> saveConfig(this));
        pictureSwitch.setOnClickListener(v -> saveConfig(this));
        textSwitch.setOnClickListener(v -> saveConfig(this));
    }

    public static void saveConfig(LassoSettingsPopup popup) {
        // Mutates the shared config object in place rather than replacing it, which keeps
        // GraffitiView.lassoConfig pointing at current values.
        popup.config.isGraffiti = popup.graffitiSwitch.isOpened();
        popup.config.isPicture = popup.pictureSwitch.isOpened();
        popup.config.isText = popup.textSwitch.isOpened();
        SPUtil.putString(SPKey.LASSO_CONFIG, new Gson().toJson(popup.config));
    }
}
