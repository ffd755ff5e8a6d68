/*
 * Tracks the soft keyboard's height for an activity: a listener installed in onCreate stores the
 * height reported when the keyboard shows and resets it to 0 when it hides.
 */
package app.ui;

import android.os.Bundle;

import com.lordalix.hinotes.util.SoftKeyBoardListener;

/**
 * Activity base that keeps the current soft keyboard height (0 while hidden), so list screens
 * with in-place name editing know whether the keyboard must be hidden.
 */
public abstract class KeyboardAwareView extends BaseActivity<DefaultPageHolder> {

    private int keyHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until the first show event the stored height stays 0, and a hide always resets it to 0
        // whatever height it reports.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyHeight = height;
            }

            @Override
            public void keyBoardHide(int height) {
                keyHeight = 0;
            }
        });
    }

    /** Height in px of the shown soft keyboard, 0 when it is hidden. */
    public int getKeyHeight() {
        return keyHeight;
    }
}
