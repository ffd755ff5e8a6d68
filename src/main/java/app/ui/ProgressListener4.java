package app.ui;

/**
 * The parameter is named duration but is documented as the current progress.
 */
public interface ProgressListener4 {
    /**
     * 进度更新回调
     *
     * @param duration   当前进度
     * @param isFromUser 是否由用户主动拖动触发的
     */
    void onProgress(long duration, boolean isFromUser);

    /**
     * 开始跟踪进度（开始拖动）
     */
    void onStartTrackingTouch();

    /**
     * 停止跟踪进度（结束拖动）
     */
    void onStopTrackingTouch();
}
