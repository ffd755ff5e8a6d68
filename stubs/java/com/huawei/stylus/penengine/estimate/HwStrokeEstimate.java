// Stand-in for the Huawei pen engine's HwStrokeEstimate (com.huawei.stylus.penengine, not served by
// any registry here): stroke prediction is a Huawei-device feature, so it reports itself disabled.
package com.huawei.stylus.penengine.estimate;

/** Huawei stroke-estimate feature switch. */
public final class HwStrokeEstimate {
    private HwStrokeEstimate() {
    }

    /** The feature exists only on Huawei stylus devices; never here. */
    public static boolean isFeatureEnable() {
        return false;
    }
}
