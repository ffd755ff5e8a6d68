/*
 * A footer toolbar that shows one tool button per drawing mode and opens a drop-down popup for
 * that tool. Calls must come in order: the constructors inflate the layout and find the views,
 * setActivity must come next, and then init builds the popups with that activity. onClick,
 * showMenu and dismissMenu use the popups, so they need init to have run first. init also writes
 * the shared static values GraffitiView.penWidth and EraserEngine.eraserRadius that the drawing
 * code reads.
 */
package app.ui;

import a.EraserEngine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.widget.GraffitiView;

public class DrawingToolbar extends FrameLayout {
    com.lordalix.hinotes.widget.PenWidthView mPenWidthView;
    ImageView mLassoView;
    TouchFadeView mCameraBtn;
    BitmapCircleView mEraserView;

    PenWidthPopup mPenWidthMenu;
    EraserWidthPopup mEraserWidthMenu;

    LanguageFlagPopup mLassoPreMenu;
    LanguageHintPopup mTextPreMenu;

    /**
     * This holds the last value passed to setMode, and onClick and showMenu choose their popup by
     * it.
     */
    int currentMode;

    NoteEditActivity2 activity;

    public void init() {
        //select pen width
        mPenWidthMenu = new PenWidthPopup(activity);
        mPenWidthView.setPenWidth(mPenWidthMenu.currentPenWidth());
        initGraffitiPenWidth();
        mPenWidthMenu.presenter = new WidthChangeListener(this, 0);

        //eraser width pop menu
        mEraserWidthMenu = new EraserWidthPopup(activity);
        mEraserView.setProgress(mEraserWidthMenu.getSelectedWidth());

        // The eraser radius in pixels is the selected width times the pixel size of 24dp,
        // truncated by the int cast. For example, a width of 2 with 24dp equal to 72px gives a
        // radius of 144.
        EraserEngine.eraserRadius = (int) (mEraserWidthMenu.getSelectedWidth() * DensityUtil.dpToPx(24));
        mEraserWidthMenu.hostListener = new WidthChangeListener(this, 1);

        //lasso pre pen type menu
        mLassoPreMenu = new LanguageFlagPopup(activity);
        //Text pre pen type menu
        mTextPreMenu = new LanguageHintPopup(activity);
    }


    /**
     * 初始化画板画笔宽度
     */
    public void initGraffitiPenWidth() {
        GraffitiView.penWidth = mPenWidthMenu.currentPenWidth();
        mPenWidthView.setPenWidth(mPenWidthMenu.currentPenWidth());
    }

    /**
     * Closes the pen, eraser and lasso popups if they are showing. All three must already exist,
     * so this needs init first.
     */
    public void dismissMenu() {
        if (mEraserWidthMenu.isShowing()) {
            mEraserWidthMenu.dismiss();
        }
        if (mPenWidthMenu.isShowing()) {
            mPenWidthMenu.dismiss();
        }
        if (mLassoPreMenu.isShowing()) {
            mLassoPreMenu.dismiss();

        }


    }

    public DrawingToolbar(Context context) {
        super(context);
        initView();
    }

    public DrawingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_toolbar, this, true);
        mPenWidthView = findViewById(R.id.iv_penWidthView);
        mLassoView = findViewById(R.id.iv_lassoView);
        mEraserView = findViewById(R.id.iv_eraserView);
        mCameraBtn = findViewById(R.id.photo);
        // Only these three buttons are routed to onClick. The camera button gets no listener here.
        findViewById(R.id.iv_penWidthView).setOnClickListener(this::onClick);
        findViewById(R.id.iv_eraserView).setOnClickListener(this::onClick);
        findViewById(R.id.iv_lassoView).setOnClickListener(this::onClick);
        if (MyApplication.isPad()) {
            mPenWidthView.setBgColor(Color.parseColor("#F9F9FA"));
        }
    }

    /**
     * The mode number is stored even when it is unknown, in which case the visibilities stay as
     * they were. Mode 5 reuses the lasso button as its only visible control.
     */
    public void setMode(int mode) {
        currentMode = mode;
        // modes: 1 pen, 2 eraser, 3 lasso, 4 photo, 5 text
        switch (mode) {
            case 1:
                mPenWidthView.setVisibility(View.VISIBLE);
                mEraserView.setVisibility(View.GONE);
                mLassoView.setVisibility(View.GONE);
                mCameraBtn.setVisibility(View.GONE);
                break;
            case 2:
                mPenWidthView.setVisibility(View.GONE);
                mEraserView.setVisibility(View.VISIBLE);
                mLassoView.setVisibility(View.GONE);
                mCameraBtn.setVisibility(View.GONE);
                break;
            case 3:
                mPenWidthView.setVisibility(View.GONE);
                mEraserView.setVisibility(View.GONE);
                mLassoView.setVisibility(View.VISIBLE);
                mCameraBtn.setVisibility(View.GONE);
                break;
            case 4:
                mPenWidthView.setVisibility(View.GONE);
                mEraserView.setVisibility(View.GONE);
                mLassoView.setVisibility(View.GONE);
                mCameraBtn.setVisibility(View.VISIBLE);
                break;
            case 5:
                mPenWidthView.setVisibility(View.GONE);
                mEraserView.setVisibility(View.GONE);
                mLassoView.setVisibility(View.VISIBLE);
                mCameraBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_penWidthView: {
                // The negative offsets place the popup about 238dp to the left of the anchor and
                // 3dp above its bottom edge. refreshViews runs after the popup is shown.
                mPenWidthMenu.showAsDropDown(v, -DensityUtil.dpToPx(238), -DensityUtil.dpToPx(3));
                mPenWidthMenu.refreshViews();
                break;
            }
            case R.id.iv_eraserView: {
                mEraserWidthMenu.showAsDropDown(v, -DensityUtil.dpToPx(238), -DensityUtil.dpToPx(3));
                break;
            }
            case R.id.iv_lassoView: {
                // The lasso button is shared with text mode, so any mode other than 3 opens the
                // text popup.
                if (currentMode == 3) {
                    mLassoPreMenu.showAsDropDown(v, -DensityUtil.dpToPx(242), -DensityUtil.dpToPx(3));
                } else {
                    mTextPreMenu.showAsDropDown(v, -DensityUtil.dpToPx(242), -DensityUtil.dpToPx(3));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the current mode's popup as a tap on its button would. Mode 4 instead passes the
     * activity's photo view to the activity's click handler, and is skipped when no activity has
     * been set.
     */
    public void showMenu() {
        switch (currentMode) {
            case 1:
                mPenWidthMenu.showAsDropDown(mPenWidthView, -DensityUtil.dpToPx(238), -DensityUtil.dpToPx(3));
                mPenWidthMenu.refreshViews();
                break;
            case 2:
                mEraserWidthMenu.showAsDropDown(mEraserView, -DensityUtil.dpToPx(238), -DensityUtil.dpToPx(3));
                break;
            case 3:
                mLassoPreMenu.showAsDropDown(mLassoView, -DensityUtil.dpToPx(242), -DensityUtil.dpToPx(3));
                break;
            case 4:
                if (activity != null) {
                    activity.onClick(activity.findViewById(R.id.photo));
                }
                break;
            case 5:
                mTextPreMenu.showAsDropDown(mLassoView, -DensityUtil.dpToPx(242), -DensityUtil.dpToPx(3));
                break;
            default:
                break;
        }
    }

    public void setActivity(NoteEditActivity2 activity) {
        this.activity = activity;
    }
}
