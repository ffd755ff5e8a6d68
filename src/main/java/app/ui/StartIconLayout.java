/*
 * Horizontal strip at the start of a TextInputLayout holding an optional start icon and a prefix
 * text view. The constructor reads styled attributes from the ResultCallback's typed array,
 * configures both children, then adds the icon before the prefix. The strip shows when the icon is
 * visible or a prefix is shown. The prefix's padding follows the layout's 〇oO view and is
 * recomputed on each measure and each icon visibility change.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.R$dimen;
import com.google.android.material.R$id;
import com.google.android.material.R$layout;
import com.google.android.material.R$styleable;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/* Layout for startIcon */
public final class StartIconLayout extends LinearLayout {

    /**
     * Inflated without attaching, then added first so it sits before the prefix.
     */
    public final CheckableImageButton startIconView;
    /**
     * Shows the prefix; visible only while prefixText is non-null and expanded is false.
     */
    public final ControllerHost prefixTextView;

    /**
     * When true, updateVisibility hides the prefix even if prefixText is set.
     */
    public boolean expanded;
    public final TextInputLayout textInputLayout;
    /**
     * Null after construction and after any clearing of the drawable; passed to LogUtil when
     * clickability and the content description are updated.
     */
    public View.OnLongClickListener longClickListener;

    /**
     * Read from startIconTint and left null when absent; applied each time a non-null drawable is
     * set.
     */
    public ColorStateList iconTintList;
    public PorterDuff.Mode iconTintMode;

    /**
     * Empty prefix text is stored as null, so it counts as no prefix.
     */
    public CharSequence prefixText;

    /**
     * Last minimum size applied to the icon in pixels; starts at 0.
     */
    public int iconSize;
    public ImageView.ScaleType scaleType;

    public StartIconLayout(TextInputLayout textInputLayout, ResultCallback a) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden; updateVisibility shows it once an icon or prefix exists.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R$layout.design_text_input_start_icon, this, false);
        prefixTextView = new ControllerHost(getContext(), null);

        // Dropping the icon's end margin also drops it from getStartWidth.
        if (DensityUtil.shouldRemoveIconMargin(getContext())) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) startIconView.getLayoutParams();
            layoutParams.setMarginEnd(0);
        }

        /* Clear the click and long click listeners of the start icon */
        View.OnLongClickListener listener = longClickListener;
        // longClickListener is still null here, so both LogUtil calls receive null and both
        // listeners end up cleared.
        startIconView.setOnClickListener(null);
        LogUtil.setIconClickable(startIconView, listener);
        longClickListener = null;
        startIconView.setOnLongClickListener(null);
        LogUtil.setIconClickable(startIconView, null);
        TypedArray typedArray = (TypedArray) a.typedArray;
        // Tint and tint mode are read before the drawable so that setStartIconDrawable can apply
        // them.
        if (typedArray.hasValue(R$styleable.TextInputLayout_startIconTint)) {
            iconTintList = DensityUtil.getColorStateList(
                    getContext(),
                    a,
                    R$styleable.TextInputLayout_startIconTint);
        }
        if (typedArray.hasValue(R$styleable.TextInputLayout_startIconTintMode)) {
            // A missing value reads as -1, and null is passed as the fallback mode.
            iconTintMode = LogUtil.parseTintMode(
                    typedArray.getInt(
                            R$styleable.TextInputLayout_startIconTintMode, -1),
                    null);
        }
        // Content description and checkable are read only when a drawable is given; checkable
        // defaults to true.
        if (typedArray.hasValue(R$styleable.TextInputLayout_startIconDrawable)) {
            setStartIconDrawable(a.getDrawable(R$styleable.TextInputLayout_startIconDrawable));
            if (typedArray.hasValue(R$styleable.TextInputLayout_startIconContentDescription)) {
                setStartIconContentDescription(typedArray.getText(R$styleable.TextInputLayout_startIconContentDescription));
            }
            startIconView.setCheckable(typedArray.getBoolean(R$styleable.TextInputLayout_startIconCheckable, true));
        }

        // Defaults to the material minimum touch target size when the attribute is absent.
        int iconMinSize =
                typedArray.getDimensionPixelSize(
                        R$styleable.TextInputLayout_startIconMinSize,
                        getResources()
                                .getDimensionPixelSize(R$dimen.mtrl_min_touch_target_size));
        if (iconMinSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        // E.g. a minimum of 48 px against the initial 0 sets both minimum width and height to 48;
        // a minimum of 0 leaves them untouched.
        if (iconMinSize != iconSize) {
            iconSize = iconMinSize;
            startIconView.setMinimumWidth(iconMinSize);
            startIconView.setMinimumHeight(iconMinSize);
        }
        // Without the attribute the icon keeps its existing scale type.
        if (typedArray.hasValue(R$styleable.TextInputLayout_startIconScaleType)) {
            scaleType =
                    LogUtil.toScaleType(
                            typedArray.getInt(
                                    R$styleable.TextInputLayout_startIconScaleType, -1));
            startIconView.setScaleType(scaleType);
        }

        /* Set up the prefix TextView and its properties*/
        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R$id.textinput_prefix_text);
        prefixTextView.setLayoutParams(
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A polite live region lets accessibility services announce prefix changes without
        // interrupting.
        prefixTextView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        prefixTextView.setTextAppearance(
                typedArray.getResourceId(R$styleable.TextInputLayout_prefixTextAppearance, 0));
        if (typedArray.hasValue(R$styleable.TextInputLayout_prefixTextColor)) {
            prefixTextView.setTextColor(a.getColorStateList(R$styleable.TextInputLayout_prefixTextColor));
        }
        CharSequence prefixText = typedArray.getText(R$styleable.TextInputLayout_prefixText);
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        // The view receives the raw text, while the field holds the null-normalized form used for
        // visibility.
        prefixTextView.setText(prefixText);

        updateVisibility();
        addView(startIconView);
        addView(prefixTextView);
        startIconView.setOnFocusableChangedListener(new BitmapBaker(this, 24));
    }

    @SuppressLint("RestrictedApi")
    public final int getStartWidth() {
        int width = 0;
        if (startIconView.getVisibility() == View.VISIBLE) {
            width =
                    startIconView.getMeasuredWidth()
                            + ((MarginLayoutParams) startIconView.getLayoutParams()).getMarginEnd();
        }
        return getPaddingStart() + width + prefixTextView.getPaddingStart();
    }

    public final void updateVisibility() {
        // E.g. a prefix while expanded stays hidden, and the strip then shows only if the icon is
        // visible.
        boolean hasPrefix = prefixText != null && !expanded;
        int prefixTextVisibility = hasPrefix ? View.VISIBLE : View.GONE;
        boolean iconVisible = startIconView.getVisibility() == View.VISIBLE;
        this.setVisibility(iconVisible || hasPrefix ? View.VISIBLE : View.GONE);
        prefixTextView.setVisibility(prefixTextVisibility);
        textInputLayout.〇O8O00oo〇();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Re-syncs prefix padding on every measure so it tracks the 〇oO view's current padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePrefixPadding();
    }

    /** Sets the given {@link Drawable} on the start icon view. */
    @SuppressLint("RestrictedApi")
    public final void setStartIconDrawable(@Nullable Drawable startIconDrawable) {
        // A non-null drawable is tinted, shown, then has its drawable state refreshed; null hides
        // the icon and clears both listeners and the content description.
        startIconView.setImageDrawable(startIconDrawable);
        if (startIconDrawable != null) {
            LogUtil.applyIconTint(
                    textInputLayout,
                    startIconView,
                    iconTintList,
                    iconTintMode);
            setStartIconVisible(true);
            LogUtil.refreshIconDrawableState(textInputLayout, startIconView, iconTintList);
        } else {
            setStartIconVisible(false);
            View.OnLongClickListener listener = longClickListener;
            startIconView.setOnClickListener(null);
            LogUtil.setIconClickable(startIconView, listener);
            longClickListener = null;
            startIconView.setOnLongClickListener(null);
            LogUtil.setIconClickable(startIconView, null);
            setStartIconContentDescription(null);
        }
    }

    /**
     * Sets the content description of the startIcon, often used for accessibility
     */
    public final void setStartIconContentDescription(@Nullable CharSequence startIconContentDescription) {
        // Compares by reference, so an equal but distinct CharSequence still resets the
        // description.
        if (startIconView.getContentDescription() != startIconContentDescription) {
            startIconView.setContentDescription(startIconContentDescription);
            LogUtil.updateContentDescription(
                    startIconView, longClickListener, startIconContentDescription);
        }
    }

    public final void setStartIconVisible(boolean visible) {
        if ((startIconView.getVisibility() == View.VISIBLE) != visible) {
            // Hiding a focused icon first moves focus to the edit text so focus does not stay on a
            // gone view.
            if (!visible && startIconView.hasFocus()) {
                EditText editText = textInputLayout.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                }
            }
            startIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    /** Aligns the padding of the prefix text with the edit text. */
    public final void updatePrefixPadding() {
        // Without the 〇oO view there is nothing to align to, so padding stays unchanged.
        if (textInputLayout.〇oO == null) {
            return;
        }
        // E.g. with the icon gone and a 16 px start padding on the 〇oO view, the prefix gets 16;
        // with the icon visible it gets 0.
        int startPadding =
                startIconView.getVisibility() != View.VISIBLE
                        ? textInputLayout.〇oO.getPaddingStart()
                        : 0;
        int top = textInputLayout.〇oO.getCompoundPaddingTop();
        int end =
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R$dimen.material_input_text_to_prefix_suffix_padding);
        int bottom = textInputLayout.〇oO.getCompoundPaddingBottom();

        prefixTextView.setPaddingRelative(startPadding, top, end, bottom);
    }
}
