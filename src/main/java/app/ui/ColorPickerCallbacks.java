/*
 * Handles color-picker events for a ColorPickerPanel: live color changes, taps on palette
 * swatches, and swatch removal, with kind choosing which tap behaviour onItemClick runs. All paths
 * work directly on the panel's shared state: its ColorAdapter list and selection, the
 * ignoreChanges and panelShown flags, the hex field and the optional NoteEditCallbacks. The
 * palette ends with an entry of color 0 (Color.TRANSPARENT) that acts as the add button.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.lordalix.hinotes.been.ColorBeen;

import java.util.Locale;

public final class ColorPickerCallbacks implements ColorChangeListener, ColorChangeListener2, ItemClickListener4 {
    public final ColorPickerPanel picker;
    /**
     * A value of 2 makes onItemClick select or add a swatch; any other value makes it remove the
     * tapped entry.
     */
    public final int kind;

    /**
     * Constructs a new {@code ColorPickerCallbacks} instance.
     *
     * @param ph    the {@link ColorPickerPanel} instance that is involved in this
     *              implementation.
     * @param color specifies which type of callback should be used in this
     *              implementation.
     */
    public ColorPickerCallbacks(final ColorPickerPanel ph, final int color) {
        kind = color;
        picker = ph;
    }

    /**
     * While ignoreChanges is set, the color is neither forwarded nor written into the selected
     * swatch, but the hex field is refreshed either way.
     */
    @Override
    public void onColorChange(int color) {
        final ColorAdapter adapter = picker.adapter;
        NoteEditCallbacks callbacks = picker.callbacks;
        if (callbacks != null && !picker.ignoreChanges) {
            callbacks.onColorChange(color);
        }
        if (adapter.getSelectedColor() != null && !picker.ignoreChanges) {
            adapter.getSelectedColor().setColor(color);
            adapter.notifyDataSetChanged();
        }
        // textChanged is set before the hex text is replaced, and the cursor goes to the end only
        // when the field has focus.
        picker.textChanged = true;
        picker.hexInput.setText(ColorPickerPanel.toHex(color).toUpperCase(Locale.getDefault()));
        if (picker.hexInput.hasFocus()) {
            picker.hexInput.setSelection(picker.hexInput.getText().toString().length());
        }
        // Clearing the flag here makes each suppression cover exactly one change event.
        picker.ignoreChanges = false;
    }

    @Override
    public void onItemClick(int position, Object entry, Object optic) {
        switch (kind) {
            case 2: {
                final ColorAdapter adapter = picker.adapter;
                ColorBeen colorBeen = (ColorBeen) entry;
                // A swatch color of 0 marks the add button; any other value is a real color.
                if (colorBeen.getColor() != 0) {
                    if (adapter.selectedPosition != position) {
                        picker.selectedIndex = position;
                        if (picker.callbacks != null) {
                            picker.callbacks.onColorChange(colorBeen.getColor());
                        }
                        picker.applyColor(colorBeen.getColor());
                        picker.hexInput.setText("");
                        // Set after applyColor, so the next onColorChange leaves the callbacks and
                        // the swatch untouched.
                        picker.ignoreChanges = true;
                    }
                } else {
                    // On click add button.
                    int color = Color.parseColor("#333333");
                    // The new swatch copies the selected color if it is nonzero, otherwise it
                    // starts as #333333.
                    if (adapter.getSelectedColor() != null) {
                        if (adapter.getSelectedColor().getColor() != 0) {
                            color = adapter.getSelectedColor().getColor();
                        }
                    }
                    // Inserts before the last entry: with [red, blue, add] and add tapped at 2,
                    // the index is 2, so the new swatch takes the tapped position and add moves to
                    // 3.
                    adapter.colors.add(adapter.colors.size() - 1 > 0 ? adapter.colors.size() - 1 : 0, new ColorBeen(color));
                    adapter.selectedPosition = position;
                    picker.applyColor(color);
                    adapter.notifyDataSetChanged();
                }

                // Tapping the selected swatch opens the panel the first time; other taps only
                // refresh the input for real colors.
                if (adapter.selectedPosition == position) {
                    if (!picker.panelShown) {
                        int currentColor = colorBeen.getColor();
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -DensityUtil.dpToPx(328), 0);
                        translateAnimation.setDuration(300);
                        picker.panelView.startAnimation(translateAnimation);
                        picker.panelView.setVisibility(View.VISIBLE);
                        // lastColor takes the tapped entry's color, which is 0 when the add button
                        // was tapped.
                        picker.lastColor = currentColor;
                        if (adapter != null) {
                            if (adapter.getSelectedColor() != null) {
                                picker.applyColor(adapter.getSelectedColor().getColor());
                                picker.hexInput.setText(ColorPickerPanel.toHex(adapter.getSelectedColor().getColor()).toUpperCase(Locale.getDefault()));
                            }
                        }
                        picker.panelShown = true;
                    } else {
                        if (colorBeen.getColor() != 0) {
                            picker.refreshInput();
                        }
                    }
                } else {
                    if (colorBeen.getColor() != 0) {
                        picker.refreshInput();
                    }
                }
            }
            break;
            default: {
                ColorAdapter adapter = picker.adapter;
                // Removes the first entry equal to the tapped one, so later entries shift left by
                // one.
                adapter.colors.remove(entry);
                int oldPosition = adapter.selectedPosition;
                // A removed selection moves to the right neighbour if that isn't the last entry,
                // else to the left one, else a black swatch is inserted; [red, green, blue, add]
                // with green selected leaves [red, blue, add] and selects blue at 1.
                if (position == oldPosition) {
                    // Remove selected color.
                    if (adapter.colors.size() > position + 1) {
                        // Select the right position.
                        picker.applyColor(adapter.colors.get(position).getColor());
                        picker.selectedIndex = position;
                        if (picker.callbacks != null) {
                            picker.callbacks.onColorChange(adapter.colors.get(position).getColor());
                        }
                        adapter.selectedPosition = position;
                        picker.ignoreChanges = true;
                    } else if (adapter.colors.size() > 1 && position > 0) {
                        // Select the left position.
                        picker.applyColor(adapter.colors.get(position - 1).getColor());
                        picker.selectedIndex = position - 1;
                        if (picker.callbacks != null) {
                            picker.callbacks.onColorChange(adapter.colors.get(position - 1).getColor());
                        }
                        adapter.selectedPosition = position - 1;
                        picker.ignoreChanges = true;
                    } else {
                        // No color is available, add a black one.
                        adapter.colors.add(0, new ColorBeen(Color.BLACK));
                        picker.applyColor(adapter.colors.get(0).getColor());
                        picker.selectedIndex = 0;
                        if (picker.callbacks != null) {
                            picker.callbacks.onColorChange(adapter.colors.get(0).getColor());
                        }
                        adapter.selectedPosition = 0;
                    }
                } else {
                    // Removing an entry before the selection shifts the selected index left so it
                    // stays on the same swatch.
                    if (position < oldPosition) {
                        adapter.selectedPosition = oldPosition - 1;
                    }
                }
                // Restores the trailing transparent add entry when the list is empty or when the
                // entry MiscUtils.fromEnd picks isn't transparent.
                if (adapter.colors.size() == 0) {
                    adapter.colors.add(new ColorBeen(Color.TRANSPARENT));
                } else {
                    if (MiscUtils.fromEnd(adapter.colors, 1).getColor() != Color.TRANSPARENT) {
                        adapter.colors.add(new ColorBeen(Color.TRANSPARENT));
                    }
                }
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
