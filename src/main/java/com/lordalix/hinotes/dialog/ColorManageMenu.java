/*
 * Runs a popup color picker: a six-column grid of saved swatches, where a swatch of color 0 acts
 * as the add entry, and a collapsible picker panel made of a seek view, a color panel and a
 * six-digit hex field. A caller invokes show with an anchor, the color to check and a type. show
 * loads that type's swatch list from shared preferences, or a built-in default, and seeds the seek
 * view. Changes flow from the seek view into the panel, and from the panel into the hex field, the
 * checked swatch and the external listener; typed hex goes back in through setColor. The flags
 * isListener and isClick stop these paths from echoing into each other, and dismissal saves the
 * list under the key of the current type group.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.adapter.ColorPickerAdapter;
import com.lordalix.hinotes.been.ColorBeen;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.ColorPanelView;
import com.lordalix.hinotes.widget.ColorSeekView;
import com.lordalix.hinotes.widget.itf.OnColorChangeListener;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ColorManageMenu extends BasePopupWindow implements View.OnClickListener {

    ColorPanelView mColorPanelView;
    ColorSeekView mColorSeekView;
    OnColorChangeListener onColorChangeListener;
    RecyclerView mColorRecycler;
    ColorPickerAdapter mAdapter;
    EditText mColorText;
    /**
     * Set just before the panel listener writes the hex field, so that afterTextChanged skips that
     * one programmatic change instead of feeding it back through setColor.
     */
    boolean isListener = false;
    CardView colorPickerLayout;
    /**
     * Swatch index to fall back to when cancel removes a newly added swatch; it is updated on
     * selection, addition and deletion.
     */
    int prePosition;
    /*0:普通颜色 1:marker 2:text*/
    int currentColorResourcesType = -1;
    /**
     * Last color passed to setColor; the seek listener uses it as the base color when no swatch is
     * checked.
     */
    int setColor = -1;
    /**
     * Color of the tapped swatch when the picker panel opened, which cancel restores; 0 means the
     * panel was opened from the add entry, so cancel removes the new swatch.
     */
    int mNativeColor;
    /**
     * Set after a swatch is chosen by tap or by deletion, so the next panel change only refreshes
     * the hex field and leaves the swatch and the external listener alone; the panel listener
     * clears it.
     */
    boolean isClick = false;
    boolean isShowCpLayout = false;
    /**
     * Color last applied through setColor, or taken from the checked swatch when the panel hides;
     * typed hex equal to it is not reapplied.
     */
    int currentColor = (0) ;
    /**
     * Base color cached for the current seek gesture; 0 means nothing is cached, so the next seek
     * event reads it again.
     */
    int colorSeekTempColor = (0);

    /**
     * Binds views from the content layout and wires the hex field; it must run before the
     * constructor attaches the seek and panel listeners, which use these fields.
     */
    private void initView() {
        mColorPanelView = getContentView().findViewById(R.id.color_panel);
        mColorSeekView = getContentView().findViewById(R.id.color_seek);
        mColorRecycler = getContentView().findViewById(R.id.color_recycler);
        mColorText = getContentView().findViewById(R.id.color_text);
        colorPickerLayout = getContentView().findViewById(R.id.color_picker_layout);
        getContentView().findViewById(R.id.ok_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.content_layout).setOnClickListener(this);

        mColorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skip the single change caused by the panel listener's setText, and clear the
                // flag so that the next user edit is handled.
                if (isListener) {
                    isListener = false;
                    return;
                }
                // Only a complete six-digit entry typed while the field has focus is parsed;
                // shorter input waits. For example, "FF0000" parses as #FF0000, which is opaque
                // red, 0xFFFF0000.
                if (mColorText.hasFocus() && editable.toString().length() == 6) {
                    if (!mColorText.hasFocus()) {
                        return;
                    }
                    try {
                        LogUtil.e("afterTextChanged", editable.toString());
                        int currColor = Color.parseColor("#" + editable.toString());
                        mColorText.setSelection(editable.toString().length());
                        // Push the color into the seek view only when it differs from the applied
                        // color, so retyping the same value does not reset the controls.
                        if (currColor != currentColor) {
                            setColor(currColor);
                        }
                        // Write the typed color into the checked swatch, refresh the grid and
                        // notify the external listener; with no checked swatch, only the seek view
                        // changes.
                        ColorBeen checkColorBeen = mAdapter.getCheckColorBeen();
                        if (checkColorBeen != null) {
                            checkColorBeen.setColor(currColor);
                            mAdapter.notifyDataSetChanged();
                            if (onColorChangeListener != null) {
                                onColorChangeListener.onColorChange(currColor);
                            }

                        }
                    } catch (NumberFormatException e) {
                        // Invalid hex digits make parseColor throw; the text stays as typed and
                        // nothing else changes.
                        e.printStackTrace();
                    }

                }
            }
        });

        mColorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the hex field after the popup has closed, input is switched
                // off through InputUtil with no target view.
                if (!hasFocus && !isShowing()) {
                    InputUtil.showInputEnable(activity, false, null);

                }
            }
        });
        mColorText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Home key drops focus from the hex field; returning false leaves the key
                // event unconsumed for other handlers.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    mColorText.clearFocus();
                }
                return false;
            }
        });

    }


    public ColorManageMenu(BaseActivity activity) {
        super(activity);
        // Adjust-resize mode lets the popup resize when the soft keyboard opens for the hex field.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.popup_color_menu);
        setScreen(DimeUtil.getDpSize(this.activity, 307), DimeUtil.getDpSize(this.activity, 467));
        // initView must follow setContentView, because it looks up every view inside the content
        // view.
        initView();
        mColorSeekView.setOnColorChangeListener(new ColorSeekView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color, boolean isByUser) {
                int appCurrColor;

                // At the start of a gesture, the base color comes from the checked swatch, or from
                // setColor if no swatch is checked; later events in the same gesture reuse it. A
                // programmatic change clears the cache, so the next gesture reads the base again.
                if (colorSeekTempColor == 0) {
                    ColorBeen checkColorBeen = mAdapter.getCheckColorBeen();
                    if (checkColorBeen != null) {
                        colorSeekTempColor = checkColorBeen.getColor();
                    } else {
                        colorSeekTempColor = setColor;
                    }
                    appCurrColor = colorSeekTempColor;
                } else {
                    appCurrColor = colorSeekTempColor;

                }

                if (!isByUser) {
                    // 非用户操作时重置临时颜色
                    colorSeekTempColor = 0;
                }


                // The panel gets the seek view's own user flag, the seek color as its panel color
                // and the cached base as its color.
                mColorPanelView.setByUser(mColorSeekView.isByUser());
                mColorPanelView.setPanelColor(color);
                mColorPanelView.setColor(appCurrColor);

            }
        });
        // Panel changes always rewrite the hex field; unless isClick is set, they also recolor the
        // checked swatch and reach the external listener.
        mColorPanelView.setOnColorChangeListener(new OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                if (onColorChangeListener != null && !isClick)
                    onColorChangeListener.onColorChange(color);
                if (mAdapter.getCheckColorBeen() != null && !isClick) {
                    mAdapter.getCheckColorBeen().setColor(color);
                    mAdapter.notifyDataSetChanged();
                }
                int alp = setColor;
                // Mark the coming setText so that afterTextChanged ignores it.
                isListener = true;
                mColorText.setText(convertToRGB(color).toUpperCase(Locale.getDefault()));
                if (mColorText.hasFocus()) {
                    mColorText.setSelection(mColorText.getText().toString().length());
                }
                // isClick covers only the first panel change after a swatch is chosen.
                isClick = false;
            }
        });

        // The adapter starts empty; show fills it through initColorCache.
        mAdapter = new ColorPickerAdapter(activity, new ArrayList<>());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object1, Object object2) {
                ColorBeen been = (ColorBeen) object1;
                // Tapping the color-0 add entry creates a swatch. It copies the checked swatch's
                // color when that is non-zero, otherwise it uses #333333. The swatch is inserted
                // just before the last entry, or at 0 when the list has one entry. For example,
                // with 7 entries it goes in at index 6 and the add entry moves to 7.
                if (been.getColor() == 0) {
                    int addColor = Color.parseColor("#333333");
                    if (mAdapter.getCheckColorBeen() != null) {
                        int color = mAdapter.getCheckColorBeen().getColor();
                        if (color != 0) {
                            addColor = color;
                        }
                    }
                    // Remember the previously checked index, so that cancel can return to it.
                    if (mAdapter.getCheckPosition() >= 0) {
                        prePosition = mAdapter.getCheckPosition();
                    }
                    //添加
                    mAdapter.getData().add(mAdapter.getData().size() - 1 > 0 ? mAdapter.getData().size() - 1 : 0, new ColorBeen(addColor));
                    // The tapped position now holds the new swatch, because the add entry moved
                    // one place right, so the new color becomes the checked one.
                    mAdapter.setCheckPosition(position);
                    setColor(addColor);
                    mAdapter.notifyDataSetChanged();

                } else {
                    // Tapping a different existing swatch applies its color, clears the hex text
                    // and sets isClick; tapping the checked swatch skips this.
                    if (mAdapter.getCheckPosition() != position) {
                        prePosition = position;
                        if (onColorChangeListener != null) {
                            onColorChangeListener.onColorChange(been.getColor());
                        }
                        setColor(been.getColor());
                        mColorText.setText("");
                        isClick = true;
                    }
                }
                //拾色器逻辑
                if (mAdapter.getCheckPosition() == position && !isShowCpLayout) {
                    // Opening the panel after an add passes the add entry's color 0, which makes
                    // cancel remove the new swatch.
                    showColorPickLayout(been.getColor());
                } else if (been.getColor() != 0) {
                    // Any tap on a real swatch that does not open the panel closes it.
                    hideColorPickLayout();
                }
            }
        });
        mAdapter.setOnDelItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object1, Object object2) {


                // The item is removed first, so position now indexes the entry that followed the
                // deleted one.
                mAdapter.getData().remove(object1);
                // Deleting the checked swatch moves the check to the next swatch if one precedes
                // the add entry, otherwise to the previous swatch, otherwise to a new black swatch
                // at 0. For example, with [A, B, +] and B checked, deleting B leaves [A, +]; size
                // 2 is not greater than 2, and position 1 is above 0, so A at index 0 is checked.
                if (position == mAdapter.getCheckPosition()) {
                    if (mAdapter.getData().size() > position + 1) {
                        setColor(mAdapter.getData().get(position).getColor());
                        prePosition = position;
                        if (onColorChangeListener != null) {
                            onColorChangeListener.onColorChange(mAdapter.getData().get(position).getColor());
                        }

                        mAdapter.setCheckPosition(position);
                        isClick = true;
                    } else if (mAdapter.getData().size() > 1 && position > 0) {
                        setColor(mAdapter.getData().get(position - 1).getColor());
                        prePosition = position - 1;
                        if (onColorChangeListener != null) {

                            onColorChangeListener.onColorChange(mAdapter.getData().get(position - 1).getColor());
                        }
                        mAdapter.setCheckPosition(position - 1);
                        isClick = true;
                    } else {
                        // 0XFF000000 is opaque black, used when no other swatch remains to check.
                        mAdapter.getData().add(0, new ColorBeen(0XFF000000));
                        setColor(mAdapter.getData().get(0).getColor());
                        prePosition = 0;
                        if (onColorChangeListener != null) {
                            onColorChangeListener.onColorChange(mAdapter.getData().get(0).getColor());
                        }
                        mAdapter.setCheckPosition(0);
                    }


                } else {
                    // Deleting before the checked swatch shifts the checked index down by one, so
                    // the same color stays checked.
                    if (position < mAdapter.getCheckPosition()) {
                        mAdapter.setCheckPosition(mAdapter.getCheckPosition() - 1);
                    }
                }

                // Restore a trailing color-0 add entry after every deletion.
                if (mAdapter.getData().size() == 0) {
                    mAdapter.getData().add(new ColorBeen(0));

                } else if (mAdapter.getData().get(mAdapter.getData().size() - 1).getColor() != 0) {
                    mAdapter.getData().add(new ColorBeen(0));
                }

                mAdapter.notifyDataSetChanged();

            }
        });
        mAdapter.setOnStatusChangeListener(new ColorPickerAdapter.OnStatusChangeListener() {
            @Override
            public void onStatusChang() {
                if (mAdapter.isDelEnable()) {
                    if (isShowCpLayout) {
                        hideColorPickLayout();
                    }
                }
            }
        });
        // Six columns with vertical scrolling disabled.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 6) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mColorRecycler.setLayoutManager(layoutManager);
        mColorRecycler.setAdapter(mAdapter);
        // Tapping the popup root first leaves delete mode; only a tap outside delete mode
        // dismisses the popup.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.isDelEnable()) {
                    mAdapter.setDelEnable(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    dismiss();
                }

            }
        });
        // Dismissal closes an open picker panel and saves the current list, so swatch edits
        // persist to the next show.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isShowCpLayout)
                    hideColorPickLayout();
                saveColorConfig();
            }
        });
    }

    /**
     * Slides the panel up by 328 dp over 300 ms and sets it to GONE when the animation ends. The
     * checked swatch's color becomes currentColor, so typed hex is compared against it.
     */
    private void hideColorPickLayout() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -DimeUtil.getDpSize(activity, 328));
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                colorPickerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (mAdapter != null && mAdapter.getCheckColorBeen() != null) {
            currentColor = mAdapter.getCheckColorBeen().getColor();
        }

        isShowCpLayout = false;
        colorPickerLayout.startAnimation(animation);
        // Input is switched off only while the popup is still showing and the hex field has focus.
        if (isShowing() && mColorText.hasFocus()) {
            InputUtil.showInputEnable(activity, false, mColorText);
        }
    }


    /**
     * Slides the panel down into place and records the opening color for cancel; the checked
     * swatch's color is applied to the seek view and written to the hex field.
     */
    private void showColorPickLayout(int color) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, -DimeUtil.getDpSize(activity, 328), 0);
        animation.setDuration(300);
        colorPickerLayout.startAnimation(animation);
        colorPickerLayout.setVisibility(View.VISIBLE);
        mNativeColor = color;
        if (mAdapter != null && mAdapter.getCheckColorBeen() != null) {
            setColor(mAdapter.getCheckColorBeen().getColor());
            mColorText.setText(convertToRGB(mAdapter.getCheckColorBeen().getColor()).toUpperCase(Locale.getDefault()));
        }
        isShowCpLayout = true;


    }


    /**
     * Picks one of three stored lists by type: 2, 3 or 4 map to group 0, 5 to group 1 and 9 to
     * group 2, and other types leave the list as it is. A list is reloaded only when the group
     * changes, so reopening with the same group keeps the in-memory list.
     */
    private void initColorCache(int type) {

        List<ColorBeen> temp = new ArrayList<>();

        if ((type == 3 || type == 4 || type == 2)) {
            if (currentColorResourcesType != 0) {
                String cache = SPUtil.getString(SPKey.COLOR_PICKER_ORDINARY_CACHE, "");
                List<ColorBeen> sCache;
                // An empty stored string means nothing has been saved for this group yet, so the
                // built-in defaults are used.
                if (cache.equals("")) {
                    sCache = new ArrayList<ColorBeen>();
                    sCache.add(new ColorBeen(Color.parseColor("#000000")));
                    sCache.add(new ColorBeen(Color.parseColor("#FFFFFF")));
                    sCache.add(new ColorBeen(Color.parseColor("#D20000")));
                    sCache.add(new ColorBeen(Color.parseColor("#007AFF")));
                    sCache.add(new ColorBeen(Color.parseColor("#F59A23")));
                    sCache.add(new ColorBeen(Color.parseColor("#FDFF85")));
                    sCache.add(new ColorBeen());
                } else {
                    sCache = new Gson().fromJson(cache, new TypeToken<List<ColorBeen>>() {
                    }.getType());
                }
                // This group alone is guaranteed a trailing color-0 add entry after loading, even
                // when the stored JSON lacks one.
                if (sCache.size() == 0) {
                    sCache.add(new ColorBeen(0));
                } else if (sCache.get(sCache.size() - 1).getColor() != 0) {
                    //判断最后一个是否有
                    sCache.add(new ColorBeen(0));
                }
                mAdapter.setData(sCache);
                mAdapter.notifyDataSetChanged();
            }
            currentColorResourcesType = 0;
        } else if (type == 5) {
            if (currentColorResourcesType != 1) {
                String cache = SPUtil.getString(SPKey.COLOR_PICKER_MARKER_CACHE, "");
                List<ColorBeen> sCache;
                if (cache.equals("")) {
                    sCache = new ArrayList<>();
                    sCache.add(new ColorBeen(Color.parseColor("#FFFF00")));
                    sCache.add(new ColorBeen(Color.parseColor("#00FFFF")));
                    sCache.add(new ColorBeen(Color.parseColor("#00FF00")));
                    sCache.add(new ColorBeen(Color.parseColor("#FF00FF")));
                    sCache.add(new ColorBeen(Color.parseColor("#0000FF")));
                    sCache.add(new ColorBeen(Color.parseColor("#FF0000")));
                    sCache.add(new ColorBeen());

                } else {
                    sCache = new Gson().fromJson(cache, new TypeToken<List<ColorBeen>>() {
                    }.getType());
                }

                mAdapter.setData(sCache);
                mAdapter.notifyDataSetChanged();
            }
            currentColorResourcesType = 1;
        } else if (type == 9) {
            if (currentColorResourcesType != 2) {
                String cache = SPUtil.getString(SPKey.COLOR_PICKER_TEXT_CACHE, "");
                List<ColorBeen> sCache;
                if (cache.equals("")) {
                    sCache = new ArrayList<>();
                    sCache.add(new ColorBeen(Color.parseColor("#000000")));
                    sCache.add(new ColorBeen(Color.parseColor("#FFFFFF")));
                    sCache.add(new ColorBeen(Color.parseColor("#999999")));
                    sCache.add(new ColorBeen(Color.parseColor("#FFCA64")));
                    sCache.add(new ColorBeen(Color.parseColor("#8669FF")));
                    sCache.add(new ColorBeen(Color.parseColor("#FF5166")));
                    sCache.add(new ColorBeen());

                } else {
                    sCache = new Gson().fromJson(cache, new TypeToken<List<ColorBeen>>() {
                    }.getType());
                }
                mAdapter.setData(sCache);
                mAdapter.notifyDataSetChanged();
            }
            currentColorResourcesType = 2;
        }
    }

    /**
     * Serializes the adapter list with Gson under the current group's key; an empty list is saved
     * as a single color-0 entry. While currentColorResourcesType is still -1, nothing is written.
     */
    private void saveColorConfig() {
        List<ColorBeen> data = mAdapter.getData();
        if (data.size() == 0) {
            data.add(new ColorBeen(0));

        }
        switch (currentColorResourcesType) {
            case 1:
                SPUtil.putString(SPKey.COLOR_PICKER_MARKER_CACHE, new Gson().toJson(data));
                break;

            case 2:
                SPUtil.putString(SPKey.COLOR_PICKER_TEXT_CACHE, new Gson().toJson(data));
                break;

            case 0:
                SPUtil.putString(SPKey.COLOR_PICKER_ORDINARY_CACHE, new Gson().toJson(data));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK only closes the panel and keeps the color edits already written into the swatch.
            case R.id.ok_btn:
                hideColorPickLayout();
                break;
            case R.id.cancel_btn:
                // Cancel restores the color the swatch had when the panel opened. A restored 0
                // means the swatch came from the add entry, so it is removed and the check returns
                // to prePosition, clamped to the last index.
                mAdapter.getCheckColorBeen().setColor(mNativeColor);
                if (mNativeColor == 0) {
                    mAdapter.getData().remove(mAdapter.getCheckPosition());
                    if (prePosition >= mAdapter.getData().size()) {
                        prePosition = mAdapter.getData().size() - 1;
                        if (prePosition < 0) {
                            prePosition = 0;
                            // An emptied list returns here, skipping the listener and the panel
                            // hide.
                            return;
                        }
                    }
                    mAdapter.setCheckPosition(prePosition);
                    setColor(mAdapter.getData().get(prePosition).getColor());
                    mNativeColor = mAdapter.getData().get(prePosition).getColor();
                    mAdapter.notifyDataSetChanged();
                }
                // The listener receives the restored color, or the fallback swatch's color after a
                // removal.
                if (onColorChangeListener != null) {
                    onColorChangeListener.onColorChange(mNativeColor);
                }

                mAdapter.notifyDataSetChanged();

                hideColorPickLayout();
                break;
            // Tapping the content area leaves delete mode first; otherwise it closes the picker
            // panel.
            case R.id.content_layout:
                if (mAdapter.isDelEnable()) {
                    mAdapter.setDelEnable(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    hideColorPickLayout();
                }

                break;
        }
    }


    /**
     * Opens the popup below the anchor, shifted 220 dp left, loads the list for the given type,
     * checks checkColor and seeds the seek view with it; delete mode is turned off on every show.
     */
    public void show(View anchor, int checkColor, int type) {
        // A panel still visible from an earlier session is hidden without animation, so each show
        // starts collapsed.
        if (colorPickerLayout.getVisibility() == View.VISIBLE) {
            isShowCpLayout = false;
            colorPickerLayout.setVisibility(View.GONE);
        }
        showAsDropDown(anchor, -DimeUtil.getDpSize(activity, 220), 0);
        initColorCache(type);
        mAdapter.setCheckColor(checkColor);
        if (mAdapter.isDelEnable()) {
            mAdapter.setDelEnable(false);
            mAdapter.notifyDataSetChanged();
        }

        setColor(checkColor);


    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /**
     * Stores the color as both setColor and currentColor and forwards it to the seek view.
     */
    public void setColor(int alph) {
        this.setColor = alph;
        mColorSeekView.setColor(alph);
        this.currentColor = (alph);
    }


    /**
     * Formats the red, green and blue channels as six lowercase hex digits, padding single digits
     * and dropping alpha; callers uppercase the result. For example, 0xFF0A7BFF gives "0a7bff".
     */
    static String convertToRGB(int color) {
        String R = Integer.toHexString(Color.red(color));
        String G = Integer.toHexString(Color.green(color));
        String B = Integer.toHexString(Color.blue(color));
        // 判断R,G,B转换16进制后是否是两位数，如果不是两位数，在前边补零
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        return R + G + B;
    }

}
