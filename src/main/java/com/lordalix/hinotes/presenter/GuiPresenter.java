/*
 * Binds GuiView to its activity through BasePresenter; its init method performs no work.
 */
package com.lordalix.hinotes.presenter;

import app.ui.BaseActivity;
import com.lordalix.hinotes.view.GuiView;

public class GuiPresenter extends BasePresenter<GuiView> {
    public GuiPresenter(BaseActivity context) {
        super(context);
    }

    public void init(){

    }
}
