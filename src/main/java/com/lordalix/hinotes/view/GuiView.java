/*
 * BaseView plus a single argument-free onInitFinish callback for its screen.
 */
package com.lordalix.hinotes.view;

public interface GuiView extends BaseView {
    void onInitFinish();
}
