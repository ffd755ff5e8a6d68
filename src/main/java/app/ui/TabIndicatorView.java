/*
 * Lays out the tab views of a TabLayout in a row and paints that layout's selected-indicator
 * drawable behind them. The drawable's horizontal bounds are set in one of three ways: by snapping
 * to a tab (moveIndicatorToTab), by the interpolator while sliding (updateIndicatorOffset), or by
 * a ValueAnimator that feeds an AnimatedViewUpdater. draw then fixes the vertical bounds from the
 * indicator gravity. TabLayout's indicatorPosition is the shared record of which tab the indicator
 * targets, and left and right bounds of -1 mark a hidden indicator.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorView extends LinearLayout
{

    public static final int DEFAULT_VALUE = 0;
    public final TabLayout tabLayout;
    /**
     * The last animator started by animateIndicatorToTab; onLayout checks whether it is still
     * running.
     */
    public ValueAnimator indicatorAnimator;

    public TabIndicatorView(TabLayout tabLayout, Context context)
    {
        super(context);
        this.tabLayout = tabLayout;
        // LinearLayout normally skips its own drawing; this call makes draw run so that the
        // indicator is painted.
        setWillNotDraw(false);
    }

    public final void moveIndicatorToTab(int position)
    {
        TabLayout tabLayout = this.tabLayout;
        // While the pager is scrolling and the indicator has bounds other than the hidden -1/-1
        // pair, the existing bounds are kept and the snap is skipped.
        boolean reuse = tabLayout.viewPagerScrollState != 0 && (tabLayout.getTabSelectedIndicator().getBounds().left != -1 || tabLayout.getTabSelectedIndicator().getBounds().right != -1);
        if (!reuse)
        {
            View currentView = getChildAt(position);
            Drawable selectedIndicator = tabLayout.tabSelectedIndicator;
            RectF bounds = ProfileResultHandler.getViewBounds(tabLayout, currentView);
            // Only left and right move; top and bottom are kept here and reset later by draw.
            selectedIndicator.setBounds(
                    (int) bounds.left,
                    selectedIndicator.getBounds().top,
                    (int) bounds.right,
                    selectedIndicator.getBounds().bottom);
            tabLayout.indicatorPosition = position;
        }
    }

    @Override
    public final void draw(Canvas canvas)
    {
        TabLayout tabLayout = this.tabLayout;

        int selectedIndicatorHeight = tabLayout.tabSelectedIndicator.getBounds().height();
        // A negative height falls back to the drawable's intrinsic height.
        if (selectedIndicatorHeight < 0)
        {
            selectedIndicatorHeight = tabLayout.tabSelectedIndicator.getIntrinsicHeight();
        }

        int indicatorTop;
        int indicatorBottom;

        // Gravity: 0 bottom, 1 center, 2 top, 3 stretch
        switch (tabLayout.tabIndicatorGravity)
        {
            case 0:
                // With a 48px-tall strip and a 4px indicator, bottom gravity gives 44..48 and
                // center gravity gives 22..26.
                indicatorTop = getHeight() - selectedIndicatorHeight;
                indicatorBottom = getHeight();
                break;
            case 1:
                indicatorTop = (getHeight() - selectedIndicatorHeight) / 2;
                indicatorBottom = (getHeight() + selectedIndicatorHeight) / 2;
                break;
            case 2:
                indicatorTop = 0;
                indicatorBottom = selectedIndicatorHeight;
                break;
            case 3:
                indicatorTop = 0;
                indicatorBottom = getHeight();
                break;
            default:
                indicatorTop = 0;
                indicatorBottom = 0;
                break;
        }

        // A hidden indicator, with left and right both -1, has zero width and is not drawn.
        if (tabLayout.tabSelectedIndicator.getBounds().width() > 0)
        {
            Rect bounds = tabLayout.tabSelectedIndicator.getBounds();
            tabLayout.tabSelectedIndicator.setBounds(
                    bounds.left,
                    indicatorTop,
                    bounds.right,
                    indicatorBottom);
            tabLayout.tabSelectedIndicator.draw(canvas);
        }
        // Painting the indicator first puts the tabs on top of it.
        super.draw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass during an animation re-targets the animation to the selected tab instead
        // of snapping, so the slide is not cut short.
        if (indicatorAnimator != null && indicatorAnimator.isRunning())
        {
            animateIndicatorToTab(tabLayout.getSelectedTabPosition(), -1, false);
        }
        else
        {
            // -1 means no target yet, so the first layout uses the selected tab.
            if (tabLayout.indicatorPosition == -1)
            {
                tabLayout.indicatorPosition = tabLayout.getSelectedTabPosition();
            }
            moveIndicatorToTab(tabLayout.indicatorPosition);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only when the width spec mode is MeasureSpec.EXACTLY (1073741824).
        if (!(MeasureSpec.getMode(widthMeasureSpec) != 1073741824))
        {
            TabLayout tabLayout = this.tabLayout;
            boolean centerGravity = tabLayout.tabGravity == 1;
            boolean autoMode = tabLayout.mode == 2;
            // Equal-width tabs are tried only when tabGravity is 1 or mode is 2.
            boolean changed = (centerGravity || autoMode);

            if (changed)
            {
                int count = getChildCount();
                int largestTabWidth = 0;
                for (int i = 0; i < count; i++)
                {
                    View child = getChildAt(i);
                    // Only VISIBLE children count toward the largest width.
                    if (child.getVisibility() == 0)
                    {
                        largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
                    }
                }

                if (largestTabWidth > 0)
                {
                    // A 16dp gutter is kept on each side. For example, 3 tabs with a largest width
                    // of 100px need 300px; in a 400px row at density 2 the limit is 400 - 64 =
                    // 336, so they fit.
                    int gutter = (int) LogUtil.dpToPx(getContext(), 16);
                    if (largestTabWidth * count <= getMeasuredWidth() - gutter * 2)
                    {
                        boolean remeasure = false;
                        for (int i = 0; i < count; i++)
                        {
                            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                            if (lp.width != largestTabWidth || lp.weight != 0)
                            {
                                lp.width = largestTabWidth;
                                lp.weight = 0;
                                remeasure = true;
                            }
                        }
                        // The row is measured a second time only if some tab's params actually
                        // changed.
                        changed = remeasure;
                    }
                    else
                    {
                        // Tabs that don't fit switch tabGravity to 0; changed is still true here,
                        // so the row is measured again.
                        tabLayout.tabGravity = 0;
                        tabLayout.updateTabViews(false);
                    }

                    if (changed)
                    {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            }

        }
    }

    public final void updateIndicatorOffset(View startTitle, View endTitle, float slideOffset)
    {

        TabLayout tabLayout = this.tabLayout;

        // A tab that has not been laid out yet hides the indicator by setting left and right to
        // -1, which draw then skips.
        if (startTitle != null && startTitle.getWidth() > 0)
        {
            tabLayout.tabIndicatorInterpolator.applyIndicatorBounds(tabLayout, startTitle, endTitle, slideOffset, tabLayout.tabSelectedIndicator);
        }
        else
        {
            Drawable selectedIndicator = tabLayout.tabSelectedIndicator;
            selectedIndicator.setBounds(
                    -1,
                    selectedIndicator.getBounds().top,
                    -1,
                    tabLayout.tabSelectedIndicator.getBounds().bottom);
        }

        postInvalidateOnAnimation();
    }

    /**
     * Top becomes 0 and bottom becomes the height, so draw reads this height and then places the
     * indicator by gravity.
     */
    public final void setIndicatorHeight(int height)
    {
        Rect bounds = tabLayout.tabSelectedIndicator.getBounds();
        tabLayout.tabSelectedIndicator.setBounds(bounds.left, 0, bounds.right, height);
        requestLayout();
    }

    public final void animateIndicatorToTab(final int position, int duration, boolean updateIndicatorPosition)
    {

        // Returns when the indicator already targets this tab.
        if (tabLayout.indicatorPosition == position)
        {
            return;
        }

        final View currentTitle = getChildAt(tabLayout.getSelectedTabPosition());
        final View newTitle = getChildAt(position);

        // A position with no child falls back to snapping to the selected tab.
        if (newTitle == null)
        {
            moveIndicatorToTab(tabLayout.getSelectedTabPosition());
        }
        else
        {
            tabLayout.indicatorPosition = position;

            // The updater receives the current and target tab views, and the animator feeds it
            // fractions from 0 to 1.
            final AnimatedViewUpdater updateListener =
                    new AnimatedViewUpdater(this,
                            currentTitle, newTitle);

            if (updateIndicatorPosition)
            {
                // Create animation in response to position change
                ValueAnimator animator = indicatorAnimator = new ValueAnimator();
                animator.setInterpolator(tabLayout.tabIndicatorTimeInterpolator);
                animator.setDuration(duration);
                animator.setFloatValues(0.0F, 1.0F);
                animator.addUpdateListener(updateListener);
                animator.start();
            }
            else
            {
                // Animation already exists, animate from current position to new position
                indicatorAnimator.removeAllUpdateListeners();
                // This path needs indicatorAnimator to be non-null. Swapping the listener keeps
                // the running animator's timing while changing its target, and onLayout takes this
                // path only while the animator is running.
                indicatorAnimator.addUpdateListener(updateListener);
            }
        }

    }
}
