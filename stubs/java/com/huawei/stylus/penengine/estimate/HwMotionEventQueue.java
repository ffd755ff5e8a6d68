// Stand-in for the Huawei pen engine's HwMotionEventQueue (com.huawei.stylus.penengine, not served
// by any registry here): only constructed when HwStrokeEstimate.isFeatureEnable(), which the
// stand-in never reports, so it holds nothing.
package com.huawei.stylus.penengine.estimate;

/** Queue of motion events fed to Huawei's stroke estimator. */
public class HwMotionEventQueue {
    public HwMotionEventQueue() {
    }
}
