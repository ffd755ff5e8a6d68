/*
 * Layout params that add a large set of constraint attributes to the margin fields. Here -1 marks
 * an unset reference, Integer.MIN_VALUE an unset margin and -1.0F an unset float.
 * resolveDimensionRatio normalises the width and height flags and modes. When any of three
 * guide-like values is set, it marks the params for rebuild and attaches a Guideline carrying the
 * stored orientation. resolveLayoutDirection resets the resolved target fields, maps start and end
 * hints onto them according to RTL, mirrors the bias, and falls back to side values when no start
 * or end hint exists.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ConstraintLayoutParams extends ViewGroup.MarginLayoutParams {
   public String constraintTag;
   public float verticalBias;
   public int leftToLeft;
   public int leftToRight;
   public int rightToLeft;
   public int rightToRight;
   public boolean mustRebuild;
   public int topToTop;
   public int topToBottom;
   public int bottomToTop;
   public int bottomToBottom;
   public int baselineToBaseline;
   public int baselineToTop;
   public int startToStart;
   public int startToEnd;
   public int endToStart;
   public int endToEnd;
   public float verticalWeight;
   public int circleConstraint;
   public int circleRadius;
   public int circleAngle;
   public float circleAngleRatio;
   public int guideBegin;
   public int guideEnd;
   public float guidePercent;
   public boolean leftHasBaseline;
   public boolean isRtlOverride;
   public float horizontalBias;
   public float dimensionRatioDefault;
   public int dimensionRatioSide;
   public String resourceName;
   public int endToEndHint;
   public int endToStartHint;
   public boolean leftMatchParent;
   public boolean rightMatchParent;
   public int horizontalChainStyle;
   public int verticalChainStyle;
   public int heightMode;
   public int goneTopMargin;
   public float verticalBiasValue;
   public int goneBottomMargin;
   public int goneEndMargin;
   public boolean heightMatch;
   public int topToBottomTarget;
   public float horizontalWeight;
   public boolean heightWrapFlag;
   public int startToEndTarget;
   public int startToStartTarget;
   public int leftToRightHint;
   public int rightToLeftHint;
   public int widthMode;
   public ConstraintHelper constraintHelper;
   public int baselineToTopTarget;
   public int topToBottomHint;
   public int endMarginResolved;
   public int leftToLeftResolved;
   public int topToTopTarget;
   public int topToTopResolved;
   public int startMarginResolved;
   public int startToStartHint;
   public float verticalBiasResolved;
   public boolean widthWrapFlag;
   public int circleTarget;
   public int rightToLeftTarget;
   public float startBias;
   public int marginEndDefault;
   public int startMarginDefault;
   public int marginStartDefault;


   public ConstraintLayoutParams(int width, int height) {
      super(width, height);
   }

   public ConstraintLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ConstraintLayoutParams(ViewGroup.LayoutParams params) {
      super(params);
   }

   /**
    * The method first assumes both flags true and no rebuild, then lowers the flags from the
    * current size. Here -2 is WRAP_CONTENT, -1 is MATCH_PARENT and 0 is a constraint-sized
    * dimension.
    */
   public final void resolveDimensionRatio() {
      this.mustRebuild = false;
      this.leftMatchParent = true;
      this.heightWrapFlag = true;
      int width = this.width;
      // A wrap-content width with widthWrapFlag set clears leftMatchParent and raises widthMode
      // from 0 to 1. The height block below does the same with heightMatch, heightWrapFlag and
      // heightMode.
      if(width == -2 && this.widthWrapFlag) {
         this.leftMatchParent = false;
         if(this.widthMode == 0) {
            this.widthMode = 1;
         }
      }

      int height = this.height;
      if(height == -2 && this.heightMatch) {
         this.heightWrapFlag = false;
         if(this.heightMode == 0) {
            this.heightMode = 1;
         }
      }

      // The local copy still holds the original width, so a width rewritten to -2 below is not
      // rechecked. For example, width 0 with widthMode 1 becomes -2 with widthWrapFlag true and
      // leftMatchParent false.
      if(width == 0 || width == -1) {
         this.leftMatchParent = false;
         if(width == 0 && this.widthMode == 1) {
            this.width = -2;
            this.widthWrapFlag = true;
         }
      }

      if(height == 0 || height == -1) {
         this.heightWrapFlag = false;
         if(height == 0 && this.heightMode == 1) {
            this.height = -2;
            this.heightMatch = true;
         }
      }

      // If any of these three values differs from its -1 sentinel, both flags are forced back to
      // true and mustRebuild is set, overriding the blocks above. An existing Guideline is reused,
      // and any other helper is replaced with a new one.
      if(this.verticalBiasValue != -1.0F || this.rightToLeftTarget != -1 || this.topToBottomHint != -1) {
         this.mustRebuild = true;
         this.leftMatchParent = true;
         this.heightWrapFlag = true;
         if(!(this.constraintHelper instanceof Guideline)) {
            this.constraintHelper = new Guideline();
         }

         ((Guideline)this.constraintHelper).setOrientation(this.dimensionRatioSide);
      }

   }

   @Override
   public final void resolveLayoutDirection(int layoutDirection) {
      // The margins are captured before the superclass call because it may rewrite left and right
      // from start and end. The fallback at the end restores them when they drop to zero or below.
      int oldLeftMargin = this.leftMargin;
      int oldRightMargin = this.rightMargin;
      super.resolveLayoutDirection(layoutDirection);
      boolean flipBias = false;
      // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL.
      boolean isRtl = 1 == this.getLayoutDirection();
      int value;

      // The four resolved targets are reset and the margins, bias and guide values are recopied
      // from their defaults first, so repeated calls give the same result rather than building on
      // an earlier one.
      this.leftToLeftResolved = -1;
      this.topToBottomTarget = -1;
      this.topToTopTarget = -1;
      this.topToTopResolved = -1;
      this.marginEndDefault = this.startMarginDefault;
      this.startToEndTarget = this.marginStartDefault;
      this.startBias = this.horizontalBias;
      int savedRightToLeft = this.rightToLeftTarget;
      this.circleAngle = savedRightToLeft;
      int savedTopToBottom = this.topToBottomHint;
      this.baselineToTopTarget = savedTopToBottom;
      float savedVerticalBias = this.verticalBiasValue;
      this.verticalBiasResolved = savedVerticalBias;
      // In RTL, startToStartHint goes to leftToLeftResolved, and endToStartHint is used only when
      // that hint is unset. rightToLeftHint and endToEndHint fill the other two targets. In LTR
      // these pairs swap sides.
      if(isRtl) {
         value = this.startToStartHint;
         if(value != -1) {
            this.leftToLeftResolved = value;
            flipBias = true;
         } else {
            value = this.endToStartHint;
            if(value != -1) {
               this.topToBottomTarget = value;
               flipBias = true;
            }
         }

         value = this.rightToLeftHint;
         if(value != -1) {
            this.topToTopResolved = value;
            flipBias = true;
         }

         value = this.endToEndHint;
         if(value != -1) {
            this.topToTopTarget = value;
            flipBias = true;
         }

         value = this.startMarginResolved;
         if(value != Integer.MIN_VALUE) {
            this.startToEndTarget = value;
         }

         value = this.endMarginResolved;
         if(value != Integer.MIN_VALUE) {
            this.marginEndDefault = value;
         }

         // Mapping any hint in RTL mirrors the bias: for example, a horizontalBias of 0.3 gives a
         // startBias of 0.7.
         if(flipBias) {
            this.startBias = 1.0F - this.startBias;
         }

         // This applies only for rebuilt params with side 1 and isRtlOverride set. Exactly one
         // guide value survives, in the priority order bias, rightToLeftTarget, topToBottomHint. A
         // bias of 0.25 becomes 0.75, and either target value moves into the other's field.
         if(this.mustRebuild && this.dimensionRatioSide == 1 && this.isRtlOverride) {
            if(savedVerticalBias != -1.0F) {
               this.verticalBiasResolved = 1.0F - savedVerticalBias;
               this.circleAngle = -1;
               this.baselineToTopTarget = -1;
            } else if(savedRightToLeft != -1) {
               this.baselineToTopTarget = savedRightToLeft;
               this.circleAngle = -1;
               this.verticalBiasResolved = -1.0F;
            } else if(savedTopToBottom != -1) {
               this.circleAngle = savedTopToBottom;
               this.baselineToTopTarget = -1;
               this.verticalBiasResolved = -1.0F;
            }
         }
      } else {
         value = this.startToStartHint;
         if(value != -1) {
            this.topToTopResolved = value;
         }

         value = this.endToStartHint;
         if(value != -1) {
            this.topToTopTarget = value;
         }

         value = this.rightToLeftHint;
         if(value != -1) {
            this.leftToLeftResolved = value;
         }

         value = this.endToEndHint;
         if(value != -1) {
            this.topToBottomTarget = value;
         }

         // In LTR the two margins set here go to the opposite fields from the ones used in RTL.
         value = this.startMarginResolved;
         if(value != Integer.MIN_VALUE) {
            this.marginEndDefault = value;
         }

         value = this.endMarginResolved;
         if(value != Integer.MIN_VALUE) {
            this.startToEndTarget = value;
         }
      }

      // The fallback runs only when none of the four start/end hints is set. leftToRightHint, or
      // else circleConstraint, fills one target, and goneEndMargin, or else startToStartTarget,
      // fills another. For example, an oldRightMargin of 16 that the superclass turned into 0 is
      // set back to 16.
      if(this.rightToLeftHint == -1 && this.endToEndHint == -1 && this.endToStartHint == -1 && this.startToStartHint == -1) {
         value = this.leftToRightHint;
         if(value != -1) {
            this.leftToLeftResolved = value;
            if(this.rightMargin <= 0 && oldRightMargin > 0) {
               this.rightMargin = oldRightMargin;
            }
         } else {
            value = this.circleConstraint;
            if(value != -1) {
               this.topToBottomTarget = value;
               if(this.rightMargin <= 0 && oldRightMargin > 0) {
                  this.rightMargin = oldRightMargin;
               }
            }
         }

         value = this.goneEndMargin;
         if(value != -1) {
            this.topToTopTarget = value;
            if(this.leftMargin <= 0 && oldLeftMargin > 0) {
               this.leftMargin = oldLeftMargin;
            }
         } else {
            value = this.startToStartTarget;
            if(value != -1) {
               this.topToTopResolved = value;
               if(this.leftMargin <= 0 && oldLeftMargin > 0) {
                  this.leftMargin = oldLeftMargin;
               }
            }
         }
      }

   }
}
