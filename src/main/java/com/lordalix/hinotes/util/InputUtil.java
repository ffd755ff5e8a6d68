/*
 * Wraps the system clipboard and the soft keyboard for callers that supply a Context or Activity.
 * copy and paste exchange plain text through the primary clip, and paste returns an empty string
 * rather than null when it finds no text. showInputEnable either focuses a view and asks the input
 * method to show for it, or hides the keyboard, using the view's window token when a view is given
 * and a toggle when it is not. postShowSoftInput waits 400 ms on a background thread and then runs
 * the show on the UI thread.
 */
package com.lordalix.hinotes.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 输入法工具类
 */
public class InputUtil {

    public static void copy(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clip);

    }

    public static String paste(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboard.getPrimaryClip();
        // The fast path returns the first item's text. A clip whose first item carries no text,
        // such as one holding only an intent or URI, falls through to the branch below.
        if (primaryClip != null && primaryClip.getItemAt(0) != null && primaryClip.getItemAt(0).getText() != null) {
            return primaryClip.getItemAt(0).getText().toString();
        } else if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            ClipDescription description = clipboard.getPrimaryClipDescription();
            if (description.getLabel() == null || description.getLabel() == null) {
                return "";
            }
            String label = description.getLabel().toString();
            CharSequence text = clipData.getItemAt(0).getText()!=null?clipData.getItemAt(0).getText() : "";

            return text.toString();

        }
        return "";
    }

    public static void showInputEnable(Context context, boolean enable, View view) {
        // Focus is made possible and requested before showSoftInput, because the input method
        // shows for the focused view.
        if (enable) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, 0);
        } else {
            // With a view, the keyboard is hidden through that view's window token, and the view's
            // focus is then cleared.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    view.clearFocus();
                }
            } else {
                // Without a view there is no window token to hide against, so the input method is
                // toggled with HIDE_NOT_ALWAYS instead.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput((int) System.currentTimeMillis(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Returns at once for a null view. Otherwise the caller is not blocked: the sleep runs on a
     * new thread, and runOnUiThread moves the actual focus and show back to the UI thread.
     */
    public static void postShowSoftInput(final AppCompatActivity activity, final View editText) {
        if (editText == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.currentThread().sleep(400);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInputEnable(activity, true, editText);
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupted sleep skips the show entirely, so the keyboard is never
                    // requested.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static boolean isShowSoftInput(Activity context) {
        int mode = context.getWindow().getAttributes().softInputMode;
        // This reads only the window's declared softInputMode. It returns true for any mode except
        // SOFT_INPUT_STATE_HIDDEN, whether or not a keyboard is actually on screen.
        return (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 隐藏键盘
     */
    public static boolean isShowSoftInput(Activity activity, View focusView) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This overload hides rather than checks. When the input method is active for focusView it
        // hides the keyboard and returns true; otherwise it does nothing and returns false.
        if(imm.isActive(focusView)){
            focusView.requestFocus();
            // getCurrentFocus must be non-null here, and focusView.requestFocus on the line above
            // is what normally makes it so.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            // After hiding, the input connection for focusView is restarted.
            imm.restartInput(focusView);
            return true;
        }else{
            return false;
        }

    }
}
