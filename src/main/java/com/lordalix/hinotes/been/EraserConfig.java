package com.lordalix.hinotes.been;

/**
 * 橡皮配置
 *
 */
public class EraserConfig {
    //是否是仅仅记号笔功能
    public boolean isOnlyMarker = false;

    //橡皮单笔擦
    public boolean isOnePen = false;
    //橡皮是否可以自动取消
    public boolean isAutoCancel = false;
    //橡皮铅笔线宽
    public float eraserSize;
}
