/*
 * Reacts to a width change from a DrawingToolbar control: kind 0 refreshes the pen width preview
 * from the pen menu, and any other kind updates the eraser view and the shared eraser radius.
 */
package app.ui;

import a.EraserEngine;

public final class WidthChangeListener implements FloatCallback
{
    public final     int                        kind ;
    public final     DrawingToolbar              owner;
    public WidthChangeListener(DrawingToolbar o,int kIND)
    {
        kind  = kIND  ;
        owner = o    ;
    }

    @Override
    public final void setRadius(float radius)
     {
        switch (this.kind)
                {
                case 0 :

                    DrawingToolbar penToolbar = this . owner ;
                    // The pen branch ignores radius and reads the width back from the menu
                    // instead.
                    penToolbar.mPenWidthView
                             .setPenWidth(penToolbar.mPenWidthMenu.currentPenWidth());
                    break;
                default:

                    DrawingToolbar eraserToolbar = this . owner ;
                    eraserToolbar.mEraserView
                             .setProgress(radius);
                    float wIDTH = eraserToolbar.mEraserWidthMenu.getSelectedWidth()           ;
                          eraserToolbar.getContext()                                           ;
                          // Example: a selected width of 0.5 with dpToPx(24) returning 72 gives an
                          // eraser radius of 36; the int cast drops any fraction.
                          EraserEngine.eraserRadius = (int)(wIDTH * DensityUtil.dpToPx(24));
            }
    }
}
