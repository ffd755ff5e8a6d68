/*
 * Builds the popup of lasso edit actions (adjust, cut, copy, delete) that appears at a touch
 * point. The constructor picks one of two layouts from the language string resource, then bindView
 * wires the four action buttons to onClick. onClick reports each tap to the registered
 * OnItemClickListener as a position from 0 to 3. In the foldable layout an extra button slides the
 * HorizontalSlideMenuLayout left or right. show places a triangle marker under the touch x and
 * drops the popup from the anchor so the marker points at that x.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.HorizontalSlideMenuLayout;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class LassoEditMenu extends BasePopupWindow implements View.OnClickListener {

    View mTriangleBtn;
    HorizontalSlideMenuLayout mSlideMenuLayout;
    FrameLayout mFoldBtn;
    ImageView mFoldImg;

    OnItemClickListener onItemClickListener;

    /**
     * This runs only after initContentView has set a layout, since every lookup here goes through
     * getContentView. The width is handed to the slide layout inside post because the content view
     * has no measured width until it has been laid out.
     */
    private void bindView() {
        mTriangleBtn = getContentView().findViewById(R.id.triangle_btn);
        mSlideMenuLayout = getContentView().findViewById(R.id.hs_layout);
        getContentView().findViewById(R.id.adjustment_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.cut_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.copy_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.del_btn).setOnClickListener(this::onClick);

        getContentView().post(new Runnable() {
            @Override
            public void run() {
                mSlideMenuLayout.setContentWidth(getContentView().getWidth());
            }
        });
    }

    /**
     * When the activity is missing or finishing, no layout is set and no views are bound, so the
     * view fields stay null.
     */
    public LassoEditMenu(BaseActivity activity) {
        super(activity);
        if (initContentView()) {
            bindView();
        }
    }

    /***
     * set adjustmentBtn enable
     * @param enable
     */
    public void setAdjustmentEnable(boolean enable) {
        // The background drawable is swapped together with the enabled flag, so both always follow
        // the value passed in.
        if (enable) {
            getContentView().findViewById(R.id.adjustment_btn).setBackgroundResource(R.drawable.btn_edit_menu_left);
        } else {
            getContentView().findViewById(R.id.adjustment_btn).setBackgroundResource(R.drawable.btn_edit_menu_left_false);
        }
        getContentView().findViewById(R.id.adjustment_btn).setEnabled(enable);
    }

    /**
     * Returns false only when there is no live activity; otherwise it installs a layout and
     * returns true. The language string is mapped to an index, and only indices 0 to 3 ("zh",
     * "zh-r", "th", "ko") get the unfolded layout. Every other value gets the foldable layout,
     * including an unlisted string that leaves index at -1.
     */
    private boolean initContentView() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        int index = -1;
        String language = activity.getResources().getString(R.string.language);
        switch (language) {
            case "ko":
                index = 3;// 韩语
                break;
            case "ru":
                index = 4;// 俄语
                break;
            case "zh-r":
                index = 1;// 繁体中文
                break;
            case "zh":
                index = 0;// 简体中文
                break;
            case "th":
                index = 2;// 泰文
                break;
            case "it":
                index = 13;// 意大利
                break;
            case "de":
                index = 14;// 德语
                break;
            case "es":
                index = 12;// 西班牙
                break;
            case "fr":
                index = 11; // 法语
                break;
            case "ja":
                index = 10;// 日语
                break;
            case "tr":
                index = 9;// 土耳其
                break;
            case "en":
                index = 8;// 英语
                break;
            case "pl":
                index = 7;// 波兰文
                break;
            case "in":
                index = 6; // 印尼
                break;
            case "pt":
                index = 5;// 葡萄牙语
                break;
            default:
                break;
        }
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            initUnfoldView();
        } else {
            initFoldView();
        }
        return true;
    }


    /**
     * The foldable layout is 313 by 42 in the units setScreenBaseOnMM takes. Only this path looks
     * up fold_btn and fold_img, so mFoldBtn and mFoldImg stay null under the unfolded layout.
     */
    private void initFoldView() {
        setContentView(R.layout.popup_lasso_edit);
        setScreenBaseOnMM(313, 42);
        mFoldBtn = getContentView().findViewById(R.id.fold_btn);
        mFoldImg = getContentView().findViewById(R.id.fold_img);
        mFoldBtn.setOnClickListener(this::onClick);
    }

    /***
     * menu的样式
     */
    public void initUnfoldView() {
        // The unfolded layout has no fold button and is sized 265 by 42.
        setContentView(R.layout.popup_lasso_edit_unflod);
        setScreenBaseOnMM(265, 42);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fold_btn: // 折叠按钮的事件
                // A left position of 0 is taken to mean the menu sits at its start. In that case
                // the tap slides it out to the left and switches the fold button to its
                // left-facing drawables; any other position slides it back to the right with the
                // right-facing ones.
                if (mSlideMenuLayout.getLeft() == 0) {
                    mSlideMenuLayout.scrollToLeft();// 左边滑出
                    mFoldBtn.setBackgroundResource(R.drawable.btn_edit_menu_left);
                    mFoldImg.setImageResource(R.drawable.icon_lasso_edit_left);
                } else {
                    mSlideMenuLayout.scrollToRight();
                    mFoldBtn.setBackgroundResource(R.drawable.btn_edit_menu_right);
                    mFoldImg.setImageResource(R.drawable.icon_lasso_edit_right);
                }
                break;
            case R.id.adjustment_btn: // adjust键的事件
                // Listener positions are fixed: 0 adjust, 1 cut, 2 copy, 3 delete, and the other
                // two arguments are always null. Taps are dropped when no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0, null, null);
                }
                break;
            case R.id.cut_btn: // cut键的事件
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(1, null, null);
                }
                break;
            case R.id.copy_btn: // copy键的事件
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(2, null, null);
                }
                break;
            case R.id.del_btn: // del键的事件
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(3, null, null);
                }
                break;
            default:
                break;
        }
    }

    public void show(View parent, float x, float y) {
        // The triangle's left margin is chosen so it points at x, less 7dp. Take a popup 600px
        // wide on a 1080px window. x = 100 is below 300, so the margin is 100 - 7dp. x = 1000 is
        // past 780, so the margin is 600 - 80 - 7dp = 520 - 7dp, as if the popup sat flush with
        // the right edge. x = 500 gives the middle, 300 - 7dp.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mTriangleBtn.getLayoutParams();
        if (x < getWidth() / 2) {
            params1.leftMargin = (int) x - DimeUtil.getDpSize(activity, 7);
        } else if (x > WindowUtil.WINDOW_WIDTH - getWidth() / 2) {
            params1.leftMargin = (int) (getWidth() - (WindowUtil.WINDOW_WIDTH - x)) - DimeUtil.getDpSize(activity, 7);
        } else {
            params1.leftMargin = getWidth() / 2 - DimeUtil.getDpSize(activity, 7);
        }

        mTriangleBtn.setLayoutParams(params1);

        // The horizontal offset centres the popup on x, and the vertical offset lifts it 20dp
        // above y. Both are measured from the anchor's bottom-left, as showAsDropDown does.
        showAsDropDown(parent, (int) x - getWidth() / 2, (int) y - DimeUtil.getDpSize(activity, 20));
    }

    /**
     * 注册在OnItemClickLitener的实例，这个实例连接LassoEditMenu
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        // This replaces any earlier listener; passing null makes the action buttons do nothing.
        this.onItemClickListener = onItemClickLitener;
    }

}
