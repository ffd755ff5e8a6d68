/*
 * Builds one static lookup table that maps each ConstraintLayout_Layout styleable attribute index
 * to a small integer code. Code reading a TypedArray can call get with an attribute index and
 * branch on the code it returns. The table is filled once, during class initialisation. The class
 * is abstract and has only this static member, so it is never instantiated and exists only to hold
 * the table. The 59 entries use the codes 1 to 55 and 64 to 67, each code exactly once.
 */
package app.ui;

import android.util.SparseIntArray;

import androidx.constraintlayout.widget.R$styleable;

public abstract class ConstraintLayoutAttrs {

    /**
     * Keys are attribute indices and values are codes. No entry maps to 0, and SparseIntArray.get
     * returns 0 for a missing key by default, so a 0 result cannot be confused with any listed
     * code.
     */
    public static final SparseIntArray ATTRIBUTE_MAP;

    static {
        // The table is published to the field before it is filled. Class initialisation still
        // finishes before any other class can read ATTRIBUTE_MAP, so readers always see the full
        // table.
        final SparseIntArray map = new SparseIntArray();
        ATTRIBUTE_MAP = map;
        // append is fastest when keys arrive in ascending order. If a key is not above the last
        // one it falls back to put, so generated indices in any order still land sorted, and a
        // repeated key would replace the earlier value.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintWidth, 64);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHeight, 65);
        // Edge-to-edge anchors on the left, right, top and bottom, plus the baseline anchor, take
        // codes 8 to 16.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintLeft_toLeftOf, 8);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintLeft_toRightOf, 9);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintRight_toLeftOf, 10);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintRight_toRightOf, 11);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintTop_toTopOf, 12);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintTop_toBottomOf, 13);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintBottom_toTopOf, 14);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintBottom_toBottomOf, 15);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf, 16);
        // The baseline-to-top and baseline-to-bottom anchors use codes 52 and 53, outside the 8 to
        // 16 run of the other anchors.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintBaseline_toTopOf, 52);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintBaseline_toBottomOf, 53);
        // The three circular-positioning attributes take codes 2 to 4.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintCircle, 2);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintCircleRadius, 3);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintCircleAngle, 4);
        map.append(R$styleable.ConstraintLayout_Layout_layout_editor_absoluteX, 49);
        map.append(R$styleable.ConstraintLayout_Layout_layout_editor_absoluteY, 50);
        // Guideline position attributes take codes 5 to 7, next to the orientation code 1 below.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintGuide_begin, 5);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintGuide_end, 6);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintGuide_percent, 7);
        map.append(R$styleable.ConstraintLayout_Layout_guidelineUseRtl, 67);
        map.append(R$styleable.ConstraintLayout_Layout_android_orientation, 1);
        // Start and end anchors take codes 17 to 20, right after the edge anchors.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintStart_toEndOf, 17);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintStart_toStartOf, 18);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintEnd_toStartOf, 19);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintEnd_toEndOf, 20);
        // The gone margins take codes 21 to 26, except the baseline gone margin, which uses 55.
        map.append(R$styleable.ConstraintLayout_Layout_layout_goneMarginLeft, 21);
        map.append(R$styleable.ConstraintLayout_Layout_layout_goneMarginTop, 22);
        map.append(R$styleable.ConstraintLayout_Layout_layout_goneMarginRight, 23);
        map.append(R$styleable.ConstraintLayout_Layout_layout_goneMarginBottom, 24);
        map.append(R$styleable.ConstraintLayout_Layout_layout_goneMarginStart, 25);
        map.append(R$styleable.ConstraintLayout_Layout_layout_goneMarginEnd, 26);
        map.append(R$styleable.ConstraintLayout_Layout_layout_goneMarginBaseline, 55);
        map.append(R$styleable.ConstraintLayout_Layout_layout_marginBaseline, 54);
        // Bias, ratio, weight and chain-style attributes use codes 29, 30 and 44 to 48.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHorizontal_bias, 29);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintVertical_bias, 30);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintDimensionRatio, 44);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHorizontal_weight, 45);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintVertical_weight, 46);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle, 47);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintVertical_chainStyle, 48);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constrainedWidth, 27);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constrainedHeight, 28);
        // The width and height default, min, max and percent attributes take the contiguous codes
        // 31 to 38.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintWidth_default, 31);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHeight_default, 32);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintWidth_min, 33);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintWidth_max, 34);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintWidth_percent, 35);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHeight_min, 36);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHeight_max, 37);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintHeight_percent, 38);
        // The five creator attributes take codes 39 to 43.
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintLeft_creator, 39);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintTop_creator, 40);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintRight_creator, 41);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintBottom_creator, 42);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintBaseline_creator, 43);
        map.append(R$styleable.ConstraintLayout_Layout_layout_constraintTag, 51);
        map.append(R$styleable.ConstraintLayout_Layout_layout_wrapBehaviorInParent, 66);
    }
}
