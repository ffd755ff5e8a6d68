/*
 * Drives a popup for picking one of five pen kinds, coded as modes 2 to 6, and for tuning tilt,
 * pressure and nib sliders. The choice is kept in a PenConfig saved as JSON under
 * SPKey.PEN_CONFIG. loadConfig reads that JSON, copies the slider values into GraffitiView's
 * static fields and replays onClick for the saved mode. Each pen click restyles all five buttons,
 * writes the mode to GraffitiView.drawMode and a color to GrConfig.PEN_COLOR, rebuilds the preview
 * through updatePenPath, notifies penSelectListener when it is set, and saves the config. The
 * popup thus shares state with the drawing view through those static fields and with the hosting
 * NoteEditActivity2 through casts of activity.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PenConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;

public class PenToolController extends ActivityPopupWindow {

    public final LinearLayout pencilLayout;
    public final LinearLayout dashedLayout;
    public final LinearLayout fountainLayout;
    public final LinearLayout ballpointLayout;
    public final LinearLayout highlighterLayout;
    public final ImageView fountainIcon;
    public final TextView fountainText;
    public final ImageView ballpointIcon;
    public final TextView ballpointText;
    public final ImageView highlighterIcon;
    public final TextView highlighterText;
    public final ImageView pencilIcon;
    public final TextView pencilText;
    public final ImageView dashedIcon;
    public final TextView dashedText;
    public final WaveView drawView;
    public final ProgressSlider tiltSeekBar;
    public final ProgressSlider pressSeekBar;
    public final ProgressSlider nibSeekBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView nibText;
    public final CardView tiltCard;
    public final CardView pressCard;
    public final CardView nibCard;

    /**
     * Current pen mode. It starts as 3 and stays unchanged if the saved mode is not one of 2 to 6,
     * because loadConfig then replays no click.
     */
    public int penMode = 3;

    /**
     * Replaced with a freshly parsed object each time loadConfig reads the stored JSON.
     */
    public PenConfig penConfig;

    /**
     * Copied onto each preview path that updatePenPath builds; this class itself only reads these
     * three levels.
     */
    public int tiltLevel = 0;
    public int pressLevel = 0;
    public int nibLevel = 0;

    /**
     * Told of each pen selection with its mode and color; while it is null, loadConfig asks the
     * activity to set its pen button instead.
     */
    public NoteEditCallbacks penSelectListener;

    /**
     * Views are looked up and slider listeners attached before loadConfig, because loadConfig sets
     * slider progress and replays a pen click that touches every button view. penSelectListener is
     * still null at that point, so this first load also calls initPenBtn on the activity.
     */
    public PenToolController(NoteEditActivity2 activity2) {
        super(activity2);
        setContentLayout(R.layout.layout_pen_tool_controller);
        // the popup is narrower when the pencil option is hidden
        int width = DensityUtil.dpToPx(getContentView().findViewById(R.id.pen_pencil_layout).getVisibility() == View.VISIBLE ? 410 : 330);
        // Clamp so the popup leaves 16dp on each side of the available width. That width is
        // Checks.screenWidth when it is positive, else the display width. For example, if 410dp
        // came to 1230px and 16dp to 48px on a 1080px-wide screen, the width becomes min(1230,
        // 1080 - 96) = 984.
        width = Math.min(width, ((int) Checks.screenWidth > 0 ? (int) Checks.screenWidth : activity2.getResources().getDisplayMetrics().widthPixels) - 2 * DensityUtil.dpToPx(16));

        // The height wraps the content, while the width is the clamped value computed above.
        setSizePx(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        drawView = getContentView().findViewById(R.id.pen_draw_view);
        pressSeekBar = getContentView().findViewById(R.id.pen_press_seekBar);
        tiltSeekBar = getContentView().findViewById(R.id.pen_tilt_seekBar);
        titleText = getContentView().findViewById(R.id.pen_title_text);
        subtitleText = getContentView().findViewById(R.id.pen_subtitle_text);
        pencilLayout = getContentView().findViewById(R.id.pen_pencil_layout);
        dashedLayout = getContentView().findViewById(R.id.pen_dash_layout);
        fountainLayout = getContentView().findViewById(R.id.pen_pen_layout);
        ballpointLayout = getContentView().findViewById(R.id.pen_ball_pen_layout);
        highlighterLayout = getContentView().findViewById(R.id.pen_marker_layout);
        fountainIcon = getContentView().findViewById(R.id.pen_pen_icon);
        fountainText = getContentView().findViewById(R.id.pen_pen_text);
        ballpointIcon = getContentView().findViewById(R.id.pen_ball_pen_icon);
        ballpointText = getContentView().findViewById(R.id.pen_ball_pen_text);
        highlighterIcon = getContentView().findViewById(R.id.pen_marker_icon);
        highlighterText = getContentView().findViewById(R.id.pen_marker_text);
        pencilIcon = getContentView().findViewById(R.id.pen_pencil_icon);
        pencilText = getContentView().findViewById(R.id.pen_pencil_text);
        dashedIcon = getContentView().findViewById(R.id.pen_dash_icon);
        dashedText = getContentView().findViewById(R.id.pen_dash_text);
        nibSeekBar = getContentView().findViewById(R.id.pen_nib_seekBar);
        nibText = getContentView().findViewById(R.id.pen_nib_text);
        tiltCard = getContentView().findViewById(R.id.tilt_card);
        pressCard = getContentView().findViewById(R.id.press_card);
        nibCard = getContentView().findViewById(R.id.nib_card);

        getContentView().findViewById(R.id.pen_pencil_layout).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_pen_layout).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_ball_pen_layout).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_marker_layout).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_dash_layout).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_reset).setOnClickListener(this::onClick);

        // Gives the preview a fountain-pen path (mode 3) before the saved mode is known; the click
        // replayed in loadConfig replaces it when the saved mode is one of 2 to 6.
        PathData pathData = new PathData(3);
        drawView.setActionPath(new NotePath(pathData, null));

        // The ids 0, 1 and 2 tell the shared listener class which slider it serves: tilt, pressure
        // or nib.
        tiltSeekBar.setOnProgressListener(new SeekBarProgressListener(this, 0));
        pressSeekBar.setOnProgressListener(new SeekBarProgressListener(this, 1));
        nibSeekBar.setOnProgressListener(new SeekBarProgressListener(this, 2));

        loadConfig();

        // Records the mode loaded from storage under the label from penName, for example "钢笔" for
        // mode 3.
        Analytics.trackEvent("click_fountain_pen", penName(penConfig.mode));
    }

    /**
     * Handles both real taps and the clicks that loadConfig replays. A null view, as when
     * findViewById finds nothing, returns before anything is changed or saved.
     */
    public final void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.pen_pencil_layout: // 铅笔
                // Every pen case follows one pattern: mark its own button selected with the blue
                // text color, reset the other four, set penMode, publish drawMode, width and
                // color, then refresh the preview and notify the listener.
                pencilLayout.setBackgroundResource(R.drawable.graffiti_pen_selected_bg);
                pencilIcon.setImageResource(R.drawable.pen_pencil_valid_icon);
                pencilText.setTextColor(Color.parseColor("#FF3783F5"));
                ViewStyles.resetBackground(fountainLayout);
                fountainIcon.setImageResource(R.drawable.pen_pen_icon_normal);
                fountainText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(ballpointLayout);
                ballpointIcon.setImageResource(R.drawable.pen_ball_pen_icon_normal);
                ballpointText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(highlighterLayout);
                highlighterIcon.setImageResource(R.drawable.pen_marker_icon_normal);
                highlighterText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(dashedLayout);
                dashedIcon.setImageResource(R.drawable.pen_dash_normal);
                dashedText.setTextColor(Color.parseColor("#59606A"));

                // Pencil is mode 6. The order of drawMode, initGraffitiPenWidth and PEN_COLOR
                // differs between cases, but in each case updatePenPath runs after
                // initGraffitiPenWidth and reads GraffitiView.penWidth.
                penMode = 6;
                GraffitiView.drawMode = penMode;
                ((NoteEditActivity2) activity).initGraffitiPenWidth();

                GrConfig.PEN_COLOR = penConfig.pc;
                updatePenPath(penMode);
                if (penSelectListener != null) {
                    penSelectListener.onPenSelect(penMode, penConfig.pc);
                }

                Analytics.trackEvent("click_fountain_pen", penName(penMode));
                break;
            case R.id.pen_pen_layout: // 钢笔
                ViewStyles.resetBackground(pencilLayout);
                pencilIcon.setImageResource(R.drawable.pen_pencil_icon_normal);
                pencilText.setTextColor(Color.parseColor("#59606A"));
                fountainLayout.setBackgroundResource(R.drawable.graffiti_pen_selected_bg);
                fountainIcon.setImageResource(R.drawable.pen_pen_icon_valid);
                fountainText.setTextColor(Color.parseColor("#FF3783F5"));
                ViewStyles.resetBackground(ballpointLayout);
                ballpointIcon.setImageResource(R.drawable.pen_ball_pen_icon_normal);
                ballpointText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(highlighterLayout);
                highlighterIcon.setImageResource(R.drawable.pen_marker_icon_normal);
                highlighterText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(dashedLayout);
                dashedIcon.setImageResource(R.drawable.pen_dash_normal);
                dashedText.setTextColor(Color.parseColor("#59606A"));

                // Fountain pen is mode 3.
                penMode = 3;
                GraffitiView.drawMode = penMode;
                GrConfig.PEN_COLOR = penConfig.pc;
                ((NoteEditActivity2) activity).initGraffitiPenWidth();

                updatePenPath(penMode);
                if (penSelectListener != null) {
                    penSelectListener.onPenSelect(penMode, penConfig.pc);
                }

                Analytics.trackEvent("click_fountain_pen", penName(penMode));
                break;
            case R.id.pen_ball_pen_layout: // 圆珠笔
                ViewStyles.resetBackground(pencilLayout);
                pencilIcon.setImageResource(R.drawable.pen_pencil_icon_normal);
                pencilText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(fountainLayout);
                fountainIcon.setImageResource(R.drawable.pen_pen_icon_normal);
                fountainText.setTextColor(Color.parseColor("#59606A"));
                ballpointLayout.setBackgroundResource(R.drawable.graffiti_pen_selected_bg);
                ballpointIcon.setImageResource(R.drawable.pen_ball_pen_icon_valid);
                ballpointText.setTextColor(Color.parseColor("#FF3783F5"));
                ViewStyles.resetBackground(highlighterLayout);
                highlighterIcon.setImageResource(R.drawable.pen_marker_icon_normal);
                highlighterText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(dashedLayout);
                dashedIcon.setImageResource(R.drawable.pen_dash_normal);
                dashedText.setTextColor(Color.parseColor("#59606A"));

                // Ballpoint is mode 2.
                penMode = 2;
                GraffitiView.drawMode = penMode;
                GrConfig.PEN_COLOR = penConfig.pc;
                ((NoteEditActivity2) activity).initGraffitiPenWidth();
                updatePenPath(penMode);
                if (penSelectListener != null) {
                    penSelectListener.onPenSelect(penMode, penConfig.pc);
                }

                Analytics.trackEvent("click_fountain_pen", penName(penMode));
                break;
            case R.id.pen_marker_layout: // 荧光笔
                ViewStyles.resetBackground(pencilLayout);
                pencilIcon.setImageResource(R.drawable.pen_pencil_icon_normal);
                pencilText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(fountainLayout);
                fountainIcon.setImageResource(R.drawable.pen_pen_icon_normal);
                fountainText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(ballpointLayout);
                ballpointIcon.setImageResource(R.drawable.pen_ball_pen_icon_normal);
                ballpointText.setTextColor(Color.parseColor("#59606A"));
                highlighterLayout.setBackgroundResource(R.drawable.graffiti_pen_selected_bg);
                highlighterIcon.setImageResource(R.drawable.pen_marker_icon_valid);
                highlighterText.setTextColor(Color.parseColor("#FF3783F5"));
                ViewStyles.resetBackground(dashedLayout);
                dashedIcon.setImageResource(R.drawable.pen_dash_normal);
                dashedText.setTextColor(Color.parseColor("#59606A"));

                // The highlighter, mode 5, is the only pen that takes its color from penConfig.mc
                // instead of pc, both for GrConfig.PEN_COLOR and for the listener.
                penMode = 5;
                GraffitiView.drawMode = penMode;
                GrConfig.PEN_COLOR = penConfig.mc;
                ((NoteEditActivity2) activity).initGraffitiPenWidth();

                updatePenPath(penMode);
                if (penSelectListener != null) {
                    penSelectListener.onPenSelect(penMode, penConfig.mc);
                }

                Analytics.trackEvent("click_fountain_pen", penName(penMode));
                break;
            case R.id.pen_dash_layout: // 虚线笔
                dashedLayout.setBackgroundResource(R.drawable.graffiti_pen_selected_bg);
                dashedIcon.setImageResource(R.drawable.pen_dash_icon_valid);
                dashedText.setTextColor(Color.parseColor("#FF3783F5"));
                ViewStyles.resetBackground(fountainLayout);
                fountainIcon.setImageResource(R.drawable.pen_pen_icon_normal);
                fountainText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(pencilLayout);
                pencilIcon.setImageResource(R.drawable.pen_pencil_icon_normal);
                pencilText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(ballpointLayout);
                ballpointIcon.setImageResource(R.drawable.pen_ball_pen_icon_normal);
                ballpointText.setTextColor(Color.parseColor("#59606A"));
                ViewStyles.resetBackground(highlighterLayout);
                highlighterIcon.setImageResource(R.drawable.pen_marker_icon_normal);
                highlighterText.setTextColor(Color.parseColor("#59606A"));

                // Dashed pen is mode 4.
                penMode = 4;
                GraffitiView.drawMode = penMode;
                ((NoteEditActivity2) activity).initGraffitiPenWidth();

                GrConfig.PEN_COLOR = penConfig.pc;
                updatePenPath(penMode);
                if (penSelectListener != null) {
                    penSelectListener.onPenSelect(penMode, penConfig.pc);
                }

                Analytics.trackEvent("click_fountain_pen", penName(penMode));
                break;
            case R.id.pen_reset:
                // Reset restores nib to 75 and pressure to 50 but keeps tilt and mode. It saves,
                // then reloads, so the sliders, the GraffitiView fields and the selected pen are
                // all reapplied from storage.
                penConfig.nibProgress = 75;
                penConfig.pressProgress = 50;
                SPUtil.putString(SPKey.PEN_CONFIG, new Gson().toJson(penConfig));
                // loadConfig swaps in a new penConfig object, so the lines after the switch write
                // penMode into the reloaded object and save it once more.
                loadConfig();
                Analytics.trackEvent("click_fountain_pen", "钢笔");
                break;
        }
        // Recording the mode and saving after every click makes the next loadConfig reselect this
        // pen; after a reset, penMode is whatever the replayed click set.
        penConfig.mode = penMode;
        saveConfig();
    }

    public final void loadConfig() {
        // Serialises a PenConfig(true) only to use as the default when nothing is stored under the
        // key.
        Gson gson = new Gson();
        String json = gson.toJson(new PenConfig(true));
        json = SPUtil.getString(SPKey.PEN_CONFIG, json);
        penConfig = gson.fromJson(json, PenConfig.class);
        tiltSeekBar.setProgress(penConfig.tiltProgress);
        // Each slider value is also copied into a GraffitiView static field: tilt into
        // penSpeedLimit, pressure into penPressLevel and nib into nibLevel.
        GraffitiView.penSpeedLimit = penConfig.tiltProgress;
        pressSeekBar.setProgress(penConfig.pressProgress);
        GraffitiView.penPressLevel = penConfig.pressProgress;
        nibSeekBar.setProgress(penConfig.nibProgress);
        GraffitiView.nibLevel = penConfig.nibProgress;
        // Replays the click for the stored mode, which also saves the config again. An unknown
        // mode leaves penMode, the button styles and the preview as they were.
        switch (penConfig.mode) {
            case 3:
                onClick(getContentView().findViewById(R.id.pen_pen_layout));
                break;
            case 2:
                onClick(getContentView().findViewById(R.id.pen_ball_pen_layout));
                break;
            case 6:
                onClick(getContentView().findViewById(R.id.pen_pencil_layout));
                break;
            case 5:
                onClick(getContentView().findViewById(R.id.pen_marker_layout));
                break;
            case 4:
                onClick(getContentView().findViewById(R.id.pen_dash_layout));
                break;
        }

        // 如果笔类型按钮回调为空, 则自行设置类型为当前的笔类型
        if (penSelectListener == null) {
            ((NoteEditActivity2) activity).initPenBtn(penMode);
        }

    }

    /**
     * The highlighter (mode 5) uses the mc color; every other mode, including unknown values, uses
     * pc.
     */
    public final int getPenColor() {
        switch (penMode) {
            case 3:
                return penConfig.pc;
            case 2:
                return penConfig.pc;
            case 6:
                return penConfig.pc;
            case 5:
                return penConfig.mc;
            case 4:
                return penConfig.pc;
            default:
                return penConfig.pc;
        }
    }

    /**
     * Maps a mode to the label sent with analytics events, and to "?" for any value outside 2 to
     * 6.
     */
    public static String penName(int mode) {

        switch (mode) {
            case 3:
                return "钢笔";

            case 2:
                return "圆珠笔";

            case 6:
                return "铅笔";

            case 5:
                return "荧光笔";

            case 4:
                return "虚线笔";

        }
        return "?";
    }

    /**
     * Overwrites the stored JSON with the whole current penConfig.
     */
    public final void saveConfig() {
        SPUtil.putString(SPKey.PEN_CONFIG, new Gson().toJson(penConfig));
    }

    /**
     * Builds a new preview path on each call instead of changing the old one, then hands it to
     * drawView.
     */
    public final void updatePenPath(int type) {
        PathData pathData = new PathData(type);

        NotePath path = new NotePath(pathData, null);
        // The width scales the drawing view's pen width by the page's native width over 148; for
        // example, penWidth 2 with pageNativeWidth 296 gives 2 × 296 / 148 = 4.
        path.setPenWith(GraffitiView.penWidth * GraffitiView.pageNativeWidth / 148.0F);
        path.setTiltLevel(tiltLevel);
        path.setPressLevel(pressLevel);
        path.setNibLevel(nibLevel);
        // Chooses the color and which slider cards show. Fountain pen (3) shows tilt and pressure,
        // pencil (6) shows only nib, and ballpoint, highlighter and dashed pen hide all three. An
        // unknown type sets no color and leaves card visibility unchanged.
        switch (type) {
            case 2:
                path.getPathItf().setColor(penConfig.pc);
                tiltCard.setVisibility(View.GONE);
                pressCard.setVisibility(View.GONE);
                nibCard.setVisibility(View.GONE);
                break;
            case 3:
                path.getPathItf().setColor(penConfig.pc);
                tiltCard.setVisibility(View.VISIBLE);
                pressCard.setVisibility(View.VISIBLE);
                nibCard.setVisibility(View.GONE);
                break;
            case 5:
                path.getPathItf().setColor(penConfig.mc);
                tiltCard.setVisibility(View.GONE);
                pressCard.setVisibility(View.GONE);
                nibCard.setVisibility(View.GONE);
                break;
            case 4:
                path.getPathItf().setColor(penConfig.pc);
                tiltCard.setVisibility(View.GONE);
                pressCard.setVisibility(View.GONE);
                nibCard.setVisibility(View.GONE);
                break;
            case 6:
                path.getPathItf().setColor(penConfig.pc);
                tiltCard.setVisibility(View.GONE);
                pressCard.setVisibility(View.GONE);
                nibCard.setVisibility(View.VISIBLE);
                break;
        }
        drawView.setActionPath(path);
    }
}
