/*
 * Holds mutable state for one panel as public fields with no behaviour of its own: the feature id,
 * preparation and open flags, window background, animations and gravity, the panel's views, a
 * saved Bundle and its menu objects, all read and written directly by the code that owns the
 * panel.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

public final class PanelState
{
    public int                   featureId         ;
    public boolean               isPrepared        ;
    public int                   background        ;
    public int                   windowAnimations  ;

    public int                   gravity           ;

    public boolean               isOpen            ;
    public boolean               wasLastOpen       ;

    public DismissFrameLayout    menuView          ;
    public View                  createdPanelView  ;
    public View                  decorView         ;

    public Bundle                savedState        ;
    public MenuBuilder           menuBuilder       ;
    public ListMenuPresenter     listMenuPresenter ;
    public boolean               qwertyMode        ;
    public boolean               isHandled         ;
    public NoteViewAdapterHost   menuRef           ;

}
