/*
 * Static pass-throughs to platform APIs for rounded corners, outcome receivers, render effects and
 * ContentInfo builders, each one a single call on the given object. They add no checks, so a null
 * receiver, insets or builder throws NullPointerException from the call.
 */
package app.ui;

import android.content.ClipData;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class WindowApiUtils {

    public static RoundedCorner getRoundedCornerTopLeft(WindowInsets windowInsets) {
        // The result is null when the display reports no rounded corner at that position.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    /**
     * Delivers the result as given; onVoidResult below does the same for Void, whose only value is
     * null.
     */
    public static void onResultCompat(OutcomeReceiver outcomeReceiver, Object result) {
        outcomeReceiver.onResult(result);
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    public static void onVoidResult(OutcomeReceiver outcomeReceiver, Void result) {
        outcomeReceiver.onResult(result);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    /**
     * Reports the failure through onError instead of onResult.
     */
    public static void onErrorCompat(OutcomeReceiver outcomeReceiver, Throwable error) {
        outcomeReceiver.onError(error);
    }

    public static RoundedCorner getRoundedCornerTopRight(WindowInsets windowInsets) {
        // Like the top-left variant, this may return null when no corner is reported there.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    /**
     * The tile mode is fixed to CLAMP, so callers choose only the two radii and the input effect.
     */
    public static RenderEffect createBlurEffect(float radiusX, float radiusY, RenderEffect renderEffect) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, renderEffect, Shader.TileMode.CLAMP);
    }

    /**
     * source is passed to the builder as given, with no range check here.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }
}
