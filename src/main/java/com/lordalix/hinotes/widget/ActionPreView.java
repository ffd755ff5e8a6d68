/*
 * Shows the top-toolbar preview control for the current drawing mode and opens the matching
 * settings popup when that control is tapped or when showMenu is called. The constructors inflate
 * the layout and bind the child views and click handlers. The popup menus are built only in init()
 * from the activity field, so setActivity must come before init(), and init() before any click,
 * showMenu or dismissMenu call. The pen and eraser menus push their widths into
 * GraffitiView.PEM_WIDTH and EraserUtil, which the drawing code reads.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.dialog.EraserWidthMenu;
import com.lordalix.hinotes.dialog.LassoPreMenu;
import com.lordalix.hinotes.dialog.PenWidthMenu;
import com.lordalix.hinotes.dialog.TextPreMenu;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.graffiti.EraserUtil;

/**
 * 上侧工具栏
 */
public class ActionPreView extends FrameLayout {

    /**
     * Previews the pen width and anchors the pen menu in mode 1.
     */
    PenWidthView mPenWidthView;
    ImageView mLassoView;
    /**
     * Previews the eraser width and anchors the eraser menu in mode 2.
     */
    EraserWidthPreView mEraserView;
    SimpleImageButton mCameraBtn;

    EraserWidthMenu mEraserWidthMenu;
    PenWidthMenu mPenWidthMenu;
    LassoPreMenu mLassoPreMenu;
    TextPreMenu mTextPreMenu;

    /**
     * Mode set by setMode: 1 pen, 2 eraser, 3 lasso, 4 camera, 5 text; click handling and showMenu
     * branch on it.
     */
    int currentMode;
    NoteEditActivity activity;

    public ActionPreView(Context context) {
        super(context);
        initView();
    }

    public ActionPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ActionPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_action_pre, this, true);
        bindView();

    }

    public void init() {
        /**
         * 画笔控制菜单
         */
        mPenWidthMenu = new PenWidthMenu(activity);
        // Makes the preview match the width the menu starts with before any dragging happens.
        mPenWidthView.setPenWidth(mPenWidthMenu.getCurrentPenWidth());

        initGraffitiPenWidth();

        mPenWidthMenu.setOnProgressListener(new BaseballProgressView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                // Reads the menu's current pen width rather than using the raw progress value, so
                // the preview and the menu stay in step.
                mPenWidthView.setPenWidth(mPenWidthMenu.getCurrentPenWidth());
            }
        });

        mEraserWidthMenu = new EraserWidthMenu(activity);
        mEraserView.setProgress(mEraserWidthMenu.getCurrentWidth());
        // The eraser width is the menu's current value times DimeUtil.getDpSize(getContext(), 24),
        // truncated to int; for example 0.5 times 72 gives 36.
        EraserUtil.setWidth((int)(mEraserWidthMenu.getCurrentWidth() * DimeUtil.getDpSize(getContext(), 24)));
        mEraserWidthMenu.setOnProgressListener(new BaseballProgressView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                mEraserView.setProgress(progress);
                // Repeats the start-up calculation on every change, so EraserUtil always holds the
                // latest width.
                EraserUtil.setWidth((int)(mEraserWidthMenu.getCurrentWidth() * DimeUtil.getDpSize(getContext(), 24)));
            }
        });

        mLassoPreMenu = new LassoPreMenu(activity);

        mTextPreMenu = new TextPreMenu(activity);
    }

    private void bindView(){
        mPenWidthView = findViewById(R.id.pen_width_view);
        mLassoView = findViewById(R.id.lasso_view);
        mEraserView = findViewById(R.id.eraser_view);
        mCameraBtn = findViewById(R.id.camera_btn);

        // The camera button gets no listener here; in mode 4, showMenu forwards to the activity's
        // own click handler instead.
        findViewById(R.id.pen_width_view).setOnClickListener(this::onClick);
        findViewById(R.id.eraser_view).setOnClickListener(this::onClick);
        findViewById(R.id.lasso_view).setOnClickListener(this::onClick);

        // On tablets the pen preview gets a light background colour.
        if (MyApplication.isPad()) {
            mPenWidthView.setBgColor(Color.parseColor("#F9F9FA"));
        }
    }

    /**
     * Each known mode shows exactly one of the four controls and hides the rest. An unknown mode
     * is still stored but leaves visibility as it was.
     */
    public void setMode(int mode) {
        this.currentMode = mode;

        switch (mode) {
            case 1:
                mPenWidthView.setVisibility(VISIBLE);
                mEraserView.setVisibility(GONE);
                mLassoView.setVisibility(GONE);
                mCameraBtn.setVisibility(GONE);
                break;
            case 2:
                mPenWidthView.setVisibility(GONE);
                mEraserView.setVisibility(VISIBLE);
                mLassoView.setVisibility(GONE);
                mCameraBtn.setVisibility(GONE);
                break;
            case 3:
                mPenWidthView.setVisibility(GONE);
                mEraserView.setVisibility(GONE);
                mLassoView.setVisibility(VISIBLE);
                mCameraBtn.setVisibility(GONE);
                break;
            case 4:
                mPenWidthView.setVisibility(GONE);
                mEraserView.setVisibility(GONE);
                mLassoView.setVisibility(GONE);
                mCameraBtn.setVisibility(VISIBLE);
                break;
            case 5:
                mPenWidthView.setVisibility(GONE);
                mEraserView.setVisibility(GONE);
                mLassoView.setVisibility(VISIBLE);
                mCameraBtn.setVisibility(GONE);
                break;
        }
    }


    public void onClick(View view){
        switch (view.getId()){
            case R.id.eraser_view:
                mEraserWidthMenu.show(view);
                break;

            case R.id.pen_width_view:
                mPenWidthMenu.show(view);
                break;

            case R.id.lasso_view:
                // The lasso view is shared: in mode 3 it opens the lasso menu, in any other mode
                // (such as 5) it opens the text menu.
                if(currentMode == 3){
                    mLassoPreMenu.show(view);
                }else{
                    mTextPreMenu.show(view);
                }
                break;
        }
    }

    /**
     * Opens the current mode's menu without a tap, anchored to the same view a tap would use. Mode
     * 4 instead simulates a click on the activity's camera_btn, and does nothing if no activity
     * has been set.
     */
    public void showMenu(){
        switch (currentMode){
            case 1:
                mPenWidthMenu.show(mPenWidthView);
                break;
            case 2:
                mEraserWidthMenu.show(mEraserView);
                break;
            case 3:
                mLassoPreMenu.show(mLassoView);
                break;
            case 4:
                if(activity != null)
                    activity.onClick(activity.findViewById(R.id.camera_btn));
                break;
            case 5:
                mTextPreMenu.show(mLassoView);
                break;
        }
    }

    public void initGraffitiPenWidth(){
        // Stores the width in a static field, so it applies to every GraffitiView, not only one
        // instance.
        GraffitiView.PEM_WIDTH = mPenWidthMenu.getCurrentPenWidth();
        mPenWidthView.setPenWidth(mPenWidthMenu.getCurrentPenWidth());
    }

    public void setActivity(NoteEditActivity activity){
        this.activity = activity;
    }

    /**
     * Closes the eraser, pen and lasso menus if they are open; the text menu is not touched here.
     */
    public void dismissMenu(){
        if(mEraserWidthMenu.isShowing()){
            mEraserWidthMenu.dismiss();
        }

        if(mPenWidthMenu.isShowing()){
            mPenWidthMenu.dismiss();
        }

        if(mLassoPreMenu.isShowing())
            mLassoPreMenu.dismiss();
    }

}
