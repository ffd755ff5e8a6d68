/*
 * Implements many listener interfaces in one class. Its behavior varies with a kind number that is
 * fixed at construction. It also provides helpers that place a tab indicator. getViewBounds
 * computes a rectangle for one tab view, and applyIndicatorBounds interpolates between two such
 * rectangles to move and resize the indicator horizontally. onResultReceived maps numeric result
 * codes to names and logs them under one tag, at error level for codes 6 to 8 and at debug level
 * otherwise. getName picks a fixed string by kind.
 */
package app.ui;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class ProfileResultHandler implements DiagnosticListener, ContentHandler, CommandItem, ScrollListener,
        ProgressListener2, DeviceProfile, ScrollListener2, ShutdownListener, ExecutorHolder {
    public static ProfileResultHandler instance;
    public ProfileResultHandler(View view) {
        this.kind= 10;
    }
    public ProfileResultHandler() {
        this.kind=2;
        new CommandQueue(null, false);
    }
    public ProfileResultHandler(int kind){
        this.kind=kind;
    }
    /**
     * Read by getName (3 and 4 are special) and by finalize (13 is special); it cannot change
     * after construction.
     */
    public final int kind;
    /**
     * A null view yields an all-zero RectF. When the indicator is not full width and the view
     * reports its content size, the result is centered on the view. For example, with left 100,
     * right 300 and a content width of 40 pixels, the center is 200 and the edges are 180 and 220.
     * Otherwise the view's own frame is returned.
     */
    public static RectF getViewBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }

        // 内容宽度不足 24dp 时按 24dp 计算；left、top 为视图中心点坐标
        if (!tabLayout.tabIndicatorFullWidth && view instanceof ContentMeasuredView) {
            final ContentMeasuredView sel = (ContentMeasuredView) view;
            int contentWidth = sel.getContentWidth();
            int contentHeight = sel.getContentHeight();
            // Content narrower than 24dp is widened to that floor, converted to pixels by
            // LogUtil.dpToPx.
            final int minWidth = (int) LogUtil.dpToPx(sel.getContext(), 24);
            if (contentWidth < minWidth) {
                contentWidth = minWidth;
            }

            // Integer midpoints truncate, e.g. 101 + 300 = 401, and 401 / 2 = 200.
            int left = (sel.getLeft() + sel.getRight()) / 2;
            int top = (sel.getTop() + sel.getBottom()) / 2;
            // An odd width loses a pixel: 41 / 2 = 20, so the rectangle spans 40.
            int halfWidth = (int) contentWidth / 2;
            int halfHeight =(int)contentHeight / 2;

            return new RectF(left - halfWidth, top - halfHeight, left + halfWidth, top + (int)(left / 2));
        }

        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
    @Override
    public void onDiagnosticProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultReceived(int i, Object o) {
        // Codes not listed (for example 0 or 9) keep this empty message and are logged at debug
        // level.
        String msg = "";
        switch (i) {
            case 1:
                msg = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                msg = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                msg = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                msg = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                msg = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                msg = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                msg = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                msg = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // For these codes o is cast to Throwable, so callers must pass a Throwable or null there,
        // or the cast throws.
        if (i == 6
                || i == 7
                || i == 8) {
            Log.e("ProfileInstaller", msg, (Throwable) o);
        } else {
            Log.d("ProfileInstaller", msg);
        }
    }

    @Override
    public KeyboardUtil getExecutor() {
        return null;
    }

    @Override
    public void finalize() {
        try {
            switch(kind) {
                case 13: try {
                    throw null;
                } finally { super.finalize(); }
                default: super.finalize();
            }
        } catch (Throwable t) {
            // Any Throwable from the finalizer chain is rethrown as it is, not wrapped.
            throw sneakyThrow(t);
        }
    }

    // 不声明 throws 而原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not,
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }

    @Override
    public String getName() {
        // Kind 3 gives "discard", kind 4 gives "port", and every other kind gives "version".
        switch(kind) {
            case 3 : {
                return "discard";
            }
            case 4: {
                return "port";
            }
            default: {
                return "version";
            }
        }
    }
    /**
     * Only left and right are interpolated, each from the matching start and end edge by fraction
     * through Int_AnimUtils.lerpInt. Top and bottom come from the indicator's current bounds, so
     * its vertical placement is untouched. Float edges are truncated to int first.
     */
    public void applyIndicatorBounds(TabLayout tabLayout, View startTitle,
                              View endTitle, float fraction, Drawable indicator) {
        RectF startBounds = getViewBounds(tabLayout, startTitle);
        RectF endBounds = getViewBounds(tabLayout, endTitle);
        final int left = Int_AnimUtils.lerpInt((int) startBounds.left, (int) endBounds.left, fraction);
        final Rect bounds = indicator.getBounds();
        final int right = Int_AnimUtils.lerpInt((int) startBounds.right, (int) endBounds.right, fraction);
        indicator.setBounds(left, bounds.top, right, bounds.bottom);
    }
    @Override
    public void onScrollProgress(int scrollY, int oldScrollX, int oldScrollY, int y) {
        
    }

    @Override
    public void onScrollLimit(int initialOverscrollY, int targetScroll, int newScrollY, boolean isVerticalEdge) {
        
    }

    @Override
    public void shutdown() {
        throw null;
    }
}
