/*
 * Wraps a MediaPlayer with playback controls that return quietly, or give 0 or false, when player
 * is unset. play starts playback and replaces any running progress timer with a new one that ticks
 * every 100 ms after a 100 ms delay. pause stops playback, notifies pauseListener and cancels the
 * timer.
 */
package app.ui;

import android.media.MediaPlayer;
import android.os.Handler;

import java.util.Timer;

public final class AudioPlayer {
    public MediaPlayer player;
    public Timer progressTimer;
    public PlaybackProgressNotifier startListener;
    public Handler handler;
    public PlaybackProgressNotifier pauseListener;


    public final int getPosition() {
        // 读取 MediaPlayer 的播放进度
        return player == null ? 0 : player.getCurrentPosition();
    }

    public final void seekTo(long time) {
        // 播放进度定位
        if(player == null){
            return;
        }
        // Targets within the last 100 ms are clamped to duration minus 100; e.g. duration 60000
        // and time 59950 seeks to 59900.
        if(time>=player.getDuration()-100){
            player.seekTo(player.getDuration()-100);
            return;
        }
        player.seekTo((int)time);

    }

    public final boolean isPlaying() {
        // 判断当前是否正在播放
        if(player == null){
            return false;
        }
        return player.isPlaying();
    }

    public final void play() {
        // 开始播放
        if(player == null){
            return;
        }
        player.start();
        // Cancelling the previous timer first keeps repeated play calls from stacking several 100
        // ms tick sources.
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }
        progressTimer = new Timer();
        IndexedTimerTask timerTask = new IndexedTimerTask(this,2);
        progressTimer.schedule(timerTask,100,100);
    }

    public final void pause() {
        // 暂停播放
        if(player == null){
            return;
        }
        player.pause();
        if(pauseListener != null){
            pauseListener.onPlayEnded();
        }

        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }
    }


}
