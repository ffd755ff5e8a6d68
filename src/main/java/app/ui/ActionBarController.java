/*
 * Declares an abstract action bar: subclasses supply the title and subtitle, either as text or
 * from a resource id, a custom view, the menu and its inflater, a home toggle, a mode, and show
 * and hide with a query for whether it is showing.
 */
package app.ui;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ActionBarController {
    /**
     * tag and visible are plain public fields with no logic in this class, so whatever they hold
     * is set by subclasses or callers.
     */
    public Object tag;
    public boolean visible;

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract void setCustomView(View view);

    public abstract void setHomeEnabled(boolean z);

    public abstract void setMode(int i);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleRes(int i);

    public abstract void show();
}
