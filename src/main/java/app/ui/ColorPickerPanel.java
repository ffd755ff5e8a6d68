/*
 * Popup colour menu: a six-column swatch grid that does not scroll, above a picker panel that
 * slides in and out. Three inputs exchange colours. The hue slider and the saturation/brightness
 * picker report through ColorPickerCallbacks, and the hex field reports through onHexEdited.
 * applyColor pushes a colour back to the slider and records it in currentColor. On dismiss, the
 * popup closes an open panel, stores the palette under the key for cacheType and removes itself
 * from its activity's popup list.
 */
package app.ui;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.ColorBeen;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Colour menu of the note editor: a grid of palette swatches (ending with an add entry of colour
 * 0) and a slide-down panel with a hue slider, a saturation/brightness picker and a hex field for
 * the selected swatch. The editor fills the palette for the tool (cacheType 0 ordinary, 1 marker,
 * 2 text); the palette is stored back on dismiss.
 */
public class ColorPickerPanel extends ActivityPopupWindow implements View.OnClickListener {

    /** Told of every colour the user picks; set by the editor. */
    public NoteEditCallbacks callbacks;
    public final ColorAdapter adapter;
    public final HueSliderView hueSlider;
    public final ColorPickerView colorPicker;
    public final EditText hexInput;
    public final View panelView;
    public final View editLayout;
    /** Palette shown now: 0 ordinary, 1 marker, 2 text, -1 none yet. */
    public int cacheType = -1;
    /** Set when a change came from a swatch click or delete that already told the listener. */
    public boolean ignoreChanges = false;
    /** Set just before the hex field is filled from code, so its watcher skips that change. */
    public boolean textChanged = false;
    public boolean panelShown = false;
    /** Colour captured while the hue slider is dragged; 0 when none. */
    public int pickedColor = 0;
    /** Colour last shown (applyColor / setShowColor). */
    public int defaultColor = -1;
    /** Colour of the selected swatch when the panel opened; cancel puts it back. */
    public int lastColor;
    /** Swatch selected before the current one; cancel of a new swatch returns to it. */
    public int selectedIndex;
    private int currentColor = 0;

    public ColorPickerPanel(NoteEditActivity2 activity) {
        super(activity);
        // The window resizes when the keyboard opens for the hex field.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentLayout(R.layout.popup_color_menu);
        setSizeDp(307.0f, 467.0f);
        View content = getContentView();
        colorPicker = (ColorPickerView) content.findViewById(R.id.color_panel);
        hueSlider = (HueSliderView) content.findViewById(R.id.color_seek);
        RecyclerView recycler = (RecyclerView) content.findViewById(R.id.color_recycler);
        hexInput = (EditText) content.findViewById(R.id.color_text);
        panelView = content.findViewById(R.id.color_picker_layout);
        // editLayout and panelView are the same view.
        editLayout = panelView;
        content.findViewById(R.id.ok_btn).setOnClickListener(this);
        content.findViewById(R.id.cancel_btn).setOnClickListener(this);
        // The three clicks share onClick, which tells them apart by view id.
        content.findViewById(R.id.content_layout).setOnClickListener(this);

        hexInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onHexEdited(editable.toString());
            }
        });
        hexInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden when the field loses focus after the popup closed.
                if (!hasFocus && !isShowing()) {
                    KeyboardUtil.setSoftInputVisible(ColorPickerPanel.this.activity, false, null);
                }
            }
        });
        hexInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key go on to its normal handling after focus is
                // cleared.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    hexInput.clearFocus();
                }
                return false;
            }
        });

        // Kind 0 serves the hue slider; the picker uses kind 1, as does the adapter's second
        // holder.
        hueSlider.setOnColorChangeListener(new ColorPickerCallbacks(this, 0));
        colorPicker.setOnColorChangeListener(new ColorPickerCallbacks(this, 1));

        adapter = new ColorAdapter();
        adapter.context = activity;
        adapter.colors = new ArrayList<ColorBeen>();
        adapter.selectedPosition = -1;
        // The adapter starts empty with no swatch selected; the editor fills colors for the
        // current cacheType.
        adapter.firstHolder = new ColorPickerCallbacks(this, 2);
        adapter.secondHolder = new ColorPickerCallbacks(this, 1);
        adapter.thirdHolder = new ColorPickerCallbacks(this, 3);
        recycler.setLayoutManager(new GridLayoutManager(activity, 6) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler.setAdapter(adapter);
        // Outside the panel: leaves delete mode, or closes the menu.
        content.setOnClickListener(new ClickActionListener(this, 6));
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // An open panel is slid away first, so currentColor is synced to the selected
                // swatch and panelShown is reset.
                if (panelShown) {
                    refreshInput();
                }
                // Saved on every dismiss, including after a cancel.
                saveColors();
                BaseActivity host = ColorPickerPanel.this.activity;
                if (host != null && !host.isFinishing()) {
                    host.getBps().remove(ColorPickerPanel.this);
                }
            }
        });
    }

    /** A complete six-digit hex typed by the user becomes the selected swatch's colour. */
    private void onHexEdited(String text) {
        // textChanged is true for only one code-driven fill; that change is consumed and the flag
        // is reset.
        if (textChanged) {
            textChanged = false;
            return;
        }
        // Only text typed into the focused field counts, and only at exactly six characters. For
        // example, ff8800 is parsed as #ff8800, while ff88 or ff88000 are ignored.
        if (!hexInput.hasFocus() || text.length() != 6) {
            return;
        }
        try {
            // With six hex digits, parseColor yields an opaque colour; non-hex characters throw
            // and land in the catch.
            int color = Color.parseColor("#" + text);
            // Keeps the cursor at the end after the edit.
            hexInput.setSelection(text.length());
            // The slider only moves when the colour differs from the one already shown.
            if (color != currentColor) {
                applyColor(color);
            }
            ColorBeen selected = adapter.getSelectedColor();
            // Without a selected swatch, the typed colour still moves the slider but is neither
            // stored nor reported.
            if (selected != null) {
                selected.setColor(color);
                adapter.notifyDataSetChanged();
                if (callbacks != null) {
                    callbacks.onColorChange(color);
                }
            }
        } catch (IllegalArgumentException e) {
            // Not a hex colour: ignored until the text parses.
        }
    }

    /** Shows color on the hue slider (which redraws the picker) and remembers it. */
    public void applyColor(int color) {
        // currentColor is what onHexEdited compares against, so that redundant slider updates are
        // skipped.
        defaultColor = color;
        hueSlider.setColor(color);
        currentColor = color;
    }

    /** Same as applyColor; used when the editor opens the menu on the pen's colour. */
    public void setShowColor(int color) {
        applyColor(color);
    }

    /** Slides the picker panel up and out; the hex field gives up the keyboard. */
    public void refreshInput() {
        // Moves the panel 328 dp up over 300 ms. It is hidden with GONE only when the animation
        // ends, so it stays visible while sliding.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -DensityUtil.dpToPx(328));
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panelView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (adapter.getSelectedColor() != null) {
            // Syncs currentColor to the swatch the panel leaves selected.
            currentColor = adapter.getSelectedColor().getColor();
        }
        panelShown = false;
        panelView.startAnimation(animation);
        if (isShowing() && hexInput.hasFocus()) {
            KeyboardUtil.setSoftInputVisible(activity, false, hexInput);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            // OK keeps whatever colour is already applied; it only closes the panel.
            refreshInput();
        } else if (id == R.id.cancel_btn) {
            // Puts back the colour the swatch had when the panel opened; a swatch just added (colour
            // 0 then) is removed and the previous one selected again.
            ColorBeen selected = adapter.getSelectedColor();
            if (selected != null) {
                selected.setColor(lastColor);
            }
            if (lastColor == 0 && selected != null) {
                adapter.colors.remove(adapter.selectedPosition);
                // After the removal, selectedIndex is clamped to the last swatch: with three
                // swatches left and selectedIndex 3, it becomes 2.
                if (selectedIndex >= adapter.colors.size()) {
                    selectedIndex = adapter.colors.size() - 1;
                    // An emptied list ends the cancel here: the listener is not told, the grid is
                    // not refreshed and the panel stays open.
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                        return;
                    }
                }
                adapter.selectedPosition = selectedIndex;
                // The previous swatch's colour becomes the new baseline, so it is what the
                // listener receives below.
                int previous = adapter.colors.get(selectedIndex).getColor();
                applyColor(previous);
                lastColor = previous;
            }
            // For a plain cancel, the listener gets lastColor, the colour restored on the swatch.
            if (callbacks != null) {
                callbacks.onColorChange(lastColor);
            }
            adapter.notifyDataSetChanged();
            refreshInput();
        } else if (id == R.id.content_layout) {
            // A tap on the content area first leaves delete mode; only a tap outside delete mode
            // closes the panel.
            if (adapter.editMode) {
                adapter.editMode = false;
                adapter.notifyDataSetChanged();
            } else {
                refreshInput();
            }
        }
    }

    /** The palette goes back to the preference of its kind; an empty one keeps its add entry. */
    private void saveColors() {
        List colors = adapter.colors;
        // The add entry (colour 0) is put back into the live adapter list as well, not only into
        // the stored JSON.
        if (colors.size() == 0) {
            colors.add(new ColorBeen(0));
        }
        String json = new Gson().toJson(colors);
        // With cacheType -1, no palette is stored.
        switch (cacheType) {
            case 0:
                SPUtil.putString(SPKey.COLOR_PICKER_ORDINARY_CACHE, json);
                break;
            case 1:
                SPUtil.putString(SPKey.COLOR_PICKER_MARKER_CACHE, json);
                break;
            case 2:
                SPUtil.putString(SPKey.COLOR_PICKER_TEXT_CACHE, json);
                break;
            default:
                break;
        }
    }

    /** RRGGBB in lower case, two digits per channel; alpha is dropped. */
    public static String toHex(int color) {
        // Integer.toHexString gives lower-case digits without padding, hence the zero-fill. For
        // example, 0xFF0A0B0C gives 0a, 0b and 0c, so the result is 0a0b0c.
        String r = Integer.toHexString(Color.red(color));
        String g = Integer.toHexString(Color.green(color));
        String b = Integer.toHexString(Color.blue(color));
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        return r + g + b;
    }
}
