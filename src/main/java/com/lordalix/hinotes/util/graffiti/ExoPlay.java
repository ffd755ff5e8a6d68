/*
 * Wraps a MediaPlayer to play a file path and report the playback position to a listener.
 * setDataSources resets the player and prepares it synchronously. start begins playback plus a
 * timer that every 100 ms posts to the handler's thread to report the position, and pause, stop,
 * reset and release cancel that timer. After release the player is null, so the guarded methods
 * return early with 0 or false.
 */
package com.lordalix.hinotes.util.graffiti;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ExoPlay {
    private MediaPlayer mPlayer;
    private Timer timer;
    private OnCompletionListener onCompletionListener;
    private OnProgressListener onProgressListener;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so progress callbacks run
     * on that thread.
     */
    private Handler handler = new Handler();

    public ExoPlay(Context context) {
        mPlayer = new MediaPlayer();
    }

    public void setDataSources(String path) {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (mPlayer == null) return;
        mPlayer.start();
        initTimer();
    }

    public void pause() {
        if (mPlayer == null) return;
        mPlayer.pause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The player is paused rather than stopped, so it stays prepared and can start again; the
     * completion listener is notified directly.
     */
    public void stop() {
        if (mPlayer == null) return;
        mPlayer.pause();
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mPlayer.release();
        mPlayer = null;
    }

    /**
     * Only the timer is cancelled; the player itself is untouched.
     */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isPlaying() {
        if (mPlayer == null) return false;
        return mPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        if (mPlayer == null) return;
        // Seeks are clamped to 100 ms before the end; with a duration of 5000, a request for 4950
        // seeks to 4900.
        if (msec >= mPlayer.getDuration() - 100)
            mPlayer.seekTo(mPlayer.getDuration() - 100);
        else
            mPlayer.seekTo((int) msec);
    }

    public int getCurrentPosition() {
        if (mPlayer == null) return 0;
        return mPlayer.getCurrentPosition();
    }

    public int getMaxPosition() {
        if (mPlayer == null) return 0;
        return mPlayer.getDuration();
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        // Replacing a listener first fires the old one's onCompletion; player completions then go
        // to the new listener.
        if (this.onCompletionListener != null) {
            this.onCompletionListener.onCompletion();
        }
        this.onCompletionListener = onCompletionListener;
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onCompletionListener.onCompletion();
            }
        });
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void initTimer() {
        //释放已有的计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        //开启定时任务进行每100毫秒更新一次播放进度到播放器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When playback is not running, the timer cancels itself and reports 0.
                        // While playing, a position of 0 is not reported.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            if(onProgressListener != null) {
                                int currentPosition = mPlayer.getCurrentPosition();
                                if (currentPosition == 0) return;
                                onProgressListener.onProgress(currentPosition);
                            }
                        } else {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (onProgressListener != null) {
                                onProgressListener.onProgress(0);
                            }
                        }
                    }
                });
            }
        }, 100, 100);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
