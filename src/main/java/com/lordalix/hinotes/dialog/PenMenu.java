/*
 * Popup that lets the user pick one of four pen modes (2–5) and tune pressure and nib levels for
 * mode 3, showing a live stroke preview. Settings live in a PenConfig that is read from and
 * written back to shared preferences as Gson JSON after each change. Choosing a mode, from a
 * button or from initConfig replaying the stored mode, restyles the four buttons and writes
 * process-wide statics on GraffitiView and GrConfig. It then asks NoteEditActivity to refresh its
 * pen width, rebuilds the preview through setPrePenType and notifies the optional
 * OnPenSelectListener. The slider listeners likewise persist their value, update the matching
 * GraffitiView static and redraw the preview.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PenConfig;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.PenPreView;
import com.lordalix.hinotes.widget.PressProgressView;
import com.lordalix.hinotes.widget.itf.OnPenSelectListener;
import com.lordalix.hinotes.widget.path.ActionPath;

/**
 * 画笔选择弹出框
 */
public class PenMenu extends BasePopupWindow {
    PressProgressView mPressProgressView;
    TextView mPressText;
    PenPreView mPenPreView;
    LinearLayout pencilBtn;
    LinearLayout penBtn;
    LinearLayout ballPointBtn;
    LinearLayout markeBtn;
    ImageView mPenImg;
    TextView mPenText;
    ImageView mBallPointImg;
    TextView mBallPointText;
    ImageView mMarkerImg;
    TextView mMarkerText;
    ImageView mPencilImg;
    TextView mPencilText;
    PressProgressView mNibProgressView;
    TextView mNibProgressText;
    CardView mPressLayout;
    CardView mNibLayout;

    public PenMenu(NoteEditActivity activity) {
        super(activity);
        setContentView(R.layout.popup_pen_menu);
        // The width is 280 dp converted to pixels; the -2.0F height is handed unchanged to
        // BasePopupWindow.setScreen.
        setScreen(DimeUtil.getDpSize(activity, 280), -2.0F);
        bindView();
        // The preview gets a mode-3 path up front, so it holds a path before initConfig selects
        // the stored mode.
        ActionPath actionPath = new ActionPath(new PathData(3));
        mPenPreView.setActionPath(actionPath);
        // Both listeners are registered before initConfig so they exist when the stored progress
        // values are applied.
        mPressProgressView.setOnProgressListener(new PressProgressView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                mConfig.pressProgress = (int) progress;
                saveConfig();
                // The label is shifted by 50: progress 0 reads "50%" and progress 50 reads "100%".
                mPressText.setText((int) (progress + 50.0F) + "%");
                pressLevel = mConfig.pressProgress;
                GraffitiView.PRESS_LEVEL = pressLevel;
                // The preview is rebuilt with the current mode so the new level is visible right
                // away.
                setPrePenType(currentMode);
            }
        });

        mNibProgressView.setOnProgressListener(new PressProgressView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                mConfig.nibProgress = (int) progress;
                saveConfig();
                // Unlike pressure, the nib label shows the raw progress, so 75 reads "75%".
                mNibProgressText.setText((int) progress + "%");
                nibLevel = mConfig.nibProgress;
                GraffitiView.NIB_LEVEL = nibLevel;
                setPrePenType(currentMode);
            }
        });
        // initConfig needs bindView's views and the listeners above, so it must run last.
        initConfig();
        // Reports the pen loaded from preferences, which may differ from currentMode if the stored
        // mode is outside 2–5.
        HiUMEvent.event(HiUMEvent.KEY_PEN, getPenByMode(mConfig.mode));
    }

    /**
     * Maps a mode number to the label sent with the pen analytics event; any other value yields
     * "?".
     */
    private String getPenByMode(int mode) {
        switch (mode) {
            case 2:
                return "圆珠笔";
            case 3:
                return "钢笔";
            case 4:
                return "虚线笔";
            case 5:
                return "荧光笔";
        }
        return "?";
    }

    /**
     * Builds a fresh preview path for the given mode from the current width, pressure and nib
     * levels, and shows the pressure and nib cards only for mode 3.
     */
    private void setPrePenType(int type) {
        ActionPath actionPath = new ActionPath(new PathData(type));
        // The preview width is the GraffitiView pen width scaled by NATIVE_PAGE_WIDTH / 148.
        actionPath.setPenWith(GraffitiView.PEM_WIDTH * GraffitiView.NATIVE_PAGE_WIDTH / 148.0F);
        actionPath.setPressLevel(pressLevel);
        actionPath.setNibLevel(nibLevel);
        switch (type) {
            // Mode 5 draws with the separate mc colour; modes 2, 3 and 4 share pc.
            case 5:
                actionPath.getPathItf().setColor(mConfig.mc);
                mPressLayout.setVisibility(View.GONE);
                mNibLayout.setVisibility(View.GONE);
                break;
            case 4:
                actionPath.getPathItf().setColor(mConfig.pc);
                mPressLayout.setVisibility(View.GONE);
                mNibLayout.setVisibility(View.GONE);
                break;
            case 3:
                mPressLayout.setVisibility(View.VISIBLE);
                mNibLayout.setVisibility(View.VISIBLE);
                actionPath.getPathItf().setColor(mConfig.pc);
                break;
            case 2:
                actionPath.getPathItf().setColor(mConfig.pc);
                mPressLayout.setVisibility(View.GONE);
                mNibLayout.setVisibility(View.GONE);
                break;
        }
        mPenPreView.setActionPath(actionPath);
    }

    /**
     * Caches every view it will restyle and routes the four pen buttons and the reset button to
     * onClick.
     */
    private void bindView() {
        mPenPreView = getContentView().findViewById(R.id.pen_pre_view);
        mPressProgressView = getContentView().findViewById(R.id.press_progress);
        mPressText = getContentView().findViewById(R.id.press_text);

        pencilBtn = getContentView().findViewById(R.id.pencil_btn);
        penBtn = getContentView().findViewById(R.id.pen_btn);
        ballPointBtn = getContentView().findViewById(R.id.ball_point_btn);
        markeBtn = getContentView().findViewById(R.id.marke_btn);

        mPenImg = getContentView().findViewById(R.id.pen_img);
        mPenText = getContentView().findViewById(R.id.pen_text);
        mBallPointImg = getContentView().findViewById(R.id.ball_point_img);
        mBallPointText = getContentView().findViewById(R.id.ball_point_text);
        mMarkerImg = getContentView().findViewById(R.id.marker_img);
        mMarkerText = getContentView().findViewById(R.id.marker_text);
        mPencilImg = getContentView().findViewById(R.id.pencil_img);
        mPencilText = getContentView().findViewById(R.id.pencil_text);

        mNibProgressView = getContentView().findViewById(R.id.nib_progress_view);
        mNibProgressText = getContentView().findViewById(R.id.nib_progress_text);

        mPressLayout = getContentView().findViewById(R.id.press_layout);
        mNibLayout = getContentView().findViewById(R.id.nib_layout);
        getContentView().findViewById(R.id.pencil_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.pen_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.ball_point_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.marke_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.reset_btn).setOnClickListener(this::onClick);
    }

    /**
     * Defaults to 3 until initConfig replays the stored mode.
     */
    int currentMode = 3;
    /**
     * These two levels mirror the slider values and feed every preview built by setPrePenType.
     */
    int pressLevel = 0;
    int nibLevel = 0;
    float mPenWidth = 0;

    /**
     * Besides user taps, initConfig calls this to replay the stored mode. Each pen branch marks
     * its own button as selected and clears the other three.
     */
    public void onClick(View v) {
        // A null view returns early, so nothing is saved.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.pencil_btn://铅笔
                pencilBtn.setBackgroundResource(R.drawable.line_blue);
                mPencilImg.setImageResource(R.drawable.icon_menu_pencil_check);
                mPencilText.setTextColor(Color.parseColor("#FF3783F5"));
                penBtn.setBackground(new BitmapDrawable());
                mPenImg.setImageResource(R.drawable.icon_menu_pen_uncheck);
                mPenText.setTextColor(Color.parseColor("#59606A"));
                ballPointBtn.setBackground(new BitmapDrawable());
                mBallPointImg.setImageResource(R.drawable.icon_menu_ball_point_uncheck);
                mBallPointText.setTextColor(Color.parseColor("#59606A"));
                markeBtn.setBackground(new BitmapDrawable());
                mMarkerImg.setImageResource(R.drawable.icon_menu_marker_uncheck);
                mMarkerText.setTextColor(Color.parseColor("#59606A"));
                // The pencil_btn button selects mode 4.
                currentMode = 4;
                // GRAFFITI_MODE is set before the activity's initGraffitiPenWidth call in every
                // pen branch.
                GraffitiView.GRAFFITI_MODE = 4;
                ((NoteEditActivity) activity).initGraffitiPenWidth();
                // Modes 2, 3 and 4 publish pc as the global pen colour; mode 5 publishes mc.
                GrConfig.PEN_COLOR = mConfig.pc;
                setPrePenType(currentMode);
                if (onPenSelectListener != null) {
                    onPenSelectListener.onPenSelect(currentMode, mConfig.pc);
                }
                HiUMEvent.event(HiUMEvent.KEY_PEN, getPenByMode(currentMode));
                break;
            case R.id.pen_btn://钢笔
                pencilBtn.setBackground(new BitmapDrawable());
                mPencilImg.setImageResource(R.drawable.icon_menu_pencil_uncheck);
                mPencilText.setTextColor(Color.parseColor("#59606A"));
                penBtn.setBackgroundResource(R.drawable.line_blue);
                mPenImg.setImageResource(R.drawable.icon_menu_pen_check);
                mPenText.setTextColor(Color.parseColor("#FF3783F5"));
                ballPointBtn.setBackground(new BitmapDrawable());
                mBallPointImg.setImageResource(R.drawable.icon_menu_ball_point_uncheck);
                mBallPointText.setTextColor(Color.parseColor("#59606A"));
                markeBtn.setBackground(new BitmapDrawable());
                mMarkerImg.setImageResource(R.drawable.icon_menu_marker_uncheck);
                mMarkerText.setTextColor(Color.parseColor("#59606A"));
                currentMode = 3;
                GraffitiView.GRAFFITI_MODE = 3;
                GrConfig.PEN_COLOR = mConfig.pc;
                ((NoteEditActivity) activity).initGraffitiPenWidth();
                setPrePenType(currentMode);
                if (onPenSelectListener != null) {
                    onPenSelectListener.onPenSelect(currentMode, mConfig.pc);
                }
                HiUMEvent.event(HiUMEvent.KEY_PEN, getPenByMode(currentMode));
                break;
            case R.id.ball_point_btn:
                pencilBtn.setBackground(new BitmapDrawable());
                mPencilImg.setImageResource(R.drawable.icon_menu_pencil_uncheck);
                mPencilText.setTextColor(Color.parseColor("#59606A"));
                penBtn.setBackground(new BitmapDrawable());
                mPenImg.setImageResource(R.drawable.icon_menu_pen_uncheck);
                mPenText.setTextColor(Color.parseColor("#59606A"));
                ballPointBtn.setBackgroundResource(R.drawable.line_blue);
                mBallPointImg.setImageResource(R.drawable.icon_menu_ball_point_check);
                mBallPointText.setTextColor(Color.parseColor("#FF3783F5"));
                markeBtn.setBackground(new BitmapDrawable());
                mMarkerImg.setImageResource(R.drawable.icon_menu_marker_uncheck);
                mMarkerText.setTextColor(Color.parseColor("#59606A"));
                currentMode = 2;
                GraffitiView.GRAFFITI_MODE = 2;
                GrConfig.PEN_COLOR = mConfig.pc;
                ((NoteEditActivity) activity).initGraffitiPenWidth();
                setPrePenType(currentMode);
                if (onPenSelectListener != null) {
                    onPenSelectListener.onPenSelect(currentMode, mConfig.pc);
                }
                HiUMEvent.event(HiUMEvent.KEY_PEN, getPenByMode(currentMode));
                break;
            case R.id.marke_btn:
                pencilBtn.setBackground(new BitmapDrawable());
                mPencilImg.setImageResource(R.drawable.icon_menu_pencil_uncheck);
                mPencilText.setTextColor(Color.parseColor("#59606A"));
                penBtn.setBackground(new BitmapDrawable());
                mPenImg.setImageResource(R.drawable.icon_menu_pen_uncheck);
                mPenText.setTextColor(Color.parseColor("#59606A"));
                ballPointBtn.setBackground(new BitmapDrawable());
                mBallPointImg.setImageResource(R.drawable.icon_menu_ball_point_uncheck);
                mBallPointText.setTextColor(Color.parseColor("#59606A"));
                markeBtn.setBackgroundResource(R.drawable.line_blue);
                mMarkerImg.setImageResource(R.drawable.icon_menu_marker_check);
                mMarkerText.setTextColor(Color.parseColor("#FF3783F5"));
                currentMode = 5;
                GraffitiView.GRAFFITI_MODE = 5;
                GrConfig.PEN_COLOR = mConfig.mc;
                ((NoteEditActivity) activity).initGraffitiPenWidth();
                setPrePenType(currentMode);
                if (onPenSelectListener != null) {
                    onPenSelectListener.onPenSelect(currentMode, mConfig.mc);
                }
                HiUMEvent.event(HiUMEvent.KEY_PEN, getPenByMode(currentMode));
                break;
            // Reset writes the default levels (nib 75, pressure 50) and reloads through
            // initConfig. That replaces mConfig and replays the stored mode, which is itself one
            // more call into onClick.
            case R.id.reset_btn:
                mConfig.nibProgress = 75;
                mConfig.pressProgress = 50;
                SPUtil.putString(SPKey.PEN_CONFIG, new Gson().toJson(mConfig));
                initConfig();
                // The event is always reported as mode 3, whatever mode is active.
                HiUMEvent.event(HiUMEvent.KEY_PEN, getPenByMode(3));
                break;
        }
        // Runs for every non-null view, including reset and unknown ids, so the mode is saved
        // after any click.
        mConfig.mode = currentMode;
        saveConfig();
    }

    /**
     * The preview is rebuilt before showing so it reflects colour changes made through
     * setCurrentPenColor while the popup was hidden.
     */
    public void show(View anchor) {
        setPrePenType(currentMode);
        // The popup sits 8 dp left of and 5 dp above the anchor's bottom-left corner.
        showAsDropDown(anchor, -DimeUtil.getDpSize(activity, 8),
                -DimeUtil.getDpSize(activity, 5));
    }

    /**
     * initConfig replaces this with a new object, so other code must not keep its own reference.
     */
    PenConfig mConfig = null;

    /**
     * 初始化配置文件
     */
    private void initConfig() {
        // If no config is stored, a JSON copy of new PenConfig(true) is parsed instead, so the
        // first run starts from those defaults.
        mConfig = new Gson().fromJson(SPUtil.getString(SPKey.PEN_CONFIG, new Gson().toJson(new PenConfig(true))), PenConfig.class);
        mPressProgressView.setProgress(mConfig.pressProgress);
        // The statics are set directly here because setPrePenType reads the pressLevel and
        // nibLevel fields, not these.
        GraffitiView.PRESS_LEVEL = mConfig.pressProgress;
        mNibProgressView.setProgress(mConfig.nibProgress);
        GraffitiView.NIB_LEVEL = mConfig.nibProgress;

        //选择模式
        switch (mConfig.mode) {
            // Replaying the click restyles the buttons and publishes the mode just as a tap would;
            // a stored mode outside 2–5 keeps the current currentMode.
            case 2:
                this.onClick(getContentView().findViewById(R.id.ball_point_btn));
                break;
            case 3:
                this.onClick(getContentView().findViewById(R.id.pen_btn));
                break;
            case 4:
                this.onClick(getContentView().findViewById(R.id.pencil_btn));
                break;
            case 5:
                this.onClick(getContentView().findViewById(R.id.marke_btn));
                break;
        }
        // In the constructor no listener can be set yet, so this branch always runs there; later,
        // a registered listener takes over this update.
        if (onPenSelectListener == null) {
            ((NoteEditActivity) activity).initPenBtn(currentMode);
        }
    }

    /**
     * 获取当前选择颜色
     */
    public int getCurrentPenColor() {
        // Only mode 5 returns the separate mc colour; modes 2, 3, 4 and any other value return pc.
        switch (currentMode) {
            case 3:
                return mConfig.pc;
            case 4:
                return mConfig.pc;
            case 5:
                return mConfig.mc;
            case 2:
                return mConfig.pc;
        }
        return mConfig.pc;
    }

    /**
     * Stores the colour in the slot for the current mode, publishes it as GrConfig.PEN_COLOR and
     * persists it. For a mode outside 2–5 only the global colour changes.
     */
    public void setCurrentPenColor(int color) {
        switch (currentMode) {
            case 3:
                mConfig.pc = color;
                break;
            case 4:
                mConfig.pc = color;
                break;
            case 5:
                mConfig.mc = color;
                break;
            case 2:
                mConfig.pc = color;
                break;
        }
        GrConfig.PEN_COLOR = color;
        saveConfig();
    }

    OnPenSelectListener onPenSelectListener;

    /**
     * A listener set after construction is not told about the mode chosen in the constructor; it
     * hears only later selections.
     */
    public void setOnPenSelectListener(OnPenSelectListener onPenSelectListener) {
        this.onPenSelectListener = onPenSelectListener;
    }

    /**
     * Every call writes the whole config as a new Gson JSON string, overwriting the stored copy.
     */
    private void saveConfig() {
        SPUtil.putString(SPKey.PEN_CONFIG, new Gson().toJson(mConfig));
    }

    /**
     * Returns the mode last chosen by a click or by initConfig's replay.
     */
    public int getCurrentMode() {
        return currentMode;
    }
}
